/*
 * Draws a shared board game for two, three or four players who sit around one device, each side
 * seeing its own score, buttons and end-of-game message turned to face it. onDraw calls initConsts
 * when no usable cell size has been set yet. initConsts starts from the parent's layout and, for
 * three or four players, recomputes the cell size, grid position, text baselines, _spaceBetween
 * and the per-seat button arrays. onDraw then draws, in order: the frame or separators, the cells,
 * the pieces and towers from _dragg._grid, the scores, the turn marker, any debug text, the
 * end-of-game messages and finally the buttons. The score and message helpers rotate the canvas
 * about the grid's horizontal centre and the view's vertical middle, so one layout is reused for
 * every side. The drawing code reads the _btnUndo positions, so initConsts must have run before
 * it.
 */
package com.prisanex.draggen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.prisanex.draggen.core.CommunDragForb;
import com.prisanex.draggen.core.Draggen;
import com.prisanex.draggen.free.R;
import com.prisanex.draggen.ihm.Btn;
import com.prisanex.draggen.ihm.BtnComputer;
import com.prisanex.draggen.ihm.BtnRock;
import com.prisanex.draggen.ihm.BtnTower;
import com.prisanex.draggen.ihm.BtnUndo;

public class ViewGridGame_face2face3 extends ViewGridGame_face2face {
	/**
	 * Baseline for scores drawn for side players after a 90 or 270 degree rotation; both layouts
	 * set it equal to _Y_TEXT.
	 */
	protected int _Y_TEXT_COTE;
	/**
	 * Gap between buttons, and between the grid and the ends of the separator lines; set only by
	 * the three- and four-player layouts.
	 */
	private float _spaceBetween;

