/*
 * Lets a solo player pick a colour and then starts ActivityGame. The player count is read from the
 * default shared preferences, not the app's named file. It disables the third and fourth colour
 * buttons when fewer players are set. Each button starts the game with an action string naming the
 * chosen seat, or R for random.
 */
package com.prisanex.draggen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.prisanex.draggen.free.ActivityGame;
import com.prisanex.draggen.free.R;

public class ActivitySoloChooseColor extends Activity {

	private int _nbPlayers = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solo_choose_color);

	    String nbPlayersStr = PreferenceManager.getDefaultSharedPreferences(
				this).getString("nb_players", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		// parseInt throws NumberFormatException if the stored string is not a number. With the
		// default "2", both extra buttons are disabled.
		_nbPlayers = Integer.parseInt(nbPlayersStr);
		// For example, 3 players disables only button 4, and 4 or more players leaves every button
		// enabled.
		if (_nbPlayers < 3) {
			Button btnG = (Button)findViewById(R.id.btnClr3);
			btnG.setEnabled(false);
		}
		if (_nbPlayers < 4) {
			Button btnBlue = (Button)findViewById(R.id.btnClr4);
			btnBlue.setEnabled(false);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
    public void btnPlayRed(View view) {
		Intent myIntent = new Intent(this, ActivityGame.class);
		// The action carries the chosen seat: 1 to 4 stand for red, black, green and blue, and R
		// for random.
		myIntent.setAction("soloPlayer_1"); //$NON-NLS-1$
		startActivity(myIntent);
    }

    public void btnPlayBlack(View view) {
		Intent myIntent = new Intent(this, ActivityGame.class);
		myIntent.setAction("soloPlayer_2"); //$NON-NLS-1$
		startActivity(myIntent);
    }
    public void btnPlayGreen(View view) {
		Intent myIntent = new Intent(this, ActivityGame.class);
		myIntent.setAction("soloPlayer_3"); //$NON-NLS-1$
		startActivity(myIntent);
    }
    public void btnPlayBlue(View view) {
		Intent myIntent = new Intent(this, ActivityGame.class);
		myIntent.setAction("soloPlayer_4"); //$NON-NLS-1$
		startActivity(myIntent);
    }

    public void btnPlayRandom(View view) {
		Intent myIntent = new Intent(this, ActivityGame.class);
		myIntent.setAction("soloPlayer_R"); //$NON-NLS-1$
		startActivity(myIntent);
    }
    
}
