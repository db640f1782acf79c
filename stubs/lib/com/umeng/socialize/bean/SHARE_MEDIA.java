// Stand-in for the umeng share SDK's SHARE_MEDIA (com.umeng.socialize.bean), not served here: the
// platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
