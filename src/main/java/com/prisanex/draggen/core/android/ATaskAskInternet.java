/*
 * Runs one blocking HTTP GET off the main thread. doInBackground opens the first URL and reads the
 * whole body line by line into one string, or returns null on any exception. errorOnNoResult logs
 * the task's class name under the same "cyclyc" tag.
 */
package com.prisanex.draggen.core.android;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the first URL over HTTP in the background and hands the page's text to onPostExecute,
 * or null when no page came.
 */
public class ATaskAskInternet extends AsyncTask<String, Void, String>
    {
    protected String doInBackground(String... urls_p)
        {
        // Each line gets a trailing newline, so a body of lines "a" and "b" comes back as "a\nb\n"
        // whatever line endings the server sent.
        StringBuilder sb = new StringBuilder();
        try
            {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls_p[0]).openConnection();
            // Both timeouts are 10 s, so a dead host ends the task with null instead of blocking
            // the worker thread without limit.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try
                {
                String line;
                while ((line = reader.readLine()) != null)
                    sb.append(line).append('\n');
                }
            finally { reader.close(); }
            }
        catch (Exception e)
            {
            Log.e("cyclyc", "no internet connexion maybe: " + e);
            // This is also reached when getInputStream throws on an error status.
            return null;
            }
        return sb.toString();
        }

    protected void errorOnNoResult()
        {
        Log.e("cyclyc", "no answer from " + getClass().getSimpleName());
        }
    }
