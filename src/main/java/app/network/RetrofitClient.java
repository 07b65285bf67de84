/*
 * Builds Retrofit instances that share one OkHttpClient with long timeouts and convert bodies with
 * Gson.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Each createRetrofit call replaces this field with the newest instance.
     */
    public static Retrofit retrofit;

    /**
     * Shared by every instance so they reuse one OkHttp connection pool; connect allows 1 minute,
     * read 600 s, write 650 s.
     */
    public static final OkHttpClient httpClient=new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(600,TimeUnit.SECONDS)
            .writeTimeout(650,TimeUnit.SECONDS).
                    build();
    public static Retrofit createRetrofit(String url){
        retrofit=new Retrofit.Builder().client(httpClient)
                // Callbacks on the main thread, as Retrofit does on a device, also on a JVM host.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }
}
