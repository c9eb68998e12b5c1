/*
 * Describes an inclusive rectangle of board cells as line and column bounds, walked from min to
 * max by counting and placement loops. Factory methods build the common shapes, and the bounds are
 * read from CommunDragForb.NB_LINES and NB_COLS when each area is built.
 */
package com.prisanex.draggen.core;

public class AreaOfCalculs {
	public int lineMin=0;
	public int lineMax=CommunDragForb.NB_LINES-1;
	public int colMin=0;
	public int colMax=CommunDragForb.NB_COLS-1;

	private AreaOfCalculs() {
	}
	private AreaOfCalculs( int lineMin_p , int lineMax_p , int colMin_p , int colMax_p ) {
		lineMin = lineMin_p;
		lineMax = lineMax_p;
		colMin = colMin_p;
		colMax = colMax_p;
	}

	public static AreaOfCalculs onlyLineUp() {
		return new AreaOfCalculs(0, 0, 0, CommunDragForb.NB_COLS-1);
	}
	public static AreaOfCalculs onlyLineDown() {
		return new AreaOfCalculs(CommunDragForb.NB_LINES-1, CommunDragForb.NB_LINES-1, 0, CommunDragForb.NB_COLS-1);
	}
	public static AreaOfCalculs onlyColLeft() {
		return new AreaOfCalculs(0, CommunDragForb.NB_LINES-1, 0, 0);
	}
	public static AreaOfCalculs onlyColRight() {
		return new AreaOfCalculs(0, CommunDragForb.NB_LINES-1, CommunDragForb.NB_COLS-1, CommunDragForb.NB_COLS-1);
	}
	public static AreaOfCalculs fullBoard() {
		return new AreaOfCalculs();
	}
	public static AreaOfCalculs boardLessBorders() {
		return new AreaOfCalculs(1, CommunDragForb.NB_LINES-2, 1, CommunDragForb.NB_COLS-2);
	}

}
