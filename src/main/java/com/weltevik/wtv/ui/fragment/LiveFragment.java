/*
 * Drives the live TV list by keeping prgInfoList, its PrgInfoDao copy and the native program
 * database in step, and by running searches, syncs, deletes and playback through JniUtils.
 * sdkHandler paces the work on one looper. One loop pushes the phone's IP to the native side,
 * another reads the tuner mode and signal every second and reloads the list whenever the mode
 * string changes, and the search and sync loops poll the native side until it reports done.
 * Closing the progress dialog ends a search or sync, because its dismiss listener drops the
 * pending polls and calls refreshSearchResult. Paid programs are checked against a package list
 * stored as JSON before PlayerActivity is started.
 */
package com.weltevik.wtv.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragment;
import com.weltevik.wtv.database.HzDao;
import com.weltevik.wtv.database.PrgInfoDao;
import com.weltevik.wtv.eventbean.EventMsg;
import com.weltevik.wtv.jni.JniUtils;
import com.weltevik.wtv.jni.PrgInfo;
import com.weltevik.wtv.jni.tCurrentNetInfo;
import com.weltevik.wtv.request.model.PayTvPackageUserInfo;
import com.weltevik.wtv.ui.activity.HzManagerActivity;
import com.weltevik.wtv.ui.activity.LoginActivity;
import com.weltevik.wtv.ui.activity.OpenVipActivity;
import com.weltevik.wtv.ui.adapter.LiveListAdapter;
import com.weltevik.wtv.ui.player.PlayerActivity;
import com.weltevik.wtv.ui.view.MenuMorePopupWindow;
import com.weltevik.wtv.ui.view.TipDialog;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.ConstantKey;
import com.weltevik.wtv.utils.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * LiveFragment 直播所用的碎片：搜索、同步、删除并播放网关或 OTG 设备中的节目
 */

