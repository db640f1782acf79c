package com.weltevik.wtv;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.weltevik.wtv.ui.activity.GuidePageActivity;
import com.weltevik.wtv.ui.activity.InitActivity;
import com.weltevik.wtv.utils.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 3: start, tabs, upgrade, play log. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void startReachesHomeThroughTheGuideOnAFirstRun() {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        Host.await(() -> "1".equals(AppUtil.getString("vod", null)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(init.isFinishing());
        GuidePageActivity guide = next(init, GuidePageActivity.class);
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        HomePageActivity home = next(guide, HomePageActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_live_button).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_trailer_button).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_mine_button).getVisibility());
    }

    @Test
    public void loginThroughTheScreen() {
        Host.login("13800000001", "123456");
        assertTrue(AppUtil.isLogin());
        assertEquals(1, AppUtil.getInt("isVip", 0));
    }
}
