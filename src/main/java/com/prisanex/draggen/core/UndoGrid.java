/*
 * Holds a one-step snapshot of the board grid, the rock and tower flag arrays and the player who
 * moved, so the state before the last move can be restored. copyGrid saves the snapshot, and
 * undoGrid writes it back into the caller's arrays and returns the saved player. Until copyGrid is
 * first called, undoGrid returns NO_PREVIOUS_MOVE. undoGrid leaves the snapshot in place, so a
 * second call restores the same state again.
 */
package com.prisanex.draggen.core;

public class UndoGrid
	{
	private int[][] _grid;
	private boolean[] _rockLeft;
	private boolean[] _towerLeft;
	
	private int _lastPlayer;
	
	public static final int NO_PREVIOUS_MOVE = -1;
	
	public UndoGrid()
		{
		_grid = new int[CommunDragForb.NB_LINES][CommunDragForb.NB_COLS];
		_lastPlayer = NO_PREVIOUS_MOVE;
		// Both flag arrays hold 5 entries, so arrays passed to copyGrid or undoGrid must not be
		// longer, or the copy loop throws at index 5.
		_rockLeft = new boolean[5];
		_towerLeft = new boolean[5];
		}
	
	public boolean isTherePreviousMove()
		{
		return _lastPlayer != NO_PREVIOUS_MOVE;
		}
	
	public void copyGrid(int[][] grid_p, int player_p,
		boolean[] rockLeft_p, boolean[] towerLeft_p)
		{
		for (int i=0; i<CommunDragForb.NB_LINES; i++)
			for (int j=0; j<CommunDragForb.NB_COLS; j++)
				_grid[i][j] = grid_p[i][j];
		
		// A null array leaves the stored flags as they were in the previous snapshot.
		if (rockLeft_p != null)
			for (int i=0; i<rockLeft_p.length; i++)
				_rockLeft[i] = rockLeft_p[i];
		
		if (towerLeft_p != null)
			for (int i=0; i<towerLeft_p.length; i++)
				_towerLeft[i] = towerLeft_p[i];
		
		_lastPlayer = player_p;
		}
	
	public int undoGrid(int[][] grid_p,
		boolean[] rockLeft_p, boolean[] towerLeft_p)
		{
		for (int i=0; i<CommunDragForb.NB_LINES; i++)
			for (int j=0; j<CommunDragForb.NB_COLS; j++)
				grid_p[i][j] = _grid[i][j];
		
		// A null array here leaves the caller's flags untouched and restores only the grid.
		if (rockLeft_p != null)
			for (int i=0; i<rockLeft_p.length; i++)
				rockLeft_p[i] = _rockLeft[i];
		
		if (towerLeft_p != null)
			for (int i=0; i<towerLeft_p.length; i++)
				towerLeft_p[i] = _towerLeft[i];
		
		return _lastPlayer;
		}
	}