public class LiveFragment extends BaseFragment implements View.OnClickListener {
    /**
     * LiveFragment$$ViewBinder fills these fields and nulls them on unbind, which is why the
     * signal loop checks signalIntensity before it touches any view.
     */
    @Bind(R.id.title_bar)
    RelativeLayout title;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.tip_layout)
    LinearLayout tipLayout;
    @Bind(R.id.tip_textView)
    TextView tipTextView;
    @Bind(R.id.noConneLL)
    LinearLayout noConneLL;
    @Bind(R.id.signalIntensity)
    TextView signalIntensity;
    @Bind(R.id.more_menu)
    ImageView moreMenu;
    /**
     * Message codes for sdkHandler. Each case reposts its own code with a delay, so each one forms
     * a polling loop that runs until its messages are removed.
     */
    private static final int MSG_SET_CURRENT_IP = 0x01;// 设置当前的ip地址
    private static final int MSG_WAIT_SEARCH_RESULT = 0x02;// 等待搜索结果
    private static final int MSG_SIGNAL_INTENSITY = 0x03;// 获取当前的信号强度
    private static final int MSG_WAIT_SYNC_RESULT = 0x04;// 等待同步节目完成 同步时调用

    private WifiManager mWifiManager;
    private PrgInfoDao prgDao;
    private HzDao hzDao;

    /**
     * Set to true in onDestroy, after the handler queue has been emptied.
     */
    public volatile boolean exit = false;
    private tCurrentNetInfo netInfo;
    /**
     * Counts the 150 ms search polls that return no result for the current frequency; startSearch
     * resets it to 0.
     */
    private int timeOutCount = 0;

    private MenuMorePopupWindow menuMorePopupWindow;

    private List<PrgInfo> prgInfoList = new ArrayList<PrgInfo>();
    private LiveListAdapter liveListAdapter;

    /**
     * Frequencies to search, in order. Element 0 is the frequency in MHz as text. DVBC and DVBS
     * entries also carry the symbol rate at index 1 and the value passed as qam or qpsk at index
     * 2.
     */
    private List<String[]> hzList = new ArrayList<String[]>();
    /**
     * Index into hzList of the frequency now being searched.
     */
    private int searchHzCount = 0;
    private ProgressDialog mProgressDialog;

    private TipDialog tipDialog;

    /**
     * The last connection state seen by checkConnect or the signal loop. doSearch, syncGateWay and
     * auto search refuse to start while it is false.
     */
    private boolean isConnection = false;

    /**
     * These are static, so they live for the whole process. Only the first fragment instance
     * creates and acquires the multicast lock, and later instances skip that step.
     */
    private static WifiManager.MulticastLock lock = null;
    private static boolean bBroadcastHaveBeenRequired = false;
    private WifiInfo wifiInfo;
    /**
     * The mode string from the previous signal poll. Each poll compares against it to detect a
     * mode change and reload the list.
     */
    private String currentWifiMode = null;


    @Override
    public int getContentViewId() {
        return R.layout.fragment_live;
    }

    /**
     * The setup order matters. The DAOs, the progress dialog and the adapter must exist before
     * refreshSearchResult runs. The messages posted by initSdk are handled only after this method
     * returns, and by then the adapter is already attached.
     */
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        AppUtil.setTransparentStatusTitleH(title, context, 0);
        EventBus.getDefault().register(this);
        mWifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        if (!bBroadcastHaveBeenRequired) {
            bBroadcastHaveBeenRequired = true;
            // 申请组播锁
            lock = mWifiManager.createMulticastLock("local_Wifi");
            lock.setReferenceCounted(true);
            lock.acquire();
        }
        // The popup is handed this fragment, whose onClick handles the menu ids autoSearch,
        // customSearch, hzManager, syncData and clearAll.
        menuMorePopupWindow = new MenuMorePopupWindow(context, this);
        prgDao = new PrgInfoDao(context);
        hzDao = new HzDao(context);
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setCanceledOnTouchOutside(false);
        initSdk();
        liveListAdapter = new LiveListAdapter(context, prgInfoList);
        listView.setAdapter(liveListAdapter);
        initListener();
        // Fills the list with whatever programs the native database already holds, so no new
        // search is needed at start.
        refreshSearchResult();
        // With nothing loaded, the tip layout is hidden here. The first signal poll shows the
        // search hint once it knows the connection state.
        if (prgInfoList.size() <= 0) {
            showData(View.GONE, R.string.text_click_right_top_search);
        }
    }

    /**
     * 搜索节目 频率以 KHz 传给 JNI，例如 608000 代表 608MHz
     */
    public void doSearch() {
        if (!isConnection) {
            AppUtil.showToastInfo(context, getString(R.string.text_no_device_connection));
            return;
        }
        // Model 0 needs the phone to be on Wi-Fi; other models skip this check.
        if (ConstantKey.current_model == 0 && !AppUtil.isWifiConnected(context)) {
            AppUtil.showToastInfo(context, getString(R.string.text_wifi_unconnection));
            return;
        }
        // 搜索的时候 应该把所有的数据清空
        prgInfoList.clear();
        prgDao.deleteAll();
        liveListAdapter.notifyDataSetChanged();
        JniUtils.Vec_MobileNet_DelAllPrg_JNI();// 删除网关节目
        if (hzList.size() <= 0) {
            // 引导至添加频点
            noHzDo();
        } else {
            // Only the first frequency is started here. The MSG_WAIT_SEARCH_RESULT handler moves
            // searchHzCount through the rest of hzList.
            searchHzCount = 0;
            startSearch(hzList.get(searchHzCount)[0]);
        }
    }

    /**
     * 同步网关节目数据库
     */
    private void syncGateWay() {
        if (!isConnection) {
            AppUtil.showToastInfo(context, getString(R.string.text_no_device_connection));
            return;
        }
        if (ConstantKey.current_model == 0 && !AppUtil.isWifiConnected(context)) {
            AppUtil.showToastInfo(context, getString(R.string.text_wifi_unconnection));
            return;
        }
        // 同步的时候 应该把所有的数据清空
        prgInfoList.clear();
        prgDao.deleteAll();
        liveListAdapter.notifyDataSetChanged();
        mProgressDialog.setMessage("正在同步网关节目…");
        mProgressDialog.show();
        tipLayout.setVisibility(View.GONE);
        // Starts the native sync, then polls once a second through MSG_WAIT_SYNC_RESULT. When the
        // dialog closes, its dismiss listener reloads the list.
        JniUtils.Vec_MobileNet_NetSyncDataBaseSrch_JNI();
        sdkHandler.sendEmptyMessage(MSG_WAIT_SYNC_RESULT);
    }

    /**
     * Sets the add-frequency hint before opening the frequency manager, so the hint is already
     * showing when the user comes back.
     */
    private void noHzDo() {
        AppUtil.showToastInfo(context, getString(R.string.text_please_add_hz));
        showData(View.VISIBLE, R.string.text_after_add_hz_search);
        Intent intent = new Intent(context, HzManagerActivity.class);
        startActivity(intent);
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Playback needs a working link. checkConnect also updates isConnection as a side
                // effect.
                if (!checkConnect()) {
                    AppUtil.showToastAlone(context, getString(R.string.text_no_connect));
                    return;
                }
                // The paid package list is read again from the stored JSON on every tap, so
                // checkPrgPay sees the latest purchases. If nothing is stored, Gson gives null,
                // and checkPrgPay then reports every paid program as unpaid.
                String json = AppUtil.getString("packageTvUser", null);
                packageList = new Gson().fromJson(json, new TypeToken<ArrayList<PayTvPackageUserInfo>>() {
                }.getType());
                // The row is remembered so that a VIP_LIVE event can call goToPlay again for the
                // same row after login or purchase.
                liveListAdapter.selectPosition = position;
                goToPlay(position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true marks the long press as consumed, so no item click follows it.
                deletePrg(position);
                return true;
            }
        });

        // 对话框 取消 搜索结果 进度
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // 搜索完成后 检测当前的网关数据库中节目的数量
                sdkHandler.removeMessages(MSG_WAIT_SEARCH_RESULT);
                sdkHandler.removeMessages(MSG_WAIT_SYNC_RESULT);
                refreshSearchResult();
            }
        });

        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                AppUtil.showToastInfo(context, getString(R.string.text_already_stop_search));
            }
        });
        // This button does not dismiss the dialog itself; pressing a dialog button closes the
        // dialog, and that runs the dismiss listener above.
        mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.text_stop_search), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtil.showToastInfo(context, getString(R.string.text_already_stop_search));

            }
        });
    }

    private boolean checkConnect() {
        // Only model 0 asks the native side. Any other model is always treated as connected.
        if (!JniUtils.Vec_MobileNet_CheckIfNetConnectOK_JNI() && ConstantKey.current_model == 0) {
            isConnection = false;
            return isConnection;
        } else {
            isConnection = true;
            return isConnection;
        }
    }

    private ArrayList<PayTvPackageUserInfo> packageList;
    private PayTvPackageUserInfo packageInfo;

    /**
     * Walks each package's detail list and returns true at the first channel name equal to prName,
     * leaving packageInfo on that package. If nothing matches, packageInfo becomes null. If there
     * is no list at all, packageInfo keeps its old value and the method returns false.
     */
    private boolean checkPrgPay(String prName) {
        if (packageList != null) {
            for (PayTvPackageUserInfo pkg : packageList) {
                packageInfo = pkg;
                for (PayTvPackageUserInfo.PayPackageDetailListBean bean : pkg.getPayPackageDetailList()) {
                    Log.e("tag", prName + "==" + bean.getChannelName());
                    if (prName.equals(bean.getChannelName())) {
                        return true;
                    }
                }
            }
            packageInfo = null;
        }
        return false;

    }



    private void goToPlay(final int position) {
        // PayID 1 marks a paid program. The user must be logged in and own a package that lists
        // it. Otherwise a dialog leads to login or to purchase, and playback stops here.
        if (prgInfoList.get(position).PayID == 1) {
            if (!AppUtil.isLogin()) {
                TipDialog logTipDialog = new TipDialog(context);
                logTipDialog.setTipText(getString(R.string.text_charge_login));
                logTipDialog.setCustomListener(new TipDialog.CustomListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("requestVipCode", 103);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                logTipDialog.show();
                return;
            }

            // The channel key is the frequency in MHz, by integer division, followed by the name.
            // For example, uiFreq 618000 with showName "News" gives "618:News". OpenVipActivity
            // receives the same key.
            if (!checkPrgPay(prgInfoList.get(position).uiFreq / 1000 + ":" + prgInfoList.get(position).showName)) {
                TipDialog tipDialog = new TipDialog(context);
                tipDialog.setTipText(getString(R.string.text_charge));
                tipDialog.setCustomListener(new TipDialog.CustomListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(context, OpenVipActivity.class);
                        intent.putExtra("prName", prgInfoList.get(position).uiFreq/1000+":"+prgInfoList.get(position).showName);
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
        // The current program is stopped before the stream path is read and the player is
        // launched.
        JniUtils.Vec_MobileNet_StopCurPlayingPrg_JNI();
        Intent intent = new Intent(context, PlayerActivity.class);
        // The stream path arrives as GB2312 bytes. If it is null, the intent carries no video_url.
        // If decoding fails, video_url is put with a null value.
        byte[] data = JniUtils.Vec_MobileNet_GetReadDataFunc_JNI();
        String videoPath = null;
        if (null != data) {
            try {
                videoPath = new String(data, "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            intent.putExtra("video_url", videoPath);
        }
        if (!checkConnect()) {

        }
        intent.putExtra("isLive", true);
        intent.putExtra("currLiveIndex", position);
        intent.putExtra("title", prgInfoList.get(position).showName);
        context.startActivity(intent);

        liveListAdapter.selectPosition = -1;
        // The native play call runs only when the native database holds programs. It uses the
        // row's PrgIndex and uiFreq rather than the list position.
        int maxIndex = JniUtils.Vec_MobileNet_GetCurrentPrgDBMaxPrgNo_JNI();
        if (maxIndex > 0) {
            int playPrgIndex = prgInfoList.get(position).PrgIndex;
            int dbFreqNum = prgInfoList.get(position).uiFreq;
            JniUtils.Vec_MobileNet_PlaySpecificPrg_JNI(playPrgIndex, dbFreqNum);
        }

    }

    // 初始化Sdk
    private void initSdk() {
        // 设置当前的ip地址 并且每隔五秒再调用一次 MSG_SET_CURRENT_IP
        sdkHandler.sendEmptyMessage(MSG_SET_CURRENT_IP);
        sdkHandler.sendEmptyMessage(MSG_SIGNAL_INTENSITY);
    }

    /**
     * 开始搜索
     */
    private void startSearch(String hz) {
        // timeOutCount starts again for each frequency, so every frequency gets its own wait.
        timeOutCount = 0;
        mProgressDialog.setMessage(getString(R.string.text_searching) + hz + "MHz)…");
        mProgressDialog.show();
        tipLayout.setVisibility(View.GONE);
        try {
            // The MHz text becomes kHz by multiplying by 1000 and truncating; for example, "474.5"
            // gives 474500.
            float hzValue = Float.parseFloat(hz);
            int tempHz = (int) (hzValue * 1000);
            Log.e("tag", "tempHz=====" + tempHz);
            // The native call is chosen by the mode string that the signal loop set. For any other
            // mode, including the unknown protocol or null, no search starts, but the poll below
            // still runs.
            if ("OTG：".equals(ConstantKey.WIFI_MODE) || "网关：".equals(ConstantKey.WIFI_MODE)) {
                Log.e("tag", "Vec_MobileNet_StartKHzFreqSrch_JNI=====" + ConstantKey.WIFI_MODE);
                JniUtils.Vec_MobileNet_StartKHzFreqSrch_JNI(tempHz);
            } else if ("DTMB：".equals(ConstantKey.WIFI_MODE)) {
                Log.e("tag", "Vec_MobileNet_DTMBStartKHzFreqSrch_JNI=====" + ConstantKey.WIFI_MODE);
                JniUtils.Vec_MobileNet_DTMBStartKHzFreqSrch_JNI(tempHz);
            } else if ("DVBC：".equals(ConstantKey.WIFI_MODE)) {
                // DVBC and DVBS read the symbol rate and the qam or qpsk value from the same
                // hzList entry. Auto-search entries hold only a frequency, which is why onClick
                // refuses auto search in these modes.
                int symbol = Integer.parseInt(hzList.get(searchHzCount)[1]);
                int qam = Integer.parseInt(hzList.get(searchHzCount)[2]);
                Log.e("tag", "Vec_MobileNet_DVBCStartKHzFreqSrch_JNI=====" + ConstantKey.WIFI_MODE);
                JniUtils.Vec_MobileNet_DVBCStartKHzFreqSrch_JNI(tempHz, symbol, qam);
            } else if ("DVBS：".equals(ConstantKey.WIFI_MODE)) {
                int symbol = Integer.parseInt(hzList.get(searchHzCount)[1]);
                int qpsk = Integer.parseInt(hzList.get(searchHzCount)[2]);
                Log.e("tag", "Vec_MobileNet_DVBSStartKHzFreqSrch_JNI=====" + ConstantKey.WIFI_MODE);
                JniUtils.Vec_MobileNet_DVBSStartKHzFreqSrch_JNI(tempHz, symbol, qpsk);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        sdkHandler.sendEmptyMessage(MSG_WAIT_SEARCH_RESULT);
    }

    /**
     * Shows or hides the tip layout. When it is shown, the no-connection panel or the tip text
     * appears depending on checkConnect, and msg -1 keeps the current text. Hiding touches only
     * tipLayout.
     */
    private void showData(int visibility, int msg) {
        tipLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if (checkConnect()) {
                noConneLL.setVisibility(View.GONE);
                tipTextView.setVisibility(View.VISIBLE);
                if (msg != -1)
                    tipTextView.setText(msg);
            } else {
                noConneLL.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新 插入数据库
     */
    public void refreshSearchResult() {
        // Rebuilds the list from the native database. It reads indices 0 to max-1 and keeps each
        // program whose read succeeds and whose name decodes as GB2312. For example, a max of 3
        // with index 1 unreadable gives two rows. The result replaces both the DAO contents and
        // prgInfoList.
        prgDao.deleteAll();
        prgInfoList.clear();
        // 获取当前的网关中的节目数
        int maxPrgIndex = JniUtils.Vec_MobileNet_GetCurrentPrgDBMaxPrgNo_JNI();
        List<PrgInfo> list = new ArrayList<PrgInfo>();
        for (int i = 0; i < maxPrgIndex; i++) {
            PrgInfo prgInfo = new PrgInfo();
            if (JniUtils.Vec_MobileNet_GetPrgInfo_JNI(i, prgInfo)) {// 获取节目对象信息
                try {
                    prgInfo.showName = new String(prgInfo.ProgramName, "GB2312");
                    list.add(prgInfo);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }
        Log.e("tag", list + "==1111111=prginfolist");
        // 终止搜索
        JniUtils.Vec_MobileNet_CancelSrch_JNI();
        prgDao.insertAll(list);
        prgInfoList.addAll(list);
        liveListAdapter.notifyDataSetChanged();
        Log.e("tag", prgInfoList + "==1111111=prginfolist");

        // The adapter is set again and the tip hidden only when there are rows to show.
        if (prgInfoList.size() > 0) {
            Log.e("tag", "=============================" + listView.getVisibility());
            showData(View.GONE, -1);
            listView.setAdapter(liveListAdapter);
        }
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed first, so no queued poll calls into JniUtils after the
        // native uninit below.
        sdkHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        exit = true;
        JniUtils.Vec_MobileNet_UnInit_JNI();// JNI接口卸载
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Reads the package list again, so purchases made on other screens take effect when the
        // user returns.
        String json = AppUtil.getString("packageTvUser", null);
        packageList = new Gson().fromJson(json, new TypeToken<ArrayList<PayTvPackageUserInfo>>() {
        }.getType());
        liveListAdapter.refresh();
        liveListAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    private void deletePrg(final int position) {
        // The dialog is built once and reused, but its listener is replaced on every long press,
        // so confirming acts on the latest position.
        if (tipDialog == null) {
            tipDialog = new TipDialog(context);
            tipDialog.setTipText(getString(R.string.text_confirm_delete));
        }
        tipDialog.show();
        tipDialog.setCustomListener(new TipDialog.CustomListener() {

            @Override
            public void onConfirm() {
                // The position must be valid both in the list and in the native database. The
                // native delete uses PrgIndex and uiFreq, and the list is then reloaded from
                // native.
                if (position < prgInfoList.size() && position < JniUtils.Vec_MobileNet_GetCurrentPrgDBMaxPrgNo_JNI()) {
                    PrgInfo prgInfo = prgInfoList.get(position);
                    JniUtils.Vec_MobileNet_DelSpecificPrg_JNI(prgInfo.PrgIndex, prgInfo.uiFreq);
                    refreshSearchResult();
                }
            }

            @Override
            public void onCancel() {
                tipDialog.dismiss();
            }
        });
    }



    private void deleteAllPrg() {
        // Refuses when the native database is empty. Otherwise it shows a fresh dialog each time,
        // and confirming clears the native database and reloads the list.
        int maxPrgIndex = JniUtils.Vec_MobileNet_GetCurrentPrgDBMaxPrgNo_JNI();
        if (maxPrgIndex <= 0) {
            AppUtil.showToastInfo(context, getString(R.string.text_no_program_to_clear));
            return;
        }
        final TipDialog tmp_tipdialog = new TipDialog(context);
        tmp_tipdialog.setTipText(getString(R.string.text_confirm_delete_all));
        tmp_tipdialog.show();
        tmp_tipdialog.setCustomListener(new TipDialog.CustomListener() {

            @Override
            public void onConfirm() {
                tipTextView.setText(R.string.text_no_program_click_search);
                JniUtils.Vec_MobileNet_DelAllPrg_JNI();
                refreshSearchResult();
            }

            @Override
            public void onCancel() {
                tmp_tipdialog.dismiss();
            }
        });
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the fragment, and every
     * case below touches views and dialogs directly from it.
     */
    private Handler sdkHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_SET_CURRENT_IP:
                    // Android reports the IPv4 address as an int; formatIpAddress turns it into
                    // dotted text for the native side.
                    wifiInfo = mWifiManager.getConnectionInfo();
                    String ipAddress = Formatter.formatIpAddress(wifiInfo.getIpAddress());
                    boolean setIPResult = JniUtils.Vec_MobileNet_SetCurIP_JNI(ipAddress, 0);
                    Log.e("gateway", "set current ip is success --->" + setIPResult);
                    sdkHandler.sendEmptyMessageDelayed(MSG_SET_CURRENT_IP, 5000);
                    break;
                case MSG_WAIT_SEARCH_RESULT:
                    // Polled every 150 ms. When the native search reports done, the next frequency
                    // starts or the whole search ends.
                    boolean searchResult = JniUtils.Vec_MobileNet_CheckIfSrchOver_JNI();
                    if (searchResult) {
                        // This test means a later frequency remains. With three frequencies,
                        // indices 0 and 1 move on, and index 2 ends the search.
                        if (searchHzCount < hzList.size() - 1) {
                            searchHzCount += 1;
                            String hz = hzList.get(searchHzCount)[0];
                            startSearch(hz);
                            return;
                        }
                        // Dismissing runs the dismiss listener, which reloads the list from the
                        // native database.
                        mProgressDialog.dismiss();
                        AppUtil.showToastInfo(context, "search ok!");
                        sdkHandler.removeMessages(MSG_WAIT_SEARCH_RESULT);
                    } else {
                        sdkHandler.sendEmptyMessageDelayed(MSG_WAIT_SEARCH_RESULT, 150);
                        timeOutCount += 1;
                        // At 150 ms per poll, 101 polls without a result is about 15 seconds
                        // before a frequency is given up.
                        if (timeOutCount > 100) {// 如果到了最大的时候 就把搜索的动作全部取消掉
                            if (searchHzCount < hzList.size() - 1) {
                                searchHzCount += 1;
                                String hz = hzList.get(searchHzCount)[0];
                                // startSearch posts its own poll, so the one posted above goes.
                                sdkHandler.removeMessages(MSG_WAIT_SEARCH_RESULT);
                                startSearch(hz);
                                return;
                            }
                            // On the last frequency the search is cancelled and the dialog closed,
                            // which reloads the list. The no-data text is set, but the tip layout
                            // stays hidden.
                            sdkHandler.removeMessages(MSG_WAIT_SEARCH_RESULT);
                            JniUtils.Vec_MobileNet_CancelSrch_JNI();
                            mProgressDialog.dismiss();
                            tipTextView.setVisibility(View.VISIBLE);
                            tipTextView.setText(getString(R.string.text_no_data_tip));
                            showData(View.GONE, -1);
                        }
                    }
                    break;

                case MSG_SIGNAL_INTENSITY:
                    wifiInfo = mWifiManager.getConnectionInfo();
                    int wifiRssi = wifiInfo.getRssi();
                    // RSSI is passed offset by 100; for example, -55 becomes 45.
                    JniUtils.Vec_MobileNet_SetMobileWifiSignalStrength_JNI(wifiRssi + 100);// 设置当前的手机连接Wi-Fi强度
                     int strength = 0;
                    // Model 0 counts as connected only when the native link check passes, and
                    // model 1 reads the OTG tuner. For any other model, isConnection keeps its old
                    // value and strength stays 0.
                    if (!JniUtils.Vec_MobileNet_CheckIfNetConnectOK_JNI() && ConstantKey.current_model == 0) {
                        isConnection = false;
                    } else {
                        if (ConstantKey.current_model == 0) {
                            isConnection = true;
                            strength = JniUtils.Vec_MobileNet_GetNetTunerSignalStrength_JNI();// 获取网关调谐器的信号强度

                            netInfo = new tCurrentNetInfo();//当前的网络信息
                            JniUtils.Vec_MobilleNet_GetCurrentNetInfo_JNI(netInfo);//获取当前的网络信息
                            // Values outside 0 to 4 leave WIFI_MODE as it was.
                            switch ((int) netInfo.tunerMainMode) {// 0 1 2 3 4 分别对应的是 网关 未知的协议 DTMB DVBC DVBS
                                case 0:
                                    ConstantKey.WIFI_MODE = "网关：";
                                    break;
                                case 1:
                                    ConstantKey.WIFI_MODE = "信号：未知的协议!";
                                    break;
                                case 2:
                                    ConstantKey.WIFI_MODE = "DTMB：";
                                    break;
                                case 3:
                                    ConstantKey.WIFI_MODE = "DVBC：";
                                    break;
                                case 4:
                                    ConstantKey.WIFI_MODE = "DVBS：";
                                    break;
                            }
                        } else if (ConstantKey.current_model == 1) {
                            isConnection = true;
                            ConstantKey.WIFI_MODE = "OTG：";
                            strength = JniUtils.Vec_MobileNet_GetOTGTunerSignalStrength_JNI();
                        }
                    }
                    Log.d("tag", signalIntensity + "===================" + ConstantKey.WIFI_MODE + strength + "%");
                    // signalIntensity is null once the views are unbound, and then no next poll is
                    // posted, so this loop ends along with the views.
                    if (signalIntensity != null) {
                        // A change in the mode string reloads the list, including a change from
                        // null to a mode on the first reading. Two nulls count as no change.
                        if(ConstantKey.WIFI_MODE==null) {
                            if(ConstantKey.WIFI_MODE!=currentWifiMode){
                                refreshSearchResult();
                            }
                        }else{
                            if(!ConstantKey.WIFI_MODE.equals(currentWifiMode)) {
                                refreshSearchResult();
                            }
                        }
                        currentWifiMode=ConstantKey.WIFI_MODE;
                        // For example, mode "DTMB：" with strength 72 shows "DTMB：72%".
                        if (isConnection && (ConstantKey.WIFI_MODE != null)) {
                            signalIntensity.setText(ConstantKey.WIFI_MODE + strength + "%");
                        } else {
                            signalIntensity.setText(R.string.tip_no_device);
                        }
                        // Each second the tip shows the search hint while the list is empty, and
                        // is hidden otherwise.
                        if (prgInfoList.size() == 0) {

                            showData(View.VISIBLE, R.string.text_click_right_top_search);
                        } else {
                            showData(View.GONE, -1);
                        }
                        sdkHandler.sendEmptyMessageDelayed(MSG_SIGNAL_INTENSITY, 1000);
                    }
                    break;

                case MSG_WAIT_SYNC_RESULT:
                    // Checked once a second. When the sync is done, dismissing the dialog runs the
                    // listener that drops the sync poll and reloads the list.
                    if (JniUtils.Vec_MobileNet_CheckIfSrchOver_JNI()) {
                        mProgressDialog.dismiss();
                        AppUtil.showToastInfo(context, "同步完成!");
                        sdkHandler.removeMessages(MSG_WAIT_SEARCH_RESULT);
                    } else {
                        sdkHandler.sendEmptyMessageDelayed(MSG_WAIT_SYNC_RESULT, 1000);
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.more_menu, R.id.tip_layout})
    @Override
    public void onClick(View v) {
        // Both layout views and the popup menu items land here, told apart by view id.
        switch (v.getId()) {
            case R.id.more_menu:
                if (menuMorePopupWindow.isShowing()) {
                    menuMorePopupWindow.dismiss();
                } else {
                    //将窗体显示在指定控件的下方
                    menuMorePopupWindow.showAsDropDown(moreMenu);
                }
                break;

            case R.id.autoSearch:// 自动搜台
                if (!isConnection) {
                    AppUtil.showToastInfo(context, getString(R.string.text_no_device_connection));
                    return;
                }
                if ("DVBC：".equals(ConstantKey.WIFI_MODE) || "DVBS：".equals(ConstantKey.WIFI_MODE)) {
                    AppUtil.showToastAlone(context, getString(R.string.text_custom_auto_search_info));
                    menuMorePopupWindow.dismiss();
                } else {
                    // Auto search replaces hzList with the all_hz resource, one frequency per
                    // entry.
                    String allHz[] = context.getResources().getStringArray(R.array.all_hz);
                    hzList.clear();
                    for (String str : allHz) {
                        hzList.add(new String[]{str});
                    }
                    doSearch();
                    menuMorePopupWindow.dismiss();
                }
                break;

            case R.id.customSearch:// 自定义搜索
                // The unknown protocol is refused, and the toast shows the mode string itself.
                if("信号：未知的协议!".equals(ConstantKey.WIFI_MODE)){
                    AppUtil.showToastAlone(context,ConstantKey.WIFI_MODE);
                    menuMorePopupWindow.dismiss();
                    return;
                }
                Log.e("tsg", "WIFI_MODE===============" + ConstantKey.WIFI_MODE);
                hzList.clear();
                // Saved frequencies are loaded for the current mode string, so each mode keeps its
                // own list.
                hzList.addAll(hzDao.selectAll(ConstantKey.WIFI_MODE));
                doSearch();
                menuMorePopupWindow.dismiss();
                break;

            case R.id.hzManager:// 频点管理
                Intent intent = new Intent(context, HzManagerActivity.class);
                startActivity(intent);
                menuMorePopupWindow.dismiss();
                break;

            case R.id.syncData:// 同步数据库
                // Sync is refused in the OTG, gateway and unknown-protocol modes.
                if ("OTG：".equals(ConstantKey.WIFI_MODE) || "网关：".equals(ConstantKey.WIFI_MODE) || "信号：未知的协议!".equals(ConstantKey.WIFI_MODE)) {
                    AppUtil.showToastAlone(context, getString(R.string.text_custom_sync_info));
                    return;
                }
                syncGateWay();
                menuMorePopupWindow.dismiss();
                break;

            case R.id.clearAll:// 清空节目
                deleteAllPrg();
                menuMorePopupWindow.dismiss();
                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg msg) {
        // VIP_LIVE replays playback for the remembered row. WIFI_MODE runs a signal and mode check
        // at once instead of waiting for the next second.
        if (msg.code == EventMsg.VIP_LIVE) {
            goToPlay(liveListAdapter.selectPosition);
        } else if (msg.code == EventMsg.WIFI_MODE) {
            sdkHandler.sendEmptyMessage(MSG_SIGNAL_INTENSITY);
        }
    }

}
