/*
 * Exercises the map place picker and the region picker activities under Robolectric. openMap
 * builds MapActivity and waits until its location list has more than one row. selected reads the
 * row the PoiAdapter marks as current, and click performs an item click and then drains the main
 * looper, so work the click posted has run before the asserts. The tests check what a confirm
 * saves, which toast appears and whether the activity finishes.
 */
package com.ixbevo.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixbevo.database.PoiControl;
import com.ixbevo.weather.activities.A04_RegionPickActivity;
import com.ixbevo.weather.activities.MapActivity;
import com.ixbevo.weather.activities.WeatheristMainActivity;
import com.ixbevo.weather.adapter.PoiAdapter;
import com.ixbevo.weather.api.data.PoiInfo;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlacesTest extends WeatherTestBase {

    /**
     * openMap reassigns both fields, so the second openMap in a test points them at the new
     * activity.
     */
    private MapActivity mMap;
    private ListView mList;

    private void openMap() throws Exception {
        mMap = Robolectric.buildActivity(MapActivity.class).setup().get();
        mList = (ListView) mMap.findViewById(R.id.maplocations);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mList.getAdapter() != null && mList.getAdapter().getCount() > 1;
            }
        });
    }

    private PoiInfo selected() {
        return ((PoiAdapter) mList.getAdapter()).getCurrentInfo();
    }

    private void click(ListView list, int position) {
        // The row view comes from the adapter's getView, and idle runs whatever the click posted
        // to the main looper before click returns.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aNamedPlaceNearThePositionIsSaved() throws Exception {
        openMap();
        // Before any click the current row is row 0, and its city is the one checked here.
        assertEquals("北京", selected().getCity());
        assertEquals("王府井", ((PoiInfo) mList.getAdapter().getItem(1)).getName());
        click(mList, 1);
        PoiInfo place = selected();
        assertEquals("王府井", place.getName());

        // Confirm opens a naming dialog; saving it with a name should show the success toast,
        // store the place by address in PoiControl, set the Mlog current place and city, raise the
        // drawer flag and finish the map.
        mMap.findViewById(R.id.confirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("逛街");
        dialog.findViewById(R.id.button_save).performClick();

        assertEquals("恭喜您,添加成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(PoiControl.getInstance(mMap).hasData(place.getAddress()));
        assertEquals("逛街", Mlog.mCurrentPoi.getComment());
        assertEquals("北京", Mlog.mCurrentCity);
        assertTrue(WeatheristMainActivity.mIsDrawerChaged);
        assertTrue(mMap.isFinishing());

        // The same place again is refused.
        openMap();
        // The address is already in PoiControl, so confirming the same row shows the
        // already-exists toast and the map stays open.
        click(mList, 1);
        mMap.findViewById(R.id.confirm).performClick();
        assertEquals("您所添加的地点已经存在，请重新选择", ShadowToast.getTextOfLatestToast());
        assertFalse(mMap.isFinishing());
    }

    @Test
    public void anEmptyNameIsRefusedOnSave() throws Exception {
        openMap();
        // Picks the last row, then saves without typing a name; the dialog must stay up and the
        // activity must stay open.
        click(mList, mList.getAdapter().getCount() - 1);
        mMap.findViewById(R.id.confirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_save).performClick();
        assertEquals("您还未输入哦!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(mMap.isFinishing());
    }

    @Test
    public void aFailedLookupKeepsTheListAndARowWithoutCoordinatesMovesNothing() throws Exception {
        openMap();
        int rows = mList.getAdapter().getCount();
        ReverseGeoCodeResult failed = new ReverseGeoCodeResult();
        failed.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        // A failed reverse geocode must leave both the row count and the current selection as they
        // were.
        mMap.onGetReverseGeoCodeResult(failed);
        assertEquals(rows, mList.getAdapter().getCount());
        assertEquals("北京", selected().getCity());

        // A lookup that names no location gives a first row without coordinates.
        mMap.onGetReverseGeoCodeResult(new ReverseGeoCodeResult());
        // Clicking the rebuilt row 0 selects it, and its latitude is null.
        click(mList, 0);
        assertEquals(null, selected().getLat());
    }

    @Test
    public void aSearchSuggestionMovesTheMapAndRefillsTheList() throws Exception {
        openMap();
        mMap.findViewById(R.id.searchedit).performClick();
        // mMapSearchView is private, so it is read by reflection; its content view holds the input
        // at child 0 and the suggestion list at child 1.
        PopupWindow search = ReflectionHelpers.getField(mMap, "mMapSearchView");
        assertTrue(search.isShowing());
        ViewGroup content = (ViewGroup) search.getContentView();
        ((EditText) content.getChildAt(0)).setText("图书");
        final ListView suggestions = (ListView) content.getChildAt(1);
        // Suggestions arrive asynchronously after the text changes, so the test waits for exactly
        // one row.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return suggestions.getAdapter().getCount() == 1;
            }
        });
        // Picking the suggestion closes the popup and writes its name into the search field; the
        // place list then refills asynchronously, hence the second wait for that name at row 1.
        click(suggestions, 0);
        assertFalse(search.isShowing());
        assertEquals("国家图书馆", ((TextView) mMap.findViewById(R.id.searchedit)).getText().toString());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mList.getAdapter().getCount() > 1 && "国家图书馆".equals(((PoiInfo) mList.getAdapter().getItem(1)).getName());
            }
        });
        assertEquals("中关村南大街", selected().getName());
    }

    @Test
    public void aRegionIsPickedDownToItsCounty() {
        A04_RegionPickActivity activity = Robolectric.buildActivity(A04_RegionPickActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.address_list);
        // Row 0 is a TextView in itself, while every later row holds its label in text1, so the
        // scan starts at 1.
        assertEquals("中国北京市", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        int zhejiang = -1;
        // The last matching row wins; if none matches, zhejiang stays -1 and the click below
        // fails.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("浙江".equals(((TextView) row.findViewById(android.R.id.text1)).getText().toString())) {
                zhejiang = i;
            }
        }
        click(list, zhejiang);
        // 浙江 has one city, which passes on by itself to its counties.
        assertEquals("杭州", ((TextView) activity.findViewById(R.id.address_title)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("萧山", ((TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1)).getText().toString());
        // Picking a county ends the activity with RESULT_OK and returns its areaid and its
        // province as intent extras.
        click(list, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("101210102", shadowOf(activity).getResultIntent().getStringExtra("areaid"));
        assertEquals("浙江", shadowOf(activity).getResultIntent().getStringExtra("province"));
    }
}
