/*
 * Declares one multipart POST to file/create_raw.json, relative to the client's base URL, that
 * sends session-cookie and CSRF-token headers with one file part and returns an UploadFileResponse
 * call.
 */
package com.obdarel.looparabia.network.interfaces;

import com.obdarel.looparabia.network.models.UploadFileResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MultiPartInterface {

    @Multipart
    @POST("file/create_raw.json")
    Call<UploadFileResponse> uploadFile(@Header("Cookie") String sessionId, @Header("X-CSRF-TOKEN") String csrfToken, @Part MultipartBody.Part file);
}
