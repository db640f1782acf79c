/*
 * Static bridge to the native MobileKernal and main libraries, grouped as initialization and work
 * mode, channel search, playback, signal and tuner status, OTG search by broadcast standard,
 * channel database deletion, and conditional access and time. Most calls return a boolean, an int
 * or raw bytes. Several take a Java object with public fields (TunerTotalInfo, PrgInfo,
 * tCurrentNetInfo, CSAIndentifierInfo, YmdTimeInfo) instead of returning that data.
 */
package com.weltevik.wtv.jni;

public class JniUtils {

    static {
        // Runs once, when the class is initialized, before any native method can be called; if
        // either library cannot be loaded, the first use throws UnsatisfiedLinkError and later
        // uses fail to load the class.
        System.loadLibrary("MobileKernal");
        System.loadLibrary("main");
    }
    // *1 ---------------- 1. 初始化 反初始化 ------------------------------------------
    // ---------------------------(1). 初始化
    public static native byte[] BEIJING_ReadDataToYourCodec_JNI();
    public static native byte[] Vec_MobileNet_GetReadDataFunc_JNI();
    public static native boolean Vec_MobileNet_SetMobileWriteDirectoryCallBackFunc_JNI (String s);

    public static native boolean Vec_MobileNet_SetCurIP_JNI (String targetIP, int targetPort);
    public static native boolean Vec_MobileNet_Init_JNI (int mWorkMode, int bThreadUnused);
    // ---------------------------(2). 反初始化
    public static native boolean Vec_MobileNet_UnInit_JNI();
    // ---------------------------(3). 获取和设置当前网络工作模式
    public static native int Vec_MobileNet_GetCurrentWorkMode_JNI();
    /**
     * Unlike Init, which takes only the mode, this also takes a target IP, a copy directory and a
     * database backup file path; GetCurrentWorkMode reports the mode as an int.
     */
    public static native boolean Vec_MobileNet_SetCurrentWorkMode_JNI (int mWorkMode, String targetIP, String copyTargetDirectory, String destDBBackupFile);
    // *1 ---------------- 2. 搜索过程相关 ------------------------------------------
    // ---------------------------(1). 开请搜索
    public static native boolean Vec_MobileNet_StartSrch_JNI (int mSrchHz);
    /**
     * nFreq is in kHz. Vec_MobileNet_StartSrch_JNI takes mSrchHz instead.
     */
    public static native boolean Vec_MobileNet_StartKHzFreqSrch_JNI (int nFreq);
    /**
     * Takes no frequency at all, unlike the Hz-based StartSrch and the kHz-based StartKHzFreqSrch
     * above.
     */
    public static native boolean Vec_MobileNet_NetSyncDataBaseSrch_JNI();
    // ---------------------------(2). 取消搜索
    public static native boolean Vec_MobileNet_CancelSrch_JNI();
    // ---------------------------(3). 检查搜索是否结束
    public static native boolean Vec_MobileNet_CheckIfSrchOver_JNI();
    // *1 ---------------- 3. 播放过程相关 ------------------------------------------
    // ---------------------------(1). 获取 baseDB中最大频率 和 最大套数  直接调用native中方法输出显示
    public static native int Vec_MobileNet_GetCurrentPrgDBMaxPrgNo_JNI();
    // ---------------------------(2). 播放
    public static native boolean Vec_MobileNet_PlayPrgNo_JNI (int nPrgNo);
    /**
     * PlayPrgNo selects by number alone, while this pairs the number with a frequency, the same
     * pairing DelSpecificPrg_JNI uses with its nPrgFreqKHz parameter.
     */
    public static native boolean Vec_MobileNet_PlaySpecificPrg_JNI (int nNo, int nFreq);
    /**
     * Returns bytes rather than a String, so turning them into text, and choosing the charset, is
     * left to the caller.
     */
    public static native byte[] Vec_MobileNet_GetVersionString_JNI();
    // ---------------------------(3). 停止
    public static native boolean Vec_MobileNet_StopCurPlayingPrg_JNI();
    // *1 ---------------- 4. Test测试 ------------------------------------------
    // ---------------------------(1). 获取播放剩余的码流数
    public static native int Vec_MobileNet_GetRcvBufferDataSize_JNI();
    // ---------------------------(2). 设置接收信号的强度
    public static native boolean Vec_MobileNet_SetMobileWifiSignalStrength_JNI (int pSignalLevel);
    // ---------------------------(3). 获取数据连接类型
    public static native int Vec_MobileNet_GetDataConnectType_JNI();
    // ---------------------------(4). 获取网络tuner 信息
    public static native boolean Vec_MobileNet_GetNetTunerTotalSignalInfo_JNI (TunerTotalInfo mOutSignalInfo);
    /**
     * The combined variant above fills a TunerTotalInfo whose fields are all byte arrays; this
     * returns the strength as a single int.
     */
    public static native int Vec_MobileNet_GetNetTunerSignalStrength_JNI();
    // ---------------------------(5). 检查网络连接是否生效
    public static native boolean Vec_MobileNet_CheckIfNetConnectOK_JNI();
    // *1 ---------------- 5. 获取 播放参数 ------------------------------------------
    // ---------------------------(1). 获取 频率 prgno 播放状态
    public static native boolean Vec_MobileNet_GetPrgInfo_JNI (int nPrgNo, PrgInfo ppPrgInfo);
    // ---------------------------(2). 判断现在是否在直播
    public static native boolean Vec_MobileNet_IfCodecPlaying_JNI();
    // *1 ---------------- 6. [不提供]弹出对话框 ------------------------------------------
    // ---------------------------(1). 获取 当前提示信息
    public static native byte[] Vec_MobileNet_GetCurrentTips_JNI();
    // *1 ---------------- 7. 信号数据相关 ------------------------------------------
    // ---------------------------(1). 设置vec 回调函数（开启直播，关闭直播）--------------------------
    public static native boolean Vec_USER_SetAVCodecStartCallBackFunc_JNI();
    public static native boolean Vec_USER_SetAVCodecStopCallBackFunc_JNI();
    public static native void    nativeInit();// 初始化vec 上一层回调
    // *1 ---------------- 8. OTG 信号数据相关 ------------------------------------------
    public static native boolean Vec_MobileNet_GetOTGTunerTotalSignalInfo_JNI(TunerTotalInfo mOutSignalInfo);
    /**
     * OTG counterparts of the network tuner calls, taking the same TunerTotalInfo shape and
     * returning an int strength.
     */
    public static native int     Vec_MobileNet_GetOTGTunerSignalStrength_JNI();
    // *1 ---------------- 9. OTG DVB搜索过程相关 ------------------------------------------
    // ---------------------------(1). 开请搜索
    public static native boolean Vec_MobileNet_DTMBStartKHzFreqSrch_JNI(int nFreq);
    /**
     * DTMB needs only the kHz frequency, while DVB-C also takes a symbol rate and a QAM value, and
     * DVB-S takes a symbol rate and a polarization.
     */
    public static native boolean Vec_MobileNet_DVBCStartKHzFreqSrch_JNI(int nFreq, int symbolRate, int QAM);
    public static native boolean Vec_MobileNet_DVBSStartKHzFreqSrch_JNI(int nFreq, int symbolRate, int polarization);
    // *1 ---------------- 10. NET DB 相关 ------------------------------------------
    // ---------------------------(1). DB 信息
    public static native boolean Vec_MobileNet_DelSpecificPrg_JNI(int nPrgNo,int nPrgFreqKHz); // 删除指定频道
    /**
     * Deletion goes from narrowest to widest: by number and kHz frequency, by number alone, then
     * every channel.
     */
    public static native boolean Vec_MobileNet_DelPrgNo_JNI (int nPrgNo); // 删除某个频道
    public static native boolean Vec_MobileNet_DelAllPrg_JNI(); // 删除全部频道
    // *1 ---------------- 11. NET SDK 当前信息 ------------------------------------------
    public static native boolean Vec_MobilleNet_GetCurrentNetInfo_JNI(tCurrentNetInfo mCurrentNetInfo);
    // *1 ---------------- 12. 验证条件接收相关 ------------------------------------------
    public static native boolean Vec_MobilleNet_ConfirmCSAIndentifier_JNI(CSAIndentifierInfo mInfo);
    /**
     * As with ConfirmCSAIndentifier_JNI, the only direct result is a boolean, and the method
     * receives a mutable object with public int fields.
     */
    public static native boolean Vec_MobilleNet_GetYmdTime_JNI(YmdTimeInfo mYmdTime);
}
