/*
 * Persists PrgInfo channel entries in the search_history table: index, name, frequency, CSA
 * identifier, pay id and a creation time taken from getNowTime. Inserts return row ids or a count,
 * deletes return counts, and each returns -1 on a caught SQLException; each data call opens the
 * database and closes it in finally.
 */
package com.weltevik.wtv.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.weltevik.wtv.jni.PrgInfo;

import java.util.ArrayList;
import java.util.List;

public class PrgInfoDao extends BaseDao {

	public PrgInfoDao(Context context){super(context);}
	
	public long insertOne(PrgInfo info){
		try {
			open();
			ContentValues values = new ContentValues();
			values.put("prgIndex", info.PrgIndex);
			values.put("prgName", info.showName);
			values.put("prgHz", info.uiFreq);
			values.put("createTime", getNowTime());
			values.put("CsaIndentifier", info.CsaIndentifier);
			values.put("payID", info.PayID);
			return db.insert("search_history", null, values);
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		}finally{
			close();
		}
	}
	
	public long insertAll(List<PrgInfo> list){
		long result = -1;
		// A null or empty list returns -1 without opening the database; otherwise the result is
		// the list size, for example 5 for five entries, whatever each individual insert returned.
		if (list != null && list.size()>0) {
			int insertCounts = list.size();
			try {
				open();
				PrgInfo info;
				for(int i=0;i<insertCounts;i++){
					info = list.get(i);
					ContentValues values = new ContentValues();
					values.put("prgIndex", info.PrgIndex);
					values.put("prgName", info.showName);
					values.put("prgHz", info.uiFreq);
					values.put("CsaIndentifier", info.CsaIndentifier);
					values.put("payID", info.PayID);
					values.put("createTime", getNowTime());
					db.insert("search_history", null, values);
				}
				result = insertCounts;
			} catch (SQLException e) {
				e.printStackTrace();
			}finally{
				close();
			}
		}
		return result;
	}
	public int deleteByPrgIndex(int prgIndex){
		try {
			open();
			String[] whereArgs = { String.valueOf(prgIndex) };
			// prgIndex is bound as a string argument; the return is the number of rows removed,
			// which is 0 when none match.
			String whereClause = "prgIndex= ? ";
			return db.delete("search_history", whereClause, whereArgs);
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		}finally{
			close();
		}
	}
	public int deleteAll(){
		try {
			open();
			// A null where clause deletes every row and returns how many were removed.
			return db.delete("search_history", null, null);
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		}finally{
			close();
		}
	}
	
	public List<PrgInfo> selectAll(){
		List<PrgInfo> list = new ArrayList<PrgInfo>();
		try {
			open();
			String[] columns = { "prgIndex", "prgHz", "prgName","CsaIndentifier","payID" };
			// There is no orderBy, so row order is whatever SQLite yields; ProgramName, isCharge
			// and RegionID are not stored and stay at their defaults (null, false, 0), and
			// createTime is not read back.
			Cursor cursor = db.query("search_history", columns, null, null, null, null, null);
			PrgInfo info = null;
			while (cursor.moveToNext()) {
				info = new PrgInfo();
				info.PrgIndex = cursor.getInt(0);
				info.uiFreq = cursor.getInt(1);
				info.showName = cursor.getString(2);
				info.CsaIndentifier = cursor.getInt(3);
				info.PayID = cursor.getInt(4);
				list.add(info);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			close();
		}
		return list;
	}
}
