// Stand-in for the Facebook SDK's LoginButton: a plain Button; the app sets its click listener.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoginButton extends Button {
    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No Facebook dialog here to ask for them. */
    public void setPublishPermissions(String... permissions) {
    }
}
