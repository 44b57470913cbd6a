/*
 * Declares the Retrofit calls for user management as form-encoded POSTs to paths under /lms_api,
 * resolved against the base URL the Client instance was built with. Each @Field name is the form
 * key the server sees, and every call takes the securityKey from its caller. Several methods share
 * /lms_api/users/user_manage and differ only in which filter key they send beside page. Return
 * types decide parsing: model types go through the converter, ResponseBody is the raw body, and
 * Call<String> needs a converter able to produce a String.
 */
package com.fenvolin.usermanagement.service;

import com.fenvolin.usermanagement.model.UserClasses;
import com.fenvolin.usermanagement.model.UserResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface UserMangeService {
    /**
     * The customer id is sent under customer_id even though the parameter is named key.
     */
    @FormUrlEncoded
    @POST("/lms_api/users/customer_groups")
    Call<APIListResponseuser<UserClasses>> getGroupList(@Field("securityKey") String securityKey,
                                                       @Field("customer_id") String key
    );

    /**
     * The fragment calls this with an empty status, so only the page number changes between
     * requests.
     */
    @FormUrlEncoded
    @POST("/lms_api/users/user_manage")
    Call<UserResponse> getUserList(@Field("securityKey") String securityKey,
                                   @Field("language") String language,
                                   @Field("loginUserID") String key,
                                   @Field("page") int page,
                                   @Field("status") String status
    );

    /**
     * Returns the raw body, which the caller must close after reading, unlike the String variant
     * below that hits the same path.
     */
    @FormUrlEncoded
    @POST("/lms_api/users/user_edit")
    Call<ResponseBody> getUserDeatils(@Field("securityKey") String securityKey,
                                      @Field("edit_userid") String edit_id,
                                      @Field("loginUserID") String key);
    @FormUrlEncoded
    @POST("/lms_api/users/user_edit")
    Call<String> getUserDeatilsStringFOrTest(@Field("securityKey") String securityKey,
                                      @Field("edit_userid") String edit_id,
                                      @Field("loginUserID") String key);

    @FormUrlEncoded
    @POST("/lms_api/users/edit_save")
    Call<String> saveUserEdit  (@Field("securityKey") String securityKey,
                               @Field("id") String id,
                               @Field("USR_CUS_Rid") String USR_CUS_Rid,
                               @Field("group_id") String group_id,
                               @Field("competences") String competences,
                               @Field("t_type") String t_type,
                               @Field("start") String start,
                               @Field("end") String end,
                               @Field("USR_FirstName") String USR_FirstName,
                               @Field("USR_LastName") String USR_LastName,
                               @Field("USR_Email") String USR_Email,
                               @Field("USR_Birthday") String USR_Birthday,
                               @Field("USR_PersonalCodeNumber") String USR_PersonalCodeNumber,
                               @Field("USR_Gender") String USR_Gender,
                               @Field("USR_StreetAddress") String USR_StreetAddress,
                               @Field("USR_ZipCode") String USR_ZipCode,
                               @Field("contact_number") String contact_number,
                               @Field("USR_City") String USR_City,
                               @Field("USR_Country") String USR_Country,

                               @Field("p_status") String p_status,
                               @Field("auth_stats") String auth_stats,
                               @Field("contact_popup") String contact_popup,
                               @Field("cla_class_id") String cla_class_id,
                               @Field("usertype_id") String usertype_id,
                               @Field("google_fa_status") String google_fa_status,
                               @Field("google_login_status") String google_login_status,
                               @Field("customertype_id") String customertype_id,
                               @Field("picturediary_mail") String picturediary_mail,
                               @Field("news_mail") String news_mail,
                               @Field("language_web") String language_web,
                               @Field("protection_level") String protection_level,
                               @Field("family") String family
    );

    /**
     * Unlike the user calls, this one also sends an authentication token, and it posts to the
     * retrivals path rather than users.
     */
    @FormUrlEncoded
    @POST("/lms_api/retrivals/get_todaysinfo")
    Call<String> getTodaysInformationWhole(@Field("securityKey") String security,
                                         @Field("authentication_token") String auth_token,
                                         @Field("language") String language,
                                         @Field("student_id") String student_id,
                                         @Field("date") String date,
                                         @Field("loginUserID") String loginUserID,
                                         @Field("sick_date") String sick_date,
                                         @Field("note_date") String note_date
    );
    /**
     * Here the filter comes before page in the parameter list, the reverse of getUserList; only
     * the form keys reach the server, but callers must follow this order.
     */
    @FormUrlEncoded
    @POST("/lms_api/users/user_manage")
    Call<UserResponse> getUserListFilter_status(@Field("securityKey") String securityKey,
                                   @Field("language") String language,
                                   @Field("loginUserID") String key,
                                   @Field("status") String status,
                                   @Field("page") int page
    );

    /**
     * Sends the filter under role, the only thing that sets it apart from the other user_manage
     * calls.
     */
    @FormUrlEncoded
    @POST("/lms_api/users/user_manage")
    Call<UserResponse> getUserListFilter_role(@Field("securityKey") String securityKey,
                                               @Field("language") String language,
                                               @Field("loginUserID") String key,
                                               @Field("role") String role,
                                               @Field("page") int page
    );

    /**
     * Sends the filter under class_id; in the fragment such a value would come from idList, which
     * lines up with the group spinner positions.
     */
    @FormUrlEncoded
    @POST("/lms_api/users/user_manage")
    Call<UserResponse> getUserListFilter_class_id(@Field("securityKey") String securityKey,
                                               @Field("language") String language,
                                               @Field("loginUserID") String key,
                                               @Field("class_id") String class_id,
                                               @Field("page") int page
    );

    /**
     * Sends the filter under term_status, a different key from the status field used by
     * getUserListFilter_status.
     */
    @FormUrlEncoded
    @POST("/lms_api/users/user_manage")
    Call<UserResponse> getUserListFilter_term_status(@Field("securityKey") String securityKey,
                                               @Field("language") String language,
                                               @Field("loginUserID") String key,
                                               @Field("term_status") String status,
                                               @Field("page") int page
    );

    @POST
    Call<APIListResponseuser<UserClasses>> getgroups(@Url String url, @Body UserClasses body);
}
