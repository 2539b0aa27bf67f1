/*
 * Drives IpuRnModule as JS would: after MainActivity starts, the IpuRn module from the page's
 * context is called with module "call" and a JSON array of arguments. The intent it starts shows
 * what the plugin did; each error callback's first argument is collected in errors.
 */
package com.ai.ipu.mobile.rn.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ai.ipu.mobile.rn.MainActivity;
import com.ai.ipu.mobile.rn.MainActivityTest;
import com.ai.ipu.mobile.rn.plugin.MobileBasic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IpuRnModuleTest {
    private ShadowActivity activity;
    private IpuRnModule ipuRn;
    private final List<Object> errors = new ArrayList<>();

    @Before
    public void startPage() {
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity = shadowOf(mainActivity);
        // Consumed here so that call() later sees only the intent the plugin starts.
        activity.getNextStartedActivity(); // the overlay permission request
        ipuRn = (IpuRnModule) MainActivityTest.page(mainActivity).getReactInstanceManager()
                .getCurrentReactContext().getNativeModule("IpuRn");
    }

    /**
     * Returns the intent the plugin started, or null when the call started none.
     */
    private Intent call(String jsonArgs) {
        ipuRn.execute("call", jsonArgs, args -> { }, args -> errors.add(args[0]));
        return activity.getNextStartedActivity();
    }

    @Test
    public void jsCallsThePluginNamedByTheConfig() throws Exception {
        // With false as second argument the plugin dials rather than calls: ACTION_DIAL on
        // tel:10086, with no error.
        Intent dial = call("[\"10086\",false]");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertTrue(errors.isEmpty());
        // Asking twice for the same plugin class gives one shared instance.
        assertSame(ipuRn.getRnPlugin(MobileBasic.class), ipuRn.getRnPlugin(MobileBasic.class));
    }

    @Test
    public void failuresReachTheErrorCallbackWithTheirMessage() throws Exception {
        // Unparsable arguments start nothing and pass a message naming JSONArray to the error
        // callback.
        assertNull(call("not json"));
        assertTrue(((String) errors.get(0)).contains("JSONArray"));
        assertEquals("String is need to inherit RnPlugin",
                assertThrows(RuntimeException.class, () -> ipuRn.getRnPlugin(String.class)).getMessage());
        assertNull(ipuRn.getMethod(MobileBasic.class, "dial"));
    }

    @Test
    public void phoneCallPluginCallsOrFailsWithItsMessage() {
        Intent call = call("[\"10086\",true]");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        // A missing second argument and a non-boolean one each fail: the first gives 参数异常, the
        // second a message mentioning boolean, in that order in errors.
        assertNull(call("[\"10086\"]"));
        assertNull(call("[\"10086\",\"maybe\"]"));
        assertEquals("参数异常", errors.get(0));
        assertTrue(((String) errors.get(1)).contains("boolean"));
    }
}
