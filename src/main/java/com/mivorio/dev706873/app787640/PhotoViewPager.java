/*
 * A plain ViewPager that adds one public field, activeView, which its owner sets and clears; the
 * pager itself never reads it.
 */
package com.mivorio.dev706873.app787640;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager. activeView is the page view in use, which the screen clears when a page is
 * selected.
 */
public class PhotoViewPager extends ViewPager {

    public View activeView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