	public ViewGridGame_face2face3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewGridGame_face2face3(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// dimensions pas encore calculées
		if (_SIZE_CASE < 10) {
			// initConsts reads getWidth() and getHeight(), which only hold real sizes once the
			// view has been laid out, so the layout is built on the first draw.
			initConsts();
		}
		
		// With two players, a 5-pixel grey frame runs along all four edges of the view.
		if (_dragg._nbPlayers == 2) {
			canvas.drawRect(0, 0, getWidth(), 5, PAINT_WINNER_MY_GREY);
			canvas.drawRect(0, getHeight() - 5, getWidth(), getHeight(), PAINT_WINNER_MY_GREY);
			canvas.drawRect(0, 0, 5, getHeight(), PAINT_WINNER_MY_GREY);
			canvas.drawRect(getWidth() - 5, 0, getWidth(), getHeight(), PAINT_WINNER_MY_GREY);
		}
		
		if (_dragg._nbPlayers == 3) {
			float coteGrid = CommunDragForb.NB_COLS * _SIZE_CASE; 
			// Three players: a vertical line on the grid's right edge, above and below the grid,
			// stops _spaceBetween short of the grid and of the view edges, setting off the
			// right-hand player's area.
			canvas.drawLine(_MARGE_C + coteGrid, _spaceBetween, _MARGE_C + coteGrid, _Y_GRID - _spaceBetween, PAINT_WINNER_MY_GREY);
			canvas.drawLine(_MARGE_C + coteGrid, (_Y_GRID + CommunDragForb.NB_LINES * _SIZE_CASE) + _spaceBetween, _MARGE_C + coteGrid, getHeight() - _spaceBetween, PAINT_WINNER_MY_GREY);
		}
		else if (_dragg._nbPlayers == 4) {
			float coteGrid = CommunDragForb.NB_COLS * _SIZE_CASE; 
			// Four players: lines on both the right and the left grid edges run from the top of
			// the top player's undo button to the bottom of the bottom player's undo button,
			// leaving a gap of _spaceBetween next to the grid.
			canvas.drawLine(_MARGE_C + coteGrid, _btnUndo[2]._yTop, _MARGE_C + coteGrid, _Y_GRID - _spaceBetween, PAINT_WINNER_MY_GREY);
			canvas.drawLine(_MARGE_C + coteGrid, (_Y_GRID + CommunDragForb.NB_LINES * _SIZE_CASE) + _spaceBetween, _MARGE_C + coteGrid, _btnUndo[0]._yBottom, PAINT_WINNER_MY_GREY);
			
			canvas.drawLine(_MARGE_C		   , _btnUndo[2]._yTop, _MARGE_C, _Y_GRID - _spaceBetween, PAINT_WINNER_MY_GREY);
			canvas.drawLine(_MARGE_C			 , (_Y_GRID + CommunDragForb.NB_LINES * _SIZE_CASE) + _spaceBetween, _MARGE_C, _btnUndo[0]._yBottom, PAINT_WINNER_MY_GREY);
		}
		
		// Fills the bands beyond the top and bottom button rows with PAINT_PLAYER_FILL[2].
		if (_dragg._nbPlayers == 4) {		
			canvas.drawRect(0, 0, getWidth(), (_btnUndo[2]._yTop - _spaceBetween), PAINT_PLAYER_FILL[2]);
			canvas.drawRect(0, (_btnUndo[0]._yBottom + _spaceBetween), getWidth(), getHeight(), PAINT_PLAYER_FILL[2]);
		}
		
		// dessiner les cases
		for (int i = 0; i < CommunDragForb.NB_LINES; i++) {
			for (int j = 0; j < CommunDragForb.NB_COLS; j++) {
				// i moves along x and j along y; each cell is a square of _SIZE_CASE with
				// PAINT_BOARD_GRID.
				canvas.drawRect(_MARGE_C + _SIZE_CASE * i, _Y_GRID + _SIZE_CASE * j, _MARGE_C + (i + 1) * _SIZE_CASE, _Y_GRID + (j+1) * _SIZE_CASE, PAINT_BOARD_GRID);
			}
		}

		// -1: vide; < 10: pions; >= 10: croix (valeur décalée de 10)
		for (int line = 0; line < CommunDragForb.NB_LINES; line++) {
			for (int col = 0 ; col < CommunDragForb.NB_COLS; col++) {  
				// line maps to y and col maps to x, so grid[line][col] sits at column col, row
				// line on screen.
				int caseValue = _dragg._grid[line][col];
				if (caseValue != -1) {
					// For a piece, the cell value itself indexes the look paints.
					if (caseValue < Draggen.TOWER) {
						if (_lookPions == LookPions.DRAW_1) {
							// Circle centred in the cell with a radius of a third of the cell; the
							// 0.5 offsets place it on pixel centres.
							canvas.drawCircle(0.5f + _MARGE_C + _SIZE_CASE * col + _SIZE_CASE/2, _Y_GRID + 0.5f + _SIZE_CASE * line + _SIZE_CASE/2, _SIZE_CASE/3 + 0.5f, PAINT_PIONS_LOOK_1[caseValue]);					
						}
						else {
							// Look 2 draws a larger disc in the LOOK_2 paint, then a disc _SCALE
							// smaller in the LOOK_1 paint on top, which leaves a ring _SCALE wide;
							// swapping the order would hide the inner disc.
							canvas.drawCircle(0.5f + _MARGE_C + _SIZE_CASE * col + _SIZE_CASE/2, _Y_GRID + 0.5f + _SIZE_CASE * line + _SIZE_CASE/2, _SIZE_CASE/3 + 0.5f, PAINT_PIONS_LOOK_2[caseValue]);
							canvas.drawCircle(0.5f + _MARGE_C + _SIZE_CASE * col + _SIZE_CASE/2, _Y_GRID + 0.5f + _SIZE_CASE * line + _SIZE_CASE/2, _SIZE_CASE/3 - _SCALE + 0.5f, PAINT_PIONS_LOOK_1[caseValue]); 				
						}		
					}
					if (caseValue >= Draggen.TOWER) {
						if (_lookPions == LookPions.DRAW_1) { // croix de look 1 (attention à une translation de 10)
							// Filled square of half-side _SIZE_CASE/3 around the cell centre; the
							// +1 on the right and bottom includes the last pixel row and column.
							canvas.drawRect(_MARGE_C + (_SIZE_CASE * col) + (_SIZE_CASE/2) - (_SIZE_CASE/3), _Y_GRID + (_SIZE_CASE * line) + (_SIZE_CASE/2) - (_SIZE_CASE/3), _MARGE_C + (_SIZE_CASE * col) + (_SIZE_CASE/2) + (_SIZE_CASE/3)+1, _Y_GRID + (_SIZE_CASE * line) + (_SIZE_CASE/2) + (_SIZE_CASE/3)+1, PAINT_PIONS_LOOK_1[caseValue - Draggen.TOWER]);
							// Dessiner la croix dans le carré
							Paint paintCross;
							// For owner index 3 the cross is drawn with PAINT_PLAYER_FILL[2]
							// rather than white.
							if (caseValue - Draggen.TOWER == 3) {
								paintCross = PAINT_PLAYER_FILL[2];
							}
							else paintCross = PAINT_WHITE;
							
							// Vertical bar five pixels wide (centre −2 to +3) and 2/5 of a cell
							// tall; the next line draws the same bar laid flat. With _SIZE_CASE
							// 40, the bar spans y from centre −8 to centre +9.
							canvas.drawRect(_MARGE_C + (_SIZE_CASE * col) + (_SIZE_CASE/2) - 2, _Y_GRID + (_SIZE_CASE * line) + (_SIZE_CASE/2) - (_SIZE_CASE/5), _MARGE_C + (_SIZE_CASE * col) + (_SIZE_CASE/2) + 2+1, _Y_GRID + (_SIZE_CASE * line) + (_SIZE_CASE/2) + (_SIZE_CASE/5)+1, paintCross);
							canvas.drawRect(_MARGE_C + (_SIZE_CASE * col) + (_SIZE_CASE/2) - (_SIZE_CASE/5), _Y_GRID + (_SIZE_CASE * line) + (_SIZE_CASE/2) - 2, _MARGE_C + (_SIZE_CASE * col) + (_SIZE_CASE/2) + (_SIZE_CASE/5)+1, _Y_GRID + (_SIZE_CASE * line) + (_SIZE_CASE/2) + 2+1, paintCross);
						}
						else { // croix de look 2 (attention à une translation de 10)
							// Integer shrink applied to each side of the outer square: _SCALE 5
							// gives 1 and _SCALE 3 gives 0.
							int offsetCote = ((_SCALE-3)/2);
							canvas.drawRect(_MARGE_C + (_SIZE_CASE * col) + (_SIZE_CASE/2) - (_SIZE_CASE/3)+1+offsetCote, _Y_GRID + (_SIZE_CASE * line) + (_SIZE_CASE/2) - (_SIZE_CASE/3)+1+offsetCote, _MARGE_C + (_SIZE_CASE * col) + (_SIZE_CASE/2) + (_SIZE_CASE/3)-offsetCote, _Y_GRID + (_SIZE_CASE * line) + (_SIZE_CASE/2) + (_SIZE_CASE/3)-offsetCote, PAINT_CROSS_2_OUT[caseValue - Draggen.TOWER]);			
							// The disc drawn over the square keeps only the square's corners
							// visible outside the circle.
							canvas.drawCircle(0.5f + _MARGE_C + _SIZE_CASE * col + _SIZE_CASE/2, 0.5f + _Y_GRID + _SIZE_CASE * line + _SIZE_CASE/2, _SIZE_CASE/3 + 0.5f, PAINT_CROSS_2_IN[caseValue - Draggen.TOWER]);
							
							// Dessiner la croix dans le carré
							Paint paintCross;
							// In look 2, owner index 3 takes PAINT_PIONS_LOOK_1[2] for its cross
							// instead of white.
							if (caseValue - Draggen.TOWER == 3) {
								paintCross = PAINT_PIONS_LOOK_1[2];
							}
							else paintCross = PAINT_WHITE;
							canvas.drawRect(_MARGE_C + (_SIZE_CASE * col) + (_SIZE_CASE/2) - 2, _Y_GRID + (_SIZE_CASE * line) + (_SIZE_CASE/2) - (_SIZE_CASE/5), _MARGE_C + (_SIZE_CASE * col) + (_SIZE_CASE/2) + 2+1, _Y_GRID + (_SIZE_CASE * line) + (_SIZE_CASE/2) + (_SIZE_CASE/5)+1, paintCross);
							canvas.drawRect(_MARGE_C + (_SIZE_CASE * col) + (_SIZE_CASE/2) - (_SIZE_CASE/5), _Y_GRID + (_SIZE_CASE * line) + (_SIZE_CASE/2) - 2, _MARGE_C + (_SIZE_CASE * col) + (_SIZE_CASE/2) + (_SIZE_CASE/5)+1, _Y_GRID + (_SIZE_CASE * line) + (_SIZE_CASE/2) + 2+1, paintCross);
						}			
					}
				}
			}
		}

		// countNbPions fills this array below; index 0 stays unused.
		int score[] = new int[_dragg._nbPlayers + 1];// +1 car on commence à 1 pour les indices des score. On ne prendra pas en compte l'index 0
		// Read only by the debug text below.
		float currentPosX = _MARGE_C + 2;

		// Replaced only once the game has ended; until then this zero array is passed on and the
		// helpers read it only when gameEnded is true.
		int winners[] = new int[5];
		// The game counts as over when getNbItemsFree reports no free item left on the grid.
		boolean gameEnded = _dragg.getNbItemsFree(_dragg._grid) == 0;
		if (gameEnded) {
			winners = _dragg.calculateWinners(); 
		}

		int fbPlayer;
		// The player to highlight comes from the last saved state when there is one, otherwise
		// from the current player; it drives the underline and the turn marker.
		if (_dragg._lastState != null) {
			fbPlayer = _dragg._lastState._player;
		}
		else {
			fbPlayer = _dragg._player;
		}

		// Calculer les scores
		_dragg.countNbPions(score);

		// décaler le texte si le joueur 1 fait partie des vainqueurs
		if (gameEnded && CommunDragForb.isPlayerInWinners(1, winners)) {
			// Shifts the debug text 3 pixels right.
			currentPosX = _MARGE_C +2 + 3;
		}
		
		// The 0 call draws the bottom line and 180 the top one; 270 is added from three players
		// on, and 90 only for four.
		drawScore2_4(canvas, score, fbPlayer, gameEnded, winners, 0);
		drawScore2_4(canvas, score, fbPlayer, gameEnded, winners, 180);
		if(_dragg._nbPlayers >= 3) {
			drawScore2_4(canvas, score, fbPlayer, gameEnded, winners, 270);
		}
		if(_dragg._nbPlayers == 4) {
			drawScore2_4(canvas, score, fbPlayer, gameEnded, winners, 90);
		}
		
		// In two-player games, the parent's two rectangles light up for whichever player
		// _dragg._player names.
		if (!gameEnded && _dragg._nbPlayers == 2) {
			_rect[0].draw(canvas, _dragg._player == 1);
			_rect[1].draw(canvas, _dragg._player == 2);
		}

		if (!gameEnded) {
			drawNextPlayer(canvas, fbPlayer);
		}
		
		// code spécial de débogage selon la disposition des pions dans un coin de la grille
		if (_dragg._grid[0][0] == 1 && _dragg._grid[0][1] == 2 && _dragg._grid[1][0] == 3 && _dragg._grid[1][1] == 4)
		    canvas.drawText("" + _SIZE_CASE, 5 + currentPosX, _Y_TEXT, PAINT_DEBUG);
		else if (_dragg._grid[0][CommunDragForb.NB_COLS - 2] == 1 && _dragg._grid[0][CommunDragForb.NB_COLS - 1] == 2 && _dragg._grid[1][CommunDragForb.NB_COLS - 2] == 3 && _dragg._grid[1][CommunDragForb.NB_COLS - 1] == 4)
		    canvas.drawText("" + getWidth(), 5 + currentPosX, _Y_TEXT, PAINT_DEBUG);
		else if (_dragg._grid[CommunDragForb.NB_LINES - 2][0] == 1 && _dragg._grid[CommunDragForb.NB_LINES - 2][1] == 2 && _dragg._grid[CommunDragForb.NB_LINES - 1][0] == 3 && _dragg._grid[CommunDragForb.NB_LINES - 1][1] == 4)
		    canvas.drawText("" + getHeight(), 5 + currentPosX, _Y_TEXT, PAINT_DEBUG);
		else if (_dragg._grid[CommunDragForb.NB_LINES - 2][CommunDragForb.NB_COLS - 2] == 1 && _dragg._grid[CommunDragForb.NB_LINES - 2][CommunDragForb.NB_COLS - 1] == 2 && _dragg._grid[CommunDragForb.NB_LINES - 1][CommunDragForb.NB_COLS - 2] == 3 && _dragg._grid[CommunDragForb.NB_LINES - 1][CommunDragForb.NB_COLS - 1] == 4) {
			// The bottom-right corner pattern shows getToday() and _nbGames; the other three
			// corners show _SIZE_CASE, the width or the height, all at currentPosX + 5 on _Y_TEXT.
			canvas.drawText(getToday() + "/" + _nbGames, 5 + currentPosX, _Y_TEXT, PAINT_DEBUG);
		}
		
		if (gameEnded) {
			// The message is drawn upright for the bottom side, then again under a 180 degree
			// rotation for the top side.
			onDraw_GameEnded(canvas, gameEnded, winners);

			// Each rotation is wrapped in save and restore so that later drawing starts from an
			// unrotated canvas.
			canvas.save();
			canvas.rotate(180, _MARGE_C+CommunDragForb.NB_COLS*_SIZE_CASE/2, (getHeight()/2));
			onDraw_GameEnded(canvas, gameEnded, winners);
			canvas.restore();

			// Side seats use the vertical variant, which places the text differently.
			if(_dragg._nbPlayers >= 3) {
				canvas.save();
				canvas.rotate(270, _MARGE_C+CommunDragForb.NB_COLS*_SIZE_CASE/2, (getHeight()/2));
				onDraw_GameEndedVert(canvas, gameEnded, winners);
				canvas.restore();
			}
			
			if(_dragg._nbPlayers == 4) {
				canvas.save();
				canvas.rotate(90, _MARGE_C+CommunDragForb.NB_COLS*_SIZE_CASE/2, (getHeight()/2));
				onDraw_GameEndedVert(canvas, gameEnded, winners);
				canvas.restore();
			}
		}
		
		// Buttons are drawn only while the game is running.
		if (!gameEnded) {
			drawBtns(canvas);
		}
	}

