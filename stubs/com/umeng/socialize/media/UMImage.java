/* Stand-in for the Umeng social share SDK (a share and sign-in service that can't be had here): an image to share. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage implements UMediaObject {
    public UMImage(Context context, Bitmap bitmap) {
    }

    public void setImageSizeLimit(int bytes) {
    }

    public void setTitle(String title) {
    }
}
