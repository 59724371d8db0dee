/*
 * Shows a list of shared reports in a RecyclerView, with an optional loading row, and asks for
 * more data when the user scrolls near the end. Null entries in the list become progress rows;
 * every other entry becomes a report row with a name, a share date, an icon chosen by report type,
 * and a doctor list that can be expanded. The scroll listener set up in the constructor raises the
 * loading flag and calls the load-more listener; the caller must call setLoaded once new data is
 * in the list, or no further requests are made. The open or closed state of each doctor list is
 * stored on its bean, so rows that are scrolled away and bound again show the same state.
 */
package com.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Ralbebex.OnLoadMoreListener;
import com.bean.NewReportViewBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses two view types, VIEW_ITEM for report beans and VIEW_PROG for null placeholders, so the list
 * handed in may mix both.
 */
public class NewAllShareReportAdaptar extends RecyclerView.Adapter{

    /**
     * Called at most once per loading cycle, because the loading flag below blocks further calls
     * until setLoaded clears it.
     */
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    int VIEW_ITEM = 0;
    int VIEW_PROG = 1;
    /**
     * Refreshed on every scroll event and read only inside the scroll listener.
     */
    private int lastVisibleItem, totalItemCount;

    private Context context;
    private ArrayList<NewReportViewBean>chllist;
    Dialog prgdialog;
    String path;
    ConnectionDetector cn;
    Typeface typefaceRegular;

    /**
     * How many rows may still be unseen before more data is requested.
     */
    private int visibleThreshold = 10;
    String imageclick="true",imageclick2="true";

    RecyclerView recyclrview;

