/*
 * Draws a two-player face-to-face board and routes touches to mirrored button sets at the bottom
 * (index 0) and top (index 1) of the screen. onDraw builds the layout through initConsts when
 * _SIZE_CASE is still under 10. It then paints the grid and pieces, and paints the score row
 * twice: once upright and once through drawScore2 under a 180° rotation about the view centre. The
 * game-end overlay is drawn both ways too, and the buttons only while play continues. onTouchEvent
 * relies on the button arrays that initConsts allocates, and it falls back to the superclass when
 * no button is hit.
 */
package com.prisanex.draggen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prisanex.draggen.core.CommunDragForb;
import com.prisanex.draggen.core.Draggen;
import com.prisanex.draggen.core.IhmDraggen;
import com.prisanex.draggen.ihm.Btn;
import com.prisanex.draggen.ihm.BtnComputer;
import com.prisanex.draggen.ihm.BtnRock;
import com.prisanex.draggen.ihm.BtnTower;
import com.prisanex.draggen.ihm.BtnUndo;
import com.prisanex.draggen.ihm.RectLight;

public class ViewGridGame_face2face extends ViewGridGame implements IhmDraggen, Consts {

	public ViewGridGame_face2face(Context context) {
        super(context);
    }
	
	/**
	 * Only this constructor clears the four computer flags, so every seat is played by hand; the
	 * one-argument constructor keeps whatever the superclass set.
	 */
	public ViewGridGame_face2face(Context context, AttributeSet attrs) {
        super(context, attrs);
		
		_dragg._computer[0] = false;
		_dragg._computer[1] = false;
		_dragg._computer[2] = false;
		_dragg._computer[3] = false;
    }
	
	/**
	 * Two light rectangles, index 0 beside the bottom undo button and index 1 beside the top one,
	 * rebuilt on every initConsts call.
	 */
	protected RectLight[] _rect = null;
	
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int xTouch = (int) event.getX();
        int yTouch = (int) event.getY();
        boolean redraw = false;
        // Both indexes are tested, so either player's buttons respond; a rock or tower hit only
        // requests a redraw here, while undo also rolls back the game state.
        for (int i = 0; i < _btnRock.length; i++) {
            if (_btnRock[i].isPressed(xTouch, yTouch)) {
            	redraw = true;
            } else if (_btnTower[i].isPressed(xTouch, yTouch)) {
            	redraw = true;
            } else if (_btnUndo[i].isPressed(xTouch, yTouch)) {
            	_dragg.undo();
            	redraw = true;
            } else if ((_btnComputer[i] != null) && (_btnComputer[i].isPressed(xTouch, yTouch))) {
            	_dragg.computerPlays();
            	redraw = true;
            }
        }

        if (redraw) {
            invalidate();
        } else {
        	// Touches that hit no button go to the superclass handler, and no redraw is requested
        	// from here.
        	super.onTouchEvent(event);
        }

        // Returning false means the view does not consume the event, so Android normally stops
        // sending the rest of the gesture after the down event.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	// A cell size under 10 marks the layout as not yet computed; at draw time the view's width
    	// and height are known, which initConsts needs.
    	if (_SIZE_CASE < 10) {
    		initConsts();
    	}

    	// lignes du damier
        for (int x = 0; x < CommunDragForb.NB_LINES; x++) {
        	// Outlines every cell of side _SIZE_CASE, starting at (_MARGE_C, _Y_GRID).
        	for (int y = 0; y < CommunDragForb.NB_COLS; y++) {
	            canvas.drawRect(
    	        		_MARGE_C + _SIZE_CASE*x,
    	        		_Y_GRID + _SIZE_CASE*y,
    	        		_MARGE_C + _SIZE_CASE*(x+1),
    	        		_Y_GRID + _SIZE_CASE*(y+1),                   		
    	        		PAINT_BOARD_GRID);                    	
        	}
        }

