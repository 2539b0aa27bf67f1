/*
 * A plugin that calls or dials a phone number sent from JS. The JSON form takes the number at
 * index 0 and an autoCall flag at index 1. The typed form then starts an ACTION_CALL or
 * ACTION_DIAL intent on the current activity.
 */
package com.ai.ipu.mobile.rn.plugin;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONArray;

public class MobileBasic extends RnPlugin {

    public MobileBasic(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public void call(JSONArray param) throws Exception {
        // An array with fewer than two entries is rejected, and IpuRnModule passes this
        // exception's message to the JS error callback.
        if (param.length() < 2) {
            throw new Exception("参数异常");
        }
        String sn = param.getString(0);
        boolean autoCall = param.getBoolean(1);
        call(sn, autoCall);
    }

    public void call(String sn, boolean autoCall) {
        if (autoCall) {
            // 调用系统方法拨号 <uses-permission android:name="android.permission.CALL_PHONE" />
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sn));
            getRnContext().startActivity(intent);
        } else {
            // 跳到拨号界面
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sn));
            getRnContext().startActivity(intent);
        }
    }
}
