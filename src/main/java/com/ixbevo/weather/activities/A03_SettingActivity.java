/*
 * Shows the settings screen and answers its rows through one click handler: closing with a slide
 * animation, clearing caches, checking for an update, or opening one of three info dialogs. The
 * cache row empties the Volley response cache and deletes a folder under the app cache directory.
 * The update check reads a JSON descriptor from the configured URL and compares its versionCode
 * with the installed one. If the remote code is higher, dealupdate opens the update dialog;
 * otherwise a toast reports that the app is current. The info dialogs share the mDialog field, and
 * the update dialog is kept in mUpdateDialog.
 */
package com.ixbevo.weather.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.androidquery.callback.AjaxStatus;
import com.ixbevo.BeeFramework.model.BusinessResponse;
import com.ixbevo.BeeFramework.view.MyOKDialog;
import com.ixbevo.weather.BaseActivity;
import com.ixbevo.weather.R;
import com.ixbevo.weather.api.Config;
import com.ixbevo.weather.utils.Utils;
import com.ixbevo.weather.utils.VolleySingleton;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class A03_SettingActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {

	/**
	 * Log tag used by the success path of the update check.
	 */
	private static final String TAG = "A03_SettingActivity";
	private View layout_fankui;
	private View layout_jianpang;
	private View layout_laiyuan;
	private View layout_qingli;
	private View layout_left;
	/**
	 * Holds whichever info dialog (fankui, jianpang or laiyuan) was opened last; each dialog's
	 * close button dismisses through this field, so it acts on the dialog currently stored here.
	 */
	Dialog mDialog;

	/**
	 * Built lazily by dealupdate and reused while non-null; the skip button sets it back to null,
	 * so the next offer builds a new dialog.
	 */
	private Dialog mUpdateDialog;
	MyOKDialog mOKDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a03_setting);

		layout_qingli = findViewById(R.id.layout_qingli);
		layout_fankui = findViewById(R.id.layout_fankui);
		layout_jianpang = findViewById(R.id.layout_jianpang);
		layout_laiyuan = findViewById(R.id.layout_laiyuan);

		findViewById(R.id.checkupdate).setOnClickListener(this);
		findViewById(R.id.layout_left).setOnClickListener(this);
		layout_qingli.setOnClickListener(this);
		layout_fankui.setOnClickListener(this);
		layout_jianpang.setOnClickListener(this);
		layout_laiyuan.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The back arrow closes the screen with the same slide animation as the hardware back key
		// in onKeyDown.
		case R.id.layout_left:
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.layout_qingli:
			// Empties the Volley response cache first, then deletes the "Weatherist" folder under
			// the app cache directory, then confirms with an OK dialog.
			VolleySingleton.getInstance(this).getRequestQueue().getCache().clear();
			deleteFiles(new File(getCacheDir(), "Weatherist"));
			mOKDialog = new MyOKDialog(A03_SettingActivity.this, "提示",
					"缓存清理完毕", "确定");
			mOKDialog.show();
			break;
		case R.id.checkupdate:
			// With no connection the method returns before the "checking" toast, so no request is
			// queued.
			if (!Utils.isNetworkConnected(A03_SettingActivity.this)) {
				showToast(getString(R.string.network_not_connected));
				return;
			}
			showToast("正在检测...");
			doCheckUpdate();
			break;

		case R.id.layout_fankui:
			// The three info cases differ only in the layout they inflate; each builds a new
			// Dialog and overwrites mDialog.
			View viewfk = LayoutInflater.from(A03_SettingActivity.this)
					.inflate(R.layout.a03_dialog_fankui, null);
			viewfk.findViewById(R.id.clear).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mDialog != null) {
								mDialog.dismiss();
							}

						}
					});
			mDialog = new Dialog(A03_SettingActivity.this, R.style.dialog);
			mDialog.setContentView(viewfk);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			break;
		case R.id.layout_jianpang:
			View viewjp = LayoutInflater.from(A03_SettingActivity.this)
					.inflate(R.layout.a03_dialog_jianpang, null);
			viewjp.findViewById(R.id.clear).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mDialog != null) {
								mDialog.dismiss();
							}

						}
					});
			mDialog = new Dialog(A03_SettingActivity.this, R.style.dialog);
			mDialog.setContentView(viewjp);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			break;
		case R.id.layout_laiyuan:
			View viewly = LayoutInflater.from(A03_SettingActivity.this)
					.inflate(R.layout.a03_dialog_laiyuan, null);
			viewly.findViewById(R.id.clear).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mDialog != null) {
								mDialog.dismiss();
							}

						}
					});
			mDialog = new Dialog(A03_SettingActivity.this, R.style.dialog);
			mDialog.setContentView(viewly);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			break;
		default:
			break;
		}

	}

	/** Deletes the file, or the folder and all it holds. */
	private void deleteFiles(File file) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion;
		// children are removed first because File.delete fails on a folder that is not empty.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFiles(child);
			}
		}
		file.delete();
	}

	/**
	 * Queues the request and returns at once; Volley runs the listeners later on the main thread,
	 * so they can show toasts and dialogs.
	 */
	private void doCheckUpdate() {

		final String url = Config.getInstance().getUpdateUrl();

		VolleySingleton volley = VolleySingleton
				.getInstance(A03_SettingActivity.this);
		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						Log.i(TAG, url);
						Log.i(TAG, response.toString());
						// optString also turns a nested object into its JSON text, so "android"
						// may be either an object or a string that holds JSON; if the key is
						// absent, the empty string fails to parse and the JSONException branch
						// reports failure.
						String js = response.optString("android");
						Log.i(TAG, js);

						try {
							JSONObject jsobj = new JSONObject(js);
							// A missing versionCode reads as 0. Example: a remote 12 against an
							// installed 11 opens the update dialog, while 11 against 11 shows the
							// up-to-date toast.
							int versionCode = jsobj.optInt("versionCode");
							String newversion = jsobj.optString("version");
							int currentVersionCode = getPackageManager()
									.getPackageInfo(getPackageName(), 0).versionCode;

							final String downloadUrl = jsobj.optString("url");

							if (versionCode > currentVersionCode) {
								dealupdate(newversion, downloadUrl);
							} else {
								showToast("当前已为最新版本");
							}

						} catch (JSONException e) {
							Log.e(TAG, e.toString());
							showToast("检测更新失败");
						} catch (PackageManager.NameNotFoundException e) {
							Log.e(TAG, e.toString());
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("TAG", error.toString());
						showToast("检测更新失败");
					}
				});
		volley.getRequestQueue().add(jsonObjRequest);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			// Returning true consumes the back key, so the default handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void dealupdate(final String newversion, final String url) {

		View.OnClickListener onClickListener = null;
		// The title and download url are bound only when the dialog is built; while it exists,
		// later calls just show it again.
		if (mUpdateDialog == null) {
			View view = LayoutInflater.from(A03_SettingActivity.this).inflate(
					R.layout.update_dialog, null);

			mUpdateDialog = new Dialog(A03_SettingActivity.this,
					R.style.transparentFrameWindowStyle);
			mUpdateDialog.setContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Outside taps are ignored, so only skip dismisses the dialog; the save button starts
			// the download and leaves the dialog open.
			mUpdateDialog.setCanceledOnTouchOutside(false);

			TextView dialog_title = (TextView) view
					.findViewById(R.id.dialog_title);
			dialog_title.setText("最新版本：" + newversion);

			View button_skip = view.findViewById(R.id.button_skip);
			onClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					mUpdateDialog.dismiss();
					mUpdateDialog = null;
				}
			};
			button_skip.setOnClickListener(onClickListener);

			View button_save = view.findViewById(R.id.button_save);
			button_save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Utils.doDownload(A03_SettingActivity.this, url);
				}
			});
		}

		mUpdateDialog.show();
	}

}
