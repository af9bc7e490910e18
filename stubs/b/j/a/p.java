// Stand-in for the download service's request entry (not served): takes configuration requests
// (action 321 sets the concurrent download limit, 320 the logging) and keeps every request in order.
package b.j.a;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class p {
    public static final List<Bundle> requests = new ArrayList<>();
    public static int concurrentLimit = 1;
    public static boolean logging;

    public static synchronized void a(Context context, Bundle request) {
        requests.add(request);
        int action = request.getInt("com.tonyodev.fetch.action_type");
        if (action == 321) {
            concurrentLimit = request.getInt("com.tonyodev.fetch.extra_concurrent_download_limit", concurrentLimit);
        } else if (action == 320) {
            logging = request.getBoolean("com.tonyodev.fetch.extra_logging_id", logging);
        }
    }
}
