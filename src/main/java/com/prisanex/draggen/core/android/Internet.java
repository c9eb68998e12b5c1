/*
 * Builds query URLs for a ranking server and starts ATaskAskInternet subclasses to send them.
 * majInternetDB either requests a new id or sends an Elo update, depending on whether STATS_ID is
 * stored. The task classes then chain further requests and write the replies into
 * SharedPreferences. getPage_classement and getPage_ResultFirstLine only start a download and
 * return an empty string, so any reply reaches the task and never the caller.
 */
package com.prisanex.draggen.core.android;

import android.content.SharedPreferences;
import android.util.Log;

import com.prisanex.draggen.Consts;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URI;

public class Internet {
	// The system property draggen.url points the game at another ranking server.
	private final static String MAIN_URL = System.getProperty("draggen.url",
            "http://www.draggen-ranking.example/fr/draggen_req.php");
    /**
     * MAIN_URL must carry no query string of its own, because "?req=" is appended to it directly
     * and callers add further &key=value pairs.
     */
    public final static String REQ_CREATE_ID = MAIN_URL + "?req=createId";
	public final static String REQ_UPDATE_ELO = MAIN_URL + "?req=update";
	public final static String REQ_UPDATE_INFO = MAIN_URL + "?req=updateInfo";
	public final static String REQ_GET_CLASSEMENT = MAIN_URL + "?req=getClassement";
    public final static String REQ_GET_FULL_CLASSEMENT = MAIN_URL + "?req=getFullClassement";
	
	public static String getPage_classement(String urlToReach)
		{
		StringBuffer sb = new StringBuffer("");
		boolean readerOpened=false;
		BufferedReader reader = null;
		try
			{
			ATaskAskInternet downloadTask1 = new ATaskAskInternet();

			// Nothing ever appends to sb, so this method always returns an empty string and the
			// downloaded page is available only inside the task.
			downloadTask1.execute(new String[] { urlToReach});
			}

		catch (Exception e){
			Log.e("cyclyc","no internet maybe");
			}
		finally {
			if(readerOpened){
			try {
				reader.close();
			} catch (IOException e) {
				Log.e("cyclyc",e.getMessage());
				}
				}
			}
		
		return sb.toString();
		}
	
	
	public static String getPage_ResultFirstLine(String urlToReach){
		boolean readerOpened=false;
		BufferedReader reader = null;
		try {
			ATaskAskInternet downloadTask1 = new ATaskAskInternet();

			downloadTask1.execute(new String[] { urlToReach});
			
		}catch (Exception e){
			Log.e("cyclyc","no internet connexion maybe");
			}
		finally {
			if(readerOpened){
			try {
				reader.close();
			} catch (IOException e) {
				Log.e("cyclyc",e.getMessage());
				}
				}
			}
		// Returns an empty string whatever the request, since the reply's first line is never read
		// here.
		return "";
		}

    public static void majInternetDB(final SharedPreferences prefs)
        {
        // A null prefs only logs an error and sends nothing.
        if (prefs == null)
            Log.e("cyclyc", "sharedpref null");
        else
            {

            int elo = prefs.getInt(Consts.STATS_ELO_POINTS, 0);
            // An Elo of 0 sends nothing. An id of 0 requests a new id carrying the current Elo,
            // which TaskCreateId then stores.
            if (elo != 0)
                {
                int id = prefs.getInt(Consts.STATS_ID, 0);
                if (id == 0)
                    {
                    new TaskCreateId(prefs,elo).execute(new String[]{REQ_CREATE_ID+"&elo="+elo});
                    }
                else
                    {
                    new TaskUpdateElo(prefs, elo).execute(new String[]{REQ_UPDATE_ELO + "&id=" + id + "&elo=" + elo});
                    }
                }
            }
        }

    public static void retrieveInternetDB(final int id, final int delay)
        {
        Runnable runnable = new Runnable() {
        // Runs on a new thread that first sleeps for delay milliseconds; an interrupted sleep is
        // ignored and the request is still sent.
        public void run() {
            try {
                Thread.sleep(delay);
                } catch (Exception e) {}

            String req = REQ_GET_FULL_CLASSEMENT;
            // An id of 0 asks for the full ranking without an id parameter.
            if (id != 0)
                req += "&id=" + id;

            // The returned string is discarded, and the log line prints only its label.
            Internet.getPage_classement(req);
            Log.d("cyclyc", "fullClassement:");
            }
        };

            Thread thread = new Thread(runnable);
            thread.start();
        }


    public static void updateInfo(final SharedPreferences prefs)
        {
        int id = prefs.getInt(Consts.STATS_ID, 0);
        // Without a stored id nothing is sent.
        if (id != 0)
            {
            String name = prefs.getString("name", "");
            String yearStr = prefs.getString("birth_year", "0");
            int birthYear = 0;
            try {
                // A non-numeric birth year falls back to 0 and is then left out of the request.
                birthYear  = Integer.parseInt(yearStr);
                } catch (Exception e) {}

            String gender = prefs.getString("gender", "");

            prefs.getString("country","");

            String req = REQ_UPDATE_INFO;
            req += "&id=" + id;
            // Only name is encoded. Gender is skipped only when it is exactly "-", so an empty
            // gender still sends "&gender=".
            if (!name.equals(""))
                req += "&name=" + Internet.convertStringToURI(name);
            if (birthYear != 0)
                req += "&birth_year=" + birthYear;
            if (!gender.equals("-"))
                req += "&gender=" + gender;

            new TaskUpdateInfo(prefs,id).execute(new String[]{req});
            }
        }

    public static String convertStringToURI(String lineNotUri)
        {
        String res;
        try {
            // A URI built from only a path percent-encodes characters that are illegal in a path:
            // a space becomes %20, while '&' is legal there and stays as it is. If construction
            // fails, the raw string is returned unchanged.
            URI uri = new URI(null, null, lineNotUri, null);

            res = uri.toString();
            } catch (Exception e){

                res = lineNotUri;
            }
        return res;

        }
	}
