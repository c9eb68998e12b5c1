/*
 * Runs a ranking server as a separate JVM process on PORT. The tests then end games, leave the
 * profile screen, open the statistics and the ranking page, and wait on the shared preferences for
 * the server's answers that the app writes back. startServer starts the process once and reuses it
 * while it is alive. withNoServerNothingIsStored kills it early, so the next test's startServer
 * launches a new one. fullRanking reads the server's whole ranking page to check what it stored.
 */
package com.prisanex.draggen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.webkit.WebView;

import com.prisanex.draggen.core.Draggen;
import com.prisanex.draggen.core.android.Internet;
import com.prisanex.draggen.free.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;

/**
 * The Elo and rank upload, the profile upload and the ranking page, against the ranking stand-in
 * (stubs/RankServer.java), started here on the loopback port that the build reserved and that
 * draggen.url names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankingTest {

    /**
     * Integer.getInteger reads a system property. If rank.port is unset, unboxing its null fails
     * the class's static initialisation.
     */
    private static final int PORT = Integer.getInteger("rank.port");
    private static Process _server;
    private final SharedPreferences _prefs = RuntimeEnvironment.getApplication().getSharedPreferences("DRAKEN_PREFS", 0);

    @Before
    public void startServer() throws Exception {
        // isAlive catches a server that an earlier test stopped.
        if (_server != null && _server.isAlive())
            return;
        // Launched with the running JDK's java in single-file source mode. inheritIO sends the
        // server's output to the test log.
        _server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/RankServer.java", "" + PORT).inheritIO().start();
        GameTest.await("the stand-in did not start", 30000, () -> {
            // A successful connect shows that the server is listening; the socket is closed at
            // once.
            try (Socket socket = new Socket("127.0.0.1", PORT)) {
                return true;
            } catch (java.io.IOException e) {
                return false;
            }
        });
    }

    @AfterClass
    public static void stopServer() throws Exception {
        _server.destroy();
        _server.waitFor();
    }

    private static String fullRanking() throws Exception {
        try (Scanner page = new Scanner(new URL(Internet.REQ_GET_FULL_CLASSEMENT).openStream(), "UTF-8")) {
            // With \A as the delimiter, next() returns the whole page as one token.
            return page.useDelimiter("\\A").next();
        }
    }

    /** Red, the human, fills the last cell of a board that it holds almost whole. */
    private void winAGameAgainstTheComputer() {
        ViewGridGame view = GameTest.startGame("2", true);
        Draggen dragg = view._dragg;
        // Row 0 is black and the rest red; with (7,7) freed, red holds 55 cells and one red move
        // fills the board and ends the game.
        for (int i = 0; i < Draggen.NB_LINES; i++)
            for (int j = 0; j < Draggen.NB_COLS; j++)
                dragg._grid[i][j] = i == 0 ? 2 : 1;
        dragg._grid[7][7] = -1;
        GameTest.tapCell(view, 7, 7);
    }

    @Test
    public void afterAFourthGameTheEloIsSetTheAppGetsAnIdAndItsRank() {
        // Three games counted beforehand make this win the fourth.
        _prefs.edit().putInt("stats_nb_wins", 2).putInt("stats_nb_lost", 1)
                .putInt("stats_nb_winscomputerLevel_0", 2).putInt("stats_nb_lostcomputerLevel_0", 1).commit();
        winAGameAgainstTheComputer();
        // The test waits until rank appears before it reads the Elo and the id.
        GameTest.await("no answer in time", 20000, () -> _prefs.contains("rank"));
        // 3 won and 1 lost at 900: p = 0.75
        assertEquals(900 + 149, _prefs.getInt("elo_points", 0));
        assertTrue(_prefs.getInt("id", 0) > 0);
        // The rank is stored as position/total, for example "5/20".
        assertTrue(_prefs.getString("rank", ""), _prefs.getString("rank", "").matches("\\d+/\\d+"));
    }

    @Test
    public void aKnownPlayerSendsItsNewEloAndStoresItsNewRank() throws Exception {
        // A stored id and Elo are sent as an update; the server's page must then list #41 with the
        // Elo after the win.
        _prefs.edit().putInt("id", 41).putInt("elo_points", 1000).putInt("stats_nb_wins", 9).commit();
        winAGameAgainstTheComputer();
        GameTest.await("no answer in time", 20000, () -> _prefs.contains("rank"));
        int elo = _prefs.getInt("elo_points", 0);
        assertTrue("" + elo, elo > 1000);
        assertTrue(fullRanking().contains("<td>#41</td><td>" + elo + "</td>"));
        assertEquals(41, _prefs.getInt("id", 0));
    }

    @Test
    public void leavingMyDataSendsTheProfileAndTheAnswerClearsTheFlag() throws Exception {
        _prefs.edit().putInt("id", 42).commit();
        ActivityController<ActivityMyData> controller = Robolectric.buildActivity(ActivityMyData.class).setup();
        EditTextPreference name = (EditTextPreference) controller.get().findPreference("name");
        // Setting the text through the preference stores the name. Pausing and stopping the screen
        // then flags the profile and starts its upload.
        name.setText("Zoé Martin");
        controller.pause().stop();
        assertTrue(_prefs.contains("needInternateUpdate"));
        // The flag turns false once the server's answer has been handled.
        GameTest.await("no answer in time", 20000, () -> !_prefs.getBoolean("needInternateUpdate", true));
        assertTrue(fullRanking().contains("Zoé Martin"));
    }

    @Test
    public void statisticsResendAFlaggedProfile() throws Exception {
        _prefs.edit().putInt("id", 43).putString("name", "Bo").putBoolean("needInternateUpdate", true).commit();
        // Opening the statistics alone is enough to resend a profile that is still flagged.
        Robolectric.buildActivity(ActivityStats.class).setup();
        GameTest.await("no answer in time", 20000, () -> !_prefs.getBoolean("needInternateUpdate", true));
        assertTrue(fullRanking().contains("<td>Bo</td>"));
    }

    @Test
    public void theRankingPageLoadsTheRankingForTheStoredId() {
        _prefs.edit().putInt("id", 44).commit();
        ActivityClassementInternet page = Robolectric.buildActivity(ActivityClassementInternet.class).setup().get();
        WebView browser = page.findViewById(R.id.webViewClassement);
        // The page URL carries the stored id after the configured base address.
        assertEquals("http://127.0.0.1:" + PORT + "/fr/draggen_req.php?req=getFullClassement&id=44",
                shadowOf(browser).getLastLoadedUrl());
        page.btnRateIt(null);
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent's data ends with the app's package id.
        assertTrue(store.getDataString().endsWith("id=com.prisanex.draggen.free"));
    }

    @Test
    public void withNoServerNothingIsStored() throws Exception {
        // With the server gone, the request fails. The task then logs a line starting "no answer"
        // under the tag "cyclyc", and the wait looks for that line.
        stopServer();
        _prefs.edit().putInt("elo_points", 1000).commit();
        // The upload is called directly, without playing a game, with an Elo already stored.
        Internet.majInternetDB(_prefs);
        GameTest.await("no answer in time", 20000, () -> ShadowLog.getLogsForTag("cyclyc").stream().anyMatch(log -> log.msg.startsWith("no answer")));
        assertEquals(0, _prefs.getInt("id", 0));
        assertFalse(_prefs.contains("rank"));
    }
}
