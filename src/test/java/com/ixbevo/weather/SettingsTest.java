package com.ixbevo.weather;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ixbevo.weather.activities.A03_SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends WeatherTestBase {

    @Test
    public void settingsScreenOpensTheDisclaimerAndItsButtonClosesIt() {
        A03_SettingActivity activity = Robolectric.buildActivity(A03_SettingActivity.class).setup().get();
        activity.findViewById(R.id.layout_jianpang).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.clear).performClick();
        assertTrue(!dialog.isShowing());
    }
}