        // les pions
        for (int ligne = 0; ligne < CommunDragForb.NB_LINES; ligne++) {
        	for (int col = 0; col < CommunDragForb.NB_COLS; col++) {
        		// A value of -1 is an empty cell; values below Draggen.TOWER index the pawn paints
        		// directly, while higher values index them as pion - Draggen.TOWER.
        		int pion = _dragg._grid[ligne][col];
        		
        		// case vide
        		if (pion == -1) continue;

	        	// Pawn discs are centred in the cell with radius _SIZE_CASE/3 plus a half pixel;
	        	// for example, _SIZE_CASE 60, _MARGE_C 10 and col 2 give centre x 160.5 and radius
	        	// 20.5.
	        	if (pion < Draggen.TOWER) {
	        		// DRAW_1 draws a single ring; the other look draws a filled disc and then a
	        		// ring inset by _SCALE on top of it.
	        		if (_lookPions == LookPions.DRAW_1) {
	        	        
	        			// le pion (anneau)
		        		canvas.drawCircle(
	        	    		0.5f + _MARGE_C + _SIZE_CASE*col + _SIZE_CASE/2,
	        	    		0.5f + _Y_GRID + _SIZE_CASE*ligne + _SIZE_CASE/2,
	        	    		0.5f + _SIZE_CASE/3,
	        	    		PAINT_PIONS_LOOK_1[pion]);

	        		} else {
	        	        
	        			// le pion
		        		canvas.drawCircle(
	        	    		0.5f + _MARGE_C + _SIZE_CASE*col + _SIZE_CASE/2,
	        	    		0.5f + _Y_GRID + _SIZE_CASE*ligne + _SIZE_CASE/2,
	        	    		0.5f + _SIZE_CASE/3,
	        	    		PAINT_PIONS_LOOK_2[pion]);

	        			// le pion1 (anneau)
		        		canvas.drawCircle(
	        	    		0.5f + _MARGE_C + _SIZE_CASE*col + _SIZE_CASE/2,
	        	    		0.5f + _Y_GRID + _SIZE_CASE*ligne + _SIZE_CASE/2,
	        	    		0.5f + _SIZE_CASE/3 - _SCALE,
	        	    		PAINT_PIONS_LOOK_1[pion]);
	        		}
		        					        
		        // cases
	        	} else {
	        		// The square spans ±_SIZE_CASE/3 around the cell centre, and the +1 includes
	        		// the far edge pixel; with _SIZE_CASE 60 it is 41 px wide.
	        		if (_lookPions == LookPions.DRAW_1) {
	        			
	        			// case
		        		canvas.drawRect(
	        				_MARGE_C + _SIZE_CASE*col + _SIZE_CASE/2 - _SIZE_CASE/3,
	           	    		_Y_GRID + _SIZE_CASE*ligne + _SIZE_CASE/2 - _SIZE_CASE/3,
	        				_MARGE_C + _SIZE_CASE*col + _SIZE_CASE/2 + _SIZE_CASE/3 + 1,
	           	    		_Y_GRID + _SIZE_CASE*ligne + _SIZE_CASE/2 + _SIZE_CASE/3 + 1,                   		
	           	    		PAINT_PIONS_LOOK_1[pion - Draggen.TOWER]);
	        			
	        			// croix
	        			Paint p = pion - Draggen.TOWER == 3 ? PAINT_PLAYER_FILL[2] : PAINT_WHITE;
	        			// The vertical cross bar is 5 px wide (centre −2 to +3) and ±_SIZE_CASE/5
	        			// tall, so 12 px each way when _SIZE_CASE is 60; the bar below is the same
	        			// shape turned horizontal.
	        			canvas.drawRect(
		        				_MARGE_C + _SIZE_CASE*col + _SIZE_CASE/2 - 2,
		           	    		_Y_GRID + _SIZE_CASE*ligne + _SIZE_CASE/2 - _SIZE_CASE/5,
		        				_MARGE_C + _SIZE_CASE*col + _SIZE_CASE/2 + 2 + 1,
		           	    		_Y_GRID + _SIZE_CASE*ligne + _SIZE_CASE/2 + _SIZE_CASE/5 + 1,                   		
		           	    		p);
	        			canvas.drawRect(
		        				_MARGE_C + _SIZE_CASE*col + _SIZE_CASE/2 - _SIZE_CASE/5,
		           	    		_Y_GRID + _SIZE_CASE*ligne + _SIZE_CASE/2 - 2,
		        				_MARGE_C + _SIZE_CASE*col + _SIZE_CASE/2 + _SIZE_CASE/5 + 1,
		           	    		_Y_GRID + _SIZE_CASE*ligne + _SIZE_CASE/2 + 2 + 1,                   		
		           	    		p);


	        		} else {
	    	        	// s trims the square by _SCALE-dependent pixels; _SCALE 5 gives s = 1, and
	    	        	// _SCALE 1 gives s = −1 through integer truncation, which widens the
	    	        	// square.
	    	        	int s = (_SCALE - 3) / 2;
	    	        	
	    	        	// case
		        		canvas.drawRect(
	        				_MARGE_C + _SIZE_CASE*col + _SIZE_CASE/2 - _SIZE_CASE/3 + 1 + s,
	           	    		_Y_GRID + _SIZE_CASE*ligne + _SIZE_CASE/2 - _SIZE_CASE/3 + 1 + s,
	        				_MARGE_C + _SIZE_CASE*col + _SIZE_CASE/2 + _SIZE_CASE/3 - s,
	           	    		_Y_GRID + _SIZE_CASE*ligne + _SIZE_CASE/2 + _SIZE_CASE/3 - s,                   		
	           	    		PAINT_CROSS_2_OUT[pion - Draggen.TOWER]);

		        		// An inner disc of the same radius as a pawn is painted over the square,
		        		// so only the square's corners keep the outer colour.
		        		canvas.drawCircle(
	        	    		0.5f + _MARGE_C + _SIZE_CASE*col + _SIZE_CASE/2,
	        	    		0.5f + _Y_GRID + _SIZE_CASE*ligne + _SIZE_CASE/2,
	        	    		0.5f + _SIZE_CASE/3,
	        	    		PAINT_CROSS_2_IN[pion - Draggen.TOWER]);

	        			// croix
	        			Paint p = pion - Draggen.TOWER == 3 ? PAINT_PIONS_LOOK_1[2] : PAINT_WHITE;
	        			canvas.drawRect(
		        				_MARGE_C + _SIZE_CASE*col + _SIZE_CASE/2 - 2,
		           	    		_Y_GRID + _SIZE_CASE*ligne + _SIZE_CASE/2 - _SIZE_CASE/5,
		        				_MARGE_C + _SIZE_CASE*col + _SIZE_CASE/2 + 2 + 1,
		           	    		_Y_GRID + _SIZE_CASE*ligne + _SIZE_CASE/2 + _SIZE_CASE/5 + 1,                   		
		           	    		p);
	        			canvas.drawRect(
		        				_MARGE_C + _SIZE_CASE*col + _SIZE_CASE/2 - _SIZE_CASE/5,
		           	    		_Y_GRID + _SIZE_CASE*ligne + _SIZE_CASE/2 - 2,
		        				_MARGE_C + _SIZE_CASE*col + _SIZE_CASE/2 + _SIZE_CASE/5 + 1,
		           	    		_Y_GRID + _SIZE_CASE*ligne + _SIZE_CASE/2 + 2 + 1,                   		
		           	    		p);
	        		}
	        	}

        	}
        }

