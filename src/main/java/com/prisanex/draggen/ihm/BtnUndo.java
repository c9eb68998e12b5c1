/*
 * Undo button drawing two triangles that point the same way, forming a double arrow whose
 * direction follows the angle: left for _O, up for _90, right for _180, down for _270. Only the
 * draw form without a player paints them, and the margin marge keeps both shapes inside the
 * bounds.
 */
package com.prisanex.draggen.ihm;

import android.graphics.Canvas;
import android.graphics.Path;

import com.prisanex.draggen.ViewGridGame;

public class BtnUndo extends Btn {
	
	public BtnUndo(float xLeft_p, float yTop_p, int sizeCase_p,boolean selectable_p, Angle angle_p) {
		super(xLeft_p, yTop_p, sizeCase_p,selectable_p,angle_p);
		_angle = angle_p ;
	}

	public BtnUndo(float xLeft_p, float yTop_p, int sizeCase_p,boolean selectable_p) {
		super(xLeft_p, yTop_p, sizeCase_p,selectable_p);
	}

	@Override
	void drawSpecific(Canvas canvas_p) {
		// triangle vers la gauche 
		if( _angle == Angle._O) {
			// marge is a sixth of the unrotated width: sizeCase 40 gives width 60 and marge 10, so
			// the first triangle runs from 10 past the left edge at mid-height to the centre
			// column, and the second from the centre to 10 short of the right edge.
			float marge = getWidth(_sizeCase)/6  ;
			
			// << 
			Path   path1=new Path();
			path1.moveTo(_xLeft+marge    ,(_yTop+_yBottom)/2.0f);
			path1.lineTo((_xLeft+_xRight)/2.0f,_yTop+marge );
			path1.lineTo((_xLeft+_xRight)/2.0f,_yBottom-marge );
			canvas_p.drawPath(path1, ViewGridGame.PAINT_PIONS_LOOK_1[2]);	
			

			Path   path2=new Path();
			path2.moveTo((_xLeft+_xRight)/2.0f,(_yTop+_yBottom)/2.0f);
			path2.lineTo(_xRight-marge    , _yTop+marge );
			path2.lineTo(_xRight-marge    , _yBottom-marge);
			canvas_p.drawPath(path2, ViewGridGame.PAINT_PIONS_LOOK_1[2]);	

		}else if( _angle == Angle._90) {
			// triangle vers le haut 90 deg
			float marge = getWidth(_sizeCase)/6 ;
			
			// After the rotated constructor the getWidth length is the vertical extent, so marge
			// is again a sixth of the long side; the tips sit at the top margin and at the centre,
			// with bases at mid-height and at the bottom margin.
			Path   path1=new Path();
			path1.moveTo((_xLeft+_xRight)/2.0f,_yTop+marge );
			path1.lineTo(_xLeft+marge ,(_yTop+_yBottom)/2.0f );
			path1.lineTo(_xRight-marge ,(_yTop+_yBottom)/2.0f);
			canvas_p.drawPath(path1, ViewGridGame.PAINT_PIONS_LOOK_1[2]);	
			

			Path   path2=new Path();
			path2.moveTo((_xLeft+_xRight)/2.0f,(_yTop+_yBottom)/2.0f);
			path2.lineTo(_xRight-marge , _yBottom-marge );
			path2.lineTo(_xLeft+marge , _yBottom-marge);
			canvas_p.drawPath(path2, ViewGridGame.PAINT_PIONS_LOOK_1[2]);
			
		} else if( _angle == Angle._180) {
			// Here marge comes from the actual rectangle width instead, which is getHeight after
			// the rotated constructor: sizeCase 40 gives 50 / 6, about 8.33.
			float marge = (_xRight-_xLeft)/6 ;
			
			Path   path1=new Path();
			path1.moveTo(_xLeft+marge,_yTop+marge );
			path1.lineTo((_xLeft+_xRight)/2.0f,(_yTop+_yBottom)/2.0f );
			path1.lineTo(_xLeft+marge , _yBottom-marge);
			canvas_p.drawPath(path1, ViewGridGame.PAINT_PIONS_LOOK_1[2]);	
			

			Path   path2=new Path();
			path2.moveTo((_xLeft+_xRight)/2.0f,_yTop+marge);
			path2.lineTo(_xRight-marge, (_yTop+_yBottom)/2.0f);
			path2.lineTo((_xLeft+_xRight)/2.0f, _yBottom-marge);
			canvas_p.drawPath(path2, ViewGridGame.PAINT_PIONS_LOOK_1[2]);
		} else if( _angle == Angle._270) {
			float marge = getWidth(_sizeCase)/6  ;
			
			Path   path1=new Path();
			path1.moveTo((_xLeft+_xRight)/2.0f,_yBottom-marge );
			path1.lineTo(_xLeft+marge ,(_yTop+_yBottom)/2.0f );
			path1.lineTo(_xRight-marge ,(_yTop+_yBottom)/2.0f);
			canvas_p.drawPath(path1, ViewGridGame.PAINT_PIONS_LOOK_1[2]);	
			

			Path   path2=new Path();
			path2.moveTo((_xLeft+_xRight)/2.0f,(_yTop+_yBottom)/2.0f);
			path2.lineTo(_xRight-marge , _yTop+marge );
			path2.lineTo(_xLeft+marge , _yTop+marge);
			canvas_p.drawPath(path2, ViewGridGame.PAINT_PIONS_LOOK_1[2]);
		}

	}

	@Override
	void drawSpecific(Canvas canvas_p, int player_p) {
		
	}


}
