/*
 * Plays full screen either a live channel fed through the native JniUtils layer or an on-demand
 * video, which may be preceded by an ad. onCreate reads the launch extras and, for live, the
 * stored packages and channel list before calling super.onCreate. initAllMembersView then builds
 * the history record, the control fragment, the gesture handler and the player listeners, and
 * opens the ad or the video URL. One Handler runs the one-second speed loop, the LOADING_WHAT
 * reconnect step and the paid-channel check. Channel switches go through changeLive. Bus events
 * OTG_IN, OTG_OUT and VIP_PLAY either feed back into changeLive or close the screen.
 */
package com.weltevik.wtv.ui.player;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.base.MlApplication;
import com.weltevik.wtv.database.PrgHistoryDao;
import com.weltevik.wtv.database.PrgInfoDao;
import com.weltevik.wtv.eventbean.EventMsg;
import com.weltevik.wtv.jni.CSAIndentifierInfo;
import com.weltevik.wtv.jni.JniUtils;
import com.weltevik.wtv.jni.PrgInfo;
import com.weltevik.wtv.jni.YmdTimeInfo;
import com.weltevik.wtv.request.model.PayTvPackageUserInfo;
import com.weltevik.wtv.request.model.PrgHistoryInfo;
import com.weltevik.wtv.request.model.VodInfo;
import com.weltevik.wtv.ui.activity.LoginActivity;
import com.weltevik.wtv.ui.activity.OpenVipActivity;
import com.weltevik.wtv.ui.view.TipDialog;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.ConstantKey;
import com.weltevik.wtv.utils.IsNetWord;
import com.weltevik.wtv.utils.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放器界面
 */
public class PlayerActivity extends BaseFragmentActivity {

