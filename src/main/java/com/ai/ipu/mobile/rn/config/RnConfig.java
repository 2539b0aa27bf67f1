package com.ai.ipu.mobile.rn.config;

public class RnConfig {
    public static final String INDEX_CONFIG = "index";

    public static String getJsBundlePath() {
        String path = "assets://index.android.bundle";
        return path;
    }

    /**
     * Always null.
     */
    public static String getJsBundleVersion() {
        return null;
    }
}
