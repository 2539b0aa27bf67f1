/*
 * Stand-in for React Native's ReactContext (see README): holds the created native modules by
 * their getName(), as JS's NativeModules does, and the host's current activity.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final Map<String, NativeModule> nativeModules = new HashMap<>();
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithModules(List<NativeModule> modules) {
        for (NativeModule module : modules) {
            nativeModules.put(module.getName(), module);
        }
    }

    public NativeModule getNativeModule(String moduleName) {
        return nativeModules.get(moduleName);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public void onHostDestroy() {
        currentActivity = null;
    }
}
