/*
 * Builds one CalendarCustomView page for each entry in CommenUtil.availabelMonthForAppointment and
 * passes the page index to it as the "Pos" argument. Each page is titled "month,year" from its
 * entry. The shared list must be filled before the pager asks for the page count or titles.
 */
package com.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sytetix.lib.utility.CommenUtil;
import com.quarevex.CalendarCustomView;

public class CalanderPagerViewAdapter extends FragmentPagerAdapter
{
    private CalendarCustomView frag;
    public CalanderPagerViewAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public Fragment getItem(int position)
    {
        // Stores the index of the page being created. FragmentPagerAdapter calls getItem only when
        // it builds a page, and it may build neighbouring pages ahead of time, so this holds the
        // most recently built page, which is not necessarily the one on screen.
        CommenUtil.selectedPosetion=position;
        frag = new CalendarCustomView();
        Bundle args = new Bundle();
        args.putInt("Pos", position);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return CommenUtil.availabelMonthForAppointment.get(position).getMonth()+","+CommenUtil.availabelMonthForAppointment.get(position).getYear();
    }

    @Override
    public int getCount() {
        return CommenUtil.availabelMonthForAppointment.size();
    }
}
