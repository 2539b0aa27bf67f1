/*
 * Fixed React Native settings: the bundle path inside the assets, the main module name, and an
 * unset bundle version.
 */
package com.ai.ipu.mobile.rn.config;

public class RnConfig {
    public static final String INDEX_CONFIG = "index";

    public static String getJsBundlePath() {
        return "assets://index.android.bundle";
    }

    public static String getJsBundleVersion() {
        return null;
    }
}
