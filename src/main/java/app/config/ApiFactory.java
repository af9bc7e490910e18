/*
 * Holds process-wide Gson and OkHttpClient instances, each built on first use through
 * double-checked locking on the class.
 */
package app.config;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

public class ApiFactory {
    /**
     * volatile is what makes double-checked locking hold: a thread that skips the lock still sees
     * a fully built instance.
     */
    public static volatile OkHttpClient httpClient;
    public static volatile Gson gson;

    public static Gson getGson(){
        // The unlocked check avoids taking the lock once the instance exists. The second check,
        // inside the lock, stops two racing threads from both building one.
        if(gson == null){
            synchronized(ApiFactory.class){
                if(gson == null){
                    gson = new Gson();
                }
            }
        }
        return gson;
    }

    /**
     * Same lazy, locked creation; the builder gets no settings before the client is built.
     */
    public static OkHttpClient getHttpClient(){
        if(httpClient == null){
            synchronized(ApiFactory.class){
                if(httpClient == null){
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    httpClient = builder.build();
                }
            }
        }
        return httpClient;
    }

}
