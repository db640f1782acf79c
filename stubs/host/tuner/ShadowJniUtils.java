/*
 * Stand-in for the DTV tuner behind com.weltevik.wtv.jni.JniUtils (native libraries MobileKernal and
 * main, talking to a USB (OTG) or Wi-Fi gateway tuner). It is a Robolectric shadow: it skips the
 * library loading and answers each native call from a simulated gateway and USB tuner, each with its
 * own programme list, receiving the broadcasts read from broadcast.txt beside it. It decodes and
 * streams nothing.
 */
package tuner;

import com.weltevik.wtv.jni.CSAIndentifierInfo;
import com.weltevik.wtv.jni.JniUtils;
import com.weltevik.wtv.jni.PrgInfo;
import com.weltevik.wtv.jni.TunerTotalInfo;
import com.weltevik.wtv.jni.YmdTimeInfo;
import com.weltevik.wtv.jni.tCurrentNetInfo;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@Implements(JniUtils.class)
public class ShadowJniUtils {

    private static final Charset GB2312 = Charset.forName("GB2312");

    /** One programme as the device knows it. */
    public static class Programme {
        public final int freq;
        public final int strength;
        public final String name;
        public final int payId;
        public final int csa;
        public final int region;

        Programme(String line) {
            String[] f = line.split("\\|");
            freq = Integer.parseInt(f[0].trim());
            strength = Integer.parseInt(f[1].trim());
            name = f[2].trim();
            payId = Integer.parseInt(f[3].trim());
            csa = Integer.parseInt(f[4].trim());
            region = Integer.parseInt(f[5].trim());
        }
    }

    /** What the air carries, from broadcast.txt. */
    public static final List<Programme> AIR = load();

    /** The gateway answers on the network (mode 0); a test may unplug it. */
    public static boolean gatewayOnline;
    /** The gateway's tuner protocol: 0 gateway, 1 unknown, 2 DTMB, 3 DVB-C, 4 DVB-S. */
    public static int protocol;
    /** The gateway's Wi-Fi work mode: 1 cable, 2 Wi-Fi, 3 hotspot, 4 default. */
    public static int workMode;
    public static String workSsid;
    public static String workPwd;
    /** How long a search or a database sync takes on the device; a test may make it longer. */
    public static long searchMillis;
    /** The last search the app asked for, e.g. "DVBC 474000 6875 64". */
    public static String lastSearch;

    private static boolean initialized;
    private static int initMode;
    private static String writeDirectory;
    /** The programme lists of the gateway (mode 0) and of the USB tuner (mode 1). */
    private static final List<Programme> netDb = new ArrayList<>(), otgDb = new ArrayList<>();
    private static List<Programme> pending;
    private static long searchOverAt;
    private static Programme playing;

    static {
        reset();
    }

    @Resetter
    public static void reset() {
        gatewayOnline = true;
        protocol = 2;
        workMode = 4;
        workSsid = null;
        workPwd = null;
        searchMillis = 500;
        lastSearch = null;
        initialized = false;
        initMode = 0;
        writeDirectory = null;
        netDb.clear();
        otgDb.clear();
        pending = null;
        searchOverAt = 0;
        playing = null;
    }

    private static List<Programme> load() {
        List<Programme> list = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ShadowJniUtils.class.getResourceAsStream("broadcast.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    list.add(new Programme(line));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("broadcast.txt", e);
        }
        return list;
    }

    private static List<Programme> db() {
        return initMode == 1 ? otgDb : netDb;
    }

    private static boolean otg() {
        return initialized && initMode == 1;
    }

    private static boolean net() {
        return initialized && initMode == 0 && gatewayOnline;
    }

    private static boolean startSearch(String what, int freqKHz) {
        if (!otg() && !net()) {
            return false;
        }
        lastSearch = what;
        pending = new ArrayList<>();
        for (Programme p : AIR) {
            if (p.freq == freqKHz) {
                pending.add(p);
            }
        }
        searchOverAt = SystemClock.uptimeMillis() + searchMillis;
        return true;
    }

    private static byte[] gb(String s) {
        return s.getBytes(GB2312);
    }

    private static int strength() {
        if (playing != null) {
            return playing.strength;
        }
        return (otg() || net()) ? 20 : 0;
    }

