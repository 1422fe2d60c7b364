/* Stand-in for the Umeng social share SDK (a share and sign-in service that can't be had here): a sign-in handler. */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public abstract int getRequestCode();

    /**
     * Does nothing here; the Umeng SDK finishes the sign-in.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
