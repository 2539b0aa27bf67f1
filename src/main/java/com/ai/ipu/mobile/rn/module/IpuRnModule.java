/*
 * Provides the native module that JS calls under IPU_RN_MODULE_NAME. execute turns a module name
 * into a class and method through RnModuleConfig. It then gets or creates a cached plugin instance
 * of that class, passes it the two callbacks through setCallback, and invokes the cached Method
 * with the JSON array parsed from jsonParam. Any failure goes to the error callback as the
 * exception's message. The plugin and Method caches belong to each module instance.
 */
package com.ai.ipu.mobile.rn.module;

import com.ai.ipu.basic.reflect.ReflectUtil;
import com.ai.ipu.mobile.rn.config.RnModuleConfig;
import com.ai.ipu.mobile.rn.plugin.RnPlugin;
import com.ai.ipu.mobile.rn.util.IpuRnConstants;
import com.ai.ipu.mobile.util.IpuMobileUtility;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONArray;

public class IpuRnModule extends RnModule {
    /**
     * Holds one plugin per class, created on first use with this module's React context.
     */
    private final HashMap<Class<? extends RnPlugin>, Object> rnPlugins = new HashMap<>();//实例
    /**
     * Keyed by "className.methodName", for example "com.ai.ipu.mobile.rn.plugin.MobileBasic.call".
     */
    private final HashMap<String, Method> methods = new HashMap<>();//方法
    protected Callback successCallback;
    protected Callback errorCallback;

    public IpuRnModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return IpuRnConstants.IPU_RN_MODULE_NAME;
    }

    @ReactMethod
    public void execute(String moduleName, String jsonParam, final Callback successCallback, Callback errorCallback) {
        // Kept so that error() can report to the caller. Each call replaces the callbacks of the
        // one before.
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
        try {
            // The name is upper-cased before lookup, so "call" and "CALL" resolve alike.
            String className = RnModuleConfig.getModuleClass(moduleName.toUpperCase());
            String methodName = RnModuleConfig.getModuleMethod(moduleName.toUpperCase());

            Class<?> clazz = Class.forName(className);
            //获取实例
            Object rnPlugin = getRnPlugin(clazz);
            //反射
            ReflectUtil.invokeMethod(rnPlugin, "setCallback", new Object[]{successCallback, errorCallback},
                    new Class[]{Callback.class, Callback.class});
            //获取方法
            Method method = getMethod(clazz, methodName);
            if (method == null) {
                IpuMobileUtility.error(methodName + "没有被指定");
            }
            // The cached Method is the same object for each call with the same key, so this lock
            // runs concurrent calls to one plugin method one at a time.
            synchronized (method) {
                //反射执行
                method.invoke(rnPlugin, new JSONArray(jsonParam));
            }

        } catch (InvocationTargetException e) {
            // The plugin method's own exception, unwrapped so that its message is reported.
            error(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
        } catch (Exception e) {
            error(e);
        }
    }

    protected void error(Exception e) {
        // Only the message reaches JS, and that message may be null.
        errorCallback.invoke(e.getMessage());
    }

    @SuppressWarnings("unchecked")
    public <Type> Type getRnPlugin(Class<Type> clazz) throws Exception {

        if (!RnPlugin.class.isAssignableFrom(clazz)) {
            IpuMobileUtility.error(clazz.getSimpleName() + " is need to inherit RnPlugin");
        }

        Type rnPlugin = (Type) rnPlugins.get(clazz);
        if (rnPlugin == null) {
            // Plugin classes need a public constructor taking ReactApplicationContext; without
            // one, getConstructor throws and the caller's catch reports it.
            Constructor<Type> cons = clazz.getConstructor(ReactApplicationContext.class);
            rnPlugin = cons.newInstance(getReactContext());
            rnPlugins.put((Class<? extends RnPlugin>) (Class<?>) clazz, rnPlugin);
        }

        return rnPlugin;
    }

    /* 获取方法 */
    public Method getMethod(Class<?> clazz, String methodName) throws Exception {
        String methodKey = clazz.getName() + "." + methodName;
        Method method = methods.get(methodKey);
        if (method == null) {
            synchronized (methods) {
                // The lookup matches only a method with a single JSONArray parameter.
                method = ReflectUtil.getMethod(clazz, methodName, new Class<?>[]{JSONArray.class});
                // 放入Map<String, Method> methods
                methods.put(methodKey, method);
            }
        }
        return method;
    }
}
