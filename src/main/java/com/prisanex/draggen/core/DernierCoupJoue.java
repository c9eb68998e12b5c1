/*
 * Tracks the last move's cell and blink state, starting with 6 toggles that the blink thread in
 * CommunDragForb counts down.
 */
package com.prisanex.draggen.core;

public class DernierCoupJoue{
		public int _nbTimesDisplayedLeft = 6;
		public boolean _display = false;
		public Position _position;

		public DernierCoupJoue(int line_p, int col_p) {
			_position = new Position(line_p, col_p);
		}

		public void decreaseNbTimesDisplayed() {
			_nbTimesDisplayedLeft--;
		}

		public void resetNbTimesDisplay() {
			_nbTimesDisplayedLeft = 5;
		}

		public int getNbDisplayLeft() {
			return _nbTimesDisplayedLeft;
		}
	}
