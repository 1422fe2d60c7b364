package com.ixbevo.BeeFramework.model;

import com.androidquery.callback.AjaxCallback;

/**
 * Callback of a model request; callback(url, result, status) receives the parsed reply, or null
 * when the request failed.
 */
public abstract class BeeCallback<T> extends AjaxCallback<T> {
}
