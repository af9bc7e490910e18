// Stand-in for the ad SDK's init error (not served): carries its error code.
package app.ads.core.error;

public class ConfigException extends Exception {
    public final int code;

    public ConfigException(int code) {
        super("Ad SDK error " + code);
        this.code = code;
    }
}
