/* Stand-in for the Umeng social share SDK (a share and sign-in service that can't be had here): a WeChat share. */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

public class WeiXinShareContent implements UMediaObject {
    public void setTitle(String title) {
    }

    public void setShareImage(UMImage image) {
    }
}
