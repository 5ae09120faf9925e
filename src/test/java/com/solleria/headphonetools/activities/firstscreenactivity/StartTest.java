/*
 * Launches the first screen from a launcher intent under Robolectric and checks what a fresh start
 * shows. It expects a toolbar, a drawer and the pager on its second page. The headphone spinner
 * should hold only the default headphone, and the equalization spinner should list that
 * headphone's equalizations. The default profile should be written under the files directory, and
 * the application should report the same headphone.
 */
package com.solleria.headphonetools.activities.firstscreenactivity;

import android.widget.Spinner;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.solleria.headphonetools.Harness;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsMainScreenWithDefaultHeadphone() {
        FirstScreenActivity activity = (FirstScreenActivity) Harness.start(FirstScreenActivity.class, Harness.launcherIntent()).get();

        assertNotNull(activity.findViewById(R.id.toolbar));
        assertNotNull((DrawerLayout) activity.findViewById(R.id.drawer));
        // Index 1 is the second page of the pager, so the launch does not open on the first page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        Spinner headphones = activity.findViewById(R.id.spinner);
        assertEquals(1, headphones.getAdapter().getCount());
        Headphone shown = (Headphone) headphones.getSelectedItem();
        assertEquals("default", shown.id);
        Spinner equalizations = activity.findViewById(R.id.spinner2);
        assertEquals(shown.equalizations.size(), equalizations.getAdapter().getCount());
        assertTrue(equalizations.getAdapter().getCount() > 0);
        // The file check shows the default headphone is written to files/db during the first
        // launch.
        assertTrue(new File(activity.getFilesDir(), "db/default.hpf").exists());
        assertEquals(shown, ((HeadphonesEqualizer) activity.getApplication()).getHeadphone());
        // Harness.crashes must still be empty, so a failure caught during launch fails the test
        // even when every view check passed.
        assertTrue(Harness.crashes.isEmpty());
    }
}
