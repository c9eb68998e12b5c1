/*
 * Runs one game session. On creation it may open a promotion screen, then reads shared preferences
 * to choose between a face-to-face layout and a layout against the computer. The human seat is
 * stored in VolatileData._playerSolo before the layout is inflated. The grid view in the layout
 * holds the game object that the undo and computer buttons drive. Menu screens are opened with
 * request codes, and only a return from the display screen is acted on, by making the grid reload
 * its display settings.
 */
package com.prisanex.draggen.free;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.prisanex.draggen.ActivityMenuAbout;
import com.prisanex.draggen.ActivityMenuDisplay;
import com.prisanex.draggen.ActivityPub_OtherGames;
import com.prisanex.draggen.ActivityPub_RateIt;
import com.prisanex.draggen.ActivityRules;
import com.prisanex.draggen.ActivityStats;
import com.prisanex.draggen.Consts;
import com.prisanex.draggen.ViewGridGame;
import com.prisanex.draggen.core.SoundTools;
import com.prisanex.draggen.core.VolatileData;

import java.util.Random;

public class ActivityGame extends AppCompatActivity implements View.OnClickListener {

    /**
     * Reassigned on every onCreate, so it refers to the most recently created game activity, not
     * necessarily one still on screen.
     */
    public static Context context;

    /**
     * Request codes passed to startActivityForResult; onActivityResult reacts to RESULT_SETTINGS
     * only, and the others fall through to its default branch.
     */
    public final static int RESULT_SETTINGS = 1;
    public final static int RESULT_RULES = 2;
    public final static int RESULT_STATS  = 3;
    public final static int RESULT_INFO   = 4;

    public SharedPreferences     _settings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        SoundTools.init();
        _settings = PreferenceManager.getDefaultSharedPreferences(this);

        // ┌───────────────────────────────────────┐
        // │ 1 fois sur 10,                        │
        // │ affichage d'une pub                   │
        // └───────────────────────────────────────┘
        int som = new Random().nextInt(10);
        // nextInt(10) yields 0 to 9, so each of the two promotion screens has its own one-in-ten
        // chance, and the eight other values open nothing. A promotion is skipped when its flag in
        // the Consts.PREFS_NAME file is false, and a missing flag counts as true. Both promotions
        // use RESULT_INFO, which onActivityResult ignores.
        if (som == 0) {
            SharedPreferences prefs = getSharedPreferences(Consts.PREFS_NAME, Context.MODE_PRIVATE);
            final boolean pub_otherGames = prefs.getBoolean(Consts.PUB_OTHER_GAMES, true);
            if (pub_otherGames) {
                Intent intent = new Intent(this, ActivityPub_OtherGames.class);
                startActivityForResult(intent, RESULT_INFO);
            }
        }
        if (som == 1) {
            SharedPreferences prefs = getSharedPreferences(Consts.PREFS_NAME, Context.MODE_PRIVATE);
            final boolean pub_rateIt = prefs.getBoolean(Consts.PUB_RATE_IT, true);
            if (pub_rateIt) {
                Intent intent = new Intent(this, ActivityPub_RateIt.class);
                startActivityForResult(intent, RESULT_INFO);
            }
        }

        // ┌───────────────────────────────────────┐
        // │ si l'autre joue                       │
        // │ -> jeu en mode "face à face"          │
        // └───────────────────────────────────────┘
        if (_settings.getBoolean("computer_on", true) == false) {   // true c'est le défaut
            // Seat 0 marks the face-to-face game; the soloPlayer_ seat override below is only read
            // in the other branch.
            VolatileData._playerSolo = 0;
            // The title feature must be requested before setContentView, since Android refuses
            // window feature requests once content has been set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_game_face2face3);
        } else {
            // ┌───────────────────────────────────────┐
            // │ le joueur joue                        │
            // │ -> couleur aléatoire ? ou choisie ?   │
            // └───────────────────────────────────────┘
            String strMyColor = _settings.getString("my_color", "RANDOM");
            // The stored color is matched against the color string resources, so it must have been
            // saved as one of those labels. Red, black, green and blue map to seats 1 to 4, and an
            // unmatched value falls back to RANDOM_PLAYER like the random choice.
            if (strMyColor.equals(getString(R.string.RANDOM)))
                VolatileData._playerSolo = VolatileData.RANDOM_PLAYER;
            else if (strMyColor.equals(getString(R.string.RED)))
                VolatileData._playerSolo = 1;
            else if (strMyColor.equals(getString(R.string.BLACK)))
                VolatileData._playerSolo = 2;
            else if (strMyColor.equals(getString(R.string.GREEN)))
                VolatileData._playerSolo = 3;
            else if (strMyColor.equals(getString(R.string.BLUE)))
                VolatileData._playerSolo = 4;
            else
                VolatileData._playerSolo = VolatileData.RANDOM_PLAYER;

            // The seat chosen in ActivitySoloChooseColor (soloPlayer_1 to _4, or _R) wins over
            // my_color.
            String seat = getIntent().getAction();
            // The text after the prefix is parsed as the seat number; for example, "soloPlayer_3"
            // gives substring "3" and seat 3. An action ending in R selects RANDOM_PLAYER, and any
            // other suffix that is not a decimal integer makes parseInt throw
            // NumberFormatException.
            if (seat != null && seat.startsWith("soloPlayer_"))
                VolatileData._playerSolo = seat.endsWith("R") ? VolatileData.RANDOM_PLAYER
                        : Integer.parseInt(seat.substring("soloPlayer_".length()));

            setContentView(R.layout.activity_game);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        // Every call returns true, including for item ids not matched here, so the menu event is
        // always treated as consumed.
        switch (item.getItemId()){
            case R.id.action_regles:
                Intent intent = new Intent(this, ActivityRules.class);
                startActivityForResult(intent, RESULT_RULES);
                break;
            case R.id.action_display:
                Intent intent2 = new Intent(this, ActivityMenuDisplay.class);
                startActivityForResult(intent2, RESULT_SETTINGS);
                break;
            case R.id.action_stats:
                Intent intent3 = new Intent(this, ActivityStats.class);
                startActivityForResult(intent3, RESULT_STATS);
                break;
            case R.id.action_info:
                Intent intent4 = new Intent(this, ActivityMenuAbout.class);
                startActivityForResult(intent4, RESULT_INFO);
                break;
        }

        return true;
    }

    public void btnUndo(View v)
    {
        ViewGridGame vgg = (ViewGridGame) this.findViewById(R.id.gridView);
            vgg._dragg.undo();
    }


    //BOUTON PASSE
    public void btnPass(View v)
    {
    }

    //BOUTON ORDI
    public void btnComputer(View v) {
        ViewGridGame vgg = (ViewGridGame) this.findViewById(R.id.gridView);
            vgg._dragg.computerPlays();
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from ActivityMenuDisplay arrives with RESULT_SETTINGS whatever its resultCode.
        // The grid first reloads the display preferences and then recomputes its constants from
        // them.
        switch (requestCode) {
            case RESULT_SETTINGS:
                // recharge les préférences
                ViewGridGame vgg = (ViewGridGame) this.findViewById(R.id.gridView);
                // The lookup yields null when the current layout has no gridView view, and then
                // nothing is reloaded.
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
