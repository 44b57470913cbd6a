/*
 * Retrofit interface for logging into another account and switching the active user. Each method
 * posts form-encoded fields and returns the reply body as a String for the caller to parse.
 */
package com.Util.Model.Service;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DrawerClasssService {

    @FormUrlEncoded
    @POST("/lms_api/users/login")
    Call<String> getOtheraccount(@Field("securityKey")  String securityKey,
                        @Field("device_token_app")  String token,
                        @Field("language")  String language,
                        @Field("username") String username,@Field("password") String password,
                        @Field("user_type_app") String user_type_app);

    /**
     * Posts to the same login path as getOtheraccount with the same fields plus
     * "login_access_by_google", so the two requests differ only by that extra field.
     */
    @FormUrlEncoded
    @POST("/lms_api/users/login")
    Call<String> getOtheraccount_google(@Field("securityKey")  String securityKey,
                                 @Field("device_token_app")  String token,
                                 @Field("language")  String language,
                                 @Field("username") String username, @Field("password") String password,
                                 @Field("user_type_app") String user_type_app,
                                 @Field("login_access_by_google") String metadata);

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path. The
     * two login paths above start with "/" and resolve from the host root, so a base URL that
     * includes a path segment sends them under different prefixes.
     */
    @FormUrlEncoded
    @POST("lms_api/users/switch_user")
    Call<String> getSwitchaccount(@Field("securityKey") String securityKey,
                         @Field("authentication_token")  String authentication_token,
                         @Field("language") String language,
                         @Field("device_token_app")  String device_token,
                         @Field("CurrentAuthToken") String CurrentAuthToken,
                         @Field("user_type_app") String user_type_app);


}
