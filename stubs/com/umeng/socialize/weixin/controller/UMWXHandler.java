/* Stand-in for the Umeng social share SDK (a share and sign-in service that can't be had here): the WeChat target. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
    }

    /**
     * Registers nothing here, unlike the Umeng SDK.
     */
    public void addToSocialSDK() {
    }
}
