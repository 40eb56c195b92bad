/*
 * Built by a view that has tagged itself with the path, and started by ImageCache.get on a miss.
 * The two decodes each reopen the asset because the first one consumes the stream.
 */
package com.mivorio.dev706873.app787640;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset photo off the main thread, halved until no side exceeds MaxTextureSize once
 * that is known, and caches it. The view gets it only while its tag still holds the path, which
 * is then cleared.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    /**
     * Weak, so a view that has left the screen can be collected while the decode runs.
     */
    private final WeakReference<ImageView> imageViewReference;
    private final String path;
    private final ImageCache imageCache;

    public ImageLoadTask(ImageView imageView, String path) {
        imageViewReference = new WeakReference<>(imageView);
        this.path = path;
        imageCache = ImageCache.getInstance(imageView.getContext());
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight and returns no bitmap.
            options.inJustDecodeBounds = true;
            decode(options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // A limit of 0 means unknown and skips that side. For a 5000 by 3000 photo with a 2048
            // limit on both sides, 5000 exceeds it at sample 1 and 2500 exceeds it at sample 2, so
            // the loop stops at 4 and gives about 1250 by 750.
            while ((MaxTextureSize.width > 0 && options.outWidth / options.inSampleSize > MaxTextureSize.width)
                    || (MaxTextureSize.height > 0 && options.outHeight / options.inSampleSize > MaxTextureSize.height)) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(options);
            return bitmap == null ? null : new BitmapDrawable(imageCache.resources, bitmap);
        } catch (IOException e) {
            // A failed read gives null, which onPostExecute ignores, leaving the view's tag in
            // place.
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // Each call opens its own stream and closes it, so the two passes never share a consumed
        // stream.
        try (InputStream in = imageCache.resources.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        // Cached before the view check, so a result for a view that has moved on still serves the
        // next request.
        imageCache.put(path, drawable);
        ImageView imageView = imageViewReference.get();
        // The tag test drops results for a view that now shows another path; clearing the tag
        // marks the view as filled.
        if (imageView != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
