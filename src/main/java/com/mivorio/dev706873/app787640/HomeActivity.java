/*
 * Turns on the content ad area and keeps the action bar shown; everything else comes from
 * DashboardActivity.
 */
package com.mivorio.dev706873.app787640;

/**
 * The launcher: the dashboard, with its action bar and its content ad area.
 */
public class HomeActivity extends DashboardActivity {

    @Override
    protected boolean hasContentAd() {
        return true;
    }

    @Override
    protected boolean isActionBarHidden() {
        return false;
    }
}
