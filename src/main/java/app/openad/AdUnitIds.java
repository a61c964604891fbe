/*
 * Holds the ad unit ids as mutable static strings that the ad classes read at request time, so a
 * value set later applies to the next request.
 */
package app.openad;

/**
 * The ad unit ids in use. AssistiveTouch.fetchAdIds fills them from the database's "admob" node; until
 * then they are empty, and a request with an empty id gets no ad.
 */
public class AdUnitIds {
    public static String interstitialAdUnitId = "";
    public static String appOpenAdUnitId = "";
    public static String nativeAdUnitId = "";
    public static String rewardedAdUnitId = "";
}
