/*
 * Draws a square board game on an Android view and turns touches into moves. Each onDraw lays out,
 * in order, the grid, the pieces, the score row, a human or robot figure for the player to move,
 * the end-of-game text and a row of buttons. onTouchEvent sends a touch to a button, or else to
 * the Draggen engine as a cell choice. The XML constructor reads shared preferences for player
 * count, computer seats, computer level and board size before building the board. Layout sizes and
 * most paints are static and are computed lazily by initConsts on a draw, and the button arrays
 * that onTouchEvent reads are created there as well. The IhmDraggen methods at the end are this
 * view's side of the interface handed to Draggen in its constructor, including the statistics and
 * Elo bookkeeping.
 */
package com.prisanex.draggen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.prisanex.draggen.core.CommunDragForb;
import com.prisanex.draggen.core.Draggen;
import com.prisanex.draggen.core.ICommunDragForb;
import com.prisanex.draggen.core.Ihm;
import com.prisanex.draggen.core.IhmDraggen;
import com.prisanex.draggen.core.SoundTools;
import com.prisanex.draggen.core.VolatileData;
import com.prisanex.draggen.core.android.Elo;
import com.prisanex.draggen.core.android.Internet;
import com.prisanex.draggen.free.R;
import com.prisanex.draggen.ihm.Btn;
import com.prisanex.draggen.ihm.BtnComputer;
import com.prisanex.draggen.ihm.BtnRock;
import com.prisanex.draggen.ihm.BtnTower;
import com.prisanex.draggen.ihm.BtnUndo;

import java.util.Random;

/**
 * Constants such as PREFS_NAME, SETTINGS_PAWN_LOOK, SOUND and the STATS_ keys are used unqualified
 * here and come from the implemented interfaces.
 */
public class ViewGridGame extends View implements IhmDraggen, Consts, ICommunDragForb
{	
	private static final String 	PACKAGE 	= "com.prisanex.draggen.free"; 

    private static final int NB_TIMES_FREE_T = 10;
    private static final int FREE_T_EXP_PERIOD = 31;

	protected static final int MARGE_TEXT_LEFT  = 2;
	    /**
	     * Each five-slot Paint array is indexed by player number 1 to 4, with slot 0 for neutral
	     * text. initPaint and initPaint_pions fill all five slots.
	     */
	    protected static Paint[] PAINT_PLAYER_FILL = new Paint[5];
	    protected static Paint[] PAINT_INFO_P1 = new Paint[5];
	    protected static Paint[] PAINT_INFO_P2 = new Paint[5];
	    /**
	     * Bold italic paints for the winners' scores and the end-of-game banner. initConsts
	     * recolours slot 0 white, and it is drawn as a 2-pixel shadow under the banner text.
	     */
	    protected static Paint[] PAINT_SCORE_WINNER = new Paint[5]; 
	    public static   Paint[] PAINT_PIONS_LOOK_1 = new Paint[5];	    
	    public static   Paint[] PAINT_PIONS_LOOK_2 = new Paint[5];
	    /**
	     * Paints used by drawText: PAINT_FTV1 for the big line (red, two thirds of the text size)
	     * and PAINT_FTV2 for the small line (black).
	     */
	    protected static Paint PAINT_FTV1;
	    protected static Paint PAINT_FTV2;
	    protected static Paint[] PAINT_CROSS_2_IN   = new Paint[5];
	    protected static Paint[] PAINT_CROSS_2_OUT  = new Paint[5];
	    
	    /**
	     * Replaced in initConsts by a black stroke paint that outlines every cell.
	     */
	    public static Paint PAINT_BOARD_GRID = new Paint(); 
		protected static Paint PAINT_DEBUG = new Paint();
	    private static final int MY_GREEN = Color.argb(255, 91, 204, 0);
		protected static final int MY_GREY = Color.argb(255, 204, 204, 204);
	    protected static final Paint PAINT_WINNER_MY_GREY = new Paint();
		protected static final Paint PAINT_WHITE 		= new Paint();
		protected static final Paint PAINT_WHITE_TRANS 	= new Paint();
		/**
		 * Translucent grey fill and translucent black outline of the box that draw_EndGameRect
		 * puts behind the centred end-of-game text.
		 */
		public static Paint _PAINT_RECT_END_GAME;
	    protected static Paint _PAINT_RECT_END_GAME_SURROUND;	    
	    
	    /**
	     * Static, so every instance and the static draw helpers share the last layout computed by
	     * initConsts. These starting values only hold until the first draw.
	     */
	    public static int _SCALE 	= 2; 
		public static int _MARGE_C 	= 4;
	    protected static int _MARGE_HAUT =37;
	    public static int _EP_UNDERLINE = 3;
	    /**
	     * Set from the stored pawn-look setting by loadSettingsPreferenceMenu. It selects the
	     * drawing branch in drawPawn and drawTower and the palette chosen in initConsts.
	     */
	    public static LookPions _lookPions = LookPions.DRAW_1;	  
	    
	    /**
	     * Indexed by player number and filled by the BmpsLoader started in initConsts. While an
	     * entry is null, the pawn and tower code draws vector shapes instead of the bitmap.
	     */
	    public static Bitmap[] _bmpPion =  new Bitmap[5];
	    public static Bitmap[] _bmpTour =  new Bitmap[5];
	    
		/**
		 * _Y_GRID is the pixel row where the grid starts. _Y_TEXT is the baseline of the score row
		 * above it. Both are set in initConsts.
		 */
		protected int 	_Y_GRID;
		protected int 	_Y_TEXT;


	    enum ColorForbiddenZone
	    {
	    	  SLIGHT_PINK
	    	, SALMON
	    	, TURQUOISE
	    }
		//
	    // Buttons	zone		
		protected Btn[] _btnUndo 	    = null;	
		/**
		 * initBtns gives each array a single entry. The loops in onTouchEvent, drawBtns and
		 * uncheckBtns take _btnRock.length as the count for all four arrays, so the four must keep
		 * the same length.
		 */
		protected Btn[] _btnRock 	    = null;
		protected Btn[] _btnTower	    = null;
		protected Btn[] _btnComputer    = null;
		//
		public int _SIZE_CASE 	= 1;
		/**
		 * Vertical gap between the header band and the grid. It also sets how far the winner frame
		 * rises above the score baseline.
		 */
		protected int _MARGE_V 	= 4;
		// 
	    
	    //
	    public Draggen _dragg;
	    
	    //
	    protected int _nbGames = 0;
	    private boolean _unlimited = true;
	    
		/**
		 * Private preferences holding the pawn look, the sound switch, the win, draw and loss
		 * counts, and the Elo points. They are separate from the default preferences read for the
		 * game rules.
		 */
		protected SharedPreferences _displaySettings;	

	    //
	    protected boolean _displayLastMove = true;
	    
	    //
	    public enum LookPions	{DRAW_1, DRAW_2, _3D}
	    
	    //
	    private long 	_dateHumainMs  	= 0;
	    /**
	     * Cell of the human's last accepted move, painted white behind the grid by onDraw. Both
	     * coordinates must be non-negative for it to show, so clearing only the column ends the
	     * highlight.
	     */
	    private int 	xCaseSelected  	= -1;
	    private int 	yCaseSelected  	= -1;
	    
	    
	    /******************************** fonctions ********************************************************************************/
	
