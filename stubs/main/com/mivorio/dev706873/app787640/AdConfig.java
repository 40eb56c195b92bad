/*
 * Stand-in for the ad service's settings, which this build does not have: only the placement that
 * the screens name.
 */
package com.mivorio.dev706873.app787640;

public final class AdConfig {

    public enum Placement {
        CONTENT
    }

    private AdConfig() {
    }
}
