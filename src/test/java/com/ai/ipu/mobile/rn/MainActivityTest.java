/*
 * Robolectric tests of MainActivity and its page; each builds the activity with setup(), which
 * drives it through create, start and resume, and reads the IpuReactRootView as the content view's
 * first child. They cover the page running on the activity's own ReactInstanceManager through the
 * lifecycle, the overlay permission request, the DEV_OPT floating button, activity results
 * reaching a native module, and the page's detach callback and finalizer. Module registrations in
 * RnPackageManager are static, so they are undone in finally.
 */
package com.ai.ipu.mobile.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;

import com.ai.ipu.mobile.rn.module.RnModule;
import com.ai.ipu.mobile.rn.util.RNUtils;
import com.ai.ipu.mobile.rn.util.RnPackageManager;
import com.ai.ipu.mobile.rn.view.IpuReactRootView;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns true from isDevOption so that, with overlays allowed, the activity adds the DEV_OPT
     * button the dev-option test looks for.
     */
    public static class DevActivity extends MainActivity {
        @Override
        protected boolean isDevOption() {
            return true;
        }
    }

    /**
     * Counts onActivityResult calls; once registered it is created in the page's context and found
     * there under the name ResultModule.
     */
    public static class ResultModule extends RnModule {
        int results;

        public ResultModule(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            results++;
        }
    }

    /**
     * The content frame's first child is the view MainActivity passed to setContentView; the cast
     * fails if that is not an IpuReactRootView.
     */
    public static IpuReactRootView page(Activity activity) {
        return (IpuReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void showsThePageOnItsOwnManagerThroughTheLifecycle() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ReactInstanceManager manager = activity.reactInstanceManager;
        IpuReactRootView page = page(activity);
        assertEquals("index", page.getPageAction());
        assertEquals("index", page.getJSModuleName());
        assertSame(manager, page.getReactInstanceManager());
        // While the activity lives, RNUtils hands back the activity's own manager instead of
        // building another.
        assertSame(manager, RNUtils.buildReactInstanceManager(activity));
        ReactContext reactContext = manager.getCurrentReactContext();
        assertEquals(LifecycleState.RESUMED, manager.getLifecycleState());
        assertSame(activity, reactContext.getCurrentActivity());

        // Pausing moves the manager to BEFORE_RESUME; stopping and destroying then drops it to
        // BEFORE_CREATE, clears the context's activity and releases the context, so RNUtils builds
        // a new manager.
        controller.pause();
        assertEquals(LifecycleState.BEFORE_RESUME, manager.getLifecycleState());
        controller.stop().destroy();
        assertEquals(LifecycleState.BEFORE_CREATE, manager.getLifecycleState());
        assertNull(reactContext.getCurrentActivity());
        assertNull(manager.getCurrentReactContext());
        assertNotSame(manager, RNUtils.buildReactInstanceManager(activity));
        RNUtils.onHostDestroy(activity);
    }

    @Test
    public void asksForTheOverlayPermissionOnlyWithoutIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // The settings screen is opened for this app's package with request code 777.
        assertEquals("package:com.ai.ipu.mobile.rn", request.intent.getDataString());
        assertEquals(777, request.requestCode);
        // Returning while canDrawOverlays is still false must give this toast, compared verbatim.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("Overlay permission no granted!", ShadowToast.getTextOfLatestToast());

        ShadowSettings.setCanDrawOverlays(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void devOptionButtonShowsWhileResumed() {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<DevActivity> controller = Robolectric.buildActivity(DevActivity.class).setup();
        // The button is added as a window, so it is found among the shadow window manager's views
        // rather than in the activity's layout.
        ShadowWindowManagerImpl windowManager = Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE));
        Button button = (Button) windowManager.getViews().stream()
                .filter(v -> v instanceof Button && "DEV_OPT".contentEquals(((Button) v).getText()))
                .findFirst().get();
        button.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        controller.pause();
        assertFalse(windowManager.getViews().contains(button));
    }

    @Test
    public void activityResultReachesTheRequestingModuleOnce() {
        // Registered before the activity is built, so the package creates the module in the page's
        // context.
        RnPackageManager.registerNativeModule(ResultModule.class);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ResultModule module = (ResultModule) activity.reactInstanceManager.getCurrentReactContext()
                    .getNativeModule("ResultModule");
            Intent pick = new Intent(Intent.ACTION_PICK);
            module.startActivityForResult(pick, 5);
            // Two results for the one request with code 5: only the first may reach the module, so
            // results stays at 1.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
            assertEquals(1, module.results);

            // A cancelled result for the same intent is expected to end in the toast Callback
            // exception!
            shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
            assertEquals("Callback exception!", ShadowToast.getTextOfLatestToast());
        } finally {
            // The registry is static, so the module is removed even when an assertion fails.
            RnPackageManager.removeNativeModule(ResultModule.class);
        }
    }

    @Test
    public void detachCallbackRunsWhenThePageLeavesItsWindow() {
        IpuReactRootView page = page(Robolectric.buildActivity(MainActivity.class).setup().get());
        boolean[] detached = {false};
        // Removing the page from its parent detaches it from the window, which must run the
        // callback.
        page.setDetachCallback(() -> detached[0] = true);
        ((ViewGroup) page.getParent()).removeView(page);
        assertTrue(detached[0]);
    }

    @Test
    public void finalizerUnmountsThePageOnTheUiThread() throws Exception {
        IpuReactRootView page = page(Robolectric.buildActivity(MainActivity.class).setup().get());
        // finalize is protected, so it is reached by reflection and run on a thread other than the
        // main one.
        Method finalize = IpuReactRootView.class.getDeclaredMethod("finalize");
        finalize.setAccessible(true);
        Thread finalizer = new Thread(() -> {
            try {
                finalize.invoke(page);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        finalizer.start();
        finalizer.join();
        // The stub's unmountReactApplication throws off the UI thread, so the finalizer must post
        // the unmount; idling the main looper runs it, after which the page has no manager.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getReactInstanceManager());
    }
}