	@Override
	public void initConsts() {
		// The parent sets up the two-player layout and paints; for three or four players the calls
		// below overwrite the sizes and buttons.
		super.initConsts();
		
		if (_dragg._nbPlayers == 3) {
			initConsts3();
		}
		else if (_dragg._nbPlayers == 4) {
			initConsts4();
		}
	}

	public void initConsts4() {
		// Text size follows the parent's cell size, which is computed before _SIZE_CASE is
		// replaced below.
		int textSize = _SIZE_CASE + 1;
		initPaint(PAINT_PLAYER_FILL, textSize, false);// couleur texte score
		initPaint(PAINT_INFO_P1, textSize - 7, false);
		initPaint(PAINT_INFO_P2, textSize - 5, false);
		initPaint(PAINT_SCORE_WINNER, textSize, true); // couleur rectangle vainqueur
		Rect bounds = new Rect();
		// Only the first character of "AA" is measured, so textHeight is the height of one "A".
		PAINT_PLAYER_FILL[0].getTextBounds("AA", 0, 1, bounds);
		int textHeight = bounds.height();
		// Four text heights are reserved for the side players' scores. For example, width 480,
		// textHeight 20 and 10 lines give (480 − 80) / 10 = 40.
		_SIZE_CASE = (getWidth() -  4*textHeight) / CommunDragForb.NB_LINES;
		// Centres the grid horizontally; the next line centres it vertically around half the view
		// height.
		_MARGE_C = (getWidth() - CommunDragForb.NB_COLS*_SIZE_CASE) / 2;		
		_Y_GRID = (getHeight()/2) - CommunDragForb.NB_LINES * _SIZE_CASE / 2;
		// Score baseline sits one text size plus one underline thickness below the grid.
		_Y_TEXT = _Y_GRID + CommunDragForb.NB_LINES * _SIZE_CASE + (int)(PAINT_PLAYER_FILL[0].getTextSize()) + _EP_UNDERLINE;
		_Y_TEXT_COTE = _Y_TEXT;
		
		// The bottom buttons start four underline thicknesses below the score baseline.
		float yTop_Bottom = _Y_TEXT + 4*_EP_UNDERLINE;
		
		// Seat indexes in this layout: 0 bottom, 1 left, 2 top, 3 right.
		_btnUndo = new BtnUndo[_dragg._nbPlayers];
		_btnRock = new BtnRock[_dragg._nbPlayers];
		_btnTower = new BtnTower[_dragg._nbPlayers];
		_btnComputer = new BtnComputer[_dragg._nbPlayers];
		
		// Buttons are built two pixels larger than a cell in the four-player layout.
		int sizeCase = _SIZE_CASE;
		if (_dragg._nbPlayers == 4)
			sizeCase += 2;

		// spaceRight is the width left to the right of the grid after one button height, and half
		// of it becomes the gap between buttons. For example, width 480, grid right edge 450 and
		// button height 20 give spaceRight 10 and a gap of 5.
		float spaceRight = getWidth() - (CommunDragForb.NB_COLS * _SIZE_CASE + _MARGE_C + Btn.getHeight(sizeCase));
		_spaceBetween = spaceRight / 2;

		// Top buttons sit above the grid, leaving room for the button height, one text size and
		// five underline thicknesses.
		float yTop_Up = (_Y_GRID - (PAINT_PLAYER_FILL[0].getTextSize() + 5*_EP_UNDERLINE + Btn.getHeight(sizeCase)));
		// Joueur du bas
		float xStart = _MARGE_C + CommunDragForb.NB_COLS * _SIZE_CASE - 2f * _spaceBetween - 3f * Btn.getWidth(sizeCase)
				- _spaceBetween;
		// xStart reserves three button widths and three gaps to the left of the grid's right edge;
		// undo, rock and tower then follow left to right, each one gap after the previous button's
		// right edge.
		_btnUndo[0] = new BtnUndo(xStart, yTop_Bottom, sizeCase, false);
		_btnRock[0] = new BtnRock(_btnUndo[0]._xRight + _spaceBetween, yTop_Bottom, sizeCase, true);
		_btnTower[0] = new BtnTower(_btnRock[0]._xRight + _spaceBetween, yTop_Bottom, sizeCase, true);
		// Joueur du haut
		_btnTower[2] = new BtnTower(_MARGE_C + _spaceBetween, yTop_Up, sizeCase, true);
		// The top row runs tower, rock, undo from _MARGE_C + gap, each turned 180 degrees to face
		// the top player.
		_btnTower[2].setAngle(Btn.Angle._180);
		_btnRock[2] = new BtnRock(_btnTower[2]._xRight + _spaceBetween, yTop_Up, sizeCase, true);
		_btnRock[2].setAngle(Btn.Angle._180);
		_btnUndo[2] = new BtnUndo(_btnRock[2]._xRight + _spaceBetween, yTop_Up, sizeCase, false);
		_btnUndo[2].setAngle(Btn.Angle._180);
		// Joueur de droite
		float xPlayer2 = getWidth() - spaceRight / 2 - Btn.getHeight(sizeCase);
		// The right column starts level with the top undo button and stacks tower, rock, undo
		// downward, each turned 270 degrees; it needs _btnUndo[2] to exist already.
		_btnTower[3] = new BtnTower(
				xPlayer2,
				_btnUndo[2]._yTop, sizeCase, true, Btn.Angle._270);
		_btnRock[3] = new BtnRock(_btnTower[3]._xLeft,
				_btnTower[3]._yBottom + _spaceBetween, sizeCase, true, Btn.Angle._270);
		_btnUndo[3] = new BtnUndo(_btnTower[3]._xLeft, _btnRock[3]._yBottom + _spaceBetween, 
				sizeCase, false, Btn.Angle._270);
		// Joueur de gauche
		float xPlayer3 = _MARGE_C / 2 -  Btn.getHeight(sizeCase) / 2;
		// The left column is centred in the left margin and starts three button widths and two
		// gaps above the bottom undo button's lower edge. It stacks undo, rock, tower downward,
		// turned 90 degrees, and needs _btnUndo[0] to exist already.
		_btnUndo[1] = new BtnUndo(xPlayer3, 
				_btnUndo[0]._yBottom - 2f * _spaceBetween - 3f * Btn.getWidth(sizeCase), 
				sizeCase, false, Btn.Angle._90);
		_btnRock[1] = new BtnRock(_btnUndo[1]._xLeft, _btnUndo[1]._yBottom + _spaceBetween, sizeCase, true, Btn.Angle._90);
		_btnTower[1] = new BtnTower(_btnUndo[1]._xLeft, _btnRock[1]._yBottom + _spaceBetween, sizeCase, true, Btn.Angle._90);
	}

