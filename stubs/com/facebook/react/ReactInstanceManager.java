/*
 * Stand-in for React Native's ReactInstanceManager (see README). No JavaScript runs and no bundle
 * is read: it creates the context and the native modules of its packages, follows the host's
 * lifecycle and shows a plain dev options dialog.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.AlertDialog;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final ReactInstanceManagerBuilder config;
    private LifecycleState lifecycleState;
    private Activity currentActivity;
    private ReactContext currentReactContext;

    ReactInstanceManager(ReactInstanceManagerBuilder config) {
        this.config = config;
        this.lifecycleState = config.initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /**
     * Creates the context on the application, with the native modules of every package, once.
     */
    public void createReactContextInBackground() {
        if (currentReactContext != null) {
            return;
        }
        ReactApplicationContext reactContext = new ReactApplicationContext(config.application);
        List<NativeModule> nativeModules = new ArrayList<>();
        for (ReactPackage reactPackage : config.packages) {
            nativeModules.addAll(reactPackage.createNativeModules(reactContext));
        }
        reactContext.initializeWithModules(nativeModules);
        if (currentActivity != null) {
            reactContext.onHostResume(currentActivity);
        }
        currentReactContext = reactContext;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        currentActivity = activity;
        lifecycleState = LifecycleState.RESUMED;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        currentActivity = null;
        lifecycleState = LifecycleState.BEFORE_CREATE;
        if (currentReactContext != null) {
            currentReactContext.onHostDestroy();
        }
    }

    /** Releases the context and its native modules. */
    public void destroy() {
        currentReactContext = null;
    }

    public void showDevOptionsDialog() {
        new AlertDialog.Builder(currentActivity).setTitle("Dev options").show();
    }
}
