/*
 * Lists the saved frequencies for the current connection mode and lets the user add and delete
 * them. On start the list is filled from HzDao for ConstantKey.WIFI_MODE. The adapter draws
 * straight from hzList, so each change edits hzList, writes to the dao and calls
 * notifyDataSetChanged. A long press asks for confirmation before deleting. The Add text opens an
 * input dialog whose submission is checked against the current mode, parsed as a number and
 * inserted at the top of the list.
 */
package com.weltevik.wtv.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.database.HzDao;
import com.weltevik.wtv.ui.adapter.HzListAdapter;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;
import com.weltevik.wtv.ui.view.InputDialog;
import com.weltevik.wtv.ui.view.SelectDialog;
import com.weltevik.wtv.ui.view.TipDialog;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.ConstantKey;
import com.weltevik.wtv.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class HzManagerActivity extends BaseFragmentActivity {


    @Bind(R.id.title_bar)
    GlobalTitleBarView titleBar;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.tips)
    View tips;
    private HzDao hzDao;
    /**
     * Backs the adapter, so positions here match list rows; deleteHz relies on that when it
     * indexes by the pressed position.
     */
    private List<String> hzList = new ArrayList<>();
    private HzListAdapter hzListAdapter;
    private TipDialog tipDialog;
    private SelectDialog selectDialog;
    private InputDialog inputDialog;
    /**
     * The mode the input dialog was last opened for; its listener, built once, reads it here.
     */
    private String mode;

    @Override
    public int getContentViewId() {
        return R.layout.activity_hz_manager;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        titleBar.showRightText(getString(R.string.text_add));
        //沉浸式状态栏
        AppUtil.setTransparentStatusTitle(this);
        AppUtil.setTransparentStatusTitleH(titleBar, context, 0);
        hzDao = new HzDao(context);
        // Only entries stored under the mode in effect now are read. tips starts visible and is
        // hidden only when something came back.
        hzList.addAll(hzDao.selectAllMode(ConstantKey.WIFI_MODE));
        if (hzList.size() > 0) {
            tips.setVisibility(View.GONE);
        }
        hzListAdapter = new HzListAdapter(this, hzList);
        listView.setAdapter(hzListAdapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no ordinary item click follows it.
                deleteHz(position);
                return true;
            }
        });
    }

    /**
     * The dialog is built once and reused, but a new listener is set on every call, so onConfirm
     * captures the position of the latest long press.
     */
    private void deleteHz(final int position) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(context);
            tipDialog.setTipText(getString(R.string.text_confirm_delete));
        }
        tipDialog.show();
        tipDialog.setCustomListener(new TipDialog.CustomListener() {
            @Override
            public void onConfirm() {
                // The bound check skips the delete when the list has shrunk since the dialog
                // opened, e.g. position 3 with only 3 entries left. The dao row is deleted before
                // the list entry is removed, because the entry's text is what deleteByHz receives.
                if (position < hzList.size()) {
                    hzDao.deleteByHz(hzList.get(position));
                    hzList.remove(position);
                    hzListAdapter.notifyDataSetChanged();
                }
                if (hzList.size() == 0) {
                    tips.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancel() {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * openMode is stored in the mode field first, because the submit listener is attached only
     * when the dialog is first created and reads that field rather than this parameter.
     */
    private void showInputDialog(String openMode) {
        mode = openMode;
        if (inputDialog == null) {
            inputDialog = new InputDialog(context);
            inputDialog.setOnSubmitInputListener(new InputDialog.OnSubmitInputListener() {
                @Override
                public void onSubmit(int showType, String s, String pwd, String lnb) {
                    Log.e("tag","mode="+mode+"  wifi_mode="+ConstantKey.WIFI_MODE);
                    // Submission is refused if the connection mode changed after the dialog
                    // opened, and also when either value is null.
                    if(mode!=null&&ConstantKey.WIFI_MODE!=null){
                        if(!mode.equals(ConstantKey.WIFI_MODE)){
                            AppUtil.showToastAlone(context,"网关协议已被修改,请重新添加!");
                            return;
                        }
                    }else {
                        AppUtil.showToastAlone(context, getString(R.string.text_no_connect));
                        return;
                    }
                    if (hzDao == null) {
                        return;
                    }
                    try {
                        // Parsing rejects non-numeric text, which lands in the catch below with an
                        // input-error toast. The list shows the mode prefix joined to the raw
                        // text, so mode "DVBC：" and input "474" give "DVBC：474".
                        float hz = Float.parseFloat(s);
                        String hzName = mode + s;
                        //判断输入的频点是否已经存在
                        if (hzDao.isAlreadyHad(s, mode)) {
                            AppUtil.showToastInfo(context, getString(R.string.text_hz_already_exist));
                        } else {
                            //DVBC、DVBS
                            if ("DVBC：".equals(mode)||"DVBS：".equals(mode)) {
                                // Only the DVBC and DVBS modes also store the dialog's second and
                                // third fields; these are the two modes given a multi-field dialog
                                // layout below.
                                hzDao.insert(s, pwd, lnb, ConstantKey.WIFI_MODE);
                                hzList.add(0, hzName);
                            } else if ("OTG：".equals(mode)||"网关：".equals(mode)||"DTMB：".equals(mode)) {
                                hzDao.insert(s, ConstantKey.WIFI_MODE);
                                hzList.add(0, hzName);
                            } else {
                                // Any other mode adds nothing and returns before the tips check.
                                AppUtil.showToastInfo(context, "未识别的网关协议,无法添加频点!");
                                return;
                            }
                            hzListAdapter.notifyDataSetChanged();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        AppUtil.showToastInfo(context, getString(R.string.text_hz_input_error));
                    }
                    // Reached after a successful add, a duplicate or a failed parse, so tips is
                    // hidden whenever the list holds anything.
                    if (hzList.size() > 0) {
                        tips.setVisibility(View.GONE);
                    }
                }
            });
        }
        // The layout is chosen on every open, since the same dialog instance is reused across
        // modes.
        if ("DVBC：".equals(mode)) {
            inputDialog.setShowType(InputDialog.INPUT_THREE);
        } else if("DVBS：".equals(mode)){
            inputDialog.setShowType(InputDialog.INPUT_FOUR);
        }
        else {
            inputDialog.setShowType(InputDialog.INPUT_ONE);
        }
        inputDialog.show();
    }

    private void showSelectDialog() {
        if (selectDialog == null) {
            selectDialog = new SelectDialog(context);
            selectDialog.setOnSubmitInputListener(new SelectDialog.OnSubmitInputListener() {
                @Override
                public void onSubmit(String s) {
                    // The string picked in the select dialog becomes the mode for the input
                    // dialog.
                    showInputDialog(s);
                }
            });
        }
        selectDialog.show();
    }


    @OnClick({R.id.rightTextView})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rightTextView:
                // Without a known connection mode no dialog opens; only a toast is shown.
                if(ConstantKey.WIFI_MODE==null){
                    AppUtil.showToastAlone(context, getString(R.string.text_no_connect));
                }else {
                    showInputDialog(ConstantKey.WIFI_MODE);
                }
                break;
        }
    }
}
