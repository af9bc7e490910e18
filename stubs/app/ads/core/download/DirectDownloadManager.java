// Stand-in for the ad SDK's direct APK download manager (not served): holds the context, whether
// direct download is enabled and the download service configuration.
package app.ads.core.download;

import android.content.Context;

import vungle.network.DownloadServiceConfig;

import java.lang.ref.WeakReference;

public class DirectDownloadManager {
    public static final DirectDownloadManager instance = new DirectDownloadManager();

    public WeakReference<Context> contextRef;
    public DownloadServiceConfig serviceConfig;
    public int enabledFlag = -1;
    public boolean bound;

    /** Binds to the download service of the stored context. */
    public void bind() {
        bound = contextRef != null && contextRef.get() != null;
    }

    /** The context the download service is configured for. */
    public static Context getServiceSettings() {
        return instance.contextRef.get();
    }
}
