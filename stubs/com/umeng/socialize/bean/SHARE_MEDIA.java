/* Stand-in for the Umeng social share SDK (a share and sign-in service that can't be had here): share targets. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA
}
