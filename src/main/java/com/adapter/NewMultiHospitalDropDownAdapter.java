/*
 * Shows hospital branches as one-line rows of "name,city" and reports which row was tapped. The
 * adapter keeps the caller's list by reference and reads it on every bind and count, so changes to
 * that list only show after the usual notify calls. Each row holder registers itself as the click
 * listener of the row container. A tap then forwards the row's current adapter position to the
 * branch callback, which decides what the selection means.
 */
package com.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Ralbebex.ClickLisnerMultiHospitalBranch;
import com.Ralbebex.OnLoadMoreListener;
import com.bean.ExpertHospitalDetailBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;

import java.util.ArrayList;

public class NewMultiHospitalDropDownAdapter extends RecyclerView.Adapter {
    int VIEW_ITEM = 0;
    int VIEW_PROG = 1;
    String path;
    ArrayList<ExpertHospitalDetailBean> chllist;
    Dialog prgdialog;
    ConnectionDetector cn;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    boolean click = false;
    Dialog dlg;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    private int visibleThreshold = 10;
    private int lastVisibleItem, totalItemCount;
    TextView tvsubcat;

    ClickLisnerMultiHospitalBranch clickLisnerMultiHospitalBranch;

    String imageclick = "true";
    String imageclick2 = "true";
    Context activity;

    /**
     * The list is stored by reference, not copied, so the item count and row text always follow
     * the caller's list.
     */
    public NewMultiHospitalDropDownAdapter(Context activity, ArrayList<ExpertHospitalDetailBean> chllist, ClickLisnerMultiHospitalBranch clickLisnerMultiHospitalBranch, Dialog dlg) {
        this.activity = activity;
        this.chllist = chllist;
        click = false;
        this.clickLisnerMultiHospitalBranch = clickLisnerMultiHospitalBranch;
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
        // getItemViewType is not overridden, so viewType is always 0 and every row uses this same
        // layout; there is no progress row here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_ist_view_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final int pos = position;
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Name and city are joined with a bare comma and no space, so name "Central" and city
            // "Pune" show as "Central,Pune"; a null field appears as the text "null".
            holder.tvDropDownList.setText(chllist.get(pos).getHospitalBranchName() + "," + chllist.get(pos).getHospitalBranchCity());
        }
    }

    public int getItemCount() {
        return chllist.size();
    }


    // ViewHolder holding the views of one drop-down row
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Built per holder from the enclosing adapter's activity, so every new holder loads the
         * font asset again.
         */
        Typeface typefaceRegular = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");
        TextView tvDropDownList;
        RelativeLayout relativMain;
        ImageView imgvSeletedCatogary;

        public ViewHolder(View v) {

            super(v);
            this.relativMain = (RelativeLayout) v.findViewById(R.id.relativMain);
            this.tvDropDownList = (TextView) v.findViewById(R.id.tvDropDownList);
            this.tvDropDownList.setTypeface(typefaceRegular);
            this.imgvSeletedCatogary = (ImageView) v.findViewById(R.id.imgvSeletedCatogary);
            // Only the row container is clickable, and the holder itself handles the click.
            this.relativMain.setOnClickListener(this);
        }

        public void onClick(View view) {
            // The position is read at tap time, so it is current even after rows move; it is -1
            // (NO_POSITION) while a row is being removed, and that value is passed on unchanged.
            int pos = getAdapterPosition();
            switch (view.getId()) {
                case R.id.relativMain:
                    click = true;
                    // The callback is optional; without it a tap does nothing.
                    if (clickLisnerMultiHospitalBranch != null) {
                        clickLisnerMultiHospitalBranch.onClickMultiBranchHospital(pos);
                    }
                    break;
            }
        }
    }


}
