/*
 * Lists city names from NewCityBean entries, one row each, with a single layout and view type.
 * Tapping a row sets the click flag and passes the row's adapter position to the ListCityListener
 * given to the constructor.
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

import com.Ralbebex.ListCityListener;
import com.Ralbebex.OnLoadMoreListener;
import com.bean.NewCityBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;

import java.util.ArrayList;

public class NewCityAdapter extends RecyclerView.Adapter {

    String path;
    Activity activity;
    ArrayList<NewCityBean> chllist;
    TextView tvsubcat;
    ConnectionDetector cn;
    Dialog dlg;
    ListCityListener clickLisnerSubCatagory;
    boolean click=false;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    int VIEW_ITEM = 0;
    int VIEW_PROG = 1;
    private int lastVisibleItem,
            totalItemCount,
            visibleThreshold = 10;
    private boolean loading;
    String imageclick = "true", imageclick2 = "true";

    private OnLoadMoreListener onLoadMoreListener;


    Dialog prgdialog;


    /**
     * dlg is stored as given; the listener may be null, in which case a tap only sets click.
     */
    public NewCityAdapter(Activity activity, ArrayList<NewCityBean> chllist, ListCityListener clickLisnerSubCatagory, Dialog dlg) {
        this.activity = activity;
        this.chllist = chllist;
        click=false;
        this.clickLisnerSubCatagory = clickLisnerSubCatagory;
        this.dlg = dlg;
    }

    /**
     * Counts the positions currently held in selectedItems.
     */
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
        // viewType is not consulted, since every row is a city row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_ist_view_adapter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {

        // Binds from the holder's current adapter position; the instanceof check holds for every
        // holder this adapter creates.
        final int pos = holder1.getAdapterPosition();
        if (holder1 instanceof ViewHolder) {
            final ViewHolder holder = ((ViewHolder) holder1);
            holder.tvDropDownList.setText(chllist.get(pos).getCityName());

        }
    }

    @Override
    public int getItemCount() {

        return chllist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout relativMain;
        TextView tvDropDownList;
        ImageView imgvSeletedCatogary;

        /**
         * Field initializers run after super(inflate) and before the rest of the constructor, so
         * the typeface is ready when setTypeface runs; each holder loads the font from assets
         * again.
         */
        Typeface typefaceRegular = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");


        public ViewHolder(View inflate) {
            super(inflate);

            relativMain = (RelativeLayout) inflate.findViewById(R.id.relativMain);
            tvDropDownList = (TextView) inflate.findViewById(R.id.tvDropDownList);
            tvDropDownList.setTypeface(typefaceRegular);
            imgvSeletedCatogary = (ImageView) inflate.findViewById(R.id.imgvSeletedCatogary);
            relativMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            final int pos = getAdapterPosition();

            switch (v.getId()) {
                case R.id.relativMain:

                    // click is set on each tap, whether or not a listener is registered.
                    click = true;

                    // The position passed is the holder's adapter position at tap time, an index
                    // into chllist.
                    if (clickLisnerSubCatagory != null)
                       clickLisnerSubCatagory.onClickListCity(pos);

                    break;
                default:
                    break;
            }
        }
    }


}
