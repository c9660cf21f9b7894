/*
 * Checks Login at launch. With all five permissions granted, the form is visible, its three
 * buttons have listeners, and no alert appears. Without them, an alert names the missing
 * permissions and login stays inert until a permission result grants every one. sign and
 * PERMISSIONS are shared with AccountsTest.
 */
package com.briretec.user4.musicideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginStartTest {
    /**
     * The result arrays passed to onRequestPermissionsResult below follow this order.
     */
    static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] VIEWS = {R.id.emaiEdt, R.id.passwordEdt, R.id.loginBtn, R.id.signupBtn, R.id.login_button};

    /** An installed app is signed; Robolectric's package is not, and Login.logKeyHash reads it. */
    static void sign() {
        Application app = RuntimeEnvironment.getApplication();
        // Replaces the package's signatures with a one-entry array, so code reading them finds a
        // signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
    }

    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void grantedShowsTheSignInScreen() {
        sign();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        for (int id : VIEWS)
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        for (int id : new int[]{R.id.loginBtn, R.id.signupBtn, R.id.login_button})
            assertTrue(login.findViewById(id).hasOnClickListeners());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void notGrantedAsksForThem() {
        sign();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        String message = alert();
        // The message is checked by its prefix and pieces rather than as a whole string.
        assertTrue(message, message.startsWith("You need to grant access to Record Audio, "));
        for (String name : new String[]{"State", ", Internet, Camera, Write storage"})
            assertTrue(message, message.contains(name));
        assertFalse(login.findViewById(R.id.loginBtn).hasOnClickListeners());

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button triggers the permission request, and idling lets it run.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        // The request code must be 124, and the results below are sent back under the same code.
        assertEquals(124, request.requestCode);
        assertEquals(PERMISSIONS.length, request.requestedPermissions.length);
        // In Android's result codes, -1 is denied and 0 is granted. Here index 3 (CAMERA) is
        // denied, so a denial alert appears and login stays without a listener.
        login.onRequestPermissionsResult(124, request.requestedPermissions, new int[]{0, 0, 0, -1, 0});
        assertTrue(alert().startsWith("Some Permission is Denied"));
        assertFalse(login.findViewById(R.id.loginBtn).hasOnClickListeners());
        // A fresh int[5] holds 0, meaning granted, in every entry, and only then does the login
        // button get its listener.
        login.onRequestPermissionsResult(124, request.requestedPermissions, new int[5]);
        assertTrue(login.findViewById(R.id.loginBtn).hasOnClickListeners());
    }
}