        //score
        int[] score = new int[_dragg._nbPlayers + 1];
        // The score array is indexed by player number from 1 to _nbPlayers, so slot 0 is left
        // unused.
        float currentPosX = _MARGE_C + 2;
        
        // The game counts as ended once no free items remain; winners stays null otherwise, and
        // isPlayerInWinners is only reached when end is true.
        boolean end = _dragg.getNbItemsFree(_dragg._grid) == 0;
        int[] winners = null;
        if (end) {
        	winners = _dragg.calculateWinners();
        }
        
        // The player is read from the last saved state when one exists, otherwise from the live
        // game.
        int currentPlayer = -1;
        if (_dragg._lastState != null) {
        	currentPlayer = _dragg._lastState._player;
        } else {
        	currentPlayer = _dragg._player;
        }
        
        _dragg.countNbPions(score);
        
        // Shifting by 3 px when player 1 wins keeps the winner frame, which starts at currentPosX
        // − 4, at _MARGE_C + 1 instead of _MARGE_C − 2.
        if (end && CommunDragForb.isPlayerInWinners(1, winners)) {
        	currentPosX += 3;
        }
        
        // Scores run left to right and are separated by a dash; each dash advances the cursor by
        // its width plus 6 px.
        for (int player = 1; player <= _dragg._nbPlayers; player++) {
        	if (player != 1) {
            	canvas.drawText("-", currentPosX + 3, _Y_TEXT, PAINT_PLAYER_FILL[0]);
            	currentPosX += PAINT_PLAYER_FILL[0].measureText("-") + 6;
        	}

        	float largeurCurrent = 0;
        	// A winner's score is boxed. The top edge sits at _Y_TEXT minus the height of a digit
        	// minus _MARGE_V minus 2. The bottom bar is _EP_UNDERLINE thick and ends at _Y_TEXT +
        	// _EP_UNDERLINE*5/2, which is 7 for an _EP_UNDERLINE of 3.
        	if (end && CommunDragForb.isPlayerInWinners(player, winners)) {
        		largeurCurrent = PAINT_SCORE_WINNER[player].measureText("" + score[player]);
        		Rect bounds = new Rect();
        		PAINT_SCORE_WINNER[player].getTextBounds("8",0,1,bounds);
                int height = bounds.height();

                canvas.drawText("" + score[player], currentPosX, _Y_TEXT, PAINT_SCORE_WINNER[player]);
        		int yTop = _Y_TEXT - height - _MARGE_V - 2;
        		int yDown2 = _Y_TEXT + _EP_UNDERLINE * 5/2;
        		canvas.drawRect(currentPosX-4, yDown2 - _EP_UNDERLINE, currentPosX + largeurCurrent + 4, yDown2, PAINT_SCORE_WINNER[player]);
        		canvas.drawLine(currentPosX-3, yTop, currentPosX + largeurCurrent+3, yTop, PAINT_SCORE_WINNER[player]);
        		canvas.drawLine(currentPosX-3, yDown2, currentPosX-3, yTop, PAINT_SCORE_WINNER[player]);
           		canvas.drawLine(currentPosX+largeurCurrent+3, yDown2, currentPosX+largeurCurrent+3, yTop, PAINT_SCORE_WINNER[player]);
        	
        	} else {
            	canvas.drawText("" + score[player], currentPosX, _Y_TEXT, PAINT_PLAYER_FILL[player]);
            	largeurCurrent = PAINT_PLAYER_FILL[player].measureText("" + score[player]);
        	}

        	// The side to move gets an underline from _EP_UNDERLINE*4/3 to *7/3 below the
        	// baseline, which is 4 to 7 px for an _EP_UNDERLINE of 3; it is omitted once the game
        	// ends.
        	if (currentPlayer == player && ! end) {
        		canvas.drawRect(currentPosX, _Y_TEXT + _EP_UNDERLINE*4/3, currentPosX + largeurCurrent, _Y_TEXT + _EP_UNDERLINE*7/3, PAINT_PLAYER_FILL[currentPlayer]);
        	}
        	// After the loop, currentPosX marks the right end of the score row, where the debug
        	// text and the end overlay are placed.
        	currentPosX += largeurCurrent;
        }

