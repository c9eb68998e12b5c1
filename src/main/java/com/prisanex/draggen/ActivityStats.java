/*
 * Fills the statistics screen from counters in the app's private preferences. It shows overall
 * wins, draws and losses with a win percentage, the same per computer level, the total games
 * against the computer, ELO points and the online rank. Missing counters read as 0, and per-level
 * cells are written only when their value is non-zero, so otherwise the layout's own text stays.
 * At the end, if the upload flag set by ActivityMyData is still on, Internet.updateInfo is called
 * again. The ranking button opens ActivityClassementInternet.
 */
package com.prisanex.draggen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.prisanex.draggen.core.android.Internet;
import com.prisanex.draggen.free.R;

public class ActivityStats extends Activity {

	/**
	 * This is the default rank when none is stored. The rank block compares against it to choose
	 * the red, annotated display.
	 */
	static final String NO_RANK = "-/-";
	
	private SharedPreferences _prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stats);
		
		//sharedpreferences
		_prefs = getSharedPreferences(Consts.PREFS_NAME, Context.MODE_PRIVATE);
		int nbGamesWinned = _prefs.getInt(Consts.STATS_NB_WINS, 0);
		int nbGamesNull = _prefs.getInt(Consts.STATS_NB_NULL, 0);
		int nbGamesLost = _prefs.getInt(Consts.STATS_NB_LOST, 0);
		
		// The total is wins plus draws plus losses, so 3 + 1 + 4 gives 8 games.
		int nbGames = nbGamesWinned + nbGamesNull + nbGamesLost;
		int pointsElo = _prefs.getInt(Consts.STATS_ELO_POINTS, 0);
		String rank = _prefs.getString(Consts.STATS_RANK, NO_RANK);

		//**** GLOBAL INFORMATIONS **********************
		
		//nb games
		TextView nbGamesTV = (TextView)findViewById(R.id.textGamesPlayed);
		nbGamesTV.setText(getString(R.string.strStats_nbGames) + nbGames);
		
		//nb wins / null / losts
		TextView nbWinsTV = (TextView)findViewById(R.id.textGlobalStats);
		nbWinsTV.setText(
				getString(R.string.strStats_won) + 
				nbGamesWinned +
				getString(R.string.strStats_null) +
				nbGamesNull   +
				getString(R.string.strStats_lost) +
				nbGamesLost
				);

		//nb wins in %
		TextView nbWinsPCTV = (TextView)findViewById(R.id.textGamesWinPC);
		int nbWinsPC = 0;
		// Integer division truncates, so 3 wins out of 8 games gives 300 / 8 = 37. The guard
		// avoids dividing by zero when no game has been played.
		if (nbGames != 0)
			nbWinsPC = (nbGamesWinned * 100) / nbGames;
		nbWinsPCTV.setText(getString(R.string.strStats_winRate) + nbWinsPC + " %");
		
		//**** DETAILS VS CPU **********************
		
		//****level 1 ******************************
		//nb wins
		int nbWinCpu1 = _prefs.getInt(Consts.STATS_NB_WINS + Consts.STATS_COMPUTER_SUFFIXE + 0, 0);
		if (nbWinCpu1 != 0) {
			TextView nbWinCpu1TV = (TextView)findViewById(R.id.text_stats_L2_Col2);
			nbWinCpu1TV.setText(""+nbWinCpu1);
		}
		//nb null
		int nbNullCpu1 = _prefs.getInt(Consts.STATS_NB_NULL + Consts.STATS_COMPUTER_SUFFIXE + 0, 0);
		if (nbNullCpu1 != 0) {
			TextView nbNullCpu1TV = (TextView)findViewById(R.id.text_stats_L2_Col3);
			nbNullCpu1TV.setText(""+nbNullCpu1);
		}
		//nb lost
		int nbLostCpu1 = _prefs.getInt(Consts.STATS_NB_LOST + Consts.STATS_COMPUTER_SUFFIXE + 0, 0);
		if (nbLostCpu1 != 0) {
			TextView nbNullCpu1TV = (TextView)findViewById(R.id.text_stats_L2_Col4);
			nbNullCpu1TV.setText(""+nbLostCpu1);
		}
		//% win
		int nbTotalLev1 = nbWinCpu1 + nbNullCpu1 + nbLostCpu1;
		if (nbTotalLev1 != 0) {
			TextView tv = (TextView)findViewById(R.id.text_stats_L2_Col5);
			// The cell gets a bare percentage with no % sign, so 2 wins out of 3 games gives 66.
			tv.setText( "" + ((nbWinCpu1 * 100)/nbTotalLev1) );
		}
		//****level 2 ******************************
		//nb wins
		int nbWinCpu2 = _prefs.getInt(Consts.STATS_NB_WINS + Consts.STATS_COMPUTER_SUFFIXE + 1, 0);
		if (nbWinCpu2 != 0) {
			TextView nbWinCpu2TV = (TextView)findViewById(R.id.text_stats_L3_Col2);
			nbWinCpu2TV.setText(""+nbWinCpu2);
		}
		//nb null
		int nbNullCpu2 = _prefs.getInt(Consts.STATS_NB_NULL + Consts.STATS_COMPUTER_SUFFIXE + 1, 0);
		if (nbNullCpu2 != 0) {
			TextView nbNullCpu2TV = (TextView)findViewById(R.id.text_stats_L3_Col3);
			nbNullCpu2TV.setText(""+nbNullCpu2);
		}
		//nb lost
		int nbLostCpu2 = _prefs.getInt(Consts.STATS_NB_LOST + Consts.STATS_COMPUTER_SUFFIXE + 1, 0);
		if (nbLostCpu2 != 0) {
			TextView nbNullCpu2TV = (TextView)findViewById(R.id.text_stats_L3_Col4);
			nbNullCpu2TV.setText(""+nbLostCpu2);
		}
		//% win
		int nbTotalLev2 = nbWinCpu2 + nbNullCpu2 + nbLostCpu2;
		if (nbTotalLev2 != 0) {
			TextView tv = (TextView)findViewById(R.id.text_stats_L3_Col5);
			tv.setText( "" + ((nbWinCpu2 * 100)/nbTotalLev2) );
		}
		//****level 3 ******************************
		//nb wins
		int nbWinCpu3 = _prefs.getInt(Consts.STATS_NB_WINS + Consts.STATS_COMPUTER_SUFFIXE + 2, 0);
		if (nbWinCpu3 != 0) {
			TextView nbWinCpu3TV = (TextView)findViewById(R.id.text_stats_L4_Col2);
			nbWinCpu3TV.setText(""+nbWinCpu3);
		}
		//nb null
		int nbNullCpu3 = _prefs.getInt(Consts.STATS_NB_NULL + Consts.STATS_COMPUTER_SUFFIXE + 2, 0);
		if (nbNullCpu3 != 0) {
			TextView nbNullCpu3TV = (TextView)findViewById(R.id.text_stats_L4_Col3);
			nbNullCpu3TV.setText(""+nbNullCpu3);
		}
		//lost
		int nbLostCpu3 = _prefs.getInt(Consts.STATS_NB_LOST + Consts.STATS_COMPUTER_SUFFIXE + 2, 0);
		if (nbLostCpu3 != 0) {
			TextView nbLostCpu3TV = (TextView)findViewById(R.id.text_stats_L4_Col4);
			nbLostCpu3TV.setText(""+nbLostCpu3);
		}
		//% win
		int nbTotalLev3 = nbWinCpu3 + nbNullCpu3 + nbLostCpu3;
		if (nbTotalLev3 != 0) {
			TextView tv = (TextView)findViewById(R.id.text_stats_L4_Col5);
			tv.setText( "" + ((nbWinCpu3 * 100)/nbTotalLev3) );
		}
		
		//**** TOTAL VS CPU
		int nbVsCpu = 
				nbWinCpu1 + nbNullCpu1 + nbLostCpu1 + 
				nbWinCpu2 + nbNullCpu2 + nbLostCpu2 + 
				nbWinCpu3 + nbNullCpu3 + nbLostCpu3;
		TextView nbVsCpuTV = (TextView)findViewById(R.id.textNbGamesvsCpu);
		nbVsCpuTV.setText(getString(R.string.strStats_nbGames) + nbVsCpu);
		
		//**** ELO + INTERNET RANKING **********************
		
		TextView eloTV = (TextView)findViewById(R.id.textELOPoints);
		TextView eloTV_info = (TextView)findViewById(R.id.textEloPoints_info);
		// 0 ELO points means none are recorded, so the label shows "- (*)" in red and the note
		// stays visible. Otherwise the note is hidden.
		if (pointsElo == 0) {
			eloTV.setText(getString(R.string.strStats_ELO_Points) + "- (*)");
			eloTV.setTextColor(Color.RED);
		}
		else {
			eloTV.setText(getString(R.string.strStats_ELO_Points) + pointsElo);
			eloTV_info.setVisibility(View.GONE);
		}
		
		TextView rankTV = (TextView)findViewById(R.id.textClassement);
		TextView rankTV_info = (TextView)findViewById(R.id.textClassementInfo);
		// Without a rank, the note explains why. It shows "(**)" with the no-ELO text when there
		// are no points, else "(*)" with the no-internet text.
		if (rank.equals(NO_RANK)){
			rankTV.setTextColor(Color.RED);
			if (pointsElo == 0) {
				rankTV.setText(getString(R.string.strStats_Classement) + rank + " (**)");
				rankTV_info.setText(getString(R.string.strStats_Classement_noELO));
			}
			else {
				rankTV.setText(getString(R.string.strStats_Classement) + rank + " (*)");
				rankTV_info.setText(getString(R.string.strStats_Classement_noInternet));
			}
		}
		else {
			rankTV.setText(getString(R.string.strStats_Classement) + rank);
			rankTV_info.setVisibility(View.GONE);
		}
		
		
		//update needed to internet ?
		boolean needInternateUpdate = _prefs.getBoolean(Consts.NEED_UPDATE_INTERNET_DB, false);
		// This retries the upload that ActivityMyData started, for as long as its flag stays set.
		if (needInternateUpdate) {
			
			Internet.updateInfo(_prefs);
			
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

    public void btnPlayRed(View view) {
    }
	
    public void btnInternetRank(View view) {
		Intent myIntent = new Intent(this, ActivityClassementInternet.class);
		startActivity(myIntent);
    }
	
  
    
}
