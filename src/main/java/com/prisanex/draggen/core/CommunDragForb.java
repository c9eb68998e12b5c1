/*
 * Shared state and logic for the board games: the grid of cell values (-1 empty, 0 rock, player id
 * for a pawn, id plus Draggen.TOWER for a tower), whose turn it is, undo history and computer
 * settings. initBoard fills the grid and optional random pieces. restartGame then notifies the Ihm
 * and starts the computer when the first player is one, and subclasses supply that search through
 * computerMoveThread. Two background threads blink the last move and a thinking indicator by
 * toggling flags and calling the Ihm refresh. Static helpers turn game results into Elo-style
 * ratings.
 */
package com.prisanex.draggen.core;

import android.util.Log;

import java.util.Random;
import java.util.Vector;

public abstract class CommunDragForb implements ICommunDragForb {
	public static final int COMPUTER_LEVEL_EASY = 0;
	public static final int COMPUTER_LEVEL_MEDIUM = 1;
	public static final int COMPUTER_LEVEL_STRONG = 2;
	/**
	 * Mutable statics; grids and AreaOfCalculs objects take their size from these when created.
	 */
	public static int NB_COLS = 10;
	public static int NB_LINES = 10;
	/**
	 * Base rating for each computer level, weighted by games played in calculateInitPointsELO.
	 */
	public static int ELO_CPU_1=900;
	public static int ELO_CPU_2=1200;
	public static int ELO_CPU_3=1400;
	public int[][] _grid;
	public DernierCoupJoue _dernierCoupJoue;	// keep the trace of last played move in order to animate it in the IHM
	private Thread _lastCoupTh;	// thread used to animate the last player move
	public FreezeState _lastState;	// last state of the game
	protected UndoGrid _oldGrid;
	public int _nbPlayers = 2;
	/**
	 * Indexed by player id minus one; with these defaults only player 4 is a computer.
	 */
	public boolean[] _computer = new boolean[] { false, false, false, true};
	public int _computerLevel = COMPUTER_LEVEL_EASY;
	public boolean _randomPieces = false;
	private boolean _randomRocks = false;
	private boolean _randomPawns = false;
	private boolean _randomTowers = false;
	public boolean _towers = false;
	protected GAME _game = GAME.DRAGGEN;
	public int _player = 1;
	protected int _nbStepLevelsMax = 3;
	protected boolean _computerWorking = false;
	protected boolean _stopComputer = false;
	public boolean _computerThinkingAnimation=true;	// animation when computer is thinking
	private boolean _lastCoupAnimation=false;
	private Thread _computerWorkingAnimation;
	protected Ihm _ihm;

	public CommunDragForb(Ihm ihm_p) {
		_ihm = ihm_p;
	}

	/**
	 * Cycles through 1.._nbPlayers: with 3 players, 3 gives 1.
	 */
	public int nextPlayer(int currentPlayer_p) {
		int nextPlayer = currentPlayer_p + 1;
		if (nextPlayer > _nbPlayers)
			nextPlayer = 1;
		return nextPlayer;
	}

	public int previousPlayer(int currentPlayer_p) {
		int previousPlayer = currentPlayer_p - 1;
		if (previousPlayer == -1)
			previousPlayer = _nbPlayers - 1;
		return previousPlayer;
	}

