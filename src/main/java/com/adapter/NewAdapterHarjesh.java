/*
 * Builds each pager page without any slot data: the page count and tab titles are read from the
 * shared list on every call, and each page learns only its own index.
 */
package com.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bean.NewSelectTimeSlotBean;
import com.quarevex.Morning;

import java.util.ArrayList;

/**
 * One Morning fragment per entry in its list, with the page index passed as "Pos". Titles come
 * from getAppiontmentDate.
 */
public class NewAdapterHarjesh extends FragmentPagerAdapter {
    /**
     * The caller's list itself, not a copy. If it shrinks without the adapter being notified,
     * getPageTitle can index past its end and throw.
     */
    ArrayList<NewSelectTimeSlotBean> ExpertTimeSlotBean;
    Context context;

    public NewAdapterHarjesh(FragmentManager supportFragmentManager, Context context1, ArrayList<NewSelectTimeSlotBean> ExpertTimeSlotBean1) {
        super(supportFragmentManager);
        this.context = context1;
        this.ExpertTimeSlotBean = ExpertTimeSlotBean1;
    }

    @Override
    public Fragment getItem(int arg0) {
        // FragmentPagerAdapter keeps created pages in the fragment manager, so getItem runs only
        // for positions that have no page yet.
        Fragment fragment = new Morning();
        Bundle b = new Bundle();
        b.putInt("Pos", arg0);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ExpertTimeSlotBean.get(position).getAppiontmentDate();

    }

    @Override
    public int getCount() {
        return ExpertTimeSlotBean.size();
    }
}
