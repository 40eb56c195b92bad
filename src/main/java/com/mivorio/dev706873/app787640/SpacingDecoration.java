/*
 * Converts the dp spacing to pixels once, then gives every item the same half-spacing inset on all
 * four sides.
 */
package com.mivorio.dev706873.app787640;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces a grid's items: each gets half the spacing on every side, so neighbours stand the whole
 * spacing apart.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public SpacingDecoration(Context context, float dp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        // The half is rounded: 3 dp at density 1.5 is 4.5 px, half of that is 2.25, rounded to 2,
        // so neighbours stand 4 px apart and items at the edge keep 2 px.
        halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
