/*
 * Button showing a tower for the given player through ViewGridGame_face2face.drawTower, placed
 * like BtnRock's pawn but only in the draw form that takes a player; the other form paints
 * nothing.
 */
package com.prisanex.draggen.ihm;

import android.graphics.Canvas;

import com.prisanex.draggen.ViewGridGame;
import com.prisanex.draggen.ViewGridGame_face2face;

public class BtnTower extends Btn {
	
	public BtnTower(float xLeft_p, float yTop_p, int sizeCase_p, boolean checkable) {
		super(xLeft_p, yTop_p, sizeCase_p, checkable);
	}

	public BtnTower(float xLeft_p, float yTop_p, int sizeCase_p, boolean checkable, Angle angle_p) {
		super(xLeft_p, yTop_p, sizeCase_p, checkable,angle_p);
	}
	
	@Override
	void drawSpecific(Canvas canvas_p) {
		
	}

	@Override
	void drawSpecific(Canvas canvas_p, int player_p) {

		if( _angle == Angle._O) {
			// player_p indexes _bmpTour here, so it must be a valid index of that array; the
			// bitmap size then shifts the point half a bitmap up and left, as in BtnRock.
			if (ViewGridGame._lookPions == ViewGridGame.LookPions._3D && ViewGridGame._bmpTour[player_p] != null) {
				int xoffset = ViewGridGame._bmpTour[player_p].getWidth();
				int yoffset = ViewGridGame._bmpTour[player_p].getHeight();
				ViewGridGame_face2face.drawTower(canvas_p, (_xLeft+_xRight-xoffset)/2.0f, (_yTop+_yBottom-3*ViewGridGame._EP_UNDERLINE-yoffset)/2.0f,player_p,_sizeCase);
			} else {
				ViewGridGame_face2face.drawTower(canvas_p, (_xLeft+_xRight)/2.0f, (_yTop+_yBottom-3*ViewGridGame._EP_UNDERLINE)/2.0f,player_p,_sizeCase);
			} 
		}else if( _angle == Angle._90) {
			// Each angle moves the centre by 1.5 × _EP_UNDERLINE away from that angle's strip:
			// right for _90, down for _180, left for _270.
			ViewGridGame_face2face.drawTower(canvas_p, (_xLeft+_xRight+3*ViewGridGame._EP_UNDERLINE)/2.0f,(_yTop+_yBottom)/2.0f,player_p,_sizeCase);
		} else if( _angle == Angle._180) {
			ViewGridGame_face2face.drawTower(canvas_p, (_xLeft+_xRight)/2.0f,(_yTop+_yBottom+3*ViewGridGame._EP_UNDERLINE)/2.0f,player_p,_sizeCase);
		} else if( _angle == Angle._270) {
			ViewGridGame_face2face.drawTower(canvas_p, (_xLeft+_xRight-3*ViewGridGame._EP_UNDERLINE)/2.0f,(_yTop+_yBottom)/2.0f,player_p,_sizeCase);
		}

	}


}
