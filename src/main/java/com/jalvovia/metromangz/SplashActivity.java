/*
 * Startup screen that runs the loading steps in order inside onCreate, then hands over to
 * MainActivity through openMain. openMain is called directly when no splash ad is created, or
 * later from onADDismissed or onNoAD.
 */
package com.jalvovia.metromangz;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvovia.metromangz.data.AdManager;
import com.jalvovia.metromangz.data.AppPrefs;
import com.jalvovia.metromangz.data.AppState;
import com.jalvovia.metromangz.data.MapFiles;
import com.jalvovia.metromangz.data.PermissionHelper;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Loads the settings, the city's data and the ads, then opens the main screen once the splash ad
 * ends, or at once when there is none.
 */
public class SplashActivity extends AppCompatActivity implements SplashADListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bare TextView is the whole layout and is also handed to the splash ad as its skip
        // view.
        TextView skipView = new TextView(this);
        setContentView(skipView);
        AppPrefs.loadBasicPrefs();
        MapFiles.updateCityData();
        AppState.reloadState();
        AdManager.initAds();
        PermissionHelper.requestBasicPermissions(this);
        // A null result means no splash ad is shown, so the main screen opens now instead of
        // waiting for onADDismissed or onNoAD.
        if (AdManager.createSplashAd(this, skipView) == null) {
            openMain();
        }
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the splash from the task, so back from the main screen does not return
        // here.
        finish();
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADDismissed() {
        openMain();
    }

    @Override
    public void onNoAD(AdError adError) {
        openMain();
    }
}
