/*
 * An activity base class that builds a React Native instance manager for itself, forwards resume,
 * pause and destroy to it through RNUtils, and on API 23 and up asks for the overlay permission.
 * With that permission it shows a floating dev-options button, but only when a subclass returns
 * true from isDevOption; the button is added on resume and removed on pause through the devButton
 * field. Modules start other activities through startActivityForResult(RnModule, ...), which
 * stores the module so that onActivityResult can pass an OK result back to it and then clear it.
 */
package com.ai.ipu.mobile.rn;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.ai.ipu.mobile.rn.module.RnModule;
import com.ai.ipu.mobile.rn.util.RNUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public abstract class IpuRnActivity extends Activity {

	/**
	 * Marks the overlay-settings request, so that onActivityResult can tell its result apart from
	 * a module's request.
	 */
	private final int OVERLAY_REQUEST_CODE = 777;

	protected ReactInstanceManager reactInstanceManager;
	/**
	 * The module waiting for an activity result. Only one can wait at a time: a second request
	 * replaces the first, and the field is cleared only after an OK result is delivered.
	 */
	protected RnModule callbackRnModule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores the manager in RNUtils under this activity. The resume, pause and destroy calls
		// look it up under the same key, so without this step they do nothing.
		reactInstanceManager = RNUtils.buildReactInstanceManager(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkPermissions();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		RNUtils.onHostResume(this, createBackBtnHandler());

		// The button's window needs the overlay permission; without it adding the window throws.
		if (isDevOption() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this))) {
			addDevOptionButton(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reactInstanceManager.showDevOptionsDialog();
				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing on pause keeps each resume's add paired with a remove, so buttons don't stack
		// up as extra windows.
		RNUtils.onHostPause(this);
		if (isDevOption()) {
			removeDevOptionButton(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RNUtils.onHostDestroy(this);
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void onOverlayRequested() {
		// Runs after the user returns from the settings screen. A denial only shows a toast, and
		// the button stays hidden on later resumes until the permission is granted.
		if (!Settings.canDrawOverlays(this)) {
			Toast.makeText(this, "Overlay permission no granted!",
					Toast.LENGTH_SHORT).show();
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void checkPermissions() {
		if (!Settings.canDrawOverlays(this)) {
			Intent intent = new Intent(
					Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					Uri.parse("package:" + getPackageName()));
			// The result comes back to onActivityResult with OVERLAY_REQUEST_CODE.
			startActivityForResult(intent, OVERLAY_REQUEST_CODE);
		}
	}

	/**
	 * Subclasses override this to handle the back button; the null default is handed to the
	 * instance manager on each resume.
	 */
	protected DefaultHardwareBackBtnHandler createBackBtnHandler() {
		return null;
	}

	/**
	 * RnModule.startActivityForResult routes through here, so the result of the started activity
	 * reaches that module.
	 */
	public void startActivityForResult(RnModule plugin, Intent intent,
			int requestCode) {
		callbackRnModule = plugin;
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// The overlay settings screen reports a cancelled result, so its permission is checked
		// whatever the result code.
		if (requestCode == OVERLAY_REQUEST_CODE) {
			onOverlayRequested();
			return;
		}

		// Any other non-OK result only shows a toast and leaves callbackRnModule set.
		if (resultCode == RESULT_OK) {
			if (callbackRnModule != null) {
				callbackRnModule.onActivityResult(requestCode, resultCode,
						intent);
				callbackRnModule = null;
			}
		} else {
			Toast.makeText(this, "Callback exception!", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * The default of false keeps the dev button off; subclasses return true to show it.
	 */
	protected boolean isDevOption() {
		return false;
	}

	/**
	 * The overlay button now in the window manager, or null when none is shown.
	 */
	private Button devButton;

	protected void addDevOptionButton(Context context,
			View.OnClickListener listener) {
		final WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		// Draws above other windows, which needs the overlay permission requested in
		// checkPermissions. From API 26 only TYPE_APPLICATION_OVERLAY may do so.
		layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		// Not focusable, so key events still go to the activity's window underneath.
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		Button button = new Button(context);
		button.setText("DEV_OPT");
		button.setOnClickListener(listener);

		windowManager.addView(button, layoutParams);
		// This is recorded only after addView returns, so a failed add leaves nothing for
		// removeDevOptionButton to remove.
		devButton = button;
	}

	protected void removeDevOptionButton(Context context) {
		final WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		if (devButton != null) {
			windowManager.removeView(devButton);
			devButton = null;
		}
	}
}
