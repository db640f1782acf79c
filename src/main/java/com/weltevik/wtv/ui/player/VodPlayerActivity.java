/*
 * Plays an on-demand or live video from the launching intent in an IjkVideoView, under a floating
 * control fragment and a gesture handler, with details, related videos and paged comments listed
 * below. If the on-demand item has an ad URL, the ad plays first and the completion or error
 * callback switches to the main URL, tracked by isVodAlreadyPlayed. Rotation toggles between a
 * 16:9 player above the list and a full-window player. Comments load after the related-video
 * reply, then through pull-to-refresh and load-more sharing one page counter. onPause saves the
 * position, and onDestroy stores a history record.
 */
package com.weltevik.wtv.ui.player;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.database.PrgHistoryDao;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.model.CommentInfo;
import com.weltevik.wtv.request.model.Page;
import com.weltevik.wtv.request.model.PrgHistoryInfo;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.request.model.ShareModelInfo;
import com.weltevik.wtv.request.model.VodInfo;
import com.weltevik.wtv.ui.adapter.CommentAdapter;
import com.weltevik.wtv.ui.view.CommentPopupWindow;
import com.weltevik.wtv.ui.view.LoadingDialog;
import com.weltevik.wtv.ui.view.SharePopupWindow;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;
import com.weltevik.wtv.utils.VideoPlayerUtil;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 点播回看播放器
 */
public class VodPlayerActivity extends BaseFragmentActivity {

    /**
     * Read from the intent. When true, vodInfo and the history record are not read, and the seek,
     * ad and completion handling in the player callbacks is skipped.
     */
    private boolean isLive = false;
    @Bind(R.id.videoView)
    IjkVideoView videoView;
    @Bind(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @Bind(R.id.playerRootLayout)
    RelativeLayout playerRootLayout;

    /**
     * 暂停时记录的播放位置，准备完成后从这里继续播放
     */
    private int currentPosition = 0;
    /**
     * Control layer created in initControlLayer. Its isStop flag and getStateVis result decide
     * whether the player callbacks and onResume restart playback.
     */
    private PlayerFloatFragment mPlayerFloatFragment;

    /**
     * Filled once in initVideoSize. longSidePixels is the longer screen side and serves as the
     * video width in landscape.
     */
    public DisplayMetrics mDisplayMetrics;
    public int longSidePixels;
    public int shortSidePixels;
    /**
     * smallWidth is the shorter screen side, and smallHeight is the 16:9 height for that width,
     * used for the portrait player.
     */
    private int smallWidth;
    private int smallHeight;
    private String videoUrl;
    private PlayerGesture mPlayerGesture;
    private GestureDetector mGestureDetector;
    @Bind(R.id.infoLL)
    RelativeLayout infoLL;
    @Bind(R.id.addCommentTV)
    TextView addCommentTV;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.nameTextView)
    TextView nameTextView;
    @Bind(R.id.watchNumTextView)
    TextView watchNumTextView;
    @Bind(R.id.msgCountTV)
    TextView msgCount; // 评论数
    @Bind(R.id.xRefreshView)
    XRefreshView xRefreshView;
    private SharePopupWindow popupWindow;
    private LoadingDialog dialog;

    private String title;
    private VodInfo vodInfo;
    private PrgHistoryDao prgHistoryDao;
    private PrgHistoryInfo prgHistoryInfo = null;

    // 是不是已经播放广告
    private boolean isVodAlreadyPlayed = false;
    /**
     * A null or empty adUrl means the main video starts directly. Otherwise the ad plays first,
     * and isVodAlreadyPlayed becomes true when playback switches to videoUrl.
     */
    private String adUrl;     // 广告的播放地址
    /**
     * Header row of the list that holds the related-video block. Because it sits at list position
     * 0, the first comment is at position 1.
     */
    private LinearLayout headView;    //listView HeadView


