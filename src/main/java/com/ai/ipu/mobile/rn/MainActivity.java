package com.ai.ipu.mobile.rn;

import android.os.Bundle;

import com.ai.ipu.mobile.rn.config.RnConfig;
import com.ai.ipu.mobile.rn.util.RNUtils;

/**
 * The launcher: shows the index page on this activity's own ReactInstanceManager.
 */
public class MainActivity extends IpuRnActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RNUtils.buildRnView(this, RnConfig.INDEX_CONFIG));
	}
}
