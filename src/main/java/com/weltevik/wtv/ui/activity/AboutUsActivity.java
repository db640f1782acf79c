/*
 * Shows the about screen: getContentViewId supplies activity_about_us, and initAllMembersView
 * writes "V" plus the app's versionName from AppUtil into the bound label, so version 1.0.3 reads
 * V1.0.3.
 */
package com.weltevik.wtv.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.utils.AppUtil;

public class AboutUsActivity extends BaseFragmentActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_about_us;
    }

    @Bind(R.id.versionTextView)
    TextView versionTextView;
    
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        versionTextView.setText("V"+AppUtil.getCurrentVersionInfo(context).versionName);
    }

    
}
