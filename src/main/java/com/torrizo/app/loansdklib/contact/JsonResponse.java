/*
 * Reads the same keys as BaseResponse. Here code starts at -1, so a reply without a code key reads
 * as -1, and JSON errors are thrown to the caller.
 */
package com.torrizo.app.loansdklib.contact;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse {

	private int code = -1;

	private String msg;

	private String time;

	public void parse(JSONObject jo) throws JSONException {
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
}
