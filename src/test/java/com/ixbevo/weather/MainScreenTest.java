/*
 * Robolectric tests of the main screen: its home, week and hourly pages in a ViewPager, the
 * pull-to-refresh frame and the drawer of places. Each test launches the activity and waits until
 * all three pages show text. It then drives taps, broadcasts, activity results or direct fragment
 * calls, and checks the views, the static Mlog state and SERVER's request log. Slicing the log
 * from a size taken before an action keeps only the requests that action caused. Places are saved
 * with PoiControl before or after launch.
 */
package com.ixbevo.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.ixbevo.database.PoiControl;
import com.ixbevo.weather.activities.A01_FrontActivity;
import com.ixbevo.weather.activities.FragmentPOne;
import com.ixbevo.weather.activities.FragmentPThree;
import com.ixbevo.weather.activities.WeatheristMainActivity;
import com.ixbevo.weather.adapter.LeftAdapter;
import com.ixbevo.weather.api.data.GLOBAL_DATA;
import com.ixbevo.weather.api.data.PoiInfo;
import com.ixbevo.weather.data.W_24h;
import com.ixbevo.weather.view.HourStatusView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends WeatherTestBase {

    /**
     * Kept so closeTheScreen can finish the lifecycle after each test; it stays null if a test
     * never launched.
     */
    private ActivityController<WeatheristMainActivity> mController;
    private WeatheristMainActivity mActivity;

    /** Ends the screen as the phone would, so that its pages let go of what they registered. */
    @After
    public void closeTheScreen() {
        if (mController != null) {
            // Runs in the order the platform uses when a screen goes away.
            mController.pause().stop().destroy();
        }
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private void launch() throws Exception {
        // setup runs create, start and resume before the test continues.
        mController = Robolectric.buildActivity(WeatheristMainActivity.class).setup();
        mActivity = mController.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for one field from each page: the home weather text, the seventh day's
                // wind on the week page and the hourly status temperature.
                return text(R.id.pageone_weather).length() > 0 && text(R.id.week_wind_title_7).length() > 0
                        && text(R.id.status_temp).length() > 0;
            }
        });
    }

    /** Saves a place of the city, under an address of its own. */
    private static PoiInfo savePlace(String city, String lat, String lng) {
        PoiInfo place = new PoiInfo();
        place.setName(city);
        // nanoTime gives each save its own address, so two saves of the same city still differ.
        place.setAddress(city + System.nanoTime());
        place.setCity(city);
        place.setLat(lat);
        place.setLng(lng);
        // Written straight to the database, so a place saved before launch is already in the
        // drawer when it first loads.
        PoiControl.getInstance(RuntimeEnvironment.getApplication()).insertData(place);
        return place;
    }

    private static int resourceOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void homePageShowsTheCurrentWeatherOfThePosition() throws Exception {
        launch();
        // The start position is expected to resolve to area 101010100.
        assertEquals("101010100", Mlog.sCurrentWeather.getAreaid());
        String tmp = Mlog.sCurrentWeather.getTmp();
        // The temperature is cut at its decimal point, so "21.5" shows as "21°"; this line needs
        // tmp to contain a point.
        assertEquals(tmp.substring(0, tmp.indexOf('.')) + "°", text(R.id.pageone_temp));
        assertEquals(Mlog.sCurrentWeather.getWcn(), text(R.id.pageone_weather));
        assertEquals(Mlog.sCurrentWeather.getWind(), text(R.id.pageone_wind));
        assertEquals(Mlog.sCurrentWeather.getHum() + "%", text(R.id.pageone_hum));
        // The AQI value and its tip are joined by one space.
        assertEquals(Mlog.sCurrentWeather.getAqi() + " " + Mlog.sCurrentWeather.getTip_aqi(), text(R.id.pageone_quality));
        assertTrue(text(R.id.pageone_w_hint).length() > 0);

        // Size taken before the tap, so the later wait looks only at requests made after it.
        final int before = SERVER.getRequestLog().size();
        mActivity.findViewById(R.id.pageone_heart).performClick();
        // The heart button opens the front screen.
        assertEquals(A01_FrontActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());

        // A pull on page 1 may start a refresh, which reloads the place: its weather, chart and rain.
        GLOBAL_DATA global = GLOBAL_DATA.getInstance(mActivity);
        // Requests for a position put longitude before latitude in the path, such as
        // /coor/113.26/23.13.json.
        final String place = "/coor/" + global.currLon + "/" + global.currLat + ".json";
        PtrFrameLayout ptr = (PtrFrameLayout) mActivity.findViewById(R.id.main_ptr);
        // The frame allows a pull while the home page is shown.
        assertTrue(mActivity.checkCanDoRefresh(ptr, null, null));
        // Starts the refresh directly instead of simulating a drag.
        mActivity.onRefreshBegin(ptr);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String asked = SERVER.getRequestLog().subList(before, SERVER.getRequestLog().size()).toString();
                // All three of the place's paths must be requested: ob, fc/24h and nc.
                return asked.contains("/api/weather/v2/ob" + place) && asked.contains("/api/weather/v2/fc/24h" + place)
                        && asked.contains("/api/weather/v2/nc" + place);
            }
        });
    }

    @Test
    public void thePlatformsLastKnownLocationIsShownAndKept() throws Exception {
        GLOBAL_DATA global = GLOBAL_DATA.getInstance(RuntimeEnvironment.getApplication());
        // The singleton's position fields are saved here and put back in finally, because launch
        // overwrites them and later tests share the instance.
        double lon = global.currLon, lat = global.currLat;
        String addr = global.currAddr, fullAddr = global.currFullAddr;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(113.26);
        location.setLatitude(23.13);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Gives the platform a last known GPS fix for the screen to find at launch.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        try {
            launch();
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Waits until the weather of the new position's area has replaced the first
                    // one.
                    return "101280101".equals(Mlog.sCurrentWeather.getAreaid());
                }
            });
            // The longitude is stored as a float under currLon in the userInfo preferences.
            assertEquals(113.26f, RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                    .getFloat("currLon", 0), 0.001f);
            // The position is named for its own city: the drawer's row 0, the city shown, and what is saved.
            ListView drawer = (ListView) mActivity.findViewById(R.id.left_list);
            View row = drawer.getAdapter().getView(0, null, drawer);
            assertEquals("广州", ((TextView) row.findViewById(R.id.text_area)).getText().toString());
            assertEquals("广州", Mlog.mCurrentCity);
            assertEquals("广州", RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                    .getString("currAddr", null));
        } finally {
            // Restored even when an assertion fails, so later tests start from the old position.
            global.currLon = lon;
            global.currLat = lat;
            global.currAddr = addr;
            global.currFullAddr = fullAddr;
        }
    }

    @Test
    public void homePageAqiLevelAndTabs() throws Exception {
        launch();
        TextView quality = (TextView) mActivity.findViewById(R.id.pageone_quality);
        ImageView aqiTab = (ImageView) mActivity.findViewById(R.id.pageone_aqi);
        // Fragment 0 is the home page; addData reads Mlog.sCurrentWeather again, so a value
        // changed here shows without a new reply.
        FragmentPOne home = (FragmentPOne) mActivity.getSupportFragmentManager().getFragments().get(0);
        // 100 and 101 sit on either side of a level boundary: the badge goes from parameter_s3 at
        // 100 to parameter_s4 at 101.
        Mlog.sCurrentWeather.setAqi("100");
        home.addData();
        // The AQI tab shows its pressed icon, the 24-hour AQI title and the AQI text as the hint.
        mActivity.findViewById(R.id.pageone_aqi).performClick();
        assertEquals(R.drawable.parameter_s3, resourceOf(quality.getCompoundDrawables()[0]));
        assertEquals(R.drawable.ico_aqi02_p, resourceOf(aqiTab.getDrawable()));
        assertEquals("24小时空气质量", text(R.id.pageone_subtxt));
        assertEquals(Mlog.sCurrentWeather.getTxt_aqi(), text(R.id.pageone_w_hint));

        Mlog.sCurrentWeather.setAqi("101");
        // "7" has no decimal point and still shows as 7°.
        Mlog.sCurrentWeather.setTmp("7");
        home.addData();
        assertEquals(R.drawable.parameter_s4, resourceOf(quality.getCompoundDrawables()[0]));
        assertEquals("7°", text(R.id.pageone_temp));

        // Switching to felt temperature puts the AQI tab back to its selector icon and changes the
        // title and hint.
        mActivity.findViewById(R.id.pageone_tempture).performClick();
        assertEquals("24小时体感温度", text(R.id.pageone_subtxt));
        assertEquals(Mlog.sCurrentWeather.getTxt_st(), text(R.id.pageone_w_hint));
        assertEquals(R.drawable.button_aqi02_selector, resourceOf(aqiTab.getDrawable()));
        // The near tab shows the two-hour rain forecast.
        mActivity.findViewById(R.id.pageone_near).performClick();
        assertEquals("2小时降雨预报", text(R.id.pageone_subtxt));
        assertTrue(text(R.id.pageone_w_hint).startsWith("未来两小时"));
    }

    @Test
    public void weekPageShowsSevenDaysFromYesterdayAndATapMovesTheHourlyPage() throws Exception {
        launch();
        // Day titles follow today's date: column 1 is yesterday and column 2 today, so column 3 is
        // tomorrow and column 7 is five days later.
        Calendar day = Calendar.getInstance();
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        assertEquals("昨天", text(R.id.week_title_1));
        assertEquals("今天", text(R.id.week_date_title_2));
        day.add(Calendar.DATE, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes week.
        assertEquals(week[day.get(Calendar.DAY_OF_WEEK) - 1], text(R.id.week_title_3));
        // Dates use M/dd with no leading zero on the month, such as 3/05.
        assertEquals(new SimpleDateFormat("M/dd", Locale.CHINA).format(day.getTime()), text(R.id.week_date_title_3));
        // Adding 4 more days to tomorrow gives the seventh column.
        day.add(Calendar.DATE, 4);
        assertEquals(week[day.get(Calendar.DAY_OF_WEEK) - 1], text(R.id.week_title_7));
        assertTrue(text(R.id.week_wind_title_1).contains("风\n"));
        assertTrue(((ImageView) mActivity.findViewById(R.id.week_day_weather_1)).getDrawable() != null);
        // The max-temperature chart has one x value per day, and the pollution chart has two data
        // sets.
        assertEquals(7, ((LineChart) mActivity.findViewById(R.id.chart_max_temperature)).getData().getXVals().size());
        assertEquals(2, ((LineChart) mActivity.findViewById(R.id.chart_pollution)).getData().getDataSets().size());

        // Fragment 1 is the week page; tapping day 4 moves the pager to index 2, the hourly page.
        mActivity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.week_title_4).performClick();
        assertEquals(2, ((ViewPager) mActivity.findViewById(R.id.main_pager)).getCurrentItem());
        // Pulling to refresh is refused while the hourly page is shown.
        assertFalse(mActivity.checkCanDoRefresh((PtrFrameLayout) mActivity.findViewById(R.id.main_ptr), null, null));
    }

    @Test
    public void hourlyPageShowsTheTipsAndItsTabsSwitchTheDial() throws Exception {
        launch();
        // Fragment 2 is the hourly page.
        FragmentPThree page = (FragmentPThree) mActivity.getSupportFragmentManager().getFragments().get(2);
        View hourly = page.getView();
        assertTrue(text(R.id.status_aqi).length() > 0);
        assertTrue(text(R.id.status_hum).length() > 0);
        assertTrue(text(R.id.status_wind).length() > 0);
        assertEquals(View.VISIBLE, hourly.findViewById(R.id.temp).getVisibility());
        // The tabs swap dials: showing aqi hides temp.
        hourly.findViewById(R.id.status_aqi).performClick();
        assertEquals(View.VISIBLE, hourly.findViewById(R.id.aqi).getVisibility());
        assertEquals(View.GONE, hourly.findViewById(R.id.temp).getVisibility());

        // The hour of tomorrow noon highlights the third day title: the data start yesterday.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        W_24h hour = new W_24h();
        // An hour's time is yyyyMMdd followed by the hour, so this is tomorrow at 12.
        hour.setTime(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(tomorrow.getTime()) + "12");
        page.onHourChange(0, hour);
        // The selected day's title is opaque white, and the others are white at alpha 0x80.
        assertEquals(0xffffffff, ((TextView) hourly.findViewById(R.id.week_title_3)).getCurrentTextColor());
        assertEquals(0x80ffffff, ((TextView) hourly.findViewById(R.id.week_title_2)).getCurrentTextColor());

        // The AQI dial draws the icon of the hour's level, on an arc of three quarters at most.
        View dial = hourly.findViewById(R.id.aqi);
        // AQI 50 draws the ico_aqi01 icon, and 500 draws ico_aqi02.
        hour.setAqi(50);
        page.onHourChange(0, hour);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        dial.draw(canvas);
        assertTrue(shadowOf(canvas).getDescription().contains("ico_aqi01"));
        hour.setAqi(500);
        page.onHourChange(0, hour);
        canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        dial.draw(canvas);
        assertTrue(shadowOf(canvas).getDescription().contains("ico_aqi02"));
        // Arc 0 is the first arc drawn; at 500 its sweep stops at the cap rather than growing
        // further.
        assertEquals(270f, shadowOf(canvas).getDrawnArc(0).sweepAngle, 0.01f);

        // An AQI that stays the same all week lies on the middle of the curve, not on its top.
        HourStatusView curve = (HourStatusView) hourly.findViewById(R.id.hourStatus);
        // Changes the curve's own data in place; setShowType then makes it draw the AQI series.
        for (W_24h each : curve.getData().getW_24h()) {
            each.setAqi(80);
        }
        curve.setShowType(HourStatusView.SHOW_TYPE.AQI);
        canvas = new Canvas(Bitmap.createBitmap(curve.getWidth(), curve.getHeight(), Bitmap.Config.ARGB_8888));
        curve.draw(canvas);
        RectF bounds = new RectF();
        shadowOf(canvas).getDrawnPath(0).computeBounds(bounds, false);
        // The first drawn path's top must lie within one pixel of half the view's height.
        assertEquals(curve.getHeight() / 2, bounds.top, 1f);
    }

    @Test
    public void theHourlyPageAsksOnceForAPlaceAfterItsViewIsMadeAgain() throws Exception {
        launch();
        FragmentPThree page = (FragmentPThree) mActivity.getSupportFragmentManager().getFragments().get(2);
        // Detaching and attaching the fragment makes the page's view again.
        mActivity.getSupportFragmentManager().beginTransaction().detach(page).commit();
        mActivity.getSupportFragmentManager().executePendingTransactions();
        mActivity.getSupportFragmentManager().beginTransaction().attach(page).commit();
        mActivity.getSupportFragmentManager().executePendingTransactions();
        final int before = SERVER.getRequestLog().size();
        final String path = "/api/weather/v2/hourly/plot/area/101210102.json";
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(
                new Intent("ACTION_LOCATION_CHANGED").putExtra("PARAM_AREA_ID", "101210102"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SERVER.getRequestLog().subList(before, SERVER.getRequestLog().size()).contains(path);
            }
        });
        // Counted after finishRequests, and exactly one request for the path must appear since the
        // size taken before the broadcast.
        finishRequests();
        assertEquals(1, Collections.frequency(SERVER.getRequestLog().subList(before, SERVER.getRequestLog().size()), path));
    }

    @Test
    public void aTapOnASavedPlaceShowsItsWeatherOnAllPages() throws Exception {
        savePlace("上海", "31.2397", "121.4909");
        launch();
        final ListView drawer = (ListView) mActivity.findViewById(R.id.left_list);
        // The place saved before launch is the drawer's last row.
        final int row = drawer.getAdapter().getCount() - 1;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until that row shows a temperature, so the place's weather has arrived.
                return ((TextView) drawer.getAdapter().getView(row, null, drawer).findViewById(R.id.text_temp)).length() > 0;
            }
        });
        int before = SERVER.getRequestLog().size();
        // Tapping the row makes it the current place on every page.
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "101020100".equals(Mlog.sCurrentWeather.getAreaid());
            }
        });
        assertEquals("上海", Mlog.mCurrentCity);
        assertEquals(Mlog.sCurrentWeather.getWcn(), text(R.id.pageone_weather));
        // The hourly request goes by coordinates, longitude first; 121.49 is a prefix of the saved
        // 121.4909, so the check holds whatever digits follow.
        assertTrue(SERVER.getRequestLog().subList(before, SERVER.getRequestLog().size()).toString()
                .contains("/api/weather/v2/hourly/plot/coor/121.49"));
    }

    @Test
    public void aPlaceAddedOnTheMapIsShownOnReturn() throws Exception {
        launch();
        final ListView drawer = (ListView) mActivity.findViewById(R.id.left_list);
        int rows = drawer.getAdapter().getCount();
        PoiInfo place = savePlace("广州", "23.1065", "113.3245");
        // On resume the screen reads these statics: the drawer gains one row, the new place is
        // selected, and the flag is cleared once its weather arrives.
        Mlog.mCurrentPoi = place;
        WeatheristMainActivity.mIsDrawerChaged = true;
        // Row 0 is made once and reused below, so the reuse check starts from a row that already
        // shows a temperature.
        final View shown = drawer.getAdapter().getView(0, null, drawer);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) drawer.getAdapter().getView(0, shown, drawer).findViewById(R.id.text_temp)).length() > 0;
            }
        });
        // Pause then resume is what makes the screen apply the new place.
        mController.pause().resume();
        assertEquals(rows + 1, drawer.getAdapter().getCount());
        // Before its weather comes, the new place's row shows none, though it reuses a row that had some.
        View reused = drawer.getAdapter().getView(rows, shown, drawer);
        // The reused row's temperature text must be emptied rather than kept from row 0.
        assertEquals("", ((TextView) reused.findViewById(R.id.text_temp)).getText().toString());
        assertEquals(null, ((ImageView) reused.findViewById(R.id.img_weather)).getDrawable());
        // The adapter's current place is the one just saved.
        assertEquals(place.get_id(), ((LeftAdapter) drawer.getAdapter()).getCurrentInfo().get_id());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "101280101".equals(Mlog.sCurrentWeather.getAreaid());
            }
        });
        assertFalse(WeatheristMainActivity.mIsDrawerChaged);
    }

    @Test
    public void aPickedRegionIsShownByItsAreaId() throws Exception {
        launch();
        int before = SERVER.getRequestLog().size();
        // The region button starts a picker, whose result is returned here with areaid and
        // province.
        mActivity.findViewById(R.id.left_region).performClick();
        Intent result = new Intent().putExtra("areaid", "101280601").putExtra("province", "广东");
        shadowOf(mActivity).receiveResult(shadowOf(mActivity).getNextStartedActivity(), Activity.RESULT_OK, result);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "101280601".equals(Mlog.sCurrentWeather.getAreaid());
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // subList(0, size) is the whole log, so requests made before the pick count as
                // well.
                String log = SERVER.getRequestLog().subList(0, SERVER.getRequestLog().size()).toString();
                return log.contains("/api/weather/v2/fc/24h/area/101280601.json")
                        && log.contains("/api/weather/v2/summary/plot/area/101280601.json");
            }
        });
        // The city shown follows the picked area id; the result's province is 广东, and the city
        // shown is 深圳.
        assertEquals("深圳", Mlog.mCurrentCity);
    }
}
