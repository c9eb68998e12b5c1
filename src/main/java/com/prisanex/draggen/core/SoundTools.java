/*
 * Plays one move sound through a MediaPlayer built from the pion_move raw resource and the game
 * activity's context. init must run before playSound, because playSound calls start on mp, which
 * is null until init creates it, and init does so only while attributes is null. soundEnabled
 * silences playback, and any exception from start is caught and printed.
 */
package com.prisanex.draggen.core;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.prisanex.draggen.free.ActivityGame;
import com.prisanex.draggen.free.R;

public class SoundTools {
	static AudioAttributes attributes;
	static SoundPool soundPool;
	
	public static int SON_BIP1;
	public static int SON_BIP2;
	public static int VICTOIRE_1;
	public static int VICTOIRE_2;
	public static int VICTOIRE_3;
	public static int VICTOIRE_4;
	public static int GAME_OVER;
	
	
	static MediaPlayer mp = null;
	public static boolean soundEnabled = true;
	
	public static void playSound()
		{
		if (SoundTools.soundEnabled)
			{
			try {
				mp.start();
				} catch (Exception e) {e.printStackTrace();}
			}
		}

	public static void init()
		{
		try {
			if (SoundTools.attributes == null)
				mp = MediaPlayer.create(ActivityGame.context, R.raw.pion_move);
		} catch (Exception e) {e.printStackTrace();}
		}
	
	
}
