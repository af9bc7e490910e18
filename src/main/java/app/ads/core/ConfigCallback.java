/*
 * Handles the reply to the config request and turns it into SDK state. A failed call, null reply
 * or error status clears the shared SdkCore.loading flag and reports a ConfigException code to the
 * listener; if the server gives a retry interval, the job is rescheduled first. A successful reply
 * reports the install once, replaces the cached and stored placements, and updates the consent,
 * direct-download, incentivized-report and IMEI settings. It then sets SdkCore.initialized,
 * requests the controller's placement, clears loading and schedules the refresh, per-placement and
 * sync jobs.
 */
package app.ads.core;

import android.content.Context;
import android.text.TextUtils;

import app.ads.AdController;
import app.ads.core.download.DirectDownloadManager;
import app.ads.core.error.ConfigException;
import app.ads.core.jobs.JobInfo;
import app.ads.core.jobs.JobRequests;
import app.ads.core.jobs.PlacementJob;
import app.ads.core.jobs.RefreshJob;
import app.ads.core.jobs.SyncJob;
import app.ads.core.model.ConfigSetting;
import app.ads.core.model.Placement;
import app.util.JsonHelper;
import vungle.network.DownloadServiceConfig;
import vungle.network.SdkConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

@SuppressWarnings("WeakerAccess")
public class ConfigCallback implements Callback<JsonObject> {
    /**
     * On the success path this is cast to AdController.InitCallback to reach its controller's load
     * callback, so it must be of that type there.
     */
    public final InitCallback listener;
    public final SdkCore sdk;

    public ConfigCallback(SdkCore sdk, InitCallback listener) {
        this.sdk = sdk;
        this.listener = listener;
    }

