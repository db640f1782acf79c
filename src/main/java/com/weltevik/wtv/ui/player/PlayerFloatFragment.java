/*
 * Draws the control overlay above an IjkVideoView player and drives it: the top bar, the
 * play/pause and seek controls, and an ad countdown. For live playback it adds a channel list and
 * a tuner signal panel. The host supplies the video view, url, title, mode flags and channel list
 * through setters, and initAllMembersView then shows or hides views according to isLive and
 * isPlayAd. Periodic work runs as self-reposting runnables on mHandler: the seek bar refresh every
 * second, the ad countdown every second, and the signal panel every delayMillis, each cancelled by
 * its own stop path and on teardown. Clicks arrive through onClick and onPlayerStateClick and swap
 * visibility between paired show/hide buttons.
 */
package com.weltevik.wtv.ui.player;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragment;
import com.weltevik.wtv.jni.JniUtils;
import com.weltevik.wtv.jni.PrgInfo;
import com.weltevik.wtv.jni.TunerTotalInfo;
import com.weltevik.wtv.ui.adapter.LiveListInPlayerAdapter;
import com.weltevik.wtv.ui.view.SharePopupWindow;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;
import com.weltevik.wtv.utils.VideoPlayerUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

public class PlayerFloatFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Period, in milliseconds, of updateSeekBarThread's refresh.
     */
    private static final int DELAY_MILLIS = 1000;

    /**
     * Created without an explicit looper, so it uses the looper of the thread that constructs the
     * fragment. Every runnable posted to it changes views, which Android allows only on the main
     * thread.
     */
    private Handler mHandler = new Handler();

    @Bind(R.id.shareImage)
    ImageView shareImage;
    @Bind(R.id.stateImage)
    ImageView stateImage;
    @Bind(R.id.fullScreenImage)
    ImageView fullImageView;
    @Bind(R.id.topLayout)
    RelativeLayout topLayout;
    @Bind(R.id.playerStateImage)
    ImageView playerStateImage;
    @Bind(R.id.seekBar)
    SeekBar seekBar;
    @Bind(R.id.videoTimeTextView)
    TextView videoTimeTextView;

    @Bind(R.id.bottomLayout)
    RelativeLayout bottomLayout;

    @Bind(R.id.title_textView)
    TextView titleTextView;
    @Bind(R.id.title_center_textView)
    TextView titleCenterTextView;


    @Bind(R.id.live_listView)
    ListView liveListView;

    /**
     * Set by onPortrait and onLandscape; the back button reads it to choose between rotating to
     * portrait and finishing.
     */
    private boolean isLandscape = false;
    private LiveListInPlayerAdapter liveListInPlayerAdapter;
    /**
     * Read in initAllMembersView, so setLive has to be called before the views are set up to
     * switch the overlay into live mode.
     */
    private boolean isLive = false;
    /**
     * Also read in initAllMembersView and showFloatView; while true, the bottom bar is never
     * shown.
     */
    private boolean isPlayAd = false;
    /**
     * The fragment's own list, filled by setLive; the channel adapter is built over this same
     * instance.
     */
    private List<PrgInfo> livePrgInfoList = new ArrayList<>();
    private String title;

    @Bind(R.id.tunerLayout)
    View tunerLayout;
    //左右两个按钮
    @Bind(R.id.live_list_show)
    ImageView liveListShow;
    @Bind(R.id.live_list_hide)
    ImageView liveListHide;
    @Bind(R.id.single_show)
    ImageView singleShow;
    @Bind(R.id.single_hide)
    ImageView singleHide;
    @Bind(R.id.ad_frame)
    FrameLayout adFrame;
    @Bind(R.id.ad_image)
    ImageView adImage;
    /**当前播放的直播是第几个*/
    private int currLiveIndex = -1;
    /**
     * Period between signal panel refreshes, 3 800 ms.
     */
    private int delayMillis = 3800;
     /**
      * Set true when togglePlayerState pauses or setPlayerOK marks a reload, and false when
      * togglePlayerState resumes.
      */
     public boolean isStop=false;
    /**广告图片自动关闭*/
    Runnable runnable = new Runnable() {

        // Toggles adFrame: if it is visible, the run hides it; otherwise the run shows it and
        // schedules itself 10 000 ms later on adhandler, where the second run finds it visible and
        // hides it. One post from a hidden state therefore shows the ad image for 10 s.
        @Override
        public void run() {
            //关闭图片
            if (adFrame.getVisibility() == View.VISIBLE) {
                adFrame.setVisibility(View.GONE);
            } else {
                adFrame.setVisibility(View.VISIBLE);
                //开始倒计时关闭图片
                adhandler.postDelayed(runnable, 10000);

            }

        }
    };
    /**
     * handleMessage does nothing; the handler serves only as the queue on which runnable reposts
     * itself.
     */
    Handler adhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Registers this fragment for the bar's callbacks, so onProgressChanged and the tracking
        // methods below fire for this bar.
        seekBar.setOnSeekBarChangeListener(this);
        // Reapplies a title that setTitle may have stored before the text view existed.
        setTitle(title);
        // Ads and live streams both hide the bottom bar with the seek bar. Live mode additionally
        // swaps the full-screen button for the channel-list button.
        if (isPlayAd) {
            bottomLayout.setVisibility(View.GONE);
        }
        if (isLive) {
            bottomLayout.setVisibility(View.GONE);
            liveListShow.setVisibility(View.VISIBLE);
            fullImageView.setVisibility(View.GONE);
            showSingle();
            // The adapter starts with currLiveIndex as the marked row, so setLive and
            // setCurrLiveIndex called earlier are reflected here.
            liveListInPlayerAdapter = new LiveListInPlayerAdapter(context, livePrgInfoList);
            liveListInPlayerAdapter.setCurrSelect(currLiveIndex);
            liveListView.setAdapter(liveListInPlayerAdapter);
            liveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // The host activity must be a PlayerActivity. The tapped position is passed to it
                // as the channel index, and then the list closes.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((PlayerActivity) getActivity()).changeLive(position);
                    //选择某一个，收起播放列表
                    hideLiveListView();
                }
            });
        } else {
            // Non-live playback hides share and routes the full-screen button to fullClick. The
            // reference is read at this moment, so setFullClick must be called before this point
            // to have any effect.
            shareImage.setVisibility(View.GONE);
            fullImageView.setOnClickListener(fullClick);
        }
    }

    private View.OnClickListener fullClick;

    public void setFullClick(View.OnClickListener click) {
        fullClick = click;
    }

    /**
     * Only ever makes the button visible. For users who are not logged in, or whose stored "isVip"
     * is not 1 (a missing value reads as -1), the current visibility is left alone.
     */
    private void showSingle() {
        //已登录的VIP用户显示右侧按钮
        if (AppUtil.isLogin() && AppUtil.getInt("isVip", -1) == 1) {
            singleShow.setVisibility(View.VISIBLE);
        }
    }

    //更新选中的列表项
    public void setListViewSelectedItem(int position) {
        // Before init the adapter is null and nothing happens. The index is not stored either,
        // unlike in setCurrLiveIndex.
        if (liveListInPlayerAdapter != null) {
            liveListInPlayerAdapter.setCurrSelect(position);
            liveListInPlayerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_player_float;
    }

    /**
     * The playback button performs the same toggle as stateImage does through onClick.
     */
    @OnClick(R.id.playerStateImage)
    public void onPlayerStateClick() {
        togglePlayerState();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Puts stateImage into the visible-and-selected state, which togglePlayerState reads as
     * "reload url before starting".
     */
    public void setPlayerOK(){
        isStop=true;
        stateImage.setVisibility(View.VISIBLE);
        stateImage.setSelected(true);
    }
/**
 * Logs the raw visibility constant on every call. Returns whether stateImage is VISIBLE, which
 * holds after a pause or setPlayerOK.
 */
public boolean getStateVis(){
    Log.e("tag","View.VISIBLE == stateImage.getVisibility()=="+stateImage.getVisibility());
    return stateImage.getVisibility()==View.VISIBLE;
}
    /**
     * Takes the player's own isPlaying as the state, not the button. Pausing shows stateImage
     * unselected, so the next resume only calls start. Only the selected state set by setPlayerOK
     * makes resume call setVideoPath with url first.
     */
    private void togglePlayerState() {
        if (videoView.isPlaying()) {
            isStop = true;
            videoView.pause();
            playerStateImage.setSelected(false);

            stateImage.setVisibility(View.VISIBLE);
            stateImage.setSelected(false);
        } else {
            isStop = false;
            if (stateImage.getVisibility() == View.VISIBLE && stateImage.isSelected()) {
                videoView.setVideoPath(url);
            }
            videoView.start();
            stateImage.setVisibility(View.GONE);
            playerStateImage.setSelected(true);
        }
    }

    /**
     * Does nothing until setVideoView has supplied a player, and otherwise starts the refresh
     * chain and marks the button as playing.
     */
    public void startUpdateSeekBar() {
        if (videoView != null) {
            mHandler.post(updateSeekBarThread);
            playerStateImage.setSelected(true);
        }
    }

    /**
     * removeCallbacks drops every queued post of the runnable, which ends the chain because the
     * runnable re-posts only when it runs.
     */
    public void stopUpdateSeekBar() {
        mHandler.removeCallbacks(updateSeekBarThread);
    }

    private Runnable updateSeekBarThread = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself before any check, so the one-second polling continues while the
            // duration is still 0 and only the display update is skipped.
            mHandler.postDelayed(updateSeekBarThread, DELAY_MILLIS);
            // Skipping a zero duration keeps the float division from producing NaN or infinity.
            // Otherwise position/duration is scaled to 0–1000: 30 000 ms of 120 000 ms gives 0.25
            // × 1000 = 250.
            if (videoView.getDuration() != 0) {
                // 当前时间/总时间
                int currentProgress = (int) ((float) videoView.getCurrentPosition() / (float) videoView.getDuration() * 1000);
                seekBar.setProgress(currentProgress);
                //转换当前时间
                String currentTime = VideoPlayerUtil.getVideoTotalTime(videoView.getCurrentPosition());
                //转换总时间
                String totalTime = VideoPlayerUtil.getVideoTotalTime(videoView.getDuration());

                // Both times are formatted by VideoPlayerUtil.getVideoTotalTime and shown as
                // "current/total".
                videoTimeTextView.setText(currentTime + "/" + totalTime);
            }
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and also for the setProgress calls from updateSeekBarThread, since
        // fromUser is not checked. Progress is mapped back through getMax: progress 500 with max
        // 1000 and a duration of 90 000 ms gives 0.5 × 90 000 = 45 000 ms. Only the text changes
        // here; the seek waits for onStopTrackingTouch.
        float percent = progress / (float) seekBar.getMax();
        int totalTime = videoView.getDuration();
        int currentTime = (int) (totalTime * percent);
        videoTimeTextView.setText(VideoPlayerUtil.getVideoTotalTime(currentTime) + "/" + VideoPlayerUtil.getVideoTotalTime(totalTime));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the periodic refresh so it does not move the thumb back under the user's finger
        // during the drag.
        mHandler.removeCallbacks(updateSeekBarThread);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Uses the same mapping as onProgressChanged, then seeks and resumes playback even if it
        // was paused. It also marks the button as playing and restarts the refresh chain removed
        // in onStartTrackingTouch.
        float percent = seekBar.getProgress() / (float) seekBar.getMax();
        int totalTime = videoView.getDuration();
        int currentTime = (int) (totalTime * percent);
        videoView.seekTo(currentTime);
        videoView.start();
        playerStateImage.setSelected(true);
        mHandler.post(updateSeekBarThread);
    }

    @Override
    public void onDestroy() {
        // Queued runnables are removed before videoView is nulled, because updateSeekBarThread and
        // adTimerRunnable dereference it when they run. singleRunnable is removed in onDestroyView
        // instead.
        stopUpdateSeekBar();
        videoView = null;
        mHandler.removeCallbacks(adTimerRunnable);
        super.onDestroy();
    }

    /**
     * Must be called before playback controls, seek callbacks or the ad timer run, since they use
     * videoView without a null check; only startUpdateSeekBar checks it.
     */
    public void setVideoView(IjkVideoView videoView) {
        this.videoView = videoView;
    }

    private IjkVideoView videoView;
    private String url;

    /**
     * An open channel list takes priority, and a tap only closes it. Otherwise the tap toggles
     * both bars, using topLayout's visibility as the state.
     */
    public void onTouchScreen() {
        if (liveListView.getVisibility() == View.VISIBLE) {
            hideLiveListView();
        } else {
            if (topLayout.getVisibility() == View.VISIBLE) {
                hideFloatView();
            } else {
                showFloatView();
            }
        }
    }

    private void hideFloatView() {
        topLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        // The bars are hidden first and then animated; top and bottom get mirrored values, -1 and
        // 1 in the same argument slot.
        VideoPlayerUtil.translateAnimaMethod(topLayout, 0f, 0f, 0f, -1f, 400);
        VideoPlayerUtil.translateAnimaMethod(bottomLayout, 0f, 0f, 0f, 1f, 400);
    }

    private void showFloatView() {
        topLayout.setVisibility(View.VISIBLE);
        // Live and ad playback never bring the bottom bar back, matching what initAllMembersView
        // set up.
        if (!isLive && !isPlayAd) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        VideoPlayerUtil.translateAnimaMethod(topLayout, 0f, 0f, -1f, 0f, 400);
        VideoPlayerUtil.translateAnimaMethod(bottomLayout, 0f, 0f, 1f, 0f, 400);
    }

    public void setPlayAd(boolean playAd) {
        isPlayAd = playAd;
    }

    /**
     * Only updates the button's selected state; it neither starts nor pauses the player.
     */
    public void setPlayState(boolean isPlaying) {
        playerStateImage.setSelected(isPlaying);
    }


    public void onPortrait() {
        isLandscape = false;
        // The full-screen button belongs to non-live playback only, so live mode leaves it as
        // initAllMembersView set it in both orientations.
        if (!isLive) {
            fullImageView.setVisibility(View.VISIBLE);
        }
    }

    public void onLandscape() {
        isLandscape = true;
        if (!isLive) {
            fullImageView.setVisibility(View.GONE);
        }
    }

    public void setLive(boolean live, List<PrgInfo> livePrgInfoList) {
        isLive = live;
        // Copies the elements into the fragment's own list, so later changes to the caller's list
        // are not seen here.
        this.livePrgInfoList.clear();
        this.livePrgInfoList.addAll(livePrgInfoList);
    }

    /**
     * Writes the stored title into both the left and the centred text view and makes the centred
     * one visible.
     */
    public void setCenterTitle() {
        // 两边都显示
        titleTextView.setText(title);
        titleCenterTextView.setVisibility(View.VISIBLE);
        titleCenterTextView.setText(title);
    }

    public void setCenterTitleVis(int visibility) {
        titleCenterTextView.setVisibility(visibility);
    }

    public void setTitle(String title) {
        this.title = title;
        // The title is stored even before binding; initAllMembersView writes it into the view
        // later.
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    @OnClick({R.id.backImage, R.id.shareImage, R.id.stateImage, R.id.ad_close, R.id.live_list_show,
            R.id.single_show, R.id.live_list_hide, R.id.single_hide})
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Every id in the OnClick list has a case, and the
        // binder attaches this handler to the same eight ids.
        switch (view.getId()) {
            case R.id.stateImage:
                togglePlayerState();
                break;
            case R.id.shareImage:
                // Without a network connection, sharing stops after a toast. The popup is created
                // on first use, then reused, and is anchored to the bottom of videoView.
                if (!AppUtil.isNetworkAvailable(context)) {
                    AppUtil.showToastInfo(context, getString(R.string.text_error_network_connection));
                    return;
                }
                //分享播放源
                if (sharePopupWindow == null) {
                    sharePopupWindow = new SharePopupWindow(context, "app", null);
                }
                sharePopupWindow.showAtLocation(videoView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.backImage:
                // In landscape non-live playback, back rotates to portrait instead of leaving. In
                // every other case it finishes the activity.
                if (getActivity() != null && isLandscape && !isLive) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.ad_close:
                // Only hides the frame; a runnable still queued on adhandler can show or hide it
                // again later.
                adFrame.setVisibility(View.GONE);
                break;
            case R.id.live_list_show:
                showLiveListView();
                break;
            case R.id.single_show:
                showSingleView();
                break;
            case R.id.live_list_hide:
                hideLiveListView();
                break;
            case R.id.single_hide:
                hideSingleView();
                break;
        }
    }

    private SharePopupWindow sharePopupWindow;

    /**
     * Opening the list hides both side buttons and shows the close button. hideLiveListView
     * reverses this, restoring the signal button only for VIP users through showSingle.
     */
    private void showLiveListView() {
        singleShow.setVisibility(View.GONE);
        liveListShow.setVisibility(View.GONE);
        liveListView.setVisibility(View.VISIBLE);
        liveListHide.setVisibility(View.VISIBLE);
        VideoPlayerUtil.translateAnimaMethod(liveListView, 1f, 0f, 0f, 0f, 400);
    }

    private void hideLiveListView() {
        showSingle();
        liveListShow.setVisibility(View.VISIBLE);
        liveListView.setVisibility(View.GONE);
        liveListHide.setVisibility(View.GONE);
        VideoPlayerUtil.translateAnimaMethod(liveListView, 0f, 1f, 0f, 0f, 400);
    }

    /**
     * Opening the signal panel starts singleRunnable at once (delay 0), and it then refreshes
     * every delayMillis. hideSingleView removes it, so no polling runs while the panel is closed.
     */
    private void showSingleView() {
        liveListShow.setVisibility(View.GONE);
        singleShow.setVisibility(View.GONE);
        tunerLayout.setVisibility(View.VISIBLE);
        singleHide.setVisibility(View.VISIBLE);
        VideoPlayerUtil.translateAnimaMethod(tunerLayout, 1f, 0f, 0f, 0f, 400);
        mHandler.postDelayed(singleRunnable,0);
    }

    private void hideSingleView() {
        liveListShow.setVisibility(View.VISIBLE);
        singleShow.setVisibility(View.VISIBLE);
        tunerLayout.setVisibility(View.GONE);
        singleHide.setVisibility(View.GONE);
        VideoPlayerUtil.translateAnimaMethod(tunerLayout, 0f, 1f, 0f, 0f, 400);
        mHandler.removeCallbacks(singleRunnable);
    }

    /**
     * Stores the index for when the adapter is created and, if the adapter already exists, marks
     * the row and redraws the list.
     */
    public void setCurrLiveIndex(int currLiveIndex) {
        this.currLiveIndex = currLiveIndex;
        if (liveListInPlayerAdapter != null) {
            liveListInPlayerAdapter.setCurrSelect(currLiveIndex);
            liveListInPlayerAdapter.notifyDataSetChanged();
        }
    }

    @Bind(R.id.ad_time)
    TextView adTime;

    public void showAdView() {
        // The first tick comes after 1 s. adTimerRunnable then reposts itself every second until
        // the remaining time goes negative or hideAdView removes it.
        mHandler.postDelayed(adTimerRunnable, 1000);
    }

    public void hideAdView() {
        adTime.setVisibility(View.GONE);
        mHandler.removeCallbacks(adTimerRunnable);
    }

    private Runnable adTimerRunnable = new Runnable() {
        @Override
        public void run() {
            //用总时间减去当前时间
            int downTime = (videoView.getDuration() - videoView.getCurrentPosition()) / 1000;
            // Remaining seconds use integer division: a duration of 15 000 ms at position 3 400 ms
            // gives 11 600 / 1000 = 11, shown between the text_ad and text_second strings. The
            // text is set before the check, and the countdown stops only once the position passes
            // the duration.
            adTime.setText(getString(R.string.text_ad) + downTime + getString(R.string.text_second));
            if (downTime >= 0) {
                adTime.setVisibility(View.VISIBLE);
                mHandler.postDelayed(adTimerRunnable, 1000);
            } else {
                adTime.setVisibility(View.GONE);
                mHandler.removeCallbacks(adTimerRunnable);
            }
        }
    };

    @Bind(R.id.BERTextView)
    TextView BERTextView;
    @Bind(R.id.BitRateTextView)
    TextView BitRateTextView;
    @Bind(R.id.CarrierModeTextView)
    TextView CarrierModeTextView;
    @Bind(R.id.CodeRateTextView)
    TextView CodeRateTextView;
    @Bind(R.id.CurrentFreqTextView)
    TextView CurrentFreqTextView;
    @Bind(R.id.GuardIntervalTextView)
    TextView GuardIntervalTextView;
    @Bind(R.id.QamIndexTextView)
    TextView QamIndexTextView;
    @Bind(R.id.SNRTextView)
    TextView SNRTextView;
    @Bind(R.id.SignalPowerTextView)
    TextView SignalPowerTextView;
    @Bind(R.id.SignalQualityTextView)
    TextView SignalQualityTextView;
    @Bind(R.id.TimeInterleaveTextView)
    TextView TimeInterleaveTextView;
    @Bind(R.id.TunerLockStatusTextView)
    TextView TunerLockStatusTextView;

    /**
     * Refreshes the signal panel, then re-posts itself on mHandler every delayMillis until it is
     * removed.
     */
    private Runnable singleRunnable=new Runnable() {
        @Override
        public void run() {
F_RefreshSignalInfo();
            mHandler.postDelayed(this, delayMillis);
        }
    };
    @Override
    public void onDestroyView() {
        // Removed here because the panel's text views belong to the view hierarchy being torn
        // down.
        mHandler.removeCallbacks(singleRunnable);
        super.onDestroyView();
    }

    public void onVideoLoading(boolean isOnLoading) {
        // Disables the play/pause button while loading, so togglePlayerState cannot be triggered
        // mid-load.
        playerStateImage.setEnabled(!isOnLoading);
    }

    /**
     * A connect type above 0 selects the OTG tuner query; otherwise the net tuner query is used in
     * both remaining branches. Each branch fills a fresh TunerTotalInfo, and the text views change
     * only when the query returns true. On false the previous values stay on screen.
     */
    private void F_RefreshSignalInfo() {
        if (JniUtils.Vec_MobileNet_GetDataConnectType_JNI() > 0)//OTG
        {
            TunerTotalInfo tTunerTotalInfo = new TunerTotalInfo();
            if (JniUtils.Vec_MobileNet_GetOTGTunerTotalSignalInfo_JNI(tTunerTotalInfo)) {
                try {
                    // Each field is a byte array decoded as GB2312 in its own try block, so a
                    // decoding failure on one field still lets the rest update.
                    // UnsupportedEncodingException is thrown only if the runtime lacks that
                    // charset.
                    String tmpSZ = new String(tTunerTotalInfo.cFreq, "GB2312");
                    CurrentFreqTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cLockStatus, "GB2312");
                    TunerLockStatusTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cCarrierMode, "GB2312");
                    CarrierModeTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cQamIndex, "GB2312");
                    QamIndexTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cCodeRate, "GB2312");
                    CodeRateTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cTimeInterleave, "GB2312");
                    TimeInterleaveTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cGuardInterval, "GB2312");
                    GuardIntervalTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cBitRate, "GB2312");
                    BitRateTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cSNR, "GB2312");
                    SNRTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cBER, "GB2312");
                    BERTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cSignalPower, "GB2312");
                    SignalPowerTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cSignalQuality, "GB2312");
                    SignalQualityTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else if (JniUtils.Vec_MobileNet_CheckIfNetConnectOK_JNI())//Net
        {
            // Net branch: decodes the same twelve fields as the OTG branch, with the values coming
            // from the net tuner query.
            TunerTotalInfo tTunerTotalInfo = new TunerTotalInfo();
            if (JniUtils.Vec_MobileNet_GetNetTunerTotalSignalInfo_JNI(tTunerTotalInfo)) {
                try {
                    String tmpSZ = new String(tTunerTotalInfo.cFreq, "GB2312");
                    CurrentFreqTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cLockStatus, "GB2312");
                    TunerLockStatusTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cCarrierMode, "GB2312");
                    CarrierModeTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cQamIndex, "GB2312");
                    QamIndexTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cCodeRate, "GB2312");
                    CodeRateTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cTimeInterleave, "GB2312");
                    TimeInterleaveTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cGuardInterval, "GB2312");
                    GuardIntervalTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cBitRate, "GB2312");
                    BitRateTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cSNR, "GB2312");
                    SNRTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cBER, "GB2312");
                    BERTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cSignalPower, "GB2312");
                    SignalPowerTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cSignalQuality, "GB2312");
                    SignalQualityTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else//other net
        {

            // Reached when neither an OTG nor a net connection is reported; it still issues the
            // net tuner query and decodes the same twelve fields.
            TunerTotalInfo tTunerTotalInfo = new TunerTotalInfo();
            if (JniUtils.Vec_MobileNet_GetNetTunerTotalSignalInfo_JNI(tTunerTotalInfo)) {
                try {
                    String tmpSZ = new String(tTunerTotalInfo.cFreq, "GB2312");
                    CurrentFreqTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cLockStatus, "GB2312");
                    TunerLockStatusTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cCarrierMode, "GB2312");
                    CarrierModeTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cQamIndex, "GB2312");
                    QamIndexTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cCodeRate, "GB2312");
                    CodeRateTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cTimeInterleave, "GB2312");
                    TimeInterleaveTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cGuardInterval, "GB2312");
                    GuardIntervalTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cBitRate, "GB2312");
                    BitRateTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cSNR, "GB2312");
                    SNRTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cBER, "GB2312");
                    BERTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cSignalPower, "GB2312");
                    SignalPowerTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {

                    e.printStackTrace();
                }

                try {
                    String tmpSZ = new String(tTunerTotalInfo.cSignalQuality, "GB2312");
                    SignalQualityTextView.setText(tmpSZ);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
