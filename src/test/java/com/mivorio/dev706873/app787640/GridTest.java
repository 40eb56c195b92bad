/*
 * Drives the gallery grid screen Gallery147403 under Robolectric with native graphics, so decoded
 * bitmaps carry real pixels. It checks that every listed photo file appears as a thumbnail
 * matching its asset, that a tap starts the viewer at the tapped index, and that destroying the
 * screen detaches the grid's adapter.
 */
package com.mivorio.dev706873.app787640;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridTest {

    private static ImageView thumbnail(RecyclerView grid, int position) {
        // Children are looked up by position; the first test checks beforehand that every item has
        // a child view.
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void showsEveryPhotoAsItsThumbnail() throws Exception {
        Gallery147403 activity = Robolectric.buildActivity(Gallery147403.class).setup().get();
        final RecyclerView grid = activity.findViewById(R.id.recycler);
        String[] files = activity.getResources().getStringArray(R.array.Gallery147403_photo_files);
        assertEquals(files.length, grid.getChildCount());
        // Waits until every thumbnail has a drawable, because loads reach the main thread only
        // when the looper is idled.
        AppTest.idleUntil(() -> {
            for (int i = 0; i < files.length; i++) {
                if (thumbnail(grid, i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        for (int i = 0; i < files.length; i++) {
            // Assets sit under the gallery's own folder, one for each name in the photo_files
            // array.
            try (InputStream photo = activity.getAssets().open("Gallery147403/gallery_787640_706873_147403/" + files[i])) {
                BitmapDrawable shown = (BitmapDrawable) thumbnail(grid, i).getDrawable();
                // The result equals a plain full-size decode only when the load needed no
                // subsampling, as when MaxTextureSize is still 0.
                assertTrue(shown.getBitmap().sameAs(BitmapFactory.decodeStream(photo)));
                // A null tag shows that the loader matched this view and filled it.
                assertNull(thumbnail(grid, i).getTag());
            }
        }
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        Gallery147403 activity = Robolectric.buildActivity(Gallery147403.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        grid.getChildAt(2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery147403_Content.class.getName(), next.getComponent().getClassName());
        // The viewer receives the tapped position as the "index_position" extra, here 2.
        assertEquals(2, next.getIntExtra("index_position", -1));
    }

    @Test
    public void leavingTheGridDropsItsAdapter() {
        ActivityController<Gallery147403> controller = Robolectric.buildActivity(Gallery147403.class).setup();
        RecyclerView grid = controller.get().findViewById(R.id.recycler);
        assertNotNull(grid.getAdapter());
        controller.pause().stop().destroy();
        // Destroying the activity leaves the RecyclerView with no adapter.
        assertNull(grid.getAdapter());
    }
}
