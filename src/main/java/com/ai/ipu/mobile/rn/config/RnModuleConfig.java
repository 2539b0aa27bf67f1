/*
 * Maps a module name to the plugin class and method that IpuRnModule calls; it ignores the name
 * and returns MobileBasic.call.
 */
package com.ai.ipu.mobile.rn.config;

public class RnModuleConfig {

    public static String getModuleClass(String moduleName) {
        return "com.ai.ipu.mobile.rn.plugin.MobileBasic";
    }

    public static String getModuleMethod(String moduleName) {
        return "call";
    }
}
