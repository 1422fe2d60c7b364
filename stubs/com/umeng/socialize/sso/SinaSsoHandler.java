/* Stand-in for the Umeng social share SDK (a share and sign-in service that can't be had here): the Sina sign-in. */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
    @Override
    public int getRequestCode() {
        return 5650;
    }
}
