/*
 * Shows one of three lists in a single screen, chosen by the int extra "listCat": a paid package
 * order history, a shop product list, or nearby Wi-Fi SSIDs that the user picks to return to the
 * caller. Setup reads the category, sets the title and any click listener, and attaches the
 * adapter for that category. It then wires pull-to-refresh and loads the first data. getData
 * dispatches on the shared cat field. The refresh callbacks reset or advance the shared page
 * counter before calling it again. Network callbacks merge results into the list behind the
 * adapter, using the refresh view's pulling and loading flags to choose between replacing and
 * appending, then stop the indicator through onRefreshComplete.
 */
package com.weltevik.wtv.ui.activity;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.andview.refreshview.XRefreshView;
import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.eventbean.EventMsg;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.CommonCallBack;
import com.weltevik.wtv.request.model.Page;
import com.weltevik.wtv.request.model.PayTvPackageInfo;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.request.model.ShopInfo;
import com.weltevik.wtv.request.model.VipHistoryInfo;
import com.weltevik.wtv.ui.adapter.ShopListAdapter;
import com.weltevik.wtv.ui.adapter.VipHistoryAdapter;
import com.weltevik.wtv.ui.adapter.WifiListAdapter;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListActivity extends BaseFragmentActivity {
    /**
     * 会员缴费历史
     */
    public static final int VIP_HISTORY = 0;

    /**
     * 商品
     */
    public static final int SHOP_LIST = 1;

    /**
     * WIFI
     */
    public static final int WIFI_LIST = 2;

    @Bind(R.id.title)
    GlobalTitleBarView title;  //标题
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.infoLL)
    View infoLL;  //空白提示布局
    @Bind(R.id.xRefreshView)
    XRefreshView xRefreshView;  //刷新控件
    /**
     * Stays -1 when the extra is missing. No switch case matches that value, so no adapter is set
     * and no data is requested.
     */
    private int cat = -1;  //进入的类型
    /**
     * Sent as currPage. onRefresh resets it to 1, onLoadMore adds one, and a failed load-more
     * takes it back, so a retry asks for the same page.
     */
    private int page = 1;  //列表页数
    private VipHistoryAdapter vipHistoryAdapter;
    private ArrayList<VipHistoryInfo> vipHistoryInfos = new ArrayList<>();  //会员缴费列表

    private ArrayList<PayTvPackageInfo> packageList = new ArrayList<>();  //会员缴费列表

    private ArrayList<ShopInfo> shopInfos = new ArrayList<>();  //商品列表
    private ShopListAdapter shopListAdapter;

    //WIFI列表
    private ArrayList<String> wifiList = new ArrayList<>();
    private WifiManager wifiManager;  //wifi管理
    List<ScanResult> scanResults;  //扫描结果
    private WifiListAdapter wifiListAdapter;  //wifi列表适配器

    @Override
    public int getContentViewId() {
        return R.layout.activity_vip_history;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        cat = getIntent().getIntExtra("listCat", -1);
        if (cat == SHOP_LIST) {
            // Only the shop list listens for EventBus messages. onDestroy unregisters under the
            // same cat check, so the two conditions must stay matched or unregister will not pair
            // with register.
            EventBus.getDefault().register(this);
            title.setTitleText("产品商城");
        } else if (cat == WIFI_LIST) {
            title.setTitleText(getString(R.string.text_wifi_list));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String wifi = null;
                    // An empty scan leaves only the "no Wi-Fi" placeholder at position 0. Picking
                    // it returns a null SSID instead of the placeholder text.
                    if (position == 0 && getString(R.string.text_wifi_no).equals(wifiList.get(position))) {
                        wifi = null;
                    } else {
                        wifi = wifiList.get(position);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("model_wifi_ssid", wifi);
                    // RESULT_OK is returned with the chosen SSID under "model_wifi_ssid"; back
                    // leaves RESULT_CANCELED.
                    setResult(RESULT_OK, intent);
                    ListActivity.this.finish();
                }
            });
        }
        AppUtil.setTransparentStatusTitle(this);
        AppUtil.setTransparentStatusTitleH(title, context, 0);
        // The adapter must exist before getData runs, because every data path ends with
        // notifyDataSetChanged on the adapter field for its category.
        setListAdapter(cat);
        initRefreshListener();
        getData(cat);
    }

    /**
     * 接收事件, 收到对应事件时关闭页面
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEvent(EventMsg msg) {
        // Only the BACK code closes the page. Other messages are ignored.
        if (msg.code == EventMsg.BACK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (cat == SHOP_LIST) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 设置对应类型的适配器
     *
     * @param cat
     */
    private void setListAdapter(int cat) {
        switch (cat) {
            case VIP_HISTORY:
                vipHistoryAdapter = new VipHistoryAdapter(this, packageList);
                listView.setAdapter(vipHistoryAdapter);
                break;
            case SHOP_LIST:
                shopListAdapter = new ShopListAdapter(this, shopInfos);
                listView.setAdapter(shopListAdapter);
                break;
            case WIFI_LIST:
                wifiListAdapter = new WifiListAdapter(this, wifiList);
                // Extra row spacing applies only to the Wi-Fi list.
                listView.setDividerHeight(5);
                listView.setAdapter(wifiListAdapter);
                break;
        }
    }

    /**
     * 获取对应数据
     *
     * @param cat
     */
    private void getData(int cat) {
        switch (cat) {
            case VIP_HISTORY:
                //获取会员缴费记录
                getMemberPayPackageHistory();
                break;
            case SHOP_LIST:
                //获取商品列表
                getShopList();
                break;
            case WIFI_LIST:
                // From Android 6.0 (M) on, the Wi-Fi list is read only when location is on.
                // Otherwise the user is sent to the location settings with request code 0, and
                // onActivityResult takes over when they come back.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppUtil.isGpsOpen(this)) {
                    AppUtil.showToastAlone(context, "获取WIFI列表,需要打开GPS");
                    Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(i, 0);
                } else {
                    getWifiList();
                }
                break;
        }
    }

    /**
     * 初始化刷新监听器
     */
    private void initRefreshListener() {
        // Only pull-to-refresh is switched on and load-more is off, so page normally stays at 1.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setMoveForHorizontal(false);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onRefresh() {
                page = 1;
                // Clears any earlier end-of-list mark so loading more can resume after a fresh
                // first page.
                xRefreshView.setLoadComplete(false);
                getData(cat);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                page = page + 1;
                getData(cat);
            }
        });
    }


    protected void onRefreshComplete() {
        // Returns quietly when callbacks arrive after the view fields were cleared by unbind.
        if (xRefreshView == null) {
            return;
        }
        // Stops whichever indicator is running. If neither flag is set, nothing happens.
        if (xRefreshView.mPullRefreshing) {
            xRefreshView.stopRefresh();
        } else if (xRefreshView.mPullLoading) {
            xRefreshView.stopLoadMore();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tag", "rcode==" + requestCode + "==resultCode==" + resultCode + "=========" + data);
        // Runs for any returning activity whatever its request or result code. GPS is checked
        // again: if it is on, the list loads; otherwise only the indicator is stopped.
        if (AppUtil.isGpsOpen(this)) {
            getWifiList();
        } else {
            onRefreshComplete();
        }
    }


    private void getWifiList() {
        // Cleared first so that each refresh replaces the list instead of appending to it.
        wifiList.clear();
        wifiManager = (WifiManager) this.getSystemService(WIFI_SERVICE);
        scanResults = wifiManager.getScanResults();
        Log.e("tag", "==================" + scanResults);
        if (scanResults == null || scanResults.size() <= 0) {
            // This placeholder row is what the item click check at position 0 recognises.
            wifiList.add(getString(R.string.text_wifi_no));
        } else {
            for (int i = 0; i < scanResults.size(); i++) {
                ScanResult scanResult = scanResults.get(i);
                // One entry is added per scan result, so an SSID heard from several access points
                // appears more than once.
                wifiList.add(scanResult.SSID);
            }
        }
        wifiListAdapter.notifyDataSetChanged();
        onRefreshComplete();
    }


    /**
     * 获取会员缴费记录
     */
    private void getVipRecordHistory() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The stored "userToken" is used, or an empty string when none is stored.
        hashMap.put("token", AppUtil.getString("userToken", ""));
        hashMap.put("currPage", page + "");
        ApiUtil.getVipRecordHistory(context, hashMap).enqueue(new Callback<Result<Page<List<VipHistoryInfo>>>>() {
            @Override
            public void onResponse(Call<Result<Page<List<VipHistoryInfo>>>> call, Response<Result<Page<List<VipHistoryInfo>>>> response) {
                // Returning here also skips onRefreshComplete and the empty-state update.
                if (xRefreshView == null) {
                    return;
                }
                if (response != null && response.body() != null && response.isSuccessful()) {
                    Log.e("tag", response.body().toString() + "===============");
                    // Code 1 means success. Any other code shows the server's message, and the
                    // list is left as it was.
                    switch (response.body().getCode()) {
                        case 1:
                            // A non-empty page replaces the list during a pull refresh and is
                            // appended otherwise. An empty page during load-more marks the end of
                            // the list. For example, refresh returning 10 items replaces the list
                            // with those 10, while page 2 returning 0 items calls
                            // setLoadComplete(true). An empty page during refresh keeps the old
                            // rows.
                            if (response.body().getT().getT().size() > 0) {
                                if (xRefreshView.mPullRefreshing) {
                                    vipHistoryInfos.clear();
                                }
                                vipHistoryInfos.addAll(response.body().getT().getT());
                            } else if (xRefreshView.mPullLoading) {
                                xRefreshView.setLoadComplete(true);
                            }
                            vipHistoryAdapter.notifyDataSetChanged();
                            break;
                        default:
                            AppUtil.showToastAlone(context, response.body().getMsg());
                            break;
                    }
                } else {
                    AppUtil.showToastAlone(context, getString(R.string.text_server_down));
                }
                onRefreshComplete();
                // The empty-state layout follows vipHistoryInfos after every response, whether it
                // succeeded or failed.
                if (vipHistoryInfos.size() > 0) {
                    infoLL.setVisibility(View.GONE);
                } else {
                    infoLL.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Result<Page<List<VipHistoryInfo>>>> call, Throwable e) {
                onError(e);
                if (xRefreshView == null) {
                    return;
                }
                if (xRefreshView.mPullLoading) {
                    // Undoes the increment from onLoadMore. For example, page 2 fails and page
                    // goes back to 1, so the next load-more asks for page 2 again.
                    page = page - 1;
                }
                onRefreshComplete();
                Log.d("vod", "获取会员缴费记录列表失败" + e.getMessage());
            }
        });
    }


    /**
     * 获取会员缴费记录
     */
    private void getMemberPayPackageHistory() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", AppUtil.getString("userToken", ""));
        // 订单类型与产品类型筛选
        hashMap.put("orderType", "2");
        hashMap.put("productType", "3");
        // The page number and token go into the map before AppUtil.setBaseParams gets it.
        hashMap.put("currPage", page + "");
        AppUtil.setBaseParams(context, hashMap);
        ApiUtil.getMemberPayPackageHistory(context, hashMap).enqueue(new Callback<Result<Page<ArrayList<PayTvPackageInfo>>>>() {
            @Override
            public void onResponse(Call<Result<Page<ArrayList<PayTvPackageInfo>>>> call, Response<Result<Page<ArrayList<PayTvPackageInfo>>>> response) {
                if (xRefreshView == null) {
                    return;
                }
                if (response != null && response.body() != null && response.isSuccessful()) {
                    Log.e("tag", response.body().toString() + "===============");
                    switch (response.body().getCode()) {
                        case 1:
                            // Uses the same replace, append or end-of-list rule as the other
                            // lists. Here it feeds packageList, which is the list
                            // vipHistoryAdapter was built on.
                            if (response.body().getT().getT().size() > 0) {
                                if (xRefreshView.mPullRefreshing) {
                                    packageList.clear();
                                }
                                packageList.addAll(response.body().getT().getT());
                            } else if (xRefreshView.mPullLoading) {
                                xRefreshView.setLoadComplete(true);
                            }
                            vipHistoryAdapter.notifyDataSetChanged();
                            break;
                        default:
                            AppUtil.showToastAlone(context, response.body().getMsg());
                            break;
                    }
                } else {
                    AppUtil.showToastAlone(context, getString(R.string.text_server_down));
                }
                // This path does not change infoLL visibility.
                onRefreshComplete();
            }

            @Override
            public void onFailure(Call<Result<Page<ArrayList<PayTvPackageInfo>>>> call, Throwable t) {
                onError(t);
                if (xRefreshView == null) {
                    return;
                }
                // Shown before the page rollback and indicator stop.
                AppUtil.showToastInfo(context, "获取订单列表失败!");
                if (xRefreshView.mPullLoading) {
                    page = page - 1;
                }
                onRefreshComplete();
            }
        });
    }


    /**
     * 获取商品列表
     */
    private void getShopList() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The request map is empty, so no page number or token is sent.
        ApiUtil.getShopList(context, hashMap).enqueue(new CommonCallBack<Result<Page<List<ShopInfo>>>>(context) {
            @Override
            public void commonResponseOK(Response<Result<Page<List<ShopInfo>>>> response) {
                if (xRefreshView == null) {
                    return;
                }
                // Uses the same merge rule: replace on pull refresh, append otherwise, and an
                // empty page during load-more marks the end.
                if (response.body().getT().getT().size() > 0) {
                    if (xRefreshView.mPullRefreshing) {
                        shopInfos.clear();
                    }
                    shopInfos.addAll(response.body().getT().getT());
                } else if (xRefreshView.mPullLoading) {
                    xRefreshView.setLoadComplete(true);
                }
                shopListAdapter.notifyDataSetChanged();

            }

            @Override
            public void afterCommonResponse(Response<Result<Page<List<ShopInfo>>>> response) {
                // The indicator is stopped and the empty-state layout updated here. infoLL is
                // null-checked on each use instead of returning early.
                onRefreshComplete();
                if (infoLL != null && shopInfos.size() > 0) {
                    infoLL.setVisibility(View.GONE);
                } else if (infoLL != null) {
                    infoLL.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Result<Page<List<ShopInfo>>>> call, Throwable e) {
                onError(e);
                Log.d("vod", "获取会员缴费记录列表失败");
                if (xRefreshView == null) {
                    return;
                }
                // The page > 1 guard keeps page from ever dropping below 1 on a failed load.
                if (xRefreshView.mPullLoading && page > 1) {
                    page = page - 1;
                }
                onRefreshComplete();
            }
        });
    }


}