	public void initConsts3() {
		// calcul de _SIZE_CASE
		Rect bounds = new Rect();
		PAINT_PLAYER_FILL[0].getTextBounds("AA", 0, 1, bounds);
		int textHeight = bounds.height();
		// Only two text heights are reserved here, since only the right side holds a third player.
		_SIZE_CASE = (getWidth() -  2*textHeight) / CommunDragForb.NB_LINES;
		
		// The grid is pinned 4 pixels from the left edge, leaving all spare width to the right for
		// the third player.
		_MARGE_C = 4;		
		_Y_GRID = (getHeight()/2) - CommunDragForb.NB_LINES * _SIZE_CASE / 2;
		_Y_TEXT = _Y_GRID + CommunDragForb.NB_LINES * _SIZE_CASE + (int)(PAINT_PLAYER_FILL[0].getTextSize()) + _EP_UNDERLINE;
		_Y_TEXT_COTE = _Y_TEXT;
		// Half of the width left to the right of the grid after one button height; here it is used
		// for the separator line, while the buttons use gaps of 2 × _MARGE_C.
		_spaceBetween = (getWidth() - (CommunDragForb.NB_COLS * _SIZE_CASE + _MARGE_C + Btn.getHeight(_SIZE_CASE))) / 2;
		
		float h = Btn.getHeight(_SIZE_CASE);
		float yTop_Bottom = _Y_TEXT + _EP_UNDERLINE*4;
		// Top buttons leave six underline thicknesses here, against five in the four-player
		// layout.
		float yTop_Up = (_Y_GRID - (PAINT_PLAYER_FILL[0].getTextSize() + _EP_UNDERLINE*6 + h));
		
		_btnUndo = new BtnUndo[3];
		_btnRock = new BtnRock[3];
		_btnTower = new BtnTower[3];
		_btnComputer = new BtnComputer[3];
		
		// Joueur du bas
		float xStart = _MARGE_C + CommunDragForb.NB_COLS * _SIZE_CASE - _MARGE_C * 6 - 3f * Btn.getWidth(_SIZE_CASE);
		// Seat indexes in this layout: 0 bottom, 1 top, 2 right; the bottom row ends 8 pixels
		// short of the grid's right edge when _MARGE_C is 4.
		_btnUndo[0] = new BtnUndo(xStart, yTop_Bottom, _SIZE_CASE, false);
		_btnRock[0] = new BtnRock(_btnUndo[0]._xRight + _MARGE_C*2, yTop_Bottom, _SIZE_CASE, true);
		_btnTower[0] = new BtnTower(_btnRock[0]._xRight + _MARGE_C*2, yTop_Bottom, _SIZE_CASE, true);
		
		// Joueur du haut
		_btnTower[1] = new BtnTower(_MARGE_C, yTop_Up, _SIZE_CASE, true);
		// The top row starts at _MARGE_C with tower, rock, undo, each turned 180 degrees.
		_btnTower[1].setAngle(Btn.Angle._180);
		_btnRock[1] = new BtnRock(_btnTower[1]._xRight + _MARGE_C*2, yTop_Up, _SIZE_CASE, true);
		_btnRock[1].setAngle(Btn.Angle._180);
		_btnUndo[1] = new BtnUndo(_btnRock[1]._xRight + _MARGE_C*2, yTop_Up, _SIZE_CASE, false);
		_btnUndo[1].setAngle(Btn.Angle._180);

		// Joueur de droite
		float spaceRight = getWidth() - (CommunDragForb.NB_COLS * _SIZE_CASE + _MARGE_C + Btn.getHeight(_SIZE_CASE));
		float xPlayer2 = getWidth() - spaceRight / 2 - Btn.getHeight(_SIZE_CASE);
		// The right column starts one and a half cells above the grid top and stacks tower, rock,
		// undo downward at 270 degrees.
		_btnTower[2] = new BtnTower(xPlayer2, _Y_GRID - _SIZE_CASE * 3/2, _SIZE_CASE, true, Btn.Angle._270);
		_btnRock[2] = new BtnRock(_btnTower[2]._xLeft, _btnTower[2]._yBottom + _MARGE_C*2, _SIZE_CASE, true, Btn.Angle._270);
		_btnUndo[2] = new BtnUndo(_btnTower[2]._xLeft, _btnRock[2]._yBottom + _MARGE_C*2, _SIZE_CASE, false, Btn.Angle._270);
	}

