/*
 * Shows state names from a list of NewStateBean in a RecyclerView and reports row taps to a
 * ListStateListener by adapter position. Every row, whatever its view type, is inflated from the
 * same layout and wrapped in the inner ViewHolder, which sets the font and registers itself as the
 * click handler on the row's main layout. onBindViewHolder fills in only the text. A tap runs from
 * that layout through ViewHolder.onClick, which sets the adapter's click flag and then calls the
 * listener.
 */
package com.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Ralbebex.ListStateListener;
import com.Ralbebex.OnLoadMoreListener;
import com.bean.NewStateBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;

import java.util.ArrayList;

public class NewStateAdapter extends RecyclerView.Adapter {

    int VIEW_PROG = 1;
    int VIEW_ITEM = 0;
    Activity activity;
    boolean click = false;
    ArrayList<NewStateBean> chllist;
    ListStateListener clickLisnerSubCatagory;
    ConnectionDetector cn;
    String imageclick = "true";
    String imageclick2 = "true";
    Dialog prgdialog, dlg;
    String path;
    TextView tvsubcat;
    private int totalItemCount, lastVisibleItem;
    private int visibleThreshold = 10;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Keeps a reference to the caller's list, not a copy, and every bind and count reads it, so
     * the caller must call a notify method after changing that list.
     */
    public NewStateAdapter(Activity activity1, ArrayList<NewStateBean> subcatlist, ListStateListener clickLisnerSubCatagory,
                                                Dialog dlg) {
        this.activity = activity1;
        this.chllist = subcatlist;
        this.click = false;
        this.clickLisnerSubCatagory = clickLisnerSubCatagory;
        this.dlg = dlg;
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newViewdrop = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_ist_view_adapter, parent, false);
        return new ViewHolder(newViewdrop);
    }

    /**
     * Takes the index from the holder's adapter position instead of the position argument; the two
     * agree during an ordinary bind.
     */
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();


        if (holder instanceof ViewHolder) {

            ((ViewHolder) holder).tvDropDownList.setText(chllist.get(pos).getStateName());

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
         * Each created holder loads the font from assets again, so the cost grows with the number
         * of holders RecyclerView creates, not with the number of items.
         */
        Typeface typefaceRegular = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");


        public ViewHolder(View itemView) {
            super(itemView);

            relativMain = itemView.findViewById(R.id.relativMain);
            tvDropDownList = itemView.findViewById(R.id.tvDropDownList);
            tvDropDownList.setTypeface(typefaceRegular);
            imgvSeletedCatogary = itemView.findViewById(R.id.imgvSeletedCatogary);

            relativMain.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            // Can be RecyclerView.NO_POSITION (-1) while an adapter change is pending, and it is
            // passed to the listener as is.
            int pos = getAdapterPosition();

            switch (v.getId()) {
                case R.id.relativMain:
                    click = true;
                    if (clickLisnerSubCatagory != null) {
                        clickLisnerSubCatagory.onClickListState(pos);
                    }
                    break;

            }

        }

    }


}
