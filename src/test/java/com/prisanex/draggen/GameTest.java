/*
 * Drives real game screens under Robolectric. startGame commits the preferences the game reads,
 * builds ActivityGame and renders the grid view once. tap sends a touch-down, waits for the
 * computer's reply and redraws, while tapCell and tapButton turn a cell or a button into the pixel
 * at its centre. The tests set positions by writing _grid directly, act through taps, then read
 * the grid, the turn and the stats preferences back. The static helpers, await above all, are
 * reused by the other test classes.
 */
package com.prisanex.draggen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.prisanex.draggen.core.Draggen;
import com.prisanex.draggen.core.SoundTools;
import com.prisanex.draggen.free.ActivityGame;
import com.prisanex.draggen.free.R;
import com.prisanex.draggen.ihm.Btn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The games against the computer and face to face, and the display options. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

    static ViewGridGame startGame(String nbPlayers_p, boolean computerOn_p) {
        // Every media source reports a 100 ms length and no preparation delay, so the game's sound
        // player can be prepared and started, and isPlaying can be checked later.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Context app = RuntimeEnvironment.getApplication();
        // The values are committed before the activity is built, since the game takes its setup
        // from them when it is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("nb_players", nbPlayers_p).putString("sizeBoard", "8x8 (mini)")
                .putString("computer_level", "EASY").putBoolean("computer_on", computerOn_p)
                .putString("my_color", app.getString(R.string.RED)).putBoolean("random_pieces", false).commit();
        // setup() runs create, start and resume, so the grid view exists and is attached when it
        // is looked up.
        return startGame(Robolectric.buildActivity(ActivityGame.class).setup().get());
    }

    static ViewGridGame startGame(Activity game_p) {
        ViewGridGame view = game_p.findViewById(R.id.gridView);
        draw(view);
        return view;
    }

    static void draw(ViewGridGame view_p) {
        // Idling the looper first lets layout run, so getWidth and getHeight are not zero;
        // Bitmap.createBitmap throws on a zero size.
        shadowOf(Looper.getMainLooper()).idle();
        // The pixels are thrown away: drawing only makes onDraw run with the current state.
        view_p.draw(new Canvas(Bitmap.createBitmap(view_p.getWidth(), view_p.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static void tap(ViewGridGame view_p, float x_p, float y_p) {
        view_p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x_p, y_p, 0));
        // Waiting before the redraw means the next assertion sees the grid after the computer's
        // answer too, not just the tapped move.
        waitComputer(view_p._dragg);
        draw(view_p);
    }

    static void tapCell(ViewGridGame view_p, int line_p, int col_p) {
        int size = view_p._SIZE_CASE;
        // Centre of a cell: x = _MARGE_C + col * size + size / 2 and y = _Y_GRID + line * size +
        // size / 2. With size 100 and _MARGE_C 10, column 2 is tapped at x = 260.
        tap(view_p, ViewGridGame._MARGE_C + col_p * size + size / 2, view_p._Y_GRID + line_p * size + size / 2);
    }

    static void tapButton(ViewGridGame view_p, Btn button_p) {
        tap(view_p, (button_p._xLeft + button_p._xRight) / 2, (button_p._yTop + button_p._yBottom) / 2);
    }

    static void waitComputer(Draggen dragg_p) {
        // The computer's move reaches the grid through the main looper, which await drains while
        // it polls, for at most 20 s.
        await("the computer still thinks", 20000, () -> !dragg_p.isComputerThinking());
    }

    /**
     * Waits for done_p, running what the background threads post to the main looper, for at most
     * millis_p of real time: Robolectric's SystemClock stands still here.
     */
    static void await(String what_p, long millis_p, BooleanSupplier done_p) {
        // The deadline is in nanoseconds: 20000 ms becomes 20,000,000,000 ns. This needs long
        // arithmetic, which the long millis_p gives.
        long end = System.nanoTime() + millis_p * 1000000;
        while (!done_p.getAsBoolean()) {
            // Fails with what_p as the message only once the deadline has passed and done_p is
            // still false.
            assertTrue(what_p, System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The 20 ms pause lets the worker threads progress between looper drains. An interrupt
            // is rethrown unchecked, so the test fails instead of spinning.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    @Test
    public void againstTheComputerToAFullBoard() throws Exception {
        ViewGridGame view = startGame("2", true);
        Draggen dragg = view._dragg;
        assertEquals(8, Draggen.NB_LINES);
        // _computer is indexed by player number minus one: seat 0 is red, the human, and seat 1 is
        // black, the computer.
        assertTrue(!dragg._computer[0] && dragg._computer[1]);

        // a red pawn closes a line on a black one: it turns red; the computer answers
        dragg._grid[0][0] = 1;
        // Grid values: -1 is a free cell, 0 a rock, 1 and up a player's pawn, and the player plus
        // Draggen.TOWER that player's tower.
        dragg._grid[0][1] = 2;
        tapCell(view, 0, 2);
        assertEquals(1, dragg._grid[0][1]);
        assertEquals(1, dragg._player);
        // Four cells are taken: the two set by hand, red's move and the computer's reply, which
        // leaves 60 of 64.
        assertEquals(64 - 4, dragg.getNbItemsFree(dragg._grid));
        // SoundTools keeps its player in the private static field mp, which is read by reflection
        // to see that a sound started with the move.
        Field sound = SoundTools.class.getDeclaredField("mp");
        sound.setAccessible(true);
        assertTrue(((MediaPlayer) sound.get(null)).isPlaying());

        // the tower button then a cell: a red tower that turns what it encloses
        int[] free = firstFree(dragg, 1);
        dragg._grid[free[0]][free[1]] = 2;
        // Once black fills the second free cell, the cell that was third becomes the second free
        // one, so the tower lands just after that black pawn in reading order.
        int[] next = firstFree(dragg, 1);
        tapButton(view, view._btnTower[0]);
        tapCell(view, next[0], next[1]);
        assertEquals(1 + Draggen.TOWER, dragg._grid[next[0]][next[1]]);
        // _towerLeft is indexed by player number, 1 for red, unlike _computer, which starts at 0.
        assertFalse(dragg._towerLeft[1]);

        // the rock button then a cell: a rock
        int[] cell = firstFree(dragg, 0);
        tapButton(view, view._btnRock[0]);
        tapCell(view, cell[0], cell[1]);
        // A rock is stored as 0, a value no player number takes.
        assertEquals(0, dragg._grid[cell[0]][cell[1]]);

        // undo restores the grid and the player
        int[][] before = copy(dragg._grid);
        cell = firstFree(dragg, 0);
        tapCell(view, cell[0], cell[1]);
        // One undo takes back both red's move and the computer's reply: the grid again equals the
        // snapshot taken before both, and red is to play.
        tapButton(view, view._btnUndo[0]);
        assertTrue(java.util.Arrays.deepEquals(before, dragg._grid));
        assertEquals(1, dragg._player);

        // the computer button plays the human's move, then the computer its own
        int freeBefore = dragg.getNbItemsFree(dragg._grid);
        tapButton(view, view._btnComputer[0]);
        // Two fewer free cells: one for the move the button plays for red, one for the computer's
        // reply.
        assertEquals(freeBefore - 2, dragg.getNbItemsFree(dragg._grid));
        assertEquals(1, dragg._player);

        // Each tap fills a cell for red and the computer answers with another, until the board is
        // full.
        while (dragg.getNbItemsFree(dragg._grid) > 0) {
            cell = firstFree(dragg, 0);
            tapCell(view, cell[0], cell[1]);
        }
        SharedPreferences stats = RuntimeEnvironment.getApplication().getSharedPreferences("DRAKEN_PREFS", 0);
        // The game's result may be stored after the last tap returns, so the test waits for it.
        // The totals and the level-0 (EASY) counters then each hold exactly one game.
        await("the game is not counted", 5000, () -> games(stats, "") != 0);
        assertEquals(1, games(stats, ""));
        assertEquals(1, games(stats, "computerLevel_0"));
        assertTrue(dragg.calculateWinners().length >= 1);

        // A tap on a finished board starts a new game with all 64 cells free.
        tapCell(view, 0, 0);
        assertEquals(64, dragg.getNbItemsFree(dragg._grid));
    }

    @Test
    public void aTieEndsOnADraw() {
        // Each board gets a checkerboard of colours 1 and 2, 32 cells each. With 2 players that is
        // a tie; with 3 players colour 3 has no cell, and 1 and 2 still tie.
        for (ViewGridGame view : new ViewGridGame[] {startGame("2", true), startGame("3", false)}) {
            // Waiting first keeps the computer's reply from writing over the board set up next.
            waitComputer(view._dragg);
            for (int i = 0; i < Draggen.NB_LINES; i++)
                for (int j = 0; j < Draggen.NB_COLS; j++)
                    view._dragg._grid[i][j] = (i + j) % 2 + 1;
            java.util.List<String> texts = new java.util.ArrayList<>();
            // This Canvas subclass records every string the view draws, so the end-of-game text
            // can be searched without reading pixels.
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(String text_p, float x_p, float y_p, android.graphics.Paint paint_p) {
                    texts.add(text_p);
                }
            });
            String draw = view.getContext().getString(R.string.draw);
            assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.contains(draw)));
            // Concatenating a null reference into a drawn string would show as "null", so no drawn
            // text may contain it.
            assertFalse(texts.toString(), texts.stream().anyMatch(text -> text.contains("null")));
        }
    }

    @Test
    public void faceToFaceForTwoThreeAndFourPlayers() {
        for (int n = 2; n <= 4; n++) {
            ViewGridGame view = startGame("" + n, false);
            // With the computer off, every count from 2 to 4 gets the face-to-face view, with one
            // undo button and one tower button per seat.
            assertTrue(view instanceof ViewGridGame_face2face3);
            assertEquals(n, view._btnUndo.length);
            for (int seat = 0; seat < n; seat++)
                assertNotNull(view._btnTower[seat]);
            // n + 1 moves wrap the turn back to the first player: for n = 3 the players run 1, 2,
            // 3, 1.
            for (int move = 0; move < n + 1; move++) {
                int player = view._dragg._player;
                assertEquals(move % n + 1, player);
                // with 3 players a rock lies somewhere on the board: play the free cells only
                int[] cell = firstFree(view._dragg, 0);
                tapCell(view, cell[0], cell[1]);
                assertEquals(player, view._dragg._grid[cell[0]][cell[1]]);
            }
        }
    }

    @Test
    public void displayOptionsReloadIntoTheRunningGame() {
        SharedPreferences display = RuntimeEnvironment.getApplication().getSharedPreferences("DRAKEN_PREFS", 0);
        display.edit().putInt("pawnLook", 3).putBoolean("sound", true).commit();
        ViewGridGame view = startGame("2", true);
        ActivityGame game = (ActivityGame) view.getContext();
        // Pawn pictures load in the background. The wait ends once the tower picture at index 4
        // exists.
        await("the pawn pictures did not load", 20000, () -> ViewGridGame._bmpTour[4] != null);
        assertEquals(ViewGridGame.LookPions._3D, ViewGridGame._lookPions);
        // Integer sizes: with _SIZE_CASE 73 the pawn is 73 * 7 / 10 = 51 px wide and the tower 73
        // * 75 / 100 = 54 px.
        assertEquals(view._SIZE_CASE * 7 / 10, ViewGridGame._bmpPion[1].getWidth());
        assertEquals(view._SIZE_CASE * 75 / 100, ViewGridGame._bmpTour[4].getWidth());

        assertTrue(shadowOf(game).clickMenuItem(R.id.action_display));
        // Robolectric only records the started activity, so the display screen is built by hand
        // from the recorded intent.
        Intent opened = shadowOf(game).getNextStartedActivityForResult().intent;
        ActivityMenuDisplay screen = Robolectric.buildActivity(ActivityMenuDisplay.class, opened).setup().get();
        screen.findViewById(R.id.btnLook1).performClick();
        screen.findViewById(R.id.checkBoxSound).performClick();
        // The clicks write straight to the preferences: look 1 and sound off.
        assertEquals(1, display.getInt("pawnLook", 3));
        assertFalse(display.getBoolean("sound", true));

        // RESULT_OK delivered to the game is what reloads the static look and the sound switch.
        // The final draw checks that the view still renders with the new look.
        shadowOf(game).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals(ViewGridGame.LookPions.DRAW_1, ViewGridGame._lookPions);
        assertFalse(SoundTools.soundEnabled);
        draw(view);
    }

    private static int games(SharedPreferences stats_p, String suffix_p) {
        // Games played = wins + draws + losses. The suffix "" gives the totals, and
        // "computerLevel_0" the counts for the easy level.
        return stats_p.getInt("stats_nb_wins" + suffix_p, 0) + stats_p.getInt("stats_nb_null" + suffix_p, 0)
                + stats_p.getInt("stats_nb_lost" + suffix_p, 0);
    }

    /** The first free cell in the board's reading order, skipping the first skip_p of them. */
    private static int[] firstFree(Draggen dragg_p, int skip_p) {
        // skip_p counts down only on free cells, and the post-decrement compares its old value, so
        // skip 1 returns the second free cell.
        for (int i = 0; i < Draggen.NB_LINES; i++)
            for (int j = 0; j < Draggen.NB_COLS; j++)
                if (dragg_p._grid[i][j] == -1 && skip_p-- == 0)
                    return new int[] {i, j};
        throw new AssertionError("no free cell");
    }

    static int[][] copy(int[][] grid_p) {
        // Rows are cloned one by one, because cloning the outer array alone would share the row
        // arrays with the grid.
        int[][] copy = new int[grid_p.length][];
        for (int i = 0; i < grid_p.length; i++)
            copy[i] = grid_p[i].clone();
        return copy;
    }
}
