/*
 * Collects a sign-up form and posts it to the server's signup endpoint. A tap on the signup button
 * reads and trims the fields into shared string fields, validates them, hides the keyboard and
 * starts an AsyncTask. The task's background step stores the server's reply in responseBody, and
 * onPostExecute reads that field back on the UI thread. A response of "Login successfully" marks
 * the user as logged in and opens DaskBordActivity; any other response text is shown in an alert.
 */
package com.briretec.user4.musicideo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up form: email, name, password and gender, posted to signup/ like Login.signUp.
 */
public class Registration extends AppCompatActivity implements View.OnClickListener {

    ProgressDialog progressDialog;
    private EditText emailEdt, nameEdt, passwordEdt;
    private RadioGroup genderGroup;
    private String email = "", name = "", password = "", gender = "";
    String responseBody = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        ActivityHelper.setupActivity(this);
        emailEdt = (EditText) findViewById(R.id.regEmail);
        nameEdt = (EditText) findViewById(R.id.regName);
        passwordEdt = (EditText) findViewById(R.id.regPassword);
        genderGroup = (RadioGroup) findViewById(R.id.regGender);
        findViewById(R.id.regSignup).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        email = emailEdt.getText().toString().trim();
        name = nameEdt.getText().toString().trim();
        password = passwordEdt.getText().toString().trim();
        // Only the female button gives F; the male button, or no selection at all, gives M.
        gender = genderGroup.getCheckedRadioButtonId() == R.id.regFemale ? "F" : "M";
        // Validation stops at the first rule that fails and shows that rule's alert, so the
        // request starts only when every rule passes.
        if (validateInput()) {
            ActivityHelper.prepare(this);
            signUp();
        }
    }

    /** Login's rules and alerts. */
    private boolean validateInput() {
        // The checks run in this order: empty email, an email that Patterns.EMAIL_ADDRESS rejects,
        // empty password, a password containing a space, and a password shorter than three
        // characters. The password was trimmed first, so only inner spaces reach the space check.
        // For example, "ab" passes the first four checks and fails the length check.
        if (email.equals("")) {
            ActivityHelper.showAlert("Error", "Please enter an email address", this, false);
        } else if (!ActivityHelper.isValidEmail(email)) {
            ActivityHelper.showAlert("Error", "Please enter a valid email address.", this, false);
        } else if (password.equals("")) {
            ActivityHelper.showAlert("Error", "Please create a password.", this, false);
        } else if (password.contains(" ")) {
            ActivityHelper.showAlert("Error", "Please remove spaces from the password.", this, false);
        } else if (password.length() < 3) {
            ActivityHelper.showAlert("Error", "Password must have min 3 and max 25 characters.", this, false);
        } else {
            return true;
        }
        return false;
    }

    private void signUp() {
        // Running on the thread pool executor keeps this task from queuing behind other AsyncTasks
        // on the default serial executor.
        new AsyncTask<String, String, String>() {

            @Override
            protected void onPreExecute() {
                // The dialog is created on the UI thread before the background step starts, and
                // onPostExecute dismisses it in every case.
                progressDialog = new ProgressDialog(Registration.this, R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            @Override
            protected String doInBackground(String... strings) {
                // The field is reset first, so a failed or non-200 request leaves it empty.
                // onPostExecute then fails to parse the empty body and only logs the exception.
                responseBody = "";
                if (NetworkHelper.isNetworkAvailable(Registration.this)) {
                    try {
                        // Uri.Builder percent-encodes each value, so an @, & or space in a field
                        // can't break the form body. The fb value is always sent empty.
                        String query = new Uri.Builder()
                                .appendQueryParameter("emailId", email)
                                .appendQueryParameter("user", name)
                                .appendQueryParameter("gen", gender)
                                .appendQueryParameter("fb", "")
                                .appendQueryParameter("passwrd", password)
                                .build().getEncodedQuery();
                        // The form goes in the POST body, not after the ? in the URL.
                        HttpURLConnection conn = (HttpURLConnection) new URL(ApiEndpoints.buildUrl("signup/?")).openConnection();
                        conn.setDoInput(true);
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        OutputStream output = conn.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output));
                        writer.write(query);
                        // Closing the writer flushes the whole body before getResponseCode
                        // completes the request and waits for the reply.
                        writer.close();
                        if (conn.getResponseCode() == 200) {
                            responseBody = Login.readStream(new BufferedInputStream(conn.getInputStream()));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // showAlert posts to the UI thread, so it can be called from this background
                    // thread. The task still goes on to onPostExecute with an empty body.
                    ActivityHelper.showAlert(getResources().getString(R.string.messageText), getResources().getString(R.string.pleaseCheckInternet), Registration.this, false);
                }
                // The result travels through the responseBody field, not through this return
                // value.
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                progressDialog.dismiss();
                try {
                    // A reply with no response string, or a body that isn't JSON, throws a
                    // JSONException. The user then stays on the form and sees no message.
                    String response = new JSONObject(responseBody).getString("response");
                    if (response.equalsIgnoreCase("Login successfully")) {
                        // Saves the value login under the key login before opening the dashboard.
                        PreferenceStore.putString(Registration.this, "login", "login");
                        startActivity(new Intent(Registration.this, DaskBordActivity.class));
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        ActivityHelper.showAlert(getResources().getString(R.string.messageText), response, Registration.this, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
