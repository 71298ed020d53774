package metro.engine.core;

/**
 * A place of config.csv (a city or the app) with its ad ids.
 */
public class GeoPoint {
    public String code;
    public double lat;
    public double lng;
    public String adMobAppId;
    public String adMobBannerId;
    public String adMobInterstitialId;
    public String tencentAppId;
    public String tencentBannerPosId;
    public String tencentInterstitialPosId;
    public String tencentSplashPosId;
}
