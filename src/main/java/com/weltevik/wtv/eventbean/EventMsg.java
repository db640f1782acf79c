/*
 * Carries an event code, from the constants below or any other int, with an optional text or
 * object payload; each constructor sets at most one of msg and obj and leaves the other null.
 */
package com.weltevik.wtv.eventbean;

public class EventMsg {
	public int code;
	public String msg;
	public Object obj;
	
	public static final int OTG_IN = 101;
	public static final int OTG_OUT = 102;
	
	public static final int VIP_LIVE = 103;
	public static final int VIP_PLAY = 104;
	/**返回键退出*/
	public static final int BACK = 105;
	
	/**微信支付返回*/
	public static final int WXPAY_BACK = 106;
	
	/**变更为wifi模式*/
	public static final int WIFI_MODE = 107;
	
	public EventMsg(){}
	
	public EventMsg(int code, String msg){
		this.code = code;
		this.msg = msg;
	}
	
	public EventMsg(int code, Object obj){
		this.code = code;
		this.obj = obj;
	}
	
	public EventMsg(int code){
		this.code = code;
	}
}
