/*
 * Every screen's onCreate passes through here, so the theme from AppSettings and any override
 * style are set before super.onCreate and before any view is inflated. initializeActivity runs
 * setupLayout, which sets the content through initLayout and the title from getActivityTitle. Ad
 * decisions chain isAdEnabled to runActivityCheck, which returns false here.
 */
package com.mivorio.dev706873.app787640;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the gallery screens: applies the chosen theme (with the screen's override over it) before
 * the layout is set, then sets the screen's layout and title.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Decides whether a screen shows ads; the screens pass their ad type, "none" for no ads.
     */
    public static class AppHelper {
        public boolean shouldShowAds(Activity activity, String adType) {
            // Any value except "none" counts as showing ads, null included, because the literal is
            // the receiver of equals.
            return !"none".equals(adType);
        }
    }

    /**
     * The same decision as AppHelper, under the name the detail screen uses.
     */
    public static class ActivityCheck extends AppHelper {
        public boolean check(Activity activity, String adType) {
            return shouldShowAds(activity, adType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppSettings.getThemeId(this));
        int overrideId = getThemeOverride();
        if (overrideId != 0) {
            // applyStyle with force set to true lets the override's attributes replace those of
            // the base theme.
            getTheme().applyStyle(overrideId, true);
        }
        // The theme has to be in place before super.onCreate, because the window decor and views
        // created from then on take their attributes from it.
        super.onCreate(savedInstanceState);
    }

    protected void setupLayout() {
        initLayout();
        setTitle(getActivityTitle());
    }

    protected void initializeActivity() {
        setupLayout();
    }

    /**
     * Sets the screen's content view; initLayout and setContentLayout are one hook.
     */
    protected void initLayout() {
        setContentLayout();
    }

    protected void setContentLayout() {
    }

    protected abstract String getActivityTitle();

    protected boolean isBannerEnabled() {
        return true;
    }

    protected boolean isAdEnabled() {
        // False unless a subclass overrides runActivityCheck.
        return runActivityCheck();
    }

    protected boolean runActivityCheck() {
        return false;
    }

    protected String getScreenName() {
        return getActivityType();
    }

    protected String getActivityType() {
        // The class name without its package, so a screen's type and screen name follow its class.
        return getClass().getSimpleName();
    }

    /**
     * A style applied over the chosen theme, or 0 for none: detail screens get an unpinned
     * DetailOverrides style, without a background image since the app has none.
     */
    protected int getThemeOverride() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : 0;
    }

    public String[] getActivityClasses() {
        // The same array the dashboard lists; its entries are bare class names.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }
}
