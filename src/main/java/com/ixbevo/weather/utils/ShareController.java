package com.ixbevo.weather.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.ixbevo.BeeFramework.view.MyOKDialog;
import com.ixbevo.BeeFramework.view.ToastView;
import com.ixbevo.weather.R;
import com.ixbevo.weather.adapter.ShareListAdapter;
import com.ixbevo.weather.view.SharePopView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ShareController {
	private static final String TAG = "ShareController";
	/**
	 * Limit handed to setImageSizeLimit on the image for both WEIXIN shares; the SINA share sets
	 * no limit.
	 */
	private static final int SHARE_IMG_SIZE_LIMIT = 6164480;
	private Context mContext;
	private boolean DEBUG = false;
	
	private static final String wxappID = "YOUR_WX_APP_ID";
	private static final String wxappSecret = "YOUR_WX_APP_SECRET";
	
	/**
	 * One service instance, keyed by this descriptor string, is reused by every share call; each
	 * call sets its own share media just before posting.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private MyOKDialog mOKDialog;
	
	private SharePopView mShareView;
	
	/**
	 * Set by onStop so the default listener ignores results that arrive while the screen is
	 * stopped.
	 */
	private boolean isStoped = false;
	/**
	 * Re-entry guard: each share method returns false without acting while this is true, and
	 * resets it before returning true.
	 */
	private boolean isSharing = false;
	/**
	 * Main-looper handler, so the result dialog is built on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
	private SocializeListeners.SnsPostListener mShareListener;
	/**
	 * Fallback listener that turns the SDK status code into a dialog: 200 means success and any
	 * other code means failure.
	 */
	private SocializeListeners.SnsPostListener mDefListener = new SocializeListeners.SnsPostListener() {
		
		@Override
		public void onStart() {
		}
		
		@Override
		public void onComplete(SHARE_MEDIA shareMedia, final int eCode, SocializeEntity entity) {
			if (isStoped) {
				return;
			}
			
			if (mHandler != null) {
				// Removing pending posts before the 200 ms delayed post means a second result
				// inside that window replaces the first, rather than stacking two dialogs.
				mHandler.removeCallbacksAndMessages(null);
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(eCode == 200) {
							showDlg("\u6210\u529f", "\u5206\u4eab\u6210\u529f", "\u597d");
						} else {
							showDlg("\u62b1\u6b49", "\u5206\u4eab\u5931\u8d25", "\u597d");
						}
					}
				}, 200);
				
				
			}
		}
	};
	
	public ShareController(Context ctx) {
		mContext = ctx;
		// Starts with the default dialog listener, so results are reported even if
		// setShareListener is never called.
		mShareListener = mDefListener;
	}
	
	/**
	 * Passing null restores mDefListener, so mShareListener is never null for the share calls.
	 */
	public void setShareListener(SocializeListeners.SnsPostListener listener) {
		mShareListener = listener;
		if (mShareListener == null) {
			mShareListener = mDefListener;
		}
	}
	
	public void onStart() {
		isStoped = false;
	}
	public void onStop() {
		isStoped = true;
	}
	
	//授权回调
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only sign-in handlers registered with the service have an entry for this request code,
		// such as the SinaSsoHandler set in shareToXinLangWeibo; other results are ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	
	/**
	 * Clears queued result dialogs before nulling the handler; the listener's null check then
	 * skips late results. Share calls need mController, so no share call may follow this.
	 */
	public void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		mController = null;
		closeDlg();
	}
	
	/**
	 * Each call builds a fresh dialog and overwrites mOKDialog, so closeDlg dismisses only the
	 * most recent one.
	 */
	private void showDlg(String title, String message, String button) {
		mOKDialog = new MyOKDialog(mContext,title, message, button);
		mOKDialog.show();
	}
	
	private void closeDlg() {
		if (mOKDialog != null) {
			mOKDialog.dismiss();
			mOKDialog = null;
		}
	}
	
	public void showShare(View v, SharePopView.MenuSelectedCallbak callbak) {
		// The popup is created once, with the first callback; later calls reuse it and ignore
		// their callbak argument.
		if (mShareView == null) {
			mShareView = new SharePopView(mContext, callbak);
		}
		mShareView.showMenu(v);
	}
	
	public void hideShare() {
		if (mShareView != null) {
			mShareView.dismiss();
		}
	}
	
	public boolean shareToWeixin(Bitmap bp, String title) {
		if (isSharing) {
			return false;
		}
		isSharing = true;
		
		// A null or empty title falls back to a fixed default here only; the other share methods
		// pass the title on as given.
		if (TextUtils.isEmpty(title)) {
			title = "mLogWeather";
		}
		
		if (DEBUG) {
			Log.i(TAG, "title="+title);
		}
		
		// Registers the WEIXIN platform with the SDK on every call, using the app id and secret
		// constants.
		UMWXHandler wxHandler = new UMWXHandler(mContext,wxappID,wxappSecret);
		wxHandler.addToSocialSDK();		
		
		UMImage uImage = new UMImage(mContext, bp);
		uImage.setImageSizeLimit(SHARE_IMG_SIZE_LIMIT);
		uImage.setTitle(title);
		
		WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(title);
        weixinContent.setShareImage(uImage);
        
        // The result arrives later through mShareListener; isSharing is cleared as soon as
        // postShare returns.
        mController.setShareMedia(weixinContent);
        mController.postShare(mContext, SHARE_MEDIA.WEIXIN, mShareListener);
        
        isSharing = false;
        return true;
	}
	
	public boolean shareToWeixinGroup(Bitmap bp, String title) {
		if (isSharing) {
			return false;
		}
		
		isSharing = true;
		
		// Both a plain handler and a circle handler are registered; setToCircle marks the second
		// one for the WEIXIN_CIRCLE target posted below.
		UMWXHandler wxHandler = new UMWXHandler(mContext,wxappID, wxappSecret);
		wxHandler.addToSocialSDK();
		
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext, wxappID, wxappSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		
		UMImage uImage = new UMImage(mContext, bp);
		uImage.setImageSizeLimit(SHARE_IMG_SIZE_LIMIT);
		uImage.setTitle(title);
		
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(title);
        circleMedia.setShareImage(uImage);
        
        mController.setShareMedia(circleMedia);
        mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, mShareListener);
        
        isSharing = false;
        return true;
	}
	
	/**
	 * 分享到新浪微博
	 * @param bp
	 * @param title
	 * @return
	 */
	public boolean shareToXinLangWeibo(Bitmap bp, String title) {
		if (isSharing) {
			return false;
		}
		
		isSharing = true;
		
		//添加新浪sso授权
		SinaSsoHandler handler = new SinaSsoHandler();
		// Installing the SSO handler lets onActivityResult route the sign-in result back to it by
		// request code.
		mController.getConfig().setSsoHandler(handler);
		
		// 用户截屏
		UMImage uImage = new UMImage(mContext, bp);
		uImage.setTitle(title);
		// Here the bare image is the share media, with no platform-specific content wrapper around
		// it.
		mController.setShareMedia(uImage);
		
		mController.setAppWebSite(SHARE_MEDIA.SINA, "https://api.weibo.com/oauth2/default.html");
		mController.postShare(mContext, SHARE_MEDIA.SINA, mShareListener);
		
		isSharing = false;
		return true;
	}
	
	/**
	 * 保存到本地
	 * @param bp
	 * @param fileName 文件名
	 * @return
	 */
	public boolean saveScreenLocal(Bitmap bp, String fileName) {
		if (isSharing) {
			return false;
		}
		
		isSharing = true;
		
		// On success a dialog is shown and the path is scanned so the media store lists the file.
		// The scan path is built as DCIM plus fileName, so it matches only if the image was
		// written there.
		if (ImageUtils.saveImageToExternalStorage(mContext, bp, fileName)) {
			
			showDlg("\u4fdd\u5b58\u56fe\u7247\u7ed3\u679c\u63d0\u793a", "\u4fdd\u5b58\u56fe\u7247\u6210\u529f", "\u786e\u5b9a");
			
			String sPos = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DCIM).getPath()+File.separator+fileName;
        	MediaScannerConnection.scanFile(mContext, new String[]{sPos}, null, null);
		} else {
			ToastView toast = new ToastView(mContext, "\u4fdd\u5b58\u56fe\u7247\u5931\u8d25");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
		isSharing = false;
		// Returns true whether or not the save worked; the outcome is shown only through the
		// dialog or the toast.
		return true;
	}
	
	/**
	 * 分享到更多
	 * @param bp
	 * @return
	 */
	public boolean shareMore(final Bitmap bp) {
		if (isSharing) {
			return false;
		}
		
		isSharing = true;
		int i;
		final ArrayList<ResolveInfo> appList = Utils.getShareTargets(mContext);
		String tmp_appName = null;

		final String[] items = new String[appList.size()];
		final ArrayList<Drawable> icons = new ArrayList<Drawable>();
		final HashMap<String, String> appInfo = new HashMap<String, String>();

		if (appList.size() > 0) {
			for (i = 0; i < appList.size(); i++) {
				ResolveInfo tmp_ri = appList.get(i);
				ActivityInfo tmp_ai = tmp_ri.activityInfo;
				ApplicationInfo apinfo = tmp_ai.applicationInfo;
				String appLabel = apinfo.loadLabel(mContext.getPackageManager()).toString();
				String infoLabel = tmp_ri.loadLabel(mContext.getPackageManager()).toString();
				// Label merging: an app "Mail" with activity "Mail" gives "Mail"; an app "Drive"
				// with activity "Drive Upload" gives "Drive Upload"; an app "Notes" with activity
				// "Share note" gives "Notes Share note".
				String label = appLabel + " " + infoLabel;
				if (appLabel.contains(infoLabel)) {
					label = appLabel;
				} else if (infoLabel.contains(appLabel)) {
					label = infoLabel;
				}
				tmp_appName = label;

				// Keyed by label, so two targets with the same label share one entry, which holds
				// the later package.
				appInfo.put(tmp_appName, tmp_ai.packageName);
				items[i] = tmp_appName;

				icons.add(tmp_ri.loadIcon(mContext.getPackageManager()));
			}
		} else {
			Toast.makeText(mContext.getApplicationContext(), "\u6682\u65e0\u5206\u4eab\u5e94\u7528", Toast.LENGTH_SHORT).show();
		}

		// Position 0 is preselected. Tapping a row looks up that row's package by its label and
		// sends the bitmap to it.
		new AlertDialog.Builder(mContext).setTitle("\u56fe\u7247\u5206\u4eab").setSingleChoiceItems(new ShareListAdapter(mContext, icons, items), 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (appInfo.size() > 0) {
					String packAgeName = appInfo.get(items[item]);
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/*");
					intent.setPackage(packAgeName);
					intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
					// Inserts the bitmap into the device media store to get a content URI to
					// attach; every tap adds another copy.
					String pathofBmp = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bp, "title", null);
					if (pathofBmp == null) {
						// The image could not be stored for the target, so the share is told as failed.
						mShareListener.onComplete(null, -1, null);
						dialog.cancel();
						return;
					}

					Uri bmpUri = Uri.parse(pathofBmp);
					intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The chooser wraps an intent that is already limited to one package. The
					// Activity cast on the next line requires mContext to be an Activity.
					mContext.startActivity(Intent.createChooser(intent,"\u56fe\u7247\u5206\u4eab"));
					((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				} else{
					Toast.makeText(mContext.getApplicationContext(), "\u627e\u4e0d\u5230\u5206\u4eab\u7684\u5e94\u7528", Toast.LENGTH_SHORT).show();
				}
				dialog.cancel();
			}
		}).show();
		
		// The dialog has only been shown at this point, so isSharing is cleared before the user
		// picks anything.
		isSharing = false;
		return true;
	}
	
	/**
	 * Renders the view at its current laid-out size into a new ARGB_8888 bitmap. A view that is
	 * not yet measured has zero width or height, which createBitmap rejects.
	 */
	public Bitmap getViewBitmap(View view) {
		Bitmap bitmap = null;
		if (view == null) {
			return null;
		}
		bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
