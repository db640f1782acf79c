// Stand-in for the umeng share SDK's UMImage (com.umeng.socialize.media), not served here: the
// picture of a share, given by URL (never loaded: no share leaves this host).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
