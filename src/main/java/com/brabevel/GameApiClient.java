/*
 * Turns each SDK call into one asynchronous HTTP request whose reply is routed to a single
 * callback method. Each method takes the common parameters from the XDataBean singleton and copies
 * them into a TreeMap. It then adds its own arguments there and has SignUtil.sign compute a sign
 * over the sorted whole. The request carries the business arguments, the common map and the sign.
 * RetrofitCallback receives the reply and hands the UserDataBean to a Dispatcher that picks the
 * matching callback method. Level and error logs instead go out as JSON bodies.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.ErrorDataBean;
import com.brabevel.yysdk.bean.LevelDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.bean.XDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 游戏 API 客户端实现，继承 ApiClient，实现各子接口。
 *
 * <p>大部分 API 调用遵循统一模式：</p>
 * <ol>
 *   <li>从 XDataBean 获取公共参数</li>
 *   <li>将业务参数合并到 TreeMap 中（按 key 字母序排列）</li>
 *   <li>调用 {@link SignUtil#sign} 生成签名</li>
 *   <li>发起请求，{@link RetrofitCallback} 处理响应分发</li>
 * </ol>
 *
 * @see ApiClient
 * @see SignUtil#sign 签名算法实现
 * @see XDataBean 公共参数提供者
 */
public class GameApiClient extends ApiClient implements ConfigApi, AccountApi, UserApi, AccountSettingsApi, PaymentApi, LogApi {
    /**
     * 加载游戏配置。
     */
    @Override
    public void loadGameConfiguration(final ConfigCallback callback) {
        // Nothing is added for the game config, so the sign covers exactly the common parameters
        // that are sent.
        HashMap map = XDataBean.getInstance().getHashMap();
        // The TreeMap copy makes SignUtil.sign see keys in alphabetical order. Because it is a
        // copy, the entries that the other methods add to signParams stay out of the map sent as
        // common parameters.
        SortedMap<String, Object> signParams = new TreeMap(map);
        String sign = SignUtil.sign(signParams);

        // enqueue returns at once, and the reply arrives later on RetrofitCallback. The anonymous
        // Dispatcher decides which callback method receives the bean.
        this.apiService.fetchGameConfig(map, sign).enqueue(new RetrofitCallback(0, callback, new RetrofitCallback.Dispatcher<ConfigCallback>() {
            public void dispatch(ConfigCallback target, UserDataBean bean) {
                target.onConfigLoaded(bean);
            }
        }));
    }

    @Override
    public void register(String name, String password, final RegisterCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        // The business keys mix with the common keys by plain string order. For example, ip sorts
        // before name, and name before password.
        signParams.put("name", name);
        signParams.put("password", password);
        // The IP is read once here for the sign and again for the request. Both reads must give
        // the same value, or the sign will not match what is sent.
        signParams.put("ip", DeviceInfo.getInstance().getLocalIp());
        String sign = SignUtil.sign(signParams);

        // Arguments are passed in the order the service method declares: name, password, ip, then
        // common map and sign.
        this.apiService.register(name, password, DeviceInfo.getInstance().getLocalIp(), map, sign).enqueue(new RetrofitCallback(1001, callback, new RetrofitCallback.Dispatcher<RegisterCallback>() {
            public void dispatch(RegisterCallback target, UserDataBean bean) {
                target.onRegistered(bean);
            }
        }));
    }

    @Override
    public void loadRandomRegistration(final RegisterCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        // Random registration signs the local IP as its only business field.
        signParams.put("ip", DeviceInfo.getInstance().getLocalIp());
        String sign = SignUtil.sign(signParams);

        this.apiService.registerRandomUser(DeviceInfo.getInstance().getLocalIp(), map, sign).enqueue(new RetrofitCallback(1002, callback, new RetrofitCallback.Dispatcher<RegisterCallback>() {
            public void dispatch(RegisterCallback target, UserDataBean bean) {
                target.onRandomRegistered(bean);
            }
        }));
    }

