/*
 * Counts moves for two players given at construction. Any id other than playerA is counted and
 * read as playerB, so an unknown id silently lands on B's count.
 */
package com.prisanex.draggen.core;

public class PlayerCounter
	{
	int _playerA;
	int _playerB;
	
	int _nbPlayerAPlayed = 0;
	
	int _nbPlayerBPlayed = 0;
	
	public PlayerCounter(int playerA_p, int playerB_p) {
		super();
		_playerA = playerA_p;
		_playerB = playerB_p;
	}

	public void countPlayer(int player_p)
		{
		if (player_p == _playerA)
			_nbPlayerAPlayed++;
		else
			_nbPlayerBPlayed++;
		}
	
	public int getCount(int player_p)
		{
		return player_p == _playerA ? _nbPlayerAPlayed : _nbPlayerBPlayed;
		}
}
