package com.ixbevo.weather;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import weatherserver.WeatherServer;

/**
 * Runs under Robolectric with the app pointed at the weather server stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WeatherTestBase {
    protected static final WeatherServer SERVER;

    static {
        try {
            SERVER = WeatherServer.start(0);
        } catch (IOException e) {
            // A checked exception cannot leave a static initializer, so it is wrapped, and the
            // test class then fails to load.
            throw new ExceptionInInitializerError(e);
        }
        // Set in the static block so that the domain is in place before any test of a subclass
        // runs.
        System.setProperty("weather.domain", SERVER.getDomain());
    }

    /** Lets the replies of a test's last requests arrive, so that none is left waiting for the next test. */
    @After
    public void finishRequests() throws Exception {
        // waitFor idles the main looper on each turn, so this waits a fixed 300 ms while queued
        // callbacks still run.
        final long end = System.currentTimeMillis() + 300;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // This runs the tasks queued on the main looper, such as callbacks posted there; the
            // sleep gives other threads time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
