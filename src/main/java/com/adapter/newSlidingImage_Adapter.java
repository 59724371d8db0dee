/*
 * Supplies the fragments and tab titles for a pager of up to three pages. The page count starts at
 * the number of titles, and setCount can lower it to hide trailing pages.
 */
package com.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarevex.NewHomeScreenfr;
import com.quarevex.NewHomeScreenfr1;
import com.quarevex.NewHomeScreenfr2;
import com.quarevex.NewHomeScreenfr3;

public class newSlidingImage_Adapter extends FragmentPagerAdapter {

    /**
     * Page titles; their number is also the largest page count allowed.
     */
    protected static final String[] CONTENT = new String[]{"Morning", "Evening", "Night"};
    NewHomeScreenfr tab1;
    NewHomeScreenfr1 tab2;
    NewHomeScreenfr2 tab3;
    NewHomeScreenfr3 tab4;
    Context context;

    private int mCount = CONTENT.length;

    public newSlidingImage_Adapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;


    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment: position 1 gets NewHomeScreenfr2, position 2 gets
        // NewHomeScreenfr3, and any position past 2 returns null.
        switch (position) {

            case 0:
                tab1 = new NewHomeScreenfr();

                return tab1;
            case 1:
                tab3 = new NewHomeScreenfr2();
                return tab3;

            case 2:
                tab4 = new NewHomeScreenfr3();
                return tab4;

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index within the titles for any non-negative position, so position
        // 4 shows "Evening".
        return CONTENT[position % CONTENT.length];
    }

    public void setCount(int count) {
        // Only counts from 1 to CONTENT.length are accepted. Other values are ignored without notice.
        if (count > 0 && count <= CONTENT.length) {
            mCount = count;
            notifyDataSetChanged();
        }
    }
}