    private static boolean fill(TunerTotalInfo info) {
        int freq = playing == null ? 0 : playing.freq;
        int s = strength();
        info.cFreq = gb(freq / 1000 + "." + String.format("%03d", freq % 1000) + "MHz");
        info.cSNR = gb(s * 3 / 10 + "dB");
        info.cBER = gb(playing == null ? "1.0E-2" : "0.0E-7");
        info.cQamIndex = gb(protocol == 3 ? "64QAM" : "QPSK");
        info.cSignalQuality = gb(s + "%");
        info.cSignalPower = gb("-" + (100 - s) + "dBm");
        info.cLockStatus = gb(playing == null ? "未锁定" : "锁定");
        info.cCarrierMode = gb("多载波");
        info.cBitRate = gb(playing == null ? "0Mbps" : "20.79Mbps");
        info.cCodeRate = gb("0.6");
        info.cGuardInterval = gb("PN945");
        info.cTimeInterleave = gb("720");
        return true;
    }

    /**
     * The empty body takes the place of JniUtils's own static initializer under Robolectric, so
     * nothing that initializer does runs while this shadow is in use.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public static boolean Vec_USER_SetAVCodecStartCallBackFunc_JNI() {
        return true;
    }

    @Implementation
    public static boolean Vec_USER_SetAVCodecStopCallBackFunc_JNI() {
        return true;
    }

    @Implementation
    public static boolean Vec_MobileNet_SetMobileWriteDirectoryCallBackFunc_JNI(String s) {
        writeDirectory = s;
        return true;
    }

    @Implementation
    public static boolean Vec_MobileNet_Init_JNI(int mWorkMode, int bThreadUnused) {
        initialized = true;
        initMode = mWorkMode;
        return true;
    }

    @Implementation
    public static boolean Vec_MobileNet_UnInit_JNI() {
        initialized = false;
        playing = null;
        return true;
    }

    @Implementation
    public static boolean Vec_MobileNet_SetCurIP_JNI(String targetIP, int targetPort) {
        return net();
    }

    @Implementation
    public static int Vec_MobileNet_GetCurrentWorkMode_JNI() {
        return net() ? workMode : 0;
    }

    @Implementation
    public static boolean Vec_MobileNet_SetCurrentWorkMode_JNI(int mWorkMode, String targetIP, String copyTargetDirectory, String destDBBackupFile) {
        if (!net()) {
            return false;
        }
        workMode = mWorkMode;
        workSsid = targetIP;
        workPwd = destDBBackupFile;
        return true;
    }

    @Implementation
    public static boolean Vec_MobileNet_CheckIfNetConnectOK_JNI() {
        return net();
    }

    @Implementation
    public static int Vec_MobileNet_GetDataConnectType_JNI() {
        return otg() ? 1 : 0;
    }

    @Implementation
    public static boolean Vec_MobilleNet_GetCurrentNetInfo_JNI(tCurrentNetInfo info) {
        if (!net()) {
            return false;
        }
        info.version = 1;
        info.tunerMainMode = protocol;
        return true;
    }

    @Implementation
    public static byte[] Vec_MobileNet_GetVersionString_JNI() {
        return gb("stand-in tuner 1.0");
    }

    @Implementation
    public static boolean Vec_MobileNet_StartKHzFreqSrch_JNI(int nFreq) {
        return startSearch("PLAIN " + nFreq, nFreq);
    }

    @Implementation
    public static boolean Vec_MobileNet_DTMBStartKHzFreqSrch_JNI(int nFreq) {
        return startSearch("DTMB " + nFreq, nFreq);
    }

    @Implementation
    public static boolean Vec_MobileNet_DVBCStartKHzFreqSrch_JNI(int nFreq, int symbolRate, int qam) {
        return startSearch("DVBC " + nFreq + " " + symbolRate + " " + qam, nFreq);
    }

    @Implementation
    public static boolean Vec_MobileNet_DVBSStartKHzFreqSrch_JNI(int nFreq, int symbolRate, int polarization) {
        return startSearch("DVBS " + nFreq + " " + symbolRate + " " + polarization, nFreq);
    }

    /** The gateway hands over every programme it has already found. */
    @Implementation
    public static boolean Vec_MobileNet_NetSyncDataBaseSrch_JNI() {
        if (!net()) {
            return false;
        }
        lastSearch = "SYNC";
        pending = new ArrayList<>(AIR);
        searchOverAt = SystemClock.uptimeMillis() + searchMillis;
        return true;
    }

    @Implementation
    public static boolean Vec_MobileNet_CancelSrch_JNI() {
        pending = null;
        return true;
    }