	private float calculateWidthScore(int score[]) {
		// Each separator counts the dash width plus 3 pixels on each side, matching the advance in
		// drawScore2_4, and each score adds its text width. For example, with three players, a
		// dash of 10 and scores 20, 10 and 20 wide: 2 × 16 + 50 = 82.
		float res = ((_dragg._nbPlayers-1) * (PAINT_PLAYER_FILL[0].measureText("-") + 2  * 3));
		for (int player = 1; player <= _dragg._nbPlayers; player++) {
			res += PAINT_PLAYER_FILL[0].measureText(""+score[player]);
		}
		return res;
	}

	private void drawScore2_4(Canvas canvas, int score[], int currentPlayer_p, boolean gameEnded, int winners[], int rotation_p) {
		canvas.save();
		// Rotating about the grid's horizontal centre and the view's vertical middle moves the
		// bottom text line to the top at 180 and to the sides at 90 and 270.
		canvas.rotate(rotation_p, _MARGE_C+CommunDragForb.NB_COLS*_SIZE_CASE/2, (getHeight()/2));
		
		int y_text;
		float currentPosX;
		// Top and bottom lines are left-aligned for two players and centred on the grid otherwise.
		if (rotation_p == 0 || rotation_p == 180) {
			y_text = _Y_TEXT;
			if (_dragg._nbPlayers == 2) {
				currentPosX = _MARGE_C + 2;
			}
			else {
				currentPosX = _MARGE_C + CommunDragForb.NB_COLS*_SIZE_CASE/2 - calculateWidthScore(score)/2;
			}
		}
		else {
			// Side lines shift left by one and a half cells for three players, or by the distance
			// from the grid top to the top undo button for four.
			y_text = _Y_TEXT_COTE;
			if (_dragg._nbPlayers == 3) {
				currentPosX = _MARGE_C + 2 - _SIZE_CASE * 3/2;
			}
			else {
				currentPosX =  _MARGE_C - (_Y_GRID - _btnUndo[2]._yTop);
			}
		}
		
		// Winners are recomputed here from _dragg rather than taken from the argument.
		if (gameEnded) {
			winners = _dragg.calculateWinners();
		}
	
		int fbPlayer;
		if (_dragg._lastState != null) {
			fbPlayer = _dragg._lastState._player;
		}
		else {
			fbPlayer = _dragg._player;
		}

		// on dessine nous même l'espace entre les score
		for (int player = 1; player <= _dragg._nbPlayers; player++) { 
			// The dash is drawn 3 pixels after the previous score, and the pen then moves on by
			// the dash plus 6 pixels.
			if (player != 1) {
				canvas.drawText("-", 3 + currentPosX, y_text, PAINT_PLAYER_FILL[0]);
				currentPosX += (PAINT_PLAYER_FILL[0].measureText("-") + 2 * 3);
			}
			float largeurCurrent;
			// A winning score gets its winner paint and an open-bottomed box: a top line above the
			// digit height, sides 3 pixels out and a thick bottom bar.
			if (gameEnded && CommunDragForb.isPlayerInWinners(player, winners)) {
				largeurCurrent = PAINT_SCORE_WINNER[player].measureText("" + score[player]);
				Rect bounds = new Rect();
				PAINT_SCORE_WINNER[player].getTextBounds("8", 0, 1, bounds);
				int height = bounds.height() ;				
				canvas.drawText("" + score[player], currentPosX, y_text, PAINT_SCORE_WINNER[player]);				
				// The box top clears the height of an "8" plus _MARGE_V plus 2 pixels.
				int top = y_text - height - _MARGE_V - 2;
				// Integer arithmetic: with _EP_UNDERLINE 3, bottom is y_text + 7, and the filled
				// bar spans y_text + 4 to y_text + 7.
				int bottom = y_text + _EP_UNDERLINE * 5/2;				
				canvas.drawRect(currentPosX - 4, bottom - _EP_UNDERLINE, (currentPosX + largeurCurrent) + 4, bottom, PAINT_SCORE_WINNER[player]);				
				canvas.drawLine(currentPosX - 3, top, (currentPosX + largeurCurrent) + 3, top, PAINT_SCORE_WINNER[player]);
				canvas.drawLine(currentPosX - 3, bottom, currentPosX - 3, top, PAINT_SCORE_WINNER[player]);
				canvas.drawLine((currentPosX + largeurCurrent) + 3, bottom, (currentPosX + largeurCurrent) + 3, top, PAINT_SCORE_WINNER[player]);						
			}
			else {
				canvas.drawText("" + score[player], currentPosX, y_text, PAINT_PLAYER_FILL[player]);
				largeurCurrent = PAINT_PLAYER_FILL[player].measureText("" + score[player]);
			}
			// While the game runs, the highlighted player's score is underlined; with
			// _EP_UNDERLINE 3 the bar spans y_text + 4 to y_text + 7.
			if (fbPlayer == player && !gameEnded)// player
				canvas.drawRect(currentPosX, y_text+(_EP_UNDERLINE*4/3), currentPosX + largeurCurrent, y_text+ (_EP_UNDERLINE*7/3), PAINT_PLAYER_FILL[fbPlayer]);			
			currentPosX += largeurCurrent;
		}
		
		canvas.restore();
	}
	
