package com.qualetec.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.qualetec.R;
import com.quarevex.newCancelled;
import com.quarevex.newCompleted;
import com.quarevex.newConfirmed;
import com.quarevex.newExpired;
import com.quarevex.newRequested;
import com.sytetix.lib.utility.CommenUtil;

/**
 * The user's online appointments in five tabs. The tab named by CommenUtil.StrAppointmentStatus
 * is shown first, so a return from the details screen lands on the tab it came from.
 */
public class NewMyAppointments extends AppCompatActivity {
    private static final String[] TABS = {"Requested", "Confirmed", "Completed", "Cancelled", "Expired"};
    static CoordinatorLayout coordinatorLayout;
    Toolbar toolBar;
    ViewPager viewPager;
    TabLayout tabLayout;
    boolean Notification;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newmyappointments);
        Notification = getIntent().getBooleanExtra("Notification", false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("My Appointments");
        }
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        loadadaptor();
    }

    /**
     * Rebuilds the five tabs, so each fragment fetches its list again, and selects the tab of
     * CommenUtil.StrAppointmentStatus.
     */
    public void loadadaptor() {
        viewPager.setAdapter(new AppointmentPagerAdapter());
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i].equalsIgnoreCase(CommenUtil.StrAppointmentStatus)) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    public static void showSnackBar() {
        if (coordinatorLayout != null) {
            Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NewMyApplication.getInstance().trackScreenView("NewMyAppointments  screen");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Opened from a notification there is no screen below, so the main page is opened.
        if (Notification) {
            startActivity(new Intent(this, MainPageQualeTec.class));
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private class AppointmentPagerAdapter extends FragmentStatePagerAdapter {
        AppointmentPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new newRequested();
                case 1:
                    return new newConfirmed();
                case 2:
                    return new newCompleted();
                case 3:
                    return new newCancelled();
                default:
                    return new newExpired();
            }
        }

        @Override
        public int getCount() {
            return TABS.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TABS[position];
        }
    }
}
