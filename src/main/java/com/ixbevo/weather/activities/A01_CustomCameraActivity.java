package com.ixbevo.weather.activities;

import com.ixbevo.BeeFramework.activity.BaseActivity;

public class A01_CustomCameraActivity extends BaseActivity {
	public static int colorMode = 0;
}
