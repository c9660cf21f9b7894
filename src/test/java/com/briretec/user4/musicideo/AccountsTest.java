/*
 * Drives the sign-in, sign-up, Facebook, log-out and offline flows under Robolectric, with a
 * process from TestSupport.startServer answering the app's requests. Each test builds Login, and
 * builds Registration or DaskBordActivity from the intents those screens start. It types into
 * fields, clicks, and idles the looper until the asynchronous work settles. It then checks the
 * latest alert text, the progressDialog field, the "login" preference and the next started
 * activity. setUp signs the package and grants permissions so Login shows its form, and tearDown
 * undoes the process, the property and the static Facebook state.
 */
package com.briretec.user4.musicideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

/** Sign in, sign up, Facebook, log out and no network, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Process server;

    @Before
    public void setUp() throws Exception {
        // Gets the rule's folder, which is new for each test.
        server = TestSupport.startServer(tmp.getRoot());
        // Reuses LoginStartTest's signing and permission list so Login starts straight into its
        // form instead of a permission alert.
        LoginStartTest.sign();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LoginStartTest.PERMISSIONS);
        // Static fields outlive a single test in the same JVM, so the starting drawer position is
        // reset before every test.
        DaskBordActivity.initialPosition = 0;
    }

    @After
    public void tearDown() {
        // Kills the process and clears the static profile and token, so one test's Facebook
        // sign-in cannot leak into the next.
        server.destroy();
        System.clearProperty("musicideo.api");
        LoginManager.setSignedInProfile(null);
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Returns null when no dialog has been shown; String.valueOf turns the message CharSequence
     * into a String for comparison.
     */
    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static Login login() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills both fields and clicks without idling, so the caller decides whether to wait for a
     * reply or check a synchronous alert.
     */
    private static void signIn(Login login, String email, String password) {
        type(login, R.id.emaiEdt, email);
        type(login, R.id.passwordEdt, password);
        login.findViewById(R.id.loginBtn).performClick();
    }

    private static Registration register(Login login, String email, String password) {
        login.findViewById(R.id.signupBtn).performClick();
        // getNextStartedActivity consumes the intent Login started, and the Registration screen is
        // built from it.
        Registration reg = Robolectric.buildActivity(Registration.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(reg, R.id.regEmail, email);
        type(reg, R.id.regName, "Ann");
        type(reg, R.id.regPassword, password);
        reg.findViewById(R.id.regSignup).performClick();
        return reg;
    }

    /**
     * Waits until the activity finishes, then requires the next started activity to be
     * DaskBordActivity and the "login" preference to be set. The intent is returned so a caller
     * can build the dashboard from it.
     */
    private static Intent opensDashboard(Activity a) throws Exception {
        TestSupport.idleUntil(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DaskBordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", PreferenceStore.getString(a, "login"));
        return next;
    }

    private static void clickFacebook(Login login) throws Exception {
        // LoginManager reports this profile after the click; without it, the facebook test shows
        // that the click leads nowhere.
        LoginManager.setSignedInProfile(new JSONObject().put("name", "Dee").put("email", "dee@example.com").put("gender", "female"));
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void signIn() throws Exception {
        Login login = login();
        // Registers the account that later sign-ins use, then removes the stored flag so a failed
        // sign-in can be seen leaving it empty.
        opensDashboard(register(login, "ann@example.com", "secret"));
        PreferenceStore.remove(login, "login");
        // Each row holds email, password and expected alert. All five are rejected before any
        // request is made, so progressDialog stays null; for example, "se" has 2 characters, below
        // the minimum of 3.
        String[][] invalid = {{"", "secret", "Please enter an email address"},
                {"ann", "secret", "Please enter a valid email address."},
                {"ann@example.com", "", "Please create a password."},
                {"ann@example.com", "se cret", "Please remove spaces from the password."},
                {"ann@example.com", "se", "Password must have min 3 and max 25 characters."}};
        for (String[] c : invalid) {
            signIn(login, c[0], c[1]);
            assertEquals(c[2], alert());
            assertNull(login.progressDialog);
        }
        // An unregistered address does reach the app's request path, so the test waits for the
        // progress dialog to clear before reading the reply's alert.
        signIn(login, "bob@example.com", "secret");
        TestSupport.idleUntil(() -> login.progressDialog == null);
        assertEquals(text(R.string.email_already), alert());
        signIn(login, "ann@example.com", "wrong");
        TestSupport.idleUntil(() -> login.progressDialog == null);
        assertEquals(text(R.string.password_mismatch), alert());
        // After the two failures, the flag still reads empty; only the next correct sign-in sets
        // it.
        assertEquals("", PreferenceStore.getString(login, "login"));
        signIn(login, "ann@example.com", "secret");
        opensDashboard(login);
    }

    @Test
    public void signUp() throws Exception {
        // The space in the password is caught locally with an alert and no progress dialog.
        Registration reg = register(login(), "cat@example.com", "p w");
        assertEquals("Please remove spaces from the password.", alert());
        assertNull(reg.progressDialog);
        // Only the password is retyped; the email and name from the rejected attempt stay in
        // place.
        type(reg, R.id.regPassword, "pass");
        reg.findViewById(R.id.regSignup).performClick();
        opensDashboard(reg);
        PreferenceStore.remove(reg, "login");

        Registration again = register(login(), "cat@example.com", "other");
        // A second sign-up with the same email is refused, and Registration stays open instead of
        // finishing.
        TestSupport.idleUntil(() -> "email id already exists!".equals(alert()));
        assertFalse(again.isFinishing());
        Login login = login();
        // Signing in with the first password still works, so the refused sign-up left the account
        // unchanged.
        signIn(login, "cat@example.com", "pass");
        opensDashboard(login);
    }

    @Test
    public void facebook() throws Exception {
        Login login = login();
        // With no profile set, the click starts no activity, shows no alert and opens no progress
        // dialog.
        login.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(login.progressDialog);
        clickFacebook(login);
        opensDashboard(login);
    }

    @Test
    public void logOut() throws Exception {
        Login login = login();
        clickFacebook(login);
        DaskBordActivity dash = Robolectric.buildActivity(DaskBordActivity.class, opensDashboard(login)).setup().get();
        ListView drawer = dash.findViewById(R.id.drawer_list);
        // Row 5 is "Log out". Its confirmation dialog's negative button must leave the token, the
        // flag and the dashboard untouched.
        drawer.performItemClick(null, 5, 5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(dash.isFinishing());
        assertNull(shadowOf(dash).getNextStartedActivity());
        assertNotNull(AccessToken.getCurrentAccessToken());
        assertEquals("login", PreferenceStore.getString(dash, "login"));

        drawer.performItemClick(null, 5, 5);
        // Confirming clears the token and the flag, finishes the dashboard and starts Login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(dash::isFinishing);
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("", PreferenceStore.getString(dash, "login"));
        assertEquals(Login.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noNetwork() throws Exception {
        Login login = login();
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(cm);
        // The active network is saved so it can be restored later; setting it to null makes Login
        // treat the device as offline.
        NetworkInfo on = cm.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        login.findViewById(R.id.login_button).performClick();
        String message = text(R.string.pleaseCheckInternet);
        assertEquals(message, alert());

        // This dialog is kept so a later alert with the same message can be told apart from it.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // The network is on for the click so it passes the check, then off again before the
        // follow-up request. The wait ends on a new dialog with the same message and a cleared
        // progress dialog.
        network.setActiveNetworkInfo(on);
        clickFacebook(login);
        network.setActiveNetworkInfo(null);
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first && message.equals(alert())
                && login.progressDialog == null);
        assertNull(shadowOf(login).getNextStartedActivity());
        // After that failed sign-up, a sign-in shows its progress dialog, not a network alert.
        network.setActiveNetworkInfo(on);
        signIn(login, "eve@example.com", "secret");
        // The progress dialog appears as soon as the click happens, before any reply.
        assertTrue(login.progressDialog.isShowing());
        TestSupport.idleUntil(() -> text(R.string.email_already).equals(alert()));
    }
}