    /**
     * Any failed call marks the SDK uninitialized and clears loading. An HttpException gets code 3
     * before the code 2 that every failure here reports.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Server config call failed, sdk init is unsuccessful.
        SdkCore.initialized = false;
        SdkCore.loading.set(false);

        if (t instanceof HttpException) {
            // Error status returned by the server
            listener.onError(new ConfigException(3));
        }

        listener.onError(new ConfigException(2));
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // A null reply is reported with the same code 2 as a failed call.
        if (response == null) {
            listener.onError(new ConfigException(2));
            SdkCore.loading.set(false);
            return;
        }

        if (!response.isSuccessful()) {
            // Schedule the config job again if the server specifies a retry interval.
            final long interval = SdkConfig.parseRetryAfter(response);
            if (interval > 0) {
                // Retry after specified interval based on server response.
                JobInfo jobInfo = JobRequests.create(SdkCore.getJobKey(SdkCore.instance));
                jobInfo.delay = interval;
                SdkCore.getScheduler(sdk).schedule(jobInfo);
                listener.onError(new ConfigException(14));
                SdkCore.loading.set(false);
                return;
            }

            // No need to retry.
            listener.onError(new ConfigException(3));

            SdkCore.loading.set(false);
            return;
        }

        // Report the install once
        if (!SdkCore.getContext(sdk).getSharedPreferences("com.vungle.sdk",
                Context.MODE_PRIVATE).getBoolean("reported", false)) {
            if (SdkConfig.instance.reportInstallUrl == null) {
                throw new IllegalStateException("API Client not configured yet! Must call /config first.");
            }
            HashMap<String, String> query = new HashMap<>(2);
            query.put("app_id", SdkConfig.instance.appBody.get("id").getAsString());
            query.put("ifa", SdkConfig.instance.getAdvertisingId());
            SdkConfig client = SdkConfig.instance;
            SdkConfig.api.reportInstall(SdkConfig.clientHeader, client.reportInstallUrl, query)
                    .enqueue(new ReportedFlagCallback(ConfigCallback.this));
        }
        // An empty placements array gives code 0 and returns before the caches are cleared, so the
        // earlier placements stay cached and stored.
        JsonObject body = response.body();
        JsonArray placementsArray = (JsonArray) body.get("placements");
        // Check for empty placements json.
        if (placementsArray.size() == 0) {
            listener.onError(new ConfigException(0));
            SdkCore.loading.set(false);
            return;
        }

        // Both caches are emptied before the new placements are built. The list keeps the server's
        // order, which SessionHolder uses to number the stored records from 0.
        SdkCore.getPlacementCache(sdk).clear();
        SdkCore.getAdCache(sdk).clear();
        List<Placement> placementList = new ArrayList<>();
        for (JsonElement asset : placementsArray) {
            final Placement presentation = new Placement(asset.getAsJsonObject());
            placementList.add(presentation);
        }
        // Persist placements in the db.
        SdkCore.instance.sessionHolder.savePlacements(placementList);

        // GDPR
        if (body.has("gdpr")) {
            // An existing consent record keeps its status, source and timestamp; only the display
            // fields below are overwritten. Only a first-time record gets the defaults.
            ConfigSetting gdpr = SdkCore.instance.sessionHolder.load("consentIsImportantToVungle", ConfigSetting.class);
            if (gdpr == null) {
                gdpr = new ConfigSetting("consentIsImportantToVungle");
                gdpr.put("consent_status", "unknown");
                gdpr.put("consent_source", "no_interaction");
                gdpr.put("timestamp", Long.valueOf(0L));
            }

            JsonObject value = (JsonObject) body.get("gdpr");

            // A missing key gives false or an empty string, and the empty strings then fall back
            // to the built-in texts below.
            boolean isCountryDataProtected =
                    JsonHelper.hasKey(value, "is_country_data_protected") && value.get("is_country_data_protected").getAsBoolean();
            String consentTitle =
                    JsonHelper.hasKey(value, "consent_title") ? value.get("consent_title").getAsString()
                            : "";
            String consentMessage =
                    JsonHelper.hasKey(value, "consent_message") ? value.get("consent_message").getAsString()
                            : "";
            String consentMessageVersion = JsonHelper.hasKey(value, "consent_message_version")
                    ? value.get("consent_message_version").getAsString() : "";
            String buttonAccept =
                    JsonHelper.hasKey(value, "button_accept") ? value.get("button_accept").getAsString()
                            : "";
            String buttonDeny =
                    JsonHelper.hasKey(value, "button_deny") ? value.get("button_deny").getAsString() : "";

            gdpr.put("is_country_data_protected", Boolean.valueOf(isCountryDataProtected));
            gdpr.put("consent_title",
                    TextUtils.isEmpty(consentTitle) ? "Targeted Ads" : consentTitle);
            gdpr.put("consent_message",
                    TextUtils.isEmpty(consentMessage)
                            ? "To receive more relevant ad content based on your interactions with our ads, click \"I Consent\" below. Either way, you will see the same amount of ads."
                            : consentMessage);
            // The version is written only when the stored source is not "publisher" in any letter
            // case. A new record has source "no_interaction", so it always gets the server value,
            // or "" if none.
            if (!"publisher".equalsIgnoreCase(gdpr.values.get("consent_source"))) {
                gdpr.put("consent_message_version",
                        TextUtils.isEmpty(consentMessageVersion) ? "" : consentMessageVersion);
            }
            gdpr.put("button_accept",
                    TextUtils.isEmpty(buttonAccept) ? "I Consent" : buttonAccept);
            gdpr.put("button_deny",
                    TextUtils.isEmpty(buttonDeny) ? "I Do Not Consent" : buttonDeny);
            SdkCore.instance.sessionHolder.save(gdpr);
        }

        // Nothing changes unless the object has "enabled". When it does, enabledFlag becomes 1 or
        // 0. When it is true, the manager is bound through a weak reference to the context, so it
        // does not hold the context alive, and its service config is built only if none exists
        // yet.
        boolean apkDirectEnabled = false;
        if (body.has("apk_direct_download") && ((JsonObject) body.get(
                "apk_direct_download")).has("enabled")) {
            apkDirectEnabled = ((JsonObject) body.get("apk_direct_download"))
                    .get("enabled").getAsBoolean();
            if (apkDirectEnabled) {
                Context context = SdkCore.getContext(sdk);
                DirectDownloadManager.instance.contextRef = new WeakReference<>(context);
                DirectDownloadManager.instance.bind();
                DirectDownloadManager manager = DirectDownloadManager.instance;
                if (manager.serviceConfig == null) {
                    manager.serviceConfig = new DownloadServiceConfig(DirectDownloadManager.getServiceSettings());
                }
            }
            DirectDownloadManager.instance.enabledFlag = apkDirectEnabled ? 1 : 0;
        }

        boolean isReportIncentivizedEnabled = false;
        if (body.has("ri")) {
            ConfigSetting configSettings = SdkCore.instance.sessionHolder.load("configSettings", ConfigSetting.class);
            if (null == configSettings) {
                configSettings = new ConfigSetting("configSettings");
            }
            // The flag is merged into the stored "configSettings" record, so other values in that
            // record survive.
            isReportIncentivizedEnabled = ((JsonObject) body.get("ri")).get("enabled").getAsBoolean();
            configSettings.put("isReportIncentivizedEnabled", Boolean.valueOf(isReportIncentivizedEnabled));
            SdkCore.instance.sessionHolder.save(configSettings);
        }

        // This defaults to false and is set on every successful reply, so a reply without the key
        // turns off an earlier true.
        boolean shouldTransmitImei = false;
        if (body.has("attribution_reporting")) {
            JsonObject ar = (JsonObject) body.get("attribution_reporting");
            if (ar.has("should_transmit_imei")) {
                shouldTransmitImei = ar.get("should_transmit_imei").getAsBoolean();
            }
        }
        SdkCore.setTransmitImei(sdk, shouldTransmitImei);

        // Schedule the refresh job
        long refreshTime = 0;
        // Without a "config" object, no refresh is scheduled. Otherwise refresh_time becomes the
        // delay of the same kind of keyed job the retry path schedules.
        if (body.has("config")) {
            refreshTime =
                    ((JsonObject) body.get("config")).get("refresh_time").getAsLong();
            JobInfo jobInfo = JobRequests.create(SdkCore.getJobKey(sdk));
            jobInfo.delay = refreshTime;
            SdkCore.getScheduler(sdk).schedule(jobInfo);
        }

        // Everything is loaded now
        SdkCore.initialized = true;
        SdkCore.requestPlacement(AdController.PLACEMENT_ID, ((AdController.InitCallback) this.listener).controller.loadCallback);

        // Reset loading for boot up flows
        SdkCore.loading.set(false);

        // Placements are read back from the store just written, not from placementList. Each
        // incentivized one gets its own PlacementJob, between the RefreshJob and the SyncJob.
        Collection<Placement> delete = sdk.sessionHolder.loadPlacements();
        SdkCore.getScheduler(sdk).schedule(RefreshJob.create());
        for (Placement placement : delete) {
            if (placement.incentivized) {
                SdkCore.getScheduler(sdk).schedule(PlacementJob.create(placement.placementId, true));
            }
        }
        SdkCore.getScheduler(sdk).schedule(SyncJob.create());
    }
}
