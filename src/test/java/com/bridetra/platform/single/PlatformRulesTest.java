/*
 * A Robolectric test of DateTimeUtils covering: a fixed epoch conversion, the shapes of the
 * clock-based formats, a round trip through encryptValue and decryptValue, and finding a running
 * service by class name. ServiceListShadow is applied only to this test, so the service lookup
 * sees an ArrayList.
 */
package com.bridetra.platform.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.bridetra.platform.single.support.DateTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import main.game.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class PlatformRulesTest {

    /** The system answers running services in an ArrayList (DateTimeUtils casts to it); Robolectric does not. */
    @Implements(ActivityManager.class)
    public static class ServiceListShadow extends ShadowActivityManager {
        @Implementation
        @Override
        protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
            // The copy keeps the entries registered through setServices below, in their order.
            return new ArrayList<>(super.getRunningServices(maxNum));
        }
    }

    @Test
    @Config(shadows = ServiceListShadow.class)
    public void dateTimeUtilsStampsAndServices() {
        // The default zone is switched to UTC and restored in finally, so other tests keep theirs
        // even if the assertion fails.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            // 86400000 ms is exactly one day after the epoch, so in UTC the date is the second day
            // of 1970, written as yyyyMMdd.
            assertEquals("19700102", DateTimeUtils.formatMillisAsDate("86400000"));
        } finally {
            TimeZone.setDefault(zone);
        }
        // Only the patterns are checked, because these values come from the clock.
        assertTrue(DateTimeUtils.getDateTimeStamp().matches("\\d{4}-\\d{2}-\\d{2}_\\d{2}:\\d{2}:\\d{2}"));
        assertTrue(DateTimeUtils.getCurrentDate().matches("\\d{8}"));
        assertTrue(DateTimeUtils.getCurrentDateSlash().matches("\\d{4}/\\d{2}/\\d{2}"));
        assertTrue(DateTimeUtils.getCurrentTime().matches("\\d{2}:\\d{2}:\\d{2}"));
        // The year from two calls must agree; this only differs if the year rolls over between
        // them.
        assertEquals(DateTimeUtils.getCurrentDate().substring(0, 4), DateTimeUtils.formatNow("yyyy"));
        // CJK characters and '_' show the pair keeps non-ASCII text intact.
        assertEquals("昵称_abc", DateTimeUtils.decryptValue(DateTimeUtils.encryptValue("昵称_abc")));

        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        // The service is registered under the app's package with this class name, and the lookup
        // below goes by class name.
        info.service = new ComponentName(context, "main.game.PushService");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Arrays.asList(info));
        // With one service registered, its name matches and any other name does not.
        assertTrue(DateTimeUtils.isServiceRunning(context, "main.game.PushService"));
        assertFalse(DateTimeUtils.isServiceRunning(context, "main.game.Other"));
    }
}
