/*
 * Robolectric tests of app start and image setup; GridTest also uses idleUntil to wait for
 * background decodes.
 */
package com.mivorio.dev706873.app787640;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** Runs the main looper until done holds, giving background loads time to finish. */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds: the sleep gives background threads time to
        // finish, and idle delivers what they posted to the main thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again after the loop, so a condition that never held fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void startsFromLaunchIntentOnTheDashboard() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest launcher is HomeActivity before building it from the same
        // intent.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sections = home.findViewById(R.id.recycler);
        // One configured section gives one row, whose text is its activity's label.
        assertEquals(1, sections.getChildCount());
        assertEquals("Sepeda Ontel", ((TextView) sections.getChildAt(0)).getText().toString());
        assertTrue(home.getSupportActionBar().isShowing());
        // The test expects the content ad area to be GONE once start-up is done.
        assertEquals(View.GONE, home.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void glideDecodesAtTheConfiguredFormat() throws Exception {
        // The method is reached by reflection and made accessible, then invoked on the app's Glide
        // instance.
        Method getDecodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        getDecodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, getDecodeFormat.invoke(Glide.get(RuntimeEnvironment.getApplication())));
    }
}
