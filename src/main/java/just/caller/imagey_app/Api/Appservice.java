/*
 * Retrofit interface whose calls carry no path in @GET or @POST, so the caller passes the full
 * address through @Url each time; both replies are parsed into ApiResponse.
 */
package just.caller.imagey_app.Api;

import app.api.ApiConfig;
import network.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The feedback service: the list of subjects and the feedback form.
 */
public interface Appservice {

    @GET()
    Call<ApiResponse> getallsubjects(@Url String url);

    /**
     * Subject and message go in a form-encoded body, under the field names held in ApiConfig's key
     * constants.
     */
    @FormUrlEncoded
    @POST()
    Call<ApiResponse> adduserfeedback(@Url String url, @Field(ApiConfig.SUBJECT_ID_KEY) String subject,
                                      @Field(ApiConfig.USER_MESSAGE_KEY) String message);
}
