/*
 * Shows the outcome of a payment passed in as a PayResult extra and sends the user onward.
 * initAllMembersView reads the extra into info and picks the success or error icon from it, plus
 * the status text. onClick later reads info.productType to decide which extra event to post and
 * which screen to open. Both buttons first post EventMsg.BACK on the default EventBus and then
 * finish this screen.
 */
package com.weltevik.wtv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.eventbean.EventMsg;
import com.weltevik.wtv.request.model.PayResult;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付结果页面
 */
public class PayResultActivity extends BaseFragmentActivity {
    @Bind(R.id.title)
    GlobalTitleBarView title;

    @Bind(R.id.payStateImage)
    ImageView payStateImage;

    @Bind(R.id.payStateTextView)
    TextView payStateTextView;

    @Bind(R.id.backTextView)
    TextView backTextView;

    @Bind(R.id.goOrderTextView)
    TextView goOrderTextView;

    /**
     * Set once from the "PARAMETER_PAY" intent extra in initAllMembersView and read again by both
     * click branches.
     */
    PayResult info;

    @Override
    public int getContentViewId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        AppUtil.setTransparentStatusTitle(this);
        AppUtil.setTransparentStatusTitleH(title, context, 0);
        info = (PayResult) getIntent().getSerializableExtra("PARAMETER_PAY");
        // A true payResult selects pay_icon_ok and false selects pay_icon_error; the text comes
        // from payStateString in either case.
        if (info.payResult) {
            payStateImage.setImageResource(R.mipmap.pay_icon_ok);
        } else {
            payStateImage.setImageResource(R.mipmap.pay_icon_error);
        }
        payStateTextView.setText(info.payStateString);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.backTextView, R.id.goOrderTextView})
    public void onClick(View view) {
        // Logs the whole PayResult before branching, so each tap records which info the routing
        // below used.
        Log.e("tag", "info============" + info);
        Intent intent = null;
        switch (view.getId()) {
            //返回
            case R.id.backTextView:
                EventBus.getDefault().post(new EventMsg(EventMsg.BACK));
                if (3 == info.productType) {//商品类型3：转发调用方传入的请求码
                    // The caller's "requestVipCode" int is posted as a second event after BACK; if
                    // the caller supplied no such extra, getIntExtra yields -1.
                    EventBus.getDefault().post(new EventMsg(getIntent().getIntExtra("requestVipCode", -1)));
                }
                finish();
                break;
            //查看订单
            case R.id.goOrderTextView:
                EventBus.getDefault().post(new EventMsg(EventMsg.BACK));
                // Type 3 opens ListActivity on its VIP_HISTORY list and type 2 opens
                // OrdersActivity; the new screen starts before this one finishes.
                if (3 == info.productType) {//商品类型3跳转列表页面
                    intent = new Intent(context, ListActivity.class);
                    intent.putExtra("listCat", ListActivity.VIP_HISTORY);
                } else if (2 == info.productType) {//商品类型2跳转订单页面
                    intent = new Intent(context, OrdersActivity.class);
                }
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
