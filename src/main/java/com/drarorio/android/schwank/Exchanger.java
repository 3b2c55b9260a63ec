/*
 * Holds app-wide static state and helpers: density-based size conversion, date and number
 * formatting, form validation, a plain OK dialog, and a launch counter that is reported over HTTP.
 * getInstance must run first, because it alone stores the Context that getDpValue, getPxValue,
 * formatNumber and LounchCounter read. font is read by the custom TextView subclasses, and
 * mailSend is set by the contact form and cleared by the info menu. LounchCounter bumps a counter
 * in shared preferences, builds a tracking URL and hands it to the inner AsyncTask, which fetches
 * it off the main thread and discards the reply.
 */
package com.drarorio.android.schwank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("UseSparseArrays")
public final class Exchanger {

	/**
	 * Set once, on the first getInstance call, and null until then, so a static helper that reads
	 * it before that call throws.
	 */
	private static Context ctx;
	/**
	 * Read by the custom TextView subclasses in their constructors, so views created before this
	 * is assigned do not pick up a later value.
	 */
	public static Typeface font;

	public static HashMap<Integer, String> outputDataSanierung = new HashMap<Integer, String>();
	public static String productinfoPdfToShow = "";

	protected static HashMap<Integer, String> outputDataNeubau = new HashMap<Integer, String>();

	private static Exchanger instance = null;
	private static SharedPreferences preferences = null;
	/**
	 * Flag: the contact form sets it to 1 after a successful post, and InfoFragment shows a toast
	 * while it is above 0 and then resets it to 0.
	 */
	public static int mailSend = 0;

	protected static Boolean wasStarted = false;

	private Exchanger(Context context) {

	}

	/**
	 * Lazily creates the single instance, and only the first caller's Context is stored, so later
	 * arguments are ignored. synchronized stops two threads from both seeing null and each
	 * creating an instance.
	 */
	public static synchronized Exchanger getInstance(Context _ctx) {
		if (instance == null) {
			instance = new Exchanger(ctx);
			ctx = _ctx;
			preferences = PreferenceManager
					.getDefaultSharedPreferences(ctx);

		}

		return instance;
	}

