/*
 * Stand-in for Umeng share's SHARE_MEDIA (not served by Maven Central): the platforms the app uses.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ
}
