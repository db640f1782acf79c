/*
 * A bottom product-purchase popup. It shows the price, one selectable button for each product
 * image that has a color name, a preview image for the chosen color and a quantity counter. The
 * color buttons and the counter share selectedView and countTextView, and changing the color
 * resets the quantity to 1. The caller supplies the pay click listener and, when handling it,
 * calls getOrderInfo, which reads the current selection and quantity and builds a ShopOrderInfo
 * made of string fields.
 */
package com.weltevik.wtv.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weltevik.wtv.R;
import com.weltevik.wtv.request.model.ShopInfo;
import com.weltevik.wtv.request.model.ShopOrderInfo;
import com.weltevik.wtv.utils.VideoPlayerUtil;

import java.math.BigDecimal;
import java.util.List;

public class ShopPopupWindow extends PopupWindow{

    private View mMenuView;
    LinearLayout colorLL;
    ImageView closeBtn;
    ImageView image;
    TextView countTextView;
    TextView payBtn;
    TextView addBtn;
    TextView minusBtn;
    TextView priceTextView;
    Context context;
    ShopInfo shopInfo;

    View selectedView;

    public ShopPopupWindow(Activity context, ShopInfo shopInfo, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        this.shopInfo = shopInfo;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_popup_window_shop, null);
        colorLL = (LinearLayout) mMenuView.findViewById(R.id.colorLL);
        closeBtn = (ImageView) mMenuView.findViewById(R.id.closeBtn);
        image = (ImageView) mMenuView.findViewById(R.id.image);
        countTextView = (TextView) mMenuView.findViewById(R.id.countEdit);
        payBtn = (TextView) mMenuView.findViewById(R.id.payBtn);
        addBtn = (TextView) mMenuView.findViewById(R.id.addBtn);
        minusBtn = (TextView) mMenuView.findViewById(R.id.minusBtn);
        priceTextView = (TextView) mMenuView.findViewById(R.id.priceTextView);

        // The price string is formatted as given through the text_money resource; it is not parsed
        // here.
        priceTextView.setText(context.getString(R.string.text_money,shopInfo.getProductPrice()));

        initColorView();

        // Pay is the only action handed to the caller, which reads the order through getOrderInfo.
        payBtn.setOnClickListener(itemsOnClick);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter text must hold an integer, since parseInt throws
                // NumberFormatException otherwise. Increments have no upper limit.
                int num = Integer.parseInt(countTextView.getText().toString());
                num++;
                countTextView.setText(""+num);
            }
        });
        minusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(countTextView.getText().toString());
                // Keeps the quantity at 1 or more: 3 becomes 2, 1 stays 1, and a parsed value such
                // as 0 or -2 is raised to 1.
                if(num > 1){
                    num--;
                }
                if(num < 1){
                    num = 1;
                }
                countTextView.setText(""+num);
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体不获取焦点
        this.setFocusable(false);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // A release above the top of the panel view, in mMenuView's coordinates, dismisses
                // the popup. For example, with the panel top at 200, a release at y 150 closes it.
                // A scroll does not close it, and every touch is consumed.
                int height = mMenuView.findViewById(R.id.popup).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    private void initColorView() {
        // The image list is read without a null check. Entries whose color name is empty get no
        // button but still count in the index.
        List<ShopInfo.ProductImageListBean> list = shopInfo.getProductImageList();

        LinearLayout.LayoutParams layoutParams = null;

        for (int i = 0; i < list.size(); i++) {
            if(!TextUtils.isEmpty(list.get(i).getColorName())){
                final TextView textView = new TextView(context);
                // The tag is the index into the full image list, not the button's position in
                // colorLL, so skipped entries do not shift later lookups. For example, with color
                // names empty, red and blue, the two buttons carry tags 1 and 2.
                textView.setTag(i);
                // One LayoutParams object, 70 dp wide with a 20 dp right margin, is created on
                // first use and shared by all the buttons.
                if(layoutParams == null){
                    layoutParams = new LinearLayout.LayoutParams(VideoPlayerUtil.dip2px(context,70), ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(0,0, VideoPlayerUtil.dip2px(context,20),0);
                }
                textView.setLayoutParams(layoutParams);
                textView.setBackgroundResource(R.drawable.selector_shop_pop_item);
                textView.setTextColor(context.getResources().getColorStateList(R.color.selector_shop_color));
                textView.setText(list.get(i).getColorName());
                textView.setGravity(Gravity.CENTER);
                // Only entry 0 can start selected and load its preview. If entry 0 has no color
                // name, nothing is selected and no image loads until the user taps a color.
                if(i == 0){
                    textView.setSelected(true);
                    selectedView=textView;
                    Glide.with(context).load(list.get(i).getUrlM()).placeholder(R.mipmap.image_list_vod_info_default).into(image);
                }
                textView.setOnClickListener(colorClick);
                colorLL.addView(textView);
            }
        }
    }

    /**
     * Tapping the button that is already selected returns early, which also keeps the current
     * quantity. Any other tap deselects the old button, resets the count to 1, selects the new
     * button and loads its image by the tag index.
     */
    View.OnClickListener colorClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(selectedView != null){
                if(selectedView == v){
                    return;
                }
                selectedView.setSelected(false);
            }
            countTextView.setText("1");
            selectedView = v;
            selectedView.setSelected(true);

            Glide.with(context).load(shopInfo.getProductImageList().get((Integer) selectedView.getTag()).getUrlM())
                    .placeholder(R.mipmap.image_list_vod_info_default).into(image);
        }
    };

    public ShopOrderInfo getOrderInfo(){

        // With no selection, position 0 of the image list supplies the product image and color.
        int pos = 0;
        if(selectedView != null){
            pos = (Integer)selectedView.getTag();
        }

        // The quantity comes from the counter text, which the add and minus handlers keep as an
        // integer of 1 or more.
        int num = Integer.parseInt(countTextView.getText().toString());
        int logisticsFee = 0;
        // total = price × num + logisticsFee, and the fee here is always 0. For example, price
        // "12.5" with num 3 gives totalFee "37.5" and total "37.5". The product is taken in
        // decimal, so "39.90" with num 3 gives "119.7", not a float's 119.700005. All values are
        // stored as strings.
        float price = Float.parseFloat(shopInfo.getProductPrice());
        float totalFee = new BigDecimal(price + "").multiply(new BigDecimal(num)).floatValue();

        float total = totalFee + logisticsFee;

        ShopOrderInfo info = new ShopOrderInfo();
        // ShopOrderInfo fields are strings. Numbers are converted by string concatenation, so the
        // id becomes its decimal text and the floats are written with Float.toString.
        info.productId = shopInfo.getId() + "";
        info.productName = shopInfo.getProductName();
        info.productHead = shopInfo.getProductImageList().get(pos).getUrlM();
        info.productColor = shopInfo.getProductImageList().get(pos).getColorName();
        info.productNum = num+"";
        info.productPrice = price+"";
        info.logisticsFee = logisticsFee + "";
        info.totalFee = totalFee+"";
        info.total = total+"";
        return info;
    }
}
