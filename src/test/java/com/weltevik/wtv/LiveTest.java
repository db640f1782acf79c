/*
 * Robolectric tests for live TV. They drive HomePageActivity's more-menu, its channel list, the
 * player, the frequency manager and the gateway settings screens the way a user does, with the
 * tuner replaced by ShadowJniUtils. Tests set its static fields (protocol, gatewayOnline,
 * searchMillis) to steer the app, and read back lastSearch, workMode, workSsid and workPwd to see
 * what the app sent. Time moves only through the main looper's virtual clock (idle), so delayed
 * and periodic work runs at once. Each screen an activity starts is built from the exact intent it
 * started (next), so its extras arrive unchanged. Every test begins from Host.freshProcess and
 * ends with Host.drain.
 */
package com.weltevik.wtv;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltevik.wtv.database.HzDao;
import com.weltevik.wtv.database.PrgHistoryDao;
import com.weltevik.wtv.eventbean.EventMsg;
import com.weltevik.wtv.jni.PrgInfo;
import com.weltevik.wtv.request.model.PrgHistoryInfo;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.ui.activity.HzManagerActivity;
import com.weltevik.wtv.ui.activity.ListActivity;
import com.weltevik.wtv.ui.activity.SettingGatewayActivity;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.ui.activity.LoginActivity;
import com.weltevik.wtv.ui.activity.OpenVipActivity;
import com.weltevik.wtv.ui.player.PlayerActivity;
import com.weltevik.wtv.utils.ConstantKey;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import server.ApiServer;
import tuner.ShadowJniUtils;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live TV, jobs 4 and 6 to 13: the tuner stand-in behind the live tab, the player and the settings. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * Kept beside the activity so a test can drive its lifecycle (pause, stop, destroy); set only
     * by openHome, null before it runs.
     */
    private ActivityController<HomePageActivity> homeScreen;
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        // Must come first: it clears the static state and the default EventBus that an earlier
        // test in the same JVM left behind, and it grants the permissions.
        Host.freshProcess();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every test starts with the connectivity service reporting a connected Wi-Fi network
        // (subtype 0, available).
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() throws Exception {
        // Waits for in-flight HTTP calls and a quiet main looper, then clears ApiUtil's Retrofit
        // field. Late callbacks can't reach the next test's screens, and a client installed by
        // Host.slow does not carry over.
        Host.drain();
    }

    private static void idle(long ms) {
        // idleFor moves the virtual clock forward by ms and runs every task due by then. A 1000 ms
        // wait here fires the home's delayed refreshes without real sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void openHome() {
        homeScreen = Robolectric.buildActivity(HomePageActivity.class).setup();
        home = homeScreen.get();
        // 1500 ms lets the home's first delayed updates run, so the status line already reads
        // "DTMB：20%" when statusLineShowsModeAndSignalOrNoDevice checks it.
        idle(1500);
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // screen lacks it.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks and lets the main looper run what is due (ButterKnife re-enables its clicks by a post). */
    private static void click(View view) {
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails the test here instead of silently doing nothing.
        assertTrue(view.performClick());
        // ButterKnife's debouncer re-enables clicks by a post. Without this idle, the next click
        // in the same test would be dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the "more" menu unless it is still open, and taps its item. */
    private void menu(int item) {
        // The latest popup may be one a previous menu call left open. Reusing it avoids opening a
        // second menu over it.
        PopupWindow open = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (open == null || !open.isShowing()) {
            click(home.findViewById(R.id.more_menu));
        }
        // Read again, since the click above may have just created a new popup.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    private List<String> channels() {
        ListView list = home.findViewById(R.id.listView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Assumes every adapter item is a PrgInfo; names come back in adapter order, which the
            // equals checks against ALL rely on.
            names.add(((PrgInfo) list.getAdapter().getItem(i)).showName);
        }
        return names;
    }

    private void tapChannel(int position) {
        ListView list = home.findViewById(R.id.listView);
        // No row view is passed; the position doubles as the id, and the list's
        // OnItemClickListener gets both.
        list.performItemClick(null, position, position);
    }

    private static Dialog dialog() {
        // The latest dialog the app created, which may already be dismissed. Tests that need it
        // open check isShowing themselves.
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        click(dialog().findViewById(R.id.confirmTextView));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the started intent off the shadow's queue, so a second call sees the next one. It
        // is null when nothing was started, and the line below then throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The new screen is built from the started intent itself, so extras such as video_url or
        // requestVipCode reach it unchanged.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The menu's sync in DTMB mode fills the list with every channel the gateway has. */
    private void sync() {
        menu(R.id.syncData);
        // 1000 ms is enough for the sync progress to end; syncListsTheGatewaysChannels shows the
        // "同步完成!" toast after the same wait.
        idle(1000);
    }

    /**
     * The order matters: tests compare with equals, and deleteOneChannelThenClearAll expects
     * subList(1, 5) once row 0 is gone.
     */
    private static final List<String> ALL = Arrays.asList("CCTV-1", "CCTV-5", "电影频道", "少儿频道", "体育高清");

    /**
     * Records the code of each EventMsg posted on the default bus after registration. freshProcess
     * replaces the default bus, so a registration never outlives its test.
     */
    public static class Events {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(EventMsg msg) {
            codes.add(msg.code);
        }
    }

    // Job 4
    @Test
    public void otgTunerAttachedThenDetachedSwitchesModeAndRefreshesTheList() {
        openHome();
        sync();
        assertEquals(ALL, channels());
        Events events = new Events();
        EventBus.getDefault().register(events);
        UsbConfiguration cfg = new UsbConfiguration(1, "c", 0, 0);
        // One configuration holding one interface, enough for the app's USB handling to walk the
        // device's configurations and interfaces.
        cfg.setInterfaces(new UsbInterface[]{new UsbInterface(0, 0, "i", 255, 0, 0)});
        UsbDevice tuner = new UsbDevice.Builder("/dev/bus/usb/001/002", 1204, 4100, 0, 0, 0, "wtv", "tuner", "1.0",
                new UsbConfiguration[]{cfg}, "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        UsbManager usb = (UsbManager) home.getSystemService(Context.USB_SERVICE);
        // The true flag records permission as granted in the UsbManager shadow, and the device is
        // listed there as attached.
        shadowOf(usb).addOrUpdateUsbDevice(tuner, true);
        // The attach broadcast comes first, then the app's own permission action with
        // EXTRA_PERMISSION_GRANTED, in the order a granted permission prompt would follow an
        // attach.
        home.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, tuner));
        home.sendBroadcast(new Intent("com.android.iku.tv.USB_PERMISSION").putExtra(UsbManager.EXTRA_DEVICE, tuner)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        // Broadcast receivers run through the main looper; this idle delivers both broadcasts
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // current_model is 1 while the OTG tuner is in use and 0 again after detach; freshProcess
        // starts it at 0.
        assertEquals(1, ConstantKey.current_model);
        assertEquals(Arrays.asList(101), events.codes);
        assertEquals(new ArrayList<String>(), channels()); // the USB tuner's own list, read at once
        idle(1000);
        // One 1000 ms refresh later, the status line names OTG with the signal value.
        assertEquals("OTG：20%", text(home, R.id.signalIntensity));
        menu(R.id.syncData);
        // Sync is refused while in OTG mode; only the toast is shown and the list is not touched.
        assertEquals(home.getString(R.string.text_custom_sync_info), toast());

        home.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, tuner));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ConstantKey.current_model);
        // Codes accumulate: 101 from the attach, then 102 from the detach.
        assertEquals(Arrays.asList(101, 102), events.codes);
        // Detaching brings back the list the gateway sync filled before the attach.
        assertEquals(ALL, channels());
    }

    // Job 6
    @Test
    public void statusLineShowsModeAndSignalOrNoDevice() {
        openHome();
        assertEquals("DTMB：20%", text(home, R.id.signalIntensity));
        // protocol 0 switches the label to "网关" after the next 1000 ms refresh.
        ShadowJniUtils.protocol = 0;
        idle(1000);
        assertEquals("网关：20%", text(home, R.id.signalIntensity));
        // With the gateway offline, the next refresh shows the no-device tip instead of a mode and
        // signal.
        ShadowJniUtils.gatewayOnline = false;
        idle(1000);
        assertEquals(home.getString(R.string.tip_no_device), text(home, R.id.signalIntensity));
        homeScreen.pause().stop().destroy();
        idle(6000);
        // A ZERO next-task time means the main looper's queue is empty 6 s after destroy, so the
        // status refresh stopped with the activity.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()); // nothing polls the tuner
    }

    // Job 7
    @Test
    public void autoSearchListsTheFoundChannelsAndCustomSearchWithoutFrequenciesOpensTheManager() {
        openHome();
        menu(R.id.autoSearch);
        ProgressDialog progress = (ProgressDialog) dialog();
        // The progress message names the frequency being searched; after 700 ms it has moved from
        // 52.5MHz to 68.5MHz.
        assertEquals("正在搜索节目(52.5MHz)…", shadowOf(progress).getMessage().toString());
        idle(700);
        assertEquals("正在搜索节目(68.5MHz)…", shadowOf(progress).getMessage().toString());
        idle(6000);
        assertTrue(!progress.isShowing());
        // lastSearch holds the tuner's last search call as the shadow formats it; here it is the
        // final auto-search step.
        assertEquals("DTMB 610000", ShadowJniUtils.lastSearch);
        assertEquals(ALL, channels());

        menu(R.id.customSearch);
        // Custom search with no saved DTMB frequency only toasts, opens the frequency manager and
        // empties the list.
        assertEquals(home.getString(R.string.text_please_add_hz), toast());
        assertEquals(HzManagerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(new ArrayList<String>(), channels());
    }

    // Job 7: a frequency that finds nothing in time gives way to the next, which gets its full time too.
    @Test
    public void aFrequencyThatTimesOutGivesWayToTheNextAfterItsFullTime() {
        HzDao hz = new HzDao(RuntimeEnvironment.getApplication());
        // Saved before the home opens, so its custom search reads both DTMB frequencies.
        hz.insert("474", "DTMB：");
        hz.insert("482", "DTMB：");
        openHome();
        // Each search now takes longer than the app waits for one, so every frequency runs out its
        // time.
        ShadowJniUtils.searchMillis = 60000;
        menu(R.id.customSearch);
        ProgressDialog progress = (ProgressDialog) dialog();
        idle(15500);
        // At 15500 ms the dialog already names the second frequency, so the first gave way within
        // that time.
        assertEquals("正在搜索节目(482MHz)…", shadowOf(progress).getMessage().toString());
        idle(14000);
        // At 29500 ms the second frequency is still running. It closes by 30500 ms, which fits two
        // turns of about 15 s each.
        assertTrue(progress.isShowing());
        idle(1000);
        assertTrue(!progress.isShowing());
    }

    // Job 7 and 8 per mode: the saved frequencies of each mode go to that mode's search; sync and auto
    // search only where the mode allows them.
    @Test
    public void searchAndSyncFollowTheGatewaysProtocol() {
        HzDao hz = new HzDao(RuntimeEnvironment.getApplication());
        // The two-argument insert stores a frequency alone. The four-argument ones store two more
        // values for DVBC and DVBS, which show up in lastSearch.
        hz.insert("474", "网关：");
        hz.insert("482", "6875", "64", "DVBC：");
        hz.insert("530", "27500", "0", "DVBS：");
        openHome();
        ShadowJniUtils.protocol = 0;
        // The protocol change reaches the home only on its next 1000 ms refresh, hence the idle
        // before each menu use.
        idle(1000);
        menu(R.id.syncData);
        // In protocol 0 sync is refused with the same toast the OTG mode gives.
        assertEquals(home.getString(R.string.text_custom_sync_info), toast());
        menu(R.id.customSearch);
        idle(1000);
        // The saved "474" goes out as 474000 in this mode's search, and only the saved entry of
        // this mode is used.
        assertEquals("PLAIN 474000", ShadowJniUtils.lastSearch);
        assertEquals(Arrays.asList("CCTV-1", "CCTV-5"), channels());

        ShadowJniUtils.protocol = 3;
        idle(1000);
        menu(R.id.autoSearch);
        // Protocol 3 refuses auto search but allows custom search.
        assertEquals(home.getString(R.string.text_custom_auto_search_info), toast());
        menu(R.id.customSearch);
        idle(1000);
        // The DVBC entry's extra values follow the frequency in the order they were saved.
        assertEquals("DVBC 482000 6875 64", ShadowJniUtils.lastSearch);
        assertEquals(Arrays.asList("电影频道", "少儿频道"), channels());

        ShadowJniUtils.protocol = 4;
        idle(1000);
        menu(R.id.customSearch);
        idle(1000);
        assertEquals("DVBS 530000 27500 0", ShadowJniUtils.lastSearch);
        assertEquals(Arrays.asList("体育高清"), channels());
        sync();
        assertEquals("SYNC", ShadowJniUtils.lastSearch);
        // containsAll rather than equals, so the check holds whether or not the searched channel
        // stays alongside the synced ones.
        assertTrue(channels().containsAll(ALL));
    }

    // Job 8
    @Test
    public void syncListsTheGatewaysChannels() {
        openHome();
        menu(R.id.syncData);
        // The progress message is up as soon as the menu item is tapped, before any time passes.
        assertEquals("正在同步网关节目…", shadowOf((ProgressDialog) dialog()).getMessage().toString());
        idle(1000);
        assertEquals("同步完成!", toast());
        assertEquals(ALL, channels());
    }

    // Job 9
    @Test
    public void deleteOneChannelThenClearAll() {
        openHome();
        sync();
        ListView list = home.findViewById(R.id.listView);
        // The long-press listener is called directly with no view; position 0 is CCTV-1, removed
        // after the confirm.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm();
        assertEquals(ALL.subList(1, 5), channels());
        menu(R.id.clearAll);
        confirm();
        assertEquals(new ArrayList<String>(), channels());
        // On an empty list, clear-all shows a toast and no confirm dialog.
        menu(R.id.clearAll);
        assertEquals(home.getString(R.string.text_no_program_to_clear), toast());
    }

    private HzManagerActivity hzManager() {
        // Opens the manager from the menu and builds it from the intent the home started.
        menu(R.id.hzManager);
        return next(home, HzManagerActivity.class);
    }

    private void addHz(HzManagerActivity hz, int field, String mhz) {
        // rightTextView opens the add dialog. The field holding the frequency differs by mode:
        // ssid_edit in DTMB, hz_edit in DVBC, as these tests use them.
        click(hz.findViewById(R.id.rightTextView));
        ((EditText) dialog().findViewById(field)).setText(mhz);
        click(dialog().findViewById(R.id.submitTextView));
    }

    // Job 10
    @Test
    public void frequencyManagerAddsPerModeAndDeletesOnLongPress() {
        openHome();
        HzManagerActivity hz = hzManager();
        addHz(hz, R.id.ssid_edit, "474");
        addHz(hz, R.id.ssid_edit, "482");
        // Rows show the mode label plus frequency, newest first: 482 was added after 474.
        assertEquals(Arrays.asList("DTMB：482", "DTMB：474"), rows(hz));
        ShadowJniUtils.protocol = 3;
        idle(1000);
        // A second manager, opened after the switch to protocol 3, adds in DVBC mode.
        HzManagerActivity dvbc = hzManager();
        addHz(dvbc, R.id.hz_edit, "530");
        // Only 530 was typed, yet the stored entry also holds 6875 and 64.
        assertEquals("[530, 6875, 64]", Arrays.toString(new HzDao(hz).selectAll("DVBC：").get(0)));
        assertEquals(Arrays.asList("DVBC：530"), rows(dvbc));

        ListView list = hz.findViewById(R.id.listView);
        // Row 0 on the first screen is 482, the newest DTMB entry, so 474 is left.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm();
        assertEquals(Arrays.asList("DTMB：474"), rows(hz));
        // The DAO check shows the delete reached storage, not just the list on screen.
        assertEquals(1, new HzDao(hz).selectAll("DTMB：").size());

        // the first screen's dialog, opened again after the mode changed, adds in the new mode
        addHz(hz, R.id.hz_edit, "538");
        assertEquals(Arrays.asList("DVBC：538", "DTMB：474"), rows(hz));
    }

    // Job 10: a repeated or non-numeric frequency is refused and nothing is stored
    @Test
    public void frequencyAlreadySavedOrNotANumberIsRefused() {
        openHome();
        HzManagerActivity hz = hzManager();
        addHz(hz, R.id.ssid_edit, "474");
        // The same frequency again is refused with the already-exists toast.
        addHz(hz, R.id.ssid_edit, "474");
        assertEquals(hz.getString(R.string.text_hz_already_exist), toast());
        // Non-numeric input gets its own toast; the two checks below prove neither attempt stored
        // anything.
        addHz(hz, R.id.ssid_edit, "4a");
        assertEquals(hz.getString(R.string.text_hz_input_error), toast());
        assertEquals(Arrays.asList("DTMB：474"), rows(hz));
        assertEquals(1, new HzDao(hz).selectAll("DTMB：").size());
    }

    private PlayerActivity play(int position) {
        // Taps the row on the home, then builds the player from the intent it started; 300 ms lets
        // playback begin.
        tapChannel(position);
        PlayerActivity player = next(home, PlayerActivity.class);
        idle(300);
        return player;
    }

    // Job 11
    @Test
    public void playLiveShowsTheChannelSwitchesAndStoresThePlay() {
        openHome();
        sync();
        PlayerActivity player = play(0);
        Intent started = player.getIntent();
        // Live playback reads from a fixed path under the app's files dir, not from a network URL.
        assertEquals(home.getFilesDir().getPath() + "/live", started.getStringExtra("video_url"));
        assertEquals("CCTV-1", text(player, R.id.title_textView));
        assertTrue(((IjkVideoView) player.findViewById(R.id.videoView)).isPlaying());
        idle(5000);
        // A leftward swipe (x 300 to 20) moves to the next channel in the list.
        swipe(player, 300, 20);
        assertEquals("CCTV-5", text(player, R.id.title_textView));
        idle(2000);
        ListView inPlayer = player.findViewById(R.id.live_listView);
        // Row 3 in the player's own list is 少儿频道.
        inPlayer.performItemClick(null, 3, 3);
        assertEquals("少儿频道", text(player, R.id.title_textView));
        List<PrgHistoryInfo> plays = new PrgHistoryDao(player).selectAll();
        assertEquals(1, plays.size()); // CCTV-5 played for 2 s only
        assertEquals("CCTV-1", plays.get(0).getChannelName());
        // CCTV-1 ran 300 + 5000 ms before the swipe, so its play length reaches at least 4.
        // CCTV-5's 2 s left no row at all.
        assertTrue(plays.get(0).getPlayLen() >= 4);
    }

    private static void swipe(Activity a, float fromX, float toX) {
        // All four events share one down time t and are 50 ms apart at y 200; a fromX greater than
        // toX makes the swipe go left.
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 200, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    private static String tip() {
        // The tip of the latest dialog; tests compare it with string resources to tell login
        // prompts from buy prompts.
        return ((TextView) dialog().findViewById(R.id.tipTextView)).getText().toString();
    }

    // Job 11, a paid channel: log in from its dialog, the channel is replayed (event 103) and, with no
    // package owned, the user is asked to buy one for it.
    @Test
    public void paidChannelAsksToLogInThenToBuyAPackage() {
        openHome();
        sync();
        // Row 2 is 电影频道, a paid channel; logged out, tapping it shows the login tip instead of
        // playing.
        tapChannel(2);
        assertEquals(home.getString(R.string.text_charge_login), tip());
        confirm();
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        // 103 travels to the login screen in the intent, so after login the home replays the
        // channel.
        assertEquals(103, toLogin.getIntExtra("requestVipCode", -1));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.phone_edit)).setText("13900000002");
        ((EditText) login.findViewById(R.id.pwd_edit)).setText("123456");
        click(login.findViewById(R.id.submitTextView));
        // Logging in goes to the server on another thread. The wait ends once the login screen
        // closes and the home's dialog has turned into the buy prompt.
        Host.await(() -> login.isFinishing() && dialog().isShowing() && tip().equals(home.getString(R.string.text_charge)));
        confirm();
        Intent toBuy = shadowOf(home).getNextStartedActivity();
        assertEquals(OpenVipActivity.class.getName(), toBuy.getComponent().getClassName());
        // The buy screen gets the channel as a number and its name joined by a colon.
        assertEquals("482:电影频道", toBuy.getStringExtra("prName"));
    }

    // Job 11: a paid channel plays when an owned package lists it; one no package lists asks to buy.
    // Logged out, one tapped in the player's own list (after a swipe) plays once its owner logs in.
    @Test
    public void paidChannelOwnedPlaysAndNotOwnedAsksToBuy() throws Exception {
        Host.login("13900000002", "123456");
        HashMap<String, String> params = new HashMap<>();
        // nanoTime makes the trade number unique per run, so the loop below finds only this test's
        // order.
        String tradeNo = "live" + System.nanoTime();
        params.put("token", AppUtil.getString("userToken", ""));
        params.put("productId", "1");
        params.put("productType", "3");
        params.put("payType", "1");
        params.put("outTradeNo", tradeNo);
        params.put("productQty", "1");
        // execute runs the order request synchronously on the test thread, so the order exists on
        // the server before the loop reads it.
        ApiUtil.memberPayTvPackage(RuntimeEnvironment.getApplication(), params).execute();
        ApiServer.Order order = null;
        // Keeps the last match; with no match, order stays null and the next line throws.
        for (ApiServer.Order o : Host.SERVER.orders) {
            if (o.outTradeNo.equals(tradeNo)) {
                order = o;
            }
        }
        order.state = 1; // paid: only a test may do this
        try {
            // Logging in again makes the app fetch the account's packages, now with the paid
            // order.
            Host.login("13900000002", "123456");
            openHome();
            sync();
            tapChannel(2);
            PlayerActivity player = next(home, PlayerActivity.class);
            assertEquals("电影频道", text(player, R.id.title_textView));
            // Row 4 is in no package the account owns, so it asks to buy, naming 530:体育高清.
            tapChannel(4);
            assertEquals(home.getString(R.string.text_charge), tip());
            confirm();
            assertEquals("530:体育高清", shadowOf(home).getNextStartedActivity().getStringExtra("prName"));

            // Clearing these two preferences makes the app act as logged out without going through
            // its logout.
            AppUtil.setBoolean("isUserLogin", false);
            AppUtil.setString("packageTvUser", null);
            tapChannel(0);
            ActivityController<PlayerActivity> free = Robolectric.buildActivity(PlayerActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup();
            idle(300);
            // The swipe brings out the player's own list, whose row 2 is the paid 电影频道.
            swipe(free.get(), 300, 20);
            ((ListView) free.get().findViewById(R.id.live_listView)).performItemClick(null, 2, 2);
            assertEquals(home.getString(R.string.text_charge_login), tip());
            confirm();
            // Paused first, as the login screen coming to the front would do.
            free.pause();
            Host.call(free.get()); // a call comes and goes behind the login screen: the channel stays paused
            idle(300);
            // The call ending must not restart playback while the player is paused.
            assertFalse(((IjkVideoView) free.get().findViewById(R.id.videoView)).isPlaying());
            Events events = new Events();
            // Registered before the login so that the 104 the player waits for is caught.
            EventBus.getDefault().register(events);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                    shadowOf(free.get()).getNextStartedActivity()).setup().get();
            ((EditText) login.findViewById(R.id.phone_edit)).setText("13900000002");
            ((EditText) login.findViewById(R.id.pwd_edit)).setText("123456");
            click(login.findViewById(R.id.submitTextView));
            Host.await(() -> events.codes.contains(104));
            // Resumed only after 104, as returning from the login screen would; the paid channel
            // then plays.
            free.resume();
            assertEquals("电影频道", text(free.get(), R.id.title_textView));
        } finally {
            // In finally, so the paid order never leaks to other tests that share the same server.
            Host.SERVER.orders.remove(order);
        }
    }

    // Job 12
    @Test
    public void signalPanelOfTheTestAccountShowsTheTunersFieldsAndRefreshes() {
        Host.login("13800000001", "123456");
        // The account's VIP flag arrives after login; the panel below depends on it.
        Host.await(() -> AppUtil.getInt("isVip", 0) == 1);
        openHome();
        sync();
        PlayerActivity player = play(0);
        // single_show opens the tuner panel over the player.
        click(player.findViewById(R.id.single_show));
        assertEquals(View.VISIBLE, player.findViewById(R.id.tunerLayout).getVisibility());
        int[] fields = {R.id.CurrentFreqTextView, R.id.TunerLockStatusTextView, R.id.CarrierModeTextView,
                R.id.QamIndexTextView, R.id.CodeRateTextView, R.id.TimeInterleaveTextView, R.id.GuardIntervalTextView,
                R.id.BitRateTextView, R.id.SNRTextView, R.id.BERTextView, R.id.SignalPowerTextView, R.id.SignalQualityTextView};
        List<String> shown = new ArrayList<>();
        for (int id : fields) {
            shown.add(text(player, id));
        }
        assertEquals(Arrays.asList("474.000MHz", "锁定", "多载波", "QPSK", "0.6", "720", "PN945", "20.79Mbps", "24dB",
                "0.0E-7", "-18dBm", "82%"), shown);
        ((ListView) player.findViewById(R.id.live_listView)).performItemClick(null, 3, 3);
        // 3800 ms is long enough for the panel's refresh to show the new channel's frequency and
        // quality.
        idle(3800);
        assertEquals("482.000MHz", text(player, R.id.CurrentFreqTextView));
        assertEquals("76%", text(player, R.id.SignalQualityTextView));
    }

    private static void scan(String... ssids) {
        // Only SSID is set on each result. With no arguments the scan list is empty, and that
        // drives the no-Wi-Fi row.
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            ScanResult r = new ScanResult();
            r.SSID = ssid;
            results.add(r);
        }
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(results);
    }

    /** Picks a row of the Wi-Fi list SettingGatewayActivity opens, and hands the result back to it. */
    private ListActivity wifiList(SettingGatewayActivity gateway) {
        click(gateway.findViewById(R.id.modelWifi));
        // modelWifi starts ListActivity for a result, with listCat 2.
        ShadowActivity.IntentForResult started = shadowOf(gateway).getNextStartedActivityForResult();
        assertEquals(2, started.intent.getIntExtra("listCat", -1));
        // Built from the started intent, so listCat reaches the list.
        return Robolectric.buildActivity(ListActivity.class, started.intent).setup().get();
    }

    private static void pick(SettingGatewayActivity gateway, ListActivity list, int row) {
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, row, row);
        // Tapping a row must finish the list; the result is then handed back to the gateway screen
        // by hand.
        assertTrue(list.isFinishing());
        // Delivers the list's result code and data to the gateway screen's onActivityResult, as
        // returning from it would.
        shadowOf(gateway).receiveResult(new Intent(gateway, ListActivity.class), shadowOf(list).getResultCode(),
                shadowOf(list).getResultIntent());
    }

    private static void credentials(String ssid, String pwd) {
        // A null ssid keeps what the dialog already holds, such as an SSID filled in from a picked
        // row.
        if (ssid != null) {
            ((EditText) dialog().findViewById(R.id.ssid_edit)).setText(ssid);
        }
        ((EditText) dialog().findViewById(R.id.pwd_edit)).setText(pwd);
        click(dialog().findViewById(R.id.submitTextView));
    }

    private SettingGatewayActivity gatewaySettings(int row) {
        // The row id picks which home entry opens SettingGatewayActivity: the gateway setup or the
        // work mode screen.
        openHome();
        click(home.findViewById(row));
        return next(home, SettingGatewayActivity.class);
    }

    // Job 13
    @Test
    public void gatewaySettingsSendHotspotAndPickedWifiToTheTuner() {
        scan("Home-5G", "Office");
        SettingGatewayActivity gateway = gatewaySettings(R.id.settingGatewayTextView);
        click(gateway.findViewById(R.id.modelHot));
        // Submitting the hotspot dialog sends mode 3 with its SSID and password to the tuner.
        credentials("MyHotspot", "hot12345");
        assertEquals(3, ShadowJniUtils.workMode);
        assertEquals("MyHotspot", ShadowJniUtils.workSsid);
        assertEquals("hot12345", ShadowJniUtils.workPwd);

        ListActivity list = wifiList(gateway);
        assertEquals(Arrays.asList("Home-5G", "Office"), rows(list));
        pick(gateway, list, 1);
        assertEquals("Office", ((EditText) dialog().findViewById(R.id.ssid_edit)).getText().toString());
        // The picked row filled the SSID, so only the password is typed; this sends mode 2.
        credentials(null, "office123");
        assertEquals(2, ShadowJniUtils.workMode);
        assertEquals("Office", ShadowJniUtils.workSsid);
        assertEquals("office123", ShadowJniUtils.workPwd);
    }

    // Job 13: with no Wi-Fi found the list says so; its row hands back no SSID, and the dialog asks for one.
    @Test
    public void wifiListWithoutScanResultsShowsTheNoWifiRow() {
        scan();
        SettingGatewayActivity gateway = gatewaySettings(R.id.settingGatewayTextView);
        ListActivity list = wifiList(gateway);
        assertEquals(Arrays.asList(list.getString(R.string.text_wifi_no)), rows(list));
        pick(gateway, list, 0);
        // The no-Wi-Fi row hands back an empty SSID, not its label.
        assertEquals("", ((EditText) dialog().findViewById(R.id.ssid_edit)).getText().toString());
        credentials(null, "office123");
        // An empty SSID stops the submit with a toast, so workMode stays at 4 and not the 2 a sent
        // Wi-Fi setting gives.
        assertEquals(gateway.getString(R.string.text_input_ssid), toast());
        assertEquals(4, ShadowJniUtils.workMode);
    }

    private static boolean marked(Activity a, int id) {
        // Index 2 of getCompoundDrawables is the right-hand drawable; non-null means the row shows
        // its mark.
        return ((TextView) a.findViewById(id)).getCompoundDrawables()[2] != null;
    }

    // Job 13, the work mode screen
    @Test
    public void workModeSwitchShowsAndMarksTheCurrentMode() {
        SettingGatewayActivity model = gatewaySettings(R.id.settingModelTextView);
        assertEquals(model.getString(R.string.text_default_model), text(model, R.id.modelTips));
        assertTrue(marked(model, R.id.modelDefault));
        // Tapping a mode sends it to the tuner at once, and the tips and marks follow.
        click(model.findViewById(R.id.modelHot));
        assertEquals(3, ShadowJniUtils.workMode);
        assertEquals(model.getString(R.string.text_hot_model), text(model, R.id.modelTips));
        assertTrue(marked(model, R.id.modelHot) && !marked(model, R.id.modelDefault));
    }

    private static List<String> rows(Activity a) {
        // Reads listView's rows on any screen, in adapter order; every item must be a String, or
        // the cast below throws.
        ListView list = a.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }
}