    @Override
    public int getContentViewId() {
        return R.layout.activity_vod_player;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.e("vodplay", "onCreate===================");
        Intent intent = getIntent();
        if (intent != null) {
            videoUrl = intent.getStringExtra("video_url");
            isLive = intent.getBooleanExtra("isLive", false);
            title = intent.getStringExtra("title");
            if (!isLive) {
                prgHistoryInfo = intent.getParcelableExtra("prgHistoryInfo");
                vodInfo = (VodInfo) intent.getSerializableExtra("vodInfo");
                // For an on-demand item vodInfo is dereferenced here, so the intent must carry it.
                // An empty ad URL leaves adUrl null, which means no ad.
                if (!TextUtils.isEmpty(vodInfo.getAdUrl()))
                    adUrl = vodInfo.getAdUrl();
            }
            // An empty URL only shows a toast. The screen stays open and initAllMembersView sets
            // no video source.
            if (TextUtils.isEmpty(videoUrl)) {
                AppUtil.showToastAlone(this, getString(R.string.text_video_url_is_null));
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        prgHistoryDao = new PrgHistoryDao(context);
        // prgHistoryInfo exists only for on-demand items, so a live stream gets no play-time stamp
        // and no history entry.
        if (prgHistoryInfo != null)
            prgHistoryInfo.setPlayTime(AppUtil.getNowTime());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // This call replaces the visibility set on the previous line, and the new value includes
        // the hide-navigation flag.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Order matters. initControlLayer creates mPlayerFloatFragment, which initListener uses
        // through setFullClick. initListView builds headView and the adapter that getRelatedVideo
        // and the comment callbacks use.
        initVideoSize();
        initControlLayer();
        initListener();
        initListView();
        initRefreshListener();
        if (TextUtils.isEmpty(videoUrl))
            AppUtil.showToastAlone(context, getString(R.string.text_video_url_is_null));
        else {
            // With an ad, the ad URL is loaded first and the controls and gestures enter ad mode.
            // The completion or error callback later loads videoUrl, and onPrepared then leaves ad
            // mode.
            if (TextUtils.isEmpty(adUrl)) {
                videoView.setVideoURI(Uri.parse(videoUrl));
            } else {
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

        // The first page of comments is requested only from this call's response. A live stream has
        // no vodInfo, so neither is asked for.
        if (vodInfo != null)
            getRelatedVideo();
    }

    private void initListView() {
        // The header is added before setAdapter, because ListView on older platforms rejects
        // addHeaderView once an adapter is set.
        headView = (LinearLayout) View.inflate(context, R.layout.layout_vod_play_head, null);
        listView.addHeaderView(headView);
        if (vodInfo != null) {
            nameTextView.setText(vodInfo.getmName());
            // Initial comment count from vodInfo. mediasComment raises it after each successful
            // post.
            msgCount.setText("" + vodInfo.getCommentNum());
            watchNumTextView.setText(getString(R.string.text_vod_watch_num, vodInfo.getWatchNum()));
        }
        // The adapter shares commentInfoList, so the comment callbacks change that list in place
        // and then call notifyDataSetChanged.
        adapter = new CommentAdapter(this, commentInfoList);
        listView.setAdapter(adapter);
    }

    /**
     * 初始化控制层
     */
    private void initControlLayer() {
        mPlayerFloatFragment = new PlayerFloatFragment();
        mPlayerFloatFragment.setVideoView(videoView);
        mPlayerFloatFragment.setUrl(videoUrl);
        mPlayerFloatFragment.setTitle(title);
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, at the cost of losing it on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.floatLayout, mPlayerFloatFragment).commitAllowingStateLoss();

        // PlayerGesture gets touches through mGestureDetector in onTouchEvent, which also reports
        // finger down and up to it directly.
        mPlayerGesture = new PlayerGesture(this, videoView, playerRootLayout);

        mGestureDetector = new GestureDetector(this, mPlayerGesture);
    }

    /**
     * 初始化视频大小
     */
    private void initVideoSize() {
        Log.e("tag", "initVideoSize =========smllw===" + smallWidth + "   smallH====" + smallHeight);
        ViewGroup.LayoutParams lp;
        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // This 190dp value survives only in shortSidePixels, because smallHeight is overwritten
        // with the 16:9 value below.
        smallHeight = VideoPlayerUtil.dip2px(context, 190.0F);
        // Whatever the starting orientation, smallWidth becomes the shorter screen side and
        // longSidePixels the longer, so later sizing does not depend on how the device was held.
        if (mDisplayMetrics.widthPixels < mDisplayMetrics.heightPixels) {
            smallWidth = mDisplayMetrics.widthPixels;
            longSidePixels = mDisplayMetrics.heightPixels;
            shortSidePixels = smallHeight;
        } else {
            smallWidth = mDisplayMetrics.heightPixels;
            longSidePixels = mDisplayMetrics.widthPixels;
            shortSidePixels = smallHeight;
        }

        // 16:9 height from the short side. For example, a 1080 x 1920 screen gives 1080 * 9 / 16 =
        // 607, since integer division drops the .5.
        smallHeight = smallWidth * 9 / 16;
        lp = playerRootLayout.getLayoutParams();
        lp.height = smallHeight;
        playerRootLayout.setLayoutParams(lp);
        videoView.toogleFixAspectRatio();
        lp = videoView.getLayoutParams();
        Log.e("tag", (mDisplayMetrics.widthPixels) + "smllw===" + smallWidth + "   smallH====" + smallHeight + "   videoViewW=" + videoView.getMeasuredWidth() + "==" + videoView.getHeight());
    }

    // 初始化上拉刷新控件
    private void initRefreshListener() {
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(false);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh() {
                // A pull-down refresh reloads page 1 and turns load-more back on, which an earlier
                // empty page may have switched off.
                page = 1;
                xRefreshView.setLoadComplete(false);
                getMediasCommentList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is advanced before the request. onFailure steps it back during a
                // load-more, so the same page is asked for again next time.
                page++;
                getMediasCommentList();
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });
    }

    /**
     * Stops whichever XRefreshView state is active. The comment callbacks call it after every
     * response and failure.
     */
    protected void onRefreshComplete() {
        if (xRefreshView != null) {
            if (xRefreshView.mPullRefreshing)
                xRefreshView.stopRefresh();
            else if (xRefreshView.mPullLoading)
                xRefreshView.stopLoadMore();

        }
    }

    private CommentAdapter adapter;
    private CommentPopupWindow commentPopupWindow;
    private ArrayList<CommentInfo> commentInfoList = new ArrayList<>();
    /**
     * 1-based page sent as currPage. It is reset to 1 on refresh and after a successful post.
     */
    private int page = 1;

    /**
     * 初始化控件监听
     */
    private void initListener() {
        addCommentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A user who is not logged in is sent to login instead of getting the comment box.
                if (!AppUtil.isLogin()) {
                    AppUtil.goToLogin(context);

                } else {
                    // The popup is created once and reused, and its send button runs
                    // onClickListener.
                    if (commentPopupWindow == null)
                        commentPopupWindow = new CommentPopupWindow(context, onClickListener);

                    commentPopupWindow.showAtLocation(playerRootLayout, Gravity.BOTTOM, 0, 0);
                    AppUtil.toggleKeyboard(context);
                }
            }
        });

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                Log.e("tag", "==============setOnPreparedListener================" + currentPosition);
                loadingLayout.setVisibility(View.GONE);
                // isOnlyAudio is only updated when the player is an IjkMediaPlayer; any other
                // player leaves the previous value.
                if (mp instanceof IjkMediaPlayer) {
                    IjkMediaPlayer player = (IjkMediaPlayer) mp;
                    isOnlyAudio = player.isOnlyAudio();
                }

