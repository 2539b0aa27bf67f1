/*
 * A base class for plugins that IpuRnModule invokes. It holds the React context, finds the current
 * IpuRnActivity, and receives the success and error callbacks before each invocation.
 */
package com.ai.ipu.mobile.rn.plugin;

import com.ai.ipu.mobile.rn.IpuRnActivity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

public class RnPlugin {
    protected ReactApplicationContext reactContext;
    protected Callback successCallback;
    protected Callback errorCallback;

    public RnPlugin(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    public IpuRnActivity getRnContext() {
        return (IpuRnActivity) reactContext.getCurrentActivity();
    }

    /**
     * IpuRnModule calls this by reflection, by name, with two Callback parameters, so its name and
     * signature must stay as they are.
     */
    public void setCallback(Callback successCallback, Callback errorCallback) {
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }
}
