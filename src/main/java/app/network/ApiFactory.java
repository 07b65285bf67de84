/*
 * Creates an ApiService implementation for the given base URL.
 */
package app.network;

import com.quanotia.Api.ApiService;

public class ApiFactory {
      public static ApiService createApiService(String url){
      return RetrofitClient.createRetrofit(url).create(ApiService.class);
      }
}
