/*
 * Completes the install report. Only a successful HTTP reply sets the "reported" preference that
 * ConfigCallback checks.
 */
package app.ads.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("WeakerAccess")
public class ReportedFlagCallback implements Callback<JsonObject> {

    public final ConfigCallback owner;

    public ReportedFlagCallback(ConfigCallback configCallback) {
        this.owner = configCallback;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // A failed call or error status leaves the flag false, so the next successful config reply
        // sends the report again.
        if (response.isSuccessful()) {
            SharedPreferences.Editor editor = SdkCore.getContext(owner.sdk)
                    .getSharedPreferences("com.vungle.sdk", Context.MODE_PRIVATE).edit();
            editor.putBoolean("reported", true);
            editor.apply();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
    }
}
