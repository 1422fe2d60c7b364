package com.ixbevo.BeeFramework.model;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.ixbevo.weather.api.Config;

/**
 * The query object of the models: requests given as a path relative to the server go to the
 * domain of Config.
 */
public class BeeQuery extends AQuery {

	public BeeQuery(Context context) {
		super(context);
	}

	@Override
	public <K> AQuery ajax(AjaxCallback<K> callback) {
		String url = callback.getUrl();
		// Only paths starting with "/" get the Config domain in front, e.g. "/x" becomes domain +
		// "/x". Full URLs and null pass through unchanged.
		if (url != null && url.startsWith("/")) {
			callback.url(Config.getInstance().getDomain() + url);
		}
		return super.ajax(callback);
	}
}
