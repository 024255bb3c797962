/*
 * A FragmentPagerAdapter supplies the two pages by position, 0 the event list and 1 the register
 * form. TabLayout.setupWithViewPager then builds one tab per page from getPageTitle and keeps tab
 * taps and swipes in step.
 */
package gardelor.labs.aditya.labs.gardelor;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: a tab for the events and a tab for the register form.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = findViewById(R.id.pager);
        // FragmentPagerAdapter asks getItem only for a page whose fragment the fragment manager
        // doesn't already hold, so each page's fragment is made once and then reused.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the register form, which is right only while
                // getCount stays 2.
                return position == 0 ? new EventFragment() : new RegisterFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Events" : "Register";
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}
