/* Stand-in for the Umeng social share SDK (a share and sign-in service that can't be had here): its listeners. */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public final class SocializeListeners {
    private SocializeListeners() {
    }

    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA media, int eCode, SocializeEntity entity);
    }
}
