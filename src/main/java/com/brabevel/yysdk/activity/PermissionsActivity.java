/*
 * Requests the one permission named by the "permission" extra each time the activity starts. The
 * outcome goes to PermissionUtil as 1 when granted and 0 otherwise, and the activity then
 * finishes.
 */
package com.brabevel.yysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.brabevel.PermissionUtil;

public class PermissionsActivity extends Activity {
    public Activity activity;
    public String permission;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Intent intent = getIntent();
        permission = intent.getStringExtra("permission");

    }

    @Override
    public void onStart() {
        super.onStart();
        // Sits in onStart rather than onCreate, so the request repeats if the activity stops and
        // starts again before finishing.
        ActivityCompat.requestPermissions(this,new String[]{permission},100101);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 100101){
            // An empty result array, which Android returns when the request is interrupted, is
            // reported as denied (0).
            if(grantResults.length >0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                //同意
                PermissionUtil.onRequestResult(1);
            }else{
                //拒绝
                PermissionUtil.onRequestResult(0);
            }
            // Finishes only for its own request code. A result with another code leaves the
            // activity open.
            activity.finish();
        }
    }
}
