/*
 * Abstract base activity for dashboard-style screens. On creation it either hides the action bar
 * or works out where this activity's class sits in the list from getActivityNames(). When the
 * subclass asks for it, it loads a content ad into the layout, and it notifies AdHelper on every
 * creation. Its options menu adds a share action, which starts a share intent. Any other item goes
 * to AppSettings first and then to the superclass.
 */
package com.mivorio.dev706873.app787640;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * Position of this activity in getActivityNames(), or -1 when it is not listed. It is only
     * computed while still -1 and only when the action bar is shown.
     */
    int currentIndex = -1;
    private ImageView headerImage;

@Override
public void onBackPressed() {
    super.onBackPressed();
}

@Override
public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // With the action bar hidden, the index lookup is skipped, so currentIndex keeps its earlier
    // value.
    if (isActionBarHidden()) {
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }
    } else if (-1 == currentIndex) {
        // Find this activity's position in the list of activity names; -1 if absent
        currentIndex = 0;
        String[] tabActivities = getActivityNames();
        String activityName = getClass().getName();
        String packagePrefix = this.getPackageName() + ".";

            // Each entry is compared as the package name plus "." plus the entry, so entries are
            // relative class names. For example, with {"A","B"} and class pkg.B, the loop breaks
            // with currentIndex 1. With no match it ends at 2, the array length, which is reset to
            // -1 below.
            for (String item : tabActivities) {
                if (activityName.equals(packagePrefix + item)) {
                    break;
                }
                ++currentIndex;
            }
            if (currentIndex >= tabActivities.length) {
                currentIndex = -1;
            }
    }
    // The layout of any subclass returning true must contain contentAdLayout.
    if (hasContentAd()) {
        LinearLayout view = findViewById(R.id.contentAdLayout);
        AdHelper.loadContentAd(this, view);
    }
    // Runs whether or not a content ad was loaded.
    AdHelper.onActivityCreated();
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    if (null != inflater) {
        inflater.inflate(R.menu.dashboard_options_menu, menu);
    }

    //Create a share action
    MenuItem menuItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
    if (menuItem != null) {
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setIcon(R.drawable.ic_share_black_24dp);
    }


    // The superclass result decides whether the menu is displayed.
    return super.onCreateOptionsMenu(menu);
}

@Override
protected void onDestroy() {
    super.onDestroy();

    if (null != headerImage) {
        headerImage.setImageDrawable(null);
        headerImage.setBackgroundDrawable(null);
        headerImage = null;
    }

}

    protected abstract boolean hasContentAd();


    protected abstract boolean isActionBarHidden();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Share clicks and items that AppSettings handles count as consumed. Only the remaining
        // items take the superclass's answer.
        boolean result = true;

        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            case R.id.share:
                startActivity(BuildFlags.createShareIntent(this));
            break;
            default: {
                if (!AppSettings.handleOptionsItem(this, item)) {
                    result = super.onOptionsItemSelected(item);
                }
            }
            break;
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

@Override
protected void onResume() {
    super.onResume();

}

@Override
protected void onStart() {
        super.onStart();
    }

@Override
protected void onStop() {
    super.onStop();
}

}
