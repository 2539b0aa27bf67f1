package com.ai.ipu.mobile.util;

public class IpuMobileUtility {

    /**
     * Always throws, so the caller stops and its catch reports the message.
     */
    public static void error(String message) {
        throw new RuntimeException(message);
    }
}
