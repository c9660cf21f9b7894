/*
 * Runs the app's login screen, which supports email/password sign-in and Facebook sign-in.
 * onCreate starts the Facebook SDK, shows the layout and calls checkPermissions. Once all five
 * runtime permissions are held, either at once or after onRequestPermissionsResult, it creates the
 * CallbackManager and wires the views. The login button validates the fields and runs signIn,
 * which posts to the signin endpoint on a pool thread. The Facebook button registers a callback
 * and starts a login whose result comes back through onActivityResult; a Graph "me" request then
 * feeds the profile to signUp. Both tasks share progressDialog and responseBody: the body is
 * written in the background and parsed on the UI thread.
 */
package com.briretec.user4.musicideo;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.FacebookSdk;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the plain login and signup text buttons; onClick tells them
 * apart by view id.
 */
public class Login extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared by the signIn and signUp tasks. A non-null value means a request's dialog is on
     * screen. Each task resets it to null on dismiss, so the next request builds a fresh dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult. It is final with a
     * constant initializer, so it is a compile-time constant, which the switch case label
     * requires.
     */
    private final int permissionRequestCode = 124;
    private TextView loginBtn = null;
    private TextView signupBtn = null;
    private TextView infoText = null;
    private EditText emailEdt = null;
    private EditText passwordEdt = null;
    private ImageView logoImage = null;
    /**
     * email and password are trimmed copies of the edit-text contents, taken in onClick. They are
     * read by validateInput and later by signIn's background thread. They start as "" and are only
     * set from toString(), so they are never null.
     */
    private String email = "";
    private String password = "";
    /**
     * Sent as the "passwrd" field of the signup request. It starts empty.
     */
    String signupPassword = "";
    /**
     * Holds the raw server reply. Each background run resets it to "", and it is filled only on
     * HTTP 200. If it stays empty, new JSONObject("") throws JSONException in the post-execute
     * step.
     */
    String responseBody = "";
    /**
     * Set to "fb" in the Graph callback just before signUp runs, and sent as the "fb" request
     * field.
     */
    String loginType = "";
    /**
     * The cancel and error callbacks show the denial dialog only when this is not NONE, and then
     * set it back to NONE.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    private CallbackManager callbackManager;

    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    /**
     * Reading Json stream string.
     *
     * @param in
     * @return String
     */
    static String readStream(InputStream in) {
        // Joins the lines without line separators, so "{\n\"response\":\"x\"}" becomes
        // "{\"response\":\"x\"}", which is still valid JSON. The reader decodes with the platform
        // default charset. On IOException the stack trace is printed and the text read so far is
        // returned.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String response = "", data = "";
        try {
            while ((data = reader.readLine()) != null) {
                response += data;
            }
            if (in != null) {
                in.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * For each signing certificate of the package named by the literal, takes the "SHA" (SHA-1)
     * digest and logs it in Base64 under the tag "KeyHash:". Base64.DEFAULT adds a trailing
     * newline. Lookup and algorithm failures are swallowed, so nothing is logged.
     */
    public static void logKeyHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.briretec.user4.musicideo",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * Handling permission responses.
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                // The map is pre-filled with GRANTED for all five permissions, so a permission
                // left out of this request because it was already held counts as granted. The
                // results then overwrite the entries that were asked. Example: only CAMERA is
                // requested and denied, so CAMERA maps to DENIED, the other four stay GRANTED, and
                // the else branch runs.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // For Implicit permission.
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_NETWORK_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.INTERNET, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // For Explicit permission.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check that all requested permissions are granted.
                if (perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // This is the same setup as the all-granted branch of checkPermissions. The
                    // CallbackManager must exist before the Facebook button can be used and before
                    // onActivityResult forwards to it.
                    ActivityHelper.setupActivity(Login.this);
                    logKeyHash(this);
                    callbackManager = CallbackManager.Factory.create();
                    initViews();

                } else {
                    // The dialog cannot be cancelled, and its OK button runs checkPermissions
                    // again. The user therefore keeps being asked until every permission is
                    // granted.
                    AlertDialog.Builder builder_invalid = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                    builder_invalid.setMessage("Some Permission is Denied,You could not able to access this App!Please allow for all permission");
                    builder_invalid.setCancelable(false);
                    builder_invalid.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog1, int id) {
                            checkPermissions();
                        }
                    });
                    AlertDialog alert1 = builder_invalid.create();
                    alert1.show();
                }
                break;

            // Other request codes go to the default handling.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before setContentView because the layout inflates the SDK's
        // LoginButton.
        FacebookSdk.sdkInitialize(getApplicationContext());

        setContentView(R.layout.activity_login);
        // Views get their listeners only after permissions are held, either here directly or via
        // onRequestPermissionsResult.
        checkPermissions();
    }

    /**
     * Builds a dialog that cannot be cancelled, so it closes only through OK, which runs the
     * callback.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener callback) {
        AlertDialog.Builder builder_invalid = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder_invalid.setMessage(message);
        builder_invalid.setCancelable(false);
        builder_invalid.setPositiveButton(android.R.string.ok, callback);
        AlertDialog alert1 = builder_invalid.create();
        alert1.show();
    }

    /**
     * permissionsListSome collects every missing permission. permissionsNeeded collects the
     * readable label of each missing permission for which addPermissionIfMissing returned false,
     * meaning no rationale is due.
     */
    private void checkPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsListSome = new ArrayList<String>();

        if (!addPermissionIfMissing(permissionsListSome, Manifest.permission.RECORD_AUDIO))
            permissionsNeeded.add("Record Audio");
        if (!addPermissionIfMissing(permissionsListSome, Manifest.permission.ACCESS_NETWORK_STATE))
            permissionsNeeded.add("Netowrk State");
        if (!addPermissionIfMissing(permissionsListSome, Manifest.permission.INTERNET))
            permissionsNeeded.add("Internet");
        if (!addPermissionIfMissing(permissionsListSome, Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera");
        if (!addPermissionIfMissing(permissionsListSome, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write storage");
        // There are three outcomes. If nothing is missing, setup runs at once. If permissions are
        // missing and some have labels, a dialog lists them and the request is made on OK.
        // Otherwise the request is made directly. Example: on a first launch with RECORD_AUDIO and
        // CAMERA missing, the message reads "You need to grant access to Record Audio, Camera".
        if (permissionsListSome.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                showMessageDialog(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Activity.requestPermissions exists only from API 23. Below that,
                                // addPermissionIfMissing never adds anything, so this branch is
                                // not reached.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(permissionsListSome.toArray(new String[permissionsListSome.size()]),
                                            permissionRequestCode);
                                }
                            }
                        }
                );
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissionsListSome.toArray(new String[permissionsListSome.size()]),
                            permissionRequestCode);
                }
            }
        } else {
            // Below API 23 permissions are granted at install time, so execution always arrives
            // here.
            ActivityHelper.setupActivity(Login.this);
            logKeyHash(this);
            callbackManager = CallbackManager.Factory.create();
            initViews();
        }
    }

    /**
     * Returns true when the permission is held, when the device runs below API 23, or when it is
     * missing but a rationale should be shown. It returns false only when the permission is
     * missing and the system says no rationale is due, which happens on the first ask or after
     * "don't ask again".
     */
    private boolean addPermissionIfMissing(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    /**
     * Posts the Facebook profile and loginType to the signup endpoint, then reads the same
     * "response" field that signIn does.
     */
    private void signUp(String emailId, String userName, String gender) {
        new AsyncTask<String, String, String>() {

            @Override
            protected void onPreExecute() {
                // A dialog is created only when none is showing. If one already exists, this task
                // reuses it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(Login.this, R.style.AppTheme_Dark_Dialog);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                }
            }

            @Override
            protected String doInBackground(String... strings) {
                // The reset makes a failed or non-200 request leave an empty body, so parsing goes
                // to the JSONException path.
                responseBody = "";
                boolean isNetworkAvailable = NetworkHelper.isNetworkAvailable(Login.this);
                if (isNetworkAvailable) {
                    try {

                        try {
                            Uri.Builder builder = new Uri.Builder()
                                    .appendQueryParameter("emailId", emailId)
                                    .appendQueryParameter("user", userName)
                                    .appendQueryParameter("gen", gender)
                                    .appendQueryParameter("fb", loginType)
                                    .appendQueryParameter("passwrd", signupPassword);
                            String query = builder.build().getEncodedQuery();
                            System.out.println("request");
                            URL signupUrl = new URL(ApiEndpoints.buildUrl("signup/?"));
                            HttpURLConnection conn = (HttpURLConnection) signupUrl.openConnection();
                            conn.setDoInput(true);
                            // setDoOutput(true) is needed to write a request body. Closing the
                            // writer flushes the query before getResponseCode waits for the
                            // status.
                            conn.setDoOutput(true);
                            conn.setRequestMethod("POST");
                            conn.connect();
                            OutputStream output = conn.getOutputStream();
                            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output));
                            writer.write(query);
                            writer.close();
                            output.close();
                            // Checking response.
                            int responseCode = conn.getResponseCode();
                            // Only a 200 response is read. Any other status leaves responseBody as
                            // "".
                            if (responseCode == 200) {
                                BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                                responseBody = readStream(in);
                                System.out.println("response **" + responseBody);
                            } else {
                                System.out.println("response fail **" + responseBody);
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ActivityHelper.showAlert(getResources().getString(R.string.messageText), getResources().getString(R.string.pleaseCheckInternet), Login.this, false);
                }
                // The result is passed through the responseBody field rather than through the
                // return value.
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                onPostExecuteOp(s);
            }

            // Runs on the UI thread. It closes the shared dialog first, so a parse failure still
            // leaves no spinner behind.
            protected void onPostExecuteOp(String data) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                try {
                    JSONObject resonseData = new JSONObject(responseBody);
                    String response = resonseData.getString("response");
                    // Matching is case-insensitive against the exact server phrase. On success it
                    // opens DaskBordActivity, finishes Login so Back does not return here, applies
                    // the slide animation and stores "login" under the key "login".
                    if (response.equalsIgnoreCase("Login successfully")) {
                        System.out.println("success");
                        Intent dashBoard = new Intent(Login.this, DaskBordActivity.class);
                        startActivity(dashBoard);
                        Login.this.finish();
                        Login.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        PreferenceStore.putString(Login.this, "login", "login");
                    } else if (response.equalsIgnoreCase("email id does not exist!")) {
                        System.out.println("email already exists");
                    } else {
                        System.out.println("Password does not match!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Needs setContentView to have run already. It is called only from the two permission-granted
     * paths.
     */
    private void initViews() {

        loginBtn = (TextView) findViewById(R.id.loginBtn);
        signupBtn = (TextView) findViewById(R.id.signupBtn);
        emailEdt = (EditText) findViewById(R.id.emaiEdt);
        passwordEdt = (EditText) findViewById(R.id.passwordEdt);

        loginBtn.setOnClickListener(this);
        signupBtn.setOnClickListener(this);

        LoginButton authButton = (LoginButton) findViewById(R.id.login_button);

        authButton.setPublishPermissions("publish_actions");

        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a network is available, it registers the callback and then starts login
                // with read permissions. The outcome comes back through onActivityResult and then
                // the CallbackManager.
                boolean isNetworkAvailable = NetworkHelper.isNetworkAvailable(Login.this);
                if (isNetworkAvailable) {
                    loginWithFacebook();
                    LoginManager.getInstance().logInWithReadPermissions(Login.this, Arrays.asList("public_profile, email"));
                } else {
                    ActivityHelper.showAlert(getResources().getString(R.string.messageText), getResources().getString(R.string.pleaseCheckInternet), Login.this, false);
                }
            }
        });
    }

    /**
     * Posts the email and password fields to the signin endpoint and handles the reply on the UI
     * thread.
     */
    private void signIn() {

        new AsyncTask<String, String, String>() {

            @Override
            protected void onPreExecute() {
                // If a dialog from another request is still showing, no new dialog is created, and
                // the check-internet alert appears instead.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(Login.this, R.style.AppTheme_Dark_Dialog);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                } else {
                    ActivityHelper.showAlert(getResources().getString(R.string.messageText), getResources().getString(R.string.pleaseCheckInternet), Login.this, false);
                }
            }

            @Override
            protected String doInBackground(String... strings) {
                responseBody = "";
                boolean isNetworkAvailable = NetworkHelper.isNetworkAvailable(Login.this);
                // With no network, nothing is sent. responseBody stays "", so the post step's
                // JSONException shows the check-internet alert.
                if (isNetworkAvailable) {
                    try {

                        try {

                            // Reads the email and password fields from the worker thread. onClick
                            // set them before calling signIn.
                            Uri.Builder builder = new Uri.Builder()
                                    .appendQueryParameter("emailId", email)
                                    .appendQueryParameter("passwrd", password);
                            String query = builder.build().getEncodedQuery();
                            System.out.println("request");
                            URL signinUrl = new URL(ApiEndpoints.buildUrl("signin/?"));
                            HttpURLConnection conn = (HttpURLConnection) signinUrl.openConnection();
                            conn.setDoInput(true);
                            conn.setDoOutput(true);
                            conn.setRequestMethod("POST");
                            conn.connect();
                            OutputStream output = conn.getOutputStream();
                            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output));
                            writer.write(query);
                            writer.close();
                            output.close();
                            // Checking response.
                            int responseCode = conn.getResponseCode();
                            if (responseCode == 200) {
                                BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                                responseBody = readStream(in);
                                System.out.println("response **" + responseBody);

                            } else {
                                System.out.println("response fail **" + responseBody);
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                onPostExecuteOp(s);
            }

            protected void onPostExecuteOp(String data) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                try {
                    JSONObject resonseData = new JSONObject(responseBody);
                    String response = resonseData.getString("response");
                    if (response.equalsIgnoreCase("Login successfully")) {
                        System.out.println("success");
                        // The login flag is stored before the dashboard starts.
                        PreferenceStore.putString(Login.this, "login", "login");
                        Intent dashBoard = new Intent(Login.this, DaskBordActivity.class);
                        startActivity(dashBoard);
                        Login.this.finish();
                        Login.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (response.equalsIgnoreCase("email id does not exist!")) {
                        System.out.println("email does not exists");
                        ActivityHelper.showAlert(getResources().getString(R.string.messageText), getResources().getString(R.string.email_already), Login.this, false);
                    } else {
                        System.out.println("Password does not match!");
                        ActivityHelper.showAlert(getResources().getString(R.string.messageText), getResources().getString(R.string.password_mismatch), Login.this, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ActivityHelper.showAlert(getResources().getString(R.string.messageText), getResources().getString(R.string.pleaseCheckInternet), Login.this, false);
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The checks run in order: email present, email format, password present, no spaces, at least
     * 3 characters. The first failing check shows its alert, and true is returned only if all
     * pass. Example: "a b" fails at the space check. "ab" fails at the length check.
     */
    private boolean validateInput() {
        boolean inputStatus = false;
        if (email.length() != 0 && email != null && !email.equalsIgnoreCase("")) {
            if (!ActivityHelper.isValidEmail(email)) {
                ActivityHelper.showAlert("Error", "Please enter a valid email address.", this, false);
            } else if (password.length() != 0 && password != null && !password.equalsIgnoreCase("")) {
                if (password.contains(" ")) {
                    ActivityHelper.showAlert("Error", "Please remove spaces from the password.", this, false);
                } else if (password.length() < 3) {
                    ActivityHelper.showAlert("Error", "Password must have min 3 and max 25 characters.", this, false);
                } else {
                    inputStatus = true;
                }
            } else {
                ActivityHelper.showAlert("Error", "Please create a password.", this, false);
            }
        } else {
            ActivityHelper.showAlert("Error", "Please enter an email address", this, false);
        }
        return inputStatus;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.loginBtn:
                // Trimming removes outer spaces, so only inner spaces hit the space check.
                email = emailEdt.getText().toString().trim();
                password = passwordEdt.getText().toString().trim();
                if (validateInput()){
                    ActivityHelper.prepare(Login.this);
                    signIn();
                }
                break;
            case R.id.signupBtn:
                // Registration opens without finishing Login, so Back returns to this screen.
                Intent intent = new Intent(Login.this, Registration.class);
                startActivity(intent);
                Login.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            default:
                break;
        }
    }

    /**
     * Called on each Facebook button click just before the login starts. The callback is therefore
     * registered on the LoginManager singleton before onActivityResult delivers the result.
     */
    private void loginWithFacebook() {
        System.out.println("call intent");
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                System.out.println("on cancel");
                if (pendingAction != PendingAction.NONE) {
                    showPermissionDenied();
                    pendingAction = PendingAction.NONE;
                }
            }

            private void showPermissionDenied() {
                new AlertDialog.Builder(Login.this)
                        .setTitle("cancelled")
                        .setMessage("permission_not_granted")
                        .setPositiveButton("ok", null)
                        .show();
            }

            @Override
            public void onError(FacebookException error) {
                System.out.println("on Error" + error.getMessage());
                // Only authorization errors lead to the denial dialog. Other errors are only
                // logged.
                if (pendingAction != PendingAction.NONE
                        && error instanceof FacebookAuthorizationException) {
                    showPermissionDenied();
                    pendingAction = PendingAction.NONE;
                }
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                System.out.println("on success");
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        JSONObject data = response.getJSONObject();
                        Log.d("Response", String.valueOf(data));
                        System.out.println("Response from FB : " + data);
                        // data is null when the Graph call fails. getString throws JSONException
                        // if a field such as email was not returned, and that shows the fberror
                        // alert.
                        if (data != null) {
                            try {

                                String name = object.getString("name");
                                String gender = object.getString("gender");
                                String email = object.getString("email");
                                System.out.println("email" + email + "name" + name + "gender" + gender);
                                loginType = "fb";
                                String gen = "";
                                // Any value other than "male" (case-insensitive) maps to "F". For
                                // example, both "female" and a custom value give "F".
                                if (gender.equalsIgnoreCase("male")) {
                                    gen = "M";
                                } else {
                                    gen = "F";
                                }

                                // signUp runs when at least one of the three values is non-empty.
                                // Missing fields have already thrown above.
                                if (!email.equalsIgnoreCase("") || !name.equalsIgnoreCase("") || !gender.equalsIgnoreCase("")) {
                                    signUp(email, name, gen);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ActivityHelper.showAlert(getResources().getString(R.string.messageText), getResources().getString(R.string.fberror), Login.this, false);
                            } catch (Exception e) {
                                System.out.println("JSON Error");
                                e.printStackTrace();

                            }
                        }
                        if (response.getError() != null) {
                            System.out.println("Error from FB ");
                        }
                    }
                });
                // The request asks for id and birthday as well, but the callback reads only name,
                // gender and email.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }
        });
    }

    /**
     * The super call runs first. The CallbackManager then routes the Facebook login result to the
     * callback registered in loginWithFacebook.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
