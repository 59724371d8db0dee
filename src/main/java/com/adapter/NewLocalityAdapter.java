/*
 * Lists locality names for selection, one language_ist_view_adapter row per NewLocalityBean. Each
 * holder registers itself on its row container. A tap sets the click flag and passes the holder's
 * adapter position to ListLocalityListener.onClickListLocality, so the listener looks up the
 * chosen bean itself. Binding only sets the name text from the bean at the bound position.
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

import com.Ralbebex.ListLocalityListener;
import com.Ralbebex.OnLoadMoreListener;
import com.bean.NewLocalityBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;

import java.util.ArrayList;

public class NewLocalityAdapter extends RecyclerView.Adapter {

    int VIEW_ITEM = 0;
    int VIEW_PROG = 1;
    private int visibleThreshold = 10;
    String imageclick = "true";
    String imageclick2 = "true";

    private OnLoadMoreListener onLoadMoreListener;

    private int lastVisibleItem, totalItemCount;
    private boolean loading;

    /**
     * The list passed in, kept by reference; clicks report indexes into it.
     */
    ArrayList<NewLocalityBean> chllist;
    boolean click = false;
    Dialog prgdialog, dlg;
    String path;
    TextView tvsubcat;
    /**
     * Receives the clicked position; it may be null, and the click handler checks for that.
     */
    ListLocalityListener clickLisnerSubCatagory;
    Activity activity;

    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    ConnectionDetector cn;

    /**
     * Stores the list, listener and dialog; no scroll listener is added, so the load-more fields
     * are only stored.
     */
    public NewLocalityAdapter(Activity activity, ArrayList<NewLocalityBean> aalldata, ListLocalityListener listener, Dialog dlg) {
        this.activity = activity;
        this.chllist = aalldata;
        this.click = false;
        clickLisnerSubCatagory = listener;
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

            // Each new holder loads the Regular font from assets again.
            typefaceRegular = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");


            relativMain = (RelativeLayout) itemView.findViewById(R.id.relativMain);
            tvDropDownList = (TextView) itemView.findViewById(R.id.tvDropDownList);
            tvDropDownList.setTypeface(typefaceRegular);
            imgvSeletedCatogary = (ImageView) itemView.findViewById(R.id.imgvSeletedCatogary);

            relativMain.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {

            // The position is read at click time, so it reflects moves made since the row was
            // bound.
            int position = getAdapterPosition();
            switch (view.getId()) {
                case R.id.relativMain:

                    // The flag is set before the listener check, so it becomes true even when no
                    // listener is registered.
                    click = true;
                    if (clickLisnerSubCatagory != null) {

                        clickLisnerSubCatagory.onClickListLocality(position);

                    }
                    break;

                default:
                    break;
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single layout serves every row, so viewType is not used.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_ist_view_adapter, parent,
                        false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
                                 final int position) {
        // The name is looked up by the position argument.
        final int pos = position;
        if (viewHolder instanceof ViewHolder) {
            ((ViewHolder) viewHolder).tvDropDownList.setText(chllist.get(pos).getLocalityName());

        }
    }

    @Override
    public int getItemCount() {
        // One row per bean in the list.
        return chllist.size();
    }


}
