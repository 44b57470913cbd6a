/*
 * Retrofit interface for term lists, note deletion, contact data and today's info. JSON calls pass
 * a model object through the converter and read back the same type or a wrapper. Form calls send
 * named fields and return the raw body as a String. Most paths begin with "/", so Retrofit
 * resolves them from the base URL's host root.
 */
package com.Util.Model.Service;

import com.Util.Model.Model.CareTake.DeleteAbsentNote;
import com.Util.Model.Model.CareTake.Deletetodays;
import com.Util.Model.Model.TermListModel;
import com.Util.Model.Model.UserTerm;
import com.Util.Model.Model.deleteretriver;
import com.fenvolin.Contactinformation.Pojo.ContactSave;
import com.fenvolin.Contactinformation.Pojo.Share_info_status;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface TermListService {

    @POST
    Call<ApiListResponseTerm<UserTerm>> getTermList(@Url String url, @Body UserTerm document);

    /**
     * getuserterm and getTermList_new declare the same path, body type and return type, so they
     * build identical requests.
     */
    @POST("/mobile_api/get_userterms_formobile/")
    Call<ApiListResponseTerm<UserTerm>> getuserterm(@Body UserTerm usertermo);

    /**
     * Without a leading slash, this path resolves relative to the base URL's path, unlike the two
     * other requests to this endpoint. The reply is also read as TermListModel instead of the
     * wrapper type.
     */
    @POST("mobile_api/get_userterms_formobile/")
    Call<TermListModel> getuserterm_api(@Body TermListModel termListModel);

    @POST("/mobile_api/get_userterms_formobile/")
    Call<ApiListResponseTerm<UserTerm>> getTermList_new(@Body UserTerm userTerm);


    @POST("/mobile_api/delete_todays_note")
    Call<Deletetodays> deletetodays(@Body Deletetodays usertermon);


    @POST("/mobile_api/delete_retriver_note")
    Call<deleteretriver> deleteretriver(@Body deleteretriver deleteretriver);


    @POST("/mobile_api/delete_absence_note")
    Call<DeleteAbsentNote> deleteabsent(@Body DeleteAbsentNote deleteretriver);


    @POST("/mobile_api/save_contact_information")
    Call<ContactSave> saveAdditionalContact(@Body ContactSave usertermo);


    @POST("/mobile_api/save_share_info_status")
    Call<Share_info_status> shareinfoStatus(@Body Share_info_status usertermo);


    /**
     * Uses a raw JsonObject in both directions, so the caller builds the request keys by hand and
     * reads the reply without a model class.
     */
    @POST("/mobile_api/user_shared_info")
    Call<JsonObject> getSharedInfo(@Body JsonObject json);


    /**
     * The three update_contact_info methods send the same credential and contact fields. They
     * differ only in the id key: student_id, teacher_id, or user_id on the "_single" path.
     */
    @FormUrlEncoded
    @POST("/lms_api/allergies/update_contact_info")
    Call<String> updatecontactinfo(@Field("securityKey") String securityKey,
                                   @Field("authentication_token") String authentication_token,
                                   @Field("language") String language,
                                   @Field("student_id") String student_id,
                                   @Field("email") String email,
                                   @Field("address") String address,
                                   @Field("phone") String phone);

    @FormUrlEncoded
    @POST("/lms_api/allergies/update_contact_info")
    Call<String> updatecontactinfo_teacher(@Field("securityKey") String securityKey,
                                           @Field("authentication_token") String authentication_token,
                                           @Field("language") String language,
                                           @Field("teacher_id") String teacher_id,
                                           @Field("email") String email,
                                           @Field("address") String address,
                                           @Field("phone") String phone);

    @FormUrlEncoded
    @POST("/lms_api/allergies/update_contact_info_single")
    Call<String> updatecontactinfo_single(@Field("securityKey") String securityKey,
                                          @Field("authentication_token") String authentication_token,
                                          @Field("language") String language,
                                          @Field("user_id") String user_id,
                                          @Field("email") String email,
                                          @Field("address") String address,
                                          @Field("phone") String phone);

    @FormUrlEncoded
    @POST("/lms_api/retrivals/get_todaysinfo")
    Call<String> getTodaysInfo(@Field("securityKey") String securityKey,
                               @Field("authentication_token")  String authentication_token,
                               @Field("language") String language,
                               @Field("student_id") String student_id,
                               @Field("date") String date,
                               @Field("loginUserID") String loginUserID,
                               @Field("sick_date") String sick_date,
                               @Field("note_date") String note_date,
                               @Field("loginUserID_new") String loginUserID_new);


}
