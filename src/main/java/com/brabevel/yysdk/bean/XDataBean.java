/*
 * Keeps one process-wide record of device, app and campaign attributes and turns it into a flat
 * map for requests. setData overwrites every field except os_type and is_root; for some of the
 * strings it trims them and turns null into empty. setSDKHashMap merges extra entries into a map
 * that grows across calls. getHashMap builds a fresh map from the fields, adds a channel from
 * DataBean and a timestamp from DeviceInfo, then lays the SDK entries over the result. Before it
 * builds anything, a vest_id shorter than three characters triggers a device data upload.
 */
package com.brabevel.yysdk.bean;

import com.brabevel.DeviceInfo;

import java.util.HashMap;

public class XDataBean {
    // 单例设计模式
    private static XDataBean xDataBean = new XDataBean();

    private String game_id;                         // 游戏id
    private String device_id;                       // 设备唯一标识
    private String os_type;                         // 操作系统
    private String android_imei;                    // 安卓 IMEI 码
    private String imsi;                            // 安卓 IMSI 码
    private String oaid;                            // 安卓 OAID
    private String vaid;                            // 安卓 VAID
    private String aaid;                            // 安卓 AAID
    private String mac;                             // mac 地址
    private String brand;                           // 手机品牌
    private String model;                           // 手机型号
    private String cpu_type;                        // cpu 架构
    private String android_id;                      // 安卓id
    private String device_name;                     // 设备名称
    private String os_version;                      // 操作系统版本号
    private String sdk_version;                     // SDK 版本号
    private String gameVersion;                     // 游戏版本号
    private String package_name;                    // 包名
    private String net_type;                        // 网络状态
    private String client_time_zone;                // 当前时区
    private int battery_level;                      // 电池电量
    private String inner_ip;                        // 内网IP
    private int screen_brightness;                  // 屏幕亮度
    private int screen_height;                      // 分辨率高
    private int screen_width;                       // 分辨率宽
    private String user_agent;                      // ua
    private String wifi_name;                       // 连接wifi名称
    private int is_simulator;                       // 是否为模拟器
    private String simulator;                       // 是否为模拟器,单一维度
    /**
     * Assigned only in the constructor, so it is always reported as 0.
     */
    private int is_root;                            // 是否为root
    private String vest_id;                         // 马甲包id
    private String plan_id;                         // 方案id

    /**
     * Shared for the life of the process; entries added by setSDKHashMap are never removed here.
     */
    private HashMap<String, Object> sdkHashMap;           // 各sdk参数值

    /**
     * Starts every string empty rather than null and each numeric reading at -1, so getHashMap
     * works before setData has run. The empty vest_id has length 0, so that early call also
     * triggers the upload.
     */
    private XDataBean(){
        this.game_id = "";
        this.device_id = "";
        this.os_type = "android";
        this.android_imei = "";
        this.imsi = "";
        this.oaid = "";
        this.vaid = "";
        this.aaid = "";
        this.mac = "";
        this.brand = "";
        this.model = "";
        this.cpu_type = "";
        this.android_id = "";
        this.device_name = "";
        this.os_version = "";
        this.sdk_version = "";
        this.gameVersion = "";
        this.package_name = "";
        this.net_type = "";
        this.client_time_zone = "";
        this.battery_level = -1;
        this.inner_ip = "";
        this.screen_brightness = -1;
        this.screen_height = -1;
        this.screen_width = -1;
        this.user_agent = "";
        this.wifi_name = "";
        this.is_simulator = -1;
        this.simulator = "";
        this.is_root = 0;
        this.vest_id = "";
        this.plan_id = "";
        this.sdkHashMap = new HashMap<>();
    }

    /**
     * Returns the single instance created when the class loads; every caller reads and changes the
     * same fields.
     */
    public static XDataBean getInstance(){
        return xDataBean;
    }

    /**
     * Merges rather than replaces: keys from earlier calls stay unless the new map repeats them,
     * in which case the new value wins. A null argument makes putAll throw.
     */
    public void setSDKHashMap(HashMap<String, Object> sdkHashMap){
        this.sdkHashMap.putAll(sdkHashMap);
    }

