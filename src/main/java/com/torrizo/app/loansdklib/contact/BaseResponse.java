/*
 * Holds the code, msg and time fields shared by server JSON replies; parse fills only keys that
 * are present, so absent ones keep their previous values.
 */
package com.torrizo.app.loansdklib.contact;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {

	private int code;

	private String msg;

	private String time;

	public int getCode() {
		return code;
	}

	/**
	 * A null object is ignored, and a JSON type error is printed, not thrown, keeping any fields
	 * already read.
	 */
	public void parse(JSONObject jo) {
		try {
			if (jo != null) {
				if (jo.has("code")) {
					code = jo.getInt("code");
				}
				if (jo.has("msg")) {
					msg = jo.getString("msg");
				}
				if (jo.has("time")) {
					time = jo.getString("time");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
