package com.ixbevo.weather.activities;

import com.ixbevo.BeeFramework.activity.BaseActivity;

public class A01_FrontActivity extends BaseActivity {
}
