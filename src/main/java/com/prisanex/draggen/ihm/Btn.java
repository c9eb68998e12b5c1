/*
 * Defines the base for the game's on-screen buttons: a rectangle sized from the board cell size,
 * an optional check state flipped by touches, and a fixed drawing sequence that subclasses
 * complete through drawSpecific. The constructors set the bounds once. draw then paints the
 * angle-dependent underline strip, the subclass icon, a disabled overlay and the outline, in that
 * order. isPressed both hit-tests a touch and flips the check state, so each hit counts as a
 * toggle.
 */
package com.prisanex.draggen.ihm;

import android.graphics.Canvas;

import com.prisanex.draggen.ViewGridGame;

/**
 * classe abstraite pour tout bouton
 */
public abstract class Btn {
	public enum Angle{_O,_90,_180,_270};
	
	/**
	 * bouton peut etre actif ?
	 */
	private boolean _enabled = false;
	/**
	 * Orientation picks which edge holds the underline strip and where subclasses place their
	 * icon; setAngle changes it without recomputing the bounds.
	 */
	protected Angle _angle = Angle._O;

	
	protected boolean _isCheckable = false;
	protected boolean _isChecked = false;
	/**
	 * dimensions reelles du rectangle
	 */
	public float _xLeft,_yTop,_xRight,_yBottom;

	protected int _sizeCase;

	public Btn(float xLeft_p,float yTop_p,int sizeCase_p, boolean checkable_p) {
		float w = getWidth(sizeCase_p);
		_xLeft = xLeft_p;
		_yTop = yTop_p;
		_xRight = _xLeft + w;
		_yBottom = yTop_p + getHeight(sizeCase_p);
		_isCheckable = checkable_p;
		_sizeCase = sizeCase_p;
	}

	/**
	 * Runs the plain constructor, then overwrites the right and bottom edges with width and height
	 * swapped for every angle passed, _O included, so sizeCase 40 gives a button 50 wide and 60
	 * high instead of 60 by 50.
	 */
	public Btn(float xLeft_p,float yTop_p,int sizeCase_p, boolean checkable_p, Angle angle_p) {
		/**
		 * initialisation de base
		 */
		this(xLeft_p,yTop_p,sizeCase_p,checkable_p);
		
		/**
		 * mais le bouton est oriente differemment a 90 deg par exemple
		 */
		_xRight = _xLeft + getHeight(sizeCase_p);
		_yBottom = yTop_p + getWidth(sizeCase_p);
		_angle = angle_p;
	}

	
	public static float getHeight(int sizeCase_p) {
	return sizeCase_p*5/4;		
	}

	public static float getWidth(int sizeCase_p) {
	return sizeCase_p*3/2;		
	}

	/**
	 * la case est-elle appuyee ?
	 */
	public boolean isPressed(float x_p,float y_p) {
		boolean isOk = false;
		// The hit test is inclusive on all four edges; a hit on a disabled or non-checkable button
		// still returns true but leaves the check state unchanged.
		if( x_p>=_xLeft && x_p<=_xRight && y_p>=_yTop && y_p<=_yBottom) {
			if( _enabled && _isCheckable) {
				_isChecked = !_isChecked;
			}
			isOk = true;
		}
		return isOk;
	}
	

