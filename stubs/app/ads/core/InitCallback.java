// Stand-in for the ad SDK's init listener interface (not served).
package app.ads.core;

public interface InitCallback {
    void onError(Throwable throwable);
}
