/*
 * Turns a Retrofit response body into either a success result or an error on one callback object.
 * The object T gets errors through onError, and the same object is handed to the Dispatcher, which
 * calls its success method with the parsed data. Request code 5002 differs: its server code and
 * message are always dispatched as data, whatever the code is.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.CallbackDataBean;
import com.brabevel.yysdk.bean.UserDataBean;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitCallback<T extends ErrorCallback> implements Callback<ResponseBody> {
    /**
     * Passed to every onError call and checked for the 5002 branch.
     */
    public int requestCode;
    public final T errorCallback;
    public final Dispatcher<T> dataCallback;

    /**
     * Hands a parsed result to the matching method of the request's callback.
     */
    public interface Dispatcher<T> {
        void dispatch(T target, UserDataBean bean);
    }

    public RetrofitCallback(int requestCode, T errorCallback, Dispatcher<T> dataCallback) {
        this.requestCode = requestCode;
        this.errorCallback = errorCallback;
        this.dataCallback = dataCallback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String body = readBody(response);
        int serverCode = -1;
        // readBody gives null for unreadable bodies or bodies under five characters, and these
        // report server code -1.
        if (body == null || body.length() < 5) {
            this.errorCallback.onError(this.requestCode, serverCode, "网络错误，请稍后重试");
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            // Read early so the catch block reports the server code if a later parse step fails.
            serverCode = json.getInt("code");
            // For other requests, code 0 parses the whole body as CallbackDataBean and dispatches
            // its data, while any other code sends the server message to onError.
            if(this.requestCode != 5002) {
                if (serverCode == 0) {
                    this.dataCallback.dispatch(this.errorCallback, JsonUtil.fromJson(body, CallbackDataBean.class).getData());
                } else {
                    this.errorCallback.onError(this.requestCode, serverCode, json.getString("message"));
                }
            } else {
                this.dataCallback.dispatch(this.errorCallback, new UserDataBean(serverCode, json.getString("message")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.errorCallback.onError(this.requestCode, serverCode, "网络错误，请稍后重试");
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable th) {
        // Transport failures report server code -1 with the throwable's message.
        this.errorCallback.onError(this.requestCode, -1, th.getMessage());
    }

    /**
     * Any exception while reading leaves the empty string, which, like any body under five
     * characters, becomes null.
     */
    public final String readBody(Response<ResponseBody> response) {
        String str = "";
        try {
            str = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (str == null || str.length() < 5) {
            return null;
        }
        return str;
    }
}
