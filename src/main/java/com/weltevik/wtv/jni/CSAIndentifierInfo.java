/*
 * Object argument to Vec_MobilleNet_ConfirmCSAIndentifier_JNI; CSAType starts at -1.
 */
package com.weltevik.wtv.jni;

public class CSAIndentifierInfo {

	public int CSAType = -1;
	public int PayID;
	public int RegionID;

	public CSAIndentifierInfo() {
	}

}
