/*
 * Stores the first line of a ranking reply under STATS_RANK. A null reply calls errorOnNoResult,
 * and an empty or missing line leaves the stored rank unchanged.
 */
package com.prisanex.draggen.core.android;

import android.content.SharedPreferences;

import com.prisanex.draggen.Consts;

import java.io.BufferedReader;
import java.io.StringReader;

public class TaskGetClassement extends ATaskAskInternet {
    final SharedPreferences prefs;
    int elo;


    public TaskGetClassement(SharedPreferences prefs_p, int elo_p)
        {
        super();
        this.prefs = prefs_p;
        this.elo=elo_p;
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

            String rank = breader.readLine();
            // The line is saved as raw text without parsing, so any non-empty first line replaces
            // the previous rank.
            if (rank != null && !rank.equals(""))
                {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(Consts.STATS_RANK, rank);
                editor.commit();
                }
            }
        catch (Exception e) { e.printStackTrace(); }

        }
    }
