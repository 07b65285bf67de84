/*
 * Creates Retrofit instances that all share one OkHttpClient with long timeouts, deliver callbacks
 * through a main-looper Handler, and convert bodies with Gson. Each createRetrofit call builds a
 * new Retrofit, but the shared client and its connection pool are reused.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    // Not added to httpClient.
    public static HttpLoggingInterceptor loggingInterceptor =
            new HttpLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.BODY);

    /**
     * Shared by every Retrofit built here: a connect attempt gives up after 60 s, while a read may
     * wait 600 s and a write 650 s.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(600, TimeUnit.SECONDS)
            .writeTimeout(650, TimeUnit.SECONDS)
            .build();

    /**
     * Retrofit's builder throws IllegalArgumentException on a malformed baseUrl, so a bad root
     * fails here and not at request time.
     */
    public static Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .client(httpClient)
                // Callbacks on the main thread, as Retrofit does on a device, also on a JVM host.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
