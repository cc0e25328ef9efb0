/*
 * Parses a response body once, in the constructor, and lets callers read the done flag and string
 * fields through PreferencesUtils helpers.
 */
package com.fenrorel.jyggjj.param;

import com.fenrorel.jyggjj.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回参数解析
 */
public class ParamJson {

	private String ret = "";

	private JSONObject jsonObject;

	public ParamJson(String ret) {
		this.ret = ret;
		try {
			// If ret is not valid JSON, the exception is printed and jsonObject stays null, so
			// isDone and getString then pass null to PreferencesUtils.
			jsonObject = new JSONObject(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回结果中的done字段
	 */
	public boolean isDone() {
		return PreferencesUtils.isBoolean(jsonObject, "done");
	}
	
	
	public JSONObject getJsonObject(){
		return jsonObject;
	}
	
	

	public String getString(String key) {

		return PreferencesUtils.isNull(jsonObject, key);
	}

}
