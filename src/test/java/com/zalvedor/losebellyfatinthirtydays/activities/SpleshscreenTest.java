/*
 * Checks the launch screen's timed hand-off under Robolectric. The test moves the main looper's
 * clock in two steps around the two-second mark. At 1.5 s nothing has been started and the splash
 * is not finishing. By 2.1 s the cross-promo screen has been started and the splash is finishing.
 */
package com.zalvedor.losebellyfatinthirtydays.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalvedor.losebellyfatinthirtydays.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpleshscreenTest {

    @Test
    public void launchOpensCrossPromoScreenAfterTwoSeconds() {
        Spleshscreen splash = Robolectric.buildActivity(Spleshscreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // 600 ms more brings the simulated clock to 2100 ms, past two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CrossPromoMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Builds the started screen from the captured intent, proving that intent sets up a screen
        // with its start button and promo list.
        CrossPromoMainActivity home = Robolectric.buildActivity(CrossPromoMainActivity.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.btnStart));
        assertNotNull(home.findViewById(R.id.recycler_view_crosspromtion));
    }
}
