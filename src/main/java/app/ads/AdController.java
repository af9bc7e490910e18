/*
 * Routes the app's ad calls to SdkCore through one eagerly built instance. The SDK's load reports
 * reach the loaded set through loadCallback. register and notifyChanged each take a placement out
 * of that set before playing it, so one load report allows one play. prepare() must run before
 * setInitErrorListener and init, because both use the InitCallback it creates.
 */
package app.ads;

import android.app.Application;
import android.widget.FrameLayout;

import app.ads.core.SdkCore;

import com.alarmclock.digitalclock.R;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's one way to the ad SDK: rewarded video, banner and interstitial.
 */
public class AdController {

    /**
     * What a rewarded video reports back.
     */
    public interface AdCallback {
        void onRewarded();

        void onUnavailable();

        void onDismissed();
    }

    /**
     * Told of an error while the ad SDK starts.
     */
    public interface InitErrorListener {
        void onError(Throwable e);
    }

    /**
     * The listener the ad SDK's init reports to: {@code controller} is this controller, and its
     * {@code loadCallback} is handed to the SDK's placement request.
     */
    public static class InitCallback implements app.ads.core.InitCallback {
        public final AdController controller;
        /**
         * While this is null, errors from the SDK's start are dropped.
         */
        public InitErrorListener errorListener;

        public InitCallback(AdController controller) {
            this.controller = controller;
        }

        @Override
        public void onError(Throwable e) {
            if (errorListener != null) {
                errorListener.onError(e);
            }
        }
    }

    /**
     * The placement ConfigCallback asks the SDK to load.
     */
    public static final String PLACEMENT_ID = "YOUR_PLACEMENT_ID";

    /**
     * Built when the class loads, so getInstance never returns null and every caller shares the
     * same loaded set.
     */
    private static final AdController instance = new AdController();

    /**
     * Placements whose ad the SDK reported loaded and that are not played yet.
     */
    public final Set<String> loaded = new CopyOnWriteArraySet<>();
    /**
     * Each load report adds its placement id. A second report before a play collapses into the
     * same entry, so two reports still give one play. The copy-on-write set lets reports and plays
     * add and remove without outside locking.
     */
    public final SdkCore.LoadAdCallback loadCallback = loaded::add;
    public InitCallback initCallback;
    public FrameLayout bannerContainer;

    public static AdController getInstance() {
        return instance;
    }

    /**
     * Makes the listener the SDK's init will report to.
     */
    public static void prepare() {
        instance.initCallback = new InitCallback(instance);
    }

    public static void setInitErrorListener(InitErrorListener listener) {
        // Throws NullPointerException if prepare() has not run yet, because initCallback is still
        // null then.
        instance.initCallback.errorListener = listener;
    }

    public void init(Application application) {
        // Hands the SDK whatever initCallback holds, which is null if prepare() never ran.
        SdkCore.init(application.getString(R.string.ad_app_id), application.getString(R.string.ad_app_key),
                initCallback, application);
    }

    /**
     * Plays a loaded rewarded video and reports the reward or the dismissal; reports onUnavailable
     * when none is loaded.
     */
    public void register(AdCallback callback) {
        // Removing before playing makes the check and the claim one step. A second call with no
        // new load report finds the id gone and reports onUnavailable.
        if (!loaded.remove(PLACEMENT_ID)) {
            callback.onUnavailable();
            return;
        }
        SdkCore.playAd(PLACEMENT_ID, (placementId, completed) -> {
            if (completed) {
                callback.onRewarded();
            } else {
                callback.onDismissed();
            }
        });
    }

    /**
     * Keeps the banner container; it shows a banner only when one is loaded.
     */
    public void notifyChange(FrameLayout container) {
        bannerContainer = container;
    }

    /**
     * Shows an interstitial if one is loaded.
     */
    public void notifyChanged() {
        // Takes the same placement id that register plays, so an ad shown here is no longer there
        // for a rewarded play. The play result is ignored.
        if (loaded.remove(PLACEMENT_ID)) {
            SdkCore.playAd(PLACEMENT_ID, (placementId, completed) -> {
            });
        }
    }

    public void release() {
        bannerContainer = null;
    }
}
