/*
 * Describes every platform HTTP request as a Retrofit call that returns the raw ResponseBody, so
 * decoding the JSON is left to the caller. Most endpoints post a URL-encoded form: named fields
 * are sent as form fields, and the map's entries are added as extra fields. Retrofit drops named
 * fields whose value is null but rejects a null value inside the map. Two report endpoints send a
 * prebuilt JSON body instead. Each call runs only when the caller executes or enqueues it.
 */
package com.brabevel;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 平台接口（Retrofit），由 {@link ApiClient#apiService} 创建，{@link GameApiClient} 调用。
 *
 * <p>Form posts carry the business params as fields named by the keys GameApiClient signs them
 * under, the common params as {@code map} and the sign as its own field. Paths are relative to the
 * base URL.</p>
 */
public interface BrabeVelApi {

    /**
     * Carries only the common map and the sign, with no business fields.
     */
    @FormUrlEncoded
    @POST("game/config")
    Call<ResponseBody> fetchGameConfig(@FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * The ip field is sent beside name and password; a null ip is omitted from the form.
     */
    @FormUrlEncoded
    @POST("user/register")
    Call<ResponseBody> register(@Field("name") String name, @Field("password") String password, @Field("ip") String ip,
                                @FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * Guest registration: the server chooses the account, so only ip and the common fields are
     * sent.
     */
    @FormUrlEncoded
    @POST("user/register/guest")
    Call<ResponseBody> registerRandomUser(@Field("ip") String ip, @FieldMap Map<String, Object> map, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/login")
    Call<ResponseBody> loginWithPassword(@Field("name") String name, @Field("password") String password,
                                         @FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * Logs in again with a stored access token.
     */
    @FormUrlEncoded
    @POST("user/login/token")
    Call<ResponseBody> verifyToken(@Field("access_token") String accessToken, @FieldMap Map<String, Object> map, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/login/mobile")
    Call<ResponseBody> verifyMobileCode(@Field("mobile") String mobile, @Field("code") String code,
                                        @FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * The type field is passed as given; the SMS purpose it selects is decided by the server.
     */
    @FormUrlEncoded
    @POST("sms/send")
    Call<ResponseBody> sendMobileCode(@Field("mobile") String mobile, @Field("type") String type,
                                      @FieldMap Map<String, Object> map, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/login/oauth")
    Call<ResponseBody> loginThirdParty(@Field("code") String code, @Field("state") String state, @Field("oauth") String oauth,
                                       @FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * Needs the access token of an already signed-in account, unlike resetPassword, which proves
     * ownership with an SMS code.
     */
    @FormUrlEncoded
    @POST("user/password")
    Call<ResponseBody> setPassword(@Field("access_token") String accessToken, @Field("password") String password,
                                   @FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * Resets the password of the account bound to mobile.
     */
    @FormUrlEncoded
    @POST("user/password/reset")
    Call<ResponseBody> resetPassword(@Field("mobile") String mobile, @Field("password") String password, @Field("code") String code,
                                  @FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * Logs in with channel data rather than credentials.
     */
    @FormUrlEncoded
    @POST("user/login/channel")
    Call<ResponseBody> submitChannelData(@Field("channel_id") String channelId, @Field("channel_son_id") String channelSonId, @Field("data") String data,
                                         @FieldMap Map<String, Object> map, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/realname")
    Call<ResponseBody> submitRealName(@Field("access_token") String accessToken, @Field("idcard") String idcard, @Field("real_name") String realName,
                                      @FieldMap Map<String, Object> map, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/realname/check")
    Call<ResponseBody> checkRealName(@Field("access_token") String accessToken, @Field("type") String type,
                                       @FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * Binds mobile to the account.
     */
    @FormUrlEncoded
    @POST("user/mobile/bind")
    Call<ResponseBody> bindMobile(@Field("access_token") String accessToken, @Field("mobile") String mobile, @Field("code") String code,
                                        @FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * Checks the bound mobile and its SMS code; answers the unique_code that changeMobile needs.
     */
    @FormUrlEncoded
    @POST("user/mobile/unbind")
    Call<ResponseBody> unbindMobile(@Field("access_token") String accessToken, @Field("mobile") String mobile, @Field("code") String code,
                                               @FieldMap Map<String, Object> map, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/mobile/change")
    Call<ResponseBody> changeMobile(@Field("access_token") String accessToken, @Field("mobile") String newMobile, @Field("code") String code,
                                    @Field("unique_code") String uniqueCode, @Field("old_mobile") String oldMobile,
                                    @FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * Creates the platform order from the game's purchase; level is an int that Retrofit sends as
     * its decimal string.
     */
    @FormUrlEncoded
    @POST("pay/order")
    Call<ResponseBody> reportPurchase(@Field("access_token") String accessToken, @Field("cp_order_id") String cpOrderId, @Field("amount") String amount,
                                      @Field("goods_id") String goodsId, @Field("goods_name") String goodsName, @Field("role_id") String roleId,
                                      @Field("role_name") String roleName, @Field("server_id") String serverId, @Field("server_name") String serverName,
                                      @Field("level") int level, @Field("extend_params") String extendParams,
                                      @FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * Turns a platform order_id into a pay URL for the chosen pay_type.
     */
    @FormUrlEncoded
    @POST("pay/url")
    Call<ResponseBody> payOrder(@Field("access_token") String accessToken, @Field("order_id") String orderId, @Field("pay_type") String payType,
                                @FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * Same order_id as payOrder, but asks for a code-based payment chosen by pay_code_type.
     */
    @FormUrlEncoded
    @POST("pay/qrcode")
    Call<ResponseBody> payWithCode(@Field("access_token") String accessToken, @Field("order_id") String orderId, @Field("pay_code_type") String payCodeType,
                                   @FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * Queried with the platform order_id, not the game's cp_order_id.
     */
    @FormUrlEncoded
    @POST("pay/query")
    Call<ResponseBody> queryOrder(@Field("access_token") String accessToken, @Field("order_id") String orderId,
                                  @FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * Same fields as reportPurchase plus channel_id and channel_son_id.
     */
    @FormUrlEncoded
    @POST("pay/channel/order")
    Call<ResponseBody> reportPurchaseWithChannel(@Field("access_token") String accessToken, @Field("cp_order_id") String cpOrderId, @Field("amount") String amount,
                                                 @Field("goods_id") String goodsId, @Field("goods_name") String goodsName, @Field("role_id") String roleId,
                                                 @Field("role_name") String roleName, @Field("server_id") String serverId, @Field("server_name") String serverName,
                                                 @Field("level") int level, @Field("extend_params") String extendParams,
                                                 @Field("channel_id") String channelId, @Field("channel_son_id") String channelSonId,
                                                 @FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * path is "/" + channelSonId + "/" + vId, appended as it is.
     */
    @FormUrlEncoded
    @POST("pay/channel/verify{path}")
    Call<ResponseBody> reportChannelData(@Path(value = "path", encoded = true) String path, @Field("channel_id") String channelId,
                                         @Field("channel_son_id") String channelSonId, @Field("data") String data, @Field("order_id") String orderId,
                                         @FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * start_server_time is sent as the caller's string, with no conversion.
     */
    @FormUrlEncoded
    @POST("report/role")
    Call<ResponseBody> reportRoleLevel(@Field("access_token") String accessToken, @Field("role_id") String roleId, @Field("role_name") String roleName,
                                       @Field("server_id") String serverId, @Field("server_name") String serverName, @Field("level") int level,
                                       @Field("start_server_time") String startServerTime, @FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * Device data travels entirely inside the common map.
     */
    @FormUrlEncoded
    @POST("report/device")
    Call<ResponseBody> reportDevice(@FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * JSON object: the signed params as strings, sign, and the level list as data.
     */
    @POST("report/level")
    Call<ResponseBody> uploadLevelLogs(@Body RequestBody body);

    /**
     * JSON array of error logs, unsigned.
     */
    @POST("report/error")
    Call<ResponseBody> uploadErrorLogs(@Body RequestBody body);

    /**
     * Carries only the access token beyond the common fields.
     */
    @FormUrlEncoded
    @POST("report/user")
    Call<ResponseBody> reportUser(@Field("access_token") String accessToken, @FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * access_token is sent but not signed; the extras are inside map.
     */
    @FormUrlEncoded
    @POST("report/event")
    Call<ResponseBody> reportEvent(@Field("access_token") String accessToken, @FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * Access check for a token; the result reaches ConfigCallback through onAccessInfoLoaded.
     */
    @FormUrlEncoded
    @POST("user/access")
    Call<ResponseBody> loadAccessInfo(@Field("access_token") String token, @FieldMap Map<String, Object> map, @Field("sign") String sign);

    /**
     * Each popup id goes as its own popup_id field; the sign covers the list's toString.
     */
    @FormUrlEncoded
    @POST("game/popup")
    Call<ResponseBody> loadPopups(@Field("type") String type, @Field("popup_id") ArrayList<String> ids,
                                  @FieldMap Map<String, Object> map, @Field("sign") String sign);
}