    /**
     * PlayerActivity$$ViewBinder.bind fills these four non-private fields, and its unbind sets
     * them to null.
     */
    @Bind(R.id.videoView)
    IjkVideoView videoView;
    @Bind(R.id.fullScreenImage)
    ImageView fullScreenImage;
    @Bind(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @Bind(R.id.playerRootLayout)
    RelativeLayout playerRootLayout;

    /**
     * Both are created in initControlLayer. onTouchEvent hands each touch to the detector, which
     * reports to mPlayerGesture, and it falls back to default handling while either one is null.
     */
    private GestureDetector mGestureDetector;
    private PlayerGesture mPlayerGesture;

    private String videoUrl, title;
    private int smallWidth, smallHeight;
    /**
     * Comes from the launch intent and picks the path. Live means the channel list, native tuning
     * and package checks. On-demand means the seek bar, the resume point and the ad.
     */
    private boolean isLive = false;
    /**
     * On-demand resume point in milliseconds. onPause saves it only when both duration and
     * position are positive, and onPrepared applies it with seekTo. It is reset to 0 when the main
     * video follows the ad.
     */
    private int currentPosition = 0;
    /**
     * Channel list loaded from PrgInfoDao for live playback. currLiveIndex and playIndex both
     * index into it.
     */
    private List<PrgInfo> livePrgInfoList = new ArrayList<>();
    /**
     * Index of the channel now playing. changeLive moves it only after its login and package
     * checks pass, so a refused switch stays on the old channel.
     */
    private int currLiveIndex = 0;
    private PrgHistoryDao prgHistoryDao;
    private PrgHistoryInfo prgHistoryInfo = null;
    private String adUrl;
    /**
     * False while the ad is the source. It is set true just before the main video opens after the
     * ad completes or fails, so a later completion or error does not open the video again.
     */
    private boolean isVodAlreadyPlayed = false;
    private VodInfo vodInfo;
    /**
     * Period in ms of the paid-channel runnable. It first runs 12 s after each live prepare and
     * retries at the same interval when a native query fails.
     */
    private int delayMillis = 12000;
    /**
     * Side output of checkPrgPay: the package in which the channel was found, or null after a full
     * search with no match. The runnable reads its end date right after the check.
     */
    private PayTvPackageUserInfo packageUserInfo;
    private Date endDate;
    /**
     * Parsed from the JSON stored under packageTvUser, or null when nothing is stored. It is
     * re-read on every prepare and before each switch, so a purchase made on another screen is
     * seen.
     */
    private ArrayList<PayTvPackageUserInfo> packageList;
    /**
     * ConstantKey.current_model as it was at creation. The OTG event handler uses this saved
     * value, not the live one.
     */
    private int oldModel;

    /**
     * 是否加载中
     */
    boolean isLoading = false;
    /**
     * Message that runs changeConnect. changeConnect posts it again after 3 s when a retry is
     * wanted and removes pending copies once it opens a stream.
     */
    private static final int LOADING_WHAT = 102;

    private PlayerFloatFragment mPlayerFloatFragment;

    /**
     * Bound to the thread that creates the activity, so every message and the paid-channel
     * runnable run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case LOADING_WHAT:

                    int buff1 = JniUtils.Vec_MobileNet_GetRcvBufferDataSize_JNI();
                    Log.e("tag", "LOADING_WHAT==============" + isLoading + " :" + buff1);
                    changeConnect();
                    Log.e("tag", isLoading + "=========isLoading==============" + buff1);
                    break;
                case 1001://自动调节播放速度

                    int buff = JniUtils.Vec_MobileNet_GetRcvBufferDataSize_JNI();
                    Log.e("tag", "Vec_MobileNet_GetRcvBufferDataSize_JNI==" + buff);
                    // Above 1 MiB (1 048 576 bytes) held in the native receive buffer, playback
                    // runs at 1.05x to drain it. At or below that size it runs at normal speed.
                    if (buff > 1024 * 1024) {
                        player.setSpeed(1.05f);

                    } else {
                        player.setSpeed(1.0f);
                    }

                    // Re-arms itself, so the check repeats every second until onPrepared or
                    // onDestroy removes it.
                    handler.sendEmptyMessageDelayed(1001, 1000);
                    break;
            }
        }
    };
    /**
     * Assigned in onPrepared before message 1001 is first sent, so setSpeed in the loop always has
     * a player.
     */
    IjkMediaPlayer player;

    /**
     * Screen sides that do not depend on orientation, filled in initVideoSize.
     */
    public int shortSidePixels, longSidePixels;

    boolean isOnlyAudio;

    @Override
    public int getContentViewId() {
        return R.layout.activity_player;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        oldModel = ConstantKey.current_model;
        // Unregistered in onDestroy. onOTGInEvent receives the events on the main thread.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            videoUrl = intent.getStringExtra("video_url");
            isLive = intent.getBooleanExtra("isLive", false);
            title = intent.getStringExtra("title");
            currLiveIndex = intent.getIntExtra("currLiveIndex", 0);
            // Only on-demand launches carry the history record and the VodInfo. A non-empty ad URL
            // in the VodInfo makes the ad play first.
            if (!isLive) {
                prgHistoryInfo = intent.getParcelableExtra("prgHistoryInfo");
                vodInfo = (VodInfo) intent.getSerializableExtra("vodInfo");
                if (!TextUtils.isEmpty(vodInfo.getAdUrl())) {
                    adUrl = vodInfo.getAdUrl();
                }
            }
            if (TextUtils.isEmpty(videoUrl)) {
                AppUtil.showToastAlone(this, getString(R.string.text_video_url_is_null));
            }
        }
        // currLiveIndex from the intent indexes into the channel list loaded here.
        if (isLive) {
            refreshPackageList();
            PrgInfoDao prgInfoDao = new PrgInfoDao(this);
            livePrgInfoList.addAll(prgInfoDao.selectAll());
            Log.e("tag", livePrgInfoList + "=========livePrgInfoList");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Each call replaces packageList with a fresh parse of the stored JSON.
     */
    private void refreshPackageList() {
        String json = AppUtil.getString("packageTvUser", null);
        packageList = new Gson().fromJson(json, new TypeToken<ArrayList<PayTvPackageUserInfo>>() {
        }.getType());
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Live builds a new history record for the current channel. On-demand keeps the one passed
        // in the intent. The play time is then stamped on whichever record is held.
        prgHistoryDao = new PrgHistoryDao(context);
        if (isLive) {
            prgHistoryInfo = new PrgHistoryInfo(context);
            if (AppUtil.isLogin()) {
                prgHistoryInfo.setMemId(AppUtil.getString("userId", ""));
            }
            prgHistoryInfo.setType("0");
            prgHistoryInfo.setFreq(livePrgInfoList.get(currLiveIndex).uiFreq + "");
            prgHistoryInfo.setChannelName(livePrgInfoList.get(currLiveIndex).showName);
        }
        prgHistoryInfo.setPlayTime(AppUtil.getNowTime());
        // Starts the shared location client. Its listener writes address, province and city into
        // prgHistoryInfo.
        doLocation();

        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Fullscreen plus immersive sticky flags hide the status and navigation bars. The second
        // setSystemUiVisibility call replaces the value set by the first.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        int systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        IjkMediaPlayer.loadLibrariesOnce(null);
        String libPath = "libiKu3.so";
        IjkMediaPlayer.native_profileBegin(libPath);

        // Order matters: initControlLayer needs videoView and the channel data, and initListener
        // uses the mPlayerGesture that initControlLayer creates.
        initVideoSize();
        initControlLayer();
        initListener();
        // Forces landscape; onConfigurationChanged then stretches the video to fill the window.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Log.e("mm", "videoUrl============" + videoUrl);
        if (TextUtils.isEmpty(videoUrl)) {
            AppUtil.showToastAlone(context, getString(R.string.text_video_url_is_null));
        } else {
            // Without an ad, the video URL plays directly and the ad flags in the fragment and the
            // gesture handler stay unset.
            if (TextUtils.isEmpty(adUrl)) {
                videoView.setVideoURI(Uri.parse(videoUrl));
            } else {
                // The ad URL opens first. The real videoUrl is loaded only after the ad completes
                // or fails, at which point isVodAlreadyPlayed becomes true.
                videoView.setVideoURI(Uri.parse(adUrl));
                if (mPlayerFloatFragment != null) {
                    mPlayerFloatFragment.setPlayAd(true);
                }
                if (mPlayerGesture != null) {
                    mPlayerGesture.setPlayingAd(true);
                }
            }
            Log.d("mm", "videoUrl==" + videoUrl);
        }
    }

    /**
     * The fragment receives the view, the live flag, the channel list, the title and the index
     * before it is placed into floatLayout. commitAllowingStateLoss lets the commit go through
     * even after state has been saved.
     */
    private void initControlLayer() {
        //添加播放控制层
        mPlayerFloatFragment = new PlayerFloatFragment();
        mPlayerFloatFragment.setVideoView(videoView);
        mPlayerFloatFragment.setLive(isLive, livePrgInfoList);
        mPlayerFloatFragment.setTitle(title);
        mPlayerFloatFragment.setCurrLiveIndex(currLiveIndex);
        getSupportFragmentManager().beginTransaction().replace(R.id.floatLayout, mPlayerFloatFragment).commitAllowingStateLoss();

        //初始化手势
        if (isLive) {
            // Live gestures get only the root layout; on-demand gestures also receive videoView.
            mPlayerGesture = new PlayerGesture(this, playerRootLayout);
        } else {
            mPlayerGesture = new PlayerGesture(this, videoView, playerRootLayout);
        }
        mGestureDetector = new GestureDetector(this, mPlayerGesture);
    }

    /**
     * smallWidth is the shorter screen side whatever the orientation, and smallHeight is its 16:9
     * height. Example: a 1080x1920 screen gives 1080 and 1080*9/16 = 607, since integer division
     * drops the .5.
     */
    private void initVideoSize() {
        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        if (mDisplayMetrics.widthPixels < mDisplayMetrics.heightPixels) {
            smallWidth = mDisplayMetrics.widthPixels;
            longSidePixels = mDisplayMetrics.heightPixels;
            shortSidePixels = mDisplayMetrics.widthPixels;
        } else {
            smallWidth = mDisplayMetrics.heightPixels;
            longSidePixels = mDisplayMetrics.widthPixels;
            shortSidePixels = mDisplayMetrics.heightPixels;
        }
        smallHeight = smallWidth * 9 / 16;
    }

    public DisplayMetrics mDisplayMetrics;

    private void initListener() {
        //videoview已经加载好
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Every prepare, whether of the ad, the main video or a new channel, hides the
                // loading view and restarts the speed loop. removeMessages runs first so only one
                // 1001 chain exists.
                Log.e("tag", "======setOnPreparedListener=========");
                loadingLayout.setVisibility(View.GONE);

                if (mp instanceof IjkMediaPlayer) {
                    player = (IjkMediaPlayer) mp;
                    isOnlyAudio = player.isOnlyAudio();
                    handler.removeMessages(1001);

                    handler.sendEmptyMessageDelayed(1001, 1000);
                }

                // An audio-only stream shows the title in the centre instead of a picture.
                if (isOnlyAudio) {
                    mPlayerFloatFragment.setCenterTitle();
                } else {
                    mPlayerFloatFragment.setCenterTitleVis(View.GONE);
                }

                if (!isLive) {
                    //判断是否有历史标记
                    if (currentPosition > 0) {
                        videoView.seekTo(currentPosition);
                    }
                    //如果是点播，则显示SeekBar
                    if (mPlayerFloatFragment != null) {
                        mPlayerFloatFragment.startUpdateSeekBar();
                        // The ad view shows while the ad is the source: the VodInfo has an ad URL
                        // and the main video has not been opened yet.
                        if (vodInfo != null && !TextUtils.isEmpty(vodInfo.getAdUrl()) && !isVodAlreadyPlayed) {
                            mPlayerFloatFragment.showAdView();
                        }

                    }
                    // Once the main video that follows an ad is prepared, ad mode is turned off in
                    // both the fragment and the gesture handler.
                    if (vodInfo != null && !TextUtils.isEmpty(vodInfo.getAdUrl()) && isVodAlreadyPlayed) {
                        if (mPlayerFloatFragment != null) {
                            mPlayerFloatFragment.setPlayAd(false);
                            mPlayerFloatFragment.hideAdView();
                        }
                        if (mPlayerGesture != null) {
                            mPlayerGesture.setPlayingAd(false);
                        }
                    }
                }
                // Reloads packages on each prepare, so the paid-channel check posted below sees
                // current data.
                refreshPackageList();

                // Removing before posting keeps at most one check pending. On-demand playback only
                // cancels it.
                handler.removeCallbacks(runnable);
                if (isLive) {
                    handler.postDelayed(runnable, delayMillis);
                }
            }
        });
        //播放完成
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                Log.e("tag", "setOnCompletionListener==========");

