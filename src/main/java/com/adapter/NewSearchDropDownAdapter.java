/*
 * Shows specialities for a drop-down with a single selection, stored on the beans themselves.
 * Binding paints the selected row blue with its check image visible, and every other row in the
 * default color with the image gone. A tap clears the flag on every bean, sets it on the tapped
 * one, records its sub-category name in CommenUtil.SelectedLocation, raises
 * CommenUtil.isSpecialityChange and redraws all rows. Because the flags live on the shared list,
 * the selection survives rebinding and can be seen by whoever holds that list.
 */
package com.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Ralbebex.OnLoadMoreListener;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.NewSpecialitesBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;

import java.util.ArrayList;

public class NewSearchDropDownAdapter extends RecyclerView.Adapter {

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
    Activity activity;
    ArrayList<NewSpecialitesBean> chllist;

    /**
     * The caller's list is kept as given, and its selection flags decide how each row looks.
     */
    public NewSearchDropDownAdapter(Activity activity, ArrayList<NewSpecialitesBean> chllist) {

        this.activity = activity;
        this.chllist = chllist;
        click = false;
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
        if (holder instanceof ViewHolder) {
            final ViewHolder castedholder = (ViewHolder) holder;

            castedholder.tvDropDownList.setText(chllist.get(pos).getSubCategoryName());

            // Both branches set the color and image visibility because holders are recycled.
            // Without the else, a reused row could stay blue after its item was deselected.
            if (chllist.get(pos).isSelectedItem()) {
                castedholder.tvDropDownList.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                castedholder.imgvSeletedCatogary.setVisibility(View.VISIBLE);
            } else {
                castedholder.tvDropDownList.setTextColor(ContextCompat.getColor(activity, R.color.defaultButtonTextColor));
                castedholder.imgvSeletedCatogary.setVisibility(View.GONE);
            }

        }

    }


    @Override
    public int getItemCount() {
        return chllist.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Created before the constructor body runs, so it is ready for setTypeface below.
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


            relativMain.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Position at tap time; it picks which bean becomes selected.
            int pos = getAdapterPosition();
            switch (view.getId()) {

                case R.id.relativMain:
                    // click is held only while a tap is handled, so each later tap can change the
                    // selection.
                    if (click==false) {
                        click = true;
                        // Clearing every flag first keeps at most one item selected. Example: with
                        // B selected, tapping C leaves only C true.
                        for (NewSpecialitesBean bean : chllist) {
                            bean.setSelectedItem(false);
                        }
                        chllist.get(pos).setSelectedItem(true);

                        // Both values go into static CommenUtil fields, which hold state shared
                        // outside this adapter. The flag marks that the choice changed.
                        CommenUtil.SelectedLocation = chllist.get(pos).getSubCategoryName();
                        CommenUtil.isSpecialityChange = true;

                        // A full refresh is needed because two rows change, the old selection and
                        // the new one, and the old position is not tracked.
                        notifyDataSetChanged();
                        click = false;

                    }

                    break;
            }
        }

    }
}
