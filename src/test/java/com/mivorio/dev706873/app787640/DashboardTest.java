/*
 * Each test starts a fresh HomeActivity through its full lifecycle and drains the main looper,
 * then exercises the section list and the options menu: share, theme and an unknown item. The
 * theme test relies on preferences starting empty for each test, so the first theme is the light
 * one.
 */
package com.mivorio.dev706873.app787640;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the theme's isLightTheme attribute; a nonzero data value means light.
     */
    private static boolean isLightTheme(HomeActivity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void sectionTapOpensTheGallery() {
        RecyclerView sections = home.findViewById(R.id.recycler);
        // Row 0 is the first configured section, and the click goes through the adapter's
        // listener.
        sections.getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Gallery147403.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shareActionOffersTheAppsLink() {
        assertTrue(home.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.mivorio.dev706873.app787640"));
    }

    @Test
    public void themeItemSwitchesTheThemeForGood() {
        assertTrue(isLightTheme(home));
        assertTrue(home.onOptionsItemSelected(new RoboMenuItem(R.id.theme)));
        // recreate() completes on the main looper, after which the controller holds a new
        // instance.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.style.AppTheme_Dark, AppSettings.getThemeId(home));
        // A different object shows that the activity was recreated and not just restyled.
        assertNotSame(home, controller.get());
        assertFalse(isLightTheme(controller.get()));
        // A brand-new activity also comes up dark, so the choice was persisted in preferences.
        assertFalse(isLightTheme(Robolectric.buildActivity(HomeActivity.class).setup().get()));
    }

    @Test
    public void otherItemsFallToTheSuperclass() {
        // android.R.id.copy is not a dashboard item, so it goes unhandled and leaves the theme
        // unchanged.
        assertFalse(home.onOptionsItemSelected(new RoboMenuItem(android.R.id.copy)));
        assertEquals(R.style.AppTheme, AppSettings.getThemeId(home));
    }
}
