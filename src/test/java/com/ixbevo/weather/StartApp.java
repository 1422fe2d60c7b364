/*
 * Runs as one JUnit test that boots the main activity, waits until all three pages have content,
 * and prints every non-empty text view, first for each pager child and then for each drawer row.
 */
package com.ixbevo.weather;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbevo.weather.activities.WeatheristMainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): starts the weather server stand-in, launches the launcher
 * activity under Robolectric as the phone would, lets its requests finish and prints what each
 * page and the drawer show.
 */
public class StartApp extends WeatherTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Weather server stand-in at " + SERVER.getDomain());
        final WeatheristMainActivity activity = Robolectric.buildActivity(WeatheristMainActivity.class).setup().get();
        // One text view from each page must be non-empty, so the three page loads have landed
        // before anything is printed.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.status_temp)).length() > 0
                        && ((TextView) activity.findViewById(R.id.week_wind_title_7)).length() > 0
                        && ((TextView) activity.findViewById(R.id.pageone_weather)).length() > 0;
            }
        });
        // Labels are matched to pager children by index, so more than three children would go past
        // the end of this array.
        String[] pages = {"Home page", "Week page", "Hourly page"};
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.main_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            System.out.println("== " + pages[i]);
            print(pager.getChildAt(i));
        }
        System.out.println("== Places drawer");
        ListView list = (ListView) activity.findViewById(R.id.left_list);
        // Drawer rows are built through the adapter's getView with no convertView, so every row is
        // printed even if it is not on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            print(list.getAdapter().getView(i, null, list));
        }
    }

    /**
     * Walks the tree depth first; a TextView is tested before ViewGroup, empty ones are skipped,
     * and newlines become spaces so each text prints on one line.
     */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
