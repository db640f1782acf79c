/*
 * Robolectric tests that drive the account screens through their views. Each test starts from
 * Host.freshProcess and ends with Host.drain. The helpers start activities with
 * buildActivity().setup(), fill fields with type and press buttons with click, and the tests then
 * wait with Host.await for toasts, finishing screens or stored preferences. A screen's launches
 * are not started automatically: next reads them from the shadow's started-activity queue, and a
 * test that needs the target screen starts it with that intent. State passes between steps through
 * AppUtil's preferences, which tests also set directly for the vod and pay switches or a stale
 * token.
 */
package com.weltevik.wtv;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.weltevik.wtv.base.WebViewActivity;
import com.weltevik.wtv.eventbean.EventMsg;
import com.weltevik.wtv.ui.activity.AddrActivity;
import com.weltevik.wtv.ui.activity.CaptureActivity;
import com.weltevik.wtv.ui.activity.FeedbackActivity;
import com.weltevik.wtv.ui.activity.FeedbackListActivity;
import com.weltevik.wtv.ui.activity.ForgetPwdActivity;
import com.weltevik.wtv.ui.activity.HzManagerActivity;
import com.weltevik.wtv.ui.activity.ListActivity;
import com.weltevik.wtv.ui.activity.LoginActivity;
import com.weltevik.wtv.ui.activity.OpenVipActivity;
import com.weltevik.wtv.ui.activity.OrdersActivity;
import com.weltevik.wtv.ui.activity.PersonActivity;
import com.weltevik.wtv.ui.activity.RegisterActivity;
import com.weltevik.wtv.ui.activity.SettingActivity;
import com.weltevik.wtv.ui.activity.SettingGatewayActivity;
import com.weltevik.wtv.ui.fragment.MineFragment;
import com.weltevik.wtv.utils.AppUtil;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs 5 and 19 to 26, and the server's refusals, expired token and paging (issue 7). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Feeds the "1377%07d" numbers: 0 gives 13770000000 and 42 gives 13770000042, always 11 digits
     * starting with 1. Each registration in one run therefore gets a new phone.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
    }

    @After
    public void tearDown() throws Exception {
        Host.drain();
    }

    // ------------------------------------------------------------------ helpers

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity's
        // views are laid out and their listeners attached.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity `from` started of this class (others it started, e.g. an upgrade, are skipped). */
    private static Intent next(Activity from, Class<?> cls) {
        // Consumes the queue in order. Intents before the match, including those of other classes,
        // are dropped, so two next calls for the same class need two launches.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            // Intents without an explicit component, such as ACTION_PICK, never match and are
            // dropped as well.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void click(View root, int id) {
        // performClick runs the listener on this thread, so a toast from a local check can be
        // asserted right after click, as the refusal tests do without waiting.
        root.findViewById(id).performClick();
        Host.await(() -> true);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String toast() {
        // ShadowToast keeps only the latest text, so a toast expected after another one must be
        // awaited by its exact text.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void awaitToast(String text) {
        Host.await(() -> text.equals(toast()));
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Fills a register or password screen and asks for the SMS code; answers the code sent. */
    private static String fillWithSms(Activity a, String phone, String pwd) {
        type(root(a), R.id.phone_edit, phone);
        click(root(a), R.id.send_sms);
        // The send button turning disabled shows that the countdown started; only then is the
        // server asked for the code it sent to this phone.
        Host.await(() -> !root(a).findViewById(R.id.send_sms).isEnabled());
        String code = Host.SERVER.lastSmsCode(phone);
        type(root(a), R.id.verification_edit, code);
        type(root(a), R.id.pwd_edit, pwd);
        // The same password goes into both fields, so the confirmation check passes.
        type(root(a), R.id.pwd_confirm_edit, pwd);
        return code;
    }

    /** A new member through the register screen, logged in. */
    private static String register(String pwd) {
        // Uses a new number every time, because an already registered phone is refused.
        String phone = String.format("1377%07d", SEQ.getAndIncrement());
        RegisterActivity reg = start(RegisterActivity.class, null);
        fillWithSms(reg, phone, pwd);
        click(root(reg), R.id.submitTextView);
        // The register screen finishing marks a successful registration; the returned phone is
        // what later steps log in or scan with.
        Host.await(reg::isFinishing);
        return phone;
    }

    /** A login that the server refuses: answers the toast shown. */
    private static String failedLogin(String phone, String pwd) {
        LoginActivity login = start(LoginActivity.class, null);
        type(root(login), R.id.phone_edit, phone);
        type(root(login), R.id.pwd_edit, pwd);
        click(root(login), R.id.submitTextView);
        // Polls until the latest toast is exactly the refusal text. The login screen must stay
        // open, because a refused login does not finish it.
        awaitToast("账号或密码错误");
        assertFalse(login.isFinishing());
        return toast();
    }

    private static File imageFile() throws Exception {
        // A blank 40x40 PNG written to the app cache; its bytes are later compared with what the
        // server serves back.
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        File f = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The gallery: a picked image as a content Uri whose DATA column is the file's path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the provider instance that Robolectric creates reads the path that
         * pickFromGallery set.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Opens the head-image popup of the screen and picks this file from the gallery, as a content or a file Uri. */
    private static void pickFromGallery(Activity a, int popupOpener, File image, boolean fileUri) {
        Gallery.path = image.getAbsolutePath();
        // Registers the provider under the authority "wtv.gallery", the one used by the content
        // Uri built below.
        Robolectric.setupContentProvider(Gallery.class, "wtv.gallery");
        click(root(a), popupOpener);
        // The popup's window is not part of the activity's view tree, so its buttons are found
        // through the application's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup, R.id.camera_person_card);
        // Read straight off the queue rather than through next, because an ACTION_PICK intent has
        // no component and next would drop it.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A file Uri points at the PNG itself; a content Uri is answered by Gallery, whose DATA
        // row points at the same file.
        Uri picked = fileUri ? Uri.fromFile(image) : Uri.parse("content://wtv.gallery/images/7");
        // receiveResult hands the result to the activity's onActivityResult, as if the picker had
        // returned.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** Waits until Glide has put a loaded image (not the placeholder) into the view. */
    private static void awaitShown(ImageView v) {
        Host.await(() -> {
            // Each poll moves the main looper 20 ms forward, so Glide's main-thread callbacks and
            // any crossfade get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Drawable d = v.getDrawable();
            // During a crossfade the view holds a TransitionDrawable whose layer 1 is the new
            // image, so that layer, or the drawable itself, must be a GlideDrawable.
            return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
        });
    }

    /** The avatar the server now gives the member, as Settings fetches and shows it. */
    private static String avatarOnServer(String old) {
        SettingActivity s = start(SettingActivity.class, null);
        // Opening Settings fetches the profile. The wait ends once the stored avatar is a server
        // avatar URL different from old, so "" accepts the first upload and a previous URL waits
        // for its replacement.
        Host.await(() -> {
            String a = AppUtil.getString("userAvatar", "");
            return a.startsWith(Host.SERVER.url() + "/files/avatar/") && !a.equals(old);
        });
        awaitShown(s.findViewById(R.id.user_head_image));
        return AppUtil.getString("userAvatar", "");
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The Mine tab of the home screen (with the vod switch as given). */
    private static MineFragment mine(HomePageActivity home) {
        // Mine is the last page. Its index depends on the vod switch (1 when off, 2 when on, as
        // the Mine tab test asserts), so the page count is used rather than a fixed index.
        android.support.v4.view.ViewPager pager = home.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Host.await(() -> true);
        // The fragment is found among the attached fragments by its type, not by tag or index.
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return (MineFragment) f;
        }
        throw new AssertionError("no Mine tab");
    }

    public static class Events {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(EventMsg m) {
            codes.add(m.code);
        }
    }

    // ------------------------------------------------------------------ the jobs

    /** Job 5: Mine's about-us row and Register's protocol link open their page; offline, the bundled error page. */
    @Test
    public void webPagesOpenTheirUrlOrTheErrorPageOffline() {
        AppUtil.setString("vod", "1");
        HomePageActivity home = start(HomePageActivity.class, null);
        click(mine(home).getView(), R.id.aboutUsTextView);
        String about = next(home, WebViewActivity.class).getStringExtra("url");
        // The about-us URL carries the app version as a query parameter.
        assertTrue(about, about.contains("/aboutus.html?appVersion="));
        RegisterActivity reg = start(RegisterActivity.class, null);
        click(root(reg), R.id.registered_protocol);
        Intent page = next(reg, WebViewActivity.class);
        assertTrue(page.getStringExtra("url").contains("/register.html"));
        WebViewActivity web = start(WebViewActivity.class, page);
        assertEquals(page.getStringExtra("url"), shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // after a link is followed, a volume key is not a back step, and a failed image keeps the page
        android.webkit.WebView view = web.findViewById(R.id.webview);
        // Two history entries make a back step possible, so a volume key that went back would show
        // up as a goBack invocation. onKeyDown must return false so the key is left to the system.
        shadowOf(view).pushEntryToHistory(page.getStringExtra("url"));
        shadowOf(view).pushEntryToHistory(Host.SERVER.url() + "/aboutus.html");
        assertFalse(web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(0, shadowOf(view).getGoBackInvocations());
        // A dynamic proxy implements the request: getUrl answers an image path and every other
        // method, isForMainFrame included, answers false, so the failure looks like a failed
        // subresource.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse("/logo.png") : false);
        shadowOf(view).getWebViewClient().onReceivedError(view, image, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        // The page must stay loaded, since a failed subresource does not bring up the error page.
        assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, a newly started web screen must load the bundled asset error
        // page instead of the URL.
        shadowOf(cm).setActiveNetworkInfo(null);
        web = start(WebViewActivity.class, page);
        assertEquals("file:///android_asset/error/error.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Job 19: login stores token, profile, packages and the test-account flag; from a paid channel it posts 103/104. */
    @Test
    public void loginStoresTheAccountAndResumesThePaidChannel() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        for (int code : new int[]{103, 104}) {
            // Each code runs a separate login, and requestVipCode tells that login which code to
            // post once it succeeds.
            LoginActivity login = start(LoginActivity.class, new Intent().putExtra("requestVipCode", code));
            type(root(login), R.id.phone_edit, "13800000001");
            type(root(login), R.id.pwd_edit, "123456");
            click(root(login), R.id.submitTextView);
            Host.await(() -> events.codes.contains(code));
            assertTrue(login.isFinishing());
        }
        // Exactly one post per login, in order: 103, then 104, with no duplicates.
        assertEquals(List.of(103, 104), events.codes);
        assertEquals("登录成功", toast());
        assertTrue(AppUtil.isLogin());
        assertFalse(AppUtil.getString("userToken", "").isEmpty());
        assertEquals("13800000001", AppUtil.getString("userName", null));
        assertEquals("测试账号", AppUtil.getString("nickName", null));
        assertEquals("测试用", AppUtil.getString("userRemark", null));
        assertFalse(AppUtil.getString("userId", "").isEmpty());
        assertEquals("[]", AppUtil.getString("packageTvUser", null));
        // isVip is awaited rather than asserted, because it may be stored after the login screen
        // has finished.
        Host.await(() -> AppUtil.getInt("isVip", 0) == 1);
    }

    /** Job 20: register with the SMS code (countdown starts) -> logged in, the profile screen opens. */
    @Test
    public void registerWithSmsCodeLogsInAndOpensProfile() {
        String phone = String.format("1377%07d", SEQ.getAndIncrement());
        RegisterActivity reg = start(RegisterActivity.class, null);
        fillWithSms(reg, phone, "pass123");
        assertEquals("验证码已发送", toast());
        // The button label must show 50 to 59 seconds left, meaning the countdown has only just
        // begun.
        assertTrue(text(root(reg), R.id.send_sms).matches("5\\d秒后重新获取"));
        assertTrue(root(reg).findViewById(R.id.submitTextView).isEnabled());
        click(root(reg), R.id.submitTextView);
        Host.await(reg::isFinishing);
        assertEquals("注册成功", toast());
        assertTrue(AppUtil.isLogin());
        next(reg, PersonActivity.class);
        Host.login(phone, "pass123");
    }

    /** Job 21: forgot password from Login, then change password from Settings, each with an SMS code. */
    @Test
    public void forgotAndChangedPasswordsReplaceTheOldOne() {
        String phone = register("first1");
        LoginActivity login = start(LoginActivity.class, null);
        click(root(login), R.id.forgetPwdTextView);
        // The forgot-password screen is started from the intent that Login launched, so any extras
        // Login put on it are kept.
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, next(login, ForgetPwdActivity.class));
        fillWithSms(forget, phone, "second2");
        click(root(forget), R.id.submitTextView);
        Host.await(forget::isFinishing);
        assertEquals("密码修改成功", toast());
        // The old password must be refused before the new one is used.
        failedLogin(phone, "first1");
        Host.login(phone, "second2");

        SettingActivity setting = start(SettingActivity.class, null);
        click(root(setting), R.id.changePwd);
        ForgetPwdActivity change = start(ForgetPwdActivity.class, next(setting, ForgetPwdActivity.class));
        // The same ForgetPwdActivity handles changing the password: its title changes and the
        // phone field starts empty.
        assertEquals(str(R.string.text_change_pwd), text(root(change), R.id.titleTextView));
        assertEquals("", text(root(change), R.id.phone_edit));
        fillWithSms(change, phone, "third3");
        click(root(change), R.id.submitTextView);
        Host.await(change::isFinishing);
        failedLogin(phone, "second2");
        Host.login(phone, "third3");
    }

    /** Job 22: Settings shows the profile, its rows open their screens, logout logs out to the login screen. */
    @Test
    public void settingsShowsProfileOpensRowsAndLogsOut() {
        Host.login("13800000001", "123456");
        SettingActivity setting = start(SettingActivity.class, null);
        Host.await(() -> "测试账号".equals(text(root(setting), R.id.userName)));
        // Parallel arrays: row i must open screen i.
        int[] rows = {R.id.order, R.id.addrTV, R.id.changePwd, R.id.zxing, R.id.headLL};
        Class<?>[] screens = {OrdersActivity.class, AddrActivity.class, ForgetPwdActivity.class, CaptureActivity.class, PersonActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(root(setting), rows[i]);
            next(setting, screens[i]);
        }
        click(root(setting), R.id.logout);
        // Logout clears the login flag and the stored package list before the click returns, as
        // asserted right after it.
        assertFalse(AppUtil.isLogin());
        assertNull(AppUtil.getString("packageTvUser", null));
        next(setting, LoginActivity.class);
        assertTrue(setting.isFinishing());
    }

    /** Job 23: nickname and remark saved; avatar from the album and from the camera (crop) uploaded and shown. */
    @Test
    public void profileSavesNicknameRemarkAndUploadsAvatar() throws Exception {
        register("pass123");
        // The controller is kept so Settings can be paused and resumed later, and the name it
        // shows is then checked against the new nickname.
        ActivityController<SettingActivity> settingCtl = Robolectric.buildActivity(SettingActivity.class).setup();
        click(root(settingCtl.get()), R.id.headLL);
        PersonActivity person = start(PersonActivity.class, next(settingCtl.get(), PersonActivity.class));
        type(root(person), R.id.nick_name_edit, "小明");
        type(root(person), R.id.remark_edit, "爱看球");
        click(root(person), R.id.rightTextView);
        Host.await(person::isFinishing);
        assertEquals("保存成功", toast());
        settingCtl.pause().resume();
        Host.await(() -> "小明".equals(AppUtil.getString("nickName", null)));
        assertEquals("爱看球", AppUtil.getString("userRemark", null));
        assertEquals("小明", text(root(settingCtl.get()), R.id.userName));

        person = start(PersonActivity.class, null);
        File image = imageFile();
        pickFromGallery(person, R.id.user_head_image, image, true);
        awaitToast("头像上传成功");
        // "" accepts any server avatar. The downloaded bytes must equal the picked PNG, so the
        // album path uploads the file unchanged.
        String album = avatarOnServer("");
        assertArrayEquals(Files.readAllBytes(image.toPath()), download(album));

        ShadowToast.reset();
        click(root(person), R.id.user_head_image);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup, R.id.camera_head_image);
        Intent capture = shadowOf(person).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera result comes back with no data; the screen must then send the EXTRA_OUTPUT
        // photo Uri on to a crop request.
        shadowOf(person).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(person).getNextStartedActivity();
        assertEquals(photo, crop.getData());
        Bitmap cropped = Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888);
        // The cropped bitmap comes back in the "data" extra, where AppUtil.getCroppedBitmap looks
        // for it.
        shadowOf(person).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        awaitToast("头像上传成功");
        // The new avatar must differ from the album one and be a .jpg.
        assertTrue(avatarOnServer(album).endsWith(".jpg"));
        AppUtil.setString("vod", "1");
        // The Mine tab's head image must load the new avatar as well.
        awaitShown(mine(start(HomePageActivity.class, null)).getView().findViewById(R.id.headImage));
    }

    /** Job 24: feedback with a screenshot, then listed in its history with the screenshot. */
    @Test
    public void feedbackWithScreenshotIsListedInHistory() throws Exception {
        register("pass123");
        FeedbackActivity fb = start(FeedbackActivity.class, null);
        // Empty feedback is refused by a local check, shown at once without waiting.
        click(root(fb), R.id.submitTextView);
        assertEquals(str(R.string.text_please_input_feedback), toast());
        type(root(fb), R.id.feedbackEdit, "直播卡顿");
        // A file Uri this time, covering the other kind of pick that pickFromGallery can return.
        pickFromGallery(fb, R.id.upImage, imageFile(), false);
        android.widget.LinearLayout strip = fb.findViewById(R.id.upImageLayout);
        // Two children: the picked image with its clear button, then the add-image tile.
        assertEquals(2, strip.getChildCount());
        assertTrue(strip.getChildAt(0).findViewById(R.id.imageClear) != null);
        // Tapping the trailing tile must open the picker popup again.
        strip.getChildAt(1).performClick();
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        click(root(fb), R.id.submitTextView);
        Host.await(fb::isFinishing);
        assertEquals("反馈提交成功，感谢您的意见", toast());

        fb = start(FeedbackActivity.class, null);
        click(root(fb), R.id.rightTextView);
        FeedbackListActivity history = start(FeedbackListActivity.class, next(fb, FeedbackListActivity.class));
        ListView list = history.findViewById(R.id.listView);
        // The history loads asynchronously, so its count is awaited.
        Host.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("问：直播卡顿", text(row, R.id.questionTextView));
        assertEquals(View.VISIBLE, row.findViewById(R.id.image).getVisibility());
    }

    /** Job 25: a QR code seen by the camera -> the server's purchase info of the account it names. */
    @Test
    public void scanShowsThePurchaseInfoOfTheScannedAccount() throws Exception {
        String phone = register("pass123");
        // CAMERA is granted before the screen starts, so it can open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SettingActivity setting = start(SettingActivity.class, null);
        click(root(setting), R.id.zxing);
        CaptureActivity capture = start(CaptureActivity.class, next(setting, CaptureActivity.class));
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR code is encoded at the preview size, so its module grid fills the whole frame.
        BitMatrix qr = new QRCodeWriter().encode(phone, BarcodeFormat.QR_CODE, size.width, size.height);
        // An NV21 frame is a full-size Y plane followed by interleaved V/U at quarter size,
        // width*height*3/2 bytes in all; 128 is neutral chroma, so the frame is grey-scale.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            // Only the Y plane is written: 0 for dark modules and 255 for light. At 640x480, for
            // example, that is the first 307200 bytes.
            for (int x = 0; x < size.width; x++) nv21[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
        }
        capture.onPreviewFrame(nv21, camera);
        // The masked phone keeps the first three and the last four digits: 13770000042 becomes
        // 137****0042.
        String expected = "用户" + phone.substring(0, 3) + "****" + phone.substring(7) + "：未开通收费包；已付款商城订单0笔";
        Host.await(() -> expected.equals(text(root(capture), R.id.resultTextView)));
        assertEquals(expected, toast());
    }

    /** Job 26: the Mine tab, logged out and logged in, on either page; clear cache; the rows open their screens. */
    @Test
    public void mineTabShowsTheAccountClearsCacheAndOpensRows() throws Exception {
        // The switches are set before the home screen is built; with vod off, Mine must be page 1.
        AppUtil.setString("vod", "0");
        AppUtil.setString("pay", "1");
        HomePageActivity home = start(HomePageActivity.class, null);
        View mine = mine(home).getView();
        assertEquals(1, ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(str(R.string.text_mine_login_or_register), text(mine, R.id.nickName));
        click(mine, R.id.headImage);
        next(home, LoginActivity.class);
        // A 2048-byte file in the internal cache, so clear cache has something to remove.
        File junk = new File(home.getCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[2048]);
        click(mine, R.id.clearCacheTextView);
        assertEquals(str(R.string.text_clear_done), toast());
        assertFalse(junk.exists());
        // A second clear finds nothing and must show the nothing-to-clear message instead.
        click(mine, R.id.clearCacheTextView);
        assertEquals(str(R.string.text_no_to_clear), toast());

        Host.login("13800000001", "123456");
        AppUtil.setString("vod", "1");
        home = start(HomePageActivity.class, null);
        View mine2 = mine(home).getView();
        assertEquals(2, ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        Host.await(() -> "测试账号".equals(text(mine2, R.id.nickName)));
        // The two setting rows both open SettingGatewayActivity, so that class appears twice in a
        // row in screens.
        int[] rows = {R.id.headImage, R.id.shopTextView, R.id.openVipTextView, R.id.settingGatewayTextView,
                R.id.settingModelTextView, R.id.hzManagerTextView, R.id.feedbackTextView};
        Class<?>[] screens = {SettingActivity.class, ListActivity.class, OpenVipActivity.class, SettingGatewayActivity.class,
                SettingGatewayActivity.class, HzManagerActivity.class, FeedbackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(mine2, rows[i]);
            next(home, screens[i]);
        }
        // The latch from Host.slow is counted down only after the screen has been destroyed, so
        // the profile answer reaches a screen that is already gone. Host.drain then runs whatever
        // is left.
        CountDownLatch profile = Host.slow("getMemberInfo.do", null);
        Robolectric.buildActivity(HomePageActivity.class).setup().pause().stop().destroy(); // left before the profile came
        profile.countDown();
        Host.drain();
    }

    // ------------------------------------------------------------------ the rules the jobs rest on

    /** Login's checks in the code's order, then the server's refusal of a wrong password. */
    @Test
    public void loginRefusesBadInputThenAWrongPassword() {
        LoginActivity login = start(LoginActivity.class, null);
        View r = root(login);
        // Each case is phone, password and expected toast. The cases follow the order of the
        // checks, so each fails only at the first check it reaches.
        String[][] cases = {{"", "123456", str(R.string.text_input_phone_number)},
                {"1380000", "123456", str(R.string.text_phone_number_error)},
                {"13800000001", "", str(R.string.text_password)}};
        for (String[] c : cases) {
            type(r, R.id.phone_edit, c[0]);
            type(r, R.id.pwd_edit, c[1]);
            // The submit button stays disabled for bad input, yet performClick still runs its
            // listener, which is how the toasts are produced.
            assertFalse(r.findViewById(R.id.submitTextView).isEnabled());
            click(r, R.id.submitTextView);
            assertEquals(c[2], toast());
        }
        assertEquals("账号或密码错误", failedLogin("13800000001", "654321"));
        assertFalse(AppUtil.isLogin());
    }

    /** The SMS button's and the submit button's checks of a register or password screen, in the code's order. */
    private static View refusesInOrder(Activity a, String smsRefused, String smsRefusal, String phone) {
        View r = root(a);
        // With an empty phone field, the SMS button refuses before any request is sent.
        click(r, R.id.send_sms);
        assertEquals(str(R.string.text_input_phone_number), toast());
        type(r, R.id.phone_edit, "1234");
        click(r, R.id.send_sms);
        assertEquals(str(R.string.text_phone_number_error), toast());
        // smsRefused is a number the server turns down for this screen, and smsRefusal the message
        // it must show.
        type(r, R.id.phone_edit, smsRefused);
        click(r, R.id.send_sms);
        awaitToast(smsRefusal);
        // Seven cases, one per check: each adds the field the previous case lacked, so the
        // expected toast moves one check further each time, and the last fails only on the
        // mismatched confirmation.
        String[][] cases = {{"", "", "", "", str(R.string.text_input_phone_number)},
                {"1234", "", "", "", str(R.string.text_phone_number_error)},
                {phone, "", "", "", str(R.string.text_verification_hint)},
                {phone, "000000", "", "", str(R.string.text_password)},
                {phone, "000000", "12345", "", str(R.string.text_password_six)},
                {phone, "000000", "123456", "", str(R.string.text_new_password_confirm)},
                {phone, "000000", "123456", "654321", str(R.string.text_new_password_confirm_error)}};
        for (String[] c : cases) {
            type(r, R.id.phone_edit, c[0]);
            type(r, R.id.verification_edit, c[1]);
            type(r, R.id.pwd_edit, c[2]);
            type(r, R.id.pwd_confirm_edit, c[3]);
            click(r, R.id.submitTextView);
            assertEquals(c[4], toast());
        }
        // Leaves every field valid for the caller's next step.
        type(r, R.id.pwd_confirm_edit, "123456");
        return r;
    }

    /** Register's checks in order, the protocol box, a resend while counting down, a wrong code; the password screen's checks. */
    @Test
    public void registerAndPasswordScreensRefuseEachBadFieldInOrder() {
        String phone = String.format("1377%07d", SEQ.getAndIncrement());
        // 13800000001 is already registered, so Register refuses to send it a code; the fresh
        // phone is used for the field cases.
        View r = refusesInOrder(start(RegisterActivity.class, null), "13800000001", "该手机号已注册", phone);
        // With the protocol box unticked, submit is refused; the box is ticked again before going
        // on.
        click(r, R.id.register_protocol_check);
        click(r, R.id.submitTextView);
        assertEquals(str(R.string.text_please_agree_register_protocol), toast());
        click(r, R.id.register_protocol_check);
        click(r, R.id.send_sms);
        Host.await(() -> !r.findViewById(R.id.send_sms).isEnabled());
        // A second press during the countdown answers with the still-sending message instead of
        // sending a new code.
        click(r, R.id.send_sms);
        assertEquals(str(R.string.text_send_verification_loading), toast());
        // Types whichever of 000000 and 111111 differs from the code sent, so the code is
        // certainly wrong.
        type(r, R.id.verification_edit, "000000".equals(Host.SERVER.lastSmsCode(phone)) ? "111111" : "000000");
        click(r, R.id.submitTextView);
        awaitToast("验证码错误(0)");
        assertFalse(AppUtil.isLogin());

        // The fresh phone never got registered, so the password screen refuses its SMS as unknown
        // and, after the field cases, refuses the submit too.
        View f = refusesInOrder(start(ForgetPwdActivity.class, null), phone, "该手机号未注册", phone);
        click(f, R.id.submitTextView);
        awaitToast("该手机号未注册(0)");
    }

    /** An unknown token: 110 from a CommonCallBack screen and 2 from Mine's profile call both send the user to login. */
    @Test
    public void anUnknownTokenSendsTheUserToLogin() {
        // A stored login flag together with a token the server does not know.
        AppUtil.setBoolean("isUserLogin", true);
        AppUtil.setString("userToken", "expired");
        FeedbackListActivity history = start(FeedbackListActivity.class, null);
        // The history screen's call must show the token-error toast and open login.
        Host.await(() -> str(R.string.text_token_error).equals(toast()));
        next(history, LoginActivity.class);

        HomePageActivity home = start(HomePageActivity.class, null);
        // Mine's profile call must clear the login flag and open login, and Mine then shows the
        // logged-out name.
        Host.await(() -> !AppUtil.isLogin());
        next(home, LoginActivity.class);
        assertEquals(str(R.string.text_mine_login_or_register), text(mine(home).getView(), R.id.nickName));
    }

    /** Feedback history is paged: ten a page, newest first, load-more appends the rest and then stops. */
    @Test
    public void feedbackHistoryIsPaged() {
        register("pass123");
        // Eleven submissions, one more than a page.
        for (int i = 1; i <= 11; i++) {
            FeedbackActivity fb = start(FeedbackActivity.class, null);
            type(root(fb), R.id.feedbackEdit, "意见" + i);
            click(root(fb), R.id.submitTextView);
            Host.await(fb::isFinishing);
        }
        FeedbackListActivity history = start(FeedbackListActivity.class, null);
        ListView list = history.findViewById(R.id.listView);
        Host.await(() -> list.getAdapter().getCount() == 10);
        // Newest first: the last submission heads the first page.
        assertEquals("意见11", ((com.weltevik.wtv.request.model.FeedbackInfo) list.getAdapter().getItem(0)).getContent());
        // Selecting the last row of the first page must trigger load-more, which appends the one
        // remaining item.
        list.setSelection(9);
        Host.await(() -> list.getAdapter().getCount() == 11);
        assertEquals("意见1", ((com.weltevik.wtv.request.model.FeedbackInfo) list.getAdapter().getItem(10)).getContent());
    }
}