	/**
	 * Counts pawns and towers of player_p inside the inclusive bounds of aoc_p.
	 */
	public int countNbPions(int player_p, int[][] grid_p, AreaOfCalculs aoc_p) {
		int count = 0;
		for (int i = aoc_p.lineMin; i <= aoc_p.lineMax; i++) {
			for (int j = aoc_p.colMin; j <= aoc_p.colMax; j++) {
				if (grid_p[i][j] == player_p || grid_p[i][j] == player_p + Draggen.TOWER) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Adds into score_p by player id, folding a tower back onto its owner; rocks and empty cells
	 * are skipped, so score_p needs at least _nbPlayers+1 entries.
	 */
	public void countNbPions(int[] score_p) {
		for (int i = 0; i < NB_LINES; i++) {
			for (int j = 0; j < NB_COLS; j++) {
				int gridValue = _grid[i][j];
				if (gridValue > 0) {
					if (gridValue < Draggen.TOWER)
						score_p[gridValue] += 1;
					else
						score_p[gridValue - Draggen.TOWER] += 1;
				}
			}
		}

	}

	/**
	 * Returns a separate NB_LINES x NB_COLS copy, so a search can change it without touching
	 * _grid.
	 */
	protected int[][] copyGrid(int[][] grid_p) {
		// copy grid
		int[][] futurGrid = new int[NB_LINES][NB_COLS];
		for (int line = 0; line < NB_LINES; line++) {
			for (int col = 0; col < NB_COLS; col++) {
				futurGrid[line][col] = grid_p[line][col];
			}
		}
		return futurGrid;
	}

	public void initBoard() {
		_grid = new int[NB_LINES][NB_COLS];
		for (int i = 0; i < NB_LINES; i++) {
			for (int j = 0; j < NB_COLS; j++) {
				_grid[i][j] = -1;
			}
		}
		if (_randomPieces) {
			Random rand = new Random();
			_randomPawns = rand.nextBoolean();
			_randomRocks = rand.nextBoolean();
			_randomTowers = rand.nextBoolean();
			// When random pieces are on but every coin came up false, one kind is forced so the
			// board gets at least one kind of piece.
			if (!_randomPawns && !_randomRocks && !_randomTowers) {
				int piece = rand.nextInt(3);
				if (piece == 0)
					_randomPawns = true;
				else {
					if (piece == 1)
						_randomRocks = true;
					else	//== 2
						_randomTowers = true;
				}
			}
		}
		// One rock per player.
		if (_randomRocks) {
			for (int i = 0; i < _nbPlayers; i++) {
				setRandomPiece(0); // rock == 0
			}
		}
		if (_randomPawns) {
			for (int player = 1; player <= _nbPlayers; player++) {
				// pawn == player id
				setRandomPiece(player);
			}
		}
		if (_randomTowers) {
			for (int player = 1; player <= _nbPlayers; player++) {
				// tower == player id + 10
				setRandomPiece(player + Draggen.TOWER);
			}
		}
		// Undo history is reset after the placement, so the placed pieces form the base state.
		_oldGrid = new UndoGrid();
		// With 3 players this adds one more rock: four in all when random rocks are on, one
		// otherwise.
		if(_nbPlayers==3)	// add 1 rock because 3 players
			setRandomPiece(0);
		_player = 1;
	}

	/**
	 * Picks a random cell inside getAreaOfCalculs (bounds 1..8 give nextInt(8)+1, i.e. 1..8); if
	 * taken, falls back to a uniform pick among free cells.
	 */
	protected void setRandomPiece(int piece_p) {
		Random rand = new Random();
		AreaOfCalculs aoc=getAreaOfCalculs();
		int line = rand.nextInt(aoc.lineMax+1 - aoc.lineMin) + aoc.lineMin;
		int col = rand.nextInt(aoc.colMax+1 - aoc.colMin) + aoc.colMin;
		if (_grid[line][col] == -1) {
			_grid[line][col] = piece_p;
		} else {
			Position rock = findFreeCase(_grid,aoc);
			_grid[rock.line][rock.col] = piece_p;
		}
	}

	
	
	public AreaOfCalculs getAreaOfCalculs() {	// could be redefined
		return AreaOfCalculs.fullBoard();
	}


	/**
	 * Collects each empty cell of _grid within aoc_p and returns one at random; nextInt throws
	 * IllegalArgumentException when none is free.
	 */
	public Position findFreeCase(int[][] grid_p, AreaOfCalculs aoc_p ) {
		Random rand = new Random();
		Vector<Position> gridFreeList = new Vector<Position>();
		for (int li = aoc_p.lineMin; li <= aoc_p.lineMax; li++) {
			for (int co = aoc_p.colMin; co <= aoc_p.colMax; co++) {
				if (_grid[li][co] == -1)
					gridFreeList.add(new Position(li, co));
			}
		}
		int item = rand.nextInt(gridFreeList.size());
		return gridFreeList.get(item);
	}

	public int getNbItemsFree(int[][] grid_p) {
		int nbFree = 0;
		for (int i = 0; i < NB_LINES; i++) {
			for (int j = 0; j < NB_COLS; j++) {
				if (grid_p[i][j] == -1)
					nbFree++;
			}
		}
		return nbFree;
	}

	/**
	 * Saves the grid and current player into undo history before a move.
	 */
	public void copyOldGrid() {
		_oldGrid.copyGrid(_grid, _player, null,null);
	}

	/**
	 * Order matters: the board is rebuilt and shown before the first player, if a computer, starts
	 * its search.
	 */
	public void restartGame() {
		_ihm.setRefreshAll(true);
		initBoard();
		_ihm.gameStarts();
		refresh();
		if (_computer[_player - 1]) {
			computerMoveThread(_player);
		}
	}

	/**
	 * Sets _stopComputer first so a running search can stop, then restores grid and player from
	 * history.
	 */
	public void undo() {
		System.out.println("BACK previous move");
		_stopComputer = true;
		if (_oldGrid.isTherePreviousMove()) {
			_player = _oldGrid.undoGrid(_grid,null,null);
			_ihm.setRefreshAll(true);
			refresh();
		}
	}

	public int[][] getGrid() {
		return _grid;
	}

	public void setNbPlayers(int nbPlayers_p) {
		_nbPlayers = nbPlayers_p;
	}

	/**
	 * Scores [_,5,7,7] give max 7 and return {2,3}; if every score is 0, all players are returned.
	 */
	public int[] calculateWinners() {
		int[] playerScores = new int[_nbPlayers + 1];
		// count nb pion for each player
		for (int k = 1; k <= _nbPlayers; k++) {
			playerScores[k] = countNbPions(k, _grid, getAreaOfCalculs());
		}
		// grab max score
		int maxScore = calculateMaxScore(playerScores);
		// calculate the nb player with max score
		int nbPlayersMaxScore = calculateNbMaxScore(playerScores, maxScore);
		// build list of player(s) having max score
		int[] liste = new int[nbPlayersMaxScore];
		int i = 0;
		for (int k = 1; k <= _nbPlayers; k++) {
			if (playerScores[k] == maxScore) {
				liste[i] = k;
				i++;
			}
		}
		return liste;
	}

	/**
	 * Index 0 is skipped and max starts at 0.
	 */
	public int calculateMaxScore(int[] scorePlayer_p) {
		int max = 0;
		for (int i = 1; i < scorePlayer_p.length; i++) {
			if (scorePlayer_p[i] > max)
				max = scorePlayer_p[i];
		}
		return max;
	}

	public int calculateNbMaxScore(int[] scorePlayer_p, int maxScore_p) {
		int nb = 0;
		for (int i = 1; i < scorePlayer_p.length; i++) {
			if (scorePlayer_p[i] == maxScore_p)
				nb++;
		}
		return nb;
	}

	public boolean isPlayerComputer() {
		return _computer[_player - 1];
	}

	public boolean isComputerThinking() {
		return _computerWorking;
	}

	/**
	 * The thread toggles the indicator every 500 ms while _computerWorking is true; setting it
	 * false ends the thread on its next check.
	 */
	public void setComputerWorking(boolean b_p) {
		_computerWorking = b_p;
		if (b_p) {	// animation while the computer is thinking
			_computerWorkingAnimation = new Thread(new Runnable() {
				public void run() {
					refresh();
					while(_computerWorking){
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						_computerThinkingAnimation=!_computerThinkingAnimation;
							_ihm.refresh();
					}
				}
			}, "FORBID-ANIM");
			_computerWorkingAnimation.start();
		}
	}

	/**
	 * Only one blink thread runs at a time; a new move replaces _dernierCoupJoue, and since the
	 * loop reads it each pass, the running thread blinks the new cell with its fresh count.
	 */
	public void setLastCoup(int line_p, int col_p) {
		_dernierCoupJoue = new DernierCoupJoue(line_p, col_p);
		if (!_lastCoupAnimation) {
			_lastCoupAnimation = true;
			_lastCoupTh = new Thread(new Runnable() {
				public void run() {
					while (_dernierCoupJoue.getNbDisplayLeft() > 0) {
						_dernierCoupJoue._display = !_dernierCoupJoue._display;
						_dernierCoupJoue.decreaseNbTimesDisplayed();
						_ihm.refresh();
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					_dernierCoupJoue._display = false;
					_ihm.refresh();
					_lastCoupAnimation = false;
				}
			}, "FORBID-ANIM-LAST-MOVE");
			_lastCoupTh.start();
		}
	}

	/**
	 * Creates FreezeState lazily and snapshots this game before redrawing.
	 */
	public void refresh() {
		if(_lastState==null)
			_lastState=new FreezeState();
		_lastState.updateState(this);
		_ihm.refresh();
	}

	public void refreshWithoutFreezeState() {
		_ihm.refresh();
	}

	protected abstract void computerMoveThread(int player_p);

	public static boolean isPlayerInWinners(int player_p,int[] winners_p) {
		for (int i = 0; i < winners_p.length; i++) {
			if (winners_p[i] == player_p) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts a search only when none is running and the current player is not marked as computer;
	 * the grid is saved for undo first.
	 */
	public void computerPlays() {
		if (!_computerWorking) {
			if (!_computer[_player-1]) {
		_computerWorking = true;
		refresh();
		copyOldGrid();
		computerMoveThread(_player);
	}
	}
	}

	enum GAME {
		DRAGGEN, FORBIDDEN, CYCLYC
	}
	
	/**
	 * With 4 games at level 1, 3 wins and no draws: base 900, p=0.75 adds 149, giving 1049; the
	 * base uses integer division.
	 */
	public static int calculateInitPointsELO(int nbWins_CPU,int nbNull_CPU,int nbGamesCPU1,int nbGamesCPU2,int nbGamesCPU3){
		int rc=0;
		int nbGames_CPU=nbGamesCPU1+nbGamesCPU2+nbGamesCPU3;
		if(nbGames_CPU<=3)
			rc=0;	// first games, no ELO given
		else{
			rc = (ELO_CPU_1*nbGamesCPU1+ELO_CPU_2*nbGamesCPU2+ELO_CPU_3*nbGamesCPU3)/nbGames_CPU;
			float p=(nbWins_CPU+(nbNull_CPU*0.5f))/nbGames_CPU;
			rc=rc+stats_calculate_elo_d(p);
		}
		return rc;
	}
	/**
	 * Bucket edges go to the higher bucket: p=0.6 gives 72, p=0.3 gives -72.
	 */
	public static int stats_calculate_elo_d(float p){
		int rc=0;
		// Step table outside 0.4..0.6, and 400*log10(p/(1-p)) inside it: p=0.55 gives 34.
		if(p>=0.99)
			rc=400;
		else
		if(p>=0.9)
			rc=366;
		else
		if(p>=0.8)
			rc=240;
		else
		if(p>=0.7)
			rc=149;
		else
		if(p>=0.6)
			rc=72;
		else
		if(p<0.6 && p>0.4)	// +0 if p==0.5
			rc=(int)(400f*Math.log10(p/(1f-p)));
		else
		if(p>=0.3)
			rc=-72;
		else
		if(p>=0.2)
			rc=-149;
		else
		if(p>=0.1)
			rc=-240;
		else
		if(p>=0.01)
			rc=-366;
		else
		if(p>=0)
			rc=-400;
		return rc;
	}
	/**
	 * Clamps d to ±400 and applies the logistic curve: d=0 gives 0.5, d=400 gives 1/(0.1+1), about
	 * 0.909.
	 */
	public static float stats_calculate_elo_p(int d){
		double p;
		double newD;
		if(d>400)
			newD=400;
		else
			if(d<-400)
				newD=-400;
			else
				newD=d;
		  p = 1/( Math.pow(10,-newD/400) + 1 );
		  Log.d("Cyclyc","p("+d+"):"+p);
		  return (float)p;
	}
}
