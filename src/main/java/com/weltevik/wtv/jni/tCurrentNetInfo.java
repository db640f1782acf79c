/*
 * Argument to Vec_MobilleNet_GetCurrentNetInfo_JNI; toString prints both long fields in one line.
 */
package com.weltevik.wtv.jni;

public class tCurrentNetInfo {

	public long version;
	public long tunerMainMode; // 0 : i-DVB, 1 T-DMB/DTMB

	public tCurrentNetInfo() {
	}

	@Override
	public String toString() {
		return "tCurrentNetInfo{" + "version=" + version + ", tunerMainMode=" + tunerMainMode + '}';
	}
}
