/*
 * Shows one fixed layout when created, and passes each intent delivered to an already running
 * instance on to the analytics SDK's push tracking helper.
 */
package com.velbelia.server.ctscontri.junk.admittedlyshrub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velbelia.server.ctscontri.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class AdjacentPSayingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moonrelease_com_velbelia_server_ctscontri_junk_admittedlyshrub_activity_adjacentpsaying);
	}

	@SensorsDataInstrumented
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Runs after super.onNewIntent. getIntent() still returns the launch intent, because
		// setIntent is never called here.
		PushAutoTrackHelper.onNewIntent(this, intent);
	}
}