	private void drawContour(Canvas canvas_p) {
		canvas_p.drawRect(_xLeft,_yTop,_xRight,_yBottom,ViewGridGame.PAINT_BOARD_GRID);
	}

	
	/**
	 * x|(pion)=============================
	 */
	private float  drawBase(Canvas canvas_p) {
		// Non-checkable buttons get no strip; checkable ones get a strip 2*_EP_UNDERLINE thick,
		// inset by _EP_UNDERLINE along the bottom for _O, left for _90, top for _180 and right for
		// _270, with the checked fill painted before the grid-paint rectangle so the latter goes
		// on top.
		if( _isCheckable  ) {
			if(  _angle == Angle._O) {
				
				// checked = green and lines
				if( _isChecked) {
					canvas_p.drawRect(
							_xLeft+ViewGridGame._EP_UNDERLINE,
							_yBottom-3*ViewGridGame._EP_UNDERLINE,
							_xRight-ViewGridGame._EP_UNDERLINE,
							_yBottom-ViewGridGame._EP_UNDERLINE,
							ViewGridGame.PAINT_PIONS_LOOK_1[3]);
					
				}

				// point and line
				canvas_p.drawRect(
						_xLeft+ViewGridGame._EP_UNDERLINE,
						_yBottom-3*ViewGridGame._EP_UNDERLINE,
						_xRight-ViewGridGame._EP_UNDERLINE,
						_yBottom-ViewGridGame._EP_UNDERLINE,
						ViewGridGame.PAINT_BOARD_GRID);
			}else if( _angle == Angle._90) {
				// checked= green and lines
				if( _isChecked) {
					canvas_p.drawRect(
							_xLeft+ViewGridGame._EP_UNDERLINE,
							_yTop+ViewGridGame._EP_UNDERLINE,
							_xLeft+3*ViewGridGame._EP_UNDERLINE,
							_yBottom-ViewGridGame._EP_UNDERLINE,
							ViewGridGame.PAINT_PIONS_LOOK_1[3]);
					
				}

				// point and line
				canvas_p.drawRect(
						_xLeft+ViewGridGame._EP_UNDERLINE,
						_yTop+ViewGridGame._EP_UNDERLINE,
						_xLeft+3*ViewGridGame._EP_UNDERLINE,
						_yBottom-ViewGridGame._EP_UNDERLINE,
						ViewGridGame.PAINT_BOARD_GRID);
			} else if( _angle == Angle._180) {
				// checked=green and lines
				if( _isChecked) {
					canvas_p.drawRect(
							_xLeft+ViewGridGame._EP_UNDERLINE,
							_yTop+3*ViewGridGame._EP_UNDERLINE,
							_xRight-ViewGridGame._EP_UNDERLINE,
							_yTop+ViewGridGame._EP_UNDERLINE,
							ViewGridGame.PAINT_PIONS_LOOK_1[3]);
					
				}

				// point and line
				canvas_p.drawRect(
						_xLeft+ViewGridGame._EP_UNDERLINE,
						_yTop+3*ViewGridGame._EP_UNDERLINE,
						_xRight-ViewGridGame._EP_UNDERLINE,
						_yTop+ViewGridGame._EP_UNDERLINE,
						ViewGridGame.PAINT_BOARD_GRID);
			} else if( _angle == Angle._270) {
				// checked = green and lines
				if( _isChecked) {
					canvas_p.drawRect(
							_xRight-3*ViewGridGame._EP_UNDERLINE,
							_yTop+ViewGridGame._EP_UNDERLINE,
							_xRight-ViewGridGame._EP_UNDERLINE,
							_yBottom-ViewGridGame._EP_UNDERLINE,
							ViewGridGame.PAINT_PIONS_LOOK_1[3]);
					
				}

				// point and line
				canvas_p.drawRect(
						_xRight-3*ViewGridGame._EP_UNDERLINE,
						_yTop+ViewGridGame._EP_UNDERLINE,
						_xRight-ViewGridGame._EP_UNDERLINE,
						_yBottom-ViewGridGame._EP_UNDERLINE,
						ViewGridGame.PAINT_BOARD_GRID);
			}
		}
		
		// Returns the right edge plus 2*_EP_UNDERLINE whatever the angle or check state, and both
		// draw forms hand it straight back to their caller.
		return _xRight +2*ViewGridGame._EP_UNDERLINE;
	}
	
	/**
	 * rectangle sur le bouton desactive
	 */
	private void drawEnable(Canvas canvas_p) {
		if (!_enabled) {
			canvas_p.drawRect(_xLeft+1,_yTop,_xRight,_yBottom-1, ViewGridGame._PAINT_RECT_END_GAME);
		}
	}
	

	/**
	 * dessin
	 */
	public float draw(Canvas canvas_p,int player_p) {
		
		/**
		 * line setup
		 */
		float res = drawBase(canvas_p);
		
		/**
		 * specific drawing from child
		 */
		drawSpecific(canvas_p,player_p);
		
		// The overlay follows the subclass icon so it covers it, and the outline comes last so it
		// sits on top of both.
		drawEnable(canvas_p);
		drawContour(canvas_p);
		return res;
	}
		
	/**
	 * dessin sans joueur passe
	 */
	public float draw(Canvas canvas_p) {
		
		/**
		 * line setup
		 */
		float res = drawBase(canvas_p);
		
		/**
		 * specific drawing from child
		 */
		drawSpecific(canvas_p);
		
		drawEnable(canvas_p);
		drawContour(canvas_p);
		return res;
	}
	
		
	/**
	 * Both are package-private, so subclasses must live in this package; BtnComputer, BtnRock and
	 * BtnUndo paint only in the one-argument form and BtnTower only in the player form, so the
	 * draw overload a caller picks decides whether the icon appears.
	 */
	abstract void drawSpecific(Canvas canvas_p) ;
	abstract void drawSpecific(Canvas canvas_p,int player_p) ;
	
	public void setEnabled(boolean b) {
		_enabled = b;
	}
	public void setAngle(Angle angle_p) {
		_angle = angle_p;
	}

	public void setChecked(boolean b) {
		_isChecked = b;
	}

	public boolean isChecked( ) {
		return _isChecked ;
	}

}
