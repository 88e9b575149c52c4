/*
 * Shows an interstitial ad every so many calls to checkInterstitialCounter, counting only while
 * the device is online. Two counters in the default SharedPreferences set the pace. The first lets
 * the opening calls pass without counting, and the second counts the calls after that and triggers
 * a load when it reaches timesToShow. loadInterstitial shows a blocking progress dialog, requests
 * the ad and starts a timer. Load, failure or timeout each hide the dialog, and an ad that loads
 * after the timeout is not shown.
 */
package com.free.android.app.spotthedifference.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialHelper {
    private final String PREFS_INTERSTITIAL_START_COUNTING_COUNTER = "interstitial_start_counting_counter";
    private final String PREFS_INTERSTITIAL_COUNTER = "interstitial_counter";
    private Context context;
    private String interstitialAdUnit;
    private InterstitialAd interstitialAd;
    /**
     * Set by the timeout on the timer thread and read when the ad loads, so that an ad arriving
     * too late is dropped.
     */
    private boolean canceled;
    private int timesToShow;
    private int timesToStartCounting;
    private String loadingAdText;
    private ProgressDialog progressDialog;
    private Timer timeoutTimer;

    public InterstitialHelper(Context context, int timesToShow, int timesToStartCounting, String interstitialAdUnit, String loadingAdText) {
        this.context = context;
        this.timesToShow = timesToShow;
        this.timesToStartCounting = timesToStartCounting;
        this.interstitialAdUnit = interstitialAdUnit;
        this.loadingAdText = loadingAdText;
    }

    public void checkInterstitialCounter() {
        if (!isOnline()) {
            return;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor spEditor = sharedPreferences.edit();
        int counter = sharedPreferences.getInt(PREFS_INTERSTITIAL_START_COUNTING_COUNTER, 0);
        counter++;
        spEditor.putInt(PREFS_INTERSTITIAL_START_COUNTING_COUNTER, counter);
        spEditor.commit();
        // Worked example with timesToStartCounting 3 and timesToShow 2: calls 1 and 2 only raise
        // the first counter, and call 3 sets the second counter to 1. Call 4 brings it to 2,
        // resets it and loads an ad. After that, every second call loads one.
        if (counter >= timesToStartCounting) {
            // Clamping keeps the first counter at the threshold so it stops growing; the clamped
            // value is saved by the next commit.
            spEditor.putInt(PREFS_INTERSTITIAL_START_COUNTING_COUNTER, timesToStartCounting);
            int interstitialCounter = sharedPreferences.getInt(PREFS_INTERSTITIAL_COUNTER, 0);
            interstitialCounter++;
            spEditor.putInt(PREFS_INTERSTITIAL_COUNTER, interstitialCounter);
            spEditor.commit();
            if (interstitialCounter >= timesToShow) {
                resetCounter(spEditor);
                loadInterstitial();
            }
        }
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void resetCounter(SharedPreferences.Editor spEditor) {
        spEditor.putInt(PREFS_INTERSTITIAL_COUNTER, 0);
        spEditor.commit();
    }

    private void loadInterstitial() {
        canceled = false;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interstitialAdUnit);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load stops the timer and hides the loader. There is no retry.
                cancelTimeoutTimer();
                hideLoader();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (!canceled) {
                    cancelTimeoutTimer();
                    hideLoader();
                    showInterstitial();
                } else {
                    // The late ad is left loaded but unshown, and the flag is cleared for the next
                    // load.
                    canceled = false;
                }
            }
        });

        timeoutTimer = new Timer();
        // Fires once after 20000 ms. The timer thread cannot touch the dialog, so the hide is
        // posted to the UI thread, which needs context to be an Activity.
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                canceled = true;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelTimeoutTimer();
                        hideLoader();
                    }
                });
            }
        }, 20000);

        AdRequest adRequest = new AdRequest.Builder().build();
        // The dialog is not cancelable, so the user waits until the ad loads, fails or times out.
        showLoader();
        interstitialAd.loadAd(adRequest);
    }

    private void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            // Cancelling drops the pending timeout, and nulling the field makes later calls do
            // nothing.
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    private void showInterstitial() {
        interstitialAd.show();
    }

    public void showLoader() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(loadingAdText);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideLoader() {
        if (progressDialog != null) {
            progressDialog.hide();
            progressDialog.dismiss();
        }
    }
}