        // drawScore2 receives the counted scores but works out winners and the current player
        // again itself.
        drawScore2(canvas, score, currentPlayer, end, winners);

        // debug infos
        if ((_dragg._grid[0][0] == 1)
        	&& (_dragg._grid[0][1] == 2)
        	&& (_dragg._grid[1][0] == 3)
        	&& (_dragg._grid[1][1] == 4)) {
        	
        	// A 1,2 over 3,4 pattern in the top-left 2×2 block prints _SIZE_CASE; the same pattern
        	// in the other corners prints the view width, the view height, or getToday() with
        	// _nbGames.
        	canvas.drawText("" + _SIZE_CASE, currentPosX + 5, _Y_TEXT, PAINT_DEBUG);
        	
        } else if ((_dragg._grid[0][CommunDragForb.NB_COLS - 2] == 1)
        		&& (_dragg._grid[0][CommunDragForb.NB_COLS - 1] == 2)
            	&& (_dragg._grid[1][CommunDragForb.NB_COLS - 2] == 3)
            	&& (_dragg._grid[1][CommunDragForb.NB_COLS - 1] == 4)) {
        		
            	canvas.drawText("" + getWidth(), currentPosX + 5, _Y_TEXT, PAINT_DEBUG);

        } else if ((_dragg._grid[CommunDragForb.NB_LINES - 2][0] == 1)
        	&& (_dragg._grid[CommunDragForb.NB_LINES - 2][1] == 2)
        	&& (_dragg._grid[CommunDragForb.NB_LINES - 1][0] == 3)
        	&& (_dragg._grid[CommunDragForb.NB_LINES - 1][1] == 4)) {
        		
            	canvas.drawText("" + getHeight(), currentPosX + 5, _Y_TEXT, PAINT_DEBUG);
        
        } else if ((_dragg._grid[CommunDragForb.NB_LINES - 2][CommunDragForb.NB_COLS - 2] == 1)
            	&& (_dragg._grid[CommunDragForb.NB_LINES - 2][CommunDragForb.NB_COLS - 1] == 2)
                && (_dragg._grid[CommunDragForb.NB_LINES - 1][CommunDragForb.NB_COLS - 2] == 3)
            	&& (_dragg._grid[CommunDragForb.NB_LINES - 1][CommunDragForb.NB_COLS - 1] == 4)) {
        	
            	canvas.drawText(getToday() + "/" + _nbGames, currentPosX + 5, _Y_TEXT, PAINT_DEBUG);
        }

