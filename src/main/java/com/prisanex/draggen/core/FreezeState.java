/*
 * Keeps a copy of the computer-thinking flag and the current player, refreshed from a game object
 * by updateState.
 */
package com.prisanex.draggen.core;

public class FreezeState
	{
	public boolean _computerThinking;
	public int _player;

	protected void updateState(CommunDragForb game_p)
		{
		_computerThinking = game_p._computerWorking;
		_player = game_p._player;
		}
	};
