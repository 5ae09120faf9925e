/*
 * Checks that the crash handler's SEND_LOG intent resolves to SendLog through the manifest, and
 * that tapping dismiss on that screen shows the thanks toast and finishes the activity.
 */
package com.solleria.headphonetools.utils.exceptionhandler;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.solleria.headphonetools.Harness;
import com.solleria.headphonetools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The crash-report screen the crash handler opens by its action. */
@RunWith(RobolectricTestRunner.class)
public class SendLogTest {
    @Test
    public void crashHandlerActionOpensReportAndDismissThanksAndCloses() {
        // the intent HeadphonesEqualizer.handleCrash sends (it then ends the process)
        Intent intent = new Intent().setAction("com.solleria.SEND_LOG").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package manager picks the activity declared for this action, so this catches a
        // manifest entry that no longer matches.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(SendLog.class.getName(), target.activityInfo.name);

        // Started with the crash handler's own intent, so the screen sees what a real crash would
        // pass.
        SendLog activity = Harness.start(SendLog.class, intent).get();
        activity.findViewById(R.id.dismiss).performClick();
        assertEquals(activity.getString(R.string.year_ireport), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
