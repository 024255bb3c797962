/*
 * Checks that the launched main screen has exactly the Events and Register tabs, in that order,
 * and that both pages' views exist right after setup.
 */
package gardelor.labs.aditya.labs.gardelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheEventsAndRegisterTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Events", tabs.getTabAt(0).getText());
        assertEquals("Register", tabs.getTabAt(1).getText());
        // Both pages are reachable from the activity because the pager also builds the page next
        // to the one it shows.
        assertNotNull(activity.findViewById(R.id.recyclerview));
        assertNotNull(activity.findViewById(R.id.multiselectSpinner));
    }
}
