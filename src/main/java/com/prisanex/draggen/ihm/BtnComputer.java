/*
 * Button showing a robot icon through ViewGridGame.drawRobot, centred horizontally and offset
 * within the button height; only the draw form without a player paints it.
 */
package com.prisanex.draggen.ihm;

import android.graphics.Canvas;

import com.prisanex.draggen.ViewGridGame;

public class BtnComputer extends Btn {

	public BtnComputer(float xLeft_p, float yTop_p, int sizeCase_p,boolean selectable_p) {
		super(xLeft_p, yTop_p, sizeCase_p,selectable_p);
	}
	
	@Override
	void drawSpecific(Canvas canvas_p) {
		float x = (_xLeft+_xRight)/2.0f;
		float y = _yTop+(getHeight(_sizeCase)-30*ViewGridGame._SCALE/3)/2.0f;
		ViewGridGame.drawRobot(canvas_p,2,x,y) ;
		
	}

	@Override
	void drawSpecific(Canvas canvas_p, int player_p) {
		
	}

}
