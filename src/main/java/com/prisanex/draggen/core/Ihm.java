package com.prisanex.draggen.core;

/**
 * Callbacks a game calls on its user interface: enabling buttons, refreshing the display,
 * recording a finished game's result with a coin count, and signalling a game start.
 */
public interface Ihm
	{
	public enum RESULT {WINS,NULL,LOST};

	void setBtnUndoEnabled(boolean enable_p);
	void setBtnComputerEnabled(boolean enable_p);
	void refresh();
	void setRefreshAll(boolean refreshAll_p);
	void updateInternetBD();
	void statistics_recordGameResult(RESULT result_p, int nbCoins_p);
	void gameStarts();
	}
