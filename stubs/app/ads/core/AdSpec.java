// Stand-in for the ad SDK's ad description (not served): only its ad formats.
package app.ads.core;

public class AdSpec {
    public enum AdFormat {
        INTERSTITIAL, REWARDED, BANNER
    }
}
