/*
 * A preference screen where the player edits name, birth year, gender and country. Each entry's
 * title is refreshed to show its value, once when the screen opens and again from a change
 * listener. Every refresh marks the data as needing an upload. When the screen stops with that
 * mark set, a flag is committed to the app's preferences and Internet.updateInfo is called with
 * them. Every getSharedPreferences call on this activity is redirected to the app's own
 * preferences file.
 */
package com.prisanex.draggen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.view.Menu;

import com.prisanex.draggen.core.android.Internet;
import com.prisanex.draggen.free.R;

public class ActivityMyData extends PreferenceActivity {

    /**
     * These are the keys used with findPreference, so they must match the keys in the preference
     * resource.
     */
    public static final String NAME = "name"; //$NON-NLS-1$
    public static final String BIRTH_YEAR = "birth_year"; //$NON-NLS-1$
    public static final String GENDER = "gender"; //$NON-NLS-1$
    public static final String COUNTRY = "country"; //$NON-NLS-1$
    
    /**
     * onCreate calls each update helper once, so this flag is already true when onCreate ends, and
     * every onStop then runs updateData.
     */
    private boolean _needToUpdateInternetDB = false;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.activity_my_data);

		//Name
        final EditTextPreference prefName = (EditTextPreference) findPreference(NAME);
        // The title is set from the stored text before any edit, so the saved value shows as soon
        // as the screen opens.
        updateName(prefName, prefName.getText());
        if (prefName != null) {
            prefName.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String newText = newValue.toString();
                    updateName(prefName, newText);
                    // Returning true lets the new value be saved. The title uses newValue because
                    // the preference still holds the old text while this listener runs.
                    return true;
                }
            });
        }

        //Birth
        final EditTextPreference prefBirthYear = (EditTextPreference) findPreference(BIRTH_YEAR);
        updateBirthYear(prefBirthYear, prefBirthYear.getText());
        if (prefBirthYear != null) {
            prefBirthYear.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String newText = newValue.toString();
                    updateBirthYear(prefBirthYear, newText);
                    return true;
                }
            });
        }

         //Gender
        final ListPreference prefGender = (ListPreference) findPreference(GENDER);
        // For a ListPreference the value is the chosen entry value, and that value is what the
        // title displays.
        updateGender(prefGender, prefGender.getValue());
        if (prefGender != null) {
            prefGender.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String newText = newValue.toString();
                    updateGender(prefGender, newText);
                    return true;
                }
            });
        }
        
      //Country
        final ListPreference prefCountry = (ListPreference) findPreference(COUNTRY);
        updateCountry(prefCountry, prefCountry.getValue());
        if (prefCountry != null) {
            prefCountry.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String newText = newValue.toString();
                    updateCountry(prefCountry, newText);
                    return true;
                }
            });
        }
        
        //OK
        Preference prefOK = (Preference)findPreference("btnOK");
        prefOK.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			public boolean onPreferenceClick(Preference preference) {
				//close the screen
				ActivityMyData.this.finish();
				// Returning false reports the click as unhandled, but the activity is already
				// finishing.
				return false;
			}
		});
        
	}
	
	/** Always uses the application's preferences file, whatever name is asked for. */
    @Override
    public SharedPreferences getSharedPreferences(
    		String name, 
    		int mode){
    	return super.getSharedPreferences(Consts.PREFS_NAME, mode);
     }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}
	
    /**
     * Builds the title as the label plus " : value", so "abc" gives the label followed by " :
     * abc". Null or empty text shows the bare label.
     */
    private void updateName(EditTextPreference pref, String value){
        if (value == null) {
            pref.setTitle(getString(R.string.myD_name));
        } else {
        	if (value.equals(""))
                pref.setTitle(getString(R.string.myD_name));
        	else
        		pref.setTitle(getString(R.string.myD_name) + " : " + value); //$NON-NLS-1$
        }
        _needToUpdateInternetDB = true;
    }
    
    private void updateBirthYear(EditTextPreference pref, String value){
        if (value == null) {
            pref.setTitle(getString(R.string.myD_BirthYear));
        } else {
        	if (value.equals(""))
                pref.setTitle(getString(R.string.myD_BirthYear));
        	else
        		pref.setTitle(getString(R.string.myD_BirthYear) + " : " + value); //$NON-NLS-1$
        }
        _needToUpdateInternetDB = true;
    }
    
    private void updateGender(ListPreference pref, String value){
        if (value == null) {
            pref.setTitle(getString(R.string.myD_gender));
        } else {
        	// A value of "-" counts as no gender chosen, so only the label is shown.
        	if (value.equals("-"))
                pref.setTitle(getString(R.string.myD_gender));
        	else
        		pref.setTitle(getString(R.string.myD_gender) + " : " + value); //$NON-NLS-1$
        }
        _needToUpdateInternetDB = true;
    }
    
    private void updateCountry(ListPreference pref, String value){
        if (value == null) {
            pref.setTitle(getString(R.string.myD_country));
        } else {
        	// The localized "other" string counts as no country chosen.
        	if (value.equals(getString(R.string.myD_other)))
                pref.setTitle(getString(R.string.myD_country));
        	else
        		pref.setTitle(getString(R.string.myD_country) + " : " + value); //$NON-NLS-1$
        }
        _needToUpdateInternetDB = true;
    }
	

    @Override
    protected void onStop() {
        super.onStop();
        // The upload runs on every stop of this screen while the flag is set, not only when the
        // screen is finally closed.
        if (_needToUpdateInternetDB)
            updateData();
    }

    private void updateData(){
    	
    	//SharedPreferences
    	SharedPreferences prefs = getSharedPreferences(Consts.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The flag is committed before the upload starts. ActivityStats calls Internet.updateInfo
        // again whenever it finds the flag set, and nothing in this screen clears it.
        editor.putBoolean(Consts.NEED_UPDATE_INTERNET_DB, true);
        editor.commit();
    	Internet.updateInfo(prefs);
    	
    	
    }	
    
}
