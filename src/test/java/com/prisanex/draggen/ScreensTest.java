/*
 * Drives the settings, main menu, statistics, promotion and colour-choice screens under
 * Robolectric, with the shared preferences as input and output. choose mimics a user's pick
 * through the preference's change listener. text reads a TextView, and clickButton clicks a plain
 * Button found by its visible text. Game activities are then built from the stored settings or the
 * started intents to check that the choices reach the game. GameTest.waitComputer is called where
 * the computer may still be thinking when the test ends.
 */
package com.prisanex.draggen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prisanex.draggen.core.VolatileData;
import com.prisanex.draggen.free.ActivityGame;
import com.prisanex.draggen.free.ActivitySettings;
import com.prisanex.draggen.free.MainActivity;
import com.prisanex.draggen.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Settings, statistics, promotion screens, seat colour. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Context _app = RuntimeEnvironment.getApplication();
    private final SharedPreferences _stats = _app.getSharedPreferences("DRAKEN_PREFS", 0);

    private static void choose(ListPreference pref_p, String value_p) {
        // setValue alone does not call the change listener, so it is called by hand. A false
        // answer leaves the stored value unchanged, as a refused pick would.
        if (pref_p.getOnPreferenceChangeListener().onPreferenceChange(pref_p, value_p))
            pref_p.setValue(value_p);
    }

    private static String text(Activity activity_p, int id_p) {
        return ((TextView) activity_p.findViewById(id_p)).getText().toString();
    }

    @Test
    public void settingsShowTheirValuesAndReachTheMenuAndTheGame() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        ListPreference players = (ListPreference) settings.findPreference("nb_players");
        ListPreference size = (ListPreference) settings.findPreference("sizeBoard");
        ListPreference level = (ListPreference) settings.findPreference("computer_level");
        // With no stored settings the titles show the defaults: 2 players, 10x10, MEDIUM, a random
        // colour.
        assertEquals("Players : 2", players.getTitle());
        assertEquals("Board : 10x10 ", size.getTitle());
        assertEquals("Computer level : MEDIUM", level.getTitle());
        assertEquals("Your colour: Random", settings.findPreference("my_color").getTitle());
        choose(players, "3");
        choose(size, "8x8 (mini)");
        choose(level, "EASY");
        assertEquals("Players : 3", players.getTitle());
        // The board title keeps only the size: "8x8 (mini)" shows as "8x8 ".
        assertEquals("Board : 8x8 ", size.getTitle());
        assertEquals("Computer level : EASY", level.getTitle());
        Preference ok = settings.findPreference("ok");
        // The ok preference's click handler finishes the settings screen.
        ok.getOnPreferenceClickListener().onPreferenceClick(ok);
        assertTrue(settings.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main menu sums up the stored settings in its button text.
        assertEquals("Settings\n(3P -  mini - computer easy)", ((Button) main.findViewById(R.id.btnSettings)).getText().toString());
        ViewGridGame view = Robolectric.buildActivity(ActivityGame.class).setup().get().findViewById(R.id.gridView);
        assertEquals(3, view._dragg._nbPlayers);
        assertEquals(8, com.prisanex.draggen.core.Draggen.NB_COLS);
        // EASY is stored as computer level 0.
        assertEquals(0, view._dragg._computerLevel);
        GameTest.waitComputer(view._dragg);
    }

    @Test
    public void theColourListFollowsThePlayerCount() {
        PreferenceManager.getDefaultSharedPreferences(_app).edit()
                .putString("nb_players", "4").putString("my_color", _app.getString(R.string.BLUE)).commit();
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        ListPreference players = (ListPreference) settings.findPreference("nb_players");
        ListPreference colour = (ListPreference) settings.findPreference("my_color");
        // The colour list always has one entry more than the player count: 5 for 4 players.
        assertEquals(5, colour.getEntries().length);
        choose(players, "3");
        // A colour the new count drops is replaced: Blue falls back to Green at 3 players, and
        // Green to Black at 2.
        assertEquals("Green", colour.getValue());
        assertEquals("Your colour: Green", colour.getTitle());
        assertEquals(4, colour.getEntries().length);
        choose(players, "2");
        assertEquals("Black", colour.getValue());
        assertEquals(3, colour.getEntries().length);

        choose(players, "4");
        choose(colour, "Blue");
        assertEquals("Your colour: Blue", colour.getTitle());
        choose(players, "2");
        assertEquals("Black", colour.getValue());
        choose(colour, "Red");
        choose(players, "3");
        // Red, which every count offers, is kept when the count changes.
        assertEquals("Red", colour.getValue());
    }

    @Test
    public void statisticsShowTotalsRateLevelsEloAndRank() {
        _stats.edit().putInt("stats_nb_wins", 7).putInt("stats_nb_null", 1).putInt("stats_nb_lost", 2)
                .putInt("stats_nb_winscomputerLevel_0", 3).putInt("stats_nb_lostcomputerLevel_0", 1)
                .putInt("stats_nb_nullcomputerLevel_2", 2).commit();
        ActivityStats stats = Robolectric.buildActivity(ActivityStats.class).setup().get();
        // 7 + 1 + 2 = 10 games, and a win rate of 7 / 10 = 70 %. Level 0's row shows 3 won, 0
        // drawn, 1 lost and 3 / 4 = 75 %. Level 1 has no games, so its rate is "-". Level 2 has 2
        // draws and a rate of 0. The games against the computer add up to 3 + 1 + 2 = 6.
        assertEquals("Games played: 10", text(stats, R.id.textGamesPlayed));
        assertEquals("Won: 7 - draw: 1 - lost: 2", text(stats, R.id.textGlobalStats));
        assertEquals("Win rate: 70 %", text(stats, R.id.textGamesWinPC));
        assertEquals("3", text(stats, R.id.text_stats_L2_Col2));
        assertEquals("0", text(stats, R.id.text_stats_L2_Col3));
        assertEquals("1", text(stats, R.id.text_stats_L2_Col4));
        assertEquals("75", text(stats, R.id.text_stats_L2_Col5));
        assertEquals("-", text(stats, R.id.text_stats_L3_Col5));
        assertEquals("2", text(stats, R.id.text_stats_L4_Col3));
        assertEquals("0", text(stats, R.id.text_stats_L4_Col5));
        assertEquals("Games played: 6", text(stats, R.id.textNbGamesvsCpu));
        // With no elo_points stored, the Elo shows "-" and the rank note explains that there is no
        // Elo yet.
        assertEquals("Elo points: - (*)", text(stats, R.id.textELOPoints));
        assertEquals("Rank: -/- (**)", text(stats, R.id.textClassement));
        assertEquals(_app.getString(R.string.strStats_Classement_noELO), text(stats, R.id.textClassementInfo));
        clickButton(stats, "Online ranking");
        // The online ranking button opens ActivityClassementInternet.
        assertEquals(ActivityClassementInternet.class.getName(),
                shadowOf(stats).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRankNoteFitsWhatIsMissing() {
        // An Elo without a rank: the Elo note is hidden, the rank's mark becomes (*), and its note
        // speaks of the missing internet answer.
        _stats.edit().putInt("elo_points", 1100).commit();
        ActivityStats stats = Robolectric.buildActivity(ActivityStats.class).setup().get();
        assertEquals("Elo points: 1100", text(stats, R.id.textELOPoints));
        assertEquals(View.GONE, stats.findViewById(R.id.textEloPoints_info).getVisibility());
        assertEquals("Rank: -/- (*)", text(stats, R.id.textClassement));
        assertEquals(_app.getString(R.string.strStats_Classement_noInternet), text(stats, R.id.textClassementInfo));

        _stats.edit().putString("rank", "5/20").commit();
        // A new screen is built because the preferences were changed after the first one was set
        // up. With rank stored, it is shown as is and its note is hidden.
        stats = Robolectric.buildActivity(ActivityStats.class).setup().get();
        assertEquals("Rank: 5/20", text(stats, R.id.textClassement));
        assertEquals(View.GONE, stats.findViewById(R.id.textClassementInfo).getVisibility());
    }

    @Test
    public void promotionScreensSaveTheirBoxAndOpenTheStore() {
        ActivityPub_RateIt rate = Robolectric.buildActivity(ActivityPub_RateIt.class).setup().get();
        clickButton(rate, "Rate it");
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.prisanex.draggen.free", store.getDataString());
        ((CheckBox) rate.findViewById(R.id.pubNoRateIt)).setChecked(true);
        // Closing with the box checked stores pub_rateIt as false.
        clickButton(rate, "Close");
        assertTrue(rate.isFinishing());
        assertFalse(_stats.getBoolean("pub_rateIt", true));

        ActivityPub_OtherGames other = Robolectric.buildActivity(ActivityPub_OtherGames.class).setup().get();
        clickButton(other, "Download");
        assertEquals("market://details?id=com.prisanex.forbidden", shadowOf(other).getNextStartedActivity().getDataString());
        clickButton(other, "Close");
        assertTrue(other.isFinishing());
        // Closing without touching this screen's box leaves pub_otherGames true.
        assertTrue(_stats.getBoolean("pub_otherGames", true));

        // with no store app, the buttons leave the screens as they are
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        clickButton(Robolectric.buildActivity(ActivityPub_RateIt.class).setup().get(), "Rate it");
        clickButton(Robolectric.buildActivity(ActivityPub_OtherGames.class).setup().get(), "Download");
    }

    @Test
    public void aGameOpensAPromotionScreenOnlyWhileItsFlagHolds() {
        boolean[] seen = new boolean[2];
        // The screen offered varies from game to game, so up to 200 face-to-face games are created
        // until both have shown up. Each game checks only the first activity it started.
        for (int i = 0; i < 200 && !(seen[0] && seen[1]); i++) {
            Intent next = shadowOf(startFaceToFace()).getNextStartedActivity();
            if (next != null)
                seen[next.getComponent().getClassName().endsWith("RateIt") ? 0 : 1] = true;
        }
        assertTrue(Arrays.toString(seen), seen[0] && seen[1]);

        _stats.edit().putBoolean("pub_rateIt", false).putBoolean("pub_otherGames", false).commit();
        // With both flags false, 40 games in a row start no activity.
        for (int i = 0; i < 40; i++)
            assertNull(shadowOf(startFaceToFace()).getNextStartedActivity());
    }

    private Activity startFaceToFace() {
        PreferenceManager.getDefaultSharedPreferences(_app).edit().putBoolean("computer_on", false).commit();
        // create() is enough: the promotion screen is already started when onCreate returns.
        return Robolectric.buildActivity(ActivityGame.class).create().get();
    }

    @Test
    public void theSeatColourStartsTheGameOnThatSeat() {
        PreferenceManager.getDefaultSharedPreferences(_app).edit().putString("nb_players", "3").commit();
        ActivitySoloChooseColor choose = Robolectric.buildActivity(ActivitySoloChooseColor.class).setup().get();
        // With 3 players, only the first three colour buttons are enabled.
        assertTrue(choose.findViewById(R.id.btnClr3).isEnabled());
        assertFalse(choose.findViewById(R.id.btnClr4).isEnabled());
        choose.findViewById(R.id.btnClr3).performClick();
        Intent start = shadowOf(choose).getNextStartedActivity();
        ViewGridGame view = Robolectric.buildActivity(ActivityGame.class, start).setup().get().findViewById(R.id.gridView);
        // Picking colour 3 gives every other seat to the computer. _computer is indexed by player
        // minus one and has four entries even with three players.
        assertTrue(Arrays.equals(new boolean[] {true, true, false, true}, view._dragg._computer));
        GameTest.waitComputer(view._dragg);

        clickButton(choose, "Random");
        Robolectric.buildActivity(ActivityGame.class, shadowOf(choose).getNextStartedActivity()).create();
        // Random leaves VolatileData._playerSolo at RANDOM_PLAYER once the game is created from
        // that intent.
        assertEquals(VolatileData.RANDOM_PLAYER, VolatileData._playerSolo);

        PreferenceManager.getDefaultSharedPreferences(_app).edit().putString("nb_players", "2").commit();
        choose = Robolectric.buildActivity(ActivitySoloChooseColor.class).setup().get();
        assertFalse(choose.findViewById(R.id.btnClr3).isEnabled());
    }

    private static void clickButton(Activity activity_p, String text_p) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity_p.getWindow().getDecorView().findViewsWithText(found, text_p, View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT matches text contained in the view's text, ignoring case. CheckBox
        // is a Button subclass, so it is skipped, and the first plain Button found is clicked.
        for (View view : found)
            if (view instanceof Button && !(view instanceof CheckBox)) {
                view.performClick();
                return;
            }
        throw new AssertionError("no button " + text_p);
    }
}
