/*
 * Robolectric tests drive the VOD tab and the VOD player through their views, against Host.SERVER.
 * Each test starts from Host.freshProcess with the "vod" preference set to "1". It builds
 * HomePageActivity, taps the trailer button to show the VOD page, and waits with Host.await until
 * lists hold rows. Player tests tap a row, take the intent that home started and build
 * VodPlayerActivity from it. The helpers set the fields homeScreen, home, vod and player, and
 * later steps read them, so openVodTab has to run before vodPage, list or play.
 */
package com.weltevik.wtv;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.weltevik.wtv.base.WebViewActivity;
import com.weltevik.wtv.database.PrgHistoryDao;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.model.CommentInfo;
import com.weltevik.wtv.request.model.PrgHistoryInfo;
import com.weltevik.wtv.request.model.VodInfo;
import com.weltevik.wtv.ui.activity.LoginActivity;
import com.weltevik.wtv.ui.fragment.VodFragment;
import com.weltevik.wtv.ui.player.VodPlayerActivity;
import com.weltevik.wtv.ui.view.SlideView;
import com.weltevik.wtv.utils.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import server.ApiServer;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 to 18 (VOD: browse, play, comments, like, share) and the VOD tab's half of job 3. */
@RunWith(RobolectricTestRunner.class)
public class VodTest {

    /**
     * Kept so that tests can pause, stop and destroy the home screen while answers are still held
     * back.
     */
    private ActivityController<HomePageActivity> homeScreen;
    private HomePageActivity home;
    /**
     * Set only by vodPage; list reads its child fragments, so vodPage (through tabs) must have run
     * first.
     */
    private VodFragment vod;
    /**
     * Set by play and used to drive the player's lifecycle: pause, resume, configuration change,
     * destroy.
     */
    private ActivityController<VodPlayerActivity> player;

    @Before
    public void setUp() throws Exception {
        // Restores the static flags, the EventBus default instance and the click debouncing, so
        // nothing left by the previous test leaks in.
        Host.freshProcess();
        // Written before any home screen is built in a test; openVodTab's doc calls this the VOD
        // switch.
        AppUtil.setString("vod", "1");
    }

    @After
    public void tearDown() throws Exception {
        // Waits until the app client has no running or queued calls, runs the main looper until it
        // is idle three times in a row, then clears ApiUtil's retrofit field.
        Host.drain();
    }

    /** Starts home with the VOD switch on and taps the VOD tab; returns the category tab strip's tabs. */
    private ViewGroup openVodTab() {
        // setup() takes the activity through create, start and resume, so its views exist when the
        // next line reads them.
        homeScreen = Robolectric.buildActivity(HomePageActivity.class).setup();
        home = homeScreen.get();
        home.findViewById(R.id.bottom_trailer_button).performClick();
        return tabs();
    }

