package com.weltevik.wtv.jni;

/**
 * All fields are byte arrays that stay null until a native call fills this object.
 */
public class TunerTotalInfo {

	public byte[] cFreq; // 频率
	public byte[] cSNR; // 信噪比
	public byte[] cBER; // 误码率
	public byte[] cQamIndex; // qam值
	public byte[] cSignalQuality; // 信号质量
	public byte[] cSignalPower; // 信号强度
	public byte[] cLockStatus; // 信号锁定状态
	public byte[] cCarrierMode; // 载波模式
	public byte[] cBitRate; // 码率
	public byte[] cCodeRate; // 编码方式
	public byte[] cGuardInterval; // 保护方式
	public byte[] cTimeInterleave; // 交织方式

	public TunerTotalInfo() {
	}

}
