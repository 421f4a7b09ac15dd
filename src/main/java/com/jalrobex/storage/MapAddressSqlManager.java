/*
 * Saves and lists map places in gaca_map_address through a lazily created shared instance. insert
 * writes each MapDataBean field to its own column, and getAllMapDataBeans reads the same column
 * names back, so a column renamed in one must be renamed in the other.
 */
package com.jalrobex.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalrobex.entity.MapDataBean;
import com.yuntongxun.kitsdk.db.AbstractSQLManager;

import java.util.ArrayList;
import java.util.List;

public class MapAddressSqlManager extends AbstractSQLManager {

	private static MapAddressSqlManager mapAddressSqlManager;
	
	public static final MapAddressSqlManager getInstance(){
		if(mapAddressSqlManager==null){
			mapAddressSqlManager = new MapAddressSqlManager();
		}
		return mapAddressSqlManager;
	}
	
	/**
	 * Uses the static field that getInstance sets rather than calling getInstance. Returns the new
	 * row id, or 0 when an exception is caught.
	 */
	public long insert(MapDataBean bean){
		long insertId = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("address", bean.getAddress());
			values.put("addressName",bean.getName());
			values.put("latitude", bean.getLatitude());
			values.put("longitude", bean.getLongitude());
			values.put("phoneNumber",bean.getPhoneNumber());
			values.put("postCode",bean.getPostCode());
			insertId = mapAddressSqlManager.sqliteDB().insert(
					"gaca_map_address", null, values);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return insertId;
	}
	
	/**
	 * Rows come back in whatever order the table returns them, because the query has no ORDER BY.
	 * An empty table or a failure gives an empty list.
	 */
	public List<MapDataBean> getAllMapDataBeans(){
		List<MapDataBean> list = new ArrayList<MapDataBean>();
		try {
			String sql ="select * from gaca_map_address";
			Cursor cursor = mapAddressSqlManager.sqliteDB().rawQuery(sql, null);
			if(cursor!=null){
				try {
					if(cursor.getCount()>0){
						while (cursor.moveToNext()) {
							MapDataBean bean = new MapDataBean();
							bean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
							bean.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
							bean.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
							bean.setName(cursor.getString(cursor.getColumnIndex("addressName")));
							bean.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
							bean.setPostCode(cursor.getString(cursor.getColumnIndex("postCode")));
							list.add(bean);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(cursor!=null){
						cursor.close();
						cursor = null;
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Calls destroy on the shared instance and clears it, so getInstance makes a new one.
	 */
	public void reset(){
		if (mapAddressSqlManager != null) {
			mapAddressSqlManager.destroy();
		}
		mapAddressSqlManager = null;
	}
}
