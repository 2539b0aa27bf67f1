/*
 * Shared constants: the developer-support switch and the name of the JS-facing module.
 */
package com.ai.ipu.mobile.rn.util;

public class IpuRnConstants {
    public static final boolean DEBUG = false;
    public static final String IPU_RN_MODULE_NAME = "IpuRn";
}
