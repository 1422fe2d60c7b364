/* Stand-in for the Umeng social share SDK (a share and sign-in service that can't be had here): a share's record. */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
