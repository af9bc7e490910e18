// Stand-in for the download service's configuration base (not served): the context and the
// directory downloads go to.
package vungle.network;

import android.content.Context;

import java.io.File;

public abstract class BaseDownloadConfig {
    public final Context context;

    public BaseDownloadConfig(Context context) {
        this.context = context;
    }

    public abstract File getDownloadDirectory();
}
