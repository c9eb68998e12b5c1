/*
 * Once the Elo update request finishes, always requests the rank for the given Elo through
 * TaskGetClassement, because the reply s is never checked, even when null.
 */
package com.prisanex.draggen.core.android;

import android.content.SharedPreferences;

public class TaskUpdateElo extends ATaskAskInternet
    {

    final SharedPreferences prefs;
    int elo;

    public TaskUpdateElo(SharedPreferences prefs_p, int elo_p)
        {
        super();
        this.prefs = prefs_p;
        this.elo=elo_p;
        }
    protected void onPostExecute(final String s)
        {
        String req = Internet.REQ_GET_CLASSEMENT;
        req += "&elo=" + elo;

        new TaskGetClassement(prefs,elo).execute(new String[] { req});
        }
    }
