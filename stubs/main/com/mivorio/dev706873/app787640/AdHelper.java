/*
 * Stand-in for the ad service, which this build does not have: with no ad network every ad area
 * collapses (GONE) and nothing is requested.
 */
package com.mivorio.dev706873.app787640;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdHelper {

    private AdHelper() {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout) {
        collapse(adLayout);
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
        collapse(adLayout);
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout) {
        collapse(adLayout);
    }

    public static void onActivityCreated() {
    }

    public static void onInterstitialFinished() {
    }

    private static void collapse(LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
