/*
 * Robolectric tests drive the app's start flow, home tabs, upgrade dialogs and play-log upload
 * through real activities, checking each hand-over by taking the next started intent. Each test
 * begins after Host.freshProcess and ends with Host.drain. Background work is awaited through
 * Host.await, and delayed main-thread posts run by advancing the main looper's clock. The "vod"
 * string kept by AppUtil decides whether the trailer tab exists, so tests set it before building
 * HomePageActivity. Upgrade and play-log tests talk to Host.SERVER, whose playLogs list is read
 * from a count taken beforehand.
 */
package com.weltevik.wtv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.Gson;
import com.weltevik.wtv.database.PrgHistoryDao;
import com.weltevik.wtv.request.download.UpgradeActivity;
import com.weltevik.wtv.request.model.PrgHistoryInfo;
import com.weltevik.wtv.request.model.UpgradeInfo;
import com.weltevik.wtv.ui.activity.GuidePageActivity;
import com.weltevik.wtv.ui.activity.InitActivity;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.ConstantKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 3: start and tabs, upgrade, play log. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from this state; the first test calls it again partway through to
        // model a second launch, and expects the guide to be skipped, so the first-run mark
        // outlives it.
        Host.freshProcess();
    }

    @After
    public void tearDown() throws Exception {
        Host.drain();
    }

    /**
     * Takes the next started intent, which also removes it from the queue, and checks its target
     * by class name. It then builds and fully sets up that activity from the same intent so any
     * extras reach it. If nothing was started, the intent is null and the test fails there.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock by the given span, so tasks posted with a delay that
        // falls due within it run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startGoesThroughTheGuideOnAFirstRunAndHomeAfterIt() throws Exception {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // Init must have stored the vod flag as "1" before the guide and home screens are checked,
        // since that flag decides whether the trailer tab shows.
        Host.await(() -> "1".equals(AppUtil.getString("vod", null)));
        // Three seconds cover the splash delay before init hands over.
        idle(3);
        GuidePageActivity guide = next(init, GuidePageActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps straight to the last of the three pages without animation; the idle below lets the
        // pager lay that page out before its view is clicked.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        HomePageActivity home = next(guide, HomePageActivity.class);
        // With vod at "1" the trailer tab shows, and the live tab starts selected.
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_trailer_button).getVisibility());
        assertTrue(home.findViewById(R.id.bottom_live_button).isSelected());

        Host.freshProcess();
        InitActivity again = Robolectric.buildActivity(InitActivity.class).setup().get();
        idle(3);
        next(again, HomePageActivity.class);
    }

    /** Offline: the ad button hands over once; back during the wait, or a relaunch of a started app, hands over none. */
    @Test
    public void splashHandsOverOnceAndNotAfterBackOrARelaunch() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        InitActivity tapped = Robolectric.buildActivity(InitActivity.class).setup().get();
        tapped.findViewById(R.id.ad_btn).performClick();
        idle(3);
        assertEquals(GuidePageActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
        // The first read consumed the guide intent, so a null here proves the ad button and the
        // timer together started only one activity.
        assertNull(shadowOf(tapped).getNextStartedActivity());

        ActivityController<InitActivity> left = Robolectric.buildActivity(InitActivity.class).setup();
        left.get().onBackPressed();
        // The activity is destroyed before the three seconds pass, so any pending hand-over must
        // have been dropped.
        left.pause().stop().destroy();
        idle(3);
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        // Marks the app as already started, as when it is relaunched while running; init is then
        // expected to finish without starting anything.
        ConstantKey.isAlreadyStart = true;
        InitActivity relaunched = Robolectric.buildActivity(InitActivity.class).setup().get();
        idle(3);
        assertTrue(relaunched.isFinishing());
        assertNull(shadowOf(relaunched).getNextStartedActivity());
    }

    @Test
    public void tabsFollowTapsAndSwipesAndBackOnceWarns() {
        AppUtil.setString("vod", "1");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        home.findViewById(R.id.bottom_mine_button).performClick();
        // With vod at "1" the tabs are live, trailer and mine, so mine is index 2.
        assertEquals(2, pager.getCurrentItem());
        // The plain setCurrentItem scrolls smoothly, so the looper is idled before the tab
        // selection is checked.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.bottom_trailer_button).isSelected());
        assertFalse(home.findViewById(R.id.bottom_mine_button).isSelected());
        home.onBackPressed();
        // A single back press only shows the press-again toast and leaves the activity open.
        assertEquals(home.getString(R.string.text_press_again_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void vodSwitchOffLeavesLiveAndMine() {
        // With vod at "0" the trailer page and its button are gone, so mine moves to index 1.
        AppUtil.setString("vod", "0");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.bottom_trailer_button).getVisibility());
        home.findViewById(R.id.bottom_mine_button).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void homeOffersTheUpgradeAndUpdateNowDownloadsAndInstallsOrOffersItAgain() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Home starts its upgrade check on creation; an offer shows up as a started
        // UpgradeActivity.
        Host.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        UpgradeActivity upgrade = next(home, UpgradeActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // An offer made from home has a later button.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        // The download goes to mnt/sdcard/ under the working directory, as on the device's root.
        File sdcard = new File("mnt/sdcard");
        sdcard.mkdirs();
        try {
            // Tapping update now must finish the upgrade screen and start an install view for the
            // downloaded package file.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.await(() -> upgrade.isFinishing() && shadowOf(upgrade).peekNextStartedActivity() != null);
            Intent install = shadowOf(upgrade).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(install.getData().getPath());
            // A non-empty file at the intent's path shows the download was written to disk.
            assertTrue(apk.length() > 0);

            // A package the server does not serve: the download fails and the update is offered again.
            UpgradeInfo gone = new Gson().fromJson(
                    "{upgradeState:'1', appName:'WTV', appUrl:'" + Host.SERVER.url() + "/wtv-1.2.apk'}", UpgradeInfo.class);
            Robolectric.buildActivity(UpgradeActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), UpgradeActivity.class).putExtra("upgradeInfo", gone)).setup();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The progress dialog shown during the download is followed by another dialog once it
            // fails; that dialog showing is the offer made again.
            Host.await(() -> !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
            assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        } finally {
            // File.delete removes only empty directories, so the files go first, then mnt/sdcard,
            // then mnt.
            for (File f : sdcard.listFiles()) {
                f.delete();
            }
            sdcard.delete();
            new File("mnt").delete();
        }
    }

    @Test
    public void aForcedUpgradeHasNoLater() {
        // The test treats upgradeState "2" as a forced upgrade, which must show update now and no
        // later button.
        UpgradeInfo forced = new Gson().fromJson(
                "{upgradeState:'2', appName:'WTV', appUrl:'" + Host.SERVER.url() + "/files/wtv-1.1.apk'}", UpgradeInfo.class);
        Robolectric.buildActivity(UpgradeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpgradeActivity.class).putExtra("upgradeInfo", forced)).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void mineUpdateRowSaysAlreadyNewestWhenNothingIsOffered() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        // Pins the reported version name to "1.1" so the update check compares a fixed version; at
        // that version no offer is expected.
        info.versionName = "1.1";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        AppUtil.setString("vod", "0");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.bottom_mine_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.appUpdateTextView).performClick();
        // The already-newest toast is the only result: nothing is started afterwards.
        Host.await(() -> home.getString(R.string.text_already_new_version).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Inserts one play record through a new DAO and returns that DAO so tests can check whether
     * the record is still stored.
     */
    private static PrgHistoryDao storedPlay() {
        PrgHistoryInfo play = new PrgHistoryInfo(RuntimeEnvironment.getApplication());
        play.setType("0");
        play.setFreq("474000");
        play.setChannelName("CCTV-1");
        play.setPlayTime(AppUtil.getNowTime());
        play.setPlayLen(42);
        PrgHistoryDao dao = new PrgHistoryDao(RuntimeEnvironment.getApplication());
        dao.insertOne(play);
        return dao;
    }

    @Test
    public void homeStartSendsTheStoredPlaysAndDeletesThemOnSuccess() {
        PrgHistoryDao dao = storedPlay();
        // Entries already logged by earlier tests are skipped by reading the first index after
        // this count.
        int before = Host.SERVER.playLogs.size();
        Robolectric.buildActivity(HomePageActivity.class).setup();
        // The stored record is deleted only after the upload succeeds, so an empty table marks a
        // completed upload.
        Host.await(() -> dao.selectAll().isEmpty());
        assertEquals("CCTV-1", Host.SERVER.playLogs.get(before).get("channelName").getAsString());
    }

    /** A sign the server does not accept, as from a record changed after it was signed. */
    @Implements(AppUtil.class)
    public static class ShadowBadSign {
        /**
         * Every call returns the same fixed sign, whatever record is passed.
         */
        @Implementation
        public static String getPlayLogSign(PrgHistoryInfo first) {
            return "0";
        }
    }

    @Test
    @Config(shadows = ShadowBadSign.class, instrumentedPackages = "com.weltevik.wtv.utils")
    public void aRefusedPlayLogIsKept() throws Exception {
        Host.freshProcess();
        PrgHistoryDao dao = storedPlay();
        int before = Host.SERVER.playLogs.size();
        Robolectric.buildActivity(HomePageActivity.class).setup();
        // Real time lets the background upload finish; the idle then runs any main-thread replies.
        Thread.sleep(1500);
        idle(1);
        // The refused record stays stored and the server log gains no entry.
        assertEquals(1, dao.selectAll().size());
        assertEquals(before, Host.SERVER.playLogs.size());
    }
}
