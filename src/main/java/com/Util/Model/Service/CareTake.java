/*
 * Retrofit interface for the caretaking calls. Each method posts to a full URL passed at call time
 * through @Url, which replaces the base URL. The first two send a JSON body, and the update sends
 * UpdateCareTake as one multipart part named "Details".
 */
package com.Util.Model.Service;

import com.Util.Model.Model.CareTake.APIListResponse;
import com.Util.Model.Model.CareTake.APIListResponseCareTake;
import com.Util.Model.Model.CareTake.APIResponse;
import com.Util.Model.Model.CareTake.CareTakeMenu;
import com.Util.Model.Model.CareTake.CareTakeOption;
import com.Util.Model.Model.CareTake.UpdateCareTake;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface CareTake {

    @POST
    Call<APIListResponse<CareTakeMenu>> getCareTakeDetails(@Url String url, @Body CareTakeMenu document);

    @POST
    Call<APIListResponseCareTake<CareTakeOption>> getCareTakeOptionList(@Url String url, @Body CareTakeOption careTake);

    @Multipart
    @POST
    Call<APIResponse<UpdateCareTake>> getupdatecaretake(@Url String url,  @Part("Details") UpdateCareTake api_request);
}
