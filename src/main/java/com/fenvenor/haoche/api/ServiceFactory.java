/*
 * Lazily builds a single HaocheApi proxy and returns it on every later call; synchronized stops
 * two threads from both building one. The interceptor reads AccountManager's token at the moment
 * each request is sent, so signing in or out takes effect without rebuilding the client. Response
 * types go to the first converter factory that accepts them: String bodies come back raw and
 * everything else goes through Gson.
 */
package com.fenvenor.haoche.api;

import com.fenvenor.haoche.App;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.util.AccountManager;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend's Retrofit service. The base URL is the resource setting api_base_url; a signed-in
 * user's token goes with every request in the accessToken header.
 */
public class ServiceFactory {
    private static HaocheApi instance;

    public static synchronized HaocheApi getService() {
        // api_base_url is read only on this first build.
        if (instance == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request.Builder request = chain.request().newBuilder();
                        String token = AccountManager.getInstance().getToken();
                        // A null or empty token sends no header at all rather than an empty one.
                        if (token != null && !token.isEmpty()) {
                            request.header("accessToken", token);
                        }
                        return chain.proceed(request.build());
                    })
                    .build();
            instance = new Retrofit.Builder()
                    .baseUrl(App.getInstance().getString(R.string.api_base_url))
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(new Converter.Factory() {
                        // A String result (getViolationRecords) is the raw body, for the caller to parse.
                        @Override
                        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                            // Returning null declines the type so Retrofit tries the Gson factory
                            // added next; this factory must stay before Gson, which accepts any
                            // type.
                            return type == String.class ? ResponseBody::string : null;
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(HaocheApi.class);
        }
        return instance;
    }
}
