/*
 * Builds one Retrofit client when the class loads, with Gson converting JSON bodies, and creates
 * from it a single MultiPartInterface service that every getMultiPartInterfaceService call
 * returns.
 */
package com.obdarel.looparabia.network;

import com.obdarel.looparabia.network.interfaces.MultiPartInterface;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroFitManager {

    static Retrofit retrofit= new Retrofit.Builder().baseUrl("https://www.news-portal.example/loop/api/").addConverterFactory(GsonConverterFactory.create()).build();
    static MultiPartInterface multiPartInterfaceService = retrofit.create(MultiPartInterface.class);

    public static MultiPartInterface getMultiPartInterfaceService() {
        return multiPartInterfaceService;
    }
}
