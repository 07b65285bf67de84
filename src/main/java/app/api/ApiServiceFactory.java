/*
 * Builds an Appservice implementation for a given root URL by having RetrofitClient create a
 * Retrofit instance and asking it for the interface.
 */
package app.api;

import just.caller.imagey_app.Api.Appservice;

public class ApiServiceFactory {

    public static Appservice getService(String baseUrl) {
        return RetrofitClient.createRetrofit(baseUrl)
                .create(Appservice.class);
    }
}
