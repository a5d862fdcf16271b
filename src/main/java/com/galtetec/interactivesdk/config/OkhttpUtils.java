/*
 * Sends JSON POST requests asynchronously through one lazily created OkHttpClient, which every
 * call on the singleton shares.
 */
package com.galtetec.interactivesdk.config;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkhttpUtils {
    private static OkhttpUtils okhttpUtils;
    private OkHttpClient okHttpClient;
    private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public OkHttpClient getOkHttpClient() {
        if (okHttpClient==null){
            okHttpClient=new OkHttpClient();
        }
        return okHttpClient;
    }

    public static OkhttpUtils getInstance() {
        if(okhttpUtils==null){
            okhttpUtils=new OkhttpUtils();
        }
        return okhttpUtils;
    }

    /**
     *post请求
     */
    public void post( String json, String url, Callback callback){
        // The body carries the UTF-8 JSON media type; enqueue returns at once, and the callback
        // runs on an OkHttp thread when the call finishes or fails.
        RequestBody body = RequestBody.create(json, JSON);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        getOkHttpClient().newCall(request).enqueue(callback);
    }
}