    @Override
    public void loginWithPassword(String name, String password, final AuthCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        // The sign is built from a second getHashMap call rather than from map. The sign matches
        // the request only if both calls return the same entries.
        SortedMap<String, Object> signParams = new TreeMap(XDataBean.getInstance().getHashMap());
        signParams.put("name", name);
        signParams.put("password", password);
        String sign = SignUtil.sign(signParams);

        this.apiService.loginWithPassword(name, password, map, sign).enqueue(new RetrofitCallback(2001, callback, new RetrofitCallback.Dispatcher<AuthCallback>() {
            public void dispatch(AuthCallback target, UserDataBean bean) {
                target.onLoggedIn(bean);
            }
        }));
    }

    @Override
    public void verifyToken(String accessToken, final AuthCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        // The token is signed under access_token, the same key the other token-based calls below
        // use.
        signParams.put("access_token", accessToken);
        String sign = SignUtil.sign(signParams);

        this.apiService.verifyToken(accessToken, map, sign).enqueue(new RetrofitCallback(2005, callback, new RetrofitCallback.Dispatcher<AuthCallback>() {
            public void dispatch(AuthCallback target, UserDataBean bean) {
                target.onTokenVerified(bean);
            }
        }));
    }

    @Override
    public void verifyMobileCode(String mobile, String code, final AuthCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        signParams.put("mobile", mobile);
        signParams.put("code", code);
        String sign = SignUtil.sign(signParams);

        // A successful reply reaches onMobileCodeVerified. Failures go through the ErrorCallback
        // side of the same listener.
        this.apiService.verifyMobileCode(mobile, code, map, sign).enqueue(new RetrofitCallback(2002, callback, new RetrofitCallback.Dispatcher<AuthCallback>() {
            public void dispatch(AuthCallback target, UserDataBean bean) {
                target.onMobileCodeVerified(bean);
            }
        }));
    }

    @Override
    public void sendMobileCode(String mobile, String type, final AuthCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        signParams.put("mobile", mobile);
        // The code type is signed together with the mobile number, so a request whose type differs
        // from the signed value is not the one that was signed.
        signParams.put("type", type);
        String sign = SignUtil.sign(signParams);

        this.apiService.sendMobileCode(mobile, type, map, sign).enqueue(new RetrofitCallback(2003, callback, new RetrofitCallback.Dispatcher<AuthCallback>() {
            public void dispatch(AuthCallback target, UserDataBean bean) {
            }
        }));
    }

    @Override
    public void loginThirdParty(String code, String state, String oauth, final AuthCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        signParams.put("code", code);
        signParams.put("state", state);
        // All three OAuth values join the sign: code, state and the oauth provider string.
        signParams.put("oauth", oauth);
        String sign = SignUtil.sign(signParams);

        this.apiService.loginThirdParty(code, state, oauth, map, sign).enqueue(new RetrofitCallback(2004, callback, new RetrofitCallback.Dispatcher<AuthCallback>() {
            public void dispatch(AuthCallback target, UserDataBean bean) {
                target.onThirdPartyLoggedIn(bean);
            }
        }));
    }

    @Override
    public void setPassword(String accessToken, String password, final AccountCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        signParams.put("access_token", accessToken);
        signParams.put("password", password);
        String sign = SignUtil.sign(signParams);

        // A password change reports through AccountCallback.onPasswordChanged, while resetPassword
        // below uses AuthCallback.
        this.apiService.setPassword(accessToken, password, map, sign).enqueue(new RetrofitCallback(3001, callback, new RetrofitCallback.Dispatcher<AccountCallback>() {
            public void dispatch(AccountCallback target, UserDataBean bean) {
                target.onPasswordChanged(bean);
            }
        }));
    }

    @Override
    public void resetPassword(String mobile, String password, String code, final AuthCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        signParams.put("mobile", mobile);
        signParams.put("password", password);
        signParams.put("code", code);
        String sign = SignUtil.sign(signParams);

        // Resetting by mobile code needs no access token. The mobile, the new password and the
        // code are the only signed business fields.
        this.apiService.resetPassword(mobile, password, code, map, sign).enqueue(new RetrofitCallback(3002, callback, new RetrofitCallback.Dispatcher<AuthCallback>() {
            public void dispatch(AuthCallback target, UserDataBean bean) {
                target.onPasswordReset(bean);
            }
        }));
    }

