/*
 * Year-to-second int fields, the argument to Vec_MobilleNet_GetYmdTime_JNI.
 */
package com.weltevik.wtv.jni;

public class YmdTimeInfo {

	public int tYear;
	public int tMonth;
	public int tMonthDate;
	public int tHour;
	public int tMinute;
	public int tSecond;

	public YmdTimeInfo() {
	}

}
