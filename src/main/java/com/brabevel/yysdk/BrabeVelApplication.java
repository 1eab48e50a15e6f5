/*
 * Prepares process-wide services when the app process starts. onCreate first initialises the OAID
 * library and installs a crash handler that wraps the previous default handler. It then loads
 * device configuration and passes the statistics ids and VId from that configuration to YYSDK.
 * attachBaseContext also hands the base context to YYSDK, and Android calls it before onCreate.
 */
package com.brabevel.yysdk;

import android.app.Application;
import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.brabevel.sdk.YYSDK;
import com.brabevel.CrashHandler;
import com.brabevel.DeviceInfo;

public class BrabeVelApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        //初始化OAID
        try {
            // A failure is only printed, so start-up goes on without OAID.
            JLibrary.InitEntry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this,Thread.getDefaultUncaughtExceptionHandler()));

        // This must run before the getters below read the statistics ids from DeviceInfo.
        DeviceInfo.getInstance().loadOtherConfig(getApplicationContext());

        YYSDK.getInstance().onApplicationInit(this,
                DeviceInfo.getInstance().getStatisticsAppId(),
                DeviceInfo.getInstance().getStatisticsAppName(),
                DeviceInfo.getInstance().getStatisticsSerialNumber(),
                DeviceInfo.getInstance().getVId()
        );
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        YYSDK.getInstance().onAppAttachBaseContext(this, base);
    }
}
