/*
 * Four int codes, 0 to 3, that subclasses of InterstitialHelperBase return from getAdState; the
 * class cannot be instantiated, so only its constants are used.
 */
package com.mivorio.dev706873.app787640;

/**
 * When an interstitial's pending action runs, as InterstitialHelperBase.getAdState() gives it.
 */
public final class AdState {
    public static final int IMMEDIATE = 0;
    public static final int AFTER_REQUEST = 1;
    public static final int AFTER_SHOWN = 2;
    public static final int AFTER_SHOWN_OR_CLICKED = 3;

    private AdState() {
    }
}
