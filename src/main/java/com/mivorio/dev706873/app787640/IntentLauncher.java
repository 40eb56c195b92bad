/*
 * Wraps startActivity in a Runnable handed to a fresh InterstitialHelper on each launch, so the
 * screen opens whenever that helper runs the action.
 */
package com.mivorio.dev706873.app787640;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen through the interstitial ad helper, which runs the start when its ad state says.
 */
public final class IntentLauncher {

    private IntentLauncher() {
    }

    public static void launch(final Activity activity, final Intent intent) {
        new InterstitialHelper().showAd(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
