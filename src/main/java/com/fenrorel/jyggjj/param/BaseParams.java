/*
 * Collects request parameters into a JSON object and a string map at the same time, so the same
 * key-value pairs can be sent as a JSON body or turned into a query string.
 */
package com.fenrorel.jyggjj.param;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseParams {
	private JSONObject jobj = new JSONObject();
	private Map<String, String> jMap = new HashMap<String, String>();

	public BaseParams() {
	}

	public void putValue(String key, String values) {
		try {
			// jobj is written first; if that put throws, the map write is skipped, so both views
			// keep the same set of keys.
			jobj.put(key, values);
			jMap.put(key, values);

		} catch (Exception e) {
		}
	}

	public JSONObject getJSONObject() {
		return jobj;
	}

	public String getStrParams() {
		String s = "";
		try {
			s = jobj.toString();
		} catch (Exception e) {
		}
		// Returns "" if serialization throws.
		return s;
	}

	public Map<String, String> getMap() {
		return jMap;
	}

}
