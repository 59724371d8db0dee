/*
 * Shows a list of ward names as plain text rows and reports which row was tapped. The adapter
 * holds the caller's string list by reference and shows each entry exactly as given. Every row
 * uses one layout whose holder listens for clicks on the row container. A tap forwards the current
 * adapter position to the ward callback, which looks up and handles the chosen ward.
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

import com.Ralbebex.ClickLisnerWard;
import com.Ralbebex.OnLoadMoreListener;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;

import java.util.ArrayList;

public class NewOrgWardDropDownAdapter extends RecyclerView.Adapter {
    int VIEW_ITEM = 0;
    int VIEW_PROG = 1;
    String path;
    ArrayList<String> chllist;
    Dialog prgdialog;
    ConnectionDetector cn;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    boolean click = false;
    Dialog dlg;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    private int visibleThreshold = 10;
    private int lastVisibleItem, totalItemCount;

    ClickLisnerWard clickLisnerCity;

    String imageclick = "true";
    String imageclick2 = "true";
    Activity activity;
    TextView tvLoc;

    /**
     * The list is kept by reference, so edits to it by the caller appear after a notify call.
     */
    public NewOrgWardDropDownAdapter(Activity activity, ArrayList<String> chllist, ClickLisnerWard clickLisnerCity, TextView tvLoc) {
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
        // No view type is overridden, so every position is inflated from this single layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_ist_view_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The position is read from the holder; during a normal bind it equals the position
        // argument.
        final int pos = viewHolder.getAdapterPosition();
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // The string is shown exactly as stored, with no formatting or trimming.
            holder.tvDropDownList.setText(chllist.get(pos));

        }
    }

    /**
     * The count is the list size, with no extra progress row.
     */
    public int getItemCount() {
        return chllist.size();
    }


    // ViewHolder holding the views of one drop-down row
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Loaded from the enclosing adapter's activity each time a holder is created.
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
            // Only the row container is clickable, and the holder handles the click itself.
            this.relativMain.setOnClickListener(this);
        }

        public void onClick(View view) {
            // The position is read at tap time; it is -1 (NO_POSITION) if the row is being
            // removed, and that value is passed on as is.
            int pos = getAdapterPosition();
            switch (view.getId()) {
                case R.id.relativMain:
                    // Without a callback a tap does nothing.
                    if (clickLisnerCity != null)
                        clickLisnerCity.onClickWard(pos);
                    break;
            }
        }
    }


}
