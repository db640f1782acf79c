/*
 * Checks the small rules the screens lean on, each test against Robolectric's application with no
 * shared setup. Values written through AppUtil read back through its getters and drive the login,
 * VOD and pay switches. saveMyInfo writes the keys its readers use. StringUtil's phone, name and
 * width rules are exercised, along with MD5 and the play-log sign and the uniqueness of both
 * trade-number generators. Three DAOs must read back what they store, and two models must survive
 * a Parcel round trip.
 */
package com.weltevik.wtv;

import android.content.Context;
import android.os.Parcel;

import com.google.gson.Gson;
import com.weltevik.wtv.database.HzDao;
import com.weltevik.wtv.database.PrgHistoryDao;
import com.weltevik.wtv.database.PrgInfoDao;
import com.weltevik.wtv.jni.PrgInfo;
import com.weltevik.wtv.request.model.PrgHistoryInfo;
import com.weltevik.wtv.request.model.UpgradeInfo;
import com.weltevik.wtv.request.model.UserInfo;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.OrderInfoUtil2_0;
import com.weltevik.wtv.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules under the jobs: preferences and switches, checks, hashes, trade numbers, DAOs, parcels. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * The Robolectric application, handed to the DAOs and to PrgHistoryInfo's context constructor;
     * the AppUtil helpers are called without it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesAndTheSwitchesReadWhatIsStored() {
        AppUtil.setString("packageTvUser", "[]");
        assertEquals("[]", AppUtil.getString("packageTvUser", null));
        // A null write must read back as the null default, not as the earlier "[]" and not as the
        // text "null".
        AppUtil.setString("packageTvUser", null);
        assertNull(AppUtil.getString("packageTvUser", null));

        // False here because no isUserLogin flag has yet been written in this test's preferences.
        assertFalse(AppUtil.isLogin());
        AppUtil.setBoolean("isUserLogin", true);
        assertTrue(AppUtil.isLogin());

        // With "vod" unset the switch is off; "1" turns it on, while "pay" set to "0" leaves
        // isShowPay off.
        assertFalse(AppUtil.isShowVod());
        AppUtil.setString("vod", "1");
        AppUtil.setString("pay", "0");
        assertTrue(AppUtil.isShowVod());
        assertFalse(AppUtil.isShowPay());
    }

    @Test
    public void saveMyInfoWritesTheKeysItsReadersRead() {
        // Gson's lenient reading accepts the unquoted keys and single-quoted values; id stays the
        // string "7" and comes back under userId.
        UserInfo me = new Gson().fromJson("{id:'7', memName:'13900000002', memNickName:'小王', memAvatar:'/a.png', remark:'hi'}", UserInfo.class);
        AppUtil.saveMyInfo(me);
        assertEquals("13900000002", AppUtil.getString("userName", null));
        assertEquals("小王", AppUtil.getString("nickName", null));
        assertEquals("/a.png", AppUtil.getString("userAvatar", null));
        assertEquals("hi", AppUtil.getString("userRemark", null));
        assertEquals("7", AppUtil.getString("userId", null));
    }

    @Test
    public void phoneNamesAndWidthsAreChecked() {
        // Eleven digits starting with 1 pass; the empty string, ten digits and a leading 2 all
        // fail.
        assertTrue(StringUtil.isPhoneNumber("13900000002"));
        assertFalse(StringUtil.isPhoneNumber(""));
        assertFalse(StringUtil.isPhoneNumber("1390000000"));
        assertFalse(StringUtil.isPhoneNumber("23900000002"));
        // A real name needs at least two characters and no digit: "王" alone and "王1" are both
        // rejected.
        assertTrue(StringUtil.checkRealName("王小明"));
        assertFalse(StringUtil.checkRealName("王"));
        assertFalse(StringUtil.checkRealName("王1"));
        // Full-width letter, digit, ideographic space and comma each map to their half-width form,
        // giving "A1 ,"; the replace pins the comma to U+FF0C whatever the source encoding gave.
        assertEquals("A1 ,", StringUtil.toDBC("Ａ１　，".replace('，', '\uff0c')));
    }

    @Test
    public void md5AndThePlayLogSign() {
        // Pins the lowercase 32-digit hex form of the MD5 of "123456".
        assertEquals("e10adc3949ba59abbe56e057f20f883e", AppUtil.md5("123456"));
        PrgHistoryInfo first = new PrgHistoryInfo();
        first.setDeviceId("dev");
        first.setPlayTime("2026-12-18 08:00:00");
        first.setPlayLen(42);
        // The sign is the MD5 of deviceId, playTime and playLen joined by "|" in that order, so
        // with "dev" and 42 the hashed text starts "dev|" and ends "|42".
        assertEquals(AppUtil.md5("dev|2026-12-18 08:00:00|42"), AppUtil.getPlayLogSign(first));
    }

    @Test
    public void tradeNumbersAreUnique() {
        // Both generators share one set across 200 rounds, so all 400 values must differ,
        // including a shop number equal to a plain one.
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            assertTrue(seen.add(OrderInfoUtil2_0.getOutTradeNo()));
            assertTrue(seen.add(OrderInfoUtil2_0.getShopOutTradeNo()));
        }
    }

    @Test
    public void daosStoreAndReadBack() {
        HzDao hz = new HzDao(context);
        // Both insert forms end with the mode prefix, and isAlreadyHad matches frequency and
        // prefix together, so 474 is absent under "DVBC：".
        hz.insert("474", "DTMB：");
        hz.insert("610", "6875", "64", "DVBC：");
        assertTrue(hz.isAlreadyHad("474", "DTMB："));
        assertFalse(hz.isAlreadyHad("474", "DVBC："));
        // Rows for a prefix come back as String arrays of the stored values, in insert order,
        // without the prefix.
        assertArrayEquals(new String[]{"610", "6875", "64"}, hz.selectAll("DVBC：").get(0));
        // deleteByHz takes prefix and frequency run together as one string.
        hz.deleteByHz("DTMB：474");
        assertFalse(hz.isAlreadyHad("474", "DTMB："));

        PrgInfo prg = new PrgInfo();
        prg.PrgIndex = 1;
        prg.uiFreq = 482000;
        prg.showName = "电影频道";
        prg.PayID = 1;
        PrgInfoDao prgDao = new PrgInfoDao(context);
        // insertAll takes a list; only showName of the first row from selectAll is checked.
        prgDao.insertAll(Arrays.asList(prg));
        assertEquals("电影频道", prgDao.selectAll().get(0).showName);

        PrgHistoryDao history = new PrgHistoryDao(context);
        PrgHistoryInfo play = new PrgHistoryInfo(context);
        play.setChannelName("CCTV-5");
        play.setPlayLen(9);
        history.insertOne(play);
        assertEquals("CCTV-5", history.selectAll().get(0).getChannelName());
        assertEquals(9, history.selectAll().get(0).getPlayLen());
        // After deleteAll, selectAll returns an empty list, not null.
        history.deleteAll();
        assertTrue(history.selectAll().isEmpty());
    }

    @Test
    public void playRecordsAndUpgradeInfoSurviveAParcel() {
        PrgHistoryInfo play = new PrgHistoryInfo(context);
        play.setVodId(101);
        play.setVodName("大片");
        Parcel p = Parcel.obtain();
        play.writeToParcel(p, 0);
        // Writing leaves the position at the end; rewinding to 0 lets CREATOR read from the first
        // field.
        p.setDataPosition(0);
        PrgHistoryInfo back = PrgHistoryInfo.CREATOR.createFromParcel(p);
        assertEquals(101, back.getVodId());
        assertEquals("大片", back.getVodName());
        // Compared with the source's own device id, whatever the context constructor set, so the
        // field must be written and read in the same slot.
        assertEquals(play.getDeviceId(), back.getDeviceId());

        // upgradeState stays the string "2" through both Gson and the parcel.
        UpgradeInfo up = new Gson().fromJson("{upgradeState:'2', appUrl:'http://x/a.apk', remark:'新版'}", UpgradeInfo.class);
        Parcel q = Parcel.obtain();
        up.writeToParcel(q, 0);
        q.setDataPosition(0);
        UpgradeInfo upBack = UpgradeInfo.CREATOR.createFromParcel(q);
        assertEquals("2", upBack.getUpgradeState());
        assertEquals("http://x/a.apk", upBack.getAppUrl());
        assertEquals("新版", upBack.getRemark());
    }
}
