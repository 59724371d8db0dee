/*
 * Presents NewSpecialitesBean items as a single-choice list and saves the tapped item for other
 * code through CommenUtil. Binding only reflects each bean's selected flag as text colour and a
 * check image, while ViewHolder.onClick is the one place that changes those flags. An accepted tap
 * marks one bean, stores its id and name in CommenUtil.SubCateguryid and SelectedSpecialityName,
 * sets isSpecialityChange, redraws the list and then calls onBackPressed after 500 ms. The shared
 * click field limits each adapter instance to one accepted tap.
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

public class DropDownListAdapterOffline extends RecyclerView.Adapter {
    int VIEW_ITEM = 0;
    int VIEW_PROG = 1;
    Dialog prgdialog;
    ConnectionDetector cn;
    String path;
    Activity activity;
    /**
     * The caller's list itself, not a copy; selection flags written on tap remain on these beans.
     */
    ArrayList<NewSpecialitesBean> chllist;
    private int lastVisibleItem;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    private int visibleThreshold = 10;
    private int totalItemCount;

    String imageclick = "true";
    String imageclick2 = "true";
    /**
     * Shared across all holders; starts false per adapter and becomes true on the first tap that
     * passes the connection check.
     */
    boolean click = false;

    public DropDownListAdapterOffline(Activity activity, ArrayList<NewSpecialitesBean> chllist) {
        this.activity = activity;
        this.chllist = chllist;
        click = false;
        cn = new ConnectionDetector(activity);
    }

    public int getSelectedItemCount() {
        return this.selectedItems.size();
    }

    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * One layout for every view type; RecyclerView adds the inflated row to the parent, so
     * attachToRoot stays false.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_ist_view_adapter, parent, false);
        RecyclerView.ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int pos = holder.getAdapterPosition();
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvDropDownList.setText(chllist.get(pos).getSubCategoryName());

            // A selected bean gets the blue colour and a visible check; any other bean gets the
            // default colour and GONE, for example after tapping index 0 of four, only row 0 shows
            // the check.
            if (chllist.get(pos).isSelectedItem()) {
                viewHolder.tvDropDownList.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                viewHolder.imgvSeletedCatogary.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvDropDownList.setTextColor(ContextCompat.getColor(activity, R.color.defaultButtonTextColor));
                viewHolder.imgvSeletedCatogary.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return chllist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvDropDownList;
        RelativeLayout relativMain;
        ImageView imgvSeletedCatogary;
        /**
         * Initialisers run before the constructor body, so the font is loaded before
         * tvDropDownList uses it; every holder creates its own instance.
         */
        Typeface typefaceRegular = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");

        public ViewHolder(View itemView) {
            super(itemView);
            relativMain = (RelativeLayout) itemView.findViewById(R.id.relativMain);
            tvDropDownList = (TextView) itemView.findViewById(R.id.tvDropDownList);
            tvDropDownList.setTypeface(typefaceRegular);
            imgvSeletedCatogary = (ImageView) itemView.findViewById(R.id.imgvSeletedCatogary);
            relativMain.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            final int position = getAdapterPosition();

            switch (v.getId()) {
                case R.id.relativMain:
                    if (cn.isConnectingToInternet()) {
                        // only the first tap is handled; the screen closes shortly after
                        if (!click) {
                            click = true;
                            // Resetting all flags before setting one keeps a single selected bean
                            // whatever state the list was in.
                            for (NewSpecialitesBean subcate : chllist) {
                                subcate.setSelectedItem(false);
                            }
                            chllist.get(position).setSelectedItem(true);

                            // These static values survive the activity closing below, which is how
                            // the choice leaves this screen.
                            CommenUtil.SubCateguryid = chllist.get(position).getId();
                            CommenUtil.SelectedSpecialityName = chllist.get(position).getSubCategoryName();
                            CommenUtil.isSpecialityChange = true;
                            notifyDataSetChanged();
                            // The Runnable runs on the looper of the thread that made the Handler;
                            // waiting 500 ms lets notifyDataSetChanged redraw the check before the
                            // activity goes back.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    activity.onBackPressed();
                                }
                            }, 500);

                        }
                    } else {
                        // A failed connection check changes no flag and leaves click false, so the
                        // user can tap again.
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
