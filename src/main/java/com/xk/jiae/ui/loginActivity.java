/*
 * Splash screen: it makes the cache directory on external storage, then after two seconds opens
 * MainActivity and finishes itself.
 */
package com.xk.jiae.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.xk.jiae.R;
import com.xk.jiae.entity.Contants;
import com.xk.jiae.http.util.FileUtil;

public class loginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_acitivity);
		FileUtil.makeDir(Environment.getExternalStorageDirectory() + Contants.DIRECTORY + Contants.CACHE);
		// Message 1 is the only one handled; it opens MainActivity after 2000 ms.
		mHandler.sendEmptyMessageDelayed(1, 2000);
	}

	@Override
	protected void onDestroy() {
		// Leaving or rotating the splash drops its pending opening of MainActivity.
		mHandler.removeMessages(1);
		super.onDestroy();
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				startActivity(new Intent(loginActivity.this, MainActivity.class));
				// Finishing right after MainActivity starts keeps the splash off the back stack,
				// so Back from the main screen does not return here.
				finish();
				 overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				
				break;
			}
			super.handleMessage(msg);
		}
	};
}
