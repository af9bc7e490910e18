package vungle.network;

import common.data.json.util.JsonHelper;

import android.app.Application;
import android.content.Context;

import app.common.util.text.StringUtils2;

import b.g.d.w;

import app.ads.core.error.ConfigException;

import com.moat.analytics.mobile.vng.MoatAnalytics;
import com.moat.analytics.mobile.vng.MoatOptions;

import d.A;
import d.F;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Platform;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Forwards failures and non-2xx responses unchanged. For a successful config, it stores endpoints
 * and settings in SdkConfig before passing the response on.
 */
public final class ConfigResponseCallback implements Callback<w> {

    public final Callback delegate;

    public ConfigResponseCallback(Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFailure(Call<w> call, Throwable t) {
        delegate.onFailure(call, t);
    }

    @Override
    public void onResponse(Call<w> call, Response<w> response) {
        if (!response.isSuccessful()) {
            delegate.onResponse(call, response);
            return;
        }

        w config = response.body();
        String data =  "Config Response: " + config;
        // check if the endpoint wants us to sleep
        if (JsonHelper.hasKey(config, "sleep")) {
            // A sleep response fails initialization with the same ConfigException as a config with
            // no endpoints.
            String message = JsonHelper.hasKey(config, "info") ? config.a.get("info").g() : "";
            StringUtils2.join("Error Initializing Vungle. Please try again. ", message);
            delegate.onFailure(call, new ConfigException(3));
            return;
        }

        // fail when the config has no endpoints
        if (!JsonHelper.hasKey(config, "endpoints")) {
            delegate.onFailure(call, new ConfigException(3));
            return;
        }

        w endpoints = (w) config.a.get("endpoints");
        // Only the endpoints key is checked. The new, ads, will_play_ad, report_ad and ri entries
        // must all be present.
        A newUrl = A.c(endpoints.a.get("new").g());
        A adsUrl = A.c(endpoints.a.get("ads").g());
        A will_play_ad = A.c(endpoints.a.get("will_play_ad").g());
        A report_ad = A.c(endpoints.a.get("report_ad").g());
        A ri = A.c(endpoints.a.get("ri").g());

        // These are stored before the delegate is notified, so the delegate sees the new
        // endpoints.
        SdkConfig.setNewEndpoint(SdkConfig.instance, newUrl.j);
        SdkConfig.setAdsEndpoint(SdkConfig.instance, adsUrl.j);
        SdkConfig.setWillPlayAdEndpoint(SdkConfig.instance, will_play_ad.j);
        SdkConfig.setReportAdEndpoint(SdkConfig.instance, report_ad.j);
        SdkConfig.setRiEndpoint(SdkConfig.instance, ri.j);

        // The will_play_ad and viewability objects are also required.
        w willPlayAd = (w) config.a.get("will_play_ad");

        SdkConfig.setWillPlayAdTimeout(SdkConfig.instance, willPlayAd.a.get("request_timeout").c());
        SdkConfig.setWillPlayAdEnabled(SdkConfig.instance, willPlayAd.a.get("enabled").a());

        w viewability = (w) config.a.get("viewability");
        SdkConfig.setMoatEnabled(SdkConfig.instance, viewability.a.get("moat").a());

        // The delegate is notified before the will_play_ad API is built and before Moat starts.
        delegate.onResponse(call, response);
        if (SdkConfig.isWillPlayAdEnabled(SdkConfig.instance)) {

            // a separate client whose read timeout is the will_play_ad request timeout
            F.a_2 builder = SdkConfig.baseClient.c();

            // request_timeout is read as milliseconds.
            builder.a(SdkConfig.getWillPlayAdTimeout(SdkConfig.instance), TimeUnit.MILLISECONDS);
            F client = builder.a();

            Retrofit retrofitApi = new Retrofit.Builder(Platform.PLATFORM)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://api.vungle.com/")
                    .build();

            AdServerApi api = retrofitApi.create(AdServerApi.class);
            SdkConfig.setWillPlayAdApi(SdkConfig.instance, api);
        }
        if (SdkConfig.shouldStartMoat()) {
            MoatOptions moatOptions = new
                    MoatOptions();

            // Ad ID and location collection are turned off, and logging is turned on.
            moatOptions.disableAdIdCollection = true;
            moatOptions.disableLocationServices = true;
            moatOptions.loggingEnabled = true;

            // Moat gets the application context from the stored context reference.
            MoatAnalytics.getInstance().start(moatOptions,
                    (Application) ((Context) SdkConfig.getContextReference(SdkConfig.instance).get()).getApplicationContext());
        }
    }
}
