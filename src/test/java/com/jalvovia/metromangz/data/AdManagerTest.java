/*
 * Checks which ad network fills each ad slot and from which use on, by preparing the preferences
 * and state the way the app's start does and then calling AdManager directly on a plain activity.
 * Each test instance gets its own activity and a screen layout holding one placeholder with id 42.
 * start() rewrites the saved use count and the slots' networks, reloads all state, initialises
 * AdManager again and empties the placeholder, so one test can run several cases in turn. Private
 * AdManager fields are read by reflection to reach the interstitial objects it created.
 */
package com.jalvovia.metromangz.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RelativeLayout screen = new RelativeLayout(activity);
    private final RelativeLayout placeholder = new RelativeLayout(activity);

    {
        // The banner calls get id 42 and put their views into the view with that id inside screen,
        // which is why the tests count the placeholder's children.
        placeholder.setId(42);
        screen.addView(placeholder);
    }

    /** The program's start on its given use, with the slots' networks as the config saved them. */
    private void start(int use, String searchBanner, String infoBanner, String interstitial) {
        // The count is saved as use - 1 because loading the prefs counts this start too, so
        // start(3, ...) makes the current start the third use.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("KEY_USE_201804", use - 1).commit();
        // Of the six networks, the second, fifth and sixth are the ones the tests vary: the search
        // banner, the info banner and the interstitial.
        AppPrefs.saveAdIds("tencent", searchBanner, "google", "google", infoBanner, interstitial);
        AppPrefs.loadBasicPrefs();
        MapFiles.updateCityData();
        AppState.reloadState();
        AdManager.initAds();
        // Emptying the placeholder lets each case count only the views it added.
        placeholder.removeAllViews();
    }

    private static Object field(String name) throws Exception {
        // setAccessible is needed for the private field, and get(null) reads it as a static one.
        Field field = AdManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void bannersGoToTheSlotsNetworkFromTheThirdUse() {
        // On the second use neither banner call adds any view.
        start(2, "tencent", "google", "google");
        AdManager.showBanner(activity, screen, 42);
        AdManager.showGoogleBanner(activity, screen, 42);
        assertEquals(0, placeholder.getChildCount());

        // From the third use, with the search banner on tencent, showBanner adds a BannerView and
        // showGoogleBanner then adds an AdView after it, at index 1.
        start(3, "tencent", "google", "google");
        AdManager.showBanner(activity, screen, 42);
        BannerView tencent = (BannerView) placeholder.getChildAt(0);
        assertEquals("1106543210", tencent.appId);
        assertEquals("4051234567890123", tencent.posId);
        AdManager.showGoogleBanner(activity, screen, 42);
        AdView google = (AdView) placeholder.getChildAt(1);
        assertEquals("ca-app-pub-0000000000000000/2345678901", google.adUnitId);
        assertEquals("ca-app-pub-0000000000000000~1234567890", MobileAds.appId);

        // With the search banner on google and the info banner on tencent, the two calls leave a
        // single view, and it is an AdView rather than a BannerView.
        start(3, "google", "tencent", "google");
        AdManager.showBanner(activity, screen, 42);
        AdManager.showGoogleBanner(activity, screen, 42);
        assertEquals(1, placeholder.getChildCount());
        assertTrue(placeholder.getChildAt(0) instanceof AdView);
    }

    @Test
    public void oneInterstitialShowsPerLoadAndAClickStopsAllAds() throws Exception {
        start(3, "tencent", "google", "google");
        // Loading finishes through the main looper, so it is idled before showing; the second
        // showInterstitial must not show the same loaded ad again.
        AdManager.loadInterstitial(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AdManager.showInterstitial();
        AdManager.showInterstitial();
        InterstitialAd google = (InterstitialAd) field("googleInterstitial");
        assertEquals(1, google.shows);
        // A click on the interstitial stops banners as well, so showBanner adds nothing even on
        // the third use.
        google.listener.onAdClicked();
        AdManager.showBanner(activity, screen, 42);
        assertEquals(0, placeholder.getChildCount());

        // With the interstitial slot on tencent, AdManager keeps the loaded ad in
        // tencentInterstitial instead.
        start(3, "tencent", "google", "tencent");
        AdManager.loadInterstitial(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AdManager.showInterstitial();
        AdManager.showInterstitial();
        InterstitialAD tencent = (InterstitialAD) field("tencentInterstitial");
        assertEquals(1, tencent.shows);
        // Even after a fresh load, a click makes the next showInterstitial do nothing, so the show
        // count stays at one.
        AdManager.loadInterstitial(activity);
        shadowOf(Looper.getMainLooper()).idle();
        tencent.listener.onADClicked();
        AdManager.showInterstitial();
        assertEquals(1, tencent.shows);
    }
}
