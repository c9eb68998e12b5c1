/*
 * Holds one move (player, cell, piece total and strategy score) linked to the moves that follow it
 * as a singly linked chain.
 */
package com.prisanex.draggen.core;

public class BestCoup {

		public int player;
		public int line;
		public int col;
		public int pionsTotal;
		public int cleverStrategie;
		public BestCoup _nextCoups;

		public BestCoup(int player_p, int line_p, int col_p, int nbPionsTotal_p) {
			player = player_p;
			line = line_p;
			col = col_p;
			pionsTotal = nbPionsTotal_p;
		}

		/**
		 * The given chain is deep-copied through clone, so later changes to nextCoup_p do not
		 * reach this move.
		 */
		public BestCoup(int player_p, int line_p, int col_p, int nbPionsTotal_p, int cleverStrategie_p,
				BestCoup nextCoup_p) {
			player = player_p;
			line = line_p;
			col = col_p;
			pionsTotal = nbPionsTotal_p;
			cleverStrategie = cleverStrategie_p;
			if (nextCoup_p != null)
				_nextCoups = nextCoup_p.clone();
		}

		/**
		 * Copies player, cell and total plus a recursive copy of the chain; cleverStrategie is not
		 * carried over and stays 0.
		 */
		public BestCoup clone() {
			BestCoup bc = new BestCoup(player, line, col, pionsTotal);
			if (_nextCoups != null) {
				bc.setNextCoup(_nextCoups.clone());
			}
			return bc;
		}

		public void setNextCoup(BestCoup previousCoup_p) {
			_nextCoups = previousCoup_p;
		}

		public void printListeCoups() {
			if (_nextCoups != null)
				_nextCoups.printListeCoups();
		}

	}
