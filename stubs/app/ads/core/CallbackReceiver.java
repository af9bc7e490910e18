// Stand-in for the ad SDK's receiver of replies to a PackageReporter (not served).
package app.ads.core;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.os.ResultReceiver;

@SuppressLint("RestrictedApi")
public class CallbackReceiver extends ResultReceiver {
    public final PackageReporter reporter;

    public CallbackReceiver(PackageReporter reporter, Handler handler) {
        super(handler);
        this.reporter = reporter;
    }
}
