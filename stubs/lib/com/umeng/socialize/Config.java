// Stand-in for the umeng share SDK's Config (com.umeng.socialize), not served here: the dialog the
// app hands over for a share in progress (kept, never shown: no share ever starts here).
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
}
