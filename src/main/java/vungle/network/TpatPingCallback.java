/*
 * A Retrofit callback for pinging a single URL. The URL is kept only for the failure message, and
 * successful responses are not examined.
 */
package vungle.network;

import okhttp3.ResponseBody;

import app.common.util.text.StringUtils2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TpatPingCallback implements Callback<ResponseBody> {

    public final String url;

    public TpatPingCallback(String url) {
        this.url = url;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        StringUtils2.builder("Failed to ping TPAT Url : ").append(url).toString();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    }
}
