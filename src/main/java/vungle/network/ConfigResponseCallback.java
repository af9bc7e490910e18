/*
 * Wraps another Retrofit callback so that a config response is applied to SdkConfig before the
 * caller hears of it. Transport failures and non-2xx responses pass straight to the delegate. A
 * 2xx body with a "sleep" key, or without "endpoints", is turned into a ConfigException failure.
 * Otherwise the endpoint URLs, the will_play_ad settings and the viewability flag are written into
 * the shared SdkConfig.instance. The delegate is then told of success, and only after that are the
 * optional will-play-ad API and the analytics session set up from the stored values.
 */
package vungle.network;

import app.util.JsonHelper;

import android.app.Application;
import android.content.Context;

import app.common.util.text.StringUtils2;

import com.google.gson.JsonObject;

import app.ads.core.error.ConfigException;

import com.moat.analytics.mobile.vng.MoatAnalytics;
import com.moat.analytics.mobile.vng.MoatOptions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ConfigResponseCallback implements Callback<JsonObject> {

    /**
     * Receives the final outcome; every path through onResponse that returns normally reports to
     * it once, as either onResponse or onFailure.
     */
    public final Callback delegate;

    public ConfigResponseCallback(Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        delegate.onFailure(call, t);
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Non-2xx responses are forwarded untouched, so the delegate still has to check
        // isSuccessful itself.
        if (!response.isSuccessful()) {
            delegate.onResponse(call, response);
            return;
        }

        JsonObject config = response.body();
        // check if the endpoint wants us to sleep
        if (JsonHelper.hasKey(config, "sleep")) {
            String message = JsonHelper.hasKey(config, "info") ? config.get("info").getAsString() : "";
            StringUtils2.join("Error Initializing Vungle. Please try again. ", message);
            // A "sleep" answer is reported as a failure even though the HTTP exchange itself
            // succeeded.
            delegate.onFailure(call, new ConfigException(3));
            return;
        }

        // fail when the config has no endpoints
        if (!JsonHelper.hasKey(config, "endpoints")) {
            delegate.onFailure(call, new ConfigException(3));
            return;
        }

        // The five endpoint entries are parsed through HttpUrl, so the strings stored below are
        // the canonical forms produced by HttpUrl.toString.
        JsonObject endpoints = (JsonObject) config.get("endpoints");
        HttpUrl newUrl = HttpUrl.parse(endpoints.get("new").getAsString());
        HttpUrl adsUrl = HttpUrl.parse(endpoints.get("ads").getAsString());
        HttpUrl will_play_ad = HttpUrl.parse(endpoints.get("will_play_ad").getAsString());
        HttpUrl report_ad = HttpUrl.parse(endpoints.get("report_ad").getAsString());
        HttpUrl ri = HttpUrl.parse(endpoints.get("ri").getAsString());

        SdkConfig.setNewEndpoint(SdkConfig.instance, newUrl.toString());
        SdkConfig.setAdsEndpoint(SdkConfig.instance, adsUrl.toString());
        SdkConfig.setWillPlayAdEndpoint(SdkConfig.instance, will_play_ad.toString());
        SdkConfig.setReportAdEndpoint(SdkConfig.instance, report_ad.toString());
        SdkConfig.setRiEndpoint(SdkConfig.instance, ri.toString());

        JsonObject willPlayAd = (JsonObject) config.get("will_play_ad");

        // This value is later used as a read timeout in milliseconds, so for example 3000 gives a
        // three-second limit.
        SdkConfig.setWillPlayAdTimeout(SdkConfig.instance, willPlayAd.get("request_timeout").getAsInt());
        SdkConfig.setWillPlayAdEnabled(SdkConfig.instance, willPlayAd.get("enabled").getAsBoolean());

        JsonObject viewability = (JsonObject) config.get("viewability");
        SdkConfig.setMoatEnabled(SdkConfig.instance, viewability.get("moat").getAsBoolean());

        // The delegate runs before the will-play-ad API is built below, so during this call it
        // cannot see an API created from this response.
        delegate.onResponse(call, response);
        if (SdkConfig.isWillPlayAdEnabled(SdkConfig.instance)) {

            // a separate client whose read timeout is the will_play_ad request timeout
            OkHttpClient.Builder builder = SdkConfig.baseClient.newBuilder();

            builder.readTimeout(SdkConfig.getWillPlayAdTimeout(SdkConfig.instance), TimeUnit.MILLISECONDS);
            OkHttpClient client = builder.build();

            // The API uses the same base URL and Gson conversion as other clients, and is stored
            // in SdkConfig for will-play-ad requests only.
            Retrofit retrofitApi = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(SdkConfig.baseUrl)
                    .build();

            AdServerApi api = retrofitApi.create(AdServerApi.class);
            SdkConfig.setWillPlayAdApi(SdkConfig.instance, api);
        }
        if (SdkConfig.shouldStartMoat()) {
            MoatOptions moatOptions = new
                    MoatOptions();

            moatOptions.disableAdIdCollection = true;
            moatOptions.disableLocationServices = true;
            moatOptions.loggingEnabled = true;

            // Ad-id collection and location services are switched off and logging is on. The
            // application context comes from SdkConfig's context reference, which must still hold
            // a context at this point.
            MoatAnalytics.getInstance().start(moatOptions,
                    (Application) ((Context) SdkConfig.getContextReference(SdkConfig.instance).get()).getApplicationContext());
        }
    }
}