	/**
	 * Multiplies by screen density and, for positive values, rounds half up: 20 at density 1.5
	 * gives 20 * 1.5 + 0.5 = 30.5, so 30.
	 */
	public static int getDpValue(int pxValue) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		int retVal = (int) (pxValue * scale + 0.5f);
		Log.i("WERT DP", "" + retVal);
		return retVal;
	}

	/**
	 * Divides by density and rounds. For example, 30 at density 1.5 gives 30 / 1.5 + 0.5 = 20.5,
	 * so 20.
	 */
	public static int getPxValue(int dpValue) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		int retValue = (int) (dpValue / scale + 0.5f);
		Log.i("WERT", "" + retValue);
		return retValue;
	}

	/**
	 * Takes seconds since the epoch, multiplied by 1000 for Calendar, and formats day.month.year
	 * in the device's default time zone, with day and month padded to two digits. withHour appends
	 * ", H:MM", where only the minute is padded, so 9 hours 5 minutes gives ", 9:05".
	 */
	public static String getGermanDateString(long unix_timestamp,
			boolean withHour) {

		Calendar mydate = Calendar.getInstance();
		mydate.setTimeInMillis(1000 * unix_timestamp);

		// Calendar.MONTH counts from 0, hence the + 1.
		String month = "" + (mydate.get(Calendar.MONTH) + 1);
		String day = "" + mydate.get(Calendar.DAY_OF_MONTH);

		if (day.length() < 2) {
			day = "0" + day;
		}

		if (month.length() < 2) {
			month = "0" + month;
		}

		String dateString = day + "." + month + "." + mydate.get(Calendar.YEAR);

		if (withHour) {

			dateString += ", ";

			dateString += mydate.get(Calendar.HOUR_OF_DAY) + ":";

			String minuteOfDay = "" + mydate.get(Calendar.MINUTE);

			if (minuteOfDay.length() < 2) {
				minuteOfDay = "0" + minuteOfDay;
			}

			dateString += minuteOfDay;

		}

		return dateString;

	}

	public static boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Accepts exactly five digits, since matches() needs the whole string. The alternatives reject
	 * codes starting 00, 05, 43 or 62, so "12345" passes while "43000" and "1234" fail.
	 */
	public static boolean isPostcodeValid(String postcode) {

		boolean isValid = false;
		final String expression = "\\b((?:0[1-46-9]\\d{3})|(?:[1-357-9]\\d{4})|(?:[4][0-24-9]\\d{3})|(?:[6][013-9]\\d{3}))\\b";

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(postcode);

		if (matcher.matches()) {
			isValid = true;
		}

		return isValid;

	}

	/**
	 * True when the text is no number, such as a lone "." or "-", or lies outside min to max
	 * inclusive.
	 */
	public static boolean isOutOfRange(String value, double min, double max) {
		try {
			double number = Double.parseDouble(value);
			return number < min || number > max;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/**
	 * Builds the dialog but does not show it, so callers call show() themselves. It cannot be
	 * cancelled, so only its button closes it, and the empty listener relies on the dialog
	 * dismissing itself when the button is pressed.
	 */
	public static AlertDialog getPositiveDialog(Activity activity,
			String title, String message, String positiveButton) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				activity);

		// set title
		alertDialogBuilder.setTitle(title);

		// set dialog message
		alertDialogBuilder
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(positiveButton,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();

		return alertDialog;

	}

	/**
	 * From 1000 up, the value is divided by 1000 and its fraction padded to three digits: 1500
	 * becomes 1.5, then "1.500" (or "1,500" under English), and 12345 becomes "12.345". Above 1
	 * and below 1000 the value is cut to a whole number, so 999.9 gives "999". At 1 or less it
	 * keeps Double's form, so 1.0 gives "1.0".
	 */
	public static String formatNumber(double _number) {
		String number;
		Log.e("NUMBER IN", String.valueOf(_number / 1000));
		if (_number / 1000 >= 1.0) {

			double numberTemp = _number / 1000;
			String[] numberValidate;

			if (ctx.getResources().getConfiguration().locale.getLanguage()
					.contentEquals("en")) {

				// English output swaps the point for a comma, so the split has to use the comma.
				number = String.valueOf(numberTemp).replace(".", ",");
				numberValidate = number.split(",");

			} else {

				number = String.valueOf(numberTemp);
				Log.e("NUMBER TEMP", String.valueOf(number));
				numberValidate = number.split("\\.");
				Log.e("NUMBER TEMP", String.valueOf(number));
			}

			// Pads only when a fraction exists and is shorter than three digits: "1.5" gets two
			// zeros, "12.345" none, and a longer fraction is left as is.
			if (numberValidate.length > 1 && numberValidate[1].length() < 3) {

				Log.e("NUMBER VALIDATE", String.valueOf(numberValidate[1]));
				Log.e("NUMBER VALIDATE LENGTH",
						String.valueOf(numberValidate[1].length()));
				int offset = 3 - numberValidate[1].length();

				for (int i = 0; i < offset; i++) {
					number += "0";
				}

			}

		} else if (_number > 1.0) {
			number = String.valueOf((int) _number);
		} else {
			number = String.valueOf(_number);
		}

		Log.e("NUMBER OUT", number);

		return number;

	}

	/**
	 * Counts launches and reports them; it needs the instance from getInstance, because it reads
	 * ctx and the inner task needs an enclosing instance.
	 */
	public void LounchCounter() {

		// Concatenating with "" turns a null ANDROID_ID into the text "null" instead of throwing.
		String android_id = ""
				+ Settings.Secure.getString(ctx.getContentResolver(),
						Settings.Secure.ANDROID_ID);
		String versionReleace = Build.VERSION.RELEASE;
		String deviceLang = Locale.getDefault().getDisplayLanguage();
		String versionName = "";
		String devicename = "";
		String trackingID = "42";
		String appID = "YOUR_APP_ID";

		try {

			PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			// If the package lookup fails, versionName and devicename both stay empty, since
			// devicename is also set inside this try.
			versionName = pinfo.versionName;
			devicename = Build.MANUFACTURER + " " + Build.MODEL;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Get startup count from shared preferences
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(ctx.getApplicationContext());
		SharedPreferences.Editor editor = preferences.edit();
		int launchCounter = preferences.getInt("launch_counter", 0);
		// The counter is saved before the request is sent, so a launch whose report fails is still
		// counted; commit() writes synchronously.
		launchCounter++;

		editor.putInt("launch_counter", launchCounter);
		editor.commit();

		System.out.println("LAUNCH COUNTER: " + launchCounter);

		try {
			// Only the free-text values are URL-encoded; the device id, app id and tracking id are
			// appended as they are.
			String url = "https://tracker.example/index.php?command=CSCcount&iphone_id="
					+ android_id
					+ "&type=android"
					+ "&os="
					+ URLEncoder.encode(versionReleace, "UTF-8")
					+ "&language="
					+ URLEncoder.encode(deviceLang, "UTF-8")
					+ "&counter="
					+ launchCounter
					+ "&app_id="
					+ appID
					+ "&tracking_id="
					+ trackingID
					+ "&version="
					+ URLEncoder.encode(versionName, "UTF-8")
					+ "&name="
					+ URLEncoder.encode(devicename, "UTF-8");

			StartupUrlGetRequest urlRequest = new StartupUrlGetRequest(ctx);
			// Runs the GET on a background thread; an encoding failure above skips the request,
			// but the counter is already saved.
			urlRequest.execute(url);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fire-and-forget GET: only the first URL is used, any exception is printed and dropped, and
	 * the body is read and thrown away, so callers get no result.
	 */
	class StartupUrlGetRequest extends AsyncTask<String, Integer, Void> {
		private final String tag = "StartupUrlGetRequest";
		final Context context;

		public StartupUrlGetRequest(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// The task to execute in the background
		@Override
		protected Void doInBackground(String... urls) {
			String url = urls[0];
			try {
				executeHttpGet(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		// Task to do after execution is done.
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		/**
		 * Reads the whole body line by line, then closes; the finally block still closes the
		 * reader when an exception interrupts the read.
		 */
		public void executeHttpGet(String url) throws Exception {
			BufferedReader in = null;
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet();
				request.setURI(new URI(url));
				HttpResponse response = client.execute(request);
				in = new BufferedReader(new InputStreamReader(response
						.getEntity().getContent()));
				StringBuffer sb = new StringBuffer("");
				String line = "";
				String NL = System.getProperty("line.separator");
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);
				}
				in.close();
				sb.toString();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
