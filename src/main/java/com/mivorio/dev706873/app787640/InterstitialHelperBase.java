/*
 * Defers a caller's action until an interstitial reaches the point named by the subclass's
 * getAdState: immediately, after the request, when shown, or when shown or clicked. showAd stores
 * the action, and onAdShown and onAdClicked run it later. runPendingAction clears it after
 * running, so each stored action runs at most once. Each of these paths also reports to
 * AdHelper.onInterstitialFinished. The class also holds static audio state that a nested broadcast
 * receiver updates.
 */
package com.mivorio.dev706873.app787640;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{

    boolean isEnabled = true;

    /**
     * Set by showAd and reset to null once it has run.
     */
    private Runnable pendingAction;

    private void runPendingAction()
	{
		if ( pendingAction != null )
		{
			pendingAction.run();
			pendingAction = null;
		}
	}

    protected abstract int getAdState();

    protected abstract boolean canShowAd( Activity activity );

    protected abstract void loadAd();

    protected abstract boolean isAdLoaded();

    protected void onAdDismissed()
	{
	}

    protected abstract boolean hasAd();

    protected final void onAdClicked()
	{
		if ( getAdState() == AdState.AFTER_SHOWN_OR_CLICKED )
		{
			runPendingAction();
		}

		AdHelper.onInterstitialFinished();
	}

    /**
     * With AFTER_SHOWN and an ad available, the action waits for onAdShown and the method returns
     * true; with no ad, it runs at once and the method returns false.
     */
    public final boolean showAd( Runnable action )
    {
    	pendingAction = action;

    	if ( getAdState() == AdState.IMMEDIATE )
    	{
    		runPendingAction();
    		AdHelper.onInterstitialFinished();
    	}

    	boolean supported = hasAd();
    	if ( !supported || getAdState() == AdState.AFTER_REQUEST )
    	{
    		runPendingAction();
    		AdHelper.onInterstitialFinished();
    	}

    	return supported;
    }

    protected final void onAdShown()
	{
		if ( getAdState() == AdState.AFTER_SHOWN || getAdState() == AdState.AFTER_SHOWN_OR_CLICKED )
		{
			runPendingAction();
		}

		AdHelper.onInterstitialFinished();
	}

	static AudioItem currentAudioItem;

	static boolean audioStatePending;

	static Context appContext;

	/**
	 * For a matching action, it maps the status extra to AudioService.Status with valueOf. On
	 * Paused while audioStatePending is set, it stores the parcelable extra as currentAudioItem
	 * and clears the flag; other statuses are ignored.
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive( Context context, Intent data )
        {

            if ( data != null )
            {
                String action = data.getAction();
                if ( "".equals( action ) )
                {
                    String statusName = data.getStringExtra( "" );
                    AudioService.Status status = AudioService.Status.valueOf( statusName );
                    switch ( status )
                    {
                    	case Paused:
                    		if ( audioStatePending )
                    		{
                    			currentAudioItem = data.getParcelableExtra( "" );
                    			audioStatePending = false;
                    		}
                    		break;
                    }

                }
            }
        }
    }

	static AudioServiceReceiver audioReceiver;
}
