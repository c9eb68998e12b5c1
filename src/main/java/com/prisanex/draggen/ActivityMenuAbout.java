package com.prisanex.draggen;

import android.app.Activity;
import android.os.Bundle;

import com.prisanex.draggen.free.R;

/**
 * About screen: names the game and its version.
 */
public class ActivityMenuAbout extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_about);
	}

}
