/*
 * Built by newInstance, which stores the path, title, caption and caption visibility as arguments.
 * onCreateView reads them back, loads the photo through ImageCache and keeps the caption panel so
 * that setCaptionVisible can toggle it later. The cache passed in is held only by this instance,
 * so a fragment the system recreates fetches the singleton again.
 */
package com.mivorio.dev706873.app787640;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: a photo with its title and caption. Its values live in its arguments,
 * so that a recreated page shows the same; a long press on the photo opens the activity's context
 * menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    /**
     * Not kept across recreation; onCreateView fills it from the singleton when it is null.
     */
    private ImageCache imageCache;
    /**
     * Null until onCreateView has run.
     */
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsShown, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle args = getArguments();
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }

        String path = args.getString(ARG_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before the lookup so that ImageLoadTask, which fills a view only when its
        // tag equals the task's path, recognizes this view.
        photo.setTag(path);
        // A task is built on every call but executed only on a cache miss; in that case the photo
        // stays empty until onPostExecute.
        BitmapDrawable cachedImage = imageCache.get(path, new ImageLoadTask(photo, path));
        if (cachedImage != null) {
            photo.setImageDrawable(cachedImage);
            // Cleared on a hit as well, matching what the task does after it fills the view.
            photo.setTag(null);
        }
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is true.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Saved in the arguments first, so a view created later, or after recreation, starts in
        // the new state even when no view exists yet.
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, visible);
        if (captionPanel == null) {
            return;
        }
        if (animate) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // A 300 ms fade; the visibility is then set directly, because the animation only
            // changes drawing and not layout.
            fade.setDuration(300);
            captionPanel.startAnimation(fade);
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
