package com.ixbevo.BeeFramework.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.ixbevo.BeeFramework.view.ToastView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the models: sends their requests through aq and tells the listeners when data has come.
 */
public class BaseModel {

	protected Context mContext;
	protected BeeQuery aq;
	protected ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();

	public BaseModel(Context context) {
		mContext = context;
		aq = new BeeQuery(context);
	}

	public void addResponseListener(BusinessResponse listener) {
		// Each listener is added only once, so adding the same screen twice does not double its
		// callbacks.
		if (!businessResponseArrayList.contains(listener)) {
			businessResponseArrayList.add(listener);
		}
	}

	/**
	 * Runs first for every reply; a failed request (no result) is told to the user.
	 */
	public void callback(String url, Object result, AjaxStatus status) {
		// A null result means the request failed. Only the user is told, as a toast with the
		// status message.
		if (result == null) {
			new ToastView(mContext, status.getMessage()).show();
		}
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Iterates over a copy, so a listener may add listeners while it is being told without
		// breaking the loop.
		for (BusinessResponse listener : new ArrayList<BusinessResponse>(businessResponseArrayList)) {
			listener.OnMessageResponse(url, jo, status);
		}
	}
}
