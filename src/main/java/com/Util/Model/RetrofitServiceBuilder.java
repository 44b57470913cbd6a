/*
 * Builds a Retrofit implementation of any service interface for the given base URL via Client.
 */
package com.Util.Model;

import com.Util.Model.Client.Client;

public class RetrofitServiceBuilder {

    public static <S> S getService(Class<S> serviceClass, String url) {
        return Client.getClient(url).create(serviceClass);
    }
}
