/*
 * Robolectric tests of the front screen, the custom camera and the share screen. Activities start
 * from intents that carry areaid or picturePath. The static weather fields of Mlog are set before
 * the share screen opens, and the share menu's private SharePopView is reached through reflection.
 * Saving, the share-target picker and the failure dialogs are checked through the shadows of
 * dialogs, the package manager and started activities. waitFor is used wherever a test must wait
 * for replies.
 */
package com.ixbevo.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevo.BeeFramework.view.MyOKDialog;
import com.ixbevo.weather.activities.A01_CustomCameraActivity;
import com.ixbevo.weather.activities.A01_FrontActivity;
import com.ixbevo.weather.activities.A01_ShareActivity;
import com.ixbevo.weather.api.data.CurrentWeather;
import com.ixbevo.weather.api.data.HomeText;
import com.ixbevo.weather.utils.GPUImageFilterTools;
import com.ixbevo.weather.view.SharePopView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class FrontShareTest extends WeatherTestBase {

    /**
     * Casts the found view to TextView, so the id must name a TextView in the activity's layout.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void frontScreenShowsTheAreaWeatherAndOpensTheCamera() throws Exception {
        // The areaid extra picks the place the front screen loads; for this id the first comment
        // line is expected to start with 上海.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), A01_FrontActivity.class).putExtra("areaid", "101020100");
        final A01_FrontActivity front = Robolectric.buildActivity(A01_FrontActivity.class, intent).setup().get();
        // Waits until the reply has filled both the temperature and the first comment line.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(front, R.id.text_temp).length() > 0 && text(front, R.id.text_comment_0).startsWith("上海");
            }
        });
        assertTrue(text(front, R.id.text_comment_2).startsWith("空气"));
        // getTextSize returns pixels, so the first comment line is expected at 32.
        assertEquals(32f, ((TextView) front.findViewById(R.id.text_comment_0)).getTextSize(), 0.01f);
        assertNotNull(((ImageView) front.findViewById(R.id.img_weather)).getDrawable());

        // A second visit shows the cached data before any reply.
        A01_FrontActivity again = Robolectric.buildActivity(A01_FrontActivity.class, intent).create().get();
        // The second screen has only gone through create, so a matching temperature must come from
        // what the first visit stored.
        assertEquals(text(front, R.id.text_temp), text(again, R.id.text_temp));

        front.findViewById(R.id.camera_btn).performClick();
        // The camera button starts the camera activity and passes on the same areaid.
        Intent camera = shadowOf(front).getNextStartedActivity();
        assertEquals(A01_CustomCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("101020100", camera.getStringExtra("areaid"));
    }

    @Test
    public void cameraShutterSavesThePhotoAndOpensTheShareScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), A01_CustomCameraActivity.class).putExtra("areaid", "101010100");
        A01_CustomCameraActivity camera = Robolectric.buildActivity(A01_CustomCameraActivity.class, intent).setup().get();
        // colorMode is static and shared by the camera and share screens and by later tests.
        int mode = A01_CustomCameraActivity.colorMode;
        camera.findViewById(R.id.button_change_color).performClick();
        // A click flips the value between 0 and 1, so 1 - mode is the expected result; the second
        // click restores the starting value.
        assertEquals(1 - mode, A01_CustomCameraActivity.colorMode);
        camera.findViewById(R.id.button_change_color).performClick();

        // The shutter writes a photo file and hands its path as picturePath, along with the
        // areaid, to the share screen.
        camera.findViewById(R.id.camera_btn).performClick();
        Intent share = shadowOf(camera).getNextStartedActivity();
        assertEquals(A01_ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(new File(share.getStringExtra("picturePath")).exists());
        assertEquals("101010100", share.getStringExtra("areaid"));
    }

    /**
     * Fills the static state the share screen reads: weather with tmp 21.5 and code 01, one home
     * text line and the city. It then resets colorMode, writes a 40x30 JPEG to the cache folder,
     * and opens the share screen on it.
     */
    private A01_ShareActivity openShare() throws Exception {
        CurrentWeather weather = new CurrentWeather();
        weather.setTmp("21.5");
        weather.setWcode("01");
        Mlog.sCurrentWeather = weather;
        Mlog.sHomeTxt = new ArrayList<HomeText>();
        HomeText line = new HomeText();
        line.setText("多云");
        line.setFont("L");
        Mlog.sHomeTxt.add(line);
        Mlog.mCurrentCity = "北京";
        // Reset because another test may have left the static value at 1.
        A01_CustomCameraActivity.colorMode = 0;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), A01_ShareActivity.class)
                .putExtra("picturePath", photo.getAbsolutePath());
        return Robolectric.buildActivity(A01_ShareActivity.class, intent).setup().get();
    }

    /**
     * Opens the share menu with the bottom button and reaches the private SharePopView through the
     * activity's mShareController field. It taps the given entry, then runs the main looper for
     * 300 ms so delayed steps finish.
     */
    private static void share(A01_ShareActivity activity, int entry) {
        activity.findViewById(R.id.camera_btn).performClick();
        SharePopView menu = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mShareController"), "mShareView");
        assertTrue(menu.isShowing());
        GridView grid = (GridView) menu.getContentView();
        // getView builds a fresh row to pass as the clicked view; position and id are both the
        // entry index.
        grid.performItemClick(grid.getAdapter().getView(entry, null, grid), entry, entry);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void theShareScreenShowsTheWeatherAndSwitchesItsColour() throws Exception {
        A01_ShareActivity activity = openShare();
        // 21.5 shows as 21°, so the fraction is cut off, not rounded.
        assertEquals("21°", text(activity, R.id.text_temp));
        assertEquals("多云", text(activity, R.id.text_comment_0));
        assertTrue(text(activity, R.id.text_date_city).endsWith("北京"));
        // With colorMode 0 the text is white; after the colour button sets it to 1, the
        // temperature and comment turn black.
        assertEquals(0xffffffff, ((TextView) activity.findViewById(R.id.text_temp)).getCurrentTextColor());
        activity.findViewById(R.id.button_change_color).performClick();
        assertEquals(1, A01_CustomCameraActivity.colorMode);
        assertEquals(0xff000000, ((TextView) activity.findViewById(R.id.text_temp)).getCurrentTextColor());
        assertEquals(0xff000000, ((TextView) activity.findViewById(R.id.text_comment_0)).getCurrentTextColor());
        activity.findViewById(R.id.home_btn).performClick();
        // The home button finishes the share screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theShareScreenShowsAWholeTemperatureAndOpensWithNoWeatherYet() throws Exception {
        Mlog.sCurrentWeather = new CurrentWeather();
        // A value with no decimal point, such as "7", is shown as it is with the degree sign.
        Mlog.sCurrentWeather.setTmp("7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), A01_ShareActivity.class);
        A01_ShareActivity activity = Robolectric.buildActivity(A01_ShareActivity.class, intent).setup().get();
        assertEquals("7°", text(activity, R.id.text_temp));

        // With no current weather at all, the temperature is empty and the icon falls back to
        // weather00.
        Mlog.sCurrentWeather = null;
        activity = Robolectric.buildActivity(A01_ShareActivity.class, intent).setup().get();
        assertEquals("", text(activity, R.id.text_temp));
        assertEquals(R.drawable.weather00, shadowOf(((ImageView) activity.findViewById(R.id.img_weather)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPickedFilterIsSetOnThePhotoAndHighlighted() throws Exception {
        A01_ShareActivity activity = openShare();
        // The first child of hlist holds one item per filter type, four in all.
        ViewGroup items = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.hlist)).getChildAt(0);
        assertEquals(4, items.getChildCount());
        // Item 2 is RAINY in FilterType order, so the photo's shader must match a freshly made
        // RAINY filter.
        items.getChildAt(2).performClick();
        GPUImageView photo = (GPUImageView) activity.findViewById(R.id.img_bg);
        assertEquals(GPUImageFilterTools.createFilterForType(activity, GPUImageFilterTools.FilterType.RAINY).getFragmentShader(),
                photo.getFilter().getFragmentShader());
        // Only the tapped item carries the camera_selected background; item 0 must not.
        assertEquals(R.drawable.camera_selected, shadowOf(items.getChildAt(2).getBackground()).getCreatedFromResId());
        assertFalse(items.getChildAt(0).getBackground() != null
                && shadowOf(items.getChildAt(0).getBackground()).getCreatedFromResId() == R.drawable.camera_selected);
        // Item 0 is ORIGINAL, for which createFilterForType gives no filter; the check asks only
        // that the photo's filter still samples the input texture.
        items.getChildAt(0).performClick();
        assertTrue(photo.getFilter().getFragmentShader().contains("texture2D(inputImageTexture, textureCoordinate)"));
    }

    @Test
    public void saveToTheGalleryWritesThePhotoAndSaysSo() throws Exception {
        A01_ShareActivity activity = openShare();
        // Entry 3 is the save icon.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        share(activity, 3);
        String[] saved = dcim.list();
        assertNotNull(saved);
        // Exactly one file is expected in DCIM, named weather….jpg.
        assertTrue(saved.length == 1 && saved[0].startsWith("weather") && saved[0].endsWith(".jpg"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aShareTargetThatGetsNoStoredImageSaysItFailed() throws Exception {
        ResolveInfo target = new ResolveInfo();
        target.nonLocalizedLabel = "Mail";
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.example.mail";
        target.activityInfo.name = "com.example.mail.Send";
        target.activityInfo.applicationInfo = new ApplicationInfo();
        target.activityInfo.applicationInfo.packageName = "com.example.mail";
        target.activityInfo.applicationInfo.nonLocalizedLabel = "Mail";
        Intent send = new Intent(Intent.ACTION_SEND, null).addCategory(Intent.CATEGORY_DEFAULT).setType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, target);
        A01_ShareActivity activity = openShare();
        // Entry 4 opens a picker of the share targets that the package manager resolves.
        share(activity, 4);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Picking the only target makes the screen try to store the image before sharing it.
        shadowOf(picker).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The media store here stores no image: no chooser opens, the failure dialog shows.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The failure is reported in a MyOKDialog, not through a chooser.
        assertTrue(dialog instanceof MyOKDialog && dialog.isShowing());
    }

    @Test
    public void aWeChatShareThatCannotBeMadeSaysItFailed() throws Exception {
        A01_ShareActivity activity = openShare();
        // Entry 0 cannot be carried out here, so a failure dialog appears.
        share(activity, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The message is the second child of the dialog's content view and is compared against the
        // expected escaped Unicode text.
        assertEquals("\u5206\u4eab\u5931\u8d25", ((TextView) content.getChildAt(1)).getText().toString());
    }
}
