/*
 * Writes the account and password into an inflated layout, snapshots it as a bitmap and saves it
 * as a JPEG under Pictures on external storage, reporting the outcome through the callback as a
 * text message. Without write permission, it opens PermissionUtil's permission screen with an
 * explanation and calls itself again if permission is granted. The file is therefore written only
 * while permission is held.
 */
package com.brabevel;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevel.yysdk.utils.MappingDerUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ScreenshotSaver {

    /**
     * 快速截图
     */
    public static void saveAccountScreenshot(Activity context, String maintainAccount,
                                             String maintainPassword, ScreenshotSaveCallback callback) {
        if (PermissionUtil.hasPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The layout and view ids are resolved by name at runtime through MappingDerUtil.
            View rootView = LayoutInflater.from(context).inflate(
                    MappingDerUtil.getResource(context, "layout", "screenshot_layout"),
                    null
            );
            TextView tvAccount
                    = rootView.findViewById(MappingDerUtil.getResource(context, "id",
                    "tv_screenshot_account"));
            TextView tvPassword
                    = rootView.findViewById(MappingDerUtil.getResource(context, "id",
                    "tv_screenshot_password"));
            tvAccount.setText(String.format("账号:%s", maintainAccount));
            tvPassword.setText(String.format("密码:%s", maintainPassword));
            // Captured at a fixed size of 415 by 332.
            Bitmap image = ViewSnapshot.captureView(context, rootView, 415, 332);
            // The file name depends only on the account, so saving the same account again
            // overwrites its earlier image.
            final File mFile = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures",
                    maintainAccount + "账号密码.jpg"
            );
            // The directory is created when missing. The mkdirs result is not checked, so a
            // failure shows up as the write exception below.
            if (!new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures"
            ).exists()) {
                //noinspection ResultOfMethodCallIgnored
                new File(
                        Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/Pictures"
                ).mkdirs();
            }
            try {
                BufferedOutputStream bos
                        = new BufferedOutputStream(new FileOutputStream(mFile));
                // Compressed as JPEG at quality 50.
                image.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure sends the failure message and returns before the success message.
                callback.onMessage("未能截图账号密码");
                return;
            }
            callback.onMessage("账号密码已截图");
        } else {
            PermissionUtil.startPermissionActivity(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "我们需要存储权限以将您的账号以图片形式存储在您的设备中，" +
                            "若无此权限，您将无账户密码的备份",
                    new PermissionListener() {
                        @Override
                        public void onGranted() {
                            // The retry goes through the permission check again, so the save path
                            // runs only with permission.
                            saveAccountScreenshot(context, maintainAccount,
                                    maintainPassword, callback);
                        }

                        @Override
                        public void onDenied() {
                            // A denial is reported both through the callback and as a toast.
                            callback.onMessage("无权限，未能截图账号密码");
                            Toast.makeText(context, "无权限，未能截图账号密码",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
