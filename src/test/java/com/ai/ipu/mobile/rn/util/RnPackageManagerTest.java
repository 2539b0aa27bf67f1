/*
 * Checks the ReactPackage that RnPackageManager builds from registered module classes: IpuRnModule
 * always comes first, a class registered twice yields one module, a class lacking a
 * ReactApplicationContext constructor is skipped, and the package reads the registry on each
 * createNativeModules call.
 */
package com.ai.ipu.mobile.rn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ai.ipu.mobile.rn.module.IpuRnModule;
import com.ai.ipu.mobile.rn.module.RnModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RnPackageManagerTest {

    public static class GoodModule extends RnModule {
        public GoodModule(ReactApplicationContext reactContext) {
            super(reactContext);
        }
    }

    /**
     * Has only a no-argument constructor, so the package cannot create it with the context and
     * leaves it out instead of failing.
     */
    public static class NoContextModule extends RnModule {
        public NoContextModule() {
            super(null);
        }
    }

    @Test
    public void packageCreatesRegisteredModulesInOrderAndSkipsFailures() {
        RnPackageManager.registerNativeModule(NoContextModule.class);
        RnPackageManager.registerNativeModule(GoodModule.class);
        RnPackageManager.registerNativeModule(GoodModule.class);
        try {
            ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
            ReactPackage reactPackage = RnPackageManager.createReactPackage();
            List<NativeModule> modules = reactPackage.createNativeModules(reactContext);
            // Three registrations give two modules: IpuRnModule, then one GoodModule for both
            // registrations, and none for NoContextModule.
            assertEquals(2, modules.size());
            assertTrue(modules.get(0) instanceof IpuRnModule);
            assertTrue(modules.get(1) instanceof GoodModule);
            assertTrue(reactPackage.createViewManagers(reactContext).isEmpty());

            // One removal drops GoodModule although it was registered twice, and the package built
            // earlier sees that at once.
            RnPackageManager.removeNativeModule(GoodModule.class);
            assertEquals(1, reactPackage.createNativeModules(reactContext).size());
        } finally {
            RnPackageManager.removeNativeModule(GoodModule.class);
            RnPackageManager.removeNativeModule(NoContextModule.class);
        }
    }
}
