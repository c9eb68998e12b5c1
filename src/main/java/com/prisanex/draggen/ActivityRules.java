package com.prisanex.draggen;

import android.app.Activity;
import android.os.Bundle;

import com.prisanex.draggen.free.R;

/**
 * Rules screen: shows how the game is played.
 */
public class ActivityRules extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rules);
	}

}