	    public ViewGridGame(Context context)
		{
			// Builds an engine and a board but reads no preferences, sets none of the white paints
			// and never starts a computer move.
			super(context);
			_dragg = new Draggen(this);
			_dragg.initBoard();
		}
	/**
	 * Returns a new newWidth by newWidth ARGB bitmap holding the source scaled to fit. Only the
	 * source width is read, so the source is expected to be square.
	 */
	protected  static Bitmap bitmapResizer(Bitmap bitmap, int newWidth)
	{
		//
	    Bitmap scaledBitmap 	= Bitmap.createBitmap(newWidth, newWidth, Bitmap.Config.ARGB_8888);
		// Scale factor, for example 50 / 200 = 0.25 for a 200-pixel source shrunk to 50.
		float ratio 			= ((float) newWidth) / bitmap.getWidth();
        float middleX 			= newWidth / 2.0f;
        float middleY 			= newWidth / 2.0f;
        //
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratio, ratio, middleX, middleY);
        //
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The source is first placed centred on the square, then the matrix scales it about the
        // centre. With the numbers above, the top-left corner (-75, -75) maps to 25 + (-100 ×
        // 0.25) = 0 and the far edge 125 maps to 50.
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth()/2, middleY - bitmap.getWidth()/2, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
	}
	 
	/**
	 * Constructor used when the view is inflated from a layout. It reads the settings into the
	 * engine, builds the board and, when seat 1 is a computer, asks for its move before any touch
	 * arrives.
	 */
	public ViewGridGame( Context context, AttributeSet attrs)
	    {
			/*** constructeur **************/
			super(context, attrs);			
			//
			PAINT_WHITE.setColor(Color.WHITE);
			// PAINT_WHITE fills the highlighted cell and the tower crosses. PAINT_WHITE_TRANS, at
			// alpha 180, rings the last-played tower in displayDernierCoupJoueAfter.
			PAINT_WHITE.setStyle(Paint.Style.FILL);
			PAINT_WHITE_TRANS.setARGB(180, 255, 255, 255);
			PAINT_WHITE_TRANS.setStyle(Paint.Style.FILL);
							
			_dragg = new Draggen(this);
			
			//
			_displaySettings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			
			//
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			// Defaults to true when the key has never been written.
			boolean randomPieces = pref.getBoolean("random_pieces", true);

			_dragg._randomPieces  = randomPieces;
			_dragg._towers		  = true;
			//
			String nbPlayers = pref.getString("nb_players", "2");	
			// Stored as a string with default "2". A value that is not an integer makes parseInt
			// throw NumberFormatException from the constructor.
			_dragg._nbPlayers = Integer.parseInt(nbPlayers);
			
			
			//
			int colorHuman = VolatileData._playerSolo;
			// A random human seat is drawn from 1 to _nbPlayers. For example, nextInt(3) + 1 gives
			// 1, 2 or 3 with three players.
			if (colorHuman == VolatileData.RANDOM_PLAYER){
			    Random rand = new Random();
			    colorHuman  = rand.nextInt(_dragg._nbPlayers)+1;
			}
			//
			if (colorHuman != 0)  {
				int i;
		    	for (i=0;i<_dragg._nbPlayers;i++)	{
		    		_dragg._computer[i] = ((i!=(colorHuman-1)));
		    	}
			} else {
		    	int i;
		    	for (i=0;i<_dragg._nbPlayers;i++)	{
		    		_dragg._computer[i] = false;
		    	}    		
			}

			///////////////////////////////
			String computerLevel = pref.getString("computer_level", "MEDIUM");
			
			// Both the English and the French level names are accepted. Any other string,
			// including an unknown one, selects the easy level.
			if      (computerLevel.equals("STRONG") || computerLevel.equals("DIFFICILE")) {
				_dragg._computerLevel = CommunDragForb.COMPUTER_LEVEL_STRONG;
			}
			else if (computerLevel.equals("MEDIUM") || computerLevel.equals("MOYEN")) {
				_dragg._computerLevel = CommunDragForb.COMPUTER_LEVEL_MEDIUM;
			}
			else {
				_dragg._computerLevel = CommunDragForb.COMPUTER_LEVEL_EASY;
			}
			
			////////////////////////////////
			String sizeBoard = pref.getString("sizeBoard", "10x10");
			// Any stored value not starting with "10x10" gives an 8 by 8 board. These are static
			// fields, so the size applies to everything that reads them.
			if (sizeBoard.startsWith("10x10")) {
				Draggen.NB_COLS  = 10;
				Draggen.NB_LINES = 10;
			} else {
				Draggen.NB_COLS  = 8;
				Draggen.NB_LINES = 8;
			}
	    	//
	    	loadSettingsPreferenceMenu();

	    	// Runs only after the player count, computer seats, level and board size above are
	    	// stored in the engine. gameStarts then counts this game in _nbGames.
	    	_dragg.initBoard();
			gameStarts();

	    	//
			if (_dragg._computer[0]) 
			{
				// No touch will come from a computer seat, so when seat 1 is the computer its move
				// is requested here for the current player.
				_dragg.computerMoveThread(_dragg._player);
			}
	    }

	/**
	 * Dropping _SIZE_CASE below 10 makes the next onDraw rerun initConsts and initBtns,
	 * recomputing sizes and paints and recreating the buttons.
	 */
	public void reinitConsts(){
		_SIZE_CASE = 1;
	}
	
	public void loadSettingsPreferenceMenu() {
		// A missing key reads as 3. Any value other than 1 or 2 selects the bitmap look _3D.
		int pawnsLook = _displaySettings.getInt(SETTINGS_PAWN_LOOK, 3);

		if 	    (pawnsLook == 1)	_lookPions = LookPions.DRAW_1;
		else if (pawnsLook == 2)	_lookPions = LookPions.DRAW_2;
		else	                	_lookPions = LookPions._3D;	
		
		// Forced on here whatever is stored, so both last-move markers are always drawn.
		_displayLastMove = true;
		// Static switch read by SoundTools, so it affects every screen that plays sounds.
		SoundTools.soundEnabled = _displaySettings.getBoolean(SOUND, true);		
	}
	    
    /**
     * Returns false, so Android does not deliver the rest of the gesture to this view. Each press
     * is handled on its first event alone, and the event action is never checked.
     */
    @Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		int xTouch =  (int) event.getX();
		int yTouch =  (int) event.getY();

		// Rounded down, so a touch left of or above the grid gives a negative index, which
		// humanPlays refuses.
		int colSelected  =  Math.floorDiv(xTouch-_MARGE_C, _SIZE_CASE);
		int lineSelected =  Math.floorDiv(yTouch-_Y_GRID, _SIZE_CASE); 
		
		// For each index, only the first button hit in the chain counts. Rock and tower presses
		// only mark the touch as handled here, and the engine reads their checked state back
		// through getBtnRockValue and getBtnTowerValue.
		boolean btnTouched = false;
		for (int i=0; i<_btnRock.length;i++) {
			//
			if 		(_btnRock[i].isPressed(xTouch, yTouch ))	btnTouched = true;
			else if (_btnTower[i].isPressed(xTouch, yTouch))	btnTouched = true;
			else if (_btnUndo[i].isPressed(xTouch, yTouch)) 	{
				// Undo goes straight to the engine. The invalidate below redraws the restored
				// position.
				_dragg.undo();
				btnTouched = true;
			}else if (_btnComputer[i] != null && _btnComputer[i].isPressed(xTouch, yTouch)) {
				//
				_dragg.computerPlays();
				//
				btnTouched = true;
			}			
		}
		
		if (btnTouched) {
			invalidate();
		} else {
			// Nombre de cases libres avant le coup joué
			int nbItemsFree = _dragg.getNbItemsFree(_dragg._grid);

	        //
			boolean pawnPlayed = _dragg.humanPlays(lineSelected, colSelected);
			// Board size in cells: 100 on 10 by 10, 64 on 8 by 8.
			int tailleDamier = CommunDragForb.NB_COLS*CommunDragForb.NB_LINES;
			// True only while fewer than 10 cells were filled before this touch. For example, more
			// than 90 free cells on 10 by 10, or more than 54 on 8 by 8. In that phase, undo is
			// enabled once a saved state exists.
			if (nbItemsFree > tailleDamier-10)
			{		
				// Permet de ne rendre accessible le bouton Undo que
				// une fois qu'on a joué son premier coup				
				if (_dragg._lastState != null) setBtnUndoEnabled(true);
				setBtnComputerEnabled(true);
			}
	        //
			if (pawnPlayed)
			{
		        //
				xCaseSelected = colSelected;
				// Stored as column and line so onDraw can paint the cell at the same place the
				// touch hit.
				yCaseSelected = lineSelected;
				// The timestamp opens the 300 ms highlight window. uncheckBtns then refreshes the
				// button states and clears the rock and tower checks, so a checked choice does not
				// carry over to the next move.
				_dateHumainMs = System.currentTimeMillis();
				
		        //----				
				uncheckBtns();	
				SoundTools.playSound();			
				invalidate();
				//-----
			}
		}			
		
		// Returning false after a move still lets the redraw happen, because invalidate has
		// already been called.
		return false;
	}
    
    
	protected void drawBtns(Canvas canvas_p) 
	{
		// Each index draws its undo, rock, tower and optional computer button. The tower button
		// receives a player number that selects its colour.
		for (int i=0; i<_btnUndo.length;i++) {
			_btnUndo[i].draw(canvas_p);
			_btnRock[i].draw(canvas_p);
			// With a single tower button, the colour is player 2 when seat 1 is the computer and
			// player 1 otherwise. This is the same human seat that updateBtns uses. With several
			// buttons, each uses its index plus 1.
			if (_btnTower.length == 1) {
				if (_dragg._computer[0]) {
					_btnTower[i].draw(canvas_p, 2);
				} else {
					_btnTower[i].draw(canvas_p, 1);	
				}
			} else {
				_btnTower[i].draw(canvas_p, i+1);	
			}
			// The computer button may be absent for a seat.
			if (_btnComputer[i] != null) _btnComputer[i].draw(canvas_p);
		}		
	}
    
	
	/**
	 * Draws text_p centred horizontally with its baseline at startY_p. It returns the baseline for
	 * a following line, 1.5 text heights lower: a bounds height of 20 with startY_p 100 returns
	 * 130.
	 */
	protected int drawText(Canvas canvas_p, String text_p, int startY_p, boolean big_p)
	 {
		Paint paint;
		
		if (big_p) paint = PAINT_FTV1;
		else       paint = PAINT_FTV2;

		Rect bounds	= new Rect();
		paint.getTextBounds(text_p, 0, text_p.length(), bounds);
		
		int height = bounds.height();
		int width  = bounds.width();

		//
		canvas_p.drawText(text_p, (getWidth()-width)/2, startY_p, paint);
		
		// Integer arithmetic, so an odd height rounds down: a height of 15 adds 22.
		return 3*height/2 + startY_p;
	 }
	
    
	/**
	 * Each layer is painted over the previous one, so the order of the blocks below decides what
	 * covers what. The last-move square goes under the pieces, the tower ring goes over them, and
	 * the buttons are drawn last.
	 */
	@Override
	protected void onDraw(Canvas canvas){	

		// Layout needs getWidth and getHeight, which are only set once the view has been laid out.
		// So sizes are computed here, the first time _SIZE_CASE is still below 10, rather than in
		// a constructor.
		super.onDraw(canvas);

		//
		if (_SIZE_CASE < 10){	
			// Calcul des dimensions tant qu'elles ne sont pas initialisées
			initConsts();
			// Must follow initConsts, because the button positions use _SIZE_CASE and _Y_GRID
			// computed there.
			initBtns();
		}
		
        //
		if (xCaseSelected >= 0 && yCaseSelected >= 0) {
        	// The highlight fills the whole cell behind the grid lines and pieces drawn next.
        	canvas.drawRect(_MARGE_C+(xCaseSelected)*_SIZE_CASE, _Y_GRID+yCaseSelected*_SIZE_CASE, _MARGE_C+(xCaseSelected+1)*_SIZE_CASE, _Y_GRID+(yCaseSelected+1)*_SIZE_CASE, PAINT_WHITE);	
        	// Only a draw clears the highlight, so it stays until the first redraw that happens
        	// more than 300 ms after the move.
        	if (System.currentTimeMillis() - _dateHumainMs > 300) {
        		xCaseSelected = -1;
    		}
		}
        
		//
		int i, j;
		// One stroked square per cell. The last-move square is drawn between this grid and the
		// pieces, so it shows beneath the piece.
		for ( i = 0 ; i < CommunDragForb.NB_LINES ; i++ )
		{
			for ( j = 0 ; j < CommunDragForb.NB_COLS ; j++ )
			{
				canvas.drawRect(_MARGE_C+_SIZE_CASE*i, _Y_GRID+_SIZE_CASE*j, _MARGE_C+(i+1)*_SIZE_CASE, _Y_GRID+(j+1)*_SIZE_CASE, PAINT_BOARD_GRID);
			}
		}

		//
       	displayDernierCoupJoueBefore(canvas);
       
       	//
		for ( i = 0 ; i < CommunDragForb.NB_LINES ; i++ )
		{
			for ( j = 0 ; j < CommunDragForb.NB_COLS ; j++ )
			{
				// -1 marks an empty cell.
				int caseValue = _dragg._grid[i][j];
				if (caseValue != -1)
				{
					// Values below Draggen.TOWER are pawns of that player. Values from TOWER
					// upward are towers, drawn with player number caseValue minus TOWER.
					if (caseValue < Draggen.TOWER) drawPawn (canvas, i, j, caseValue);
					else				drawTower(canvas, i, j, caseValue);
				}
			}
		}

		//
		int [] score 		= new int[_dragg._nbPlayers+1];
		float  currentPosX  = _MARGE_C + MARGE_TEXT_LEFT;
		int [] winners 		= null;
		
		//
		boolean gameEnded 	= false;
		// The game counts as ended only when no free cell is left.
		if (_dragg.getNbItemsFree(_dragg._grid) == 0){
			gameEnded = true;
		}
       	
		//
		if (gameEnded)
		{
			// Player numbers of the winners, more than one for a draw. It stays null while play
			// continues, which makes onDraw_GameEnded return at once.
			winners = _dragg.calculateWinners();
		}		
		//
        int     fbPlayer		    = 1;
        // Defaults used only when there is no saved state.
        boolean computerThinking    = false;
        
        //
        if (_dragg._lastState != null)
        {	
        	// 
        	fbPlayer  		    = _dragg._lastState._player;
        	// When a saved state exists, the header shows its player and thinking flag rather than
        	// the engine's live values.
        	computerThinking    = _dragg._lastState._computerThinking;			
        }
        else
        {
        	// Without a saved state, the live engine player and thinking status are used.
        	fbPlayer  		 = _dragg._player;
        	computerThinking = _dragg.isComputerThinking();
        }
        
        //
		_dragg.countNbPions(score);
		
		// Nombre de points des joueurs
		if (gameEnded && CommunDragForb.isPlayerInWinners(1, winners)) {
			// Shifts the first score 3 pixels right when player 1 has won, making room for the
			// winner frame drawn up to 4 pixels left of the number.
			currentPosX += 3;
		}
		int player;		
		// Scores are laid out left to right, joined by dashes. currentPosX ends just after the
		// last score, and onDraw_GameEnded uses that position to place the result text.
		for (player = 1 ; player <= _dragg._nbPlayers ; player++)
		{
			//
			if (player != 1) {
				// The dash gets 3 pixels of space on each side: drawn at +3 and advanced by its
				// width plus 6.
				canvas.drawText("-", currentPosX+3, _Y_TEXT, PAINT_PLAYER_FILL[0]);
				currentPosX += (PAINT_PLAYER_FILL[0].measureText("-"))+6;
			}
			
			//
			float largeurCurrent;
			if (gameEnded && CommunDragForb.isPlayerInWinners(player, winners))
			{
				// A winner's score is drawn in the bold paint and framed by an underline bar, a
				// top line and two side lines.
				largeurCurrent = PAINT_SCORE_WINNER[player].measureText(""+score[player]);

				Rect bounds = new Rect();
				PAINT_SCORE_WINNER[player].getTextBounds("8", 0, 1, bounds);
				int height	= bounds.height();
				canvas.drawText(""+score[player],  currentPosX, _Y_TEXT, PAINT_SCORE_WINNER[player]);

				// Top of the frame, one digit height plus _MARGE_V + 2 above the baseline. For
				// example, _Y_TEXT 40, digit height 20 and _MARGE_V 4 give 14.
				int top  = _Y_TEXT-height-_MARGE_V-2;
				// Bar 4 pixels wider than the number on each side, occupying the _EP_UNDERLINE
				// band just above _MARGE_HAUT.
				canvas.drawRect(currentPosX-4, _MARGE_HAUT-_EP_UNDERLINE, currentPosX+largeurCurrent+4, _MARGE_HAUT,  PAINT_SCORE_WINNER[player]);
				canvas.drawLine(currentPosX-3,  top, currentPosX+largeurCurrent+3, top,  PAINT_SCORE_WINNER[player]);
				
				canvas.drawLine(currentPosX-3,  _MARGE_HAUT-_EP_UNDERLINE,  currentPosX-3, top,  PAINT_SCORE_WINNER[player]);
				canvas.drawLine(currentPosX+largeurCurrent+3,  _MARGE_HAUT-_EP_UNDERLINE,  currentPosX+largeurCurrent+3, top,  PAINT_SCORE_WINNER[player]);
			}
			else
			{
				canvas.drawText(""+score[player],  currentPosX, _Y_TEXT, PAINT_PLAYER_FILL[player]);
				largeurCurrent = PAINT_PLAYER_FILL[player].measureText(""+score[player]); 
			}			
			
			//			
			if (fbPlayer == player && !gameEnded){
				// While play continues, the player to move gets the same underline band in their
				// colour, exactly as wide as the score.
				canvas.drawRect(currentPosX, _MARGE_HAUT-_EP_UNDERLINE, currentPosX+largeurCurrent, _MARGE_HAUT,  PAINT_PLAYER_FILL[fbPlayer]);
			}
			
			//
			currentPosX += largeurCurrent;
		}

		// When the four cells of a board corner hold 1, 2, 3 and 4 in reading order, a small value
		// is printed after the scores. Top-left shows the cell size, top-right the view width,
		// bottom-left the view height, and bottom-right the day count and games played.
		if (_dragg._grid[0][0] == 1 && _dragg._grid[0][1] == 2 && _dragg._grid[1][0] == 3 && _dragg._grid[1][1] == 4){
			canvas.drawText(""+_SIZE_CASE,  currentPosX+5,  _Y_TEXT, PAINT_DEBUG);
		}else if 
		   (_dragg._grid[0]            [CommunDragForb.NB_COLS-2] == 1 && _dragg._grid[0]            [CommunDragForb.NB_COLS-1] == 2 && 
			_dragg._grid[1]            [CommunDragForb.NB_COLS-2] == 3 && _dragg._grid[1]            [CommunDragForb.NB_COLS-1] == 4){
			canvas.drawText(""+getWidth(),  currentPosX+5,  _Y_TEXT, PAINT_DEBUG);
		}else if 
		  (_dragg._grid[CommunDragForb.NB_LINES-2][0]             == 1 && _dragg._grid[CommunDragForb.NB_LINES-2][1]            == 2 && 
		   _dragg._grid[CommunDragForb.NB_LINES-1][0]             == 3 && _dragg._grid[CommunDragForb.NB_LINES-1][1]            == 4){
			canvas.drawText(""+getHeight(),  currentPosX+5,  _Y_TEXT, PAINT_DEBUG);
		}else if 
        (_dragg._grid[CommunDragForb.NB_LINES-2][CommunDragForb.NB_COLS-2] == 1 && _dragg._grid[CommunDragForb.NB_LINES-2][CommunDragForb.NB_COLS-1] == 2 && 
		 _dragg._grid[CommunDragForb.NB_LINES-1][CommunDragForb.NB_COLS-2] == 3 && _dragg._grid[CommunDragForb.NB_LINES-1][CommunDragForb.NB_COLS-1] == 4){
			canvas.drawText(getToday()+"/"+_nbGames,  currentPosX+5,  _Y_TEXT, PAINT_DEBUG);
		}

		//
		onDraw_GameEnded(canvas, winners, currentPosX);
		
		//
		if (!gameEnded)
		{
			// The figure over the last column shows whether the player to move is a person or the
			// computer, in that player's colour.
			if (!computerThinking) drawHuman(canvas, fbPlayer);
			else
			{	
				drawRobot(canvas, fbPlayer);
				// A small dot in the player's colour, drawn near the robot while the engine's
				// thinking-animation flag is set.
				if (_dragg._computerThinkingAnimation) {
					//
					canvas.drawCircle(_MARGE_C+(CommunDragForb.NB_COLS-1)*_SIZE_CASE+_SIZE_CASE/2-_SCALE*8/3, _MARGE_C+_EP_UNDERLINE+2,  _SCALE/2+1,  PAINT_PLAYER_FILL[fbPlayer]);
	
				}
			}
		}
		// After the pieces, so the translucent ring lies over the tower.
		displayDernierCoupJoueAfter(canvas);

		//
		updateBtns(-1);
		// updateBtns(-1), just before this call, refreshes which buttons are enabled on every
		// frame before they are drawn.
		drawBtns(canvas);	

	}
	
	

	/**
	 * Marks the engine's last move, under the piece, with a square reaching a third of a cell from
	 * the centre. The square is red, except that a player 1 pawn, which is red, gets the slot-2
	 * paint.
	 */
	protected void displayDernierCoupJoueBefore(Canvas canvas_p)
	{
		
       	// Both last-move markers are skipped entirely when the option is off.
       	if ( _displayLastMove == false) return;
		
		//
		if (_dragg._dernierCoupJoue != null)
		{
			// line indexes rows (y) and col indexes columns (x), matching _grid[line][col].
			int i =  _dragg._dernierCoupJoue._position.line;
			int j =  _dragg._dernierCoupJoue._position. col;
			//
			if (_dragg._grid[i][j] <= Draggen.TOWER)
			{
				// Cell centre. For example, with _SIZE_CASE 50, _MARGE_C 5 and j = 2 it is 5 + 100
				// + 25 = 130. The square then runs from 130 - 16 + 1 = 115 to 146.
				float x = _MARGE_C+_SIZE_CASE*j+_SIZE_CASE/2;
				float y = _Y_GRID  +_SIZE_CASE*i+_SIZE_CASE/2;
				
				//
				if (_dragg._dernierCoupJoue._display) {
					// The _display flag on the move decides whether it is marked at all.
					if (_dragg._grid[i][j] != 1){
						canvas_p.drawRect((x-_SIZE_CASE/3+1), (y-_SIZE_CASE/3+1), (x+_SIZE_CASE/3), y+_SIZE_CASE/3, PAINT_PIONS_LOOK_1[1]);
					} else {
						canvas_p.drawRect((x-_SIZE_CASE/3+1), (y-_SIZE_CASE/3+1), (x+_SIZE_CASE/3), y+_SIZE_CASE/3, PAINT_PIONS_LOOK_1[2]);					
					}
				}
			}
		}
	}
	
	
	/**
	 * For towers, the last move is shown by a translucent white disc of radius a third of a cell
	 * plus 1, drawn over the piece.
	 */
	protected void displayDernierCoupJoueAfter(Canvas canvas_p){
		
       	if ( _displayLastMove == false) return;
				  	
		if (_dragg._dernierCoupJoue != null){
			int i =  _dragg._dernierCoupJoue._position.line;
			int j =  _dragg._dernierCoupJoue._position.col;
				// Only towers get this disc; pawns are marked by the square drawn earlier.
				if (_dragg._grid[i][j] >= Draggen.TOWER)
					if (_dragg._dernierCoupJoue._display) {
						canvas_p.drawCircle(_MARGE_C+0.5f+_SIZE_CASE*j+_SIZE_CASE/2, _Y_GRID+0.5f+_SIZE_CASE*i+_SIZE_CASE/2,  _SIZE_CASE/3+1,  PAINT_WHITE_TRANS);					
					}
		}
	}
	
	
	/**
	 * Converts a cell to pixel coordinates for the static drawPawn. The bitmap is given its
	 * top-left corner, centred in the cell, while vector shapes are given the cell centre.
	 */
	private void drawPawn(Canvas canvas_p, int line_p, int col_p, int caseValue_p)
	{
		if (_lookPions == LookPions._3D && _bmpPion[caseValue_p] != null) {
			//
			float offset = (_SIZE_CASE-_bmpPion[caseValue_p].getWidth())/2 + 0.5f;
			drawPawn(canvas_p, _MARGE_C+_SIZE_CASE*col_p+offset, _Y_GRID+_SIZE_CASE*line_p+offset, caseValue_p, _SIZE_CASE);
		
		} else {			
			//
			drawPawn(canvas_p, _MARGE_C+0.5f+_SIZE_CASE*col_p+_SIZE_CASE/2, _Y_GRID+0.5f+_SIZE_CASE*line_p+_SIZE_CASE/2, caseValue_p, _SIZE_CASE);
			
		}
	}


	private void drawTower(Canvas canvas_p, int line_p, int col_p, int caseValue_p)
	{
		// The tower bitmap array is indexed by player number, so TOWER is subtracted from the cell
		// value first.
		if (_lookPions == LookPions._3D && _bmpTour[caseValue_p-Draggen.TOWER] != null) {
			//
			float offset = (_SIZE_CASE-_bmpTour[caseValue_p-Draggen.TOWER].getWidth())/2  + 1;
			drawTower(canvas_p, _MARGE_C+_SIZE_CASE*col_p+offset, _Y_GRID+_SIZE_CASE*line_p+offset, caseValue_p-Draggen.TOWER, _SIZE_CASE);
		
		} else {			
			//
			drawTower(canvas_p, _MARGE_C+_SIZE_CASE*col_p+_SIZE_CASE/2, _Y_GRID+_SIZE_CASE*line_p+_SIZE_CASE/2, caseValue_p-Draggen.TOWER, _SIZE_CASE);
			
		}
	}
	
	/**
	 * Draws a pawn of player_p according to _lookPions. DRAW_2 draws a darker disc with a smaller
	 * coloured disc inset by _SCALE. _3D draws the bitmap with (x_p, y_p) as its top-left corner.
	 * Otherwise a single disc of radius sizeCase_p/3 + 0.5 is centred on (x_p, y_p).
	 */
	public static void drawPawn(Canvas canvas_p, float x_p, float y_p, int player_p, int sizeCase_p)
	{
		//			
		if (_lookPions == LookPions.DRAW_2) {
			// The outer radius uses integer division first: a 50-pixel cell gives 16 + 0.5.
			canvas_p.drawCircle(x_p,  y_p,  sizeCase_p/3+0.5f,  PAINT_PIONS_LOOK_2[player_p]);
			canvas_p.drawCircle(x_p,  y_p,  sizeCase_p/3-_SCALE+0.5f,  PAINT_PIONS_LOOK_1[player_p]);
		} else if ( _lookPions == LookPions._3D && _bmpPion[player_p] != null) {
				//
				Paint paintBitmap = new Paint();
				paintBitmap.setAntiAlias(true);
				// setFlags replaces the whole flag set, clearing the anti-aliasing just set. That
				// is why anti-aliasing is set again on the next line.
				paintBitmap.setFlags(Paint.DITHER_FLAG);
				paintBitmap.setAntiAlias(true);
				paintBitmap.setFilterBitmap(true);	
				
			    canvas_p.drawBitmap(_bmpPion[player_p], x_p, y_p, paintBitmap);
		} else {	
			// Also the fallback for _3D when the player's bitmap is missing. This matches the
			// instance drawPawn, which passes the centre in that case.
			canvas_p.drawCircle(x_p,  y_p,  sizeCase_p/3+0.5f,  PAINT_PIONS_LOOK_1[player_p]);
			
		}
    }
	
