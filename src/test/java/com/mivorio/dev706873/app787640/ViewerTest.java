/*
 * Robolectric tests of the photo viewer's paging, caption toggle and long-press menu. open starts
 * Gallery147403_Content at the photo given by the "index_position" extra, runs setup and idles the
 * main looper. ShareWallpaperTest reuses open as well. page and captionVisibility reach a page's
 * view through the adapter's fragmentCache, so the tests look only at positions that have pages
 * built: the open page and its neighbours.
 */
package com.mivorio.dev706873.app787640;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * Package-private so the share tests can use it. It returns the controller rather than the
     * activity so that a test can recreate the activity.
     */
    static ActivityController<Gallery147403_Content> open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery147403_Content.class).putExtra("index_position", index);
        ActivityController<Gallery147403_Content> controller = Robolectric.buildActivity(Gallery147403_Content.class, intent).setup();
        // Runs work posted during setup before the caller inspects pages.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static View page(Gallery147403_Content viewer, int position) {
        return viewer.pagerAdapter.fragmentCache.get(position).get().getView();
    }

    private static int captionVisibility(Gallery147403_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption_panel).getVisibility();
    }

    /**
     * Opening at index 2 must select pager item 2, set the activity title, and show page 2's title
     * and caption with the caption panel visible by default.
     */
    @Test
    public void opensAtTheGivenPhotoWithTitleAndCaption() throws Exception {
        Gallery147403_Content viewer = open(2).get();
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Sepeda Ontel", viewer.getTitle().toString());
        View page = page(viewer, 2);
        assertEquals("Blue triangle", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("Placeholder photo three", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
        ImageView photo = page.findViewById(R.id.photo);
        AppTest.idleUntil(() -> photo.getDrawable() != null);
    }

    /**
     * The captions item hides the caption panel on all three live pages. The hidden state must
     * outlast recreation, and a second press shows the caption again.
     */
    @Test
    public void captionsItemHidesEveryLivePageAndSurvivesRecreation() {
        ActivityController<Gallery147403_Content> controller = open(1);
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        for (int position = 0; position < 3; position++) {
            assertEquals(View.GONE, captionVisibility(controller.get(), position));
        }

        // Recreation rebuilds the activity and its pages; idle lets the new pages attach before
        // page 1 is checked.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(controller.get(), 1));

        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, captionVisibility(controller.get(), 1));
    }

    /**
     * After captions are hidden, page 1 is forced visible directly. Once it becomes the current
     * page, the viewer must apply the hidden state to it again.
     */
    @Test
    public void pageChangeBringsTheNewPageInLine() {
        Gallery147403_Content viewer = open(0).get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        ((PhotoViewerFragment) viewer.pagerAdapter.fragmentCache.get(1).get()).setCaptionVisible(true, false);

        viewer.pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(viewer, 1));
    }

    /**
     * A long press on the photo must open a framework AlertDialog listing exactly two items, in
     * this order.
     */
    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() {
        Gallery147403_Content viewer = open(0).get();
        page(viewer, 0).findViewById(R.id.photo).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals(2, items.getCount());
        assertEquals("Set as wallpaper", items.getItem(0).toString());
        assertEquals("Share", items.getItem(1).toString());
    }
}
