/*
 * Holds the network app id, placement ids and ad unit ids as static constants; AdLoader reads the
 * banner unit, and MainActivity reads the others while it sets up each network.
 */
package ads;

/** The ad ids of each network; placeholders until the app is registered with them. */
public class AdConfig {
    public static final String startAppId = "000000000";
    /** Facebook banner placement. */
    public static final String placementId = "000000000000000_000000000000000";
    public static final String interstitialPlacementId = "000000000000000_000000000000001";
    public static final String bannerUnitId = "ca-app-pub-0000000000000000/0000000000";
    public static final String interstitialUnitId = "ca-app-pub-0000000000000000/0000000001";
}
