/*
 * When constructed, hands two Bundle requests to p.a, one carrying a concurrent download limit of
 * 5 and one carrying a logging flag set to true. It also places downloads in a "downloads_vungle"
 * folder under the app's external cache directory.
 */
package vungle.network;

import android.content.Context;
import android.os.Bundle;

import app.common.util.text.StringUtils2;

import b.j.a.p;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadServiceConfig extends BaseDownloadConfig {

    public DownloadServiceConfig(Context context) {
        super(context);
        // The requests are gathered first and then sent in list order, limit before logging.
        List<Bundle> requests = new ArrayList<>();

        Bundle maxRequestConfig = new Bundle();
        maxRequestConfig.putInt("com.tonyodev.fetch.action_type", 321);
        maxRequestConfig.putInt("com.tonyodev.fetch.extra_concurrent_download_limit", 5);
        requests.add(maxRequestConfig);

        Bundle loggingConfig = new Bundle();
        loggingConfig.putInt("com.tonyodev.fetch.action_type", 320);
        loggingConfig.putBoolean("com.tonyodev.fetch.extra_logging_id", true);
        requests.add(loggingConfig);

        // hand each configuration request to the download service
        for (Bundle bundle : requests) {
            p.a(context, (Bundle) bundle);
        }
    }

    @Override
    public File getDownloadDirectory() {
        // For example, a cache directory of /x/cache yields /x/cache/downloads_vungle.
        return new File(StringUtils2.appendAll(new StringBuilder().append(context.getExternalCacheDir().getPath()),
                File.separator, "downloads_vungle"));
    }
}
