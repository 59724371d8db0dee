/*
 * Lists country names from a list of NewCountryBean entries, using one row layout per entry. Each
 * ViewHolder registers itself as the click handler of its row container. A tap sets the adapter's
 * click flag and hands the row's adapter position to the ListCountryListener, which maps it back
 * to the list held by the caller.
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

import com.Ralbebex.ListCountryListener;
import com.Ralbebex.OnLoadMoreListener;
import com.bean.NewCountryBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;

import java.util.ArrayList;

public class NewCountryAdapter extends RecyclerView.Adapter {
    int VIEW_ITEM = 0, VIEW_PROG = 1;
    private boolean loading;
    private int visibleThreshold = 10, lastVisibleItem, totalItemCount;
    private OnLoadMoreListener onLoadMoreListener;
    String imageclick = "true";
    String imageclick2 = "true";
    TextView tvsubcat;
    boolean click = false;
    Activity activity;
    ArrayList<NewCountryBean> chllist;
    String path;
    Dialog dlg;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    ConnectionDetector cn;
    ListCountryListener clickLisnerSubCatagory;

    Dialog prgdialog;


    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * The caller's list is stored by reference, so the caller must notify the adapter after
     * changing it.
     */
    public NewCountryAdapter(Activity activity, ArrayList<NewCountryBean> chllist, ListCountryListener clickLisnerSubCatagory, Dialog dlg) {

        this.activity = activity;
        this.chllist = chllist;
        click = false;
        this.clickLisnerSubCatagory = clickLisnerSubCatagory;
        this.dlg = dlg;
    }


    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout, so every list entry must be non-null, because
        // binding calls getCountryName on it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_ist_view_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position comes from the holder instead of the position argument. Each bind only sets
        // the country name text.
        final int pos = holder.getAdapterPosition();
        if (holder instanceof ViewHolder) {
            ViewHolder userViewHolder = (ViewHolder) holder;
            userViewHolder.tvDropDownList.setText(chllist.get(pos).getCountryName());
        }
    }


    @Override
    public int getItemCount() {
        return chllist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imgvSeletedCatogary;
        TextView tvDropDownList;
        RelativeLayout relativMain;
        Typeface typefaceRegular;

        public ViewHolder(View view) {
            super(view);
            // Each holder loads its own copy of the regular typeface from the activity's assets.
            typefaceRegular = Typeface.createFromAsset(activity.getAssets(),
                    "Roboto-Regular.ttf");
            relativMain = (RelativeLayout) view.findViewById(R.id.relativMain);

            tvDropDownList = (TextView) view.findViewById(R.id.tvDropDownList);
            tvDropDownList.setTypeface(typefaceRegular);

            imgvSeletedCatogary = (ImageView) view.findViewById(R.id.imgvSeletedCatogary);
            // Only the RelativeLayout container receives taps, and the switch in onClick matches
            // its id.
            relativMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) for a row that is being
            // removed. That value is passed to the listener unchanged.
            final int pos = getAdapterPosition();
            switch (v.getId()) {
                case R.id.relativMain:
                    // The flag is set before the null check, so it becomes true even when no
                    // listener is registered.
                    click = true;
                    if (clickLisnerSubCatagory != null)
                        clickLisnerSubCatagory.onClickListCountry(pos);
                    break;
            }
        }
    }
}
