package com.ai.ipu.basic.reflect;

import java.lang.reflect.Method;

/**
 * Reflection helpers for public members.
 */
public class ReflectUtil {

    public static Object invokeMethod(Object obj, String methodName, Object[] args, Class<?>[] parameterTypes) throws Exception {
        return obj.getClass().getMethod(methodName, parameterTypes).invoke(obj, args);
    }

    /**
     * Returns null when the class has no such public method.
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes) {
        try {
            return clazz.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Uses the public constructor whose parameter types are the arguments' own classes.
     */
    public static Object newInstance(Class<?> clazz, Object[] args) throws Exception {
        Class<?>[] parameterTypes = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            parameterTypes[i] = args[i].getClass();
        }
        return clazz.getConstructor(parameterTypes).newInstance(args);
    }
}
