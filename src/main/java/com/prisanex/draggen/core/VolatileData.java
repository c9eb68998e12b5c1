/*
 * Process-wide static holders for the solo player and _classementInternet, plus the RANDOM_PLAYER
 * constant -1.
 */
package com.prisanex.draggen.core;

public class VolatileData
	{
	public static int _playerSolo = 0;
	public static String _classementInternet;
	
	public static final int RANDOM_PLAYER = -1;
	}
