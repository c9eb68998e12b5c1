/*
 * Mutable pair of a line index and a column index.
 */
package com.prisanex.draggen.core;

public class Position
	{
		public int line;
		public int col;
		
		public Position(int line_p, int col_p)
			{
			line = line_p;
			col = col_p;
			}
	}
