/*
 * Holds string keys and one boolean flag as interface constants, so every class referencing Consts
 * reads the same values.
 */
package com.prisanex.draggen;

/**
 * Constants
 */
public interface Consts
{
	// db
	public static final String NEED_UPDATE_INTERNET_DB = "needInternateUpdate";

	// shared preferences
	public static final String PREFS_NAME = "DRAKEN_PREFS";

	// FREE TRIAL MKT LIMITATION
	public final static String FREE_TRIAL_NB_TIMES = "FTnbt";
	public final static String FREE_TRIAL_INSTALL = "FTinst";
	public final static String FREE_TRIAL_DATE_OF_LAST_GAME = "FTdlg";

	public static final String STATS_NB_WINS = "stats_nb_wins";
	public static final String STATS_NB_LOST = "stats_nb_lost";
	public static final String STATS_NB_NULL = "stats_nb_null";
	/**
	 * Unlike the other keys here, this value ends with an underscore, so it reads as a prefix
	 * rather than a complete key.
	 */
	public static final String STATS_COMPUTER_SUFFIXE = "computerLevel_";
	public static final String STATS_ID = "id";
	public static final String STATS_RANK = "rank";
	public static final String STATS_ELO_POINTS = "elo_points";

	public static final String SOUND = "sound";
	public static final String SETTINGS_PAWN_LOOK = "pawnLook";

	public static final String PUB_RATE_IT = "pub_rateIt";
	public static final String PUB_OTHER_GAMES = "pub_otherGames";

	/**
	 * As a static final false constant, any branch guarded by DEBUG is fixed at compile time.
	 */
	public static final boolean DEBUG = false;
}
