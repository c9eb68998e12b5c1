/*
 * Asks the player to rate the free edition. Cancel closes the screen, first committing PUB_RATE_IT
 * as false when the box is ticked. The rate button opens the store page through a market: URI and
 * only logs if no app can handle it.
 */
package com.prisanex.draggen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;

import com.prisanex.draggen.free.R;

public class ActivityPub_RateIt extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pub_rate_it);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
    public void btnCancel(View view) {

    	//checkbox = "don't disturb me"
		CheckBox checkBox = (CheckBox)findViewById(R.id.pubNoRateIt);
		// Leaving the box unticked keeps whatever value was already stored.
		if (checkBox.isChecked()){
			Log.d("Draggen","no thanks rate it"); //$NON-NLS-1$
			SharedPreferences prefs = getSharedPreferences(
					Consts.PREFS_NAME,Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(Consts.PUB_RATE_IT, false);
			editor.commit();
			Log.d("Draggen","no thanks rate it- done"); //$NON-NLS-1$
			
		}
		
		// finish runs on both paths, while the rate button never closes this screen.
		finish();
    	
    }
    
    public void btnRateIt(View view) {

		Intent intentRate = new Intent(Intent.ACTION_VIEW);
		// Needs an app that handles the market: scheme, or the screen stays as it is.
		intentRate.setData(Uri.parse("market://details?id=com.prisanex.draggen.free"));
		try {
			startActivity(intentRate);
		} catch (ActivityNotFoundException e) {
			Log.d("Draggen","no store app"); //$NON-NLS-1$
		}
		
    	
    }
    
}
