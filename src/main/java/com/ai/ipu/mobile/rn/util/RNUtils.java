/*
 * Keeps one ReactInstanceManager per activity in a static map. buildReactInstanceManager creates
 * and stores it, or returns the one already stored; buildRnView starts a root view on the stored
 * manager; the host methods forward lifecycle events to it. onHostDestroy tears the manager down
 * and removes its entry. A manager must be built before the other calls can find it, and calls for
 * an activity with no entry do nothing.
 */
package com.ai.ipu.mobile.rn.util;

import android.app.Activity;
import android.util.Log;

import com.ai.ipu.mobile.rn.config.RnConfig;
import com.ai.ipu.mobile.rn.view.IpuReactRootView;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;

import java.util.HashMap;
import java.util.Map;

public class RNUtils {
	private static final String TAG = RNUtils.class.getSimpleName();
	/**
	 * Keyed by activity instance. An entry is held until onHostDestroy runs for that activity.
	 */
	private static final Map<Activity, ReactInstanceManager> managerHashMap = new HashMap<>();

	public static IpuReactRootView buildRnView(Activity activity, String pageAction) {
		// The lookup is null unless buildReactInstanceManager has already run for this activity.
		ReactInstanceManager reactInstanceManager = managerHashMap.get(activity);
		IpuReactRootView view = new IpuReactRootView(activity, pageAction);
		view.startReactApplication(reactInstanceManager, pageAction, null);
		return view;
	}

	public static ReactInstanceManager buildReactInstanceManager(Activity activity, ReactPackage defineReactPackage) {
		ReactInstanceManager reactInstanceManager = managerHashMap.get(activity);
		if (reactInstanceManager == null) {
			// The bundle path comes from RnConfig, developer support from DEBUG, and the manager
			// starts in the RESUMED state.
			reactInstanceManager = ReactInstanceManager.builder()
					.setApplication(activity.getApplication())
					.setJSBundleFile(RnConfig.getJsBundlePath())
					.setJSMainModulePath(RnConfig.INDEX_CONFIG)
					.addPackage(new MainReactPackage())
					.addPackage(defineReactPackage)
					.setUseDeveloperSupport(IpuRnConstants.DEBUG)
					.setInitialLifecycleState(LifecycleState.RESUMED).build();
			managerHashMap.put(activity, reactInstanceManager);
		} else {
			// A repeat call returns the existing manager unchanged, and the package passed in is
			// not used.
			Log.w(TAG, activity.getLocalClassName() + " already attached ReactInstanceManager before!");
		}

		return reactInstanceManager;
	}

	public static ReactInstanceManager buildReactInstanceManager(Activity activity) {
		// Uses the package that instantiates every native module registered with RnPackageManager.
		return buildReactInstanceManager(activity, RnPackageManager.createReactPackage());
	}

	public static void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
		ReactInstanceManager reactInstanceManager = managerHashMap.get(activity);
		if (reactInstanceManager != null) {
			reactInstanceManager.onHostResume(activity, defaultBackButtonImpl);
		}
	}

	public static void onHostPause(Activity activity) {
		ReactInstanceManager reactInstanceManager = managerHashMap.get(activity);
		if (reactInstanceManager != null) {
			reactInstanceManager.onHostPause(activity);
		}
	}

	public static void onHostDestroy(Activity activity) {
		ReactInstanceManager reactInstanceManager = managerHashMap.get(activity);
		if (reactInstanceManager != null) {
			reactInstanceManager.onHostDestroy(activity);
			// Destroyed too, so that its JS context and threads go with the activity.
			reactInstanceManager.destroy();
			managerHashMap.remove(activity);
		}
	}
}