	/**
	 * Builds the winner names plus the win or draw text and draws them below the grid in the
	 * unrotated frame, then disables the computer button.
	 */
	protected void onDraw_GameEnded(Canvas canvas, boolean gameEnded, int winners[]) {
		if (gameEnded) {					
			String resultGameStr;
			// One winner shows the win text; several winners show the draw text.
			if (winners.length == 1) {
				resultGameStr = getContext().getString(R.string.wins);
			}
			else {
				resultGameStr = getContext().getString(R.string.draw);
			}			
		
			String winnersListStr = "";			
			// Four winners are shown with the "all" text instead of a list of names.
			if (winners.length == 4) {
				winnersListStr = getContext().getString(R.string.all)+" ";
			}
			else {
				for (int k = 0; k < winners.length; k++) {
					winnersListStr += getWinnerName(winners[k]) +" ";
				}
			}
			
			// With three or four players the message goes one text line below the score, which is
			// centred there.
			float yPos;
			if (_dragg._nbPlayers == 2)
				yPos = _Y_TEXT;
			else
				yPos = _Y_TEXT + PAINT_PLAYER_FILL[0].getTextSize() + _EP_UNDERLINE;
			// Widths are measured with the index 0 paints, whatever colour is used to draw.
			float largeurWinners = PAINT_INFO_P1[0].measureText(winnersListStr);
			float largeurInfo = largeurWinners + PAINT_INFO_P2[0].measureText(resultGameStr);				
			float xPos;
			// Two players: right-aligned to the view's right margin; otherwise centred on the
			// grid.
			if (_dragg._nbPlayers == 2) 
				xPos = getWidth() - _MARGE_C - largeurInfo -1;
			else
				xPos = _MARGE_C + CommunDragForb.NB_COLS*_SIZE_CASE/2 - largeurInfo/2;
			
			// A single winner is drawn in that player's paints; a tie uses the index 2 paints.
			if (winners.length == 1){
				canvas.drawText(winnersListStr, xPos, yPos, PAINT_INFO_P1[winners[0]]); //winner
				canvas.drawText(resultGameStr, xPos + largeurWinners, yPos, PAINT_INFO_P2[winners[0]]); //winner
			}
			else {
				canvas.drawText(winnersListStr, xPos, yPos, PAINT_INFO_P1[2]);
				canvas.drawText(resultGameStr, xPos + largeurWinners, yPos, PAINT_INFO_P2[2]);
			}
			
			// Called on every draw after the game ends, so the computer button stays disabled.
			setBtnComputerEnabled(false);			
		}		
	}	
	
