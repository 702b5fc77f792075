package br.com.belvizo.pequerruchosandroid;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.fail;

/**
 * Runs the paused main looper, with real time passing for network threads, until done.
 */
public class Wait {

    public static void until(BooleanSupplier done) {
        // The condition is checked before each round, so a condition that is already true returns
        // at once. 1000 rounds of 10 ms give about 10 s before the test fails.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 1000)
                fail("timed out");
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
