/*
 * Builds MainActivity through setup(), finds its root view with MainActivityTest.page, takes the
 * native module named IpuRn from the page manager's current React context and calls execute with
 * the module and args system properties, printing the arguments each callback gets. Then it drains
 * and prints each intent the activity's shadow recorded as started.
 */
package com.ai.ipu.mobile.rn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ai.ipu.mobile.rn.module.IpuRnModule;
import com.ai.ipu.mobile.rn.view.IpuReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The README's run command: starts MainActivity under Robolectric, then plays JS's part once,
 * IpuRn.execute(-Dmodule, -Dargs, ...). Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class IpuRnLauncher {

    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        IpuReactRootView page = MainActivityTest.page(activity);
        System.out.println("page shown: " + page.getPageAction());
        IpuRnModule ipuRn = (IpuRnModule) page.getReactInstanceManager().getCurrentReactContext().getNativeModule("IpuRn");
        ipuRn.execute(System.getProperty("module"), System.getProperty("args"),
                args -> System.out.println("success callback: " + Arrays.toString(args)),
                args -> System.out.println("error callback: " + Arrays.toString(args)));
        // getNextStartedActivity removes the intent it returns, so the loop ends at null once all
        // have been printed.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("activity started (latest first): " + intent.getAction() + " " + intent.getDataString());
        }
    }
}
