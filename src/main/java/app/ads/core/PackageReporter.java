/*
 * Sends one package's events to a ResultReceiver as a result code with a bundle holding
 * PACKAGE_NAME: 21 start, 1 load, 11 close, 51 exit, and 71 or 72 for an ad format.
 */
package app.ads.core;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.os.ResultReceiver;
import android.webkit.WebView;

@SuppressLint("RestrictedApi")
public class PackageReporter {
    public WebView webView;
    /**
     * Each report method calls send on this field, so it must be assigned before any of them runs.
     */
    public ResultReceiver receiver;
    public String packageName;
    /**
     * It is built with a handler on the main looper, so ResultReceiver delivers its results on the
     * main thread.
     */
    public ResultReceiver callbackReceiver = new CallbackReceiver(this, new Handler(Looper.getMainLooper()));
    public EventListener listener;
    public AdType adType;

    public interface AdType {

    }

    public interface EventListener {

    }

    public PackageReporter(String packageName) {
        this.packageName = packageName;
    }

    public void reportStart() {
        Bundle bundle = new Bundle();
        bundle.putString("PACKAGE_NAME", packageName);

        this.receiver.send(21, bundle);
    }

    public void reportLoad() {
        Bundle bundleOption = new Bundle();
        bundleOption.putString("PACKAGE_NAME", packageName);

        this.receiver.send(1, bundleOption);
    }

    public void reportClose() {
        Bundle tmpBundle = new Bundle();
        tmpBundle.putString("PACKAGE_NAME", packageName);

        this.receiver.send(11, tmpBundle);
    }

    public void reportExit() {
        Bundle tmpBundle = new Bundle();
        tmpBundle.putString("PACKAGE_NAME", packageName);

        this.receiver.send(51, tmpBundle);
    }

    public void reportAdType(boolean status, AdSpec.AdFormat type) {
        Bundle tmpBundle = new Bundle();
        tmpBundle.putString("PACKAGE_NAME", this.packageName);
        tmpBundle.putString("ADTYPE", type.name());

        // ADTYPE holds the enum constant's name. A true status sends 71 and a false one sends 72.
        this.receiver.send(status ? 71 : 72, tmpBundle);
    }
}
