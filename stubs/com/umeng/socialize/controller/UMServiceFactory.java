/* Stand-in for the Umeng social share SDK (a share and sign-in service that can't be had here): gives the share service. */
package com.umeng.socialize.controller;

public final class UMServiceFactory {
    private UMServiceFactory() {
    }

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