/**
 * Draws a tower of player_p according to _lookPions: a square holding a plus-shaped cross, a
 * bitmap, or a plain square with a cross. The cross arms reach sizeCase_p/5 from the centre and
 * are about 5 pixels thick. For example, a 50-pixel cell gives arms of 10 pixels.
 */
public static void drawTower(Canvas canvas_p, float x_p, float y_p, int player_p, int sizeCase_p)
{
	if (_lookPions == LookPions.DRAW_2) {
		// Inset of the outer square, for example 1 pixel when _SCALE is 5. initConsts keeps _SCALE
		// at 3 or more, so the inset is not negative after layout.
		int offsetCote = (_SCALE-3)/2;
		// DRAW_2 layers an outer square in the darker cross colour under a disc in the inner
		// colour.
		canvas_p.drawRect((x_p-sizeCase_p/3+1)+offsetCote, (y_p-sizeCase_p/3+1)+offsetCote, x_p+sizeCase_p/3-offsetCote, y_p+sizeCase_p/3-offsetCote,  PAINT_CROSS_2_OUT[player_p]);
		canvas_p.drawCircle(x_p+0.5f,  y_p+0.5f,  sizeCase_p/3+0.5f,  PAINT_CROSS_2_IN[player_p]);
		// Player 3's cross uses the slot-2 paint instead of white.
		Paint paintCross;
	    // Dessin de la croix
		if (player_p == 3) paintCross = ViewGridGame.PAINT_PIONS_LOOK_1[2];
		else               paintCross = ViewGridGame.PAINT_WHITE;
	       canvas_p.drawRect(x_p-2, y_p-sizeCase_p/5,       1+2+x_p,	              1+sizeCase_p/5+y_p,  paintCross);
	       canvas_p.drawRect(x_p-sizeCase_p/5, y_p-2, 1+sizeCase_p/5+x_p,                   1+2+y_p,  paintCross);
       	
	} else if (_lookPions == LookPions._3D && _bmpTour[player_p] != null) {			
		Paint paintBitmap = new Paint();
		// As in drawPawn, setFlags resets all flags, so anti-aliasing and filtering are set after
		// it.
		paintBitmap.setFlags(Paint.DITHER_FLAG);
		paintBitmap.setAntiAlias(true);
		paintBitmap.setFilterBitmap(true);		
		canvas_p.drawBitmap(_bmpTour[player_p], x_p, y_p, paintBitmap);			    
	} else {			
	   // The right and bottom edges get +1 so the square covers its last pixel row and column.
	   canvas_p.drawRect(x_p-sizeCase_p/3, y_p-sizeCase_p/3, sizeCase_p/3+x_p+1, sizeCase_p/3+y_p+1, PAINT_PIONS_LOOK_1[player_p]);

	   // In this branch, player 3's cross uses the slot-2 player paint instead of white.
	   Paint paintCross;
       // Dessin de la croix //
       if (player_p == 3) paintCross = ViewGridGame.PAINT_PLAYER_FILL[2];
       else               paintCross = ViewGridGame.PAINT_WHITE;
       	   
       canvas_p.drawRect(x_p-2, y_p-sizeCase_p/5, 1+ 2+x_p,             1+sizeCase_p/5+y_p,  paintCross);
       canvas_p.drawRect(x_p-sizeCase_p/5, y_p-2, 1+sizeCase_p/5+x_p,  1+ 2+y_p,  paintCross);
	}
}
	

	/**
	 * Does nothing while winners is null. The text is the winners' names followed by the wins or
	 * draw string. It goes on the score row when it fits right of xMaxPosScore_p, and otherwise is
	 * centred over the grid in a box with a white shadow. Afterwards undo and the computer button
	 * are disabled.
	 */
	protected void onDraw_GameEnded(Canvas canvas, int[] winners, float xMaxPosScore_p){

		// 
		if (winners == null) return;
		//		
		String resultGameStr;
		// A single winner means a win; several mean a draw.
		if (winners.length == 1) resultGameStr = getContext().getString(R.string.wins);
		else resultGameStr = getContext().getString(R.string.draw);		
		//			
		String winnersListStr = "";
		// Exactly four winners use the single "all" string instead of four names.
		if      (winners.length == 4) winnersListStr = getContext().getString(R.string.all)+" ";
		else {
			for (int k=0; k<winners.length; k++) winnersListStr += getWinnerName(winners[k])+" ";			
		}
		
        int yPos 				= _Y_TEXT, overUnderText;
        float largeurWinners 	= PAINT_INFO_P1[0].measureText(winnersListStr); 
        float largeurInfo 		= largeurWinners + PAINT_INFO_P2[0].measureText(resultGameStr);
        // Right-aligned to the grid's right margin with 1 pixel to spare. It is compared below
        // with the end of the scores to decide whether the text fits on that row.
        float xPos 				= (getWidth()-_MARGE_C-largeurInfo-1);
        // On the score row, a single winner's text uses that player's colours, and a draw uses
        // player 2's paints.
        if (xPos > xMaxPosScore_p) {
        	if (winners.length == 1) {        		
	    		canvas.drawText(winnersListStr, xPos,  yPos,  PAINT_INFO_P1[winners[0]]);
	    		canvas.drawText(resultGameStr,  xPos+largeurWinners,  yPos,  PAINT_INFO_P2[winners[0]]);
        	} else {
    		canvas.drawText(winnersListStr, xPos,  yPos,  PAINT_INFO_P1[2]);
    		canvas.drawText(resultGameStr,  xPos+largeurWinners,  yPos,  PAINT_INFO_P2[2]);        		
        	}
        }
        else {
        	// The extra height only matters when the text is a single-winner line.
        	overUnderText = 0;
        	if (winners.length == 1) {
        		overUnderText = calculateOverUnderText(resultGameStr);
			}
        	// Baseline one and a half cells below the top of the grid, lowered by any extra height
        	// of the result text.
        	yPos 			= _Y_GRID +_SIZE_CASE*3/2 + overUnderText;
        	largeurWinners  = PAINT_SCORE_WINNER[0].measureText(winnersListStr); 
        	float largeurInfo1 		= largeurWinners + PAINT_SCORE_WINNER[0].measureText(resultGameStr);
        	// Centred using the bold paint's width, which was measured just above.
        	xPos			= (getWidth()/2-largeurInfo1/2);
            
        	
        	draw_EndGameRect(canvas, yPos, largeurInfo1, overUnderText);
        	// The white slot-0 paint is drawn 2 pixels down and right first, giving a shadow under
        	// the coloured text drawn next.
        	canvas.drawText(winnersListStr + resultGameStr, xPos+2,  yPos+2,  PAINT_SCORE_WINNER[0]);
        	if (winners.length == 1) {
            	canvas.drawText(winnersListStr + resultGameStr, xPos,    yPos,    PAINT_SCORE_WINNER[winners[0]]);        		
        	} else {
            	canvas.drawText(winnersListStr+resultGameStr, xPos,  yPos,  PAINT_SCORE_WINNER[2]);
        	}
        }
	
        //
        setBtnComputerEnabled(false);
        // No undo or help after the game has ended.
        setBtnUndoEnabled(false);
	}

	/**
	 * Maps player numbers 1 to 4 to the red, black, green and blue names, matching slots 1 to 4 of
	 * initPaint. Any other number gives an empty string.
	 */
	protected String getWinnerName(int player){
		return (player==1 ? getContext().getString(R.string.RED)
		       		:(player==2 ? getContext().getString(R.string.BLACK)
		       	:(player==3 ? getContext().getString(R.string.GREEN)
				:(player==4 ? getContext().getString(R.string.BLUE)
				:""))));    		
	}
	/**
	 * Returns how much taller the bounds of "B" plus the first two characters of wins_p are than
	 * "B" alone, or 0 if they are not taller. wins_p needs at least two characters, because three
	 * characters are measured.
	 */
	private int calculateOverUnderText(String wins_p){
		Rect bounds = new Rect();
		PAINT_SCORE_WINNER[0].getTextBounds("B", 0, 1, bounds); 
		int height = bounds.height();
		Rect bounds2 = new Rect();
		PAINT_SCORE_WINNER[0].getTextBounds("B"+wins_p, 0, 3, bounds2); 
		int height2 = bounds2.height();
		int overUnderText = 0;
		if (height2 > height) {
			overUnderText = height2 - height;
		}	
		return overUnderText;
	}

	/**
	 * Box around the centred end-of-game text, 5 pixels wider than the text on each side and
	 * widened by half the extra height. For example, view width 600, text width 200, no extra
	 * height, letter height 20 and yPos 100 give left 195, right 405, top 73, bottom 105.
	 */
	private void draw_EndGameRect(Canvas canvas_p, int yPos_p, float largeurInfo_p,
			int overUnderText_p) {
    	Rect bounds = new Rect();
		PAINT_SCORE_WINNER[0].getTextBounds("B", 0, 1, bounds); 
		int height = bounds.height();
		
		// Calcul des bords du rectangle
		int left  = (int) (getWidth()/2 - largeurInfo_p/2 - 5) - overUnderText_p/2;
		int right = (int) (getWidth()/2 + largeurInfo_p/2 + 5) + overUnderText_p/2;
		int top   = yPos_p - height - 7 - overUnderText_p/2;
		int bottom= yPos_p + 5 + overUnderText_p;
		
		// Fill first, then outline, so the outline stays visible.
		canvas_p.drawRect(left, top, right, bottom, _PAINT_RECT_END_GAME);
		canvas_p.drawRect(left, top, right, bottom, _PAINT_RECT_END_GAME_SURROUND);
	}

	
    /**
     * Fills slots 0 to 4 with gray, red, black, green and blue at the given text size, in bold
     * italic when bold_p is set. The player colours line up with getWinnerName.
     */
    protected void initPaint(Paint[] paint_p, float textSize_p, boolean bold_p)
    {
    	//
    	paint_p[0] = new Paint();
    	paint_p[0].setStyle(Paint.Style.FILL);
    	paint_p[0].setColor(Color.GRAY);
    	paint_p[0].setTextSize(textSize_p);
    	// setFlags replaces all flags. This is safe here only because the typeface set next is not
    	// a flag.
    	paint_p[0].setFlags(Paint.ANTI_ALIAS_FLAG);
    	if (bold_p) paint_p[0].setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));

    
    	paint_p[1] = new Paint();
    	paint_p[1].setStyle(Paint.Style.FILL);
    	paint_p[1].setColor(Color.RED);
    	paint_p[1].setAntiAlias(true);
    	paint_p[1].setTextSize(textSize_p);
    	if (bold_p) paint_p[1].setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
    	
    	paint_p[2] = new Paint();
    	paint_p[2].setStyle(Paint.Style.FILL);
    	paint_p[2].setColor(Color.BLACK);
    	paint_p[2].setTextSize(textSize_p);
    	paint_p[2].setAntiAlias(true);
    	if (bold_p) paint_p[2].setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
    	
    	paint_p[3] = new Paint();
    	paint_p[3].setStyle(Paint.Style.FILL);
    	paint_p[3].setColor(MY_GREEN);
    	paint_p[3].setTextSize(textSize_p);
    	paint_p[3].setFlags(Paint.ANTI_ALIAS_FLAG);
    	if (bold_p) paint_p[3].setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
    		
    	paint_p[4] = new Paint();
    	paint_p[4].setStyle(Paint.Style.FILL);
    	paint_p[4].setColor(Color.BLUE);
    	paint_p[4].setAntiAlias(true);
    	if (bold_p) paint_p[4].setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));   

    	paint_p[4].setTextSize(textSize_p);
    			
    }

    /**
     * Fills every slot of paint_p with an anti-aliased fill paint of the matching colour. colors_p
     * must have at least as many entries as paint_p.
     */
    private void initPaint_pions(Paint[] paint_p, int[] colors_p)
    {
    	for (int i=0; i<paint_p.length; i++)
    	{
    		paint_p[i] = new Paint();
    		paint_p[i].setStyle(Paint.Style.FILL);
    		paint_p[i].setColor(colors_p[i]);
    		paint_p[i].setAntiAlias(true);
    	}
    }
    
    /*******************************************************************************************************************/
    
    private void initBtns(){
		// Creates one button of each kind and lines them up left to right from the grid margin.
		// Each starts at the previous button's right edge plus a gap of four underline widths. All
		// are vertically centred in the space below the grid.
		_btnUndo = new BtnUndo[1];
		_btnRock = new BtnRock[1];
		_btnTower= new BtnTower[1];
		_btnComputer   = new BtnComputer[1];
    	
		//
    	float btnHeight = Btn.getHeight(_SIZE_CASE);
    	//
    	float yDownGrid       = _Y_GRID+ _SIZE_CASE*CommunDragForb.NB_LINES;
    	// Centre of the free band under the grid. For example, view height 1000, grid bottom 700
    	// and button height 80 give 700 + 150 - 40 = 810.
    	float yTop_Bottom     = yDownGrid+(getHeight()-yDownGrid)/2-btnHeight/2;

    	float marge = _EP_UNDERLINE*4;
    	float xStart = _MARGE_C;
		Log.d("oor", "xstart"+xStart);
		int i=0;
			_btnUndo[i]   = new BtnUndo(xStart,                         yTop_Bottom, _SIZE_CASE, false);
			_btnRock[i]   = new BtnRock(_btnUndo[i]._xRight+marge,      yTop_Bottom, _SIZE_CASE, true);	
			_btnTower[i]  = new BtnTower(_btnRock[i]._xRight+marge,     yTop_Bottom, _SIZE_CASE, true);
			_btnComputer[i] = new BtnComputer(_btnTower[i]._xRight+marge, yTop_Bottom, _SIZE_CASE, false);

		
    }
    
	/**
	 * Derives every layout size and paint from the view width. It needs the view to be laid out,
	 * and it is rerun whenever _SIZE_CASE drops below 10.
	 */
	public void initConsts(){
		//
		_MARGE_C = getBordure()+4;
		
		//
		_SIZE_CASE 		   = (getWidth ()-_MARGE_C*2) / Draggen.NB_COLS;
		// The cell size fits NB_COLS columns inside a 4-pixel margin, and the margin is then
		// recentred with the leftover. For example, width 720 gives _SIZE_CASE (720 - 8) / 10 = 71
		// and _MARGE_C (720 - 710) / 2 = 5.
		_MARGE_C      	   = (getWidth ()-CommunDragForb.NB_COLS*_SIZE_CASE)/2;
		
		//
		_SCALE 		       = (_SIZE_CASE/10); 
		// Computed from the unclamped scale, so it is set before the clamp below. With _SIZE_CASE
		// 71, _SCALE is 7 and _MARGE_V is 8.
		_MARGE_V           = _SCALE-3+4;
		if (_SCALE < 3) _SCALE = 3;
		// With _SCALE 7 this gives 3 × 4 / 2 + 3 = 9. At the minimum scale of 3 it gives 3.
		_EP_UNDERLINE      = 3*(_SCALE-3)/2 + 3;

		int textSize;
		// Two players get one cell plus 3 pixels, for example 74. More players get the width over
		// NB_COLS minus 1, using the recentred margin: (720 - 10) / 10 - 1 = 70.
		if (_dragg._nbPlayers == 2)	textSize 		= _SIZE_CASE+3;
		else 						textSize 		= (getWidth ()-_MARGE_C*2) / Draggen.NB_COLS - 1;
		//
		_MARGE_HAUT        = textSize+6+(_SCALE-2)*2;			
		// Score baseline above the underline band and the gap: 90 - 8 - 9 = 73. The grid then
		// starts at 90 + 8 = 98.
		_Y_TEXT 		   = (_MARGE_HAUT - _MARGE_V - _EP_UNDERLINE);
		_Y_GRID 		   = _MARGE_HAUT+_MARGE_V;
		
		
		PAINT_DEBUG = new Paint();
		PAINT_DEBUG.setAntiAlias(true);
		PAINT_DEBUG.setTextSize(textSize/2);

		
		PAINT_BOARD_GRID = new Paint();
		PAINT_BOARD_GRID.setStyle(Paint.Style.STROKE);
		PAINT_BOARD_GRID.setColor(Color.BLACK);
		
		PAINT_WINNER_MY_GREY.setStyle(Paint.Style.FILL);
		PAINT_WINNER_MY_GREY.setColor(MY_GREY);

		//
		PAINT_FTV1 = new Paint();
    	PAINT_FTV1.setStyle(Paint.Style.FILL);
    	PAINT_FTV1.setColor(Color.RED);
    	PAINT_FTV1.setTextSize(textSize*2/3);
    	PAINT_FTV1.setAntiAlias(true);
    	
		PAINT_FTV2 = new Paint();
    	PAINT_FTV2.setStyle(Paint.Style.FILL);
    	PAINT_FTV2.setColor(Color.BLACK);
    	// The small text shrinks by 2 on an 8 by 8 board.
    	PAINT_FTV2.setTextSize(textSize/2 - ( 10 - Draggen.NB_COLS ));
    	PAINT_FTV2.setAntiAlias(true);
    	
        //
		_PAINT_RECT_END_GAME = new Paint();
		_PAINT_RECT_END_GAME.setARGB(180, 220, 220, 220);
		_PAINT_RECT_END_GAME.setStyle(Paint.Style.FILL);
		
		
		_PAINT_RECT_END_GAME_SURROUND = new Paint();
		_PAINT_RECT_END_GAME_SURROUND.setARGB(180, 0, 0, 0);
		_PAINT_RECT_END_GAME_SURROUND.setStyle(Paint.Style.STROKE);
		//

		initPaint(PAINT_PLAYER_FILL,   textSize,   false);
    	// The information paints are slightly smaller than the score paints.
    	initPaint(PAINT_INFO_P1,   	   textSize-7, false);
    	initPaint(PAINT_INFO_P2,   	   textSize-5, false);    	

       	//creation des chiffres des vainqueurs en mettant en gras la couleur  
    	if(Draggen.NB_COLS == 10)
    	      initPaint(PAINT_SCORE_WINNER,textSize, true);
    	else  initPaint(PAINT_SCORE_WINNER,textSize-6, true);
    	//	  	
    	PAINT_SCORE_WINNER[0].setColor(Color.WHITE);

    	
    	//
    	int COLORS_CROSS_IN[] = {Color.GRAY, 
								 Color.RED, 
								 Color.argb(255, 50,50,50), 
								 Color.argb(255, 0,220,50), 
								 Color.BLUE};    	
    	// Inner and outer colours for DRAW_2 towers, indexed by player.
    	initPaint_pions(PAINT_CROSS_2_IN, COLORS_CROSS_IN);

    	int COLORS_CROSS_OUT[] = {Color.argb(255, 150,150,150), 
								  Color.argb(255, 150,0,0), 
								  Color.argb(255, 50,50,50), 
								  Color.argb(255, 0,150,0), 
								  Color.argb(255, 0,0,150)};
    	
    	initPaint_pions(PAINT_CROSS_2_OUT, COLORS_CROSS_OUT);



   	
    	// Slot 2 is pure black for DRAW_1 and dark grey for the other looks.
    	if (_lookPions == LookPions.DRAW_1) {
    		int COLORS_PIONS_1[] = {Color.GRAY, Color.RED, Color.BLACK, MY_GREEN, Color.BLUE};
    		initPaint_pions(PAINT_PIONS_LOOK_1, COLORS_PIONS_1);
    	} else {
    		//
    		int COLORS_PIONS_1[] = {Color.GRAY, Color.RED, Color.argb(255, 50,50,50), MY_GREEN, Color.BLUE};
    		initPaint_pions(PAINT_PIONS_LOOK_1, COLORS_PIONS_1);
    		//
    	}

    	//
    	int COLORS_PIONS_2[] = {Color.argb(255, 150,150,150), Color.argb(255, 150,0,0), Color.argb(255, 100,50,70), Color.argb(255, 100,150,0), Color.argb(255, 0,0,150)};
    	// Darker shades used for the DRAW_2 pawn ring.
    	initPaint_pions(PAINT_PIONS_LOOK_2, COLORS_PIONS_2);

    	// Chargement des bitmaps
    	BmpsLoader bmpLoader = new BmpsLoader(_SIZE_CASE, this.getResources());
    	// The loader is given the new cell size, so the pawn and tower bitmaps match the layout
    	// just computed.
    	bmpLoader.start();
    		
	}
	
	@Override
	public void refresh()
	{
		// postInvalidate may be called from any thread, unlike the invalidate used in
		// onTouchEvent.
		postInvalidate();
	}
	
	@Override
	public void setRefreshAll(boolean b_p)
	{
	}
		
	@Override
	public void setBtnComputerEnabled(boolean b_p)
	{
	}
	
	@Override
	public void setBtnUndoEnabled(boolean b_p)
	{
		// Only the first undo button is affected.
		_btnUndo[0].setEnabled(b_p);
	}
	
	/**
	 * With -1, rock and tower follow the human seat's remaining stock. The human seat is 2 when
	 * seat 1 is a computer and 1 otherwise, and the arrays are indexed by player number. Any other
	 * id_p is a button index for player id_p + 1, and the undo buttons are also set from the saved
	 * state.
	 */
	protected void updateBtns(int id_p)
	{
		if (id_p == -1)
		{		
			//
			int idHumain;
			if (_dragg._computer[0])   idHumain = 2;
			else                     idHumain = 1;
			
			// For example, the human is seat 2 and _rockLeft[2] is false: the rock button is
			// disabled.
			_btnRock[0].setEnabled( _dragg._rockLeft[idHumain]);
			_btnTower[0].setEnabled(_dragg._towerLeft[idHumain]);

			_btnComputer[0].setEnabled(true); 
		}
		else
		{		
			Log.d("oor", "updateBtns "+ id_p);
			if (_dragg != null && _dragg._lastState != null)
			{


				int currentPlayer =  _dragg._lastState._player;
	    		// A button index only keeps rock and tower enabled when its player, id_p + 1, is
	    		// the one to move in the saved state.
	    		if (id_p < _btnRock.length) {
	    			if (currentPlayer == id_p+1) {
	    				Log.d("oor", "updateBtns A");
	    				_btnRock[id_p].setEnabled(_dragg._rockLeft[id_p+1]);
	    				_btnTower[id_p].setEnabled(_dragg._towerLeft[id_p+1]);	
	    			} else {
	    				Log.d("oor", "updateBtns B");
	    				_btnRock[id_p].setEnabled(false);
	    				_btnTower[id_p].setEnabled(false);
	    			}
	    		}
	    		
	    		
	    		// Player two turns back from the saved state's player.
	    		int previousPl = _dragg.previousPlayer(_dragg.previousPlayer(currentPlayer));
				// The loop index runs from 0 and is compared directly with previousPl. Only the
				// matching undo button is enabled.
				for (int player=0; player<_dragg._nbPlayers; player++) {
					if (player < _btnUndo.length) {
						if (player == previousPl) {
							_btnUndo[player].setEnabled(true);
						} else {
							_btnUndo[player].setEnabled(false);
						}
					}
				}					
			}
		}
	}	
	
	protected void uncheckBtns()
	{
		// For each button index, refreshes its enable state and clears the rock and tower checks.
		for (int i=0; i< _btnRock.length ; i++)
		{
			updateBtns(i);
			_btnRock[i].setChecked(false);
			_btnTower[i].setChecked(false);
		}
	}
	
	protected int getToday()
	{
		// Whole days since the epoch in UTC. The divisor 86,400,000 fits in an int.
		return (int) (System.currentTimeMillis()/(1000*3600*24));
	}

	//
	private void drawHuman30(Canvas canvas_p, int player_p)
	{
		// Same figure as drawHuman drawn at a fixed size, as if _SCALE were 3. With that scale,
		// every n × _SCALE / 3 equals n.
		Paint paint = PAINT_PLAYER_FILL[player_p];
		Path path   = new Path();
		
		//
		int picHeight = 30;		
		int x = (_MARGE_C+(CommunDragForb.NB_COLS-1)*_SIZE_CASE+_SIZE_CASE/2);
		int y = (_MARGE_C+(_MARGE_HAUT-picHeight)/2);		
		//
		path.moveTo(  (x-4),   (y+7));
		path.lineTo(  (x+4+1), (y+7));
		path.lineTo(  (x+4+1), (y+8));
		path.lineTo(  (x+2.5f+1), (y+14));
		path.lineTo(  (x+5.5f+1), (y+28));
		path.lineTo(  (x+3+1), (y+28));
		path.lineTo((x  +0.5f),  (y+18.5f));
		path.lineTo(  (x-3),   (y+28));		
		path.lineTo(  (x-5.5f),   (y+28));
		path.lineTo(  (x-2.5f),   (y+14));
		path.lineTo(  (x-4),   (y+8));			
		
		//
		canvas_p.drawPath(path, paint);

		//
		Path brasDroit = new Path();
		brasDroit.moveTo(  (x+5+1), (y+7));
		brasDroit.lineTo(  (x+7+1), (y+16));
		brasDroit.lineTo(  (x+5+1), (y+16));
		brasDroit.lineTo(  (x+2+1), (y+8));
		
		//
		canvas_p.drawPath(brasDroit, paint);
		
		//
		Path brasG = new Path();
		brasG.moveTo(  (x-5), (y+7));
		brasG.lineTo(  (x-7), (y+16));
		brasG.lineTo(  (x-5), (y+16));
		brasG.lineTo(  (x-2), (y+8));
		//
		canvas_p.drawPath(brasG, paint);
		canvas_p.drawCircle(x+0.5f, y+4.5f,  3, paint);
	}
    

	private void drawHuman(Canvas canvas_p, int player_p)
	{
		//
		int picHeight = 10*_SCALE;		
		// Horizontally centred over the last column, and vertically centred in the header using a
		// figure height of 10 × _SCALE. For example, _MARGE_C 5, _MARGE_HAUT 90 and _SCALE 7 give
		// y = 5 + 10 = 15.
		int x = (_MARGE_C+(CommunDragForb.NB_COLS-1)*_SIZE_CASE+_SIZE_CASE/2);
		int y = (_MARGE_C+(_MARGE_HAUT-picHeight)/2);		
		//
		drawHuman(canvas_p, player_p, x, y);
	}
	
	/**
	 * Draws a body outline, two arm shapes and a head circle, with coordinates given in thirds of
	 * _SCALE. Integer terms such as 4 × _SCALE / 3 round down (9 for _SCALE 7), while the float
	 * terms keep fractions.
	 */
	protected void drawHuman(Canvas canvas_p, int player_p, int x, int y)
	{
		Paint paint = PAINT_PLAYER_FILL[player_p];
		Path path   = new Path();
		
		//
		path.moveTo(  (x-4*_SCALE/3),   (y+7*_SCALE/3));
		path.lineTo(  (x+4*_SCALE/3+1), (y+7*_SCALE/3));
		path.lineTo(  (x+4*_SCALE/3+1), (y+8*_SCALE/3));
		path.lineTo(  (x+2.5f*_SCALE/3+1), (y+14*_SCALE/3));
		path.lineTo(  (x+5.5f*_SCALE/3+1), (y+28*_SCALE/3));
		path.lineTo(  (x+3*_SCALE/3+1), (y+28*_SCALE/3));
		path.lineTo((x+0.5f),  (y+18.5f*_SCALE/3));
		path.lineTo(  (x-3*_SCALE/3),   (y+28*_SCALE/3));		
		path.lineTo(  (x-5.5f*_SCALE/3),   (y+28*_SCALE/3));
		path.lineTo(  (x-2.5f*_SCALE/3),   (y+14*_SCALE/3));
		path.lineTo(  (x-4*_SCALE/3),   (y+8*_SCALE/3));			
		
		//
		canvas_p.drawPath(path, paint);

		//
		Path brasDroit = new Path();
		brasDroit.moveTo(  (x+5*_SCALE/3+1), (y+7*_SCALE/3));
		brasDroit.lineTo(  (x+7*_SCALE/3+1), (y+16*_SCALE/3));
		brasDroit.lineTo(  (x+5*_SCALE/3+1), (y+16*_SCALE/3));
		brasDroit.lineTo(  (x+2*_SCALE/3+1), (y+8*_SCALE/3));
		
		//
		canvas_p.drawPath(brasDroit, paint);
		
		//
		Path brasG = new Path();
		brasG.moveTo(  (x-5*_SCALE/3), (y+7*_SCALE/3));
		brasG.lineTo(  (x-7*_SCALE/3), (y+16*_SCALE/3));
		brasG.lineTo(  (x-5*_SCALE/3), (y+16*_SCALE/3));
		brasG.lineTo(  (x-2*_SCALE/3), (y+8*_SCALE/3));
		//
		canvas_p.drawPath(brasG, paint);
		
		canvas_p.drawCircle(x+0.5f, y+4.5f*_SCALE/3,  3*_SCALE/3, paint);
	}

	//
	protected void drawRobot(Canvas canvas_p, int player_p)
	{
		//
		int picHeight = _SCALE*10;
		
		// Placed like the human figure, so the two figures replace each other in the same spot.
		float x = (_MARGE_C+(CommunDragForb.NB_COLS-1)*_SIZE_CASE+_SIZE_CASE/2);
		int y = (_MARGE_C+(_MARGE_HAUT-picHeight)/2);		
		//
		drawRobot(canvas_p, player_p, x, y);
	}
	
	//
	public static void drawRobot(Canvas canvas_p, int player_p, float x, float y)
	{
		// Static, so it reads the shared PAINT_PLAYER_FILL and _SCALE set by the last initConsts.
		Paint paint = PAINT_PLAYER_FILL[player_p];
		
		// Shifts every right-hand part 1 pixel right, widening the figure by one pixel.
		int xso  = 1;

	    // Tête
	    float left  = x-7*_SCALE/3;
	    float right = x+7*_SCALE/3 +xso;
	    float top   = 2.5f*_SCALE/3+y;
	    float bot   = 14.5f*_SCALE/3+y;
	    // Start angle 0 with a sweep of -180 draws the upper half of the oval, closed to its
	    // centre.
	    canvas_p.drawArc(new RectF( left, top, right, bot), 0, -180, true, paint);

	    // yeux
	    canvas_p.drawCircle(x-2.5f*_SCALE/3,         5.5f*_SCALE/3+y, 0.7f*_SCALE/3, PAINT_WHITE);
	    canvas_p.drawCircle(x+2.5f*_SCALE/3+xso,  5.5f*_SCALE/3+y, 0.7f*_SCALE/3, PAINT_WHITE);
	    
	    // bras
	    canvas_p.drawLine(x-3.5f*_SCALE/3,           y+4*_SCALE/3,  x-5*_SCALE/3,  y + 2*_SCALE/3,  paint);
	    canvas_p.drawLine(x+3.5f*_SCALE/3+xso,  y+4*_SCALE/3,  x+5*_SCALE/3+xso,  y + 2*_SCALE/3,  paint);
	    
	    // corps
	    canvas_p.drawRect(x-7*_SCALE/3,              y+10*_SCALE/3,  x+7*_SCALE/3+xso,     y+22*_SCALE/3,  paint);
	    canvas_p.drawCircle(x-4.5f*_SCALE/3,  21*_SCALE/3+y, 2*_SCALE/3,  paint);
	    canvas_p.drawCircle(x+4.5f*_SCALE/3+xso,  21*_SCALE/3+y, 2*_SCALE/3,  paint);
	    
	    canvas_p.drawRect(x-6*_SCALE/3, y+ 21*_SCALE/3, x+6*_SCALE/3+xso, y+23*_SCALE/3,  paint);

	    //
	    canvas_p.drawRect(x-11*_SCALE/3,   y+11*_SCALE/3, x-8*_SCALE/3,   y+19*_SCALE/3,  paint);
	    canvas_p.drawCircle(x-9.5f*_SCALE/3, 11*_SCALE/3+y, 1*_SCALE/3,  paint);
	    canvas_p.drawCircle(x-9.5f*_SCALE/3, 19*_SCALE/3+y, 1*_SCALE/3,  paint);
	    //
	    canvas_p.drawRect(x+8*_SCALE/3+xso,  y+11*_SCALE/3, x+11*_SCALE/3+xso,  y+19*_SCALE/3,  paint);
	    canvas_p.drawCircle(x+9.5f*_SCALE/3+xso, 11*_SCALE/3+y, 1*_SCALE/3,  paint);
	    canvas_p.drawCircle(x+9.5f*_SCALE/3+xso, 19*_SCALE/3+y, 1*_SCALE/3,  paint);
	    
	    // pieds
	    canvas_p.drawRect(x-4.5f*_SCALE/3, y+ 21*_SCALE/3, x-1.5f*_SCALE/3, y+27*_SCALE/3,  paint);
	    canvas_p.drawCircle(x-3*_SCALE/3,     27*_SCALE/3+y, 1*_SCALE/3,  paint);
	    //
	    canvas_p.drawRect(x+1.5f*_SCALE/3+xso, y+21*_SCALE/3, x+4.5f*_SCALE/3+xso,  y+27*_SCALE/3,  paint);
	    canvas_p.drawCircle(3*_SCALE/3+x+xso,      27*_SCALE/3+y, 1*_SCALE/3,  paint);
	}

	
	
	
	
	//
	@Override
	public boolean getBtnRockValue() {
		// 
		for (int i=0; i< _btnRock.length ; i++) {
    		// True when any rock button is checked.
    		if (_btnRock[i].isChecked()) {
    			return true;
    		}		
		}
		return false;
	}

	
	/**
	 * Loops over _btnRock.length, which initBtns makes equal to the tower array's length.
	 */
	@Override
	public boolean getBtnTowerValue() {
		// 
		for (int i=0; i< _btnRock.length ; i++) {
    		if (_btnTower[i].isChecked()) {
    			return true;
    		}		
		}
		return false;
	}

	
	/**
	 * The count appears in the bottom-right corner value drawn by onDraw.
	 */
	@Override
	public void gameStarts() {
		//
		_nbGames++;
		
	}
	
	/**
	 * Extra side border added to the 4-pixel margin in initConsts; 0 here. It is protected, so a
	 * subclass can widen the margin.
	 */
	protected int getBordure() { 
		return 0;
	}

	
	/**
	 * Adds one to the overall count for the result. In two-player games it also adds one to a
	 * per-level count under the base key + STATS_COMPUTER_SUFFIXE + level. Each branch commits its
	 * own edits. The Elo step then runs for every result.
	 */
	@Override
	public void statistics_recordGameResult(Ihm.RESULT result, 
			int nbPlayers) {
		// 
		SharedPreferences.Editor editor 	= _displaySettings.edit();
		int computerLevel = _dragg._computerLevel;
		int eloCpu;
		
		
		// Maps the engine's level to a computer rating. An unknown level gives 0.
		if 		( computerLevel == CommunDragForb.COMPUTER_LEVEL_EASY ) 	eloCpu = CommunDragForb.ELO_CPU_1;
		else if ( computerLevel == CommunDragForb.COMPUTER_LEVEL_MEDIUM ) 	eloCpu = CommunDragForb.ELO_CPU_2;
		else if ( computerLevel == CommunDragForb.COMPUTER_LEVEL_STRONG ) 	eloCpu = CommunDragForb.ELO_CPU_3;
		else    						eloCpu = 0;
		
		// Enregistre le nombre de parties gagnées, nulles et perdues,
		// et aussi par niveau de l'ordinateur pour les parties à 2 joueurs
		
		// Parties gagnées
		if (result == Ihm.RESULT.WINS) {
			// par defaut
			editor.putInt(STATS_NB_WINS	, _displaySettings.getInt(STATS_NB_WINS, 0	)+1);
			
			// cpu & player
			if (nbPlayers == 2) {
				// The level number is appended to the key, so each level keeps its own count
				// alongside the overall one.
				String keyStorage = STATS_NB_WINS + STATS_COMPUTER_SUFFIXE + computerLevel;
	    		int nbWinsAgainstComputer = _displaySettings.getInt(keyStorage, 0);
	    		editor.putInt(keyStorage, nbWinsAgainstComputer+1);								
			}
			
	    	//
	    	editor.commit();
		
		// Parties nulles
		} else if (result == Ihm.RESULT.NULL) {
			
			// par defaut			
			editor.putInt(STATS_NB_NULL	, _displaySettings.getInt(STATS_NB_NULL, 0	)+1);
			
			// cpu & player
			if (nbPlayers == 2) {
				String keyStorage = STATS_NB_NULL + STATS_COMPUTER_SUFFIXE + computerLevel;
		    	int nbNullAgainstComputer = _displaySettings.getInt(keyStorage, 0);
		    	editor.putInt(keyStorage, nbNullAgainstComputer+1);				
			}
			
	    	//
			editor.commit();	

		// Parties perdues
		} else if (result == Ihm.RESULT.LOST) {
			
			// par defaut
			editor.putInt(STATS_NB_LOST	, _displaySettings.getInt(STATS_NB_LOST, 0	)+1);
			
			// cpu et player
			if (nbPlayers == 2) {
				String keyStorage = STATS_NB_LOST + STATS_COMPUTER_SUFFIXE + computerLevel;
		    	int nbLostAgainstComputer = _displaySettings.getInt(keyStorage, 0);
		    	editor.putInt(keyStorage, nbLostAgainstComputer+1);				
			}
			
	    	//
	    	editor.commit();
		}
		
		// gestion du calcul Elo
		int pointsElo = _displaySettings.getInt(STATS_ELO_POINTS, 0);
		// 0 is the getInt default, so a missing value triggers the initial calculation instead of
		// an update.
		if (pointsElo == 0) {
			Elo.calculateInitElo(_displaySettings);
			
		} else {
			// Updates the stored rating from the computer rating for this level, the current
			// points and the result.
			Elo.updateElo(_displaySettings, eloCpu, pointsElo, result);
		}
		
	}

	
	@Override
	public void updateInternetBD(){
		// Passes the whole statistics preferences object to Internet.majInternetDB.
		Internet.majInternetDB(_displaySettings);		
	}

}
// fin ViewGridGame
