/*
 * Handles the server's reply to a create-id request. It parses the first line as the new id,
 * stores it under STATS_ID, then starts TaskGetClassement with the Elo given at construction, so
 * the rank is fetched next. A null reply calls errorOnNoResult and stops.
 */
package com.prisanex.draggen.core.android;

import android.content.SharedPreferences;
import android.util.Log;

import com.prisanex.draggen.Consts;

import java.io.BufferedReader;
import java.io.StringReader;

public class TaskCreateId extends ATaskAskInternet {
    final SharedPreferences prefs;
    int elo;


    public TaskCreateId(SharedPreferences prefs_p, int elo_p)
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

            String res = breader.readLine();

            int id;
            // the id may be followed by markup: keep only what comes before the first '<'
            try {
                id = Integer.parseInt(res);
            } catch (Exception e2)
                {
                Log.d("cyclyc", "createID-Error");
                // An empty or missing first line stores no id and fetches no rank.
                if (res == null || res.equals(""))
                    return;
                // Example: "42<br>" gives "42" and id 42. A line with no '<' makes indexOf return
                // -1 and substring throw, so the outer catch prints the error and nothing is
                // stored.
                String res2 = res.substring(0, res.indexOf("<"));
                Log.d("cyclyc", "res2:" + res2);
                id = Integer.parseInt(res2);
                }

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(Consts.STATS_ID, id);
            editor.commit();

            // The rank request is sent only after the id is committed.
            String req = Internet.REQ_GET_CLASSEMENT;
            req += "&elo=" + elo;
            new TaskGetClassement(prefs,elo).execute(new String[]{req});

            }
        catch (Exception e) { e.printStackTrace(); }

        }
    }
