/*
 * Lets the player choose one of three pawn looks and toggle sound, both kept in the app's private
 * preferences. onCreate copies the saved values into the radio buttons and the checkbox. Each
 * click handler writes its choice back at once with a synchronous commit.
 */
package com.prisanex.draggen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.prisanex.draggen.free.R;

public class ActivityMenuDisplay extends Activity {

	private SharedPreferences _settings;
	/**
	 * Holds the stored sound flag. btnSound flips this copy and does not read the checkbox, so it
	 * depends on onCreate having loaded the saved value first.
	 */
	private boolean _sound = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_display);
		
		
        _settings = this.getSharedPreferences(
        		Consts.PREFS_NAME, Context.MODE_PRIVATE);
        // Any stored value other than 1 or 2 selects the third look. That includes the default 3
        // used when nothing is saved.
        int pawnLook = _settings.getInt(Consts.SETTINGS_PAWN_LOOK, 3);
		RadioButton rb1 = (RadioButton)findViewById(R.id.btnLook1);
		RadioButton rb2 = (RadioButton)findViewById(R.id.btnLook2);
		RadioButton rb3 = (RadioButton)findViewById(R.id.btnLook3);
        if (pawnLook == 1) {
			rb1.setChecked(true);
			rb2.setChecked(false);
			rb3.setChecked(false);        	
        }
        else if (pawnLook == 2) {
			rb1.setChecked(false);
			rb2.setChecked(true);
			rb3.setChecked(false);        	
        }
        else {
			rb1.setChecked(false);
			rb2.setChecked(false);
			rb3.setChecked(true);
        }
        
        //sound
        _sound = _settings.getBoolean(Consts.SOUND, true);
        CheckBox chkb = (CheckBox)findViewById(R.id.checkBoxSound);
        chkb.setChecked(_sound);
        
	}

    public void btnLook1(View view) {
        SharedPreferences.Editor editor = _settings.edit();
        editor.putInt(Consts.SETTINGS_PAWN_LOOK, 1);
		editor.commit();
    }
    
    public void btnLook2(View view) {
        SharedPreferences.Editor editor = _settings.edit();
        editor.putInt(Consts.SETTINGS_PAWN_LOOK, 2);
		editor.commit();
    }
    
    public void btnLook3(View view) {
        SharedPreferences.Editor editor = _settings.edit();
        editor.putInt(Consts.SETTINGS_PAWN_LOOK, 3);
		editor.commit();
    }

    public void btnSound(View view) {
    	// The flag is toggled in memory and then saved, so true becomes false and false is
    	// written. The checkbox's own checked state is never consulted.
    	_sound = !_sound;
        SharedPreferences.Editor editor = _settings.edit();
        editor.putBoolean(Consts.SOUND, _sound);
		editor.commit();
    }

	
}
