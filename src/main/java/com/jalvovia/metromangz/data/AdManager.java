/*
 * Decides, for each ad slot, whether to show a Tencent ad, a Google AdMob ad or none, and builds
 * and loads those ads. initAds reads the stored ids and turns each network on only when
 * AppPrefs.useCount exceeds 2 and that network's app id is valid; it also drops any cached
 * interstitial. The public load and show methods then check adsDisabled, the network switch and
 * the slot's network choice in AppPrefs, with Tencent checked first. All state is static and
 * shared, so a click on either interstitial stops every later call until initAds runs again.
 */
package com.jalvovia.metromangz.data;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.common.util.AppContext;
import base.common.util.StringUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;
import com.jalvovia.metromangz.SplashActivity;

public class AdManager {
    // Set once an ad is clicked; no more ads are shown until initAds runs again
    public static boolean adsDisabled = false;
    /**
     * Set only in initAds; every load and show path checks the matching switch before touching
     * that network.
     */
    private static boolean googleEnabled;
    private static boolean tencentEnabled;
    private static InterstitialAd googleInterstitial;
    private static InterstitialAD tencentInterstitial;
    /**
     * Boxed flags set true by the listeners when an interstitial arrives, and cleared when a load
     * starts or an ad is shown. They hold null until initAds or a load assigns them, and the show
     * methods unbox them, so initAds is expected to run first.
     */
    private static Boolean googleInterstitialReady;
    private static Boolean tencentInterstitialReady;