    @Override
    public void submitChannelData(String channelId, String channelSonId, String data, final AuthCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        // Channel ids are signed under snake_case keys, which sort after access_token and before
        // data.
        signParams.put("channel_id", channelId);
        signParams.put("channel_son_id", channelSonId);
        signParams.put("data", data);
        String sign = SignUtil.sign(signParams);

        this.apiService.submitChannelData(channelId, channelSonId, data, map, sign).enqueue(new RetrofitCallback(2006, callback, new RetrofitCallback.Dispatcher<AuthCallback>() {
            public void dispatch(AuthCallback target, UserDataBean bean) {
                target.onChannelDataSubmitted(bean);
            }
        }));
    }

    @Override
    public void submitRealName(String accessToken, String idcard, String realName, final AccountCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        signParams.put("access_token", accessToken);
        signParams.put("idcard", idcard);
        signParams.put("real_name", realName);
        String sign = SignUtil.sign(signParams);

        this.apiService.submitRealName(accessToken, idcard, realName, map, sign).enqueue(new RetrofitCallback(3003, callback, new RetrofitCallback.Dispatcher<AccountCallback>() {
            public void dispatch(AccountCallback target, UserDataBean bean) {
                target.onRealNameSubmitted(bean);
            }
        }));
    }

    @Override
    public void checkRealName(String accessToken, String type, final AccountCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        signParams.put("access_token", accessToken);
        signParams.put("type", type);
        String sign = SignUtil.sign(signParams);

        // type is captured by the Dispatcher, so each check's reply carries its own type. Two
        // checks in flight with different types stay apart.
        this.apiService.checkRealName(accessToken, type, map, sign).enqueue(new RetrofitCallback(3005, callback, new RetrofitCallback.Dispatcher<AccountCallback>() {
            public void dispatch(AccountCallback target, UserDataBean bean) {
                target.onRealNameChecked(bean, type);
            }
        }));
    }

    @Override
    public void bindMobile(String accessToken, String mobile, String code, final AccountCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        signParams.put("access_token", accessToken);
        signParams.put("mobile", mobile);
        signParams.put("code", code);
        String sign = SignUtil.sign(signParams);

        // Binding needs the token, the mobile and its verification code, all three signed.
        this.apiService.bindMobile(accessToken, mobile, code, map, sign).enqueue(new RetrofitCallback(3004, callback, new RetrofitCallback.Dispatcher<AccountCallback>() {
            public void dispatch(AccountCallback target, UserDataBean bean) {
                target.onMobileBound(bean);
            }
        }));
    }

    @Override
    public void unbindMobile(String accessToken, String mobile, String code, final AccountCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        signParams.put("access_token", accessToken);
        signParams.put("mobile", mobile);
        signParams.put("code", code);
        String sign = SignUtil.sign(signParams);

        this.apiService.unbindMobile(accessToken, mobile, code, map, sign).enqueue(new RetrofitCallback(3006, callback, new RetrofitCallback.Dispatcher<AccountCallback>() {
            public void dispatch(AccountCallback target, UserDataBean bean) {
                // Unbinding reports through onMobileChangeRequested, the first step before
                // changeMobile's onMobileChanged.
                target.onMobileChangeRequested(bean);
            }
        }));
    }

    @Override
    public void changeMobile(String accessToken, String newMobile, String code, String uniqueCode, String oldMobile, final AccountCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        signParams.put("access_token", accessToken);
        // The new number is signed under mobile and the previous one under old_mobile. Swapping
        // the two arguments would sign and send the wrong pair.
        signParams.put("mobile", newMobile);
        signParams.put("code", code);
        // unique_code is signed and sent as given; its value is not checked here.
        signParams.put("unique_code", uniqueCode);
        signParams.put("old_mobile", oldMobile);
        String sign = SignUtil.sign(signParams);

        this.apiService.changeMobile(accessToken, newMobile, code, uniqueCode, oldMobile, map, sign).enqueue(new RetrofitCallback(3006, callback, new RetrofitCallback.Dispatcher<AccountCallback>() {
            public void dispatch(AccountCallback target, UserDataBean bean) {
                target.onMobileChanged(bean);
            }
        }));
    }

