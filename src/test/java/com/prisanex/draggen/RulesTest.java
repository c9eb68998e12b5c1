/*
 * Checks the capture, rock, tower, scoring and undo rules on a two-player face-to-face board,
 * built fresh before each test. put writes one value into cells given as line-column pairs to set
 * up a position, taps play it, and the asserts read _grid and _player back.
 */
package com.prisanex.draggen;

import static com.prisanex.draggen.GameTest.startGame;
import static com.prisanex.draggen.GameTest.tapButton;
import static com.prisanex.draggen.GameTest.tapCell;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisanex.draggen.core.Choice;
import com.prisanex.draggen.core.Draggen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules the games rest on, played by taps on a face-to-face board of 8x8. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

    private ViewGridGame _view;
    private Draggen _dragg;

    @Before
    public void setUp() {
        _view = startGame("2", false);
        _dragg = _view._dragg;
    }

    private void put(int value_p, int... cells_p) {
        // Cells are read in pairs: put(1, 2, 0, 0, 3) fills (2,0) and (0,3). An odd count of
        // numbers throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < cells_p.length; i += 2)
            _dragg._grid[cells_p[i]][cells_p[i + 1]] = value_p;
    }

    @Test
    public void aChoiceChainCountsEachOfThePlayersMovesAndItsCloneKeepsTheGains() {
        Choice choice = new Choice(1, 0, 0, 0, 0);
        choice.addNextChoice(new Choice(1, 0, 1, 0, 0));
        choice.addNextChoice(new Choice(2, 0, 2, 0, 0));
        choice.setNbPionsGainedFinal(10, 15, 1);
        assertEquals(3, choice.getNbPionsGainedFinal());

        choice.setNbPionsGainedJustNow(4);
        // The clone must carry both gain counters, the final one and the one set just now.
        Choice clone = choice.clone();
        assertEquals(3, clone.getNbPionsGainedFinal());
        assertEquals(4, clone.getNbPionsGainedJustNow());
    }

    @Test
    public void capturesAlongLinesAndColumnsInEveryDirection() {
        put(1, 2, 0, 0, 3, 2, 6, 5, 3, 4, 5);
        put(2, 2, 1, 2, 2, 1, 3, 2, 4, 2, 5, 3, 3, 4, 3, 3, 4);
        // Red plays (2,3). Left, black (2,2),(2,1) end on red (2,0); right, (2,4),(2,5) end on red
        // (2,6); up, (1,3) ends on (0,3); down, (3,3),(4,3) end on (5,3). All of them turn red.
        // The diagonal (3,4), though closed by red (4,5), stays black.
        tapCell(_view, 2, 3);
        assertArrayEquals(new int[] {1, 1, 1, 1, 1, 1, 1, -1}, _dragg._grid[2]);
        assertEquals(1, _dragg._grid[1][3]);
        assertEquals(1, _dragg._grid[3][3]);
        assertEquals(1, _dragg._grid[4][3]);
        assertEquals("no capture on a diagonal", 2, _dragg._grid[3][4]);
        // The turn passes to player 2 after the move.
        assertEquals(2, _dragg._player);

        // an adverse pawn with a free cell behind it stays
        put(2, 6, 1);
        tapCell(_view, 6, 0);
        assertEquals(2, _dragg._grid[6][1]);
    }

    @Test
    public void aTapOnTheScoreLineAboveTheGridIsRefused() {
        int size = _view._SIZE_CASE;
        // A y half a cell above _Y_GRID falls in the score line. Nothing is placed, and the turn
        // stays with player 1.
        GameTest.tap(_view, ViewGridGame._MARGE_C + 2 * size + size / 2, _view._Y_GRID - size / 2);
        assertEquals(Draggen.NB_LINES * Draggen.NB_COLS, _dragg.getNbItemsFree(_dragg._grid));
        assertEquals(1, _dragg._player);
    }

    @Test
    public void aRockCapturesNothingAndStopsACapture() {
        // One plain move each, so red is to play when the rock button is used.
        tapCell(_view, 7, 7);
        tapCell(_view, 7, 6);
        put(2, 0, 1);
        put(1, 0, 2);
        tapButton(_view, _view._btnRock[0]);
        tapCell(_view, 0, 0);
        assertEquals(0, _dragg._grid[0][0]);
        assertEquals(2, _dragg._grid[0][1]);
        // _rockLeft is indexed by player number: 1 is red, who used the rock.
        assertFalse(_dragg._rockLeft[1]);

        put(1, 5, 0);
        put(0, 5, 1);
        put(2, 5, 2);
        // The turn is set back to red by hand, since black would be to play after the rock. Red at
        // (5,3) then meets black (5,2) and the rock at (5,1), not red, so nothing is captured.
        _dragg._player = 1;
        tapCell(_view, 5, 3);
        assertEquals(2, _dragg._grid[5][2]);
    }

    @Test
    public void aTowerNeverTurnsButClosesACapture() {
        put(1, 0, 0);
        put(2 + Draggen.TOWER, 0, 1);
        tapCell(_view, 0, 2);
        // Red closes (0,0)-(0,2) around a black tower, which keeps its value.
        assertEquals(2 + Draggen.TOWER, _dragg._grid[0][1]);

        put(1 + Draggen.TOWER, 1, 0);
        put(2, 1, 1);
        // The turn is reset to red by hand; red's tower at (1,0) then closes the capture of (1,1).
        _dragg._player = 1;
        tapCell(_view, 1, 2);
        assertEquals(1, _dragg._grid[1][1]);
    }

    @Test
    public void theFullestColourWinsAndATieSharesTheWin() {
        for (int i = 0; i < Draggen.NB_LINES; i++)
            for (int j = 0; j < Draggen.NB_COLS; j++)
                _dragg._grid[i][j] = i < Draggen.NB_LINES / 2 ? 1 : 2;
        // Rows 0-3 red and 4-7 black give 32 each, a tie with both as winners. A red tower at
        // (7,7) counts for red: 33 to 31. Rocks at (0,0) and (0,1) then take two red cells: 31 to
        // 31, a tie again.
        assertArrayEquals(new int[] {1, 2}, _dragg.calculateWinners());
        _dragg._grid[7][7] = 1 + Draggen.TOWER;
        assertArrayEquals(new int[] {1}, _dragg.calculateWinners());
        _dragg._grid[0][0] = 0;
        _dragg._grid[0][1] = 0;
        assertArrayEquals(new int[] {1, 2}, _dragg.calculateWinners());
    }

    @Test
    public void undoRestoresTheGridThePlayerAndTheTower() {
        tapCell(_view, 4, 4);
        // Snapshot after red's move, with black to play.
        int[][] before = GameTest.copy(_dragg._grid);
        assertEquals(2, _dragg._player);
        // _btnTower is indexed by seat from 0, so index 1 is black's button, while _towerLeft uses
        // the player number 2.
        tapButton(_view, _view._btnTower[1]);
        tapCell(_view, 0, 0);
        assertEquals(2, _dragg._grid[0][0] - Draggen.TOWER);
        assertFalse(_dragg._towerLeft[2]);

        // Undo is called on Draggen directly. It must also give back the tower used.
        _dragg.undo();
        assertTrue(java.util.Arrays.deepEquals(before, _dragg._grid));
        assertEquals(2, _dragg._player);
        assertTrue(_dragg._towerLeft[2]);
    }
}
