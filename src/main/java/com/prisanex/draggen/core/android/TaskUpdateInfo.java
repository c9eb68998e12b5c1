/*
 * Clears the NEED_UPDATE_INTERNET_DB flag once the profile update reply has a non-empty first
 * line. The reply's content is otherwise ignored, so any non-empty text counts as success. A null
 * reply calls errorOnNoResult and leaves the flag as it was.
 */
package com.prisanex.draggen.core.android;

import android.content.SharedPreferences;

import com.prisanex.draggen.Consts;

import java.io.BufferedReader;
import java.io.StringReader;

public class TaskUpdateInfo extends ATaskAskInternet
    {
    final SharedPreferences prefs;
    int id;


    public TaskUpdateInfo(SharedPreferences prefs_p, int id_p)
    {
    super();
    this.prefs = prefs_p;
    this.id=id_p;
    }
    protected void onPostExecute(final String s)
        {
        if (s==null) {
            // mauvaise connexion ou autre : return if no result
            errorOnNoResult();
            return;
            }
        try
            {
            StringReader reader = new StringReader(s);
            BufferedReader breader = new BufferedReader(reader);

            String res = breader.readLine();
            // An empty or missing first line keeps the flag set, so the update remains pending.
            if (res != null && !res.equals(""))
                {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(Consts.NEED_UPDATE_INTERNET_DB, false);
                editor.commit();
                }
            }
        catch (Exception e) { e.printStackTrace(); }

        }
    }
