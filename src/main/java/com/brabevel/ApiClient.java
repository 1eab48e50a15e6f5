/*
 * Builds one Retrofit client on a logging OkHttp client and exposes the BrabeVelApi service
 * created from it. It also holds a helper that serializes request parameters to JSON with a raw
 * data field appended.
 */
package com.brabevel;

import com.brabevel.sdk.utils.LogUtil;

import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ApiClient {

    /**
     * 将非空参数转成 JSON，并追加原样的 data 字段
     *
     * @param param 请求参数
     * @param data  请求数据
     * @return 拼接后的 JSON 字符串
     */
    public String buildSignedRequest(SortedMap<String, Object> param, String data) {
        // Keeps only non-null values, as strings, in key order; e.g. {b=2, a=null} with data "[1]"
        // yields {"b":"2","data":[1]}.
        SortedMap<String, String> signParams = new TreeMap<>();
        for (String key : param.keySet()) {
            Object value = param.get(key);
            if (value != null) {
                signParams.put(key, param.get(key).toString());
            }
        }
        // Any "data" parameter is dropped here so the data argument is the only data field.
        signParams.remove("data");
        String signDataStr = JsonUtil.toJson(signParams);
        // Cuts the closing brace from the JSON and appends data unquoted, so data must already be
        // JSON text.
        return signDataStr.substring(0, signDataStr.length() - 1) + ",\"data\":" + data + "}";
    }

    /**
     * The base URL comes from the brabevel.baseUrl system property, with a built-in default; this
     * field must stay declared above apiService, which reads it during initialization.
     */
    public final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("brabevel.baseUrl", "https://plat.example/api/mobile/v1/"))
            .client(createHttpClientBuilder().build())
            .build();

    public final OkHttpClient.Builder createHttpClientBuilder() {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        HttpLogInterceptor httpLoggingInterceptor = new HttpLogInterceptor("BRABEVEL_HTTP");
        // Full bodies are logged only when LogUtil logging is on.
        if (LogUtil.isOpenLog()) {
            httpLoggingInterceptor.setLevel(HttpLogInterceptor.LogLevel.BODY);
        } else {
            httpLoggingInterceptor.setLevel(HttpLogInterceptor.LogLevel.BASIC);
        }
        httpLoggingInterceptor.setJulLevel(Level.INFO);

        httpClient.addInterceptor(httpLoggingInterceptor);
        return httpClient;
    }

    /**
     * 接口
     */
    public final BrabeVelApi apiService = retrofit.create(BrabeVelApi.class);

}
