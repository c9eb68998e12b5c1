/*
 * Shows the online ranking in a WebView. The player id stored in the app's private preferences is
 * appended as an "id" parameter to the ranking request, and a button opens the free edition's
 * store page.
 */
package com.prisanex.draggen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import com.prisanex.draggen.core.android.Internet;
import com.prisanex.draggen.free.R;

public class ActivityClassementInternet extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classement_internet);
		
		//sharedpreferences
		SharedPreferences prefs = getSharedPreferences(
				Consts.PREFS_NAME, Context.MODE_PRIVATE);
		// A missing id falls back to 0, and that 0 is still sent with the request.
		int id = prefs.getInt(Consts.STATS_ID, 0);
		
		
		final WebView browser = (WebView)findViewById(R.id.webViewClassement);
		browser.loadUrl(Internet.REQ_GET_FULL_CLASSEMENT + "&id=" + id);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
    public void btnRateIt(View view) {
		Intent intentRate = new Intent(Intent.ACTION_VIEW);
		intentRate.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.prisanex.draggen.free"));
		startActivity(intentRate);
    }
    
}
