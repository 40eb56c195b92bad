/*
 * Robolectric tests that drive the photo viewer and the grid activity through their share and
 * set-as-wallpaper actions, then check the intents, saved files, provider answers and toasts that
 * result. Each test sets permissions through the application shadow before ViewerTest.open or
 * buildActivity creates the screen. It then calls the menu handlers directly, with RoboMenuItem
 * objects, so no view needs clicking. The helpers read the expected asset bytes, build context
 * items carrying both ids, and unwrap the intent that each chooser wraps.
 */
package com.mivorio.dev706873.app787640;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareWallpaperTest {

    /**
     * Asset folder prefix. Tests join it with a photo name both to read the expected bytes and to
     * build the expected provider URI, so the URI path repeats the asset path.
     */
    private static final String PHOTOS = "Gallery147403/gallery_787640_706873_147403/";
    /**
     * Root of every expected share URI: this, then PHOTOS, then the file name.
     */
    private static final String PROVIDER = "content://com.mivorio.dev706873.app787640.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Copies the stream into memory 4096 bytes at a time and closes it through try-with-resources
     * even when read throws; an empty stream gives an empty array.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 only at the end and may fill less than the buffer, so only the first
            // n bytes of each read are written.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * For example, photo("photo_1.jpg") opens the asset
     * "Gallery147403/gallery_787640_706873_147403/photo_1.jpg" and returns its bytes.
     */
    private byte[] photo(String name) throws IOException {
        return readAll(app.getAssets().open(PHOTOS + name));
    }

    /**
     * Where a saved wallpaper is expected: the "Sepeda Ontel Wallpaper" folder under the public
     * Pictures directory, then the given file name.
     */
    private static File saved(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sepeda Ontel Wallpaper"), name);
    }

    /**
     * The activities' context handlers read both ids. In these tests the group picks the action
     * and the item id the photo position: group 1 with item 2 saves photo_3, and group 3 with item
     * 1 shares photo_2.
     */
    private static RoboMenuItem contextItem(int groupId, int itemId) {
        RoboMenuItem item = new RoboMenuItem(itemId);
        item.setGroupId(groupId);
        return item;
    }

    /**
     * Checks that the started activity is a chooser and returns the intent it wraps after checking
     * that intent's action. If nothing was started, chooser is null and the first line throws
     * NullPointerException instead of failing an assertion.
     */
    private static Intent chosen(Intent chooser, String action) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent;
    }

    /**
     * Sharing from the viewer at index 0 must give a JPEG ACTION_SEND whose stream URI the
     * provider can both open and describe; the grid's share of position 1 must point at photo_2.
     */
    @Test
    public void sharedUriReadsBackThePhoto() throws Exception {
        Gallery147403_Content viewer = ViewerTest.open(0).get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent send = chosen(shadowOf(viewer).getNextStartedActivity(), Intent.ACTION_SEND);
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(PROVIDER + PHOTOS + "photo_1.jpg", uri.toString());

        ContentResolver resolver = app.getContentResolver();
        // The bytes served through the provider must equal the asset bytes exactly, so the
        // provider hands the asset over unchanged.
        assertArrayEquals(photo("photo_1.jpg"), readAll(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        // A query with a null projection must give a row whose name, size and MIME type match the
        // asset; the size is compared against the asset's real length.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            assertEquals(photo("photo_1.jpg").length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }

        Gallery147403 grid = Robolectric.buildActivity(Gallery147403.class).setup().get();
        grid.onContextItemSelected(contextItem(3, 1));
        send = chosen(shadowOf(grid).getNextStartedActivity(), Intent.ACTION_SEND);
        assertEquals(PROVIDER + PHOTOS + "photo_2.jpg", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    /**
     * For a URI naming no asset, opening must throw FileNotFoundException carrying the formatted
     * unable_to_open_file text. Querying must still return a cursor, but one without a SIZE
     * column.
     */
    @Test
    public void uriOfNoAssetIsRefused() {
        Uri uri = Uri.parse(PROVIDER + PHOTOS + "missing.jpg");
        try {
            app.getContentResolver().openAssetFileDescriptor(uri, "r");
            // Reached only if no exception was thrown, which makes the test fail.
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(app.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        }
    }

    /**
     * Saves never overwrite a file: within this one test, wallpaper.jpg exists after the first
     * save, so the next two saves go to wallpaper1.jpg and then wallpaper2.jpg. Each save also
     * offers ACTION_ATTACH_DATA through a chooser.
     */
    @Test
    public void wallpaperIsSavedUnderTheNextFreeNameAndOfferedToTheChooser() throws Exception {
        // Granted up front, so the save runs at once with no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery147403_Content viewer = ViewerTest.open(0).get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertArrayEquals(photo("photo_1.jpg"), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        Intent attach = chosen(shadowOf(viewer).getNextStartedActivity(), Intent.ACTION_ATTACH_DATA);
        assertNotNull(attach.getData());

        // Same photo again through the context menu. The name wallpaper.jpg is taken, so the copy
        // goes to wallpaper1.jpg.
        viewer.onContextItemSelected(contextItem(1, 0));
        assertArrayEquals(photo("photo_1.jpg"), Files.readAllBytes(saved("wallpaper1.jpg").toPath()));

        Gallery147403 grid = Robolectric.buildActivity(Gallery147403.class).setup().get();
        grid.onContextItemSelected(contextItem(1, 2));
        assertArrayEquals(photo("photo_3.jpg"), Files.readAllBytes(saved("wallpaper2.jpg").toPath()));
        chosen(shadowOf(grid).getNextStartedActivity(), Intent.ACTION_ATTACH_DATA);
    }

    /**
     * With checkActivities(true), Robolectric throws ActivityNotFoundException for any intent that
     * no activity resolves. Neither the chooser nor a picker can start, so the photo must reach
     * WallpaperManager directly.
     */
    @Test
    public void withoutChooserOrPickerTheWallpaperManagerGetsThePhoto() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        Gallery147403_Content viewer = ViewerTest.open(2).get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // The system wallpaper must be the photo at index 2, which the test expects to be 480
        // pixels wide.
        assertEquals(480, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        // Two change broadcasts, but the assertions below allow only one success toast; idle()
        // delivers both broadcasts before the check.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With a denied permission and the rationale flag set, the rationale dialog comes first. Its
     * positive button requests the permission with code 2, and a denial then writes no file and
     * starts no activity.
     */
    @Test
    public void permissionIsAskedAfterTheRationaleAndADenialWritesNothing() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery147403_Content viewer = ViewerTest.open(0).get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Takes any activity started so far off the queue, so the final assertNull sees only what
        // the denial started.
        shadowOf(viewer).getNextStartedActivity();

        // The result is delivered by hand with code 2, the code of the request checked above.
        viewer.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(saved("wallpaper.jpg").exists());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