    @Override
    public void reportPurchase(String accessToken, String cpOrderId, String amount, String goodsId, String goodsName, String roleId, String roleName, String serverId, String serverName, int level, String extendParams, final PayCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        signParams.put("access_token", accessToken);
        signParams.put("cp_order_id", cpOrderId);
        signParams.put("amount", amount);
        signParams.put("goods_id", goodsId);
        signParams.put("goods_name", goodsName);
        signParams.put("role_id", roleId);
        signParams.put("role_name", roleName);
        signParams.put("server_id", serverId);
        signParams.put("server_name", serverName);
        // level is autoboxed to an Integer, so the sign renders it however SignUtil.sign formats
        // numbers.
        signParams.put("level", level);
        signParams.put("extend_params", extendParams);
        String sign = SignUtil.sign(signParams);

        // The eleven business arguments must follow the service method's parameter order, then the
        // common map and the sign. Any reordering would send values under the wrong fields.
        this.apiService.reportPurchase(accessToken, cpOrderId, amount, goodsId, goodsName, roleId, roleName, serverId, serverName, level, extendParams, map, sign).enqueue(new RetrofitCallback(4002, callback, new RetrofitCallback.Dispatcher<PayCallback>() {
            public void dispatch(PayCallback target, UserDataBean bean) {
                target.onPurchaseReported(bean);
            }
        }));
    }

    @Override
    public void payOrder(String accessToken, String orderId, String payType, final PayCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        signParams.put("access_token", accessToken);
        signParams.put("order_id", orderId);
        signParams.put("pay_type", payType);
        String sign = SignUtil.sign(signParams);

        // payOrder and payWithCode differ only in the signed key, pay_type here and pay_code_type
        // there.
        this.apiService.payOrder(accessToken, orderId, payType, map, sign).enqueue(new RetrofitCallback(4002, callback, new RetrofitCallback.Dispatcher<PayCallback>() {
            public void dispatch(PayCallback target, UserDataBean bean) {
                target.onOrderPaid(bean);
            }
        }));
    }

    @Override
    public void payWithCode(String accessToken, String orderId, String payCodeType, final PayCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        signParams.put("access_token", accessToken);
        signParams.put("order_id", orderId);
        signParams.put("pay_code_type", payCodeType);
        String sign = SignUtil.sign(signParams);

        this.apiService.payWithCode(accessToken, orderId, payCodeType, map, sign).enqueue(new RetrofitCallback(4002, callback, new RetrofitCallback.Dispatcher<PayCallback>() {
            public void dispatch(PayCallback target, UserDataBean bean) {
                target.onPayCodeSubmitted(bean);
            }
        }));
    }

    @Override
    public void queryOrder(String accessToken, String orderId, final PayCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        signParams.put("access_token", accessToken);
        signParams.put("order_id", orderId);
        String sign = SignUtil.sign(signParams);

        // Querying needs only the token and the order id besides the common parameters.
        this.apiService.queryOrder(accessToken, orderId, map, sign).enqueue(new RetrofitCallback(4001, callback, new RetrofitCallback.Dispatcher<PayCallback>() {
            public void dispatch(PayCallback target, UserDataBean bean) {
                target.onOrderQueried(bean);
            }
        }));
    }

    @Override
    public void reportPurchaseWithChannel(String accessToken, String cpOrderId, String amount, String goodsId, String goodsName, String roleId, String roleName, String serverId, String serverName, int level, String extendParams, String channelId, String channelSonId, final PayCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        signParams.put("access_token", accessToken);
        signParams.put("cp_order_id", cpOrderId);
        signParams.put("amount", amount);
        signParams.put("goods_id", goodsId);
        signParams.put("goods_name", goodsName);
        signParams.put("role_id", roleId);
        signParams.put("role_name", roleName);
        signParams.put("server_id", serverId);
        signParams.put("server_name", serverName);
        signParams.put("level", level);
        signParams.put("extend_params", extendParams);
        // The channel variant signs the same eleven purchase fields plus the two channel ids.
        signParams.put("channel_id", channelId);
        signParams.put("channel_son_id", channelSonId);
        String sign = SignUtil.sign(signParams);

        this.apiService.reportPurchaseWithChannel(accessToken, cpOrderId, amount, goodsId, goodsName, roleId, roleName, serverId, serverName, level, extendParams, channelId, channelSonId, map, sign).enqueue(new RetrofitCallback(4003, callback, new RetrofitCallback.Dispatcher<PayCallback>() {
            public void dispatch(PayCallback target, UserDataBean bean) {
                target.onPurchaseWithChannelReported(bean);
            }
        }));
    }