	/**
	 * Same message as onDraw_GameEnded, but placed for a canvas already rotated toward a side
	 * seat.
	 */
	protected void onDraw_GameEndedVert(Canvas canvas, boolean gameEnded, int winners[]) {
		if (gameEnded) {
			String resultGameStr;
			if (winners.length == 1) {
				resultGameStr = getContext().getString(R.string.wins);
			}
			else {
				resultGameStr = getContext().getString(R.string.draw);
			}			
		
			String winnersListStr = "";			
			if (winners.length == 4) {
				winnersListStr = getContext().getString(R.string.all)+" ";
			}
			else {
				for (int k = 0; k < winners.length; k++) {
					winnersListStr += getWinnerName(winners[k]) +" ";
				}
			}
			
			// Always on the score baseline, with no extra line offset.
			float yPos = _Y_TEXT;			
			float largeurWinners = PAINT_INFO_P1[0].measureText(winnersListStr);
			float largeurInfo = largeurWinners + PAINT_INFO_P2[0].measureText(resultGameStr);				
			// Right-aligned to one cell past the grid's right edge; for four players, to the
			// grid's right edge plus the distance from the grid top to the top undo button.
			float xPos  = _MARGE_C + (CommunDragForb.NB_COLS + 1)*_SIZE_CASE - largeurInfo;
			if (_dragg._nbPlayers == 4)
				xPos = _MARGE_C+CommunDragForb.NB_COLS*_SIZE_CASE + (_Y_GRID - _btnUndo[2]._yTop) - largeurInfo;
			if (winners.length == 1){
				canvas.drawText(winnersListStr, xPos, yPos, PAINT_INFO_P1[winners[0]]); //winner
				canvas.drawText(resultGameStr, xPos + largeurWinners, yPos, PAINT_INFO_P2[winners[0]]); //winner
			}
			else {
				canvas.drawText(winnersListStr, xPos, yPos, PAINT_INFO_P1[2]);
				canvas.drawText(resultGameStr, xPos + largeurWinners, yPos, PAINT_INFO_P2[2]);
			}		
	
			setBtnComputerEnabled(false);			
		}
	}
	
