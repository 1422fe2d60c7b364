/* Stand-in for the Umeng social share SDK (a share and sign-in service that can't be had here): the sign-in handlers. */
package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    private UMSsoHandler mSsoHandler;

    public void setSsoHandler(UMSsoHandler handler) {
        mSsoHandler = handler;
    }

    /** The handler whose sign-in request code this is, or null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return mSsoHandler != null && mSsoHandler.getRequestCode() == requestCode ? mSsoHandler : null;
    }
}
