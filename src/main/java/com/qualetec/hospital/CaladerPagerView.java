/*
 * Sets up a toolbar titled "Select Date" with an up button and a ViewPager. The pager's pages come
 * from a CalanderPagerViewAdapter built on the support fragment manager, and a TitlePageIndicator
 * is bound to the pager.
 */
package com.qualetec.hospital;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.adapter.CalanderPagerViewAdapter;
import com.qualetec.R;
import com.viewpagerindicator.TitlePageIndicator;

/**
 * Pages through the months in CommenUtil.availabelMonthForAppointment, one CalendarCustomView
 * each. Picking a day there moves on to the time (or closes this screen).
 */
public class CaladerPagerView extends AppCompatActivity {

    Toolbar toolBar;
    ViewPager viewPager;
    TitlePageIndicator indicator;
    CalanderPagerViewAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caladerpagerview);
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Select Date");
        }
        viewPager = (ViewPager) findViewById(R.id.pager);
        indicator = (TitlePageIndicator) findViewById(R.id.tab_layout);
        adapter = new CalanderPagerViewAdapter(getSupportFragmentManager());
        // The adapter is attached before the indicator is bound, because the indicator reads its
        // page titles from the pager's adapter.
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the back key. The item still goes on to the
            // superclass, and the superclass's result is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
