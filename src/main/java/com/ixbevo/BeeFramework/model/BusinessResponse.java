package com.ixbevo.BeeFramework.model;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener of a model: told when a request of the model has brought its data.
 */
public interface BusinessResponse {
	/**
	 * A JSONException thrown while reading jo passes through BaseModel.OnMessageResponse to its
	 * caller.
	 */
	void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException;
}
