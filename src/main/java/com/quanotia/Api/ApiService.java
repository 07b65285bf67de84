/*
 * Declares the Retrofit endpoints the app calls, with every method taking its full endpoint
 * address through @Url, so the caller chooses the path on each call instead of relying on a fixed
 * base path. Retrofit turns each method into a Call that the caller runs with execute or enqueue.
 * The response is converted into the named model type, or left as a raw ResponseBody for the
 * upload methods. Multipart methods send named text parts as RequestBody plus file parts the
 * caller builds, while form methods send url-encoded fields.
 */
package com.quanotia.Api;

import app.template.model.PagedResponse;
import app.video.model.CategoryResponse;
import app.video.model.VideoListResponse;
import app.video.task.ClipsResponse;
import app.video.task.FaceCategoryResponse;
import app.video.task.FaceResponse;
import app.video.task.FeedResponse;
import app.video.task.FrameResponse;
import app.video.task.MusicResponse;
import app.video.task.StickerResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    @GET()
    Call<PagedResponse> getTemplateData(@Url String url);

    /**
     * Sends the template id as a text part and one image part, with both credential values sent as
     * request headers rather than as body parts.
     */
    @Multipart
    @POST()
    Call<FaceResponse> getSFace_Category(@Url String url, @Part("template_id") RequestBody category, @Part MultipartBody.Part image,
                                         @Header("Authorization") String auth, @Header("token") String token);

    /**
     * Overload of the method above that fetches with GET and sends only the two headers, returning
     * the category list type instead of the face result.
     */
    @GET()
    Call<FaceCategoryResponse> getSFace_Category(@Url String url, @Header("Authorization") String auth, @Header("token") String token);

    /**
     * Same as the one-argument getTemplateData but adds a page query parameter, so page "2" makes
     * Retrofit request url?page=2.
     */
    @GET()
    Call<PagedResponse> getTemplateData(@Url String url, @Query("page") String query);

    /**
     * The language key travels as a url-encoded form field named language.
     */
    @FormUrlEncoded
    @POST()
    Call<CategoryResponse> getAllCategory(@Url String url, @Field("language") String LanguageStatusKey);

    /**
     * The two file parts carry no name in their annotations, so each MultipartBody.Part must
     * already hold its own form-data name when built.
     */
    @Multipart
    @POST()
    Call<ResponseBody> uploadVideo(@Url String url, @Part("title") RequestBody title,
                                   @Part("media_type") RequestBody media_type, @Part MultipartBody.Part filePart, @Part MultipartBody.Part filePart1);

    @Multipart
    @POST()
    Call<ResponseBody> uploadImage(@Url String url, @Part("title") RequestBody title,
                                   @Part("media_type") RequestBody media_type, @Part MultipartBody.Part files);

    @GET()
    Call<FeedResponse> getFeedDATA(@Url String url);

    @GET()
    Call<ClipsResponse> getClipsDATA(@Url String url);

    @GET()
    Call<StickerResponse> getStikers(@Url String url);

    @GET()
    Call<FrameResponse> getFrameData(@Url String url);


    // Upload clips
    @Multipart
    @POST()
    Call<ResponseBody> uploadClips(@Url String url, @Part("title") RequestBody title, @Part MultipartBody.Part file, @Part MultipartBody.Part thumbnail);


    // Upload music
    @Multipart
    @POST()
    Call<ResponseBody> uploadMusic(@Url String url, @Part("title") RequestBody title, @Part("duration") RequestBody duration, @Part MultipartBody.Part file);


    // Search music list
    @FormUrlEncoded
    @POST()
    Call<MusicResponse> getMusicList(@Url String url, @Field("search_word") String title);


    // Videos of a category, paged
    @FormUrlEncoded
    @POST()
    Call<VideoListResponse> getCatVideo(@Url String url,
                                        @Field("category") String cat_id, @Field("page") String page);

}
