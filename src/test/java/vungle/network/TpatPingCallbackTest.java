/*
 * Passes only if neither callback method throws, given a null call, an empty successful body or a
 * refused-connection error.
 */
package vungle.network;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Response;

import java.io.IOException;

public class TpatPingCallbackTest {

    @Test
    public void aPingsAnswerOrFailureIsTakenWithoutThrowing() {
        TpatPingCallback callback = new TpatPingCallback("http://localhost/tpat");
        callback.onResponse(null, Response.success(ResponseBody.create(MediaType.parse("text/plain"), "")));
        callback.onFailure(null, new IOException("refused"));
    }
}
