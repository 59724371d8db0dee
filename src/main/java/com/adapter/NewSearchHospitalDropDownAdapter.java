/*
 * Shows hospital branches for a drop-down and passes each tap back to the caller. Each row is
 * bound as the branch name and city joined by a comma. A tap on the row container calls
 * ClickLisnerHospital.onClickHospital with the row's adapter position, so choosing, storing or
 * closing is left to that listener. Only one row type is created.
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

import com.Ralbebex.ClickLisnerHospital;
import com.Ralbebex.OnLoadMoreListener;
import com.bean.NewSearchCitiesHospitalsBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;

import java.util.ArrayList;

public class NewSearchHospitalDropDownAdapter extends RecyclerView.Adapter {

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
    ArrayList<NewSearchCitiesHospitalsBean> chllist;
    ClickLisnerHospital clickLisnerHospital;

    /**
     * The list is kept by reference, so the caller edits it and then notifies the adapter to
     * change rows.
     */
    public NewSearchHospitalDropDownAdapter(Activity activity, ArrayList<NewSearchCitiesHospitalsBean> chllist, ClickLisnerHospital clickLisnerHospital, TextView tvLoc) {

        this.activity = activity;
        this.chllist = chllist;
        click = false;
        this.clickLisnerHospital = clickLisnerHospital;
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
        // Always true, since onCreateViewHolder only builds this holder type.
        if (holder instanceof ViewHolder) {

            ViewHolder castedholder = (ViewHolder) holder;

            // Example: name "Main Branch" and city "Metro City" show as "Main Branch, Metro City".
            castedholder.tvDropDownList.setText(chllist.get(pos).getHospitalBranchName() + ", " + chllist.get(pos).getHospitalBranchCity());


        }

    }


    /**
     * The count follows the list's current size, so the list must be updated before the adapter is
     * notified.
     */
    @Override
    public int getItemCount() {
        return chllist.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Initialized before the constructor body, so setTypeface below receives a loaded font.
         * Each holder loads its own.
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
            // Read at tap time, so it reflects any moves since binding.
            int pos = getAdapterPosition();
            switch (view.getId()) {

                case R.id.relativMain:
                    // The listener is optional; without one, a tap has no effect.
                    if (clickLisnerHospital != null) {
                        clickLisnerHospital.onClickHospital(pos);
                    }
                    break;
            }
        }

    }
}
