// Stand-in for the Facebook SDK entry point: sign-in here needs no set-up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