    /**
     * Arguments are positional and in field order. Swapping two String arguments still compiles,
     * so callers must match the order exactly.
     */
    public void setData(String game_id,
                        String device_id,
                        String android_imei,
                        String imsi,
                        String oaid,
                        String vaid,
                        String aaid,
                        String mac,
                        String brand,
                        String model,
                        String cpu_type,
                        String android_id,
                        String device_name,
                        String os_version,
                        String sdk_version,
                        String gameVersion,
                        String package_name,
                        String net_type,
                        String client_time_zone,
                        int battery_level,
                        String inner_ip,
                        int screen_brightness,
                        int screen_height,
                        int screen_width,
                        String user_agent,
                        String wifi_name,
                        int is_simulator,
                        String simulator,
                        String vest_id,
                        String plan_id){

        // Identifier fields such as device_id, android_imei and mac are stored as given, so a null
        // here reaches getHashMap's map as a null value.
        this.game_id = game_id;
        this.device_id = device_id;
        this.android_imei = android_imei;
        this.imsi = imsi;
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
        this.mac = mac;
        // Descriptive strings are trimmed and null becomes empty; for example, "  abc " is stored
        // as "abc". This applies to brand, model, cpu_type, device_name, gameVersion,
        // client_time_zone, user_agent, wifi_name and simulator.
        this.brand = brand == null ? "" : brand.trim();
        this.model = model == null ? "" : model.trim();
        this.cpu_type = cpu_type == null ? "" : cpu_type.trim();
        this.android_id = android_id;
        this.device_name = device_name == null ? "" : device_name.trim();
        this.os_version = os_version;
        this.sdk_version = sdk_version;
        this.gameVersion = gameVersion == null ? "" : gameVersion.trim();
        this.package_name = package_name;
        this.net_type = net_type;
        this.client_time_zone = client_time_zone == null ? "" : client_time_zone.trim();
        this.battery_level = battery_level;
        this.inner_ip = inner_ip;
        this.screen_brightness = screen_brightness;
        this.screen_height = screen_height;
        this.screen_width = screen_width;
        this.user_agent = user_agent == null ? "" : user_agent.trim();
        this.wifi_name = wifi_name == null ? "" : wifi_name.trim();
        this.is_simulator = is_simulator;
        this.simulator = simulator == null ? "" : simulator.trim();
        // Callers must pass a non-null vest_id: it is stored as given, and getHashMap calls its
        // length.
        this.vest_id = vest_id;
        this.plan_id = plan_id;
    }

    /**
     * Builds a new map on every call, so callers may modify the result without touching the bean.
     * Some keys differ from the field names, for example sdk_version is sent as sv and gameVersion
     * as gv.
     */
    public HashMap<String, Object> getHashMap() {
        // The upload runs before the map is built whenever vest_id has fewer than three
        // characters; for example, "12" triggers it and "123" does not.
        if(this.vest_id.length() < 3) DeviceInfo.getInstance().uploadDeviceData();

        HashMap<String, Object> result = new HashMap<>();

        result.put("game_id",game_id);
        result.put("device_id",device_id);
        result.put("os_type",os_type);
        result.put("android_imei",android_imei);
        result.put("imsi",imsi);
        result.put("oaid",oaid);
        result.put("vaid",vaid);
        result.put("aaid",aaid);
        result.put("mac",mac);
        result.put("brand",brand);
        result.put("model",model);
        result.put("cpu_type",cpu_type);
        result.put("android_id",android_id);
        result.put("device_name",device_name);
        result.put("os_version",os_version);
        result.put("sv",sdk_version);
        result.put("gv",gameVersion);
        result.put("package_name",package_name);
        result.put("net_type",net_type);
        result.put("client_time_zone",client_time_zone);
        result.put("battery_level",battery_level);
        result.put("inner_ip",inner_ip);
        result.put("screen_brightness",screen_brightness);
        result.put("screen_height",screen_height);
        result.put("screen_width",screen_width);
        result.put("user_agent",user_agent);
        result.put("wifi_name",wifi_name);
        result.put("is_simulator",is_simulator);
        result.put("simulator",simulator);
        result.put("is_root",is_root);
        result.put("vest_id",vest_id);
        result.put("plan_id",plan_id);
        // The channel and the time are read on each call rather than stored in the bean.
        result.put("toutiao_channel", DataBean.getInstance().getToutiao_channel());
        result.put("time", DeviceInfo.getInstance().currentTimestamp());

        // The SDK entries go in last, so an entry whose key matches a field key, such as
        // device_id, replaces that field's value. The size check only skips an empty putAll.
        if(sdkHashMap.size() > 0){
            result.putAll(sdkHashMap);
        }

        return result;
    }
}
