/*
 * Builds one pager page per time-slot bean. Each page is a new RehaduleTime fragment that gets its
 * index through the "Pos" argument, and the bean's appointment date becomes the page title. The
 * frag field tracks the page the pager marks as primary, so notifyItem can pass
 * CommenUtil.selectedPosetion to the page on screen.
 */
package com.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.sytetix.lib.utility.CommenUtil;
import com.bean.NewSelectTimeSlotBean;
import com.quarevex.RehaduleTime;

import java.util.ArrayList;

public class NewStyleTimeSlotReshduleAdapter extends FragmentPagerAdapter {

    private ArrayList<NewSelectTimeSlotBean> ExpertTimeSlotBean;
    private RehaduleTime frag;

    public NewStyleTimeSlotReshduleAdapter(FragmentManager fm, ArrayList<NewSelectTimeSlotBean> list) {
        super(fm);
        this.ExpertTimeSlotBean = list;
    }

    /**
     * Also stores the new fragment in frag, which holds it only until the next setPrimaryItem call
     * replaces it with the shown page.
     */
    public Fragment getItem(int position) {

        frag = new RehaduleTime();
        Bundle bundle = new Bundle();
        bundle.putInt("Pos", position);
        frag.setArguments(bundle);

        return frag;

    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        frag = (RehaduleTime) object;
    }

    /**
     * Only the page currently shown by the pager (its primary item) is notified.
     */
    public void notifyItem() {
        if (frag != null) {
            frag.NotifyAdaptar(CommenUtil.selectedPosetion);
        }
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
