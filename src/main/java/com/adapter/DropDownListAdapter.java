/*
 * A single-choice speciality list: each row shows a NewSpecialitesBean's name, coloured blue with
 * a tick when its selected flag is set. The first tap made while online clears every bean's flag
 * and marks the tapped one. It also publishes the bean's id and name to CommenUtil with
 * isSpecialityChange raised, redraws the list, and after 500 ms calls onBackPressed on the
 * activity. Offline taps only show a toast. The bean list is changed in place, so the caller's
 * list sees the new selection.
 */
package com.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.OnLoadMoreListener;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.NewSpecialitesBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;

import java.util.ArrayList;

public class DropDownListAdapter extends RecyclerView.Adapter
{
    Activity activity;
    int VIEW_ITEM = 0;
    int VIEW_PROG = 1;
    String path;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    ArrayList<NewSpecialitesBean> chllist;
    Dialog prgdialog;
    ConnectionDetector cn;


    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private int visibleThreshold = 10;
    private int lastVisibleItem, totalItemCount;
    String imageclick = "true";
    String imageclick2 = "true";
    /**
     * Set after the first accepted online tap. Nothing in this class sets it back to false, so any
     * later tap on this adapter instance does nothing.
     */
    boolean click = false;

    public int getSelectedItemCount() {
        return selectedItems.size();
    }


    public DropDownListAdapter(Activity activity, ArrayList<NewSpecialitesBean> chllist)
    {
        this.activity = activity;
        this.chllist = chllist;
        click = false;
        cn = new ConnectionDetector(activity);
    }


    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_ist_view_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        final int pos = holder1.getAdapterPosition();

        if (holder1 instanceof ViewHolder)
        {
            ViewHolder holder = (ViewHolder) holder1;

            holder.tvDropDownList.setText(chllist.get(pos).getSubCategoryName());
            // Both branches set the colour and the icon visibility, because a recycled row would
            // otherwise keep the previous row's styling.
            if (chllist.get(pos).isSelectedItem())
            {
                holder.tvDropDownList.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                holder.imgvSeletedCatogary.setVisibility(View.VISIBLE);

            } else
            {
                holder.tvDropDownList.setTextColor(ContextCompat.getColor(activity, R.color.defaultButtonTextColor));
                holder.imgvSeletedCatogary.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return chllist.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        /**
         * This field initializer runs for each holder, so the font is loaded from assets every
         * time a holder is created, not once per adapter.
         */
        Typeface typefaceRegular = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");
        RelativeLayout relativMain;
        ImageView imgvSeletedCatogary;
        TextView tvDropDownList;

        public ViewHolder(View itemView) {
            super(itemView);
            relativMain = (RelativeLayout) itemView.findViewById(R.id.relativMain);
            tvDropDownList = (TextView) itemView.findViewById(R.id.tvDropDownList);
            tvDropDownList.setTypeface(typefaceRegular);
            imgvSeletedCatogary=(ImageView)itemView.findViewById(R.id.imgvSeletedCatogary);
            relativMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            final int pos = getAdapterPosition();
            switch (v.getId())
            {
                case R.id.relativMain:
                    // Connectivity is checked at tap time. An offline tap leaves both the
                    // selection and the click latch untouched, so the user can tap again once
                    // online.
                    boolean connected = false;
                    connected=cn.isConnectingToInternet();
                    if (connected)
                    {
                        if (!click)
                        {
                            click = true;
                            // All flags are cleared before one is set, so at most one bean stays
                            // selected. Tapping index 2 of three rows leaves only index 2 true.
                            for (NewSpecialitesBean bean : chllist)
                            {
                                bean.setSelectedItem(false);
                            }
                            chllist.get(pos).setSelectedItem(true);
                            CommenUtil.SelectedSpecialityId=chllist.get(pos).getId();
                            CommenUtil.SelectedSpecialityName=chllist.get(pos).getSubCategoryName();
                            CommenUtil.isSpecialityChange=true;
                            // Every row is redrawn, so the old tick disappears and the new one
                            // shows before the screen closes.
                            notifyDataSetChanged();
                            // The Handler is created on the thread handling the click. The 500 ms
                            // delay leaves the new selection visible briefly before onBackPressed
                            // leaves the screen.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run()
                                {
                                    activity.onBackPressed();
                                }
                            },500);
                        }
                    } else
                        {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

}
