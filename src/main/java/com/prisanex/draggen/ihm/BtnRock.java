/*
 * Button showing the pawn of index 0 through ViewGridGame_face2face.drawPawn, nudged away from the
 * underline strip that Btn draws for the current angle; only the draw form without a player paints
 * it.
 */
package com.prisanex.draggen.ihm;

import android.graphics.Canvas;

import com.prisanex.draggen.ViewGridGame;
import com.prisanex.draggen.ViewGridGame_face2face;

public class BtnRock extends Btn {
	
	public BtnRock(float xLeft_p, float yTop_p, int sizeCase_p,boolean selectable_p, Angle angle_p) {
		super(xLeft_p, yTop_p, sizeCase_p,selectable_p,angle_p);
	}

	public BtnRock(float xLeft_p, float yTop_p, int sizeCase_p,boolean selectable_p) {
		super(xLeft_p, yTop_p, sizeCase_p,selectable_p);
	}

	@Override
	void drawSpecific(Canvas canvas_p) {
		if( _angle == Angle._O) {
			// In the 3D look with a loaded bitmap, its size is subtracted before halving, so the
			// point passed lies half a bitmap up and left of the strip-adjusted centre; otherwise
			// that centre itself is passed.
			if (ViewGridGame._lookPions == ViewGridGame.LookPions._3D && ViewGridGame._bmpPion[0] != null) {
				int xoffset = ViewGridGame._bmpPion[0].getWidth();
				int yoffset = ViewGridGame._bmpPion[0].getHeight();
				ViewGridGame_face2face.drawPawn(canvas_p, (_xLeft+_xRight-xoffset)/2.0f, (_yTop+_yBottom-3*ViewGridGame._EP_UNDERLINE-yoffset)/2.0f,0,_sizeCase);
			} else {
				ViewGridGame_face2face.drawPawn(canvas_p, (_xLeft+_xRight)/2.0f, (_yTop+_yBottom-3*ViewGridGame._EP_UNDERLINE)/2.0f,0,_sizeCase);
			} 
		}else if( _angle == Angle._90) {
			// Adding 3*_EP_UNDERLINE before halving moves the pawn 1.5 strip units right, away
			// from the left-hand strip of this angle.
			ViewGridGame_face2face.drawPawn(canvas_p, (_xLeft+_xRight+3*ViewGridGame._EP_UNDERLINE)/2.0f,(_yTop+_yBottom)/2.0f,0,_sizeCase);
		} else if( _angle == Angle._180) {
			ViewGridGame_face2face.drawPawn(canvas_p, (_xLeft+_xRight)/2.0f,(_yTop+_yBottom+3*ViewGridGame._EP_UNDERLINE)/2.0f,0,_sizeCase);
		} else if( _angle == Angle._270) {
			ViewGridGame_face2face.drawPawn(canvas_p, (_xLeft+_xRight-3*ViewGridGame._EP_UNDERLINE)/2.0f,(_yTop+_yBottom)/2.0f,0,_sizeCase);
		}
	}

	@Override
	void drawSpecific(Canvas canvas_p, int player_p) {
		
	}

}
