/*
 * Content provider that serves files from the app's assets, keyed by the URI path without its
 * leading slash. onCreate must run first, because every open and query call uses the asset manager
 * it stores. Both open methods hand back the asset's file descriptor. Failures become
 * FileNotFoundException with a formatted message. query builds a one-row cursor with name, MIME
 * type, data and, when the asset can be measured, its size. Every file is reported as image/jpeg.
 * delete and update return 0, and insert and openFile return null.
 */
package com.mivorio.dev706873.app787640;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Formats the unable_to_open_file string with the URI. It is used for every
     * FileNotFoundException thrown here.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
    private AssetManager assetManager;
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Same type for every URI, whatever the asset holds.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports that the provider loaded.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {

        // Strips the leading slash, so "/images/a.jpg" becomes the asset name "images/a.jpg".
        String name = uri.getPath().substring(1);
        if (null == name) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            // AssetManager.openFd fails with IOException for assets stored compressed in the
            // package, which surfaces here as FileNotFoundException.
            return assetManager.openFd(name);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String name = uri.getPath().substring(1);
        if (null == name) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assetManager.openFd(name);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The length stays 0 when the asset cannot be opened. The IOException is swallowed, so
        // query still returns a row.
        long length = 0L;
        String name = uri.getPath().substring(1);
        if (null != name) {
            try {
                AssetFileDescriptor descriptor = assetManager.openFd(name);
                if (null != descriptor) {
                    length = descriptor.getLength();
                    // The descriptor is closed at once, because only its length is needed.
                    descriptor.close();
                }
            } catch (IOException e) {
            }
        }

        String[] columnNames;
        // A zero length drops the SIZE column, so a missing asset yields only DISPLAY_NAME,
        // MIME_TYPE and DATA.
        if (0L == length) {
            columnNames = new String[] {
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA };
        }
        else {
            columnNames = new String[] {
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA };

        }
        MatrixCursor c = new MatrixCursor(columnNames);
        if (0L == length) {
            // Name and DATA are both the last path segment, for example "a.jpg" for
            // "/images/a.jpg". Projection, selection and sort order are ignored.
            c.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        }
        else {
            c.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        }
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
