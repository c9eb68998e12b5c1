/*
 * An advert screen for another game. Cancel closes the screen, and if the "don't disturb me" box
 * is ticked it first commits PUB_OTHER_GAMES as false in the app's preferences. The download
 * button opens the game's store listing.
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

public class ActivityPub_OtherGames extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pub_my_other_games);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
    public void btnCancel(View view) {

    	//checkbox = "don't disturb me"
		CheckBox checkBox = (CheckBox)findViewById(R.id.pubNoOtherGames);
		// An unticked box leaves the stored value untouched, so this screen can only ever turn the
		// setting off.
		if (checkBox.isChecked()){
			Log.d("Draggen","no thanks OTHER GAMES"); //$NON-NLS-1$
			SharedPreferences prefs = getSharedPreferences(
					Consts.PREFS_NAME,Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(Consts.PUB_OTHER_GAMES, false);
			editor.commit();
			Log.d("Draggen","no thanks other games - done"); //$NON-NLS-1$
			
		}
		
		// finish runs whether or not the box is ticked, while the download button never closes the
		// screen.
		finish();
    	
    }
    
    public void btnDownloadForbidden(View view) {

		Intent intentRate = new Intent(Intent.ACTION_VIEW);
		// A market: URI needs an installed app that handles it. Otherwise the screen stays as it
		// is.
		intentRate.setData(Uri.parse("market://details?id=com.prisanex.forbidden"));
		try {
			startActivity(intentRate);
		} catch (ActivityNotFoundException e) {
			Log.d("Draggen","no store app"); //$NON-NLS-1$
		}

    	
    }
    
    
	
}
