/*
 * An OkHttp interceptor that honours server Retry-After hints for each URL path. Deadlines are
 * kept as absolute epoch milliseconds in the SdkConfig retry map, keyed by encoded path. While a
 * deadline is still ahead, requests get a local 500 response instead of reaching the network.
 * After a real response with status 429, 500, 502 or 503 and a positive numeric Retry-After, a new
 * deadline is stored.
 */
package vungle.network;

import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.common.util.text.StringUtils2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class RetryAfterInterceptor implements Interceptor {
    public final SdkConfig cache;

    public RetryAfterInterceptor(SdkConfig sdkConfig) {
        this.cache = sdkConfig;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The key is the path alone, so requests to other hosts or with other queries but the same
        // path share one deadline.
        String path = request.url().encodedPath();

        Long time = (Long) SdkConfig.getRetryAfterMap(this.cache).get(path);
        if (time != null) {
            long current_time = System.currentTimeMillis();

            // toSeconds truncates. With 1500 ms left the result is 1 and the request is blocked.
            // With 999 ms left it is 0, the entry is removed and the request goes out.
            long diffInSec = TimeUnit.MILLISECONDS.toSeconds(time - current_time);
            if (diffInSec > 0) {

                // still inside the retry window: answer locally without hitting the server
                Response.Builder responseBuilder = new Response.Builder();
                responseBuilder.request(request);
                // The synthetic header carries the remaining whole seconds, for example "1".
                String diffInSec_str = StringUtils2.concat("", diffInSec);
                responseBuilder.code(500);
                responseBuilder.protocol(Protocol.HTTP_1_1);
                responseBuilder.message("Server is busy");
                responseBuilder.addHeader("Retry-After", diffInSec_str);
                responseBuilder.body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"Error\":\"Retry-After\"}"));

                return responseBuilder.build();
            } else {
                // Expired entries are only removed lazily, when the next request for that path
                // arrives.
                SdkConfig.getRetryAfterMap(this.cache).remove(path);
            }
        }

        // make the request
        Response response = chain.proceed(request);

        if (response != null) {
            int statusCode = response.code();
            if (statusCode == 429 || statusCode == 500 || statusCode == 502 || statusCode == 503) {

                String retry_after = response.headers().get("Retry-After");
                if (!TextUtils.isEmpty(retry_after)) {
                    try {
                        // Only the delta-seconds form is handled. An HTTP-date value throws
                        // NumberFormatException and no deadline is stored. For example, "30"
                        // received at time T stores T plus 30000.
                        long retry_seconds = Long.parseLong(retry_after);
                        if (retry_seconds > 0) {
                            Long value = retry_seconds * 1000 + System.currentTimeMillis();
                            SdkConfig.getRetryAfterMap(this.cache).put(path, value);
                        }
                    } catch (NumberFormatException ignore) {
                        // ignore
                    }
                }
            }
        }

        return response;
    }
}
