/*
 * Turns the raw reply text into a PayResponse for the network layer; a null body or text that is
 * not valid JSON gives null instead of an exception.
 */
package com.ixdavia.jsb.Recharge;

import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.ParseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserPayRespons implements ParseListener<PayResponse> {
	@Override
	public PayResponse parse(String result) {
		Log.i("ParserPayRespons", "---result---" + result);
		if (result != null && result instanceof String) {
			try {
				JSONObject jObjUser = new JSONObject(result.toString());
				return PayResponse.parse(jObjUser);
			} catch (JSONException e) {
			}
		}
		return null;
	}
}
