/*
 * Shows a list of strings in a RecyclerView, one single_list_view_keyval row per string. The
 * constructor only stores the activity, the list and a dialog. onCreateViewHolder builds every row
 * the same way, and each holder loads its own Regular typeface and registers itself as the click
 * listener of its row container. onBindViewHolder copies the string at the holder's adapter
 * position into the row's text view.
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
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;

import java.util.ArrayList;

public class NewKeyValDropDownAdapter extends RecyclerView.Adapter {

    int VIEW_ITEM = 0;
    int VIEW_PROG = 1;
    private int visibleThreshold = 10;
    String imageclick = "true";
    String imageclick2 = "true";

    private OnLoadMoreListener onLoadMoreListener;

    private int lastVisibleItem, totalItemCount;
    private boolean loading;

    /**
     * The list passed in, kept by reference; its size is the row count, and each element is shown
     * as-is.
     */
    ArrayList<String> chllist;
    boolean click = false;
    Dialog prgdialog, dlg;
    String path;
    ClickLisnerHospital clickLisnerHospital;
    Activity activity;

    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    ConnectionDetector cn;

    /**
     * No scroll listener is attached here, so the load-more listener and the loading flag are only
     * stored.
     */
    public NewKeyValDropDownAdapter(Activity activity, ArrayList<String> chllist, Dialog dlg) {
        this.activity = activity;
        this.chllist = chllist;
        this.click = false;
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


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Typeface typefaceRegular;

        TextView tvDropDownList;
        RelativeLayout relativMain;
        ImageView imgvSeletedCatogary;

        public ViewHolder(View itemView) {
            super(itemView);

            // The font is loaded from assets again for every new holder, not once per adapter.
            typefaceRegular = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");


            relativMain = (RelativeLayout) itemView.findViewById(R.id.relativMain);
            tvDropDownList = (TextView) itemView.findViewById(R.id.tvDropDownList);
            tvDropDownList.setTypeface(typefaceRegular);
            imgvSeletedCatogary = (ImageView) itemView.findViewById(R.id.imgvSeletedCatogary);

            // The holder handles its own clicks; the position is read at click time with
            // getAdapterPosition.
            relativMain.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {

            int position = getAdapterPosition();
            switch (view.getId()) {

            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one layout exists, so viewType is not consulted.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_list_view_keyval, parent,
                        false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
                                 final int position) {
        // The text is looked up by the holder's current adapter position, not by the position
        // argument.
        final int pos = viewHolder.getAdapterPosition();
        if (viewHolder instanceof ViewHolder) {
            ((ViewHolder) viewHolder).tvDropDownList.setText(chllist.get(pos));


        }
    }

    @Override
    public int getItemCount() {
        return chllist.size();
    }


}
