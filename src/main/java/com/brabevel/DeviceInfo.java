/*
 * Gathers device, app and network identifiers into the shared sInstance and passes them to
 * XDataBean for reporting. init runs a fixed sequence of collectors once per process, guarded by
 * the static sNeedInit flag. Some values arrive later than others: the user agent is read on the
 * UI thread, IMEI and IMSI wait for the permission callback, and the OAID, VAID and AAID come from
 * OaidHelper, whose callback triggers uploadDeviceData. Most getters turn null fields into "" or
 * "0" before the values reach the upload.
 */
package com.brabevel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.bean.XDataBean;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo
implements PermissionUtil.PermissionCallback {

    /**
     * Sent as the SDK version in every upload.
     */
    public String sdkVersion = "1.6.5";
    /**
     * Static, so it is shared by all instances and sent as is in the upload.
     */
    public static String sChannel = "";
    public Activity activity;
    public String imei = "";
    public String imsi = "";
    public String packageName = "";
    public String appVersion = "";
    public String userAgent = "";
    public String macAddress = "";
    public String localIp = "";
    public String oaid = "";
    public String vaid = "";
    public String aaid = "";
    public String androidId = "";
    public String networkType = "";
    public String ipAddress = "";
    public String wifiSsid = "";
    /**
     * Stays -1 until checkEmulator runs, which sets it to 1 or 0.
     */
    public int emulatorFlag = -1;
    /**
     * Static, so the collectors in init run once per process, even if init is later called from
     * another activity.
     */
    public static boolean sNeedInit = true;
    /**
     * These five keep "0" unless loadOtherConfig reads them from otherconfig.json.
     */
    public String vId ="0";
    public String pId ="0";
    public String statisticsAppId ="0";
    public String statisticsAppName ="0";
    public String statisticsSerialNumber ="0";
    /**
     * Created eagerly. After init it holds a reference to the activity it was given.
     */
    @SuppressLint("StaticFieldLeak")
    public static DeviceInfo sInstance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return sInstance;
    }


    // 获取MAC地址
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static String getHardwareMac() {
        // Scans only the interfaces named wlan0 or eth0 and returns the first non-empty hardware
        // address. For example, the bytes {0x0A, 0x1B} become "0A:1B:", then "0A:1B" once the
        // trailing colon is removed, then "0a:1b". Returns null when no interface qualifies or
        // anything throws.
        try {
            Enumeration en = NetworkInterface
                    .getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = (NetworkInterface) en.nextElement();
                if (!"wlan0".equals(nif.getName()) && !"eth0".equals(nif.getName())) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes != null) {
                    if (macBytes.length == 0) {
                        continue;
                    }
                    StringBuilder res = new StringBuilder();
                    for (byte b : macBytes) {
                        // Formatter treats a Byte argument as unsigned for %X, so the byte -1
                        // prints as FF.
                        res.append(String.format("%02X:", b));
                    }
                    if (res.length() > 0) {
                        res.deleteCharAt(res.length() - 1);
                    }
                    return res.toString().toLowerCase(Locale.getDefault());
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    //获取wifi-mac地址
    public static String getWifiMac(Context context) {
        if (context == null) {
            return "";
        }
        // Returns "" when the context is null, ACCESS_WIFI_STATE is not granted, or the lookup
        // throws.
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            if (!hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                return "";
            }
            return wifiManager.getConnectionInfo().getMacAddress();
        } catch (Throwable ignored) {
        }
        return "";
    }

    //判断是否允许权限
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        // From M onward, checkSelfPermission is called through reflection, and any reflection
        // failure counts as not granted. Below M, the package manager checks the permission
        // against this app's package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Method checkSelfPermission
                        = Class.forName("android.content.Context")
                        .getMethod("checkSelfPermission", String.class);
                int permissionState = (int) checkSelfPermission.invoke(context, permission);
                return permissionState == PackageManager.PERMISSION_GRANTED;
            } catch (Throwable ignore) {
                return false;
            }
        } else {
            return context.getPackageManager()
                    .checkPermission(permission, context.getPackageName())
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * These static setters write into the given instance and echo the stored value back.
     */
    public static String setUserAgent(DeviceInfo info,String userAgent){
        info.userAgent = userAgent;
        return userAgent;
    }

    public static String setOaid(DeviceInfo info,String oaid){
        info.oaid = oaid;
        return oaid;
    }

    public static String setVaid(DeviceInfo info,String vaid) {
        info.vaid = vaid;
        return vaid;
    }

    public static String setAaid(DeviceInfo info,String aaid) {
        info.aaid = aaid;
        return aaid;
    }


    /**
     * The activity is replaced on every call, even when the collectors have already run. Later
     * uploads and OAID callbacks use the newest activity.
     */
    public void init(Activity context) {
        this.activity = context;
        //防止重复初始化
        if (sNeedInit) {
            // The config loads first so that vId and pId are set before any upload.
            // requestDeviceConfig comes last because its callback uploads fields filled in by the
            // earlier steps.
            loadOtherConfig(context);
            requestPhoneState(context);
            initPackageName(context);
            initAppVersion(context);
            initUserAgent(context);
            initMacAddress(context);
            collectNetworkInfo();
            initAndroidId();
            checkEmulator();//检测模拟器
            requestDeviceConfig();// 获取OAID
            // The flag is cleared only after every step returns. If a step throws, the flag stays
            // true and the next init runs the whole sequence again.
            sNeedInit = false;
        }
    }

    public void loadOtherConfig(Context context){
        // Keys are read in order, and a missing key throws JSONException. The keys read before it
        // keep their new values and the rest keep "0": if pId is missing, vId updates and the
        // other four stay "0".
        String text = AssetReader.readAsset(context, "otherconfig.json");
        try {
            JSONObject jsonObject = new JSONObject(text);
            vId = jsonObject.getString("vId");
            pId = jsonObject.getString("pId");
            statisticsAppId = jsonObject.getString("statisticsAppId");
            statisticsAppName = jsonObject.getString("statisticsAppName");
            statisticsSerialNumber = jsonObject.getString("statisticsSerialNumber");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void requestPhoneState(Activity activity) {
        // Below M, permissions are granted at install, so IMEI and IMSI are read straight away.
        // From M, this instance is passed as the callback, so onGranted decides whether they are
        // read at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 直接获取设备信息
            onGranted();
        } else {
            // 请求读取手机权限
            PermissionUtil.requestPermission(activity, Manifest.permission.READ_PHONE_STATE, 1);
            //判断权限
            PermissionUtil.checkPermission(activity, Manifest.permission.READ_PHONE_STATE, this);
        }
    }

    @SuppressLint("HardwareIds")
    public final void initImeiImsi() {
        // 获取IMEI、IMSI
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Only read below Q. On Q and later, imei and imsi stay "".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            imei = tm.getDeviceId();
            imsi = tm.getSubscriberId();
        }
    }

    /**
     * 包名
     *
     * @param context
     */
    public final void initPackageName(Activity context) {
        packageName = context.getPackageName();
    }

    public final void initAppVersion(Activity context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            appVersion = pi.versionName;
            String appName = String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备的useagent
     *
     * @param context
     */
    public final void initUserAgent( Activity context) {
        // WebView must be created on the UI thread. userAgent is assigned only when the runnable
        // runs, so reads made before that see "".
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = new WebView(context);
                userAgent = webView.getSettings().getUserAgentString();
            }
        });
    }

    public final void requestDeviceConfig() {
        // Each time the callback fires, it stores all three ids and then uploads again.
        OaidHelper oaidHelper = new OaidHelper(new OaidHelper.OaidCallback() {
            @Override
            public void onResult(@NonNull SupplementIdsInfo result) {
                DeviceInfo.setOaid(DeviceInfo.this, result.oaid);
                setVaid(DeviceInfo.this, result.vaid);
                setAaid(DeviceInfo.this, result.aaid);
                uploadDeviceData();
            }
        });
        // Uses the activity field, so init must have set it first.
        oaidHelper.init(activity);
    }

    /**
     * Only the granted path reads IMEI and IMSI. onRationale and onDenied do nothing, which leaves
     * both fields "".
     */
    @Override
    public void onGranted() {
        initImeiImsi();
    }

    @Override
    public void onRationale(String... denied) {
    }

    @Override
    public void onDenied(String... denied) {

    }

    /**
     * MAC地址
     *
     * @param context
     */
    public void initMacAddress(Activity context) {
        // A null context gets a fixed value, which getDeviceUniqueId refuses to use as an id.
        if(context==null){
            macAddress = "02:00:00:00:00:00";
            return;
        }
        // Below M, the address comes from WifiManager. From M, the interface scan runs first, and
        // WifiManager is used only when the scan gives null or "".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = getWifiMac(context);
        } else {
            macAddress = getHardwareMac();
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getWifiMac(context);
            }
        }
    }

    /**
     * ANDROID_ID
     */
    public final void initAndroidId() {
        // A null value, or one shorter than 2 characters, is replaced by the persisted random id.
        androidId = Settings.System.getString(activity.getContentResolver(), Settings.System.ANDROID_ID);
        if (androidId == null || androidId.length() < 2) {
            androidId = generateRandomId();
        }
    }

    /**
     * Reuses the id stored in UserPrefs if it is longer than 5 characters. Otherwise it builds
     * "r_", a random double below 1000000 and the ten-digit seconds value (for example
     * "r_482913.5027…" followed by ten digits), then persists it so later calls return the same
     * id.
     */
    public final String generateRandomId() {
        String deviceId = "";
        if (UserPrefs.getDeviceId().length() > 5) {
            deviceId = UserPrefs.getDeviceId();
        } else {
            String randomResult = "r_" + (Math.random() * 1000000);
            deviceId = randomResult + currentTimestamp();
            UserPrefs.setDeviceId(deviceId);
        }
        return deviceId;
    }

    /**
     * Mobile is checked first, so it wins when both networks are connected, and it is always
     * labelled "4G". When neither is connected, the fields keep their previous values. Exceptions
     * are printed and swallowed.
     */
    public void collectNetworkInfo() {
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            //移动
            NetworkInfo mobileNet = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            //wifi
            NetworkInfo wifiNet = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (mobileNet != null && mobileNet.isConnected()) {
                networkType = "4G";
                // For mobile, the address comes from the interface scan and is copied into
                // ipAddress.
                localIp = findLocalIpAddress();
                ipAddress = localIp;
                System.out.println("本地ip-----" + localIp);
            } else if (wifiNet != null && wifiNet.isConnected()) {
                networkType = "WIFI";
                WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // For Wi-Fi, localIp is cleared and ipAddress is taken from WifiInfo instead.
                localIp = "";
                this.ipAddress = intToIp(wifiInfo.getIpAddress());
                wifiSsid = wifiInfo.getSSID();
                System.out.println("wifi_ip地址为------" + localIp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * Returns the first non-loopback IPv4 address, going through interfaces and their addresses in
     * enumeration order. Returns null if there is none or a SocketException occurs.
     */
    public String findLocalIpAddress() {
        try {
            for (Iterator<NetworkInterface> it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator(); it.hasNext(); ) {
                NetworkInterface networkinterface = it.next();
                for (Iterator<InetAddress> it2 = Collections.list(networkinterface.getInetAddresses()).iterator(); it2.hasNext(); ) {
                    InetAddress inetaddress = it2.next();
                    if (!inetaddress.isLoopbackAddress()) {
                        String ipaddress = inetaddress.getHostAddress();
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(ipaddress);
                        if (isIPv4)
                            return ipaddress;
                    }
                }
            }
        } catch (SocketException e) {
            LogUtil.e("getLocalIpAddressException:%s", e.toString());
        }
        return null;
    }

    public String getImei() {
        return imei == null ? "" : imei;
    }

    public String getImsi() {
        return imsi == null ? "" : imsi;
    }

    public String getPackageName() {
        return packageName == null ? "" : packageName;
    }

    public String getAppVersion() {
        // Unlike the neighbouring getters, this returns the field with no null substitute.
        return appVersion;
    }

    public String getUserAgent() {
        return userAgent == null ? "" : userAgent;
    }

    public String getMacAddress() {
        return macAddress == null ? "" : macAddress;
    }

    public String getLocalIp() {
        return localIp == null ? "" : localIp;
    }

    public String getOaid() {
        return oaid == null ? "" : oaid;
    }

    public String getAaid() {
        return aaid == null ? "" : aaid;
    }

    public String getVaid() {
        return vaid == null ? "" : vaid;
    }

    /**
     * The config-backed getters fall back to "0" rather than "".
     */
    public String getPId(){
        return pId == null ? "0" : pId;
    }

    public String getSdkVersion(){
        return sdkVersion;
    }

    public String getStatisticsAppId(){
        return statisticsAppId == null ? "0" : statisticsAppId;
    }

    public String getStatisticsAppName(){
        return statisticsAppName == null ? "0" : statisticsAppName;
    }

    public String getStatisticsSerialNumber(){
        return statisticsSerialNumber == null ? "0" : statisticsSerialNumber;
    }

    public String getVId(){
        return vId == null ? "0" : vId;
    }


    /**
     * Sets emulatorFlag to 1 if any build, model, serial or operator marker matches, or if nothing
     * can handle a dial intent. Otherwise it sets 0. The intent is only resolved, never started.
     */
    public void checkEmulator() {
        //拨打电话
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:" + "123456"));
        intent.setAction(Intent.ACTION_DIAL);
        // A null resolveActivity result means no installed activity handles ACTION_DIAL.
        boolean canResolveIntent = intent.resolveActivity(activity.getPackageManager()) != null;

        String buildInfo = Build.FINGERPRINT;
        if (
                buildInfo.startsWith("generic")
                        || buildInfo.toLowerCase().contains("vbox")
                        || buildInfo.toLowerCase().contains("test-keys")
                        || Build.MODEL.contains("google_sdk")
                        || Build.MODEL.contains("Emulator")
                        || Build.SERIAL.equalsIgnoreCase("android")
                        || Build.MODEL.contains("Android SDK built for x86")
                        || Build.MANUFACTURER.contains("Genymotion")
                        || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                        || "google_sdk".equals(Build.PRODUCT)
                        || ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().toLowerCase().equals("android")
                        || !canResolveIntent
        )
        {
            emulatorFlag = 1;
        }
        else {
            emulatorFlag  = 0;
        }
    }

    /**
     * Picks the first of IMEI, MAC, OAID and Android ID that is longer than 5 characters, skipping
     * the fixed MAC value. Otherwise it uses the persisted random id. For example, an empty imei
     * with macAddress "0a:1b:2c:3d:4e:5f" returns the MAC.
     */
    public String getDeviceUniqueId() {
        String uid = "";
        if (imei != null && imei.length() > 5) {
            uid = imei;
        } else if (macAddress != null && macAddress.length() > 5 && !"02:00:00:00:00:00".equals(macAddress)) {
            uid = macAddress;
        } else if (oaid != null && oaid.length() > 5) {
            uid = oaid;
        } else if (androidId != null && androidId.length() > 5) {
            uid = androidId;
        } else {
            uid = generateRandomId();
        }
        return uid;
    }

    /**
     * Reads the time zone, battery percentage, screen brightness and display size at call time,
     * then passes everything to XDataBean.setData by position. The argument order must match
     * setData's parameter order.
     */
    public void uploadDeviceData(){
        TimeZone utcTimeZone = TimeZone.getDefault();
        String timeZoneStr= "TimeZone   " + utcTimeZone.getDisplayName(false, TimeZone.SHORT) +
                " Timezon id :: " + utcTimeZone.getID();
        BatteryManager batteryManager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        ContentResolver resolver = activity.getContentResolver();
        // Stays -1 when the brightness setting is not found.
        int brightness = -1;
        try
        {
            brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        }
        catch (Settings.SettingNotFoundException e)
        {
            LogUtil.e("亮度获取失败");
        }
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // Display.getSize reports the usable display area, excluding system decorations.
        defaultDisplay.getSize(point);

        int width = point.x;
        int height = point.y;

        XDataBean.getInstance().setData(
                PopupState.appId,
                getDeviceUniqueId(),
                getImei(),
                getImsi(),
                getOaid(),
                getVaid(),
                getAaid(),
                getMacAddress(),
                Build.BRAND,
                Build.MODEL,
                android.os.Build.SUPPORTED_ABIS[0],//首选支持的abi 型号
                androidId,
                Build.MODEL,
                Build.VERSION.RELEASE,//版本类型,
                sdkVersion,//SDK版本号
                sChannel,//渠道包id
                getPackageName(), //包名
                networkType,//网络类型.
                timeZoneStr, //时区
                battery,
                ipAddress, //IP
                brightness,//设备亮度
                height,
                width,
                getUserAgent(),//ua
                wifiSsid,
                emulatorFlag,
                Build.MODEL,
                getVId(),
                getPId()
        );
    }

    /**
     * 返回时间戳
     *
     * @return
     */
    public String currentTimestamp() {
        // Keeps the first 10 digits of the millisecond clock, which gives whole seconds while the
        // value has 13 digits. For example, 1234567890123 becomes "1234567890".
        long timestamp = System.currentTimeMillis();
        String tm = String.valueOf(timestamp);
        return tm.substring(0, 10);
    }



}
