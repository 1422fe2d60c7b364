/*
 * Covers the settings screen: the update check against the version the server reports, the path
 * with no network, cache clearing, the disclaimer dialog and the back control. setLatestVersion is
 * called before the activity opens, so the check sees the configured version. The check runs
 * asynchronously, so tests wait for the update dialog, or for the checking toast to be replaced,
 * before asserting.
 */
package com.ixbevo.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import com.ixbevo.weather.activities.A03_SettingActivity;
import com.ixbevo.weather.api.model.FrontModel;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends WeatherTestBase {

    private A03_SettingActivity open() {
        return Robolectric.buildActivity(A03_SettingActivity.class).setup().get();
    }

    @Test
    public void aNewerVersionIsOfferedAndItsDownloadStarts() throws Exception {
        // Version code 2 is one above the version code 1 that the next test treats as current, so
        // an update dialog is expected.
        SERVER.setLatestVersion(2, "1.1");
        final A03_SettingActivity activity = open();
        activity.findViewById(R.id.checkupdate).performClick();
        assertEquals("正在检测...", ShadowToast.getTextOfLatestToast());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("最新版本：1.1", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // The save button starts an ACTION_VIEW intent whose URI is the server domain plus a path
        // built from the version name; the skip button then dismisses the dialog.
        dialog.findViewById(R.id.button_save).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse(SERVER.getDomain() + "/app/download/weather-1.1.apk"), download.getData());
        dialog.findViewById(R.id.button_skip).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theSameVersionIsUpToDate() throws Exception {
        SERVER.setLatestVersion(1, "1.0");
        open().findViewById(R.id.checkupdate).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the checking toast has been replaced by the check's outcome.
                return !"正在检测...".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("当前已为最新版本", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void withoutNetworkNothingIsAsked() {
        A03_SettingActivity activity = open();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the size of the request log before and after the click shows
        // that no request was sent.
        shadowOf(manager).setActiveNetworkInfo(null);
        int before = SERVER.getRequestLog().size();
        activity.findViewById(R.id.checkupdate).performClick();
        assertEquals(activity.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
        assertEquals(before, SERVER.getRequestLog().size());
    }

    @Test
    public void clearCacheRemovesTheCachedFiles() {
        A03_SettingActivity activity = open();
        // fileSave writes frontModel.dat under Weatherist/cache/<package> in the cache dir;
        // clearing the cache must delete it and show a dialog.
        new FrontModel(activity).fileSave();
        File cache = new File(activity.getCacheDir(), "Weatherist/cache/" + activity.getPackageName() + "/frontModel.dat");
        assertTrue(cache.exists());
        activity.findViewById(R.id.layout_qingli).performClick();
        assertFalse(cache.exists());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsScreenOpensTheDisclaimerAndItsButtonClosesIt() {
        A03_SettingActivity activity = open();
        activity.findViewById(R.id.layout_jianpang).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The clear view closes the disclaimer dialog, and layout_left finishes the settings
        // activity.
        dialog.findViewById(R.id.clear).performClick();
        assertFalse(dialog.isShowing());
        activity.findViewById(R.id.layout_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
