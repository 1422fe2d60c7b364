/*
 * Shows the camera preview, lets the user flip the overlay colour mode, and takes a photo that is
 * written to a JPEG file and passed with the area id to the share screen. The camera is opened in
 * onResume and released in onPause, while the surface arrives separately through the holder
 * callbacks. startPreview runs from both sides and only starts once both the camera and the
 * surface exist, whichever comes second.
 */
package com.ixbevo.weather.activities;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import com.ixbevo.BeeFramework.activity.BaseActivity;
import com.ixbevo.weather.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照: the camera preview, the colour mode of the weather overlay (0 white, 1 black), and the
 * shutter, which saves the photo as a JPEG and opens the share screen with it.
 */
@SuppressWarnings("deprecation")
public class A01_CustomCameraActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {
	/**
	 * Static, so the chosen mode outlasts this screen while the process lives.
	 */
	public static int colorMode = 0;

	private String areaid;
	private Camera mCamera;
	private SurfaceHolder mHolder;
	private ImageButton button_change_color;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a01_camera);
		areaid = getIntent().getStringExtra("areaid");
		((SurfaceView) findViewById(R.id.camera_preview)).getHolder().addCallback(this);
		button_change_color = (ImageButton) findViewById(R.id.button_change_color);
		button_change_color.setOnClickListener(this);
		findViewById(R.id.camera_btn).setOnClickListener(this);
		findViewById(R.id.home_btn).setOnClickListener(this);
		showColorMode();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opened again each time the screen comes forward, because onPause releases it.
		mCamera = Camera.open();
		startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			mCamera.stopPreview();
			// Releasing frees the camera for other apps; the field is cleared so the shutter and
			// startPreview skip it.
			mCamera.release();
			mCamera = null;
		}
	}

	private void startPreview() {
		if (mCamera != null && mHolder != null) {
			try {
				mCamera.setPreviewDisplay(mHolder);
				mCamera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so a later onResume does not attach the preview to a destroyed surface.
		mHolder = null;
	}

	private void showColorMode() {
		button_change_color.setImageResource(colorMode == 0 ? R.drawable.photo_switch_button : R.drawable.photo_switch_button_p);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_change_color:
				// Toggles between the two modes: 0 becomes 1 and 1 becomes 0.
				colorMode = (colorMode + 1) % 2;
				showColorMode();
				break;
			case R.id.camera_btn:
				if (mCamera != null) {
					mCamera.takePicture(null, null, new Camera.PictureCallback() {
						@Override
						public void onPictureTaken(byte[] data, Camera camera) {
							savePicture(data);
						}
					});
				}
				break;
			case R.id.home_btn:
				finish();
				break;
		}
	}

	private void savePicture(byte[] data) {
		// Named by the current time in milliseconds, in the app's external files folder.
		File picture = new File(getExternalFilesDir(null), "photo" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(picture);
			out.write(data);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// On a failed write the screen stays open and the share screen is not started.
			return;
		}
		startActivity(new Intent(this, A01_ShareActivity.class).putExtra("picturePath", picture.getAbsolutePath())
				.putExtra("areaid", areaid));
		finish();
	}
}
