/*
 * Shows a list of NewSearchSubcategoryBean entries as identical one-line rows, each showing the
 * entry's sub-category name in the regular Roboto typeface. onCreateViewHolder inflates one shared
 * row layout, and onBindViewHolder reads the caller's list live to set each row's text. A tap on a
 * row's main layout sets the click flag and passes the row's adapter position to the
 * ClickLisnerSubCatagory given to the constructor. The constructor also keeps a caller-supplied
 * TextView, which the shown code stores but does not touch.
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

import com.Ralbebex.ClickLisnerSubCatagory;
import com.Ralbebex.OnLoadMoreListener;
import com.bean.NewSearchSubcategoryBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;

import java.util.ArrayList;

public class NewSearchSubcatDropDownAdapter extends
        RecyclerView.Adapter {
    Activity activity;
    int VIEW_ITEM = 0;
    int VIEW_PROG = 1;
    Dialog dlg;
    String imageclick = "true", imageclick2 = "true";
    String path;
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    ArrayList<NewSearchSubcategoryBean> chllist;

    ConnectionDetector cn;
    ClickLisnerSubCatagory clickLisnerSubCatagory;
    Dialog prgdialog;
    /**
     * Backs getSelectedItemCount, which reports how many keys this sparse array holds.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private int lastVisibleItem;
    private int totalItemCount;
    private int visibleThreshold = 10;
    /**
     * Starts false and is reset by the constructor; it becomes true on the first row tap and stays
     * true after that.
     */
    boolean click = false;
    TextView tvsubcat;

    /**
     * Stores the list by reference, so the caller must notify the adapter after editing it. A null
     * clickLisnerSubCatagory is allowed, because onClick checks it before use.
     */
    public NewSearchSubcatDropDownAdapter(Activity activity,
                                                       ArrayList<NewSearchSubcategoryBean> chllist,
                                                       ClickLisnerSubCatagory clickLisnerSubCatagory,TextView tvsubcat) {
        this.activity = activity;
        this.chllist = chllist;
        click = false;
        this.clickLisnerSubCatagory = clickLisnerSubCatagory;
        this.tvsubcat = tvsubcat;
    }

    /**
     * @return * get selected
     */
    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * set loaded
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                      int viewType) {
        // create a new view
        RecyclerView.ViewHolder vh;

        // Every row gets the same layout whatever viewType is passed. The false argument leaves
        // attaching the view to the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.language_ist_view_adapter, viewGroup, false);
        vh = new ViewHolder(v);

        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
                                 final int i) {
        // The holder's adapter position is used in place of i; they match when no adapter changes
        // are pending.
        final int pos = viewHolder.getAdapterPosition();
        if (viewHolder instanceof ViewHolder) {
            ((ViewHolder) viewHolder)
                    .tvDropDownList.setText(chllist.get(pos)
                    .getSubCategoryName());
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows nothing.
        return chllist.size();
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        /**
         * This field initializer runs before the constructor body, which is why tvDropDownList can
         * take the typeface straight away; each holder loads its own copy from the outer
         * activity's assets.
         */
        Typeface typefaceRegular = Typeface.createFromAsset(activity.getAssets(),"Roboto-Regular.ttf");
        TextView tvDropDownList;
        RelativeLayout relativMain;
        ImageView imgvSeletedCatogary;


        public ViewHolder(View view) {
            super(view);

            relativMain = (RelativeLayout) view.findViewById(R.id.relativMain);
            tvDropDownList = (TextView) view.findViewById(R.id.tvDropDownList);
            tvDropDownList.setTypeface(typefaceRegular);
            imgvSeletedCatogary = (ImageView) view.findViewById(R.id.imgvSeletedCatogary);

            // Only the main layout listens for taps, so onClick switches on that single id.
            relativMain.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();
            switch (view.getId()) {
                case R.id.relativMain:
                    // The flag is set before the listener runs, and even when no listener was
                    // supplied.
                    click = true;
                    if (clickLisnerSubCatagory != null) {
                        // Sends the current position, so a tap on the first row passes 0.
                        clickLisnerSubCatagory.onClickSubcatagory(pos);
                    }
                    break;



                 }
            ;
        }
    }
}
