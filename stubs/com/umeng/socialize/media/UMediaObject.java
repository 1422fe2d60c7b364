/* Stand-in for the Umeng social share SDK (a share and sign-in service that can't be had here): what a share carries. */
package com.umeng.socialize.media;

public interface UMediaObject {
}
