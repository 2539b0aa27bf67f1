/*
 * A base class for native modules. It keeps the React context, names the module after its simple
 * class name, and starts activities through the current IpuRnActivity, so results come back to
 * onActivityResult. It also stores one callback per module instance.
 */
package com.ai.ipu.mobile.rn.module;

import android.content.Intent;

import com.ai.ipu.mobile.rn.IpuRnActivity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Map;

public abstract class RnModule extends ReactContextBaseJavaModule {
    protected final String TAG = this.getClass().getSimpleName();
    protected ReactApplicationContext reactContext;
    private Map<String, Callback> moduleCallbacks = new HashMap<>();

    public RnModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    public IpuRnActivity getRnContext() {
        // The current activity must be an IpuRnActivity, or the cast throws.
        return (IpuRnActivity) reactContext.getCurrentActivity();
    }

    protected ReactApplicationContext getReactContext() {
        return reactContext;
    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }


    protected void registerCallback(Callback callback) {
        // Keyed by this.toString(), so each instance keeps at most one callback and a new one
        // replaces the old.
        moduleCallbacks.put(this.toString(), callback);
    }

    public Callback getCallback() {
        return moduleCallbacks.get(this.toString());
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        getRnContext().startActivityForResult(this, intent, requestCode);
    }

    /**
     * Empty by default. IpuRnActivity calls it only for RESULT_OK, and only for the module that
     * started the request.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
