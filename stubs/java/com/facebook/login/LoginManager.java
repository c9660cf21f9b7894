// Stand-in for the Facebook SDK's LoginManager: nobody is signed in (log-in is cancelled) unless a
// test has called setSignedInProfile.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;
    private static JSONObject signedInProfile;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }

    /** Test hook: the profile (name, email, gender) a log-in gets; null = nobody. */
    public static void setSignedInProfile(JSONObject profile) {
        signedInProfile = profile;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> callback = this.callback;
        final JSONObject profile = signedInProfile;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (profile == null) {
                callback.onCancel();
                return;
            }
            AccessToken token = new AccessToken(profile);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
