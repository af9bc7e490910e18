// Stand-in for the ad SDK's core (not served): keeps the init state, the app's id and key, the
// stored placements and the job scheduler, and sends the config request to the ad server.
// The stand-in ad service loads no ads: a placement request stays unanswered.
package app.ads.core;

import android.content.Context;

import app.ads.core.jobs.JobRequests;
import app.ads.core.jobs.JobScheduler;
import app.ads.core.model.Placement;
import vungle.network.ConfigResponseCallback;
import vungle.network.SdkConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdkCore {
    public static final String TAG = "SdkCore";
    public static final String CONFIG_JOB = "ConfigJob";

    public static volatile SdkCore instance;
    public static volatile boolean initialized;
    public static final AtomicBoolean loading = new AtomicBoolean(false);

    public interface LoadAdCallback {
        void onAdLoad(String placementId);
    }

    public interface PlayAdCallback {
        void onAdEnd(String placementId, boolean completed);
    }

    public String appId;
    public String appKey;
    public InitCallback initListener;
    public SessionHolder sessionHolder;
    public boolean transmitImei;
    public final JobScheduler scheduler = new JobScheduler();
    public final Map<String, Placement> placementCache = new HashMap<>();
    public final Map<String, Object> adCache = new HashMap<>();
    /** Placement requests with the callback each waits on. */
    public final Map<String, LoadAdCallback> requests = new HashMap<>();
    private Context context;

    public static synchronized void init(String appId, String appKey, InitCallback listener, Context context) {
        if (instance == null) {
            instance = new SdkCore();
            JobRequests.register(CONFIG_JOB, new StartupTask());
        }
        if (context != null) {
            instance.context = context.getApplicationContext();
            instance.sessionHolder = new SessionHolder(instance.context);
        }
        instance.appId = appId;
        instance.appKey = appKey;
        instance.initListener = listener;
        SdkConfig.init(instance.context, appId);
        instance.start(listener);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Sends the config request unless one is under way. */
    public void start(InitCallback listener) {
        if (!loading.compareAndSet(false, true)) {
            return;
        }
        SdkConfig.instance.config(new ConfigResponseCallback(new ConfigCallback(this, listener)));
    }

    public static Context getContext(SdkCore sdk) {
        return sdk.context;
    }

    public static String getJobKey(SdkCore sdk) {
        return CONFIG_JOB;
    }

    public static JobScheduler getScheduler(SdkCore sdk) {
        return sdk.scheduler;
    }

    public static Map<String, Placement> getPlacementCache(SdkCore sdk) {
        return sdk.placementCache;
    }

    public static Map<String, Object> getAdCache(SdkCore sdk) {
        return sdk.adCache;
    }

    public static void setTransmitImei(SdkCore sdk, boolean transmit) {
        sdk.transmitImei = transmit;
    }

    /** Asks for an ad of the placement; the stand-in service has none to load. */
    public static void requestPlacement(String placementId, LoadAdCallback callback) {
        instance.requests.put(placementId, callback);
    }

    /** Plays a loaded ad; the stand-in's ad has no content and ends at once, watched. */
    public static void playAd(String placementId, PlayAdCallback callback) {
        callback.onAdEnd(placementId, true);
    }
}