    @Implementation
    public static boolean Vec_MobileNet_CheckIfSrchOver_JNI() {
        if (pending == null) {
            return true;
        }
        if (SystemClock.uptimeMillis() < searchOverAt) {
            return false;
        }
        for (Programme p : pending) {
            if (!db().contains(p)) {
                db().add(p);
            }
        }
        pending = null;
        return true;
    }

    @Implementation
    public static int Vec_MobileNet_GetCurrentPrgDBMaxPrgNo_JNI() {
        return db().size();
    }

    /** PrgIndex is the programme's number within its frequency. */
    @Implementation
    public static boolean Vec_MobileNet_GetPrgInfo_JNI(int nPrgNo, PrgInfo info) {
        if (nPrgNo < 0 || nPrgNo >= db().size()) {
            return false;
        }
        Programme p = db().get(nPrgNo);
        info.PrgIndex = numberInFreq(p);
        info.uiFreq = p.freq;
        info.ProgramName = gb(p.name);
        info.PayID = p.payId;
        info.CsaIndentifier = p.csa;
        info.RegionID = p.region;
        info.isCharge = p.payId == 1;
        return true;
    }

    private static int numberInFreq(Programme p) {
        int n = 0;
        for (Programme q : AIR) {
            if (q == p) {
                return n;
            }
            if (q.freq == p.freq) {
                n++;
            }
        }
        return -1;
    }

    private static Programme find(int nNo, int nFreq) {
        for (Programme p : db()) {
            if (p.freq == nFreq && numberInFreq(p) == nNo) {
                return p;
            }
        }
        return null;
    }

    @Implementation
    public static boolean Vec_MobileNet_DelSpecificPrg_JNI(int nPrgNo, int nPrgFreqKHz) {
        return db().remove(find(nPrgNo, nPrgFreqKHz));
    }

    @Implementation
    public static boolean Vec_MobileNet_DelAllPrg_JNI() {
        db().clear();
        return true;
    }

    @Implementation
    public static boolean Vec_MobileNet_PlaySpecificPrg_JNI(int nNo, int nFreq) {
        playing = find(nNo, nFreq);
        return playing != null;
    }

    @Implementation
    public static boolean Vec_MobileNet_StopCurPlayingPrg_JNI() {
        playing = null;
        return true;
    }

    /** Where the device writes the stream of the programme it plays. */
    @Implementation
    public static byte[] Vec_MobileNet_GetReadDataFunc_JNI() {
        return (otg() || net()) ? gb((writeDirectory == null ? "" : writeDirectory) + "/live") : null;
    }

    @Implementation
    public static int Vec_MobileNet_GetRcvBufferDataSize_JNI() {
        return playing == null ? 0 : 188 * 1024;
    }

    @Implementation
    public static boolean Vec_MobileNet_SetMobileWifiSignalStrength_JNI(int pSignalLevel) {
        return true;
    }

    @Implementation
    public static int Vec_MobileNet_GetNetTunerSignalStrength_JNI() {
        return net() ? strength() : 0;
    }

    @Implementation
    public static int Vec_MobileNet_GetOTGTunerSignalStrength_JNI() {
        return otg() ? strength() : 0;
    }

    @Implementation
    public static boolean Vec_MobileNet_GetNetTunerTotalSignalInfo_JNI(TunerTotalInfo info) {
        return net() && fill(info);
    }

    @Implementation
    public static boolean Vec_MobileNet_GetOTGTunerTotalSignalInfo_JNI(TunerTotalInfo info) {
        return otg() && fill(info);
    }

    @Implementation
    public static boolean Vec_MobilleNet_ConfirmCSAIndentifier_JNI(CSAIndentifierInfo info) {
        if (playing == null) {
            return false;
        }
        info.CSAType = playing.csa;
        info.PayID = playing.payId;
        info.RegionID = playing.region;
        return true;
    }

    /** The broadcast's clock (UTC), known only while a programme is received. */
    @Implementation
    public static boolean Vec_MobilleNet_GetYmdTime_JNI(YmdTimeInfo time) {
        if (playing == null) {
            return false;
        }
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        time.tYear = c.get(Calendar.YEAR);
        time.tMonth = c.get(Calendar.MONTH) + 1;
        time.tMonthDate = c.get(Calendar.DAY_OF_MONTH);
        time.tHour = c.get(Calendar.HOUR_OF_DAY);
        time.tMinute = c.get(Calendar.MINUTE);
        time.tSecond = c.get(Calendar.SECOND);
        return true;
    }
}