        onDraw_GameEnded(canvas, winners, currentPosX);

        // The second overlay call runs under a 180° rotation about the centre for the facing
        // player; restore keeps that rotation off the buttons drawn next.
        canvas.save();
        canvas.rotate(180f, getWidth()/2, getHeight()/2);
        onDraw_GameEnded(canvas, winners, currentPosX);
        canvas.restore();
        
		// Buttons are hidden once the game has ended.
		if (! end) {
			drawBtns(canvas);
		}
    }
    

	/**
	 * Repeats the upright score layout under a 180° rotation about the view centre, so the row
	 * appears upside down in the opposite half; the winners argument is replaced by a fresh
	 * calculation when end is true.
	 */
	private void drawScore2(Canvas canvas, int[] score, int currentPlayer_p, boolean end, int[] winners) {
		canvas.save();
        canvas.rotate(180f, getWidth()/2, getHeight()/2);
        
        float currentPosX = _MARGE_C + 2;

        if (end) {
        	winners = _dragg.calculateWinners();
        }
        
        int currentPlayer = -1;
        if (_dragg._lastState != null) {
        	currentPlayer = _dragg._lastState._player;
        } else {
        	currentPlayer = _dragg._player;
        }
        
        if (end && CommunDragForb.isPlayerInWinners(1, winners)) {
        	currentPosX += 3;
        }
        
        for (int player = 1; player <= _dragg._nbPlayers; player++) {
        	if (player != 1) {
            	canvas.drawText("-", currentPosX + 3, _Y_TEXT, PAINT_PLAYER_FILL[0]);
            	currentPosX += PAINT_PLAYER_FILL[0].measureText("-") + 6;
        	}
    		
        	float largeurCurrent = 0;
        	if (end && CommunDragForb.isPlayerInWinners(player, winners)) {
        		largeurCurrent = PAINT_SCORE_WINNER[player].measureText("" + score[player]);
        		Rect bounds = new Rect();
        		PAINT_SCORE_WINNER[player].getTextBounds("8",0,1,bounds);
                int height = bounds.height();

                canvas.drawText("" + score[player], currentPosX, _Y_TEXT, PAINT_SCORE_WINNER[player]);
        		int yTop = _Y_TEXT - height - _MARGE_V - 2;
        		int yDown2 = _Y_TEXT + _EP_UNDERLINE * 5/2;
        		canvas.drawRect(currentPosX-4, yDown2 - _EP_UNDERLINE, currentPosX + largeurCurrent + 4, yDown2, PAINT_SCORE_WINNER[player]);
        		canvas.drawLine(currentPosX-3, yTop, currentPosX + largeurCurrent+3, yTop, PAINT_SCORE_WINNER[player]);
        		canvas.drawLine(currentPosX-3, yDown2, currentPosX-3, yTop, PAINT_SCORE_WINNER[player]);
           		canvas.drawLine(currentPosX+largeurCurrent+3, yDown2, currentPosX+largeurCurrent+3, yTop, PAINT_SCORE_WINNER[player]);
        	
        	} else {
            	canvas.drawText("" + score[player], currentPosX, _Y_TEXT, PAINT_PLAYER_FILL[player]);
            	largeurCurrent = PAINT_PLAYER_FILL[player].measureText("" + score[player]);
        	}
        	
        	if (currentPlayer == player && ! end) {
        		canvas.drawRect(currentPosX, _Y_TEXT + _EP_UNDERLINE*4/3, currentPosX + largeurCurrent, _Y_TEXT + _EP_UNDERLINE*7/3, PAINT_PLAYER_FILL[currentPlayer]);
        	}
        	currentPosX += largeurCurrent;
        }

        canvas.restore();
	}
	
	
	/**
	 * Returns 5 for a two-player game and 0 otherwise.
	 */
	@Override
	protected int getBordure() {
		return _dragg._nbPlayers == 2 ? 5 : 0;
	}

	/**
	 * Left empty, so enabling or disabling the computer button has no effect in this view.
	 */
	@Override
	public void setBtnComputerEnabled(boolean b_p) {
	}

	@Override
	public void initConsts() {
		// The superclass runs first, and _Y_GRID is then replaced so that the grid is centred
		// vertically; a height of 800 with a grid of 480 px gives _Y_GRID 160.
		super.initConsts();
		
        // margins
        _Y_GRID =	getHeight()/2 - CommunDragForb.NB_LINES*_SIZE_CASE/2;

        // Each button row is centred vertically in its free band: the bottom row between the
        // grid's lower edge and the view bottom, the top row between 0 and _Y_GRID.
        float height1Bottom = Btn.getHeight(_SIZE_CASE);
        float yDownGrid = _Y_GRID + _SIZE_CASE * CommunDragForb.NB_LINES;
        float yTop_Bottom = (yDownGrid + (getHeight() - yDownGrid)/2) - (height1Bottom/2);
        float yTop_Up = (_Y_GRID/2) - (height1Bottom/2);

        _btnUndo = new BtnUndo[2];
        _btnRock = new BtnRock[2];
        _btnTower = new BtnTower[2];
        _btnComputer = new BtnComputer[2];
        _rect = new RectLight[2];

        // Bottom players
        float marge = _EP_UNDERLINE*2;
        
        // The bottom row is right-aligned, so its three buttons and two gaps end at width −
        // _MARGE_C, in the order undo, rock, tower.
        float xStart;
            // UNDO
            xStart = getWidth() - _MARGE_C - 2*marge - Btn.getWidth(_SIZE_CASE) * 3;

        // undo
        _btnUndo[0] = new BtnUndo(xStart, yTop_Bottom, _SIZE_CASE, false);
        
        // rock
        _btnRock[0] = new BtnRock(_btnUndo[0]._xRight + marge, yTop_Bottom, _SIZE_CASE, true);

        // tower
        _btnTower[0] = new BtnTower(_btnRock[0]._xRight + marge, yTop_Bottom, _SIZE_CASE, true);

        // Top players
            // tower
        _btnTower[1] = new BtnTower(_MARGE_C, yTop_Up, _SIZE_CASE, true);
        // The top row starts at _MARGE_C in the reverse order tower, rock, undo, and each button
        // is rotated 180°, so the facing player sees the same order as the bottom player.
        _btnTower[1].setAngle(Btn.Angle._180);

            // rock
        _btnRock[1] = new BtnRock(_btnTower[1]._xRight + marge, yTop_Up, _SIZE_CASE, true);
        _btnRock[1].setAngle(Btn.Angle._180);

            // undo
        _btnUndo[1] = new BtnUndo(_btnRock[1]._xRight + marge, yTop_Up, _SIZE_CASE, false);
        _btnUndo[1].setAngle(Btn.Angle._180);
        

        // text
    	_Y_TEXT = (int) (_btnUndo[0]._yBottom - _EP_UNDERLINE*2);

    	// rect
        _rect[0] = new RectLight(_btnUndo[0]._xLeft - 3*_SIZE_CASE/2, _btnUndo[0]._yBottom - RectLight.getHeight(_SIZE_CASE), _SIZE_CASE, 1);
        // The bottom rectangle sits 1.5 cells left of the bottom undo button with their bottoms
        // aligned; the top one sits half a cell right of the top undo button with their tops
        // aligned.
        _rect[1] = new RectLight(_btnUndo[1]._xRight + _SIZE_CASE/2, _btnUndo[1]._yTop, _SIZE_CASE, 2);
	}
}
