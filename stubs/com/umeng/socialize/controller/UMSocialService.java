/*
 * Stand-in for the Umeng social share SDK (a share and sign-in service that can't be had here):
 * no share client app or sign-in is to be had here, so every post answers that it could not be
 * made.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
    /** The answer of a post that could not be made: no client app for the target. */
    public static final int ERROR_NO_CLIENT = 40009;
    private final SocializeConfig mConfig = new SocializeConfig();

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void setShareMedia(UMediaObject media) {
    }

    public void setAppWebSite(SHARE_MEDIA media, String url) {
    }

    /**
     * Unlike Umeng's SDK, no app opens; every post fails here.
     */
    public void postShare(Context context, SHARE_MEDIA media, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(media, ERROR_NO_CLIENT, new SocializeEntity());
    }
}
