/*
 * Models a chain of moves: each Choice is one player's placement on a cell and points to the
 * choice played after it. New choices are appended at the tail. The chain can be scored by
 * subtracting the chooser's own move count from a pion difference. It can also be replayed onto a
 * grid through Draggen.ruleUpdatePions while a PlayerCounter tallies each mover.
 */
package com.prisanex.draggen.core;

//représente un choix de jeu, derriere il peut y avoir une branche de choix possibles
public class Choice {
	private int _player;
	private int _nbPionsGainedJustNow;
	private int _nbPionsGainedFinal;
	private int _line;
	private int _col;
	private Choice _nextChoice;
	/**
	 * Starts at 1 and changes only through setLevel; appending choices leaves it as is.
	 */
	private int _level = 1;
	private int _cleverStrategie;
	
	public Choice(int player_p, int line_p, int col_p, int nbPionsGained_p, int cleverStrategie_p) {
		_player = player_p;
		_nbPionsGainedFinal = nbPionsGained_p;
		_line = line_p;
		_col = col_p;
		_cleverStrategie=cleverStrategie_p;
	}

	public int getPlayer() {
		return _player;
	}

	public int getLine() {
		return _line;
	}

	public int getCol() {
		return _col;
	}
	
	/**
	 * Walks to the tail and appends there, so A.addNextChoice(B) then A.addNextChoice(C) gives
	 * A,B,C; the appended choice keeps its own successors.
	 */
	public void addNextChoice(Choice nextChoice_p) {
		if (_nextChoice==null)
			_nextChoice = nextChoice_p;
		else
			_nextChoice.addNextChoiceNoLevelInc(nextChoice_p);
	}
	private void addNextChoiceNoLevelInc(Choice nextChoice_p) {
		if (_nextChoice==null)
			_nextChoice = nextChoice_p;
		else
			_nextChoice.addNextChoiceNoLevelInc(nextChoice_p);
	}

	public void print() {
		System.out.println("choice : player "+_player +" - "+_line + "-" + _col + " - gain_now:" + _nbPionsGainedJustNow + " - cleverStrategy:" + _cleverStrategie + " - gain_final:" + _nbPionsGainedFinal);
		if (_nextChoice != null)
			_nextChoice.print();
	}

	public int getNbPionsGainedJustNow() {
		return _nbPionsGainedJustNow;
	}

	public void setNbPionsGainedJustNow(int value_p) {
		_nbPionsGainedJustNow = value_p;
	}

	public int getNbPionsGainedFinal() {
		return _nbPionsGainedFinal;
	}

	/**
	 * With 10 pions before, 14 after and player_p on two nodes of the chain, the final gain is
	 * 14-10-2 = 2.
	 */
	public void setNbPionsGainedFinal(int nbPionsBefore_p, int nbPions_p, int player_p) {
		// Final gain is the pion difference minus the number of times the player has played in
		// the chain.
		_nbPionsGainedFinal = (nbPions_p - nbPionsBefore_p) - getNbTimesOrigPlayerHasPlayed(player_p);
	}

	/**
	 * Counts the nodes of the chain played by player_p: for chain A,B,A counted for A, 2.
	 */
	private int getNbTimesOrigPlayerHasPlayed(int player_p) {
		int nbTimes = 0;
		if (_player == player_p)
			nbTimes++;
		if (_nextChoice != null)
			nbTimes += _nextChoice.getNbTimesOrigPlayerHasPlayed(player_p);

		return nbTimes;
	}

	public int getLevel() {
		return _level;
	}

	public void setLevel(int level_p) {
		_level = level_p;
	}
	
	public int getCleverStrategy() {
		return _cleverStrategie;
	}

	public Choice getNextChoice() {
		return _nextChoice;
	}

	/**
	 * Copies this node only: the copy has no next choice.
	 */
	public Choice clone() {
		Choice choice = new Choice(_player, _line, _col, _nbPionsGainedFinal, _cleverStrategie);
		choice.setNbPionsGainedJustNow(_nbPionsGainedJustNow);
		choice.setLevel(_level);
		return choice;
	}

	/**
	 * Applies the moves in chain order on grid_p in place, each placement before its
	 * ruleUpdatePions call, so later moves see the effects of earlier ones.
	 */
	public void updateGridWithNextChoices(int[][] grid_p, PlayerCounter counter_p ) {
		Choice choice = this;
		while (choice != null) {
				grid_p[choice.getLine()][choice.getCol()] = choice.getPlayer();
				Draggen.ruleUpdatePions(choice.getLine(), choice.getCol(), grid_p, choice.getPlayer());
				counter_p.countPlayer(choice.getPlayer());
			choice = choice.getNextChoice();
		}

	}

}
