/*
 * Polls a condition up to 250 times, idling the main looper before each check and sleeping 20 ms
 * after a miss, so at least five seconds of sleep pass before the test fails.
 */
package de.quatanor.lateinTrainer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets the app's background threads finish and runs what they posted to the paused main looper. */
final class Wait {
    private Wait() {
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
