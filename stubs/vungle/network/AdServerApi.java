// Stand-in for the ad SDK's Retrofit API of the ad server (not served): the calls the SDK makes.
package vungle.network;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface AdServerApi {
    @POST("config")
    Call<JsonObject> config(@Header("User-Agent") String ua, @Body JsonObject body);

    @GET
    Call<JsonObject> reportInstall(@Header("User-Agent") String ua, @Url String url,
                                   @QueryMap Map<String, String> query);
}
