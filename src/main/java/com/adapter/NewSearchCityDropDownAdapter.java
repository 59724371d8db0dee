/*
 * Shows a list of city names for a drop-down and hands each tap back to the caller. Each row is
 * bound from a NewSearchCityBean's name. A tap on the row container calls
 * ClickLisnerCity.onClickCity with the row's adapter position, so any selection or closing of the
 * list is left to that listener. Only one row type is ever created.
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

import com.Ralbebex.ClickLisnerCity;
import com.Ralbebex.OnLoadMoreListener;
import com.bean.NewSearchCityBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;

import java.util.ArrayList;

public class NewSearchCityDropDownAdapter extends RecyclerView.Adapter {

    int VIEW_ITEM = 0;
    int VIEW_PROG = 1;
    String path;
    Dialog prgdialog;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private int visibleThreshold = 10;
    ConnectionDetector cn;
    String imageclick = "true", imageclick2 = "true";
    private OnLoadMoreListener onLoadMoreListener;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    boolean click = false;
    TextView tvLoc;
    Dialog dlg;
    Activity activity;
    ArrayList<NewSearchCityBean> chllist;
    ClickLisnerCity clickLisnerCity;

    /**
     * The list is kept by reference, so the caller changes rows by editing it and then notifying
     * the adapter.
     */
    public NewSearchCityDropDownAdapter(Activity activity, ArrayList<NewSearchCityBean> chllist, ClickLisnerCity clickLisnerCity, TextView tvLoc) {

        this.activity = activity;
        this.chllist = chllist;
        click = false;
        this.clickLisnerCity = clickLisnerCity;
        this.tvLoc = tvLoc;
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

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_ist_view_adapter, parent, false);
        return new ViewHolder(layoutView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int pos = holder.getAdapterPosition();
        // Always true here, since onCreateViewHolder only creates this holder type.
        if (holder instanceof ViewHolder) {

            ViewHolder castedholder = (ViewHolder) holder;

            // Text is set on every bind because holders are reused for other positions.
            castedholder.tvDropDownList.setText(chllist.get(pos).getName());

        }

    }


    @Override
    public int getItemCount() {
        return chllist.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * A field initializer runs before the constructor body, so the font exists when
         * setTypeface is called below. Each holder makes its own createFromAsset call.
         */
        Typeface typefaceRegular = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");
        TextView tvDropDownList;
        RelativeLayout relativMain;
        ImageView imgvSeletedCatogary;


        public ViewHolder(View itemView) {
            super(itemView);

            relativMain = (RelativeLayout) itemView.findViewById(R.id.relativMain);

            tvDropDownList = (TextView) itemView.findViewById(R.id.tvDropDownList);
            tvDropDownList.setTypeface(typefaceRegular);

            imgvSeletedCatogary = (ImageView) itemView.findViewById(R.id.imgvSeletedCatogary);


            // Only the row container gets this listener, and onClick switches on its id.
            relativMain.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Read at tap time, so it reflects any moves since the row was bound.
            int pos = getAdapterPosition();
            switch (view.getId()) {

                case R.id.relativMain:
                    // The listener is optional; with none set, taps do nothing.
                    if (clickLisnerCity != null) {
                        clickLisnerCity.onClickCity(pos);
                    }
                    break;
            }
        }

    }
}