                // Live streams ignore completion. On-demand stops the seek bar and the playback.
                if (!isLive) {
                    if (mPlayerFloatFragment != null) {
                        mPlayerFloatFragment.stopUpdateSeekBar();
                    }
                    // After the ad ends, the main video opens once, from its start. The flag is set
                    // first, so the video's own completion does not reopen it.
                    videoView.stopPlayback();
                    //点播
                    if (vodInfo != null && !TextUtils.isEmpty(vodInfo.getAdUrl()) && !isVodAlreadyPlayed) {
                        isVodAlreadyPlayed = true;
                        currentPosition = 0;
                        videoView.setVideoPath(videoUrl);
                        videoView.start();
                    }
                }
            }
        });


        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                Log.e("tag", "setOnInfoListener==========" + AppUtil.checkConnect());
                // Buffering start pauses the view and shows the loading layout; buffering end
                // starts it again. Returning true marks every info event as handled.
                if (videoView != null && what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    //把视频卡住，等待
                    int buff = JniUtils.Vec_MobileNet_GetRcvBufferDataSize_JNI();
                    videoView.pause();
                    loadingLayout.setVisibility(View.VISIBLE);
                    if (mPlayerFloatFragment != null) {
                        mPlayerFloatFragment.onVideoLoading(true);
                    }
                    Log.e("tag", "setOnInfoListener==========IMediaPlayer.MEDIA_INFO_BUFFERING_START:" + buff);
                } else if (videoView != null && what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    //播放视频
                    videoView.start();
                    loadingLayout.setVisibility(View.GONE);
                    if (mPlayerFloatFragment != null) {
                        mPlayerFloatFragment.onVideoLoading(false);
                    }
                    Log.e("tag", "setOnInfoListener==========IMediaPlayer.MEDIA_INFO_BUFFERING_END");
                }
                return true;
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // An ad that fails is skipped the same way as one that completes, and the main
                // video opens from 0. Any other error only shows a toast with the what and extra
                // codes.
                if (vodInfo != null && !TextUtils.isEmpty(vodInfo.getAdUrl()) && !isVodAlreadyPlayed) {
                    isVodAlreadyPlayed = true;
                    currentPosition = 0;
                    videoView.setVideoPath(videoUrl);
                    videoView.start();
                } else {
                    AppUtil.showToastAlone(context, getString(R.string.text_video_play_fail) + what + "  " + extra);
                }
                return true;
            }
        });

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false, so after the fragment is notified the touch still reaches the
                // view's own handling.
                if (mPlayerFloatFragment != null) {
                    mPlayerFloatFragment.onTouchScreen();
                }
                return false;
            }
        });

        if (isLive) {
            // A swipe with isRight moves to the previous index and one without it to the next.
            // Out-of-range indexes are ignored: at index 0, isRight gives -1 and nothing happens.
            mPlayerGesture.setOnPlayNextListener(new PlayerGesture.OnPlayNextListener() {
                @Override
                public void onNext(boolean isRight) {

                    playIndex = currLiveIndex;
                    if (isRight) {
                        playIndex--;
                    } else {
                        playIndex++;
                    }

                    if (playIndex >= 0 && playIndex < livePrgInfoList.size()) {
                        refreshPackageList();
                        changeLive(playIndex);
                    }
                }
            });
        }
    }

    /**
     * Steps currLiveIndex one place and undoes the step when it would leave the list. Example: at
     * index 0 with isRight, the index drops to -1 and goes back to 0. Unlike the swipe listener,
     * it edits currLiveIndex before changeLive runs.
     */
    private void onChangeLive(boolean isRight) {
        if (isRight) {
            currLiveIndex--;
            if (currLiveIndex >= 0) {

                changeLive(currLiveIndex);

                AppUtil.showToastInfo(context, "即将播放:" + livePrgInfoList.get(currLiveIndex).showName);
                mPlayerFloatFragment.setTitle(livePrgInfoList.get(currLiveIndex).showName);
                mPlayerFloatFragment.setCurrLiveIndex(currLiveIndex);
            } else {
                currLiveIndex++;
            }
        } else {
            currLiveIndex++;
            if (currLiveIndex < livePrgInfoList.size()) {

                changeLive(currLiveIndex);

                AppUtil.showToastInfo(context, "即将播放:" + livePrgInfoList.get(currLiveIndex).showName);
                mPlayerFloatFragment.setTitle(livePrgInfoList.get(currLiveIndex).showName);
                mPlayerFloatFragment.setCurrLiveIndex(currLiveIndex);
            } else {
                currLiveIndex--;
            }
        }
        if (isOnlyAudio) {
            mPlayerFloatFragment.setCenterTitleVis(View.VISIBLE);
        } else {
            mPlayerFloatFragment.setCenterTitleVis(View.GONE);
        }
    }

    /**
     * Walks every package's channel list looking for a channel name equal to name. Callers build
     * name as frequency/1000, a colon and showName, so uiFreq 474500 with name X gives "474:X".
     * The first match returns true and leaves packageUserInfo on that package. No match leaves it
     * null, and a null list leaves it unchanged.
     */
    private boolean checkPrgPay(String name) {
        if (packageList != null) {
            for (PayTvPackageUserInfo info : packageList) {
                packageUserInfo = info;
                List<PayTvPackageUserInfo.PayPackageDetailListBean> prgList = info.getPayPackageDetailList();
                for (PayTvPackageUserInfo.PayPackageDetailListBean bean : prgList) {
                    if (name.equals(bean.getChannelName())) {
                        return true;
                    }
                }
            }
            packageUserInfo = null;
        }
        return false;
    }

    /**
     * Only the idle and ringing states are handled. After an answered call the video stays paused
     * until the state returns to idle.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // The listener is registered only while the screen is in front (onResume to
                    // onPause). A video the user paused stays paused.
                    if (videoView != null && !mPlayerFloatFragment.isStop) {
                        videoView.start();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    //响铃
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pause();
                    }
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Portrait clears the no-limits flag and shrinks the video to the 16:9 box. Landscape
            // uses MATCH_PARENT to fill the window.
            params.flags &= (~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setAttributes(params);

            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            layoutParams.width = this.smallWidth;
            layoutParams.height = this.smallHeight;
            videoView.setLayoutParams(layoutParams);
            // The full-screen button shows only in portrait.
            fullScreenImage.setVisibility(View.VISIBLE);
            if (mPlayerFloatFragment != null) {
                mPlayerFloatFragment.onPortrait();
            }
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(layoutParams);
            fullScreenImage.setVisibility(View.GONE);
            if (mPlayerFloatFragment != null) {
                mPlayerFloatFragment.onLandscape();
            }
        }

        // The screen width has just changed, so the gesture handler reads it again.
        if (mPlayerGesture != null) {
            mPlayerGesture.setScreenWidth(this);
        }
    }

    /**
     * Up and cancel both end a gesture, and down starts one. Every event still goes to the
     * GestureDetector, whose result is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;

        if (mGestureDetector == null || mPlayerGesture == null) {
            result = super.onTouchEvent(event);
        } else {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                //fall thru. no break here
                case MotionEvent.ACTION_CANCEL:
                    mPlayerGesture.onFingerUp();
                    break;
                case MotionEvent.ACTION_DOWN:
                    mPlayerGesture.onFingerDown();
                    break;
            }
            result = mGestureDetector.onTouchEvent(event);
        }
        return result;
    }

    /**
     * Saves the on-demand position only when duration and position are both positive, so an
     * unprepared video does not overwrite a saved point with 0. The phone listener stays off until
     * onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isLive) {
            if (videoView.getDuration() > 0 && videoView.getCurrentPosition() > 0) {
                currentPosition = videoView.getCurrentPosition();
            }
        }
        videoView.pause();
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * A pending VIP_PLAY event is replayed here: the package list is reloaded and the last
     * requested channel goes through changeLive again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        if (isPlayEvent) {
            refreshPackageList();
            changeLive(playIndex);
            isPlayEvent = false;
        }

    }

    @Override
    protected void onDestroy() {
        // History is saved only for at least 4 whole seconds of play: 3999 ms gives 3, which is
        // not above 3, so it is dropped.
        handler.removeMessages(1001);
        if (prgHistoryInfo != null) {
            prgHistoryInfo.setEndTime(AppUtil.getNowTime());
            int playLen = videoView.getCurrentPosition() / 1000;
            if (playLen > 3) {
                prgHistoryInfo.setPlayLen(playLen);
                prgHistoryDao.insertOne(prgHistoryInfo);
            }
        }
        EventBus.getDefault().unregister(this);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // Live playback also stops the native program feed.
        if (isLive) {
            JniUtils.Vec_MobileNet_StopCurPlayingPrg_JNI();
        }
        videoView.releaseWithoutStop();
        videoView = null;
        // Stops the shared location client and detaches this screen's listener.
        if (MlApplication.mLocationClient != null) {
            MlApplication.mLocationClient.stop();
            MlApplication.mLocationClient.unRegisterLocationListener(mBdLocationListener);
        }
        super.onDestroy();
    }

    /**
     * Picks a stream after a network test. On Wi-Fi it opens httpUrl at once. On another
     * connection it asks first, and a refusal retries in 3 s. With no network and current_model 0,
     * it retries in 3 s while the native check fails and opens videoUrl once it passes. With any
     * other model it does nothing further.
     */
    private void changeConnect() {
        IsNetWord.isNetworkAvailable(context, new IsNetWord.CallBackNetWord() {
            @Override
            public void onRequestComplete(boolean result) {
                if (result) {
                    //有网
                    if (AppUtil.isWifiConnected(context)) {
                        videoView.setVideoPath(httpUrl);
                        videoView.start();
                        handler.removeMessages(LOADING_WHAT);
                    } else {

                        final TipDialog logTipDialog = new TipDialog(context);
                        logTipDialog.setTipText("当前信号不稳定,是否切换到数据流量播放?");
                        logTipDialog.setCustomListener(new TipDialog.CustomListener() {
                            @Override
                            public void onConfirm() {
                                videoView.setVideoPath(httpUrl);
                                videoView.start();
                                handler.removeMessages(LOADING_WHAT);
                            }

                            @Override
                            public void onCancel() {
                                handler.sendEmptyMessageDelayed(LOADING_WHAT, 3000);
                            }
                        });
                        logTipDialog.show();
                    }
                } else {
                    //无网

                    if (!JniUtils.Vec_MobileNet_CheckIfNetConnectOK_JNI() && ConstantKey.current_model == 0) {
                        handler.sendEmptyMessageDelayed(LOADING_WHAT, 3000);
                    } else if (ConstantKey.current_model == 0) {
                        videoView.setVideoPath(videoUrl);
                        videoView.start();
                        handler.removeMessages(LOADING_WHAT);
                    }
                }
            }
        });
    }

    /**
     * Paid-channel check. When the native identifier query fails it retries after delayMillis, and
     * when PayID is not 1 it stops. For PayID 1 it closes the screen with a toast in three cases:
     * there are no packages, no package holds the channel, or the end date is past by the phone
     * clock or by native time. Passing every check ends the chain until the next prepare.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            CSAIndentifierInfo csaIndentifierInfo = new CSAIndentifierInfo();
            if (JniUtils.Vec_MobilleNet_ConfirmCSAIndentifier_JNI(csaIndentifierInfo)) {
                if (csaIndentifierInfo.PayID == 1) {

                    if (packageList == null) {
                        AppUtil.showToastAlone(context, "请订购收费包!");
                        handler.removeCallbacks(this);
                        finish();
                        return;
                    }

                    // Same key format as changeLive: frequency/1000, a colon, then showName.
                    if (!checkPrgPay(livePrgInfoList.get(currLiveIndex).uiFreq / 1000 + ":" + livePrgInfoList.get(currLiveIndex).showName)) {
                        AppUtil.showToastAlone(context, "请订购收费包!");
                        handler.removeCallbacks(this);
                        finish();
                        return;
                    }

                    // Parses the matched package's end date with dateFormat. A parse failure or a
                    // null package leaves endDate as it was.
                    try {
                        if(packageUserInfo!=null)
                        endDate = dateFormat.parse(packageUserInfo.getEndDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // With no end date, endTiem stays 0, so any current time counts as expired.
                    long endTiem = 0;
                    if (endDate != null) {
                        endTiem = endDate.getTime();
                    }

                    YmdTimeInfo ymdTimeInfo = new YmdTimeInfo();
                    long currMillies = new Date().getTime();
                    if (currMillies > endTiem) {
                        AppUtil.showToastAlone(context, "收费包时间已经到期!");
                        handler.removeCallbacks(this);
                        finish();
                        return;
                    }
                    // A failed native time read is retried after delayMillis instead of being
                    // treated as expiry.
                    if (!JniUtils.Vec_MobilleNet_GetYmdTime_JNI(ymdTimeInfo)) {
                        handler.postDelayed(this, delayMillis);
                        return;
                    }
                    // The native fields are joined, parsed as UTC, and GMT+8's raw offset is
                    // added. A parsed value of T ms becomes T + 28 800 000, which is then compared
                    // with endDate's own millisecond value.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    TimeZone gmt = TimeZone.getTimeZone("UTC");
                    formatter.setTimeZone(gmt);
                    String currDate = ymdTimeInfo.tYear + "-" + ymdTimeInfo.tMonth + "-" + ymdTimeInfo.tMonthDate + " " + ymdTimeInfo.tHour + ":" + ymdTimeInfo.tMinute + ":" + ymdTimeInfo.tSecond;
                    Date chineseDateTime = null;

                    try {

                        TimeZone utcZone = TimeZone.getTimeZone("GMT+8:00");
                        Date utcDate = formatter.parse(currDate);
                        long utcMillies = utcDate.getTime();
                        long chineseMillis = utcMillies + utcZone.getRawOffset();
                        chineseDateTime = new Date(chineseMillis);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (chineseDateTime.getTime() > endDate.getTime()) {
                        AppUtil.showToastAlone(context, "收费包时间已经到期!");
                        handler.removeCallbacks(this);
                        finish();
                    }
                } else {
                    handler.removeCallbacks(this);
                }

            } else {
                handler.postDelayed(this, delayMillis);
            }
        }
    };

    /**
     * Parses package end dates in the device's default time zone. Only the runnable on the
     * handler's thread uses it.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The channel last asked of changeLive, replayed on event 104; -1 means none yet.
     */
    int playIndex = -1;

    /**
     * Set by a VIP_PLAY event while playIndex is valid and cleared in onResume after the replay,
     * so the switch waits until this screen is back in front.
     */
    boolean isPlayEvent = false;

    /**
     * Shows any non-empty message, then acts only in live mode. For OTG_IN and OTG_OUT the model
     * saved at creation decides: with oldModel 1 the current channel replays or playback stops,
     * otherwise the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOTGInEvent(EventMsg eventMsg) {
        Log.e("tag", eventMsg + "========================");
        if (!TextUtils.isEmpty(eventMsg.msg)) {
            AppUtil.showToastInfo(context, eventMsg.msg);
        }

        if (isLive) {
            if (eventMsg.code == EventMsg.OTG_IN) {
                if (oldModel == 1) {
                    changeLive(currLiveIndex);
                } else {
                    finish();
                }
            } else if (eventMsg.code == EventMsg.OTG_OUT) {
                if (oldModel == 1) {
                    videoView.stopPlayback();
                } else {
                    finish();
                }
            } else if (eventMsg.code == EventMsg.VIP_PLAY) {
                if (playIndex != -1) {
                    isPlayEvent = true;
                }
            }
        }
    }

    public void changeLive(final int index) {
        // Recorded before the checks, so after login or purchase a VIP_PLAY event can retry this
        // same index.
        playIndex = index;
        Log.e("tag", index + "==========================changeLive=========================" + livePrgInfoList.get(index).PayID);
        // A paid channel needs a login and a package holding it. Either one missing opens a dialog
        // that starts the login or purchase screen with request code 104, then returns with only
        // playIndex changed.
        if (livePrgInfoList.get(index).PayID == 1) {
            ///判断有没有登陆
            if (!AppUtil.isLogin()) {
                final TipDialog logTipDialog = new TipDialog(context);
                logTipDialog.setTipText(getString(R.string.text_charge_login));
                logTipDialog.setCustomListener(new TipDialog.CustomListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("requestVipCode", 104);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                logTipDialog.show();
                return;
            }

            if (!checkPrgPay(livePrgInfoList.get(index).uiFreq / 1000 + ":" + livePrgInfoList.get(index).showName)) {
                final TipDialog tipDialog = new TipDialog(context);

                tipDialog.setTipText(getString(R.string.text_charge));
                tipDialog.setCustomListener(new TipDialog.CustomListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(context, OpenVipActivity.class);
                        intent.putExtra("requestVipCode", 104);
                        intent.putExtra("prName", livePrgInfoList.get(index).uiFreq / 1000 + ":" + livePrgInfoList.get(index).showName);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                tipDialog.show();
                return;
            }
        }
        currLiveIndex = index;
        AppUtil.showToastInfo(context, "即将播放:" + livePrgInfoList.get(currLiveIndex).showName);

        // Saves the channel being left if it played for more than 3 whole seconds. The same record
        // is then reused for the new channel.
        if (prgHistoryInfo != null) {
            prgHistoryInfo.setEndTime(AppUtil.getNowTime());
            int playLen = videoView.getCurrentPosition() / 1000;
            if (playLen > 3) {
                prgHistoryInfo.setPlayLen(playLen);
                prgHistoryDao.insertOne(prgHistoryInfo);
            }
        }

        PrgInfo prgInfo = livePrgInfoList.get(index);

        // Playback stops before the native feed is switched, and this thread blocks for 80 ms
        // between stopping and retuning.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        //切台
        JniUtils.Vec_MobileNet_StopCurPlayingPrg_JNI();

        try {
            Thread.sleep(80);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A program is tuned only when the native program table is not empty. videoUrl is reopened
        // either way, and the channel is chosen only through the native call.
        int maxPrgIndex = JniUtils.Vec_MobileNet_GetCurrentPrgDBMaxPrgNo_JNI();

        if (maxPrgIndex > 0) {
            int uiPrgIndex = prgInfo.PrgIndex;
            int uiFreq = prgInfo.uiFreq;
            JniUtils.Vec_MobileNet_PlaySpecificPrg_JNI(uiPrgIndex, uiFreq);
        }
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();

        // The reused history record is stamped for the new channel and its start time.
        if (prgHistoryInfo != null) {
            prgHistoryInfo.setType("0");
            prgHistoryInfo.setFreq(livePrgInfoList.get(currLiveIndex).uiFreq + "");
            prgHistoryInfo.setChannelName(livePrgInfoList.get(currLiveIndex).showName);
            prgHistoryInfo.setPlayTime(AppUtil.getNowTime());
        }

        // The fragment's title, index and list selection move to the new channel.
        mPlayerFloatFragment.setTitle(livePrgInfoList.get(currLiveIndex).showName);

        mPlayerFloatFragment.setCurrLiveIndex(currLiveIndex);
        mPlayerFloatFragment.setListViewSelectedItem(index);
    }

    /**
     * Fixed stream that changeConnect opens when the network check succeeds. Unlike videoUrl, it
     * does not come from the intent.
     */
    private String httpUrl = "http://192.168.3.236/HLS/test/test.m3u8";

    /**
     * Ignores null results and server errors. Otherwise it copies address, province and city into
     * the current history record, which is saved on the next switch or on destroy.
     */
    private BDLocationListener mBdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError)
                return;
            prgHistoryInfo.setAddr(bdLocation.getAddrStr());
            prgHistoryInfo.setProvince(bdLocation.getProvince());
            prgHistoryInfo.setCity(bdLocation.getCity());
        }
    };

    /**
     * Does nothing when the shared client is null. onDestroy undoes both steps.
     */
    private void doLocation() {
        if (MlApplication.mLocationClient != null) {
            MlApplication.mLocationClient.registerLocationListener(mBdLocationListener);  //注册监听函数
            MlApplication.mLocationClient.start();
        }
    }


}
