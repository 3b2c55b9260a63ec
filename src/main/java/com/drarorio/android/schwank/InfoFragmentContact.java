/*
 * Collects the contact form and posts it in the background as a URL-encoded form. Afterwards it
 * either marks invalid fields, leaves the form open after a network failure, or returns to the
 * info menu. The progress overlay doubles as a busy flag: a click starts a post only while it is
 * hidden, and onPostExecute hides it on every path. getPostParams fills checkForm as a side
 * effect, and onPostExecute reads that list, so the two share state through the fragment.
 */
package com.drarorio.android.schwank;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class InfoFragmentContact extends Fragment {

	/**
	 * Fields that failed validation in the latest getPostParams call; the list is rebuilt on each
	 * call.
	 */
	private ArrayList<View> checkForm;
	private SchwankActivity mainactivity;
	private RelativeLayout progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_contact, container, false);
		mainactivity = (SchwankActivity) getActivity();

		HeaderFragment header = (HeaderFragment) getActivity()
				.getSupportFragmentManager().findFragmentById(
						R.id.fragment_header);
		header.setText(this.getResources().getString(R.string.headline_contact));

		ImageView send_contact = (ImageView) v.findViewById(R.id.send_contact);

		send_contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.i("VISIBILITY LOADER",
						String.valueOf(progressBar.getVisibility()));

				// Ignores clicks while a post is running, which prevents duplicate submissions.
				if (progressBar.getVisibility() == View.GONE) {

					progressBar.setVisibility(View.VISIBLE);

					StartupUrlPostRequest postRequest = new StartupUrlPostRequest();
					postRequest.execute();
				}

			}
		});

		// Assigned after the listener is attached but before any click can arrive, so the listener
		// sees it set.
		progressBar = (RelativeLayout) v.findViewById(R.id.progressBar);

		return v;
	}

	private class StartupUrlPostRequest extends AsyncTask<Boolean, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Boolean... boolen) {

			try {

				// An empty list means validation failed: nothing is posted and the method still
				// returns true, and onPostExecute then finds checkForm non-empty.
				List<BasicNameValuePair> paramsToPost = getPostParams();

                if (paramsToPost.size() > 0) {

                    HttpClient httpClient = new DefaultHttpClient();
                    String postURL = "https://contact.example/ctools/external/APPContact/index.php";

                    HttpPost post = new HttpPost(postURL);

                    // getPostParams runs a second time here, reading the fields again and
                    // rebuilding checkForm.
                    UrlEncodedFormEntity ent = new UrlEncodedFormEntity(
                            getPostParams(), "UTF-8");

                    post.setEntity(ent);

                    // Any response counts as success, whatever its status; only an exception
                    // returns false.
                    HttpResponse responsePOST = httpClient.execute(post);
                    responsePOST.getEntity();
                    httpClient.getConnectionManager().shutdown();
                }

			} catch (Exception e) {

				e.printStackTrace();
				// Nothing was sent.
				return false;
			}

			// onPostExecute decides from checkForm, then from this result.
			return true;
		}

		/**
		 * NewApi is suppressed because setBackground, added in API 16, is reached only when the
		 * runtime version is at least JELLY_BEAN.
		 */
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Boolean result) {

			int currentapiVersion = Build.VERSION.SDK_INT;

			if(checkForm.size() > 0){
			
				// mark the missing or invalid fields
				for (View runView : checkForm) {

					if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN){
						runView.setBackgroundDrawable(
								getActivity().getResources().getDrawable(R.drawable.rounded_contact_form_edittext_required));
					} else{
						runView.setBackground(
								getActivity().getResources().getDrawable(R.drawable.rounded_contact_form_edittext_required));
					}
					
				}
				
				progressBar.setVisibility(View.GONE);
			}else if(!result){
				// The post failed: the form stays for another try.
				progressBar.setVisibility(View.GONE);
			}else{
				
				mainactivity.gotoCategory(MenuFragment.INFO, true);
				Exchanger.mailSend = 1;
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reads the form fields from the activity. If first name, last name, a valid email and the
	 * message are all present, it returns nine name/value pairs. Otherwise it returns an empty
	 * list and adds each failing field to checkForm. The remaining fields are sent as typed and
	 * may be empty.
	 */
	private List<BasicNameValuePair> getPostParams() {

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		checkForm = new ArrayList<View>();

		EditText editTextCompany = (EditText) getActivity().findViewById(
				R.id.editTextCompany);
		EditText editTextVorname = (EditText) getActivity().findViewById(
				R.id.editTextVorname);
		EditText editTextNachname = (EditText) getActivity().findViewById(
				R.id.editTextNachname);
		EditText editTextPostcode = (EditText) getActivity().findViewById(
				R.id.editTextPostcode);
		EditText editTextCity = (EditText) getActivity().findViewById(
				R.id.editTextCity);
		EditText editTextEmail = (EditText) getActivity().findViewById(
				R.id.editTextEmail);
		EditText editTextFeedback = (EditText) getActivity().findViewById(
				R.id.editTextFeedback);

		boolean send = true;

		checkForm.clear();

		if (editTextCompany.getText().toString().contentEquals("")) {
		}

		if (editTextVorname.getText().toString().contentEquals("")) {
			send = false;
			checkForm.add(editTextVorname);
		}

		if (editTextNachname.getText().toString().contentEquals("")) {
			send = false;
			checkForm.add(editTextNachname);
		}

		if (!editTextPostcode.getText().toString().contentEquals("")) {
			Exchanger.isPostcodeValid(editTextPostcode.getText().toString());
		}

		if (editTextCity.getText().toString().contentEquals("")) {
		}

		// Empty and malformed addresses are both marked; because || short-circuits, isEmailValid
		// runs only on non-empty text.
		if (editTextEmail.getText().toString().contentEquals("")
				|| !Exchanger.isEmailValid(editTextEmail.getText().toString())) {
			send = false;
			checkForm.add(editTextEmail);
		}

		if (editTextFeedback.getText().toString().contentEquals("")) {
			send = false;
			checkForm.add(editTextFeedback);
		}

		if (send) {

			params.add(new BasicNameValuePair("customer", "42"));
			params.add(new BasicNameValuePair("fld[Firma]", editTextCompany.getText()
					.toString()));
			params.add(new BasicNameValuePair("fld[Vorname]", editTextVorname.getText()
					.toString()));
			params.add(new BasicNameValuePair("fld[Nachname]", editTextNachname
					.getText().toString()));
			params.add(new BasicNameValuePair("fld[PLZ]", editTextPostcode.getText()
					.toString()));
			params.add(new BasicNameValuePair("fld[Ort]", editTextCity.getText()
					.toString()));
			params.add(new BasicNameValuePair("fld[E-Mail]", editTextEmail.getText()
					.toString()));
			params.add(new BasicNameValuePair("fld[Nachricht]", editTextFeedback
					.getText().toString()));
			params.add(new BasicNameValuePair("subject", getActivity()
					.getResources().getString(R.string.form_subject)));

		}

		return params;

	}

}
