/*
 * A static registry of native module classes, seeded with IpuRnModule, which DefineReactPackage
 * instantiates each time React asks for modules. Registering skips duplicates. getNativeModules
 * returns the live list, so changes show up in packages created earlier, but only the next time
 * createNativeModules runs.
 */
package com.ai.ipu.mobile.rn.util;

import com.ai.ipu.basic.reflect.ReflectUtil;
import com.ai.ipu.mobile.rn.module.IpuRnModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RnPackageManager {
    private static List<Class<? extends NativeModule>> nativeModuleClasses = new ArrayList<>();

    static {
        registerNativeModule(IpuRnModule.class);
    }

    public static void registerNativeModule(Class<? extends NativeModule> clz) {
        // A class already present is not added again, so each class yields one module.
        if (!nativeModuleClasses.contains(clz)) {
            nativeModuleClasses.add(clz);
        }
    }

    public static void removeNativeModule(Class<? extends NativeModule> clz) {
        nativeModuleClasses.remove(clz);
    }

    public static List<Class<? extends NativeModule>> getNativeModules() {
        return nativeModuleClasses;
    }

    public static ReactPackage createReactPackage() {
        return new DefineReactPackage();
    }

    private static class DefineReactPackage implements ReactPackage {
        @Override
        public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
            List<NativeModule> nativeModules = new ArrayList<>();
            for (Class<? extends NativeModule> clz : nativeModuleClasses) {
                try {
                    // Each class needs a constructor that takes a ReactApplicationContext. A class
                    // that fails is printed and skipped, so the rest still load.
                    nativeModules.add((NativeModule) ReflectUtil.newInstance(clz, new Object[]{reactContext}));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return nativeModules;
        }

        @Override
        public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
            // No custom view managers are provided.
            return Collections.emptyList();
        }
    }
}
