/*
 * Turns a built-in JSON array of three named places into MapDataBean objects. getMapTestDataBeans
 * parses that string using the key constants below and returns a new list on each call.
 */
package com.jalrobex.globalvariable;

import com.jalrobex.entity.MapDataBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MapAddressDefaultData {
	public static final String NAME = "name";
	public static final String ADDRESS = "address";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	
	//默认地址数据，JSON格式
	public static final String MAP_ADDRESS_TEST_DATA = "[{\"name\":\"甲区\",\"address\":\"示例地址一\",\"latitude\":23.171676,\"longitude\":113.264047},"
			+ "{\"name\":\"乙区\",\"address\":\"示例地址二\",\"latitude\":23.378436,\"longitude\":113.312155},"
			+ "{\"name\":\"丙区\",\"address\":\"示例地址三\",\"latitude\":23.399540,\"longitude\":113.108004}]";
	
	/**
	 * Reads each array object's name, address, latitude and longitude into a fresh bean. If
	 * parsing or a key lookup throws, the stack trace is printed and the beans added before the
	 * failure are returned, so the result is never null.
	 */
	public static List<MapDataBean> getMapTestDataBeans(){
		List<MapDataBean> mapDataBeans = new ArrayList<MapDataBean>();
		try {
			JSONArray jsonArray = new JSONArray(new JSONTokener(MAP_ADDRESS_TEST_DATA));
			if(jsonArray != null){
				for(int i = 0; i < jsonArray.length(); i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String name = jsonObject.getString(NAME);
					String address = jsonObject.getString(ADDRESS);
					// getDouble reads the numeric JSON value directly, for example 23.171676 for
					// the first entry.
					double latitude = jsonObject.getDouble(LATITUDE);
					double longitude = jsonObject.getDouble(LONGITUDE);
					MapDataBean mapDataBean = new MapDataBean();
					mapDataBean.setAddress(address);
					mapDataBean.setLatitude(latitude);
					mapDataBean.setLongitude(longitude);
					mapDataBean.setName(name);
					mapDataBeans.add(mapDataBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mapDataBeans;
	}
}
