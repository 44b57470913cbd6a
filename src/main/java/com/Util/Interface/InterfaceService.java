/*
 * Retrofit request definitions for the app's backend, each method mapping to one POST endpoint.
 * Form methods send every @Field as a url-encoded form entry, and Retrofit drops any @Field whose
 * value is null. @Body methods hand the whole object to the converter on the Retrofit instance and
 * parse the reply into that same type. Each method only builds a Call, and nothing is sent until
 * the caller executes or enqueues it.
 */
package com.Util.Interface;

import com.Util.DriveModelClass.DropoffRetrivePojo;
import com.Util.Model.ChangeStatus;
import com.Util.Model.Deleteretriver;
import com.fenvolin.Contactinformation.Pojo.ContactInfoPojo;
import com.fenvolin.TimeSchedule.pojo.TimeSchduleUser.UsersTimeSchdule;
import com.fenvolin.UserManagementNew.pojo.UserManageInfoPojo;
import com.nortenix.elar.scm_secure.app.unused.Anime;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface InterfaceService {

    /**
     * Plain login with six form fields; the reply comes back as a raw String for the caller to
     * parse.
     */
    @FormUrlEncoded
    @POST("lms_api/users/login")
    Call<String> loginservice(
            @Field("securityKey") String securityKey,
            @Field("language") String language,
            @Field("username") String username,
            @Field("password") String password,
            @Field("device_token_app") String device_token_app,
            @Field("user_type_app") String user_type_app);

    /**
     * Same endpoint as loginservice, with login_access_by_google as the only extra field.
     */
    @FormUrlEncoded
    @POST("lms_api/users/login")
    Call<String> loginservice_google(
            @Field("securityKey") String securityKey,
            @Field("language") String language,
            @Field("username") String username,
            @Field("password") String password,
            @Field("device_token_app") String device_token_app,
            @Field("user_type_app") String user_type_app,
            @Field("login_access_by_google") String login_access_by_google);

    /**
     * Sends only the key, token and language, so the server picks the planner from the
     * authenticated user.
     */
    @FormUrlEncoded
    @POST("lms_api/picture_diary/get_edustep_planner")
    Call<String> getStringResponse(
            @Field("securityKey") String securityKey,
            @Field("authentication_token") String authentication_token,
            @Field("language") String language);
    /**
     * Dates go as plain strings, and no format is enforced on this side.
     */
    @FormUrlEncoded
    @POST("lms_api/picture_diary/add_edustep")
    Call<String> addedustep(
            @Field("securityKey") String securityKey,
            @Field("authentication_token") String authentication_token,
            @Field("language") String language,
            @Field("title") String title,
            @Field("edu_from_date") String edu_from_date,
            @Field("edu_to_date") String edu_to_date,
            @Field("description") String description);
    /**
     * A leading slash makes Retrofit resolve the path from the host root, dropping any path in the
     * base URL, unlike the paths without one. Four methods share this endpoint and differ only in
     * the fields they send.
     */
    @FormUrlEncoded
    @POST("/lms_api/picture_diary/posts")
    Call<String> getdatacreate(
            @Field("securityKey") String securityKey,
            @Field("authentication_token") String authentication_token,
            @Field("language") String language,
            @Field("description_value") String description_value,
            @Field("parent_id") String parent_id,
            @Field("device_token_app") String device_token_app);

    /**
     * Sends edu_id in place of the description, parent and device fields.
     */
    @FormUrlEncoded
    @POST("/lms_api/picture_diary/posts")
    Call<String> getdatacreate_push(
            @Field("securityKey") String securityKey,
            @Field("authentication_token") String authentication_token,
            @Field("language") String language,
            @Field("edu_id") String edu_id);

    /**
     * Selects posts by tagged_post_id, with the same three common fields.
     */
    @FormUrlEncoded
    @POST("/lms_api/picture_diary/posts")
    Call<String> getdatacreate_tagged(
            @Field("securityKey") String securityKey,
            @Field("authentication_token") String authentication_token,
            @Field("language") String language,
            @Field("tagged_post_id") String tagged_post_id);

    /**
     * The whole payload goes as one form field holding already serialized JSON, with no separate
     * key or token fields.
     */
    @FormUrlEncoded
    @POST("lms_api/picture_diary/save_blog")
    Call<String> post_edublog_background(
            @Field("jsonData") String jsonData);

    /**
     * The same type is both the request body and the parsed reply, so fields the server leaves out
     * come back unset.
     */
    @POST("/mobile_api/ajax_update_vstatus")
    Call<ChangeStatus> changestatus_absent(@Body ChangeStatus user);
    /**
     * Same body type as changestatus_absent, sent to the retriever-specific endpoint.
     */
    @POST("/mobile_api/ajax_update_retriever_vstatus")
    Call<ChangeStatus> changestatus_retriver(@Body ChangeStatus user);

    /**
     * drop_in and drop_out share one body type and differ only by path.
     */
    @POST("/mobile_api/drop_in")
    Call<DropoffRetrivePojo> getDropoff(@Body DropoffRetrivePojo put);

    @POST("/mobile_api/drop_out")
    Call<DropoffRetrivePojo> getDropout(@Body DropoffRetrivePojo put);

    /**
     * These list, schedule and delete calls each send and receive a single model type.
     */
    @POST("/mobile_api/contact_info_student_list")
    Call<ContactInfoPojo> getStudentList(@Body ContactInfoPojo put);

    @POST("/mobile_api/user_list_managment")
    Call<UserManageInfoPojo> getUserManageList(@Body UserManageInfoPojo put);

    @POST("/lms_api/retrievers/get_user_for_schedule")
    Call<UsersTimeSchdule> getUsersTimeSchdule(@Body UsersTimeSchdule put);

    @POST("/mobile_api/delete_retriever_history")
    Call<Deleteretriver> deleteretriver(@Body Deleteretriver put);

    /**
     * Same posts endpoint as getdatacreate, with search_text as the only extra field.
     */
    @FormUrlEncoded
    @POST("/lms_api/picture_diary/posts")
    Call<String> getreflectionpost(
            @Field("securityKey") String securityKey,
            @Field("authentication_token") String authentication_token,
            @Field("language") String language,
            @Field("description_value") String description_value,
            @Field("parent_id") String parent_id,
            @Field("device_token_app") String device_token_app,
            @Field("search_text") String search_text);

    /**
     * Anime serves as both request body and reply type for this endpoint.
     */
    @POST("/mobile_api/speedtest")
    Call<Anime> getspeedtest(@Body Anime post);
}
