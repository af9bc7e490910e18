package vungle.network;

import android.text.TextUtils;

import d.B;
import d.C;
import d.G;
import d.I;
import d.N;
import d.P;

import app.common.util.text.StringUtils2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Keeps a retry deadline for each request path and answers locally until that deadline passes.
 */
public class RetryAfterInterceptor implements B {
    public final SdkConfig cache;

    public RetryAfterInterceptor(SdkConfig sdkConfig) {
        this.cache = sdkConfig;
    }

    @Override
    public N a(B.a_2 chain) throws IOException {
        I request = ((d.a.c.g) chain).f;
        String path = request.a_4.b();

        // The stored value is an absolute deadline in epoch milliseconds.
        Long time = (Long) SdkConfig.getRetryAfterMap(this.cache).get(path);
        if (time != null) {
            long current_time = System.currentTimeMillis();

            // toSeconds truncates: a deadline 1500 ms away gives 1 and one 900 ms away gives 0, so
            // the entry is dropped and the request goes out.
            long diffInSec = TimeUnit.MILLISECONDS.toSeconds(time - current_time);
            if (diffInSec > 0) {

                // still inside the retry window: answer locally without hitting the server
                N.a_2 responseBuilder = new
                        N.a_2();
                responseBuilder.a = request;
                String diffInSec_str = StringUtils2.concat("", diffInSec);
                responseBuilder.c = 500;
                responseBuilder.b_4 = G.HTTP_1_1;
                responseBuilder.d = "Server is busy";
                // The remaining whole seconds go back in Retry-After so callers can wait that
                // long.
                responseBuilder.f.a("Retry-After", diffInSec_str);
                responseBuilder.g = P.create(C.a("application/json; charset=utf-8"), "{\"Error\":\"Retry-After\"}");

                return responseBuilder.a();
            } else {
                SdkConfig.getRetryAfterMap(this.cache).remove(path);
            }
        }

        d.a.c.g realChain = (d.a.c.g) chain;

        // make the request
        N response = realChain.a(request,
                realChain.b_4,
                realChain.c,
                realChain.d);

        if (response != null) {
            int statusCode = response.c;
            // Only these four status codes record a deadline.
            if (statusCode == 429 || statusCode == 500 || statusCode == 502 || statusCode == 503) {

                String retry_after = response.f.a("Retry-After");
                if (!TextUtils.isEmpty(retry_after)) {
                    try {
                        // Non-numeric values are ignored, and zero or negative values are never
                        // stored.
                        long retry_seconds = Long.parseLong(retry_after);
                        if (retry_seconds > 0) {
                            // For example, "30" stores now + 30000.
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
