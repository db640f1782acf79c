package com.weltevik.wtv.jni;

import java.util.Arrays;

/**
 * Program record used for native exchange and for rows of search_history.
 */
public class PrgInfo {

	public int PrgIndex;
	public int uiFreq;
	// prog name
	public byte[] ProgramName;
	/**
	 * Display name kept apart from the ProgramName bytes. Only showName is persisted by
	 * PrgInfoDao.
	 */
	public String showName;
	public boolean isCharge;
	//CA profile addtion for can_broadband
	/**If current service is CSA or NCSA
	 * 0, NCSA
	 * 1,2,3 CSA
	 * */
	public int CsaIndentifier;
	/**If current service is CSA, then it could be a money changing CSA card pay id*/
	public int PayID;
	public int RegionID;

	public PrgInfo() {

	}

	@Override
	public String toString() {
		// ProgramName prints as a list of byte values, not as text.
		return "PrgInfo{" + "PrgIndex=" + PrgIndex + ", uiFreq=" + uiFreq + ", ProgramName=" + Arrays.toString(ProgramName) + ", showName='" + showName + '\''
				+ ", isCharge=" + isCharge + ", CsaIndentifier=" + CsaIndentifier + ", PayID=" + PayID + ", RegionID=" + RegionID + '}';
	}
}
