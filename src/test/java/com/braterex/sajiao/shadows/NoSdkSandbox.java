package com.braterex.sajiao.shadows;

import android.content.Context;
import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * API 34+ LocalActivityManager.moveToState() asks SdkSandboxActivityAuthority with
 * ActivityThread.getSystemContext(), which is null under Robolectric -> NPE. Child activities are never SDK-sandbox ones.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false, minSdk = 34)
public class NoSdkSandbox {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
