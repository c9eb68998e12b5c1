/*
 * Computes and stores a player's Elo rating in SharedPreferences. calculateInitElo reads win, draw
 * and loss counts stored for computer opponents 0, 1 and 2 and passes them to
 * CommunDragForb.calculateInitPointsELO. updateElo applies En+1 = En + K(W - p) after a game,
 * taking p from CommunDragForb.stats_calculate_elo_p. Both write the result under STATS_ELO_POINTS
 * with a synchronous commit.
 */
package com.prisanex.draggen.core.android;

import android.content.SharedPreferences;
import android.util.Log;

import com.prisanex.draggen.Consts;
import com.prisanex.draggen.core.CommunDragForb;
import com.prisanex.draggen.core.Ihm;

public class Elo
	{
	public static int calculateInitElo(SharedPreferences prefs)
		{
		
		// Missing keys read as 0, so with no stored statistics every count starts at zero.
		int nbWinCpu1 = prefs.getInt(Consts.STATS_NB_WINS + Consts.STATS_COMPUTER_SUFFIXE + 0, 0);
		int nbNullCpu1= prefs.getInt(Consts.STATS_NB_NULL + Consts.STATS_COMPUTER_SUFFIXE + 0, 0);
		int nbLostCpu1= prefs.getInt(Consts.STATS_NB_LOST + Consts.STATS_COMPUTER_SUFFIXE + 0, 0);
		
		int nbWinCpu2 = prefs.getInt(Consts.STATS_NB_WINS + Consts.STATS_COMPUTER_SUFFIXE + 1, 0);
		int nbNullCpu2= prefs.getInt(Consts.STATS_NB_NULL + Consts.STATS_COMPUTER_SUFFIXE + 1, 0);
		int nbLostCpu2= prefs.getInt(Consts.STATS_NB_LOST + Consts.STATS_COMPUTER_SUFFIXE + 1, 0);
		
		int nbWinCpu3 = prefs.getInt(Consts.STATS_NB_WINS + Consts.STATS_COMPUTER_SUFFIXE + 2, 0);
		int nbNullCpu3= prefs.getInt(Consts.STATS_NB_NULL + Consts.STATS_COMPUTER_SUFFIXE + 2, 0);
		int nbLostCpu3= prefs.getInt(Consts.STATS_NB_LOST + Consts.STATS_COMPUTER_SUFFIXE + 2, 0);
		
		int nbWins_CPU = nbWinCpu1 + nbWinCpu2 + nbWinCpu3;
		Log.d("cyclyc","nbWin_cpu:" + nbWins_CPU);
		
		int nbNull_CPU = nbNullCpu1 + nbNullCpu2 + nbNullCpu3;
		Log.d("cyclyc","nbnull_cpu:"+ nbNull_CPU);
		
		// Wins and draws are summed over all three opponents, while game totals stay per opponent.
		int nbGamesCPU1 = nbWinCpu1 + nbNullCpu1 + nbLostCpu1;
		int nbGamesCPU2 = nbWinCpu2 + nbNullCpu2 + nbLostCpu2;
		int nbGamesCPU3 = nbWinCpu3 + nbNullCpu3 + nbLostCpu3;
				
		int pointsElo = CommunDragForb.calculateInitPointsELO(nbWins_CPU, nbNull_CPU, nbGamesCPU1, nbGamesCPU2, nbGamesCPU3);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(Consts.STATS_ELO_POINTS, pointsElo);
		// Apply the edits!
		editor.commit();
				
		return pointsElo;
		}
	
	/**
	 * W maps WINS to 1, NULL to 0.5 and anything else to 0, and the int cast truncates toward
	 * zero. Example: with En 1500, K 40 and p 0.75, a win gives 1500 + 40 × 0.25 = 1510, while a
	 * loss gives 1500 - 30 = 1470.
	 */
	private static int calculate_En_1(int En, int K, Ihm.RESULT w, int deltaEn)
		{
		float w_float;
		if (w == Ihm.RESULT.WINS)
			w_float = 1;
		else if (w == Ihm.RESULT.NULL)
			w_float = 0.5f;
		else
			w_float = 0;
		
		float p_deltaEn = CommunDragForb.stats_calculate_elo_p(deltaEn);
		
		Log.d("cyclyc","p:"+p_deltaEn);
		Log.d("cyclyc","k * (w - p_d):"+ (K * (w_float - p_deltaEn)));
		return (int) (En + K * (w_float - p_deltaEn));
		}
	
	public static int updateElo(SharedPreferences prefs,
			int eloADversaire,
			int EnMoi,
			Ihm.RESULT result)
		{
		// If either rating is 0, nothing is computed or stored and EnMoi comes back unchanged.
		if ((eloADversaire != 0) && (EnMoi != 0))
			{
			// Positive when my rating is above the opponent's.
			int deltaEn= EnMoi - eloADversaire;

			int nbGamesWinned = prefs.getInt(Consts.STATS_NB_WINS, 0);
			int nbGamesNull = prefs.getInt(Consts.STATS_NB_NULL, 0);
			int nbGamesLost = prefs.getInt(Consts.STATS_NB_LOST, 0);
			int nbGamesTotal = nbGamesWinned + nbGamesNull + nbGamesLost;
			int K;
			// K is 40 for up to 30 recorded games and 20 after, so early ratings move twice as
			// fast. These totals come from the unsuffixed STATS_NB_* keys, not the per-opponent
			// ones.
			if( nbGamesTotal <= 30 )
				K = 40;
			else
				K = 20;

			Log.d("cyclyc","k:"+K);

			int newElo = Elo.calculate_En_1(EnMoi, K, result, deltaEn);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(Consts.STATS_ELO_POINTS, newElo);
			// Apply the edits!
			editor.commit();

			EnMoi = newElo;
			}
		return EnMoi;
		}
	}
