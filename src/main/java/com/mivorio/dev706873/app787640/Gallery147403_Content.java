/*
 * Shows a swipeable full-screen viewer of bundled photo assets, with options to toggle captions,
 * share the current photo, or set it as wallpaper. A FragmentStatePagerAdapter builds one
 * PhotoViewerFragment per entry of the photo-files array, and keeps weak references to live
 * fragments so a caption toggle can reach pages other than the current one. Setting a wallpaper
 * first goes through the write-storage permission flow. It then copies the asset into the public
 * Pictures folder, finds or inserts its MediaStore row and offers an attach-data chooser, with
 * WallpaperManager as a fallback. The captionsShown flag is shared by the pager, the options menu
 * and saved state, and a receiver registered in onCreate and removed in onDestroy reports success
 * while wallpaperSetPending is set.
 */
package com.mivorio.dev706873.app787640;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery147403_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * One static helper shared by every instance of this activity; runActivityCheck delegates to
     * it with the "none" argument.
     */
    private static MivorioActivity.ActivityCheck sharedHelper = new MivorioActivity.ActivityCheck();
    int currentIndex = -1;
    /**
     * When true, onCreate jumps to the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Computed once per instance from the build flag; when false, the wallpaper menu and context
     * entries are left out and setAsWallpaper returns at once.
     */
    private boolean wallpaperEnabled = !BuildFlags.isWallpaperRestricted();
    private boolean shareEnabled = true;
    /**
     * When false, the captions menu item is removed; the flag also seeds captionsShown on a fresh
     * start.
     */
    private boolean captionsEnabled = true;
    /**
     * Set to 2 in requestWritePermission and matched by case 2 in onRequestPermissionsResult, so
     * both places must agree.
     */
    private int permissionRequestCode;

    @Override
    protected final boolean runActivityCheck() {
        return sharedHelper.check(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);

    }

    @Override
    protected final int getThemeOverride() {
        // Maps each unpinned detail override to its pinned counterpart, for example
        // UnpinnedNoImage becomes PinnedNoImage, and returns any other id unchanged.
        int overrideId = super.getThemeOverride();
        if (overrideId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            overrideId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (overrideId == R.style.DetailOverrides_UnpinnedNoImage) {
            overrideId = R.style.DetailOverrides_PinnedNoImage;
        }
        return overrideId;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery147403_activity_title);
    }

    /**
     * Set just before a WallpaperManager write and cleared on failure or by the receiver after its
     * toast, so the success toast appears only while a write started here is outstanding.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Current caption visibility; getItem passes it into each new fragment, and it is saved under
     * "CaptionState".
     */
    private boolean captionsShown = captionsEnabled;


    @SuppressWarnings("deprecation")
    private Uri savePhotoToPictures(int index, boolean renameFile) {
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            File targetFile = null;
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                String baseName = fileName;
                // The extension keeps its dot, so "beach.png" yields ".png".
                String extension = fileName.substring(fileName.lastIndexOf("."));

                if (renameFile) {
                    if (fileName != null && !"".equals(fileName)) {
                        baseName = "wallpaper";
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        baseName = "image";
                        extension = ".jpg";
                    }
                }

                File albumDir;

                // Before Froyo the public-directory call is unavailable, so the same Pictures
                // subfolder is built by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    albumDir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), File.separator + "Sepeda Ontel Wallpaper");
                } else {
                    //noinspection NewApi
                    albumDir = new File(
                            Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sepeda Ontel Wallpaper");
                }

                // Creates the folder tree on first use; if creation fails, opening the output
                // stream later throws, and the catch below turns that into a null result.
                if (!albumDir.exists()) {
                    albumDir.mkdirs();
                }

                String finalPath = albumDir.getAbsolutePath();
                Uri finalUri = null;
                if (finalPath != null) {
                    String filePath = uniqueFilePath(finalPath, baseName, extension);
                    if (filePath != null) {
                        finalUri = Uri.parse(filePath);
                        if (finalUri != null) {
                            targetFile = new File(finalUri.getPath());
                        }
                    }
                }
                // If the copy fails the exception is logged and null is returned.
                if (targetFile != null) {
                    try {
                        // openFd needs the asset stored uncompressed in the package; otherwise it
                        // throws an IOException, which is handled by the catch below.
                        AssetFileDescriptor assetFile = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(assetFile, targetFile);

                        // Notify the media scanner about the new file so that it is
                        // immediately available to the user.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, finalUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        finalUri = null;
                    }
                }
                return finalUri;
            }
        }
        return null;
    }

    private static String uniqueFilePath(String albumDir, String baseName, String extension) {
        File dir = new File(albumDir);
        int fileNumber = 0;
        String candidate = baseName + extension;
        File outputFile = new File(dir, candidate);
        while (outputFile.exists()) {
            fileNumber++;
            candidate = baseName + fileNumber + extension;
            outputFile = new File(dir, candidate);
        }
        return "file://" + albumDir + File.separator + candidate;
    }

    /**
     * Builds pages from three parallel resource arrays (files, titles, captions) that are read
     * fresh on each call; getCount uses only the files array, so the other two need at least as
     * many entries.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps each position to a weak reference to the fragment last instantiated there; being
         * weak, it never keeps a destroyed fragment alive; onOptionsItemSelected reads it to
         * update off-screen pages.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            PhotoViewerFragment result = null;
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery147403_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery147403_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery147403_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Uses the same asset prefix as getPhotoPath and hands every page the shared
                    // imageCache, which onCreate must set before the adapter is attached.
                    result = PhotoViewerFragment.newInstance("Gallery147403/gallery_787640_706873_147403/"
                            + photoFiles[position], photoTitles[position], photoCaptions[position], captionsShown, imageCache);
                }
            }
            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Only the reference is cleared and the map entry stays, so later lookups get a
            // reference whose get() returns null.
            WeakReference<Fragment> fr = fragmentCache.get(position);
            if (fr != null) {
                fr.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the fragment the adapter still holds for this position, or creates one
            // through getItem; updateFragment relies on this to look up pages.
            Object fr = super.instantiateItem(container, position);

            if (fr != null) {
                // Clears any older reference for this position before replacing it, so each
                // position holds at most one live entry.
                WeakReference<Fragment> fragmentWeakReference = fragmentCache.get(position);
                if (fragmentWeakReference != null) {
                    fragmentWeakReference.clear();
                }
                fragmentCache.put(position, new WeakReference<>((Fragment) fr));
            }
            return fr;
        }

        @Override
        public int getCount() {
            // Reads the resource array on every call; updateFragment uses this value as its upper
            // bound.
            return getResources().getStringArray(R.array.Gallery147403_photo_files).length;
        }
    }

    PhotoPagerAdapter pagerAdapter;

    PhotoViewPager pager;

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While a drag is in progress, both the page at position and the one to its right get the
        // current caption state without animation, so the incoming page already matches when it
        // settles.
        updateFragment(position, captionsShown, false);
        updateFragment(position + 1, captionsShown, false);
    }

    @Override
    public void onPageSelected(int position) {

        pager.activeView = null;
        // Reapplies the caption state to the newly selected page, in case that fragment was
        // created before the last toggle.
        updateFragment(position, captionsShown, false);
    }

    /**
     * Ignores indices outside 0..getCount()-1, which happens for position+1 while on the last
     * page; otherwise it fetches the page's fragment and sets its caption visibility.
     */
    private void updateFragment(int index, boolean areCaptionsShown, boolean animateCaption) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(areCaptionsShown, animateCaption);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeActivity();

        if (savedInstanceState != null) {
            // Defaults to true when the saved bundle lacks the key.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabled;
        }
        // imageCache must be set before any getItem call, because it is passed into every fragment.
        imageCache = ImageCache.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Listens for ACTION_WALLPAPER_CHANGED so a direct WallpaperManager write can confirm
        // success; it is unregistered in onDestroy.
        registerReceiver(wallpaperSetReceiver, intentFilter);

        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16dp to pixels; at density 2.0 the page margin is 32 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // The adapter is attached before setCurrentItem below, because the pager needs its page
        // count to jump.
        pager.setAdapter(this.pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {

            Bundle extras = getIntent().getExtras();
            int pageIndex = -1;
            if (extras != null) {
                // -1 serves both as the missing-extra default and as "no jump", so the pager stays
                // on page 0 when the extra is absent.
                pageIndex = extras.getInt("index_position", -1);
            }

            if (pageIndex != -1) {
                // false jumps straight to the page without a scroll animation.
                pager.setCurrentItem(pageIndex, false);
            }
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadBanner(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key and default as onCreate, before the superclass restores view
            // state.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        android.view.MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Menu items for disabled features are removed after inflation; the share item is
            // added in code and always shown as an action.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareItem = menu.add(android.view.Menu.NONE, R.id.share, android.view.Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case R.id.captions:
                // Flips the flag and animates the change on the current page. Every other position
                // whose fragment is still reachable through its weak reference is then updated
                // without animation. Pages created later get the new flag through getItem.
                captionsShown = !captionsShown;
                int currentPosition = pager.getCurrentItem();
                updateFragment(currentPosition, captionsShown, true);
                for (int position = 0; position < pagerAdapter.getCount(); position++) {
                    WeakReference<Fragment> fragmentWeakReference = pagerAdapter.fragmentCache.get(position);

                    PhotoViewerFragment fragment = (PhotoViewerFragment) ((fragmentWeakReference != null) ? fragmentWeakReference.get() : null);
                    if (position != currentPosition) {
                        if (fragment != null) {
                            fragment.setCaptionVisible(captionsShown, false);
                        }
                    }
                }
                result = true;
                break;

            case R.id.set_as_wallpaper:
                // Wallpaper setting always goes through the permission check, which calls
                // setAsWallpaper once access is granted.
                requestWritePermission();
                result = true;
                break;

            case R.id.share:
                // Shares the page current at tap time.
                android.content.Intent shareIntent = createShareIntent(pager.getCurrentItem());
                startActivity(shareIntent);
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Shared cache obtained in onCreate and passed into every PhotoViewerFragment by getItem.
     */
    private ImageCache imageCache = null;

    /**
     * Has three paths: if already granted, it sets the wallpaper at once; if a rationale is
     * needed, it shows a dialog whose OK button requests the permission; otherwise it requests
     * directly. Results of the last two arrive in onRequestPermissionsResult under code 2.
     */
    private void requestWritePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                final String message = getString(R.string.file_save_permission_request);
                // Cancel shares this listener and falls into the default branch, so dismissing the
                // dialog requests nothing.
                final android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        switch (which) {
                            case android.content.DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery147403_Content.this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;

                            default:
                                break;
                        }
                    }
                };
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());

        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {
        // Only code 2 is handled here; on a grant it uses the page current when the result
        // arrives. An empty result array (a cancelled request) does nothing.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaper(pager.getCurrentItem());

                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Before Gingerbread, unless WallpaperCompat prefers a chooser, it streams the asset straight
     * into WallpaperManager. Otherwise it saves a copy, obtains a MediaStore content Uri, and
     * launches an ACTION_ATTACH_DATA chooser. If nothing handles that chooser, it uses
     * WallpaperCompat's fallback or the direct WallpaperManager write.
     */
    @SuppressWarnings("deprecation")
    private void setAsWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.prefersChooser()) {
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                try {
                    // Set before the write, so the wallpaper-changed broadcast that the write
                    // triggers finds the flag set and shows the success toast.
                    wallpaperSetPending = true;
                    InputStream photoStream = getResources().getAssets().open(photoPath);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                        manager.setStream(photoStream);
                    } finally {
                        // The stream is closed whether setStream succeeds or throws; a throw still
                        // reaches the outer catch.
                        photoStream.close();
                    }
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                // Passes wallpaperEnabled as renameFile; it is true here because the method
                // returns early otherwise, so copies are named wallpaper<ext>, wallpaper1<ext>,
                // and so on.
                Uri photoUri = savePhotoToPictures(index, wallpaperEnabled);

                // savePhotoToPictures returns null when the photo could not be saved.
                if (photoUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File f = new File(photoUri.getPath());
                String path = f.getAbsolutePath();
                Uri contentUri = null;

                // Looks up an existing MediaStore row whose DATA column equals the copy's absolute
                // path. The scan broadcast sent after saving may not have indexed it yet, so if no
                // row exists but the file does, a row holding only the path is inserted.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                        new String[]{path}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // The row id is appended to the images collection Uri to form the content Uri
                    // handed to the chooser.
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (f.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, path);
                    contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                // Closed on both branches once the row, if any, has been read.
                if (cursor != null) cursor.close();

                if (contentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The content Uri carries read and write grants so the receiving app can open
                    // the saved copy.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooserIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        if (WallpaperCompat.hasFallback()) {
                            WallpaperCompat.startFallback(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream photoStream = getResources().getAssets().open(photoPath);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        try {
                                            manager.setStream(photoStream);
                                        } finally {
                                            photoStream.close();
                                        }
                                    } catch (IOException e) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                                // Do nothing, but don't crash
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean result = false;

        // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
        // 2 is consumed with no action, and other groups go to the superclass.
        int currentPosition = pager.getCurrentItem();
        if (currentPosition != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        requestWritePermission();
                    }
                    result = true;
                    break;

                case 2:
                    result = true;
                    break;

                case 3:
                    if (shareEnabled) {
                        android.content.Intent shareIntent = createShareIntent(currentPosition);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    result = true;
                    break;

                default:

                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {

            result = super.onContextItemSelected(item);
        }

        return result;
    }

    /**
     * Returns a chooser around an ACTION_SEND of type image/jpeg whose stream is a content Uri
     * made of the FileAssetProvider authority plus the asset path. It returns null when sharing is
     * disabled or the position has no photo path.
     */
    private Intent createShareIntent(int position) {
        Intent result = null;
        if (shareEnabled) {
            android.content.Intent shareIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
            if (shareEnabled) {
                shareIntent.setType("image/jpeg");
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    Uri imageUri = Uri.parse("content://com.mivorio.dev706873.app787640.provider.FileAssetProvider/" + photoPath);
                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
                } else {
                    shareIntent = null;
                }
            }
            if (shareIntent != null) {
                result = android.content.Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return result;
    }

    /**
     * Returns the asset-relative path for index, or an empty string when index is negative or past
     * the end, for example index 5 with five files; callers test that result before using the
     * path.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery147403_photo_files);
        return (index >= 0 && index < photoFiles.length && photoFiles[index] != "") ? ("Gallery147403/gallery_787640_706873_147403/" + photoFiles[index]) : "";
    }

    @Override
    public void onCreateContextMenu(android.view.ContextMenu menu, android.view.View view, android.view.ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Group ids 1 and 3 here are the values that onContextItemSelected switches on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Saved under the key read by onCreate and onRestoreInstanceState, so the caption
            // state survives rotation.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @SuppressWarnings("deprecation")
    private static void copyAssetToFile(AssetFileDescriptor inputSource, File outputDestination) throws IOException {
        BufferedInputStream istream = null;
        BufferedOutputStream ostream = null;
        try {
            final int BUFFER_SIZE = 8192;
            byte[] buffer = new byte[BUFFER_SIZE];
            istream = new BufferedInputStream(inputSource.createInputStream());
            ostream = new BufferedOutputStream(new FileOutputStream(outputDestination));
            int bytes = 0;
            // read returns -1 at the end, and each write uses only the bytes actually read; an
            // 11192-byte asset takes one full 8192-byte chunk, then 3000 bytes.
            while (-1 != (bytes = istream.read(buffer))) {
                ostream.write(buffer, 0, bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (istream != null) {
                    istream.close();
                }
                if (ostream != null) {
                    ostream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Created with the activity so the same instance can be registered in onCreate and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();

    private final class WallpaperSetReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            // Reacts only while a write started here is pending, then clears the flag, so later
            // wallpaper changes made elsewhere produce no toast.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate; if onCreate never reached registerReceiver, this
        // call throws IllegalArgumentException.
        unregisterReceiver(wallpaperSetReceiver);
    }
}
