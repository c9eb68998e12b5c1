/*
 * Drives the main menu under Robolectric. It seeds the default preferences, builds MainActivity
 * and checks the summary on the settings button. It then clicks each of the six buttons and four
 * options-menu items in turn. For every intent that starts, opensWithItsViews checks the target
 * class, builds that screen from the intent and looks for a view that belongs to it. The two
 * screen arrays must stay in the same order as the buttons in the layout and the menu ids.
 */
package com.prisanex.draggen.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prisanex.draggen.ActivityMenuAbout;
import com.prisanex.draggen.ActivityMenuDisplay;
import com.prisanex.draggen.ActivityMyData;
import com.prisanex.draggen.ActivityRules;
import com.prisanex.draggen.ActivityStats;
import com.prisanex.draggen.ViewGridGame_face2face3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main menu, its summary, its six buttons and its options menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void menuSummarisesSettingsAndOpensEveryScreen() {
        // These are committed before the activity is built, because the summary on the button is
        // read from them during setup. The expected text is 3P from nb_players, "mini" from the
        // size, and "face to face" with the computer off.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("nb_players", "3").putString("sizeBoard", "8x8 (mini)")
                .putBoolean("computer_on", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button settings = main.findViewById(R.id.btnSettings);
        assertEquals("Settings\n(3P -  mini - face to face)", settings.getText().toString());

        // The first six children of the settings button's parent are taken as the six buttons, in
        // layout order. Any other view in those places would fail the Button cast or pair a button
        // with the wrong screen.
        Button[] buttons = new Button[6];
        android.view.ViewGroup column = (android.view.ViewGroup) settings.getParent();
        for (int i = 0; i < 6; i++)
            buttons[i] = (Button) column.getChildAt(i);
        Class<?>[] screens = {ActivityGame.class, ActivitySettings.class, ActivityStats.class,
                ActivityMyData.class, ActivityRules.class, ActivityMenuDisplay.class};
        for (int i = 0; i < 6; i++) {
            // Each click must start exactly one activity. getNextStartedActivity takes the oldest
            // pending intent, so a click that started none or two would shift every later check.
            buttons[i].performClick();
            opensWithItsViews(shadowOf(main).getNextStartedActivity(), screens[i]);
        }

        int[] items = {R.id.action_regles, R.id.action_display, R.id.action_stats, R.id.action_info};
        Class<?>[] itemScreens = {ActivityRules.class, ActivityMenuDisplay.class, ActivityStats.class,
                ActivityMenuAbout.class};
        for (int i = 0; i < items.length; i++) {
            // clickMenuItem gives true only when the activity handled the item.
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            opensWithItsViews(shadowOf(main).getNextStartedActivity(), itemScreens[i]);
        }
    }

    /**
     * The component class name must equal the expected screen before that screen is built with the
     * same intent. Building it proves the screen starts with whatever extras the menu put in the
     * intent.
     */
    private static void opensWithItsViews(Intent intent_p, Class<?> screen_p) {
        assertEquals(screen_p.getName(), intent_p.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(screen_p.asSubclass(Activity.class), intent_p).setup().get();
        if (screen instanceof PreferenceActivity) {
            PreferenceActivity prefs = (PreferenceActivity) screen;
            // ActivitySettings must have a preference keyed "ok". Any other PreferenceActivity
            // must have one keyed "btnOK".
            assertNotNull(prefs.findPreference(screen instanceof ActivitySettings ? "ok" : "btnOK"));
        } else if (screen instanceof ActivityGame) {
            assertTrue(screen.findViewById(R.id.gridView) instanceof ViewGridGame_face2face3);
        } else if (screen instanceof ActivityRules || screen instanceof ActivityMenuAbout) {
            // The text is read as the first child of the content view's first child. This relies
            // on that nesting, and the shown text is the assertion message, so a failure prints
            // it.
            View text = ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            String shown = ((TextView) ((android.view.ViewGroup) text).getChildAt(0)).getText().toString();
            assertTrue(shown, shown.contains(screen instanceof ActivityRules ? "board is full" : "Version"));
        } else {
            // Any remaining screen is told apart by one view: textGamesPlayed for ActivityStats,
            // and checkBoxSound for the others.
            assertNotNull(screen.findViewById(screen instanceof ActivityStats ? R.id.textGamesPlayed : R.id.checkBoxSound));
        }
    }
}
