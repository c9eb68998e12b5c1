/*
 * Home screen: it picks a small or medium layout from the screen width, and on each resume it
 * rewrites the settings button to summarize the stored preferences. Its button handlers start the
 * game, settings, stats, data, rules and display screens. Play starts ActivityGame with a
 * face-to-face action when the computer is off.
 */
package com.prisanex.draggen.free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.prisanex.draggen.ActivityMenuAbout;
import com.prisanex.draggen.ActivityMenuDisplay;
import com.prisanex.draggen.ActivityMyData;
import com.prisanex.draggen.ActivityRules;
import com.prisanex.draggen.ActivityStats;
import com.prisanex.draggen.ViewGridGame;

public class MainActivity extends Activity implements View.OnClickListener {

    public final static int RESULT_SETTING = 1;
    public final static int RESULT_RULES = 2;
    public final static int RESULT_STATS   = 3;
    public final static int RESULT_INFO    = 4;
    /**
     * Default shared preferences, read in onResume and btnPlay; onCreate sets it, and Android runs
     * onCreate before the first onResume.
     */
    public SharedPreferences _settings;


    // ┌───────────────────────────────┐
    // │  Adapte le design             │
    // || selon la résolution          │
    // └───────────────────────────────┘
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int widthLcd = getResources().getDisplayMetrics().widthPixels;
        // widthPixels counts physical pixels, not density-independent units; for example, 360
        // selects activity_main_s and 480 selects activity_main_m.
        if (widthLcd < 400)
            setContentView(R.layout.activity_main_s);
        else
            setContentView(R.layout.activity_main_m);

        _settings = PreferenceManager.getDefaultSharedPreferences(this);
    }


    // ┌───────────────────────────────┐
    // │  Affiche le texte des         │
    // || préférences dans le bouton   │
    // └───────────────────────────────┘
    @Override
    protected void onResume() {
        // Rebuilt on every resume, so returning from ActivitySettings shows the new values without
        // any result handling.
        super.onResume();

        // The settings button's text becomes "label\n(N<letter> - [ mini - ]cpu part)".
        Button btnSettings = (Button) findViewById(R.id.btnSettings);
        String strSummary = getString(R.string.strM_settings) + "\n";

        // Nb de joueurs, taille de la grille et cpu on
        String nbPlayers = _settings.getString("nb_players", "2");
        strSummary += "(" + nbPlayers + getString(R.string.strM_LetterPlayer) + " - ";
        // A missing sizeBoard reads as "", which never starts with "8x8", so no mini tag is added.
        // For example, 3 players, an 8x8 board and the computer off give "(3" + letter + " -  mini
        // - " + off text + ")", with a double space after the first dash.
        if (_settings.getString("sizeBoard", "").startsWith("8x8")) {
            strSummary += " mini - ";
        }

        Boolean cpuOn = _settings.getBoolean("computer_on", true);
        if (cpuOn) {
            // The level is lowercased; when none is stored, the medium level label from resources
            // is used.
            String level = _settings.getString("computer_level", getString(R.string.strS_levelMedium)).toLowerCase();
            strSummary += getString(R.string.strM_Cpu_on) + level;
        } else
            strSummary += getString(R.string.strM_Cpu_off);

        strSummary += ")";
        btnSettings.setText(strSummary);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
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

        return true;
    }


    // ┌───────────────────────────────┐
    // │  Bouton du menu principal     │
    // └───────────────────────────────┘
    public void btnPlay(View v)
    {
        // ActivityGame picks its mode from computer_on itself. This action does not start with
        // soloPlayer_, so it leaves the game's seat override untouched.
        Intent myIntent = new Intent(this, ActivityGame.class);
        // face to face ou à un contre l'IA
        if (!_settings.getBoolean("computer_on", true))
            myIntent.setAction("display_face2face");
        myIntent.putExtra("display", "normal");
        startActivity(myIntent);
    }

    /**
     * These buttons use startActivity, so nothing they open reports back to onActivityResult; only
     * menu items launch screens with request codes.
     */
    public void btnSettings(View v)
    {
        Intent myIntent = new Intent(this, ActivitySettings.class);
        startActivity(myIntent);
    }

    public void btnStats(View v)
    {
        Intent myIntent = new Intent(this, ActivityStats.class);
        startActivity(myIntent);
    }

    public void btnMyData(View v)
    {
        Intent myIntent = new Intent(this, ActivityMyData.class);
        startActivity(myIntent);
    }

    public void btnRules(View v)
    {
        Intent myIntent = new Intent(this, ActivityRules.class);
        startActivity(myIntent);
    }

    public void btnDisplay(View v)
    {
        Intent myIntent = new Intent(this, ActivityMenuDisplay.class);
        startActivity(myIntent);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only ActivityMenuDisplay opened from the menu returns here with RESULT_SETTING, and
            // the grid reload runs only when the current layout holds a gridView view.
            case RESULT_SETTING:
                // recharge les préférences
                ViewGridGame vgg = (ViewGridGame) this.findViewById(R.id.gridView);
                if (vgg != null) {
                    vgg.loadSettingsPreferenceMenu();
                    vgg.reinitConsts();
                }
                break;
            default:
                break;
        }
    }


}