    /**
     * Holds only selected positions as keys; deselected positions are deleted rather than stored
     * as false, so size() equals the number of selected rows.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    /**
     * The list is kept by reference, so the caller's later changes to it show here once a notify
     * call is made. The scroll listener is added only if a LinearLayoutManager is already set on
     * the RecyclerView when this runs; otherwise load-more never fires.
     */
    public NewAllShareReportAdaptar(RecyclerView recyclrview, FragmentActivity activity, ArrayList<NewReportViewBean> chllist) {

        context=activity;
        this.chllist=chllist;
        this.recyclrview=recyclrview;
        cn = new ConnectionDetector(context);
        typefaceRegular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");


            if (recyclrview.getLayoutManager() instanceof LinearLayoutManager) {

                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclrview.getLayoutManager();
                recyclrview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                                // Example: with 25 items and row 15 as the last visible one, 25 <=
                                // 15 + 10 holds and a load starts; at row 14, 25 <= 24 fails and
                                // nothing happens.
                                totalItemCount = linearLayoutManager.getItemCount();
                                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                                if (!loading
                                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                    // End has been reached
                                    if (onLoadMoreListener != null) {
                                        onLoadMoreListener.onLoadMore();
                                    }
                                    // The flag is raised even when no listener is set, and it
                                    // stays up until setLoaded is called.
                                    loading = true;
                                }

                    }
                });
            }

    }
    /**
     * Flips the selected state of one position and redraws only that row.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        // Only this row is rebound, which is cheaper than a full refresh.
        notifyItemChanged(pos);
    }

    /**
     * A full refresh is needed here because any number of rows may lose their selection at once.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Returns the selected positions in ascending order, since SparseBooleanArray keeps its keys
     * sorted. The positions are not shifted when items are added to or removed from the list.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }



    /**
     * Holds one report row's views. The regular typeface is shared from the adapter instead of
     * being loaded from assets again for each row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView tvReportDateTime,tvReportName;
        ImageView imgvFileTypeImage;
        LinearLayout linearShowDetail;
        TextView tvShareWith;
        public ViewHolder(View view) {
            super(view);
            Typeface typefaceLight = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
            tvReportDateTime=(TextView)view.findViewById(R.id.tvReportDateTime);
            tvReportDateTime.setTypeface(typefaceRegular);
            tvReportName=(TextView)view.findViewById(R.id.tvReportName);
            tvReportName.setTypeface(typefaceRegular);
            imgvFileTypeImage=(ImageView)view.findViewById(R.id.imgvFileTypeImage);
            linearShowDetail=(LinearLayout)view.findViewById(R.id.linearShowDetail);
            tvShareWith=(TextView)view.findViewById(R.id.tvShareWith);
        }

        /**
         * Measuring with UNSPECIFIED gives the panel's natural height even while it is GONE. That
         * height becomes the end value of an animation that grows the panel from 0.
         */
        private void expand(LinearLayout linearShowDetail) {
            //set Visible
            linearShowDetail.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            ValueAnimator mAnimator = slideAnimator(0, linearShowDetail.getMeasuredHeight(), linearShowDetail);
            mAnimator.start();
            // The first animation frame sets the height to 0 before layout, so making the panel
            // visible right away does not make it flash at full size.
            linearShowDetail.setVisibility(View.VISIBLE);
        }

        /**
         * Shrinks the panel from its current laid-out height to 0. It is hidden only when the
         * animation ends, so the shrink stays visible while it plays.
         */
        private void collapse(final LinearLayout mLinearLayout1) {
            int finalHeight = mLinearLayout1.getHeight();

            ValueAnimator mAnimator = slideAnimator(finalHeight, 0, mLinearLayout1);

            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    //Height=0, but it set visibility to GONE
                    mLinearLayout1.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            mAnimator.start();


        }

        /**
         * Returns an animator that is not yet started. Each frame writes the animated value into
         * the layout height, so 0 to 120 moves the height from 0 px to 120 px over the animator's
         * default duration.
         */
        private ValueAnimator slideAnimator(int start, int end, final LinearLayout mLinearLayout1) {

            ValueAnimator animator = ValueAnimator.ofInt(start, end);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    //Update Height
                    int value = (Integer) valueAnimator.getAnimatedValue();

                    ViewGroup.LayoutParams layoutParams = mLinearLayout1.getLayoutParams();
                    layoutParams.height = value;
                    // The params are set again, not just changed, so that the view requests a new
                    // layout on every frame.
                    mLinearLayout1.setLayoutParams(layoutParams);
                }
            });
            return animator;
        }

    }
    /**
     * Row type for null placeholder entries in the list.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }


    /**
     * A null entry marks where the loading spinner goes, so a caller shows it by adding null to
     * the list and removes it before adding real data.
     */
    @Override
    public int getItemViewType(int position) {
        return chllist.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Must be called after each load finishes; until then the scroll listener will not request
     * more data.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * viewType comes from getItemViewType, so any type other than VIEW_ITEM is given the progress
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.newallsharereportadaptor, parent, false);

            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    /**
     * Reads the position from the holder rather than the parameter. The click listener below
     * captures this value, so it stays fixed until the row is bound again.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final int pos = holder.getAdapterPosition();
        if (holder instanceof ViewHolder) {
            // A hospital id above zero selects blue text and the standard icons; zero or below
            // selects green text and the green icon set. The name and file extension are joined
            // directly, so "Report" and ".pdf" show as "Report.pdf".
            if(chllist.get(pos).getHospitalId()>0){
                ((ViewHolder) holder).tvReportName.setText(chllist.get(pos).getName()+ chllist.get(pos).getFileExtention());
                ((ViewHolder)holder).tvReportDateTime.setText("Shared on "+chllist.get(pos).getCreatedOn());
                ((ViewHolder)holder).tvShareWith.setTextColor(ContextCompat.getColor(context,R.color.blue));
                // A switch on a String throws NullPointerException if the report type is null.
                // Several imaging types share the x-ray icon, and any type not listed here gets
                // the generic icon.
                switch (chllist.get(pos).getReportType()){
                    case "E-Prescription":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.e_prescriptions));
                        break;
                    case "Prescription Slip":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.e_prescriptions));
                        break;
                    case "Discharge Summary":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.other));
                        break;
                    case "X-Ray":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.x_ray));
                        break;
                    case "OPD Card":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.x_ray));
                        break;
                    case "CT Scan":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.x_ray));
                        break;
                    case "Lab-Report":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.lab_report));
                        break;
                    case "ECG":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.x_ray));
                        break;
                    case "MRI":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.x_ray));
                        break;
                    case "Ultrasound":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.x_ray));
                        break;
                    case "EEG":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.x_ray));
                        break;
                    default:
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.other));
                        break;
                }
                ((ViewHolder) holder).linearShowDetail.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The WRAP_CONTENT reset above undoes the fixed or zero height left by an earlier
                // expand or collapse animation on this recycled view. Visibility then follows the
                // state stored on the bean.
                if (chllist.get(pos).isSelectedClick())
                    ((ViewHolder) holder).linearShowDetail.setVisibility(View.VISIBLE);
                else
                    ((ViewHolder) holder).linearShowDetail.setVisibility(View.GONE);
                // When the row is bound to another bean than it shows, its doctor rows are cleared
                // and this bean's added, so a recycled row shows no other report's doctors.
                if (((ViewHolder) holder).linearShowDetail.getTag() != chllist.get(pos)) {
                    ((ViewHolder) holder).linearShowDetail.setTag(chllist.get(pos));
                    ((ViewHolder) holder).linearShowDetail.removeAllViews();
                    // Adds one single-line, 14sp text per share entry, reading "<doctor name> on
                    // <created on>". An empty share list leaves the panel empty.
                    for (int i = 0; i < chllist.get(pos).getDoctorShareList().size(); i++) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        //------- Text View Programmatically--------------
                        final TextView tv = new TextView(context);
                        tv.setSingleLine(true);
                        tv.setTypeface(typefaceRegular);
                        tv.setTextSize(14);
                        //-----------  Value Set TextView---------------------
                        tv.setText(chllist.get(pos).getDoctorShareList().get(i).getDoctorName() + " on "
                                + chllist.get(pos).getDoctorShareList().get(i).getCreatedOn());
                        ((ViewHolder) holder).linearShowDetail.addView(tv, params);
                    }

                }
            }
            else
            {
                ((ViewHolder) holder).tvReportName.setText(chllist.get(pos).getName()+ chllist.get(pos).getFileExtention());
                ((ViewHolder)holder).tvReportDateTime.setText("Shared on "+chllist.get(pos).getCreatedOn());
                ((ViewHolder)holder).tvShareWith.setTextColor(ContextCompat.getColor(context,R.color.green));
                // Same mapping as the blue branch, but with the green icon set; the accepted type
                // strings are not identical in both switches.
                switch (chllist.get(pos).getReportType()){
                    case "E-Prescription":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.e_prescriptionsgreen));
                        break;
                    case "Prescription Slip":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.e_prescriptionsgreen));
                        break;
                    case "Discharge Summary":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.othergreen));
                        break;
                    case "X-Ray":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.x_raygreen));
                        break;
                    case "OPD Card":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.x_raygreen));
                        break;
                    case "CT Scan":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.x_raygreen));
                        break;
                    case "Lab-Report":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.lab_reportgreen));
                        break;
                    case "ECG":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.x_raygreen));
                        break;
                    case "MRI":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.x_raygreen));
                        break;
                    case "E-Ultrasound":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.x_raygreen));
                        break;
                    case "EEG":
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.x_raygreen));
                        break;
                    default:
                        ((ViewHolder)holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.othergreen));
                        break;
                }
                if(chllist.get(pos).getReportType().equalsIgnoreCase("E-Prescription")||chllist.get(pos).getReportType().equalsIgnoreCase("X-Ray")){

                } else if(chllist.get(pos).getReportType().equalsIgnoreCase("Lab-Report")){

                }
                ((ViewHolder) holder).linearShowDetail.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // As in the blue branch, the panel's height has just been reset, and its
                // visibility is restored from the bean.
                if (chllist.get(pos).isSelectedClick())
                    ((ViewHolder) holder).linearShowDetail.setVisibility(View.VISIBLE);
                else
                    ((ViewHolder) holder).linearShowDetail.setVisibility(View.GONE);
                // As above, the row's doctor rows are replaced when it is bound to another bean.
                if (((ViewHolder) holder).linearShowDetail.getTag() != chllist.get(pos)) {
                    ((ViewHolder) holder).linearShowDetail.setTag(chllist.get(pos));
                    ((ViewHolder) holder).linearShowDetail.removeAllViews();
                    // Builds the doctor rows the same way as the blue branch does.
                    for (int i = 0; i < chllist.get(pos).getDoctorShareList().size(); i++) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        //------- Text View Programmatically--------------
                        final TextView tv = new TextView(context);
                        tv.setSingleLine(true);
                        tv.setTypeface(typefaceRegular);
                        tv.setTextSize(14);
                        //-----------  Value Set TextView---------------------
                        tv.setText(chllist.get(pos).getDoctorShareList().get(i).getDoctorName() + " on "
                                + chllist.get(pos).getDoctorShareList().get(i).getCreatedOn());
                        ((ViewHolder) holder).linearShowDetail.addView(tv, params);
                    }

                }
            }


            ((ViewHolder)holder).tvShareWith.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Current visibility decides the direction, and the new state is written to
                    // the bean so it survives the row being recycled. The bean is looked up by the
                    // position captured when the row was bound.
                    if(((ViewHolder) holder).linearShowDetail.getVisibility()==View.GONE) {
                        ((ViewHolder) holder).expand(((ViewHolder)holder).linearShowDetail);
                        chllist.get(pos).setSelectedClick(true);
                    }
                    else {
                        ((ViewHolder) holder).collapse(((ViewHolder)holder).linearShowDetail);
                        chllist.get(pos).setSelectedClick(false);
                    }
                }
            });

        } else {
            // The spinner shows only when the placeholder is the last entry; a null anywhere else
            // gets a hidden bar.
            if (pos == (chllist.size()-1)) {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
                ((ProgressViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
            }
            else
                ((ProgressViewHolder) holder).progressBar.setVisibility(View.GONE);

        }


    }

    @Override
    public int getItemCount() {

        // The count includes null placeholder entries, because each one takes a row of its own.
        return chllist.size();
    }

}
