/*
 * Stores play-history records in the prg_history table and hands them back in batches of at most
 * 100. insertOne writes one PrgHistoryInfo as a row. selectAll reads the 100 lowest-autoId rows,
 * and deleteAll removes that same set, so calling selectAll and then deleteAll clears one batch if
 * the table did not change in between. Each data method opens the database and closes it in
 * finally.
 */
package com.weltevik.wtv.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.weltevik.wtv.request.model.PrgHistoryInfo;

import java.util.ArrayList;
import java.util.List;

public class PrgHistoryDao extends BaseDao {

	public PrgHistoryDao(Context context){ super(context);}
	public long insertOne(PrgHistoryInfo info) {
		try {
			open();
			ContentValues values = new ContentValues();
			values.put("type", info.getType());
			values.put("memId", info.getMemId());
			values.put("freq", info.getFreq());
			values.put("channelName", info.getChannelName());
			values.put("vodCatalog", info.getVodCatalog());
			values.put("vodId", info.getVodId());
			values.put("vodName", info.getVodName());
			values.put("vodUrl", info.getVodUrl());
			values.put("province", info.getProvince());
			values.put("city", info.getCity());
			values.put("addr", info.getAddr());
			values.put("appType", info.getAppType());
			values.put("version", info.getVersion());
			values.put("imsi", info.getImsi());
			values.put("device", info.getDevice());
			values.put("deviceId",info.getDeviceId());
			values.put("playTime", info.getPlayTime());
			values.put("endTime", info.getEndTime());
			values.put("playLen",info.getPlayLen());
			// Returns the new row id, or -1 either when SQLiteDatabase.insert fails or when a
			// SQLException is caught; close() runs in finally after the return value is computed.
			return db.insert("prg_history", null, values);
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		} finally {
			close();
		}
	}

	public List<PrgHistoryInfo> selectAll() {
		List<PrgHistoryInfo> list = new ArrayList<PrgHistoryInfo>();
		try {
			open();
			String[] columns = { "type", "memId", "freq",
					"channelName" , "vodCatalog","vodId","vodName","vodUrl",
					"province", "city", "addr","appType","version","imsi",
					"device", "deviceId", "playTime", "endTime","playLen"};
			// The limit rides inside the orderBy string, which query places after ORDER BY, giving
			// "ORDER BY autoId asc limit 100"; with 250 rows, only the 100 lowest autoIds come
			// back.
			String orderBy = "autoId asc limit 100";
			Cursor cursor = db.query("prg_history", columns, null, null, null, null, orderBy);
			while (cursor.moveToNext()) {
				PrgHistoryInfo info = new PrgHistoryInfo();
				// Cursor indices follow the order of the columns array; vodId (5) and playLen (18)
				// are read as int and the rest as strings, so reordering columns means renumbering
				// every get call.
				info.setType(cursor.getString(0));
				info.setMemId(cursor.getString(1));
				info.setFreq(cursor.getString(2));
				info.setChannelName(cursor.getString(3));
				info.setVodCatalog(cursor.getString(4));
				info.setVodId(cursor.getInt(5));
				info.setVodName(cursor.getString(6));
				info.setVodUrl(cursor.getString(7));
				info.setProvince(cursor.getString(8));
				info.setCity(cursor.getString(9));
				info.setAddr(cursor.getString(10));
				info.setAppType(cursor.getString(11));
				info.setVersion(cursor.getString(12));
				info.setImsi(cursor.getString(13));
				info.setDevice(cursor.getString(14));
				info.setDeviceId(cursor.getString(15));
				info.setPlayTime(cursor.getString(16));
				info.setEndTime(cursor.getString(17));
				info.setPlayLen(cursor.getInt(18));
				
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

	public void deleteAll() {
		try {
			open();
			// Despite its name, this removes only the 100 lowest-autoId rows, the same set
			// selectAll returns; with 250 rows, 150 remain.
			String sql = "delete from prg_history"
					+ " where autoId in (select autoId from "
					+ "prg_history order by autoId limit 100)";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			close();
		}
	}
}