    /**
     * Every Google request, for banners and interstitials alike, is built here, so the same
     * registered test devices apply to all of them.
     */
    private static AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("9BCED364A80AF8A373F9DC1406C0C56E");
        return builder.build();
    }

    private static boolean isValidAdId(String id) {
        // The literal strings "null" and "0" count as invalid, as does anything StringUtil.isEmpty
        // flags, so placeholder ids never enable a network.
        return !StringUtil.isEmpty(id) && !StringUtil.equals(id, "null") && !StringUtil.equals(id, "0");
    }

    /**
     * Returns null whenever a splash ad must not run: ads disabled, Tencent off, or the splash
     * slot not set to Tencent, so callers must handle null. The activity is passed twice, as the
     * host and again after the position id.
     */
    public static SplashAD createSplashAd(SplashActivity activity, TextView skipView) {
        if (adsDisabled)
            return null;
        if (!tencentEnabled)
            return null;
        if (!AppPrefs.isTencent(AppPrefs.adSplash))
            return null;
        return new SplashAD(activity, skipView, getTencentAppId(), getTencentSplashPosId(), activity, 5000);
    }

    /**
     * Tencent wins when it is enabled and chosen for the interstitial slot; Google is tried only
     * otherwise, and with neither nothing loads.
     */
    public static void loadInterstitial(Activity activity) {
        if (adsDisabled)
            return;
        if (tencentEnabled && AppPrefs.isTencent(AppPrefs.adMetroInterstitial))
            loadTencentInterstitial(activity);
        else if (googleEnabled && AppPrefs.isGoogle(AppPrefs.adMetroInterstitial))
            loadGoogleInterstitial(activity);
    }

    /**
     * Uses the same choice as loadInterstitial, so while AppPrefs is unchanged between the calls,
     * a show goes to the network that loaded. Nothing appears unless that network's ready flag is
     * set.
     */
    public static void showInterstitial() {
        if (adsDisabled)
            return;
        if (tencentEnabled && AppPrefs.isTencent(AppPrefs.adMetroInterstitial))
            showTencentInterstitial();
        else if (googleEnabled && AppPrefs.isGoogle(AppPrefs.adMetroInterstitial))
            showGoogleInterstitial();
    }

    /**
     * Takes an Activity because addTencentBanner needs one; the Google-only banner methods below
     * accept any Context.
     */
    public static void showBanner(Activity activity, View view, int placeholderId) {
        if (adsDisabled)
            return;
        if (tencentEnabled && AppPrefs.isTencent(AppPrefs.adSearchBanner))
            addTencentBanner(activity, ADSize.BANNER, view, placeholderId);
        else if (googleEnabled && AppPrefs.isGoogle(AppPrefs.adSearchBanner))
            addGoogleBanner(activity, AdSize.k, view, placeholderId);
    }

    /**
     * For the info slot only a Google large banner can be added; when Tencent is enabled and
     * chosen for the slot, the method returns before the Google check and no banner appears.
     */
    public static void showGoogleBanner(Context context, View view, int placeholderId) {
        if (adsDisabled)
            return;
        if (tencentEnabled && AppPrefs.isTencent(AppPrefs.adInfoBanner))
            return;
        if (googleEnabled && AppPrefs.isGoogle(AppPrefs.adInfoBanner))
            addGoogleBanner(context, AdSize.LARGE_BANNER, view, placeholderId);
    }

    /**
     * Same pattern as showGoogleBanner, for the result slot, with a standard banner size.
     */
    public static void showGoogleSmallBanner(Context context, View view, int placeholderId) {
        if (adsDisabled)
            return;
        if (tencentEnabled && AppPrefs.isTencent(AppPrefs.adResultBanner))
            return;
        if (googleEnabled && AppPrefs.isGoogle(AppPrefs.adResultBanner))
            addGoogleBanner(context, AdSize.BANNER, view, placeholderId);
    }

    /**
     * Same pattern again for the route slot, with a large banner.
     */
    public static void showGoogleLargeBanner(Context context, View view, int placeholderId) {
        if (adsDisabled)
            return;
        if (tencentEnabled && AppPrefs.isTencent(AppPrefs.adRouteBanner))
            return;
        if (googleEnabled && AppPrefs.isGoogle(AppPrefs.adRouteBanner))
            addGoogleBanner(context, AdSize.LARGE_BANNER, view, placeholderId);
    }

    /**
     * Must run before the other public methods. Ids are reloaded first because both enable checks
     * read them, and adsDisabled is cleared so an earlier click no longer blocks ads. Example:
     * with useCount 2 neither network is enabled whatever the ids; with useCount 3 each is enabled
     * only if its app id passes isValidAdId.
     */
    public static void initAds() {
        AppPrefs.loadAdIds();
        adsDisabled = false;
        tencentEnabled = AppPrefs.useCount > 2 && isValidAdId(getTencentAppId());
        googleEnabled = AppPrefs.useCount > 2 && isValidAdId(getAdMobAppId());
        // The resets come after both switches are set, since resetGoogleAds initializes MobileAds
        // only when googleEnabled is already true.
        resetTencentAds();
        resetGoogleAds();
    }

    /**
     * Joins the publisher prefix and the stored id with a tilde, e.g. a stored id "1234" gives the
     * prefix followed by "~1234". An invalid stored id gives an empty string instead.
     */
    private static String getAdMobAppId() {
        return isValidAdId(AppPrefs.getGuangzhouData().adMobAppId) ?
                StringUtil.format("%s~%s", "ca-app-pub-0000000000000000", AppPrefs.getGuangzhouData().adMobAppId) : "";
    }

    /**
     * Ad unit ids join the same prefix with a slash, e.g. "1234" becomes the prefix followed by
     * "/1234".
     */
    private static String getAdMobBannerId() {
        return isValidAdId(AppPrefs.getGuangzhouData().adMobBannerId) ?
                StringUtil.format("%s/%s", "ca-app-pub-0000000000000000", AppPrefs.getGuangzhouData().adMobBannerId) : "";
    }

    private static String getAdMobInterstitialId() {
        return isValidAdId(AppPrefs.getGuangzhouData().adMobInterstitialId) ?
                StringUtil.format("%s/%s", "ca-app-pub-0000000000000000", AppPrefs.getGuangzhouData().adMobInterstitialId) : "";
    }

    /**
     * Tencent ids are returned exactly as stored, with no prefix and no validity check here.
     */
    private static String getTencentAppId() {
        return AppPrefs.getGuangzhouData().tencentAppId;
    }

    private static String getTencentBannerPosId() {
        return AppPrefs.getGuangzhouData().tencentBannerPosId;
    }

    private static String getTencentInterstitialPosId() {
        return AppPrefs.getGuangzhouData().tencentInterstitialPosId;
    }

    private static String getTencentSplashPosId() {
        return AppPrefs.getGuangzhouData().tencentSplashPosId;
    }

    /**
     * The InterstitialAd and its listener are created once and reused for later loads until
     * resetGoogleAds clears them, so the unit id is fixed when the object is first built.
     */
    private static void loadGoogleInterstitial(Context context) {
        if (googleInterstitial == null) {
            googleInterstitial = new InterstitialAd(context);
            googleInterstitial.setAdUnitId(getAdMobInterstitialId());
            googleInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The only place the Google ready flag becomes true.
                    googleInterstitialReady = true;
                }

                @Override
                public void onAdClicked() {
                    adsDisabled = true;
                }
            });
        }
        // Cleared before each request so a ready flag from an earlier load cannot show an ad that
        // is not loaded. onAdLoaded sets it again.
        googleInterstitialReady = false;
        googleInterstitial.loadAd(buildAdRequest());
    }

    /**
     * Mirrors loadGoogleInterstitial: one cached InterstitialAD whose listener marks it ready on
     * receive and sets adsDisabled on click, while the other callbacks do nothing.
     */
    private static void loadTencentInterstitial(Activity activity) {
        if (tencentInterstitial == null) {
            tencentInterstitial = new InterstitialAD(activity, getTencentAppId(), getTencentInterstitialPosId());
            tencentInterstitial.setADListener(new InterstitialADListener() {
                @Override
                public void onADReceive() {
                    tencentInterstitialReady = true;
                }

                @Override
                public void onNoAD(AdError adError) {
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClicked() {
                    adsDisabled = true;
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADOpened() {
                }

                @Override
                public void onADClosed() {
                }
            });
        }
        // Cleared before the request for the same reason as in the Google path.
        tencentInterstitialReady = false;
        tencentInterstitial.loadAD();
    }

    /**
     * Each call creates a new AdView, so calling it twice puts two banners in the same
     * placeholder. The view found by placeholderId inside whereToAdd must be a RelativeLayout; the
     * banner is centred horizontally at its bottom and loads after being attached.
     */
    private static void addGoogleBanner(Context context, AdSize adSize, View whereToAdd, int placeholderId) {
        AdView googleBanner = new AdView(context);
        googleBanner.setAdSize(adSize);
        googleBanner.setAdUnitId(getAdMobBannerId());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout whereToAddReal = whereToAdd.findViewById(placeholderId);
        whereToAddReal.addView(googleBanner, params);
        googleBanner.loadAd(buildAdRequest());
    }

    /**
     * Same placement rules as addGoogleBanner; the Tencent banner is also given a refresh value of
     * 30 and loads once attached.
     */
    private static void addTencentBanner(Activity activity, ADSize adSize, View whereToAdd, int placeholderId) {
        BannerView tencentBanner = new BannerView(activity, adSize, getTencentAppId(), getTencentBannerPosId());
        tencentBanner.setRefresh(30);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout whereToAddReal = whereToAdd.findViewById(placeholderId);
        whereToAddReal.addView(tencentBanner, params);
        tencentBanner.loadAD();
    }

    /**
     * Nulling the interstitial forces the next loadGoogleInterstitial to build a new one with the
     * current unit id.
     */
    private static void resetGoogleAds() {
        googleInterstitial = null;
        googleInterstitialReady = false;
        if (googleEnabled)
            MobileAds.initialize(AppContext.getContext(), getAdMobAppId());
    }

    private static void resetTencentAds() {
        tencentInterstitial = null;
        tencentInterstitialReady = false;
    }

    /**
     * Needs both the ready flag and isLoaded. The flag is cleared before show, so one load gives
     * at most one show and another loadInterstitial is needed for the next.
     */
    private static void showGoogleInterstitial() {
        if (googleInterstitialReady && googleInterstitial != null) {
            if (googleInterstitial.isLoaded()) {
                googleInterstitialReady = false;
                googleInterstitial.show();
            }
        }
    }

    /**
     * Unlike the Google path, only the ready flag is checked before showing.
     */
    private static void showTencentInterstitial() {
        if (tencentInterstitialReady && tencentInterstitial != null) {
            tencentInterstitialReady = false;
            tencentInterstitial.show();
        }
    }
}
