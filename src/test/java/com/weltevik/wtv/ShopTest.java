/*
 * Drives the address, shop, order and pay screens end to end under Robolectric as member
 * 13900000002, against a server object, Host.SERVER, whose orders and data the tests also read and
 * change directly. setUp clears the server's orders and deletes every address the member has, so
 * each test starts with none of either, and tearDown drains what is still pending. The helpers
 * build the activity a screen has just started from its own intent, tap views and run the main
 * looper, and create addresses and orders straight through ApiUtil. One test swaps Alipay's
 * PayTask for ShadowPayTask, whose static fields choose its answer.
 */
package com.weltevik.wtv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weltevik.wtv.eventbean.EventMsg;
import com.weltevik.wtv.jni.PrgInfo;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.model.AddrInfo;
import com.weltevik.wtv.request.model.PayResult;
import com.weltevik.wtv.request.model.ShopOrderInfo;
import com.weltevik.wtv.ui.activity.AddrActivity;
import com.weltevik.wtv.ui.activity.EditAddrActivity;
import com.weltevik.wtv.ui.activity.ListActivity;
import com.weltevik.wtv.ui.activity.OpenVipActivity;
import com.weltevik.wtv.ui.activity.OrderDetailActivity;
import com.weltevik.wtv.ui.activity.OrdersActivity;
import com.weltevik.wtv.ui.activity.PayActivity;
import com.weltevik.wtv.ui.activity.PayResultActivity;
import com.weltevik.wtv.ui.activity.ShopDetailActivity;
import com.weltevik.wtv.ui.adapter.LiveListAdapter;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.OrderInfoUtil2_0;
import com.weltevik.wtv.wxapi.WXPayEntryActivity;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import antistatic.spinnerwheel.AbstractWheel;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 27 to 31: addresses, shop, orders, pay-TV packages and pay, as member 13900000002. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /** Logged in, with no address and no order on the server. */
    @Before
    public void setUp() throws Exception {
        // freshProcess comes before the login; the server's order list is then emptied by hand,
        // since the server object is shared by every test.
        Host.freshProcess();
        Host.SERVER.orders.clear();
        Host.login("13900000002", "123456");
        // Lists the member's addresses synchronously with execute() and deletes each by addrId
        // with the same token; getT().getT() unwraps the body to the list.
        for (AddrInfo a : ApiUtil.getMemberAddrList(app(), token()).execute().body().getT().getT()) {
            HashMap<String, String> p = token();
            p.put("addrId", "" + a.addrId);
            ApiUtil.deleteMemberAddr(app(), p).execute();
        }
    }

    @After
    public void tearDown() throws Exception {
        // Lets work still pending finish so it does not land in the next test's fresh state.
        Host.drain();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The token stored at login under userToken, or "" when absent; a new mutable map each call so
     * callers add their own fields.
     */
    private static HashMap<String, String> token() {
        HashMap<String, String> p = new HashMap<>();
        p.put("token", AppUtil.getString("userToken", ""));
        return p;
    }

    /**
     * Asserts the activity that from last started is of the expected class, then builds and runs
     * that class with the same intent, so its extras pass along; getNextStartedActivity takes the
     * intent off Robolectric's queue, so each start can be followed once.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Object in, int id) {
        // Accepts an activity, searched from its decor view, or any view such as a list row or a
        // popup's content.
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A tap, then the main looper runs (ButterKnife takes no second tap before that). */
    private static void click(View v) {
        // performClick returns false when no click listener is set, so this also asserts the view
        // reacts to a tap.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row i of a list as laid out on the screen. */
    private static View row(ListView list, int i) {
        // Runs 100 ms of main-looper time so the list lays out; getChildAt counts on-screen rows,
        // so i is relative to the first visible row, not an adapter position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(i);
    }

    private static boolean checked(View row) {
        return ((CheckBox) row.findViewById(R.id.defaultCB)).isChecked();
    }

    /** Picks province, city and district (by index) on the address picker and confirms. */
    private static void pickRegion(EditAddrActivity edit, int p, int c, int d) {
        // Turns the wheels province, then city, then district, then confirms; each index is a
        // position in that wheel as the dialog fills it.
        click(edit.findViewById(R.id.addrSelecLL));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AbstractWheel) dialog.findViewById(R.id.province)).setCurrentItem(p);
        ((AbstractWheel) dialog.findViewById(R.id.city)).setCurrentItem(c);
        ((AbstractWheel) dialog.findViewById(R.id.area)).setCurrentItem(d);
        click(dialog.findViewById(R.id.btn_city_confirm));
    }

    /** An address of the member made on the server (test side). */
    private static void address(String name, boolean isDefault) throws Exception {
        HashMap<String, String> a = token();
        // Key and value pairs; addrId goes as "0" for an address that does not exist yet, and
        // linkDefault as "1" or "0".
        String[] kv = {"addrId", "0", "linkName", name, "linkMobile", "13912345678", "linkProvince", "广东省",
                "linkCity", "深圳", "linkDistrict", "南山区", "linkDetail", "科技园", "linkDefault", isDefault ? "1" : "0"};
        for (int i = 0; i < kv.length; i += 2) {
            a.put(kv[i], kv[i + 1]);
        }
        // Code 1 is the answer these server calls give on success.
        assertEquals(1, ApiUtil.modifyMemberAddr(app(), a).execute().body().getCode());
    }

    /** A finger tapping a row's default box. */
    private static void tapDefault(View row) {
        CheckBox box = row.findViewById(R.id.defaultCB);
        // A DOWN and an UP at (5, 5) at the same time, instead of performClick, so the box's own
        // touch handling runs as for a finger.
        long t = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void addressesAddEditMakeDefaultDelete() throws Exception {
        // setup() runs the screen to resumed; the controller is kept so the test can pause and
        // resume it as going to the editor and back would.
        ActivityController<AddrActivity> c = Robolectric.buildActivity(AddrActivity.class).setup();
        AddrActivity addr = c.get();
        ListView list = addr.findViewById(R.id.listView);
        // Each entry is name, phone, default flag, then province, city and district wheel indices;
        // only the first is made default.
        String[][] adds = {{"张三", "13912345678", "1", "1", "1", "1"}, {"李四", "13987654321", "0", "3", "1", "0"}};
        for (String[] a : adds) {
            click(addr.findViewById(R.id.addLL));
            // Paused as it would be while the editor is in front; the resume further on makes it
            // fetch again.
            c.pause();
            EditAddrActivity edit = next(addr, EditAddrActivity.class);
            set(edit, R.id.nameEdit, a[0]);
            set(edit, R.id.telEdit, a[1]);
            pickRegion(edit, Integer.parseInt(a[3]), Integer.parseInt(a[4]), Integer.parseInt(a[5]));
            set(edit, R.id.addrDetailEdit, "科技园 1 号");
            ((CheckBox) edit.findViewById(R.id.defaultCB)).setChecked(a[2].equals("1"));
            click(edit.findViewById(R.id.saveBtn));
            // The editor finishing marks that the save answered; the toast is checked only after
            // that.
            Host.await(edit::isFinishing);
            assertEquals("地址添加成功", toast());
            // The count is taken before resume, so waiting for n + 1 proves the fetch after resume
            // brought the new address.
            int n = list.getAdapter().getCount();
            c.resume();
            Host.await(() -> list.getAdapter().getCount() == n + 1);
        }
        // Name and phone are joined by three tabs; the address line runs province, city, district
        // and detail together with no separator.
        assertEquals("张三\t\t\t13912345678", text(row(list, 0), R.id.nameTextView));
        assertEquals("广东省深圳南山区科技园 1 号", text(row(list, 0), R.id.addrTextView));
        // Wheel indices 3, 1 and 0 land on 四川省, 绵阳 and 涪城区 in the picker's region data.
        assertEquals("四川省绵阳涪城区科技园 1 号", text(row(list, 1), R.id.addrTextView));
        assertTrue(checked(row(list, 0)));

        // Tapping a row's info part opens the editor already filled with that address.
        click(row(list, 1).findViewById(R.id.infoLL));
        c.pause();
        EditAddrActivity edit = next(addr, EditAddrActivity.class);
        assertEquals("李四", text(edit, R.id.nameEdit));
        assertEquals("绵阳", text(edit, R.id.cityTV));
        set(edit, R.id.nameEdit, "王五");
        click(edit.findViewById(R.id.saveBtn));
        Host.await(edit::isFinishing);
        assertEquals("地址修改成功", toast());
        c.resume();
        Host.await(() -> text(row(list, 1), R.id.nameTextView).startsWith("王五"));

        // Making the second row default must uncheck the first: one default at a time.
        tapDefault(row(list, 1));
        Host.await(() -> checked(row(list, 1)));
        assertFalse(checked(row(list, 0)));

        // Delete asks first; the latest dialog's confirm button goes ahead.
        click(row(list, 0).findViewById(R.id.clearBtn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmTextView));
        Host.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("地址已删除", toast());
        // Pause and resume fetch again; the one address left, renamed and made default above, must
        // still show checked.
        c.pause().resume();
        Host.await(() -> text(row(list, 0), R.id.nameTextView).startsWith("王五") && checked(row(list, 0)));

        // more rows than the screen holds: the default one, seen and scrolled off, is no longer
        // default once a row above it is deleted and another row is made default
        for (int i = 1; i <= 5; i++) {
            // The fourth new address is created as default; with the 王五 row that makes six.
            address("收货人" + i, i == 4);
        }
        c.pause().resume();
        Host.await(() -> list.getAdapter().getCount() == 6);
        // Scrolling to the last row and back recycles row views, so the boxes seen later come from
        // rebinding and not from the first layout.
        list.setSelection(5);
        row(list, 0);
        list.setSelection(0);
        // Deletes the top row, above the default row that had scrolled off screen.
        click(row(list, 0).findViewById(R.id.clearBtn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmTextView));
        Host.await(() -> list.getAdapter().getCount() == 5);
        // After the new top row is made default, every other item must have linkDefault false;
        // this is checked on the adapter data, since rows off screen have no views.
        tapDefault(row(list, 0));
        Host.await(() -> checked(row(list, 0)));
        for (int i = 1; i < 5; i++) {
            assertFalse(((AddrInfo) list.getAdapter().getItem(i)).linkDefault);
        }
    }

    @Test
    public void eachBadAddressFieldHasItsToastInTheCodesOrder() {
        // No extras, so the editor opens empty as for a new address.
        EditAddrActivity edit = Robolectric.buildActivity(EditAddrActivity.class).setup().get();
        // Each step fills name, phone and detail and expects the toast of the first check that
        // fails: name empty, name format, phone empty, phone format, then region, as no region is
        // picked during the loop.
        String[][] steps = {
                {"", "", "", "请输入收货人姓名"},
                {"张3", "", "", "收货人姓名格式不正确"},
                {"张三", "", "", "请输入联系电话"},
                {"张三", "1391234567", "", "手机号码格式不正确"},
                {"张三", "13912345678", "科技园", "请选择所在地区"},
        };
        for (String[] s : steps) {
            set(edit, R.id.nameEdit, s[0]);
            set(edit, R.id.telEdit, s[1]);
            set(edit, R.id.addrDetailEdit, s[2]);
            click(edit.findViewById(R.id.saveBtn));
            assertEquals(s[3], toast());
        }
        // With a region chosen, an empty detail is the only check left to fail, and the screen
        // stays open.
        pickRegion(edit, 0, 0, 0);
        set(edit, R.id.addrDetailEdit, "");
        click(edit.findViewById(R.id.saveBtn));
        assertEquals("请输入详细地址", toast());
        assertFalse(edit.isFinishing());

        // a province with no cities, turned to from a district off the first: city and district empty
        click(edit.findViewById(R.id.addrSelecLL));
        // The district wheel is moved to 2 before the province goes to index 4; city and district
        // must then reset, and since this province has none, both texts end up empty.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AbstractWheel) dialog.findViewById(R.id.area)).setCurrentItem(2);
        ((AbstractWheel) dialog.findViewById(R.id.province)).setCurrentItem(4);
        click(dialog.findViewById(R.id.btn_city_confirm));
        assertEquals("澳门特别行政区", text(edit, R.id.provinceTV));
        assertEquals("", text(edit, R.id.cityTV) + text(edit, R.id.areaTV));
    }

    @Test
    public void shopProductColourAndQuantityToConfirmedOrderToPay() throws Exception {
        // left before the product list arrives: its answer comes to a screen without views
        Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("listCat", 1)).create().destroy();
        Host.drain();
        ListActivity shop = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("listCat", 1)).setup().get();
        ListView list = shop.findViewById(R.id.listView);
        // Category 1 gives two rows, each holding two products side by side as item and item1.
        Host.await(() -> list.getAdapter().getCount() == 2);
        View r0 = row(list, 0);
        assertEquals("WTV 手机电视棒", text(r0, R.id.nameTextView));
        assertEquals("WTV 电视网关", text(r0, R.id.name1TextView));
        // The second row's right half is invisible, so this category has three products.
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.item1LL).getVisibility());
        click(r0.findViewById(R.id.item1LL));
        ShopDetailActivity detail = next(shop, ShopDetailActivity.class);
        assertEquals("WTV 电视网关", text(detail, R.id.nameTextView));
        assertEquals("￥299.00", text(detail, R.id.priceTextView));

        // The detail's image slider holds three pages; tapping one opens the full-screen slider,
        // and back then closes it instead of leaving the screen.
        ViewPager pager = detail.findViewById(R.id.slidM).findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        View slideL = detail.findViewById(R.id.slidL);
        click(pager.getChildAt(0));
        assertEquals(View.VISIBLE, slideL.getVisibility());
        detail.onBackPressed();
        assertEquals(View.GONE, slideL.getVisibility());

        // spLL opens the colour and quantity popup, with colour 0 selected at first.
        click(detail.findViewById(R.id.spLL));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View pv = pop.getContentView();
        ViewGroup colours = pv.findViewById(R.id.colorLL);
        assertEquals(3, colours.getChildCount());
        assertTrue(colours.getChildAt(0).isSelected());
        // Tapping + and then another colour brings the quantity back to 1.
        click(pv.findViewById(R.id.addBtn));
        click(colours.getChildAt(1));
        assertEquals("1", text(pv, R.id.countEdit));
        // Minus at 1 stays at 1 and plus then gives 2, so the quantity never drops below one.
        click(pv.findViewById(R.id.minusBtn));
        click(pv.findViewById(R.id.addBtn));
        assertEquals("2", text(pv, R.id.countEdit));
        // Buying closes the popup and starts the order confirmation, built below from that very
        // intent.
        click(pv.findViewById(R.id.payBtn));
        assertFalse(pop.isShowing());

        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        OrderDetailActivity confirm = c.get();
        Host.await(() -> text(confirm, R.id.totalPriceTextView).length() > 0);
        // 299.00 times 2 shows as "￥598.0", with one decimal, unlike the detail's two-place price.
        assertEquals("￥598.0", text(confirm, R.id.totalPriceTextView));
        click(confirm.findViewById(R.id.payLL));
        // With no address yet, pay stops at this toast and goes no further.
        assertEquals("请先填写收货地址", toast());

        address("张三", true);
        // The address is created on the server; pause and resume make the screen fetch it as the
        // default.
        c.pause().resume();
        Host.await(() -> text(confirm, R.id.userNameTextView).length() > 0);
        assertEquals("张三\t13912345678", text(confirm, R.id.userNameTextView));
        assertEquals("广东省深圳南山区科技园", text(confirm, R.id.addrTextView));
        // Colour index 1 is 银色, and the quantity line reads "X 2".
        assertEquals("银色", text(confirm, R.id.spTextView));
        assertEquals("X 2", text(confirm, R.id.numberTextView));

        click(confirm.findViewById(R.id.payLL));
        PayActivity pay = next(confirm, PayActivity.class);
        assertEquals("WTV 电视网关", text(pay, R.id.nameTextView));
        assertEquals("598.0￥", text(pay, R.id.priceTextView));
        // Submit places the order and then calls Alipay; with no PayTask shadow in this test the
        // result is a cancelled payment and the order stays at state 0.
        click(pay.findViewById(R.id.submitTextView));
        Host.await(pay::isFinishing);
        ApiServer.Order order = Host.SERVER.orders.get(0);
        // The trade number shown on the pay screen is the one the server received; product 2 is
        // the gateway.
        assertEquals(text(pay, R.id.idTextView), order.outTradeNo);
        assertEquals(2, order.productId);
        assertEquals(2, order.num);
        assertEquals(0, order.state);
        assertEquals("支付已取消", text(next(pay, PayResultActivity.class), R.id.payStateTextView));

        // a decimal price times a quantity: 39.90 x 3
        click(row(list, 1).findViewById(R.id.itemLL));
        ShopDetailActivity antenna = next(shop, ShopDetailActivity.class);
        click(antenna.findViewById(R.id.spLL));
        View three = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Two taps on + from the starting 1 give 3.
        click(three.findViewById(R.id.addBtn));
        click(three.findViewById(R.id.addBtn));
        click(three.findViewById(R.id.payBtn));
        OrderDetailActivity antennaOrder = next(antenna, OrderDetailActivity.class);
        Host.await(() -> text(antennaOrder, R.id.totalPriceTextView).length() > 0);
        // 39.90 times 3 must show exactly "￥119.7", one decimal.
        assertEquals("￥119.7", text(antennaOrder, R.id.totalPriceTextView));
    }

    /** A shop order of the member made on the server, then put in the given state (test side). */
    private static ShopOrderInfo shopOrder(int productId, int state) throws Exception {
        HashMap<String, String> p = token();
        // Shop trade number, payment type 1 and one item; linkName and linkMobile give the
        // delivery contact.
        String[] kv = {"outTradeNo", OrderInfoUtil2_0.getShopOutTradeNo(), "payType", "1", "productId", "" + productId,
                "productNum", "1", "linkName", "张三", "linkMobile", "13912345678"};
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        ShopOrderInfo o = ApiUtil.addOrderMaster(app(), p).execute().body().getT();
        // The state is set straight on the last server order, the one just added; the tabs below
        // show 0 as 待付款, 1 as 待发货 and 2 as 已发货.
        Host.SERVER.orders.get(Host.SERVER.orders.size() - 1).state = state;
        return o;
    }

    @Test
    public void ordersByStateCancelDetailAndPay() throws Exception {
        // Two orders wait for payment, one is paid and one is sent; the first is kept for its
        // trade number.
        ShopOrderInfo waiting = shopOrder(1, 0);
        shopOrder(3, 0);
        shopOrder(2, 1);
        shopOrder(3, 2);
        ActivityController<OrdersActivity> c = Robolectric.buildActivity(OrdersActivity.class).setup();
        OrdersActivity orders = c.get();
        ListView list = orders.findViewById(R.id.listView);
        // The screen opens on the wait-pay tab, which shows two rows.
        Host.await(() -> list.getAdapter().getCount() == 2);
        // Tab view id, expected row count and the first row's state text; the all tab lists the
        // four newest first, so its top row is the sent order made last.
        Object[][] tabs = {{R.id.waitSendLL, 1, "待发货"}, {R.id.sendLL, 1, "已发货"}, {R.id.allLL, 4, "已发货"},
                {R.id.waitPayLL, 2, "待付款"}};
        for (Object[] t : tabs) {
            click(orders.findViewById((Integer) t[0]));
            Host.await(() -> list.getAdapter().getCount() == (Integer) t[1]);
            assertEquals(t[2], text(row(list, 0), R.id.stateTextView));
        }
        // Product 3, the newer unpaid order, is on top of the wait-pay tab.
        assertEquals("室内增强天线", text(row(list, 0), R.id.nameTextView));

        // Cancelling asks to confirm and then drops the row, leaving the order made first.
        click(row(list, 0).findViewById(R.id.cancleTextView));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmTextView));
        Host.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("订单已取消", toast());

        // performItemClick opens the detail of the remaining order, checked by its trade number.
        list.performItemClick(row(list, 0), 0, 0);
        c.pause();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        Host.await(() -> text(detail, R.id.orderIdTextView).length() > 0);
        assertEquals(waiting.outTradeNo, text(detail, R.id.orderIdTextView));
        assertEquals("待付款", text(detail, R.id.stateTextView));
        // Paying from the detail carries the same trade number into the pay screen.
        click(detail.findViewById(R.id.payLL));
        assertEquals(waiting.outTradeNo, text(next(detail, PayActivity.class), R.id.idTextView));

        // the last unpaid order cancelled from its detail leaves the list empty
        click(detail.findViewById(R.id.cancleTextView));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmTextView));
        Host.await(detail::isFinishing);
        c.resume();
        // Reads the count only once the list's pull refresh has stopped, since the old row can
        // stay until the answer comes.
        Host.await(() -> !orders.xRefreshView.mPullRefreshing);
        assertEquals(0, list.getAdapter().getCount());
    }

    /** A tab left at the end of its orders: the next tab drops the old rows at once (a drag meanwhile) and pages on. */
    @Test
    public void anotherTabDropsTheOldRowsAndPagesOn() throws Exception {
        // Ten unpaid orders, which the wait-pay tab shows as its first load of ten, and one sent
        // order seen only under the all tab.
        for (int i = 0; i < 10; i++) {
            shopOrder(1, 0);
        }
        shopOrder(2, 2);
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.listView);
        Host.await(() -> list.getAdapter().getCount() == 10);
        // Scrolling to the end asks for more; draining lets that ask answer with nothing further.
        list.setSelection(9);
        row(list, 0);
        Host.drain(); // the end: load-more finds no more wait-pay orders
        // The all tab, with eleven orders, is chosen while the old rows are still shown.
        assertTrue(orders.findViewById(R.id.allLL).performClick());
        // a drag before the new tab's answer
        long t = SystemClock.uptimeMillis();
        // A drag down during the wait; the new tab's answer must still replace the rows and give
        // ten, not add to the old ten.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 20, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 200, 0));
        Host.await(() -> list.getAdapter().getCount() == 10);
        // Scrolling to the end now pages on to the eleventh order, so reaching the end on the old
        // tab does not stop loading on the new one.
        list.setSelection(9);
        row(list, 0);
        Host.await(() -> list.getAdapter().getCount() == 11);
    }

    private static void packageOrder(int packageId) throws Exception {
        HashMap<String, String> p = token();
        // Product type 3 marks a pay-TV package, whose id goes in productId.
        String[] kv = {"outTradeNo", OrderInfoUtil2_0.getOutTradeNo(), "payType", "1", "productId", "" + packageId,
                "productType", "3"};
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        assertEquals(1, ApiUtil.memberPayTvPackage(app(), p).execute().body().getCode());
    }

    private static OpenVipActivity openVip(Intent intent) {
        OpenVipActivity vip = Robolectric.buildActivity(OpenVipActivity.class, intent).setup().get();
        // Returns only once the expandable list has an adapter.
        Host.await(() -> ((ExpandableListView) vip.findViewById(R.id.exListView)).getExpandableListAdapter() != null);
        return vip;
    }

    /** Taps package group i on the package screen. */
    private static void choose(OpenVipActivity vip, int i) {
        ExpandableListView ex = vip.findViewById(R.id.exListView);
        // Goes through row, so i counts visible rows; with no group expanded that equals the group
        // index.
        ex.performItemClick(row(ex, i), i, i);
    }

    @Test
    public void packagesListedOneChosenAndTheirHistory() throws Exception {
        // Package 1 is ordered and set paid, package 2 ordered and left unpaid; the screen still
        // lists both packages.
        packageOrder(1);
        Host.SERVER.orders.get(0).state = 1;
        packageOrder(2);
        OpenVipActivity vip = openVip(new Intent());
        ExpandableListView ex = vip.findViewById(R.id.exListView);
        assertEquals(2, ex.getExpandableListAdapter().getGroupCount());
        assertEquals("电影收费包", text(row(ex, 0), R.id.nameTextView));
        assertEquals("少儿收费包", text(row(ex, 1), R.id.nameTextView));
        // Submit stays disabled until a group is chosen.
        assertFalse(vip.findViewById(R.id.submitTextView).isEnabled());
        choose(vip, 1);
        click(vip.findViewById(R.id.submitTextView));
        PayActivity pay = next(vip, PayActivity.class);
        assertEquals("少儿收费包", text(pay, R.id.nameTextView));
        // The pay screen puts the currency sign after the number, "15.0￥".
        assertEquals("15.0￥", text(pay, R.id.priceTextView));

        // The right-hand text opens the package order history, a ListActivity.
        click(vip.findViewById(R.id.rightTextView));
        ListActivity history = next(vip, ListActivity.class);
        ListView list = history.findViewById(R.id.listView);
        Host.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("少儿收费包", text(row(list, 0), R.id.nameTextView));
        // The unpaid 少儿收费包 order comes first with no validity line; the paid one, at 30.0, shows
        // its order time and validity, both starting with "20".
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.dateTextView).getVisibility());
        assertEquals("￥30.0", text(row(list, 1), R.id.priceTextView));
        assertTrue(text(row(list, 1), R.id.timeTextView).startsWith("订购时间:20"));
        assertTrue(text(row(list, 1), R.id.dateTextView).startsWith("有效期:20"));
    }

    /** The packages fetched again on resume (back from pay) are the ones shown and bought; leaving mid-fetch is quiet. */
    @Test
    public void packagesFetchedAgainOnResumeAreTheOnesShownAndBought() throws Exception {
        ActivityController<OpenVipActivity> c = Robolectric.buildActivity(OpenVipActivity.class).setup();
        OpenVipActivity vip = c.get();
        ExpandableListView ex = vip.findViewById(R.id.exListView);
        Host.await(() -> ex.getExpandableListAdapter() != null);
        // The server's package list sits in a private field, reached by reflection and reordered
        // in place; the finally block puts it back so later tests see the usual order.
        Field data = ApiServer.class.getDeclaredField("data");
        data.setAccessible(true);
        JsonArray packages = ((JsonObject) data.get(Host.SERVER)).getAsJsonArray("packages");
        // Moving the first item to the end reverses a two-item list.
        packages.add(packages.remove(0)); // the server lists them the other way round now
        try {
            // Pause and resume fetch again; both the row shown and the package bought must follow
            // the new order, not a list kept from the first fetch.
            c.pause().resume();
            Host.drain();
            assertEquals("少儿收费包", text(row(ex, 0), R.id.nameTextView));
            choose(vip, 0);
            click(vip.findViewById(R.id.submitTextView));
            assertEquals("少儿收费包", text(next(vip, PayActivity.class), R.id.nameTextView));
        } finally {
            packages.add(packages.remove(0));
        }
        // left before the fetch of a resume answers
        c.pause().resume().pause().stop().destroy();
        Host.drain();
    }

    @Test
    public void aPaidChannelWithAndWithoutAPackage() {
        // The toast given when no package covers a channel.
        String none = "此频道还没有开通收费包,请等待开通!";
        // prName is a number and a channel name joined by ":".
        OpenVipActivity vip = openVip(new Intent().putExtra("prName", "482:电影频道"));
        ExpandableListView ex = vip.findViewById(R.id.exListView);
        // With group 0 expanded, row 1 is its first child, which names the covered channel.
        ex.expandGroup(0);
        assertEquals("482:电影频道", text(row(ex, 1), R.id.packageName));
        assertFalse(none.equals(toast()));
        // A channel no package lists gets the no-package toast.
        openVip(new Intent().putExtra("prName", "530:体育高清"));
        assertEquals(none, toast());
    }

    /** The codes of the events posted. */
    public static class Events {
        /**
         * Codes in the order the events were posted.
         */
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(EventMsg msg) {
            codes.add(msg.code);
        }
    }

    @Test
    public void payByAlipayIsCancelledAndNothingIsOwned() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        // requestVipCode 104 is posted back when the result screen is left.
        OpenVipActivity vip = openVip(new Intent().putExtra("prName", "482:电影频道").putExtra("requestVipCode", 104));
        choose(vip, 0);
        click(vip.findViewById(R.id.submitTextView));
        PayActivity pay = next(vip, PayActivity.class);
        click(pay.findViewById(R.id.submitTextView));
        Host.await(pay::isFinishing);
        // One unpaid package order of type 3: without a shadow the Alipay call gives a cancelled
        // result.
        assertEquals(1, Host.SERVER.orders.size());
        assertEquals(3, Host.SERVER.orders.get(0).productType);
        assertEquals(0, Host.SERVER.orders.get(0).state);
        assertEquals("支付已取消", toast());
        PayResultActivity result = next(pay, PayResultActivity.class);
        assertEquals("支付已取消", text(result, R.id.payStateTextView));
        assertEquals(R.mipmap.pay_icon_error, imageRes(result));
        click(result.findViewById(R.id.backTextView));
        // Back posts 105 and then the request code 104, and finishes both the result and the
        // package screens.
        assertEquals(Arrays.asList(105, 104), events.codes);
        assertTrue(result.isFinishing());
        assertTrue(vip.isFinishing());

        // Logging in again reloads the owned packages, still "[]" since nothing was paid, so the
        // live list marks the channel at 482000 with PayID 1 as 付费.
        Host.login("13900000002", "123456");
        assertEquals("[]", AppUtil.getString("packageTvUser", null));
        PrgInfo channel = new PrgInfo();
        channel.uiFreq = 482000;
        channel.showName = "电影频道";
        channel.PayID = 1;
        assertEquals("付费", text(new LiveListAdapter(vip, Arrays.asList(channel)).getView(0, null, null), R.id.payTextView));
    }

    private static PayActivity packagePay() {
        // A pay request for package 1 at 30.0, as the package screen passes it under
        // PARAMETER_PAY.
        PayResult r = new PayResult();
        r.name = "电影收费包";
        r.price = "30.0";
        r.productId = "1";
        r.productType = 3;
        return Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("PARAMETER_PAY", r)).setup().get();
    }

    private static int imageRes(PayResultActivity result) {
        // Compares the resource id the status icon's drawable was created from.
        return shadowOf(((ImageView) result.findViewById(R.id.payStateImage)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void weChatIsNotInstalledAndItsCancelledResultComesBack() {
        PayActivity pay = packagePay();
        // Choosing WeChat unchecks Alipay.
        pay.findViewById(R.id.weixinCB).performClick();
        assertFalse(((CheckBox) pay.findViewById(R.id.alipayCB)).isChecked());
        click(pay.findViewById(R.id.submitTextView));
        // No WeChat app is installed under Robolectric, so the pay screen stops before any order
        // is created.
        assertEquals("请安装微信再使用微信支付!", toast());
        assertTrue(Host.SERVER.orders.isEmpty());

        // WXPayEntryActivity started with an empty intent stands for a result coming back; once
        // the looper runs, the pay screen finishes and opens a cancelled result.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.isFinishing());
        assertEquals("支付已取消", text(next(pay, PayResultActivity.class), R.id.payStateTextView));
    }

    @Test
    public void payResultViewOrderOpensPackageHistoryOrShopOrders() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        // Type 3 leads to the package history, a ListActivity with listCat 0; type 2 leads to the
        // shop orders, which carry no listCat.
        for (int type : new int[]{3, 2}) {
            PayResult r = new PayResult();
            r.productType = type;
            PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class,
                    new Intent().putExtra("PARAMETER_PAY", r)).setup().get();
            click(result.findViewById(R.id.goOrderTextView));
            Intent next = shadowOf(result).getNextStartedActivity();
            assertEquals((type == 3 ? ListActivity.class : OrdersActivity.class).getName(), next.getComponent().getClassName());
            assertEquals(type == 3 ? 0 : -1, next.getIntExtra("listCat", -1));
            assertTrue(result.isFinishing());
        }
        // Each view-order tap posts 105 once.
        assertEquals(Arrays.asList(105, 105), events.codes);
    }

    /** Alipay as this test has it: answers {@link #status}, having first marked the order paid when {@link #paid}. */
    @Implements(PayTask.class)
    public static class ShadowPayTask {
        /**
         * Static because Robolectric creates the shadow itself; the test sets both fields before
         * each case.
         */
        static String status;
        static boolean paid;

        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean loading) {
            for (ApiServer.Order o : Host.SERVER.orders) {
                // The order info starts with out_trade_no=<number>&, so the prefix finds this
                // payment's order, and the "&" stops one number from matching a longer one.
                if (paid && orderInfo.startsWith("out_trade_no=" + o.outTradeNo + "&")) {
                    o.state = 1;
                }
            }
            Map<String, String> m = new HashMap<>();
            m.put("resultStatus", status);
            return m;
        }
    }

    @Test
    @Config(shadows = ShadowPayTask.class)
    public void alipayResultCodesAndTheServersConfirmation() {
        // Status, paid flag and expected text: "4000" fails; "9000" still fails while the server
        // holds the order unpaid; only "9000" with the order marked paid succeeds.
        String[][] cases = {{"4000", "", "支付失败"}, {"9000", "", "支付失败"}, {"9000", "paid", "支付成功"}};
        for (String[] c : cases) {
            ShadowPayTask.status = c[0];
            ShadowPayTask.paid = !c[1].isEmpty();
            PayActivity pay = packagePay();
            click(pay.findViewById(R.id.submitTextView));
            Host.await(pay::isFinishing);
            PayResultActivity result = next(pay, PayResultActivity.class);
            assertEquals(c[2], text(result, R.id.payStateTextView));
            assertEquals(ShadowPayTask.paid ? R.mipmap.pay_icon_ok : R.mipmap.pay_icon_error, imageRes(result));
        }
        // After the success, the owned-package preference is refreshed and comes to hold 482:电影频道,
        // the channel package 1 covers.
        Host.await(() -> AppUtil.getString("packageTvUser", "").contains("482:电影频道"));
    }
}
