/*
 * Counts app launches in the default shared preferences and sends the count, together with device
 * and app details, as a query string to a remote endpoint on a background task, which also checks
 * the reply for a newer app version. cTrackerCounter builds the URL on the calling thread. The
 * AsyncTask then fetches and parses the reply with DrarorioParser. If the server's version is
 * higher than the installed one, it posts a dialog to the main looper, and that dialog opens an
 * update link and finishes the activity. The activity, the running task and the installed version
 * name sit in static fields that the method and the task callbacks share.
 */
package com.drarorio.android.schwank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.ParseException;

final public class CTrackerUtils {

    private static final String TAG = "CTrackerUtils";
    
    /**
     * Holds the task started by the latest call; each call overwrites it, and onPostExecute sets
     * it back to null.
     */
    static AsyncTask<String, Void, Void> mCTrackerTask;
    /**
     * The activity from the latest call; the background task, the dialog and the finish() call all
     * use this one.
     */
    static Activity context;
    /**
     * Installed version name, set in cTrackerCounter and compared against the server's version on
     * the worker thread.
     */
    static String versionName;

    static public void cTrackerCounter( Activity ctx ) {
        context = ctx;
        // Concatenating with "" turns a null ANDROID_ID into the text "null", so URLEncoder below
        // always receives a non-null string.
        String android_id = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String versionReleace = Build.VERSION.RELEASE;
        String deviceLang = java.util.Locale.getDefault().getDisplayLanguage();
        String trackingID = "YOUR_TRACKING_ID";
        String appID = "YOUR_APP_ID";

        String devicename = "";
        // Reset first so that a failed package lookup leaves empty strings, which still encode;
        // devicename is also only filled when the lookup succeeds.
        versionName = "";
        PackageInfo pinfo;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pinfo.versionName;
            devicename = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
            
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        // The counter is incremented and committed before any request is made, so the first launch
        // sends counter=1 and the count grows whether or not the request later succeeds.
        int launchCounter = preferences.getInt("launch_counter", 0);
        launchCounter++;
        editor.putInt("launch_counter", launchCounter);
        editor.commit();

        // parameters for ctracker
        try {
            String query;
    		String cTrackerUrl = "https://tracker.example/api";
            // Every variable value is URL-encoded as UTF-8, while the fixed parts and the integer
            // counter need no encoding; if encoding throws, the catch at the end skips starting
            // the task.
            query = "?mode=xml"+
                    "&iphone_id="+URLEncoder.encode(android_id, "UTF-8")+
                    "&type=android"+
                    "&os="+URLEncoder.encode(versionReleace, "UTF-8")+
                    "&language="+URLEncoder.encode(deviceLang, "UTF-8")+
                    "&counter="+launchCounter+
                    "&app_id="+URLEncoder.encode(appID, "UTF-8")+
                    "&tracking_id="+URLEncoder.encode(trackingID, "UTF-8")+
                    "&version="+URLEncoder.encode(versionName, "UTF-8")+
                    "&name="+URLEncoder.encode(devicename, "UTF-8");
            
            String url = cTrackerUrl + query;
            Log.i("CTRACKER: ", "url: " + url );
            
            mCTrackerTask = new AsyncTask<String,Void,Void> () {
                // The parsed reply is kept as a field so that the runnable and the click listener,
                // which run later on the main thread, read the same first row.
                ArrayList<HashMap<String,String>> result;

                @Override
                protected Void doInBackground(String... params) {
                    
                    try {
                        // This blocking network fetch and parse is allowed here because
                        // doInBackground runs off the main thread.
                        result = new DrarorioParser(context).getDataFromUrl(params[0]);
                        if ( result != null
                                && !result.isEmpty()
                                && result.get(0) != null ) {
                            // Only the first row is examined, and without a "version" key nothing
                            // further happens.
                            if (result.get(0).containsKey("version") ) {

                                Log.i( getClass().getSimpleName(), "CTrackerUtils Versionscheck: " + result.get(0).get("version") + " > " + versionName + " ? ");

                                String[] newVersionSplit = result.get(0).get("version").split("\\.");
                                String[] myVersionSplit = versionName.split("\\.");

                                boolean myVersionIsOld = false;

                                // the first differing part decides; a missing part counts as 0
                                for (int i = 0; i < Math.max(newVersionSplit.length, myVersionSplit.length); i++) {
                                    // Example: server "1.10" against installed "1.9.2" gives equal
                                    // first parts 1 and 1, then 10 > 9, so the installed version
                                    // is old. Server "2.0" against "2" compares equal, so no
                                    // dialog appears. A non-numeric part throws
                                    // NumberFormatException, which is only logged.
                                    int newPart = i < newVersionSplit.length ? Integer.parseInt(newVersionSplit[i]) : 0;
                                    int myPart = i < myVersionSplit.length ? Integer.parseInt(myVersionSplit[i]) : 0;
                                    if (newPart != myPart) {
                                        myVersionIsOld = newPart > myPart;
                                        break;
                                    }
                                }

                                if (myVersionIsOld) {
                                    // The dialog is built in a Runnable because doInBackground
                                    // runs on a worker thread, and the runnable is posted to the
                                    // main looper below.
                                    Runnable runn = new Runnable() {

                                        @Override
                                        public void run() {
                                            /**
                                             * result.get(0) enthaelt:
                                             * version, link und ggf
                                             * alert
                                             */
 
                                            String message = context.getResources().getString(R.string.message_update);
                                            // A non-empty "alert" text from the server replaces
                                            // the default update message.
                                            if ( null != result.get(0).get("alert") && result.get(0).get("alert").length() > 0) {
                                                message = result.get(0).get("alert");
                                            }
 
                                            new AlertDialog.Builder(context)
                                            .setTitle("Hinweis!")
                                            .setMessage(message)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
 
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        String linkUrl = context.getResources().getString(R.string.marketURL);
                                                        // A non-empty "link" from the server replaces the
                                                        // market URL resource.
                                                        if ( null != result.get(0).get("link") && result.get(0).get("link").length() > 0) {
                                                            linkUrl = result.get(0).get("link");
                                                        }

                                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                                                        context.startActivity(intent);
                                                        // After the update link opens, the outdated activity
                                                        // is closed.
                                                        context.finish();
                                                    }
                                                } )
                                                .show();
                                        }
                                    };

                                    new Handler(Looper.getMainLooper()).post(runn);
                                }
                            }
                         }
                    }
                    catch (ParseException e) {
                        // Reply errors are only logged; the task then ends and returns null
                        // without showing anything.
                        Log.e(TAG, "connectToInterface() - error: " + e.toString());
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "version not comparable: " + e.toString());
                    } catch ( DrarorioParser.TypeException e ) {
                        e.printStackTrace();
                    }
                    return null;
                }
            
                @Override
                protected void onPostExecute(Void result) {
                    // Clears the static reference once the task has finished.
                    mCTrackerTask = null;
                }
            };

            // The URL becomes params[0] in doInBackground.
            mCTrackerTask.execute(url);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
  }
}