    @Override
    public void reportChannelData(String channelId, String channelSonId, String data, String orderId, final PayCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        signParams.put("channel_id", channelId);
        signParams.put("channel_son_id", channelSonId);
        signParams.put("data", data);
        signParams.put("order_id", orderId);
        String sign = SignUtil.sign(signParams);

        // The first argument is a path built from the sub-channel id and the device's VId. For
        // example, a channelSonId of 7 with VId v1 gives /7/v1. The path is not part of the signed
        // parameters.
        this.apiService.reportChannelData("/" + channelSonId + "/" + DeviceInfo.getInstance().getVId(), channelId, channelSonId, data, orderId, map, sign).enqueue(new RetrofitCallback(4004, callback, new RetrofitCallback.Dispatcher<PayCallback>() {
            public void dispatch(PayCallback target, UserDataBean bean) {
                target.onChannelOrderReported(bean);
            }
        }));
    }

    @Override
    public void reportRoleLevel(String accessToken, String roleId, String roleName, String serverId, String serverName, int level, String startServerTime, final DataCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        signParams.put("access_token", accessToken);
        signParams.put("role_id", roleId);
        signParams.put("role_name", roleName);
        signParams.put("server_id", serverId);
        signParams.put("server_name", serverName);
        // The role fields mirror the purchase report's role fields under the same keys.
        signParams.put("level", level);
        // A null start time becomes "0" and "0" stays as it is, so the sign and the request never
        // carry null and always carry the same value.
        if (startServerTime == null || "0".equals(startServerTime)) {
            startServerTime = "0";
        }
        signParams.put("start_server_time", startServerTime);
        String sign = SignUtil.sign(signParams);

        // startServerTime has been normalised above, so the signed and sent values are the same
        // string.
        this.apiService.reportRoleLevel(accessToken, roleId, roleName, serverId, serverName, level, startServerTime, map, sign).enqueue(new RetrofitCallback(5001, callback, new RetrofitCallback.Dispatcher<DataCallback>() {
            public void dispatch(DataCallback target, UserDataBean bean) {
                target.onRoleLevelReported(bean);
            }
        }));
    }

    @Override
    public void reportDevice(final DataCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        // A device report signs only the common parameters.
        String sign = SignUtil.sign(signParams);

        this.apiService.reportDevice(map, sign).enqueue(new RetrofitCallback(5001, callback, new RetrofitCallback.Dispatcher<DataCallback>() {
            public void dispatch(DataCallback target, UserDataBean bean) {
                target.onDeviceReported(bean);
            }
        }));
    }

    @Override
    public void uploadLevelLogs(ArrayList<LevelDataBean> levelLogs, int type, final DataCallback callback) {
        // 按 token 分组，每组单独上报
        HashMap<String, ArrayList<LevelDataBean>> grouped = new HashMap();
        // Raw iterator, so each element is cast back to LevelDataBean.
        Iterator iterator = levelLogs.iterator();

        ArrayList levels;
        while(iterator.hasNext()) {
            LevelDataBean levelData = (LevelDataBean)iterator.next();
            // Logs are grouped by token in input order. For tokens A, B and A, the groups are A
            // with two logs and B with one.
            if (grouped.containsKey(levelData.getToken())) {
                grouped.get(levelData.getToken()).add(levelData);
            } else {
                levels = new ArrayList();
                levels.add(levelData);
                grouped.put(levelData.getToken(), levels);
            }
        }

        // One upload per distinct token. An empty input list makes no request and no callback.
        // HashMap key order is unspecified, so the groups start in no fixed order.
        iterator = grouped.keySet().iterator();

        while(iterator.hasNext()) {
            String key = (String) iterator.next();
            // Sorting uses LevelDataBean's natural ordering. It runs before serialisation, so the
            // signed data and the body carry the same order.
            Collections.sort(grouped.get(key));

            // Each group starts from fresh common parameters, so one group's token and data never
            // enter another group's sign.
            SortedMap<String, Object> signParams = new TreeMap(XDataBean.getInstance().getHashMap());
            // The group's token is sent as access_token.
            signParams.put("access_token", key);
            // type is an int, signed as an Integer like level above.
            signParams.put("type", type);
            String json = JsonUtil.toJson(grouped.get(key));
            signParams.put("data", json);
            signParams.put("wifi_name", "\"wifi_name\"");
            // The sign is computed before it is stored under sign, so it does not cover itself.
            // The stored map then holds every signed field plus the sign.
            signParams.put("sign", SignUtil.sign(signParams));
            // buildSignedRequest receives both the signed map and the group's raw JSON, and its
            // result becomes the whole request body.
            String finalJson = buildSignedRequest(signParams, json);
            // Each group gets its own RetrofitCallback. The same DataCallback may therefore hear
            // onLevelLogsUploaded once per token.
            this.apiService.uploadLevelLogs(RequestBody.create(MediaType.parse("application/json"), finalJson)).enqueue(new RetrofitCallback(5001, callback, new RetrofitCallback.Dispatcher<DataCallback>() {
                public void dispatch(DataCallback target, UserDataBean bean) {
                    target.onLevelLogsUploaded(bean);
                }
            }));
        }

    }