                // An audio-only stream asks the control layer for its centered title. Otherwise
                // the centered title is hidden.
                if (isOnlyAudio) {
                    mPlayerFloatFragment.setCenterTitle();
                } else {
                    mPlayerFloatFragment.setCenterTitleVis(View.GONE);
                }

                if (!isLive) {
                    // Resumes from the position saved in onPause. onCompletion and the ad switch
                    // reset it to 0, so a fresh start does not seek.
                    if (currentPosition > 0) {
                        videoView.seekTo(currentPosition);
                    }
                    if (mPlayerFloatFragment != null) {
                        mPlayerFloatFragment.startUpdateSeekBar();
                        // While the ad is still playing (ad URL set and not yet switched), the ad
                        // overlay is shown. Once the main video is prepared after the switch, the
                        // branch below leaves ad mode.
                        if (vodInfo != null && !TextUtils.isEmpty(vodInfo.getAdUrl()) && !isVodAlreadyPlayed)
                            mPlayerFloatFragment.showAdView();
                    }

                    if (vodInfo != null && !TextUtils.isEmpty(vodInfo.getAdUrl()) && isVodAlreadyPlayed) {
                        if (mPlayerFloatFragment != null) {
                            mPlayerFloatFragment.setPlayAd(false);
                            mPlayerFloatFragment.hideAdView();
                        }
                        if (mPlayerGesture != null)
                            mPlayerGesture.setPlayingAd(false);
                    }
                }
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                Log.e("vodplay", videoView.getDuration() + "setOnCompletionListener=====================" + videoView.getCurrentPosition() + "==" + currentPosition);
                Log.e("tag", "==============setOnCompletionListener================");
                // When the ad finishes, the main video starts at 0 with the ad marked as played.
                // When the main video finishes, the saved position is cleared so a replay starts
                // at 0.
                if (!isLive) {
                    if (mPlayerFloatFragment != null)
                        mPlayerFloatFragment.stopUpdateSeekBar();
                    videoView.stopPlayback();
                    Log.e("vodplay", videoView.getDuration() + "setOnCompletionListener=============STOP========" + videoView.getCurrentPosition() + "==" + currentPosition);
                    if (vodInfo != null && !TextUtils.isEmpty(vodInfo.getAdUrl()) && !isVodAlreadyPlayed) {
                        isVodAlreadyPlayed = true;
                        currentPosition = 0;
                        videoView.setVideoPath(videoUrl);
                        Log.e("tag", "==============onComplete================");
                        videoView.start();
                    } else {
                        currentPosition = 0;
                        mPlayerFloatFragment.setPlayerOK();
                    }
                }
            }
        });

        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // While the user has stopped playback through the controls, every info event just
                // keeps the player paused.
                if (mPlayerFloatFragment.isStop)
                    videoView.pause();
                else {
                    Log.e("tag", "==============setOnInfoListener================" + what);
                    // Buffering start pauses the player and shows the loading layer. Buffering end
                    // restarts playback only if getStateVis is false, the same test onResume uses.
                    if (videoView != null && what == IjkMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        Log.e("tag", "==============MEDIA_INFO_BUFFERING_START================");
                        videoView.pause();
                        loadingLayout.setVisibility(View.VISIBLE);
                        if (mPlayerFloatFragment != null) {
                            mPlayerFloatFragment.onVideoLoading(true);
                        }
                    } else if (videoView != null && what == IjkMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        Log.e("tag", "==============MEDIA_INFO_BUFFERING_END================");
                        if (!mPlayerFloatFragment.getStateVis())
                            videoView.start();
                        loadingLayout.setVisibility(View.GONE);
                        if (mPlayerFloatFragment != null) {
                            mPlayerFloatFragment.onVideoLoading(false);
                        }
                    }
                }
                return true;
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // A failing ad is treated like a finished one: the main video starts at 0 and no
                // error is shown. An error in the main video, or with no ad, shows the what and
                // extra codes in a toast.
                if (vodInfo != null && !TextUtils.isEmpty(vodInfo.getAdUrl()) && !isVodAlreadyPlayed) {
                    isVodAlreadyPlayed = true;
                    currentPosition = 0;
                    videoView.setVideoPath(videoUrl);
                    Log.e("tag", "==============onError================");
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
                if (mPlayerFloatFragment != null)
                    mPlayerFloatFragment.onTouchScreen();
                // Returning false lets the touch go on to the view's own handling after the
                // controls are notified.
                return false;
            }
        });

        mPlayerFloatFragment.setFullClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tag", "====================setFullClick===========================");
                // This only requests landscape. The resizing itself is done in
                // onConfigurationChanged, and Back in landscape returns to portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }
        });
    }

    /**
     * 评论按钮的监听
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The comment is trimmed only for the emptiness test, and the untrimmed text is what
            // mediasComment sends.
            String comment = commentPopupWindow.getComment();

            if (TextUtils.isEmpty(comment.trim())) {
                AppUtil.showToastAlone(context, context.getString(R.string
                        .text_vod_edit_info_no));
            } else {
                mediasComment(comment);
                // toggleKeyboard is guarded by isShowKeyboard, so it is called only while the
                // keyboard is up.
                if (AppUtil.isShowKeyboard(context))
                    AppUtil.toggleKeyboard(context);
                commentPopupWindow.dismiss();
            }
        }
    };

    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing pauses a playing video. Off-hook changes nothing, so the video stays paused
            // through the call. Idle calls start on the view unless the user paused it. The
            // listener is registered only while the screen is in front (onResume to onPause).
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.e("vodplay", "CALL_STATE_IDLE=====================");
                    if (videoView != null && !mPlayerFloatFragment.isStop) {
                        videoView.start();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:

                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pause();
                    }
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };


    @Override
    public void onBackPressed() {
        int ori = getResources().getConfiguration().orientation;
        // In landscape, Back first returns to portrait, and only Back in portrait leaves the
        // screen.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();// please DO NOT remove this
        }
    }

    boolean isOnlyAudio;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("tag", "====================onConfigurationChanged===========================" + newConfig.orientation);
        // Portrait shows the info panel again and restores the 16:9 player height. The video size
        // uses the display width measured at init, together with smallHeight.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            infoLL.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setAttributes(params);
            ViewGroup.LayoutParams lp = playerRootLayout.getLayoutParams();
            lp.height = smallHeight;
            playerRootLayout.setLayoutParams(lp);
            videoView.setVideoSize(mDisplayMetrics.widthPixels, smallHeight);
            if (mPlayerFloatFragment != null) {
                mPlayerFloatFragment.onPortrait();
            }
            Log.e("tag", "smallw===ORIENTATION_PORTRAIT========" + smallWidth + "  smallH=" + smallHeight);


        } else {
            Log.e("tag", "lancong:::::" + newConfig);
            // Landscape hides the info panel and stretches the player to fill the window. The
            // video size is long side by short side, for example 1920 x 1080 on a 1080 x 1920
            // screen.
            infoLL.setVisibility(View.GONE);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ViewGroup.LayoutParams lp = playerRootLayout.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerRootLayout.setLayoutParams(lp);
            videoView.setVideoSize(longSidePixels, smallWidth);
            Log.e("tag", "smallw===ELSE========" + smallWidth + "  smallH=" + smallHeight);
            if (mPlayerFloatFragment != null) {
                mPlayerFloatFragment.onLandscape();
            }
        }

        // After either change the gesture handler is given the new screen width.
        if (mPlayerGesture != null) {
            mPlayerGesture.setScreenWidth(this);
        }
    }

    /**
     * 触摸事件交给手势处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        // Finger down and up or cancel go to PlayerGesture directly, because GestureDetector has
        // no callback for the end of a scroll. The detector's result becomes this method's result.
        if (mGestureDetector != null && mPlayerGesture != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPlayerGesture.onFingerDown();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mPlayerGesture.onFingerUp();
                    break;
            }
            result = mGestureDetector.onTouchEvent(event);
        } else {
            result = super.onTouchEvent(event);
        }

        return result;
    }


    @Override
    protected void onPause() {
        Log.e("vodplay", "onPause=====================");
        super.onPause();
        if (!isLive) {
            Log.e("vodplay", videoView.getDuration() + "onPause=====================" + videoView.getCurrentPosition() + "==" + currentPosition);
            // The position is saved only when both duration and position are positive, so an
            // unprepared or stopped player does not overwrite a saved position with 0.
            if (videoView.getDuration() > 0 && videoView.getCurrentPosition() > 0)
                currentPosition = videoView.getCurrentPosition();
        }
        // Live streams are paused too but keep no resume position. The phone listener is removed
        // here and added again in onResume.
        videoView.pause();
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    protected void onResume() {
        Log.e("vodplay", "onResume=====================");
        super.onResume();
        // Playback restarts unless the control layer's getStateVis is true, the same test used
        // when buffering ends.
        if (!mPlayerFloatFragment.getStateVis()) {
            Log.e("vodplay", "start=====================++START==" + videoView.isPlaying());
            videoView.start();
        }
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onDestroy() {
        Log.e("vodplay", "onDestroy=====================");
        if (prgHistoryInfo != null) {
            prgHistoryInfo.setEndTime(AppUtil.getNowTime());
            // The position is in milliseconds and integer division gives whole seconds. A record
            // is saved only from 4000 ms on (4000 / 1000 = 4 > 3), while 3999 ms gives 3 and is
            // dropped.
            int playLen = videoView.getCurrentPosition() / 1000;
            if (playLen > 3) {
                prgHistoryInfo.setPlayLen(playLen);
                prgHistoryDao.insertOne(prgHistoryInfo);
            }
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        videoView.releaseWithoutStop();
        // After release videoView is null, so later callbacks such as the phone listener test it
        // before use.
        videoView = null;
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.msgCountTV, R.id.likeImage, R.id.shareImage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.msgCountTV:
                // With more than one comment, the list jumps to position 1, the first comment
                // below headView. Otherwise it scrolls by the measured height of the first child.
                // scrollListBy needs API 19, which the TargetApi annotation covers.
                if (commentInfoList.size() > 1) {
                    listView.setSelection(1);
                } else {
                    int height = listView.getChildAt(0).getMeasuredHeight();
                    listView.scrollListBy(height);
                }

                break;
            case R.id.likeImage:
                setMediasPraise(view);
                break;
            case R.id.shareImage:
                // The share popup is built once from vodInfo and reused on later taps.
                if (popupWindow == null) {
                    ShareModelInfo info = new ShareModelInfo();
                    info.setTitle(vodInfo.getmName());
                    info.setShareUrl(vodInfo.getmUrl());
                    info.setLogoUrl(vodInfo.getmThumb());
                    info.setContent(vodInfo.getmDescription());
                    popupWindow = new SharePopupWindow(context, "video", info);
                }
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * Set after a successful post, so the next comment load jumps to the first comment. Each
     * response and failure of getMediasCommentList clears it.
     */
    boolean isCommentOK = false;

    private void getMediasCommentList() {

        HashMap<String, String> params = new HashMap<>();
        // vodInfo must be set. The first load comes from getRelatedVideo, and later ones come from
        // the refresh listener and mediasComment.
        params.put("mediasId", "" + vodInfo.getId());
        params.put("currPage", "" + page);

        Log.e("tag", "params================" + params);
        ApiUtil.getMediasCommentList(context, params).enqueue(new Callback<Result<Page<ArrayList<CommentInfo>>>>() {
            @Override
            public void onResponse(Call<Result<Page<ArrayList<CommentInfo>>>> call, Response<Result<Page<ArrayList<CommentInfo>>>> response) {
                // Responses that arrive after unbinding are dropped, because unbind nulls
                // xRefreshView.
                if (xRefreshView != null) {
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        Log.e("tag", response.body() + "========getMediasCommentList========");
                        switch (response.body().getCode()) {
                            case 1:
                                // A non-empty page replaces the list during a pull-down refresh
                                // and is appended otherwise. An empty page during load-more marks
                                // loading as complete.
                                if (response.body().getT().getT().size() > 0) {
                                    if (xRefreshView.mPullRefreshing)
                                        commentInfoList.clear();
                                    commentInfoList.addAll(response.body().getT().getT());
                                } else if (xRefreshView.mPullLoading)
                                    xRefreshView.setLoadComplete(true);
                                adapter.notifyDataSetChanged();

                                // After a post, position 1 is the first comment below the header.
                                if (isCommentOK && commentInfoList.size() > 0)
                                    listView.setSelection(1);
                                break;
                            default:
                                AppUtil.showToastAlone(context, response.body().getMsg());
                                break;
                        }
                    } else {
                        AppUtil.showToastAlone(context, getString(R.string.text_server_down));
                    }
                    // Both run for every outcome that reaches this point, success, error code or
                    // missing body, so the refresh spinner always stops.
                    onRefreshComplete();
                    isCommentOK = false;
                }
            }

            @Override
            public void onFailure(Call<Result<Page<ArrayList<CommentInfo>>>> call, Throwable e) {
                onError(e);
                isCommentOK = false;
                if (xRefreshView != null) {
                    // The page that onLoadMore advanced is undone, so the failed page is requested
                    // again.
                    if (xRefreshView.mPullLoading)
                        page--;

                    onRefreshComplete();
                    Log.d("vod", getString(R.string.text_get_vod_list_fail) + e.getMessage());
                }
            }
        });
    }

    /**
     * 评论专辑
     */
    private void mediasComment(String comment) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppUtil.getString("userToken", ""));
        params.put("mediasId", "" + vodInfo.getId());
        params.put("commentNote", comment);
        AppUtil.setBaseParams(context, params);
        ApiUtil.mediasComment(context, params).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // When xRefreshView is null the player was closed, and the response is ignored.
                if (xRefreshView == null)
                    return;
                if (response != null && response.body() != null) {
                    Log.e("tag", "==mediasComment==" + response.body());
                    switch (response.body().getCode()) {
                        case 1:
                            // A successful post reloads page 1, load-more enabled again, with
                            // isCommentOK set. The shown count is incremented locally rather than
                            // read again from the server.
                            page = 1;
                            xRefreshView.setLoadComplete(false);
                            // The list is cleared here because the reload runs with no
                            // pull-refresh flag set, so getMediasCommentList would otherwise
                            // append page 1 to the old entries.
                            commentInfoList.clear();
                            isCommentOK = true;
                            getMediasCommentList();
                            AppUtil.showToastInfo(context, "评论成功");

                            vodInfo.setCommentNum(vodInfo.getCommentNum() + 1);
                            msgCount.setText("" + vodInfo.getCommentNum());
                            break;
                        default:
                            AppUtil.showToastInfo(context, "评论失败");
                            break;
                    }
                } else {
                    AppUtil.showToastInfo(context, getString(R.string.text_server_down));
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                AppUtil.showToastInfo(context, "评论失败");
            }
        });
    }

    /**
     * 点赞专辑
     */
    private void setMediasPraise(final View view) {
        // 未登录时只切换选中状态
        if (!AppUtil.isLogin()) view.setSelected(!view.isSelected());
        else {
            HashMap<String, String> params = new HashMap<>();
            params.put("token", AppUtil.getString("userToken", ""));
            params.put("mediasId", "" + vodInfo.getId());
            AppUtil.setBaseParams(context, params);
            ApiUtil.setMediasPraise(context, params).enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    if (response != null && response.body() != null) {
                        Log.e("tag", "==setMediasPraise==" + response.body());
                        switch (response.body().getCode()) {
                            // 205 selects the like image and 206 deselects it. Any other code
                            // leaves the view unchanged.
                            case 205:
                                view.setSelected(true);
                                break;
                            case 206:
                                view.setSelected(false);
                                break;
                            default:
                                break;
                        }
                    } else {
                        AppUtil.showToastInfo(context, getString(R.string.text_server_down));
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
        }

    }

    /**
     * 获取关联视频
     */
    private void getRelatedVideo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mediasId", "" + vodInfo.getId());
        params.put("catId", "" + vodInfo.getCatId());
        AppUtil.setBaseParams(context, params);
        Log.e("tag", "param===related" + params);
        ApiUtil.getRelatedVideo(context, params).enqueue(new Callback<Result<Page<ArrayList<VodInfo>>>>() {
            @Override
            public void onResponse(Call<Result<Page<ArrayList<VodInfo>>>> call, Response<Result<Page<ArrayList<VodInfo>>>> response) {
                Log.e("tag", "=1=getRelatedVideo==" + response);
                if (response != null && response.body() != null) {
                    Log.e("tag", "==getRelatedVideo==" + response.body());
                    if (response.body().getCode() == 1) {
                        final ArrayList<VodInfo> relatedInfo = response.body().getT().getT();
                        // relatedListLL holds a fixed set of item views. The loop fills one per
                        // related video and hides the rest, so results beyond the child count are
                        // not shown. For example, 4 children and 2 results show children 0 and 1
                        // and hide 2 and 3.
                        LinearLayout relatedLL = (LinearLayout) headView.findViewById(R.id.relatedLL);
                        LinearLayout layout = (LinearLayout) headView.findViewById(R.id.relatedListLL);
                        if (relatedInfo.size() == 0)
                            relatedLL.setVisibility(View.GONE);
                        else {
                            relatedLL.setVisibility(View.VISIBLE);
                            for (int i = 0; i < layout.getChildCount(); i++) {
                                if (i < relatedInfo.size()) {
                                    layout.getChildAt(i).setVisibility(View.VISIBLE);
                                    final VodInfo info = relatedInfo.get(i);
                                    // Tapping opens a new player for that item and finishes this
                                    // one. No isLive extra is sent, so the new screen treats the
                                    // item as on-demand and reads vodInfo and the history record
                                    // from these extras.
                                    layout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.e("tag", "info::::::::::" + info + "============================");
                                            Intent intent = new Intent(context, VodPlayerActivity.class);
                                            intent.putExtra("video_url", info.getmUrl());
                                            intent.putExtra("title", info.getmName());
                                            intent.putExtra("vodInfo",info);
                                            intent.putExtra("prgHistoryInfo",AppUtil.getPrgHistoryInfo(context,info,info.getCataName()));
                                            context.startActivity(intent);
                                            finish();
                                        }
                                    });
                                    // Loading with the application context ties the image request
                                    // to the application rather than to this screen's lifecycle.
                                    Glide.with(getApplicationContext())
                                            .load(info.getmThumb())
                                            .placeholder(R.mipmap.image_list_vod_info_default)
                                            .into((ImageView) layout.getChildAt(i).findViewById(R.id.relatedImage));
                                    ((TextView) layout.getChildAt(i).findViewById(R.id.relatedNameTV)).setText(info.getmName());
                                    ((TextView) layout.getChildAt(i).findViewById(R.id.watchNumTV)).setText(getString(R.string.text_vod_watch_num, info.getWatchNum()));
                                } else {
                                    layout.getChildAt(i).setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // Comments load when the related response has a body or fails. With a null body
                    // the list stays empty until the user refreshes.
                    getMediasCommentList();
                } else {
                    AppUtil.showToastInfo(context, getString(R.string.text_server_down));
                }
            }


            @Override
            public void onFailure(Call<Result<Page<ArrayList<VodInfo>>>> call, Throwable t) {
                getMediasCommentList();
            }
        });
    }
}