	/**
	 * Draws the turn marker next to the given player's seat; the canvas is rotated about the
	 * anchor point and drawHuman is called at that same point, so the marker turns to face that
	 * player.
	 */
	private void drawNextPlayer(Canvas canvas, int player) {		
		// Four players: player k uses the buttons at seat index k − 1, so 1 is bottom, 2 left, 3
		// top and 4 right.
		if (_dragg._nbPlayers == 4){
			if (player == 1)
				drawHuman(canvas, player, _MARGE_C + _SIZE_CASE, (int)_btnUndo[0]._yTop);
			else if (player == 2) {
				canvas.save();
				// Left seat: anchor one cell above the left undo button, rotated 90 degrees.
				canvas.rotate(90, _btnUndo[1]._xRight, _btnUndo[1]._yTop - _SIZE_CASE);
				drawHuman(canvas, player, (int)_btnUndo[1]._xRight, (int)(_btnUndo[1]._yTop - _SIZE_CASE));
				canvas.restore();
			}
			else if (player == 3) {
				canvas.save();
				canvas.rotate(180, _MARGE_C + Draggen.NB_COLS * _SIZE_CASE - _SIZE_CASE/2, _btnUndo[2]._yBottom);
				drawHuman(canvas, player, _MARGE_C + Draggen.NB_COLS * _SIZE_CASE - _SIZE_CASE/2, (int)_btnUndo[2]._yBottom);
				canvas.restore();
			}
			else if (player == 4) {
				canvas.save();
				canvas.rotate(270, _btnUndo[3]._xLeft, _btnUndo[3]._yBottom + _SIZE_CASE);
				drawHuman(canvas, player, (int)_btnUndo[3]._xLeft, (int)(_btnUndo[3]._yBottom + _SIZE_CASE));
				canvas.restore();
			}
		}
		else if (_dragg._nbPlayers == 3){
			// Three players: 1 bottom, 2 top rotated 180 degrees, 3 right rotated 270 degrees.
			if (player == 1)
				drawHuman(canvas, player, _MARGE_C + _SIZE_CASE/2, (int)_btnUndo[0]._yTop);
			else if (player == 2) {
				canvas.save();
				canvas.rotate(180, _MARGE_C + Draggen.NB_COLS * _SIZE_CASE - _SIZE_CASE/2, _btnUndo[1]._yBottom);
				drawHuman(canvas, player, _MARGE_C + Draggen.NB_COLS * _SIZE_CASE - _SIZE_CASE/2, (int)_btnUndo[1]._yBottom);
				canvas.restore();
			}
			else if (player == 3) {
				canvas.save();
				// The right-seat marker is anchored at the right column's x and at the vertical
				// middle of the bottom undo button.
				canvas.rotate(270,  _btnUndo[2]._xLeft, (_btnUndo[0]._yTop + _btnUndo[0]._yBottom) / 2);
				drawHuman(canvas, player, (int)_btnUndo[2]._xLeft, (int)(_btnUndo[0]._yTop + _btnUndo[0]._yBottom) / 2);
				canvas.restore();
			}
		}
		else if (_dragg._nbPlayers == 2){
			// Two players: one cell left of the bottom undo button, or one cell right of the top
			// undo button rotated 180 degrees.
			if (player == 1)
				drawHuman(canvas, player, (int)(_btnUndo[0]._xLeft - _SIZE_CASE),  (int)_btnUndo[0]._yTop + 1);
			else if (player == 2) {
				canvas.save();
				canvas.rotate(180, _btnUndo[1]._xRight + _SIZE_CASE, _btnUndo[1]._yBottom);
				drawHuman(canvas, player, (int)(_btnUndo[1]._xRight + _SIZE_CASE),  (int)_btnUndo[1]._yBottom);
				canvas.restore();
			}
		}
	}
}