    /** The VOD tab's page. */
    private View vodPage() {
        // Keeps the last VodFragment the manager lists. The page only exists after the trailer
        // button was tapped.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof VodFragment) vod = (VodFragment) f;
        }
        return vod.getView();
    }

    private ViewGroup tabs() {
        // Child 0 of the indicator view is taken as the row that holds one TextView per category.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) vodPage().findViewById(R.id.indicator)).getChildAt(0);
        // The tabs fill in only once the category answer is delivered, and await keeps idling the
        // main looper until then.
        Host.await(() -> tabs.getChildCount() > 0);
        return tabs;
    }

    /** The list of one category, once its first page has arrived. */
    private ListView list(String category) {
        for (Fragment f : vod.getChildFragmentManager().getFragments()) {
            // Category pages are matched by the name in their "cName" argument rather than by
            // index.
            if (category.equals(f.getArguments().getString("cName"))) {
                ListView list = f.getView().findViewById(R.id.listView);
                // getCount includes header rows, such as the carousel, so a list counts as loaded
                // only once it has more rows than headers.
                Host.await(() -> list.getCount() > list.getHeaderViewsCount());
                return list;
            }
        }
        throw new AssertionError("no category " + category);
    }

    /** Scrolls a list to its last row, as a fling to the end does, and waits for what that loads. */
    private static void scrollToEnd(ListView list) {
        // Selecting the last row stands in for a fling; the 20 ms of idling lets the scroll
        // handling start a load before the wait on mPullLoading.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Host.await(() -> !((XRefreshView) list.getParent()).mPullLoading);
    }

    private static void sleepIdle(long ms) {
        // await with a condition that is already true idles the looper once, so this loop keeps
        // idling for ms of real time.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) Host.await(() -> true);
    }

    /** A finger pulling the view down by dy pixels. */
    private static void drag(View v, float dy) {
        // The finger lands at y=10 and moves in ten steps of dy/10, 10 ms apart; for dy=400 it
        // moves through y=50, 90, …, 410 and lifts at 110 ms.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The row of a list's item at this position, scrolled into view. */
    private static View row(ListView list, int position) {
        // Selecting the row first makes the list lay it out, and the idle runs that layout. The
        // child index is then the position minus the first visible position.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps a video row (or cell) and opens the player it asks for; waits for related videos and comments. */
    private VodPlayerActivity play(View video) {
        video.performClick();
        // The row's click only asks home to start the player. Robolectric records that intent, and
        // the player is built from it by hand.
        Intent intent = shadowOf(home).getNextStartedActivity();
        player = Robolectric.buildActivity(VodPlayerActivity.class, intent).setup();
        View related = player.get().findViewById(R.id.relatedLL);
        // Waits for the related videos to show. The 200 ms of idling after it lets the comment
        // answer arrive too.
        Host.await(() -> related.getVisibility() == View.VISIBLE);
        sleepIdle(200);
        return player.get();
    }

    /** The name of each video a list holds, in order. */
    private static String names(ListView list) {
        StringBuilder out = new StringBuilder();
        // The adapter count includes headers, so items are read from just past the header rows;
        // each is cast to VodInfo.
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
            out.append(((VodInfo) ((ListAdapter) list.getAdapter()).getItem(i + list.getHeaderViewsCount())).getmName()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void vodTabShowsCategoriesTheCarouselAndPagedLists() {
        ViewGroup tabs = openVodTab();
        // The tests expect four categories from the server, with 推荐 first and 少儿 last.
        assertEquals(4, tabs.getChildCount());
        assertEquals("推荐", ((TextView) tabs.getChildAt(0)).getText());
        assertEquals("少儿", ((TextView) tabs.getChildAt(3)).getText());
        ListView rec = list("推荐");
        ViewPager banners = rec.findViewById(R.id.viewPager);
        assertEquals(3, banners.getAdapter().getCount());
        // Each row of the recommended list shows two videos: the left one in nameTextView and the
        // right one in name1TextView.
        View row = rec.getChildAt(1);
        assertEquals(3, rec.getCount());
        assertEquals("长河落日", text(row, R.id.nameTextView));
        assertEquals("城市之光", text(row, R.id.name1TextView));
        // Tapping the right cell starts an activity whose "title" extra is that cell's video.
        row.findViewById(R.id.item1LL).performClick();
        assertEquals("城市之光", shadowOf(home).getNextStartedActivity().getStringExtra("title"));
        // Every carousel page whose title matches is tapped. The expected URL is the server's URL
        // plus the banner file path.
        for (int i = 0; i < banners.getChildCount(); i++) {
            if ("热播剧场".equals(text(banners.getChildAt(i), R.id.titleTextView))) banners.getChildAt(i).performClick();
        }
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Host.SERVER.url() + "/files/banner/b2.html", web.getStringExtra("url"));

        tabs.getChildAt(1).performClick();
        ListView films = list("电影");
        // The first page holds 10 films. Reaching the end loads the other three, so the list grows
        // from 10 to 13.
        assertEquals(10, films.getCount());
        scrollToEnd(films);
        assertEquals(13, films.getCount());
        assertTrue(names(films).endsWith("老街 归途 晨光 远山"));
        // leaving home ends the carousel's autoplay
        SlideView carousel = (SlideView) banners.getParent();
        // After the home screen is destroyed, the carousel's handler must hold no pending message
        // 0.
        homeScreen.pause().stop().destroy();
        assertFalse(carousel.mHandler.hasMessages(0));
    }

    @Test
    public void loadMoreStopsAtTheEndOfTheDataUntilAPullToRefresh() {
        openVodTab();
        ListView films = list("电影");
        String all = "长河落日 城市之光 山海行 雪落无声 追风少年 夜航船 星河彼岸 南方的雨 边城旧事 老街 归途 晨光 远山";
        // A second scroll to the end must load nothing, because the data ends at 13 films.
        scrollToEnd(films);
        scrollToEnd(films);
        assertEquals(all, names(films));
        // The list goes back to the top so the drag reads as a pull to refresh on the XRefreshView
        // that holds the list.
        films.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        drag((View) films.getParent(), 400);
        // A refresh goes back to the first page of 10. Scrolling to the end then brings the same
        // 13 names in the same order, with no duplicates.
        Host.await(() -> films.getCount() == 10);
        scrollToEnd(films);
        assertEquals(all, names(films));
    }

    /**
     * The app builds its Retrofit once on wtv.host (ApiUtil.retrofit): pointed at a stopped server for
     * the home start, the category call meets a refused connection; cleared after, calls go to Host.SERVER.
     */
    @Test
    public void aFailedCategoryLoadShowsTheRetryTip() throws Exception {
        // The server is started and stopped at once, so its URL refuses connections.
        ApiServer stopped = ApiServer.start(0);
        stopped.stop();
        Field retrofit = ApiUtil.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // ApiUtil's retrofit field is replaced before home starts, so the category call goes to
        // the refused address.
        retrofit.set(null, new Retrofit.Builder().baseUrl(stopped.url() + "/")
                .addConverterFactory(GsonConverterFactory.create()).build());
        View tip;
        try {
            home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            home.findViewById(R.id.bottom_trailer_button).performClick();
            tip = vodPage().findViewById(R.id.tip_layout);
            Host.await(() -> tip.getVisibility() == View.VISIBLE);
        } finally {
            // Cleared in finally so ApiUtil builds its client again on next use, even if the wait
            // times out.
            retrofit.set(null, null);
        }
        assertEquals("加载失败，点击重试", text(tip, R.id.tip_textView));
        // The failure shows both the retry tip and a network toast.
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // Tapping the tip retries against Host.SERVER, fills in the four tabs and hides the tip.
        tip.performClick();
        assertEquals(4, tabs().getChildCount());
        assertEquals(View.GONE, tip.getVisibility());
    }

    /** Closes the home screen before the held answers come. */
    private static void leaveBefore(CountDownLatch answers) throws Exception {
        // The home screen is built and torn down while the answer is still held by the latch.
        Robolectric.buildActivity(HomePageActivity.class).setup().pause().stop().destroy();
        // Releasing the latch only after destroy makes the answer arrive late. drain then runs its
        // callback, which must not throw.
        answers.countDown();
        Host.drain();
    }

    /** Answers that arrive after the home screen closed (categories or their failure, no banners, a failed refresh) are dropped. */
    @Test
    public void answersArrivingAfterTheHomeScreenClosedAreDropped() throws Exception {
        // A null body delays the server's real category answer; an empty body turns it into a
        // refused connection.
        leaveBefore(Host.slow("catalog/data.do", null));
        leaveBefore(Host.slow("catalog/data.do", ""));

        // A successful banner answer with an empty list, held back until after home is gone.
        CountDownLatch banners = Host.slow("banner/data.do", "{\"code\":1,\"t\":{\"t\":[]}}");
        openVodTab();
        // Waits until the VOD page's child fragment manager lists fragments, while the banner
        // answer is still held.
        Host.await(() -> vod.getChildFragmentManager().getFragments() != null);
        homeScreen.pause().stop().destroy();
        banners.countDown();
        Host.drain();

        openVodTab().getChildAt(1).performClick();
        View films = (View) list("电影").getParent();
        // The next media call after the latch is released fails with a refused connection; the
        // drag below asks for a refresh.
        CountDownLatch refused = Host.slow("media/data.do", "");
        drag(films, 400);
        homeScreen.pause().stop().destroy();
        refused.countDown();
        Host.drain();
    }

    @Test
    public void playVodAdFirstThenPauseSeekAndThePlayIsStored() {
        ViewGroup tabs = openVodTab();
        tabs.getChildAt(1).performClick();
        VodPlayerActivity p = play(row(list("电影"), 0));
        TextView adTime = p.findViewById(R.id.ad_time);
        View controls = p.findViewById(R.id.bottomLayout);
        // After 1.5 s the ad countdown shows 59 seconds left and the controls stay hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("长河落日", text(p.findViewById(R.id.topLayout), R.id.title_textView));
        assertEquals("广告59秒", adTime.getText().toString());
        assertEquals(View.GONE, controls.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        IjkVideoView video = p.findViewById(R.id.videoView);
        // The ad is paused halfway. Its countdown must not run on through the pause and the call.
        player.pause(); // out of the app during the ad, while a call comes and goes
        Host.call(p);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(video.isPlaying());
        player.resume();
        // After another 30 s the ad is over and the film plays from near its start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, adTime.getVisibility());
        assertTrue(video.getCurrentPosition() < 5000); // the film from its start
        // The test expects two taps on the root to leave the controls visible.
        touch(p.findViewById(R.id.playerRootLayout));
        touch(p.findViewById(R.id.playerRootLayout));
        assertEquals(View.VISIBLE, controls.getVisibility());
        // Pauses playback. The time label must not move over the next 3 s, even after a call, and
        // the pause image stays visible.
        p.findViewById(R.id.playerStateImage).performClick();
        String paused = text(controls, R.id.videoTimeTextView);
        Host.call(p);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(paused, text(controls, R.id.videoTimeTextView));
        assertEquals(View.VISIBLE, p.findViewById(R.id.stateImage).getVisibility());
        p.findViewById(R.id.playerStateImage).performClick();
        assertEquals(View.GONE, p.findViewById(R.id.stateImage).getVisibility());
        // A tap at the centre of the seek bar aims at about half of the one-minute film. After a
        // second of play the label reads 00:31.
        touch(p.findViewById(R.id.seekBar));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("00:31/01:00", text(controls, R.id.videoTimeTextView));
        p.onBackPressed();
        assertTrue(p.isFinishing());
        // Destroying the player stores the play: film id 101, catalog 电影 and 31 seconds played.
        player.pause().stop().destroy();
        List<PrgHistoryInfo> rows = new PrgHistoryDao(home).selectAll();
        assertEquals(1, rows.size());
        assertEquals(101, rows.get(0).getVodId());
        assertEquals("电影", rows.get(0).getVodCatalog());
        assertEquals(31, rows.get(0).getPlayLen());

        // The same player takes a live stream, which has no VOD info.
        ActivityController<VodPlayerActivity> live = Robolectric.buildActivity(VodPlayerActivity.class, new Intent(home, VodPlayerActivity.class)
                .putExtra("isLive", true).putExtra("video_url", home.getFilesDir().getPath() + "/live").putExtra("title", "CCTV-1")).setup();
        // A live stream from a path under the app's files directory must be playing after 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(((IjkVideoView) live.get().findViewById(R.id.videoView)).isPlaying());
    }

    /** A finger tapping the middle of the view. */
    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down and up at the view's centre, 50 ms apart.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling delivers any click or toggle that the view posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fullScreenAndBackThenARelatedVideoOpensAnotherPlayer() {
        openVodTab();
        VodPlayerActivity p = play(row(list("电影"), 1));
        View info = p.findViewById(R.id.infoLL);
        ViewGroup related = p.findViewById(R.id.relatedListLL);
        assertEquals(View.VISIBLE, p.findViewById(R.id.relatedLL).getVisibility());
        assertEquals("长河落日", text(related.getChildAt(0), R.id.relatedNameTV));
        assertEquals("雪落无声", text(related.getChildAt(2), R.id.relatedNameTV));
        // The full-screen button only requests landscape. Robolectric does not rotate on its own,
        // so the qualifiers are changed and the configuration change is sent by hand.
        p.findViewById(R.id.fullScreenImage).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        player.configurationChange();
        assertEquals(View.GONE, info.getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.fullScreenImage).getVisibility());
        // Back in landscape returns to portrait instead of finishing.
        p.onBackPressed();
        assertFalse(p.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        player.configurationChange();
        assertEquals(View.VISIBLE, info.getVisibility());
        // Child 1 of the related list is 山海行. Opening it starts another player and finishes this
        // one.
        related.getChildAt(1).performClick();
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(VodPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("山海行", next.getStringExtra("title"));
        assertTrue(p.isFinishing());
    }

    private static PopupWindow popup() {
        // The most recent popup the application showed: the comment box or the share panel.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aCommentNeedsALoginAndTextThenIsListedAndCounted() throws Exception {
        openVodTab();
        VodPlayerActivity p = play(row(list("电影"), 2));
        ListView comments = p.findViewById(R.id.listView);
        TextView count = p.findViewById(R.id.msgCountTV);
        // The video in row 2 starts with no comments.
        assertEquals("0", count.getText().toString());
        p.findViewById(R.id.addCommentTV).performClick();
        // While logged out, the comment button opens the login screen instead of the box.
        assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        Host.login("13800000001", "123456");
        p.findViewById(R.id.addCommentTV).performClick();
        View box = popup().getContentView();
        box.findViewById(R.id.confirmBtn).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) box.findViewById(R.id.commentEdit)).setText("画面很美");
        box.findViewById(R.id.confirmBtn).performClick();
        // Two rows are the header plus the new comment, and the count label moves from 0 to 1.
        Host.await(() -> comments.getCount() == 2);
        assertFalse(popup().isShowing());
        assertEquals("画面很美", text(comments.getChildAt(1), R.id.contentTextView));
        assertEquals("1", count.getText().toString());
        p.findViewById(R.id.addCommentTV).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.commentEdit)).setText("再看一遍");
        popup().getContentView().findViewById(R.id.confirmBtn).performClick();
        // The second comment is posted, and the player is destroyed before its answer arrives.
        player.pause().stop().destroy(); // closed before the answer, which finds nothing to update
        Host.drain();
    }

    @Test
    public void theCommentListLoadsItsNextPageAtItsEnd() {
        openVodTab();
        VodPlayerActivity p = play(row(list("电影"), 5));
        ListView comments = p.findViewById(R.id.listView);
        TextView count = p.findViewById(R.id.msgCountTV);
        Host.login("13800000001", "123456");
        for (int i = 1; i <= 11; i++) {
            p.findViewById(R.id.addCommentTV).performClick();
            View box = popup().getContentView();
            ((EditText) box.findViewById(R.id.commentEdit)).setText("第" + i + "条");
            box.findViewById(R.id.confirmBtn).performClick();
            // The list shows the header plus at most one page of 10, newest first. At i=11 the
            // count label reads 11 while the adapter holds 1+10=11.
            int shown = 1 + Math.min(i, 10);
            String posted = "" + i;
            Host.await(() -> posted.equals(count.getText().toString()) && comments.getAdapter().getCount() == shown);
        }
        // The newest comment is the first item after the header.
        assertEquals("第11条", ((CommentInfo) comments.getItemAtPosition(1)).commentNote);
        // Reaching the end loads the next page, adding the oldest comment as the twelfth row.
        scrollToEnd(comments);
        assertEquals(12, comments.getCount());
        assertEquals("第1条", ((CommentInfo) comments.getItemAtPosition(11)).commentNote);
    }

    @Test
    public void theLikeHeartTogglesLoggedOutAndFollowsTheServerLoggedIn() {
        openVodTab().getChildAt(1).performClick();
        // a liked row scrolled away shows its heart on no other video
        ListView films = list("电影");
        // Logged out, the heart toggles locally. The scrolling below moves 12×100 px so the row's
        // view gets reused for other films.
        row(films, 0).findViewById(R.id.likeImage).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 12; i++) {
            films.scrollListBy(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // No visible row may show the earlier like.
        for (int i = 0; i < films.getChildCount(); i++) {
            assertFalse(films.getChildAt(i).findViewById(R.id.likeImage).isSelected());
        }
        VodPlayerActivity p = play(row(list("电影"), 3));
        View heart = p.findViewById(R.id.likeImage);
        heart.performClick();
        // Logged out, the tap selects the heart at once.
        assertTrue(heart.isSelected());
        Host.login("13900000002", "123456");
        // Logged in as another member, the test expects the heart to stay selected after this tap.
        // The next tap clears it once the server answers.
        heart.performClick();
        sleepIdle(300);
        assertTrue(heart.isSelected());
        heart.performClick();
        Host.await(() -> !heart.isSelected());
    }

    /** Taps a share button, then a target in the share popup; returns the toast that follows. */
    private static String share(View button, int target) {
        // Clears earlier toasts so the one returned comes from this share.
        ShadowToast.reset();
        button.performClick();
        popup().getContentView().findViewById(target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing a target must close the share popup.
        assertFalse(popup().isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sharesOfTheAppAndOfVideosEndInTheSharingResult() {
        ViewGroup tabs = openVodTab();
        tabs.getChildAt(1).performClick();
        ListView films = list("电影");
        // Each share, from a film row, the mine page or the player, is expected to end in the 分享失败
        // toast.
        assertEquals("分享失败", share(films.getChildAt(0).findViewById(R.id.shareImage), R.id.wechatTextView));
        home.findViewById(R.id.bottom_mine_button).performClick();
        assertEquals("分享失败", share(home.findViewById(R.id.shareAppTextView), R.id.qqTextView));
        VodPlayerActivity p = play(row(films, 1));
        assertEquals("分享失败", share(p.findViewById(R.id.infoLL).findViewById(R.id.shareImage), R.id.wechatMomentsTextView));
    }

    @Test
    public void theVodTabSendsStoredPlaysAndDeletesThem() {
        openVodTab();
        VodPlayerActivity p = play(row(list("电影"), 4));
        // Five seconds of play are stored as one history row when the player is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        p.onBackPressed();
        player.pause().stop().destroy();
        PrgHistoryDao history = new PrgHistoryDao(home);
        assertEquals(1, history.selectAll().size());
        // Counted before, so only logs sent by switching tabs are checked.
        int sent = Host.SERVER.playLogs.size();
        home.findViewById(R.id.bottom_mine_button).performClick();
        // Leaving the VOD tab and coming back sends the stored plays and then deletes them from
        // the local table.
        home.findViewById(R.id.bottom_trailer_button).performClick();
        Host.await(() -> history.selectAll().isEmpty());
        assertEquals(sent + 1, Host.SERVER.playLogs.size());
        // Film ids follow row order from 101 for row 0, so row 4 gives 105.
        assertEquals("105", Host.SERVER.playLogs.get(sent).get("vodId").getAsString());
    }
}
