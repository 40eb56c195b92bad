/*
 * Plain JUnit tests of InterstitialHelperBase through a stub whose ad state and ad availability
 * are fixed. A counter records how many times the pending action has run, so each check shows
 * exactly when it fired and how often.
 */
package com.mivorio.dev706873.app787640;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class InterstitialHelperBaseTest {

    /**
     * Shared by all scenarios, so each one resets it to 0 before use.
     */
    private int runs;

    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            runs++;
        }
    };

    /**
     * Stub: loadAd does nothing, and with hasAd set to true the ad counts as loaded and showable
     * at once.
     */
    private static final class Interstitial extends InterstitialHelperBase {
        private final int adState;
        private final boolean hasAd;

        Interstitial(int adState, boolean hasAd) {
            this.adState = adState;
            this.hasAd = hasAd;
        }

        @Override protected int getAdState() { return adState; }
        @Override protected boolean canShowAd(Activity activity) { return hasAd; }
        @Override protected void loadAd() { }
        @Override protected boolean isAdLoaded() { return hasAd; }
        @Override protected boolean hasAd() { return hasAd; }
    }

    /** Shows an ad of the given state, then reports it shown and clicked; gives the runs after each step. */
    private String runsAfterShowShownClicked(int adState) {
        runs = 0;
        Interstitial ad = new Interstitial(adState, true);
        assertTrue(ad.showAd(action));
        // Builds a three-digit string of run counts after showAd, after onAdShown and after
        // onAdClicked; "011" means the action ran on the shown event and not again on the click.
        String result = "" + runs;
        ad.onAdShown();
        result += runs;
        ad.onAdClicked();
        return result + runs;
    }

    @Test
    public void actionRunsOnceAtThePointOfItsAdState() {
        // IMMEDIATE and AFTER_REQUEST both run the action during showAd itself, and later events
        // never run it a second time.
        assertEquals("111", runsAfterShowShownClicked(AdState.IMMEDIATE));
        assertEquals("111", runsAfterShowShownClicked(AdState.AFTER_REQUEST));
        assertEquals("011", runsAfterShowShownClicked(AdState.AFTER_SHOWN));

        runs = 0;
        Interstitial clicked = new Interstitial(AdState.AFTER_SHOWN_OR_CLICKED, true);
        clicked.showAd(action);
        // A click before the shown event runs the action, and the later shown event does not run
        // it again.
        clicked.onAdClicked();
        clicked.onAdShown();
        assertEquals(1, runs);

        runs = 0;
        Interstitial shownOnly = new Interstitial(AdState.AFTER_SHOWN, true);
        shownOnly.showAd(action);
        shownOnly.onAdClicked();
        // AFTER_SHOWN ignores clicks, so the action has not run.
        assertEquals(0, runs);
    }

    @Test
    public void actionRunsAtOnceWithoutAnAd() {
        runs = 0;
        // With no ad, showAd returns false and runs the action straight away, whatever the ad
        // state.
        assertFalse(new Interstitial(AdState.AFTER_SHOWN, false).showAd(action));
        assertEquals(1, runs);
    }
}
