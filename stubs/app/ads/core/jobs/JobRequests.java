// Stand-in for the ad SDK's job factory (not served): makes a job for a tag, run by the listener
// registered for that tag.
package app.ads.core.jobs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JobRequests {
    public interface Listener {
        void onJobRun();
    }

    private static final Map<String, Listener> listeners = new ConcurrentHashMap<>();

    public static void register(String tag, Listener listener) {
        listeners.put(tag, listener);
    }

    public static JobInfo create(String tag) {
        return new JobInfo(tag, listeners.get(tag));
    }
}
