package app.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One OkHttpClient is shared by every Retrofit instance. Each call to createRetrofit replaces the
 * static retrofit field.
 */
public class RetrofitClient {
    public static Retrofit retrofit;

    /**
     * The long read and write timeouts allow slow transfers of large bodies.
     */
    public static final OkHttpClient httpClient=new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(600,TimeUnit.SECONDS)
            .writeTimeout(650,TimeUnit.SECONDS).
                    build();
    public static Retrofit createRetrofit(String url){
        retrofit=new Retrofit.Builder().client(httpClient)
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }
}
