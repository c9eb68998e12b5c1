/*
 * Read-only indicator strip, sizeCase wide and sizeCase / 7 high. When draw is asked to light it,
 * it is filled with the player's paint from PAINT_PIONS_LOOK_1, and it is outlined with the grid
 * paint every time.
 */
package com.prisanex.draggen.ihm;

import android.graphics.Canvas;

import com.prisanex.draggen.ViewGridGame;

/**
 * bouton tout simple en lecture seulement
 */
public class RectLight {

	protected int _sizeCase;

	private boolean _isOn = false;
	

	protected Angle _angle = Angle._O;
	/**
	 * dimensions reelles du rectangle
	 */
	public float _xLeft,_yTop,_xRight,_yBottom;
	private int _player;

	public RectLight(float xLeft_p,float yTop_p,int sizeCase_p,int player_P) {
		float w = getWidth(sizeCase_p);
		_xLeft = xLeft_p;
		_yTop = yTop_p;
		_xRight = _xLeft + w;
		_yBottom = yTop_p + getHeight(sizeCase_p);
		_player = player_P;
	}
	
	/**
	 * Integer division truncates before the float conversion: sizeCase 40 gives a height of 5, not
	 * 5.71.
	 */
	public static float getHeight(int sizeCase_p) {
		return sizeCase_p / 7;		
	}
	
	public static float getWidth(int sizeCase_p) {
		return sizeCase_p ;		
	}

	/**
	 * dessin
	 */
	public void draw(Canvas canvas_p,boolean light_p) {
		if( light_p ) {
			canvas_p.drawRect(_xLeft,_yTop,_xRight,_yBottom, ViewGridGame.PAINT_PIONS_LOOK_1[_player]);
		}
		
		// lines and point
		canvas_p.drawRect(_xLeft,_yTop,_xRight,_yBottom, ViewGridGame.PAINT_BOARD_GRID);
	}
	
	public enum Angle{_O,_90,_180,_270};
	

	
}
