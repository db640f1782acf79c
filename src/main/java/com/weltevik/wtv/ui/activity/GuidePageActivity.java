/*
 * First-run guide that pages through full-screen images; tapping the last image opens the home
 * screen and closes the guide. Setup marks the app as started in ConstantKey and stores
 * isFirstStartApp as false as soon as the guide opens. The pager adapter hands out the prebuilt
 * image views by position. The back key is ignored while the guide is showing.
 */
package com.weltevik.wtv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import com.weltevik.wtv.HomePageActivity;
import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.ConstantKey;

import java.util.ArrayList;

/**
 * 引导页
 */
public class GuidePageActivity extends BaseFragmentActivity {
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    private Toast toast;
    private ArrayList<View> views = new ArrayList<>();
    /**
     * Pages appear in this array's order, and the last entry becomes the tap target that leaves
     * the guide.
     */
    private int[] ids = {
            R.mipmap.guide_one, // 引导页一
            R.mipmap.guide_three, // 引导页三
            R.mipmap.guide_four // 引导页四
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_guide_page;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        ConstantKey.isAlreadyStart = true;
        for (int i = 0; i < ids.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(ids[i]);
            // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            views.add(imageView);

            // Only the last page gets a click listener. Earlier pages respond to swipes alone.
            if (i == ids.length - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, HomePageActivity.class));
                        // Finishing the guide means that back from the home screen does not return
                        // here.
                        finish();
                    }
                });
            }
        }

        viewPager.setAdapter(mPagerAdapter);
        AppUtil.setBoolean("isFirstStartApp", false);
    }

    @Override
    public void onBackPressed() {
        //当按了返回键直接返回什么都不做
    }

    PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page views themselves serve as the pager's keys, so an identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));//删除页卡
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));//添加页卡
            // Returns the same view that was added, which isViewFromObject then matches by
            // identity.
            return views.get(position);
        }
    };

    /**
     * While true, the next exit request only warns; cancelExit sets it back after the window
     * passes.
     */
    private boolean waitExit = true;
    private Handler handler = new Handler();
    private Runnable cancelExit = new Runnable() {
        @Override
        public void run() {
            waitExit = true;
        }
    };

    /**
     * Two-step exit. The first call shows a toast, clears waitExit and schedules cancelExit in
     * 2000 ms. A second call within that window cancels the toast, finishes the activity and ends
     * the process. For example, calls 1.5 s apart exit, while calls 2.5 s apart only show the
     * toast again.
     */
    private void exitApp() {
        if (waitExit) {
            waitExit = false;
            // Press again to exit the program.
            toast = Toast.makeText(context, R.string.text_press_again_exit_app, Toast.LENGTH_LONG);
            toast.show();
            handler.postDelayed(cancelExit, 2000);
        } else {
            toast.cancel();
            finish();
            System.exit(0);
        }
    }
}
