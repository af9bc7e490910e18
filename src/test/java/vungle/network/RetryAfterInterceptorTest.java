/*
 * Pins down the retry-after gate by its effect on a local server: a busy status carrying a
 * Retry-After records a deadline under the request's path in the shared config, and until it
 * passes, later calls get a locally built 500 whose Retry-After holds the seconds left, while the
 * server's count stays at one.
 */
package vungle.network;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.AdServer;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RetryAfterInterceptorTest {
    /**
     * JUnit builds a new instance for each test, so each test starts with its own config and an
     * empty deadline map.
     */
    private final SdkConfig config = new SdkConfig();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new RetryAfterInterceptor(config)).build();

    @Before
    public void setUp() {
        AdServer.start();
        // Reset on both sides so the request counts asserted below begin at zero.
        AdServer.reset();
    }

    @After
    public void tearDown() {
        AdServer.reset();
    }

    @Test
    public void busyAnswersWithRetryAfterAreAnsweredLocallyUntilTheDeadline() throws IOException {
        for (int status : new int[]{429, 500, 502, 503}) {
            String path = "/busy" + status;
            AdServer.setError(path, status, 30);
            assertEquals(status, call(path).code());
            Response local = call(path);
            assertEquals(500, local.code());
            // Whole seconds left: above 0 because the deadline was just set, and at most the 30
            // the server asked for.
            long left = Long.parseLong(local.header("Retry-After"));
            assertTrue(left > 0 && left <= 30);
            assertEquals(1, AdServer.requests(path));
        }
        // less than a second left: the request goes out again
        config.retryAfterMap.put("/busy503", System.currentTimeMillis() + 900);
        assertEquals(503, call("/busy503").code());
        assertEquals(2, AdServer.requests("/busy503"));
    }

    @Test
    public void otherStatusesOrNoRetryAfterRecordNoDeadline() throws IOException {
        AdServer.setError("/gone", 404, 30);
        AdServer.setError("/busy", 503, 0);
        call("/gone");
        call("/busy");
        assertTrue(config.retryAfterMap.isEmpty());
    }

    private Response call(String path) throws IOException {
        Response response = client.newCall(new Request.Builder()
                .url(AdServer.baseUrl() + path.substring(1)).build()).execute();
        response.close();
        return response;
    }
}
