/*
 * Drives MainModel, LeftModel and FrontModel against the test server under Robolectric, and checks
 * the lists they fill, the cache they write and what reaches a registered BusinessResponse. Each
 * test registers mListener, fires one or more requests and then blocks in waitFor until a
 * condition holds, usually answered(n) over the replies gathered in mAnswers. JUnit builds a new
 * instance for every test method, so mAnswers starts empty in each test.
 */
package com.ixbevo.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.androidquery.callback.AjaxStatus;
import com.ixbevo.BeeFramework.model.BusinessResponse;
import com.ixbevo.weather.api.Config;
import com.ixbevo.weather.api.data.LOCATION;
import com.ixbevo.weather.api.model.FrontModel;
import com.ixbevo.weather.api.model.LeftModel;
import com.ixbevo.weather.api.model.MainModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ModelsTest extends WeatherTestBase {

    /**
     * Holds every reply body passed to the listener, in arrival order; null bodies are added too,
     * which is why the wcode scan below checks for null.
     */
    private final List<JSONObject> mAnswers = new ArrayList<JSONObject>();
    private final BusinessResponse mListener = new BusinessResponse() {
        @Override
        public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
            mAnswers.add(jo);
        }
    };

    /**
     * Gives waitFor a condition that turns true once at least count replies have arrived; testing
     * with >= keeps it true if more replies land before the next poll.
     */
    private Callable<Boolean> answered(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mAnswers.size() >= count;
            }
        };
    }

    @Test
    public void mainModelFillsItsListsFromTheServer() throws Exception {
        MainModel model = new MainModel(RuntimeEnvironment.getApplication());
        model.addResponseListener(mListener);
        // answered(4) below counts listener calls from all four requests together, so it does not
        // show which request produced which reply.
        model.sevenDayWithPlaceID("101280101");
        model.getFutureDataWithId("101280101");
        model.getCurrentWeaterData(113.26, 23.13);
        model.text(113.26, 23.13);
        waitFor(answered(4));
        assertEquals(15, model.summaryList.size());
        assertEquals(15, model.plotList_detail.size());
        // Ors a flag over every reply, so it passes if any reply carries a wcode key, whatever
        // order the replies came in.
        boolean observed = false;
        for (JSONObject jo : mAnswers) {
            observed |= jo != null && jo.has("wcode");
        }
        assertTrue(observed);
    }

    @Test
    public void mainModelKeepsOnePlotADayAndEveryThirdDayOfThose() throws Exception {
        MainModel model = new MainModel(RuntimeEnvironment.getApplication());
        model.addResponseListener(mListener);
        model.getWeatherData(116.40, 39.91);
        waitFor(answered(1));
        // Compares the first ten characters of each time as strings; a strict < means no two
        // neighbours share that prefix and the prefixes ascend, so there is one entry per day.
        for (int i = 1; i < model.plotList_detail.size(); i++) {
            assertTrue(model.plotList_detail.get(i - 1).time.substring(0, 10)
                    .compareTo(model.plotList_detail.get(i).time.substring(0, 10)) < 0);
        }
        // plotList must be entries 0, 3, 6 and 9 of plotList_detail, so the detail list needs at
        // least ten entries for these four checks to pass.
        assertEquals(4, model.plotList.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(model.plotList_detail.get(3 * i), model.plotList.get(i));
        }
    }

    @Test
    public void leftModelUpdatesItsLocationsAndCachesThem() throws Exception {
        final LeftModel model = new LeftModel(RuntimeEnvironment.getApplication());
        // One location has an empty id and one an explicit area id; both start with an empty
        // wcode, so the wait below can see when each has been filled.
        for (String id : new String[] {"", "101210101"}) {
            LOCATION location = new LOCATION();
            location.areaid = id;
            location.city = id;
            location.wcode = "";
            model.addLocation(location);
        }
        model.addResponseListener(mListener);
        model.getCurrentWeaterData(121.47, 31.23);
        model.getCurrentWeatherDataWithId("101210101", 1);
        // The two requests may finish in either order, so the wait polls until both entries hold a
        // two-character wcode.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return model.locationList.get(0).wcode.length() == 2 && model.locationList.get(1).wcode.length() == 2;
            }
        });
        // One reply, one notice.
        assertEquals(2, mAnswers.size());

        // A fresh LeftModel has to load its list from the cache, so both entries must come back
        // with their wcode and a non-zero temp.
        LeftModel reread = new LeftModel(RuntimeEnvironment.getApplication());
        assertEquals(2, reread.locationList.size());
        for (LOCATION location : reread.locationList) {
            assertEquals(2, location.wcode.length());
            assertTrue(location.temp != 0);
        }
    }

    @Test
    public void coordinatesKeepTheirDotInACommaLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // The German locale uses a comma as its decimal separator; the finally block puts the
        // earlier default back so later tests see the usual locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            MainModel model = new MainModel(RuntimeEnvironment.getApplication());
            model.addResponseListener(mListener);
            model.sevenDayUrl(113.26, 23.13);
            model.getCurrentWeaterData(113.26, 23.13);
            model.getWeatherData(116.40, 39.91);
            model.text(113.26, 23.13);
            waitFor(answered(4));
            // 116.4 must appear as 116.400000, with six decimals and a dot even though the default
            // locale writes a comma.
            assertTrue(Config.getInstance().getWeekDayData(116.4, 39.9).endsWith("/coor/116.400000/39.900000.json"));
            assertTrue(Config.getInstance().getWeekHourData(116.4, 39.9).endsWith("/coor/116.400000/39.900000.json"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void frontModelShowsItsCacheBeforeAnyRequest() throws Exception {
        FrontModel model = new FrontModel(RuntimeEnvironment.getApplication());
        model.addResponseListener(mListener);
        model.getCurrentWeaterData(120.15, 30.27, false);
        model.text(120.15, 30.27, false);
        waitFor(answered(2));

        // A second FrontModel that sends no request must show what the first one cached; observed
        // is compared through its JSON text.
        FrontModel cached = new FrontModel(RuntimeEnvironment.getApplication());
        assertEquals(model.observed.toJson().toString(), cached.observed.toJson().toString());
        assertEquals(3, cached.textList.size());
        assertTrue(cached.textList.get(0).text.startsWith("杭州"));
        assertTrue(cached.lastFrontUpdateTime > 0);
    }

    @Test
    public void aReplyWithoutDataTellsTheUserAndNoListener() throws Exception {
        FrontModel model = new FrontModel(RuntimeEnvironment.getApplication());
        model.addResponseListener(mListener);
        // The wait is on the toast count, not on answered, because this reply must reach no
        // listener and mAnswers must stay empty.
        model.getCurrentWeatherDataWithId("000000000", false);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > 0;
            }
        });
        assertEquals(0, mAnswers.size());
    }
}
