/*
 * Starts the ad SDK through AdController.init against AdServer, a local HTTP server, and checks
 * what the config response leaves behind. That covers stored placements and settings, scheduled
 * jobs, the install report flag and the error codes passed to the init error listener. Each test
 * waits on SdkCore.loading and idles the main looper so posted callbacks run. setUp clears the
 * SDK's preferences and the server's state so tests do not see each other's results.
 */
package app.ads.core;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import app.ads.AdController;
import app.ads.core.download.DirectDownloadManager;
import app.ads.core.error.ConfigException;
import app.ads.core.jobs.JobInfo;
import app.ads.core.model.ConfigSetting;
import app.ads.core.model.Placement;
import b.j.a.p;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.moat.analytics.mobile.vng.MoatAnalytics;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Response;
import server.AdServer;
import vungle.network.ConfigResponseCallback;
import vungle.network.SdkConfig;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad SDK's config flow from the app's start, against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCallbackTest {
    /**
     * Codes from the ConfigException each init error carries, in order of arrival.
     */
    private final List<Integer> errors = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdServer.start();
        // let the app's own start finish (its install report too) before counting; an answer
        // posted to an earlier test's looper never comes, so the wait is short
        await(() -> !SdkCore.loading.get() && (!SdkCore.initialized || reported()), 2000);
        // Forced to false in case the wait above gave up while a start was still marked as
        // running.
        SdkCore.loading.set(false);
        AdServer.reset();
        // Clears the "reported" flag among other values, so each test starts as a fresh install.
        prefs().edit().clear().commit();
        // Needs the InitCallback that AdController.prepare() created. The cast assumes every init
        // error is a ConfigException; any other error would throw inside the listener.
        AdController.setInitErrorListener(e -> errors.add(((ConfigException) e).code));
    }

    @After
    public void tearDown() {
        AdServer.reset();
        // Drops any Retry-After window one test opened, which would otherwise answer the next
        // test's config request locally.
        SdkConfig.getRetryAfterMap(SdkConfig.instance).clear();
    }

    @Test
    public void startStoresTheConfigAndSchedulesTheJobs() {
        DirectDownloadManager.instance.serviceConfig = null;
        // Emptied so the checks below count only what this start sends.
        p.requests.clear();
        startAndWait();

        assertEquals(new ArrayList<Integer>(), errors);
        // The install report URL comes from the served config, whose base address the server fills
        // in.
        assertEquals(AdServer.baseUrl() + "new", SdkConfig.instance.reportInstallUrl);
        List<String> placements = new ArrayList<>();
        for (Placement placement : SdkCore.instance.sessionHolder.loadPlacements()) {
            placements.add(placement.placementId + ":" + placement.incentivized);
        }
        assertEquals(Arrays.asList("YOUR_PLACEMENT_ID:true", "BANNER_PLACEMENT_ID:false"), placements);
        ConfigSetting gdpr = SdkCore.instance.sessionHolder.load("consentIsImportantToVungle", ConfigSetting.class);
        assertEquals("Personalised ads", gdpr.values.get("consent_title"));
        assertEquals("true", gdpr.values.get("is_country_data_protected"));
        assertEquals("unknown", gdpr.values.get("consent_status"));
        assertEquals("true", SdkCore.instance.sessionHolder.load("configSettings", ConfigSetting.class)
                .values.get("isReportIncentivizedEnabled"));
        // 3600000 ms is one hour.
        assertEquals(3600000L, job(SdkCore.CONFIG_JOB).delay);
        // job() throws when no job has the tag, so these bare calls check that each job is
        // scheduled.
        job("RefreshJob");
        job("PlacementJob:YOUR_PLACEMENT_ID:incentivized");
        job("SyncJob");
        assertTrue(SdkCore.instance.requests.containsKey(AdController.PLACEMENT_ID));
        assertSame(app, MoatAnalytics.getInstance().application);
        // apk_direct_download: the download service gets its two configuration requests in order
        assertEquals(2, p.requests.size());
        assertEquals(321, p.requests.get(0).getInt("com.tonyodev.fetch.action_type"));
        assertEquals(320, p.requests.get(1).getInt("com.tonyodev.fetch.action_type"));
        assertEquals(5, p.concurrentLimit);
    }

    @Test
    public void installIsReportedOnceAndAFailedReportLeavesTheFlagUnset() {
        // /new answers 500; the third argument is the Retry-After value, 0 here, which the 503
        // case below sets to 30.
        AdServer.setError("/new", 500, 0);
        startAndWait();
        await(() -> AdServer.requests("/new") == 1);
        // The condition is never true, so this only idles the looper for the full 300 ms, giving a
        // late flag write time to land before the check.
        await(() -> false, 300);
        assertFalse(reported());

        AdServer.reset();
        // With the server answering normally again, this start reports the install and sets the
        // flag.
        startAndWait();
        await(this::reported);
        startAndWait();
        // Still one /new request, so the start after the flag was set sent none.
        assertEquals(1, AdServer.requests("/new"));
        assertTrue(reported());
    }

    @Test
    public void sleepOrNoEndpointsFailWithCode2AndNoPlacementsWithCode0() throws Exception {
        // The config file holds ${base} where the server's address goes. Replacing it points every
        // endpoint in the config at AdServer.
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/server/ad_config.json")), "UTF-8").replace("${base}", AdServer.baseUrl()))
                .getAsJsonObject();
        // Feeds responses straight into the SDK's response callback, skipping the network. The
        // controller's init listener receives the errors.
        ConfigResponseCallback callback = new ConfigResponseCallback(
                new ConfigCallback(SdkCore.instance, AdController.getInstance().initCallback));
        // deepCopy keeps each variant's change to itself, so each case differs from the stored
        // config in one field only.
        JsonObject sleep = config.deepCopy();
        sleep.addProperty("sleep", 60);
        callback.onResponse(null, Response.success(sleep));
        JsonObject noEndpoints = config.deepCopy();
        noEndpoints.remove("endpoints");
        callback.onResponse(null, Response.success(noEndpoints));
        JsonObject noPlacements = config.deepCopy();
        noPlacements.add("placements", new JsonArray());
        callback.onResponse(null, Response.success(noPlacements));

        // One code per response, in the order the responses were fed.
        assertEquals(Arrays.asList(2, 2, 0), errors);
    }

    @Test
    public void anErrorWithRetryAfterGivesCode14AndReschedulesTheConfig() throws Exception {
        AdServer.setError("/config", 503, 30);
        startAndWait();

        assertEquals(Arrays.asList(14), errors);
        // The 30-second Retry-After becomes a 30000 ms delay before the next config job.
        assertEquals(30000L, job(SdkCore.CONFIG_JOB).delay);
        // within the window the request is answered locally
        Response<JsonObject> local = SdkConfig.api.config(SdkConfig.clientHeader, new JsonObject()).execute();
        assertEquals(500, local.code());
        long left = Long.parseLong(local.headers().get("Retry-After"));
        assertTrue(left > 0 && left <= 30);
        assertEquals(1, AdServer.requests("/config"));
    }

    private JobInfo job(String tag) {
        // Searches the scheduler's list of scheduled jobs; the first job with the tag wins.
        for (JobInfo job : SdkCore.getScheduler(SdkCore.instance).scheduled) {
            if (job.tag.equals(tag)) {
                return job;
            }
        }
        throw new AssertionError("not scheduled: " + tag);
    }

    private android.content.SharedPreferences prefs() {
        // The SDK's own preferences file, where the install report flag lives.
        return app.getSharedPreferences("com.vungle.sdk", Context.MODE_PRIVATE);
    }

    private boolean reported() {
        return prefs().getBoolean("reported", false);
    }

    private void startAndWait() {
        AdController.getInstance().init(app);
        await(() -> !SdkCore.loading.get());
    }

    private static void await(BooleanSupplier done) {
        await(done, 10000);
    }

    private static void await(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        // Checks the condition, runs whatever is posted to the main looper, then sleeps 10 ms,
        // until the condition holds or the time is up. A timeout does not fail here; the asserts
        // that follow do.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs work posted after the final check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
