// Stand-in for the ad SDK's server client (not served): the OkHttp client (with
// RetryAfterInterceptor) and Retrofit API for the ad server named by the app's ad_server_url
// setting, the retry-after deadlines, and the endpoints and settings the config callbacks store.
package vungle.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.alarmclock.digitalclock.R;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SdkConfig {
    public static SdkConfig instance;
    public static AdServerApi api;
    public static OkHttpClient baseClient;
    public static String baseUrl;
    public static final String clientHeader = "AdSdk/1.0 (stand-in)";

    public final Map<String, Long> retryAfterMap = new ConcurrentHashMap<>();
    public WeakReference<Context> contextRef;
    public JsonObject appBody;
    public String reportInstallUrl;
    public String adsUrl;
    public String willPlayAdUrl;
    public String reportAdUrl;
    public String riUrl;
    public int willPlayAdTimeout;
    public boolean willPlayAdEnabled;
    public boolean moatEnabled;
    public AdServerApi willPlayAdApi;

    public static synchronized void init(Context context, String appId) {
        if (instance == null) {
            instance = new SdkConfig();
            baseUrl = context.getString(R.string.ad_server_url);
            baseClient = new OkHttpClient.Builder().addInterceptor(new RetryAfterInterceptor(instance)).build();
            api = new Retrofit.Builder().client(baseClient).baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(AdServerApi.class);
        }
        instance.contextRef = new WeakReference<>(context);
        instance.appBody = new JsonObject();
        instance.appBody.addProperty("id", appId);
    }

    /** Asks the ad server for the config. */
    public void config(Callback<JsonObject> callback) {
        JsonObject body = new JsonObject();
        body.add("app", appBody);
        api.config(clientHeader, body).enqueue(callback);
    }

    /** An id for this install, made once and kept. */
    public String getAdvertisingId() {
        SharedPreferences prefs = contextRef.get().getSharedPreferences("com.vungle.sdk", Context.MODE_PRIVATE);
        String id = prefs.getString("ifa", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("ifa", id).apply();
        }
        return id;
    }

    /** The Retry-After header of an answer in ms, 0 when absent or not a positive number. */
    public static long parseRetryAfter(Response<?> response) {
        try {
            long seconds = Long.parseLong(response.headers().get("Retry-After"));
            return seconds > 0 ? seconds * 1000 : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static Map<String, Long> getRetryAfterMap(SdkConfig config) {
        return config.retryAfterMap;
    }

    public static WeakReference<Context> getContextReference(SdkConfig config) {
        return config.contextRef;
    }

    public static void setNewEndpoint(SdkConfig config, String url) {
        config.reportInstallUrl = url;
    }

    public static void setAdsEndpoint(SdkConfig config, String url) {
        config.adsUrl = url;
    }

    public static void setWillPlayAdEndpoint(SdkConfig config, String url) {
        config.willPlayAdUrl = url;
    }

    public static void setReportAdEndpoint(SdkConfig config, String url) {
        config.reportAdUrl = url;
    }

    public static void setRiEndpoint(SdkConfig config, String url) {
        config.riUrl = url;
    }

    public static void setWillPlayAdTimeout(SdkConfig config, int timeout) {
        config.willPlayAdTimeout = timeout;
    }

    public static int getWillPlayAdTimeout(SdkConfig config) {
        return config.willPlayAdTimeout;
    }

    public static void setWillPlayAdEnabled(SdkConfig config, boolean enabled) {
        config.willPlayAdEnabled = enabled;
    }

    public static boolean isWillPlayAdEnabled(SdkConfig config) {
        return config.willPlayAdEnabled;
    }

    public static void setWillPlayAdApi(SdkConfig config, AdServerApi willPlayAdApi) {
        config.willPlayAdApi = willPlayAdApi;
    }

    public static void setMoatEnabled(SdkConfig config, boolean enabled) {
        config.moatEnabled = enabled;
    }

    public static boolean shouldStartMoat() {
        return instance.moatEnabled;
    }
}
