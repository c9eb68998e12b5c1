/*
 * Shows the game preference screen from a resource and keeps each entry's title showing its
 * current value, both when the screen opens and whenever the user changes it. Changing the player
 * count rewrites the colors offered to the human and replaces a stored color that the new count no
 * longer offers. Turning the computer off disables the level choice. Each change listener returns
 * true so the new value is stored. The ok entry closes the screen, and the options menu opens the
 * same secondary screens as the game.
 */
package com.prisanex.draggen.free;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.prisanex.draggen.ActivityMenuAbout;
import com.prisanex.draggen.ActivityMenuDisplay;
import com.prisanex.draggen.ActivityRules;
import com.prisanex.draggen.ActivityStats;

public class ActivitySettings extends PreferenceActivity {

    /**
     * Request codes for the menu screens; onActivityResult only passes results to the superclass,
     * so none of them triggers further work here.
     */
    public final static int RESULT_SETTING = 1;
    public final static int RESULT_RULES   = 2;
    public final static int RESULT_STATS   = 3;
    public final static int RESULT_INFO    = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.activity_settings);

        // 2, 3 ou 4 joueurs ?
        final ListPreference prefNbPlayers = (ListPreference)findPreference("nb_players");
        // At startup the stored count drives both the title and the color choices, so the color
        // list matches the saved player count before the user touches anything.
        updateNbPlayers(prefNbPlayers, prefNbPlayers.getValue());

        if (prefNbPlayers != null) {
            // The new value arrives as o because the preference still holds the old one until the
            // listener returns true; the title update therefore uses o, not getValue().
            prefNbPlayers.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    String nbPlayers = o.toString();
                    updateNbPlayers(prefNbPlayers, nbPlayers);
                    return true;
                }
            });
        }

        // Taille de la grille
        final ListPreference prefSizeBoard = (ListPreference)findPreference("sizeBoard");
        updateSizeBoard(prefSizeBoard, prefSizeBoard.getValue());

        if (prefSizeBoard != null) {
            prefSizeBoard.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    String sizeB = o.toString();
                    updateSizeBoard(prefSizeBoard, sizeB);
                    return true;
                }
            });
        }

        // Niveau de l'ordinateur
        final ListPreference prefComputerLevel = (ListPreference)findPreference("computer_level");
        // The title is the level label, " : " and the stored level value as it is, with no lookup
        // of a display name.
        prefComputerLevel.setTitle(getString(R.string.strS_ComputerLevel) + " : " + prefComputerLevel.getValue());

        if (prefComputerLevel != null) {
            prefComputerLevel.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    prefComputerLevel.setTitle(getString(R.string.strS_ComputerLevel) + " : " + o.toString());
                    return true;
                }
            });
        }

        // Ordinateur on/off
        final CheckBoxPreference prefComputerOn = (CheckBoxPreference)findPreference("computer_on");
        // The level choice is enabled only while the computer checkbox is checked, here at startup
        // and again in the listener below.
        prefComputerLevel.setEnabled(prefComputerOn.isChecked());
        if (prefComputerOn.isChecked())
            prefComputerOn.setTitle(getString(R.string.strS_Computer_on));
        else
            prefComputerOn.setTitle(getString(R.string.strS_Computer_off));

        if (prefComputerOn != null) {
            prefComputerOn.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    // A checkbox preference passes its new state as a Boolean, hence the casts of
                    // o.
                    prefComputerLevel.setEnabled((Boolean)o);
                    if ((Boolean)o)
                        prefComputerOn.setTitle(getString(R.string.strS_Computer_on));
                    else
                        prefComputerOn.setTitle(getString(R.string.strS_Computer_off));
                    return true;
                }
            });
        }

        // Couleur
        final ListPreference prefHumanColor = (ListPreference)findPreference("my_color");
        // This runs after updateNbPlayers, which may already have replaced the stored color; the
        // title is rebuilt from whatever value the color now holds.
        updateHumanColor(prefHumanColor, prefHumanColor.getValue());

        if (prefHumanColor != null) {
            prefHumanColor.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    String color = o.toString();
                    updateHumanColor(prefHumanColor, color);
                    return true;
                }
            });
        }

        // Bouton de fermeture du paramétrage
        Preference okPref = (Preference)findPreference("ok");
        if (okPref != null) {
            okPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Closing needs no extra save, because each change was stored when its
                    // listener returned true.
                    finish();
                    return false;
                }
            });
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_SETTING:
                break;
        }
    }

    // ┌───────────────────────────────┐
    // │  Ouvre l'écran choisi         │
    // │  dans le menu                 │
    // └───────────────────────────────┘
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_regles:
                Intent intent = new Intent(this, ActivityRules.class);
                startActivityForResult(intent, RESULT_RULES);
                break;
            case R.id.action_display:
                Intent intent5 = new Intent(this, ActivityMenuDisplay.class);
                startActivityForResult(intent5, RESULT_SETTING);
                break;
            case R.id.action_stats:
                Intent intent6 = new Intent(this, ActivityStats.class);
                startActivityForResult(intent6, RESULT_STATS);
                break;
            case R.id.action_info:
                Intent intent7 = new Intent(this, ActivityMenuAbout.class);
                startActivityForResult(intent7, RESULT_INFO);
                break;
        }
        // Returns true for any item id, matched or not.
        return true;
    }

    /**
     * The label and the color are joined with no separator, unlike the other titles, which insert
     * " : ".
     */
    private void updateHumanColor(ListPreference prefHumanColor, String color) {
        prefHumanColor.setTitle(getString(R.string.strS_Your_color) + color);
    }

    /**
     * Entries and entry values come from the same array, so the stored color is the shown label,
     * which is what ActivityGame compares against the color strings. my_color must already hold a
     * value, since getValue() is dereferenced below. For example, switching to 2 players with blue
     * stored turns the color into black.
     */
    private void updateNbPlayers(ListPreference prefNbPlayers, String nbPlayers) {
        prefNbPlayers.setTitle(getString(R.string.strS_NbPlayers) + " : " + nbPlayers);
        ListPreference prefHumanColor;
        prefHumanColor = (ListPreference)findPreference("my_color");

        // "4" offers four colors, and "3" offers three with blue remapped to green. Any other
        // value, "2" included, offers two colors with green or blue remapped to black.
        if (nbPlayers.equals("4")) {
            // 4 joueurs
            prefHumanColor.setSummary(R.string.strS_Your_color_4colors_sum);
            prefHumanColor.setEntries(R.array.myColor_4);
            prefHumanColor.setEntryValues(R.array.myColor_4);
        } else if (nbPlayers.equals("3")) {
            // 3 joueurs
            prefHumanColor.setSummary(R.string.strS_Your_color_3colors_sum);
            prefHumanColor.setEntries(R.array.myColor_3);
            prefHumanColor.setEntryValues(R.array.myColor_3);

            // Si c'était le bleu, couleur inconnue
            // maintenant
            if ((prefHumanColor.getValue()).equals(getString(R.string.BLUE))) {    // déjà du bleu ?
                // remplace par le vert
                prefHumanColor.setValue(getString(R.string.GREEN));
                prefHumanColor.setTitle(getString(R.string.strS_Your_color) + getString(R.string.GREEN));
            }
        } else {
            // 2 joueurs
            prefHumanColor.setSummary(R.string.strS_Your_color_2colors_sum);
            prefHumanColor.setEntries(R.array.myColor_2);
            prefHumanColor.setEntryValues(R.array.myColor_2);

            if ( (prefHumanColor.getValue()).equals(getString(R.string.BLUE)) ||   // déjà du bleu ?
                 (prefHumanColor.getValue()).equals(getString(R.string.GREEN))) {  // déjà du vert ?
                // remplace par le noir parce que le vert n'existe pas
                // ou se rabat sur le noir si c'était du bleu
                prefHumanColor.setValue(getString(R.string.BLACK));
                prefHumanColor.setTitle(getString(R.string.strS_Your_color) + getString(R.string.BLACK));
            }
        }
    }

    private void updateSizeBoard(ListPreference prefSizeBoard, String sizeBoard) {
        // Keeps the text before the first "("; for example, "12x12 (large)" becomes "12x12 " with
        // its trailing space. A value without "(" makes indexOf return -1 and substring throw
        // StringIndexOutOfBoundsException.
        String sizeBoardNew = sizeBoard.substring(0, sizeBoard.indexOf("("));
        prefSizeBoard.setTitle(getString(R.string.strS_SizeBoard) + " : " + sizeBoardNew);
    }

}
