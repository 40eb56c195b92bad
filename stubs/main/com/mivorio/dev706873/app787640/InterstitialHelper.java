/*
 * Stand-in for the interstitial ad, which this build does not have: with no ad network there is
 * never an ad, so showAd runs its action at once.
 */
package com.mivorio.dev706873.app787640;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected int getAdState() {
        return AdState.AFTER_SHOWN;
    }

    @Override
    protected boolean canShowAd(Activity activity) {
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean isAdLoaded() {
        return false;
    }

    @Override
    protected boolean hasAd() {
        return false;
    }
}