    @Override
    public void uploadErrorLogs(ArrayList<ErrorDataBean> errors, final DataCallback callback) {
        // Unlike the level upload, all errors go in one request, so one call gives at most one
        // callback.
        String json = JsonUtil.toJson(errors);
        // 错误日志以 JSON 数组作为请求体，不附加公共参数和签名
        this.apiService.uploadErrorLogs(RequestBody.create(MediaType.parse("application/json"), json)).enqueue(new RetrofitCallback(5001, callback, new RetrofitCallback.Dispatcher<DataCallback>() {
            public void dispatch(DataCallback target, UserDataBean bean) {
                target.onErrorLogsUploaded(bean);
            }
        }));
    }

    @Override
    public void reportUser(String accessToken, final DataCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        signParams.put("access_token", accessToken);
        String sign = SignUtil.sign(signParams);

        // Only the token is signed besides the common parameters.
        this.apiService.reportUser(accessToken, map, sign).enqueue(new RetrofitCallback(5001, callback, new RetrofitCallback.Dispatcher<DataCallback>() {
            public void dispatch(DataCallback target, UserDataBean bean) {
                target.onUserReported(bean);
            }
        }));
    }

    @Override
    public void reportEvent(String accessToken, HashMap<String, String> extras, final DataCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        // extras is merged before the sorted copy, so its entries are both signed and sent in the
        // common map. An extras key equal to a common key replaces the common value.
        map.putAll(extras);
        SortedMap<String, Object> signParams = new TreeMap(map);
        String sign = SignUtil.sign(signParams);

        // accessToken is passed to the request separately from the merged map.
        this.apiService.reportEvent(accessToken, map, sign).enqueue(new RetrofitCallback(5001, callback, new RetrofitCallback.Dispatcher<DataCallback>() {
            public void dispatch(DataCallback target, UserDataBean result) {
                target.onEventReported(result);
            }
        }));
    }

    @Override
    public void loadAccessInfo(String token, final ConfigCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        // The token parameter is signed under access_token like the other token calls.
        signParams.put("access_token", token);
        String sign = SignUtil.sign(signParams);

        // The reply goes to onAccessInfoLoaded, which a ConfigCallback may leave as its empty
        // default.
        this.apiService.loadAccessInfo(token, map, sign).enqueue(new RetrofitCallback(5002, callback, new RetrofitCallback.Dispatcher<ConfigCallback>() {
            public void dispatch(ConfigCallback target, UserDataBean bean) {
                target.onAccessInfoLoaded(bean);
            }
        }));
    }

    @Override
    public void loadPopups(String type, ArrayList<String> ids, final ConfigCallback callback) {
        HashMap map = XDataBean.getInstance().getHashMap();
        SortedMap<String, Object> signParams = new TreeMap(map);
        signParams.put("type", type);
        // The id list is signed as a single value, so the sign depends on how SignUtil.sign
        // renders an ArrayList.
        signParams.put("popup_id", ids);
        String sign = SignUtil.sign(signParams);

        // The list goes to the service method unchanged. How it is encoded on the wire depends on
        // that method's declaration, not on the sign.
        this.apiService.loadPopups(type, ids, map, sign).enqueue(new RetrofitCallback(5003, callback, new RetrofitCallback.Dispatcher<ConfigCallback>() {
            public void dispatch(ConfigCallback target, UserDataBean bean) {
                target.onPopupsLoaded(bean);
            }
        }));
    }
}
