/*
 * Shows lab reports in a RecyclerView as expandable cards, with a spinner row at the end while
 * more reports load. A null entry in the report list becomes a progress row, and any other entry
 * becomes a card showing the report name, the patient's name, a reformatted creation date, the
 * first key/value pair as a summary, and a hidden panel listing every key/value pair. The scroll
 * listener set up in the constructor calls the load-more listener once the user nears the end,
 * then stays quiet until the owner calls setLoaded. Each bean's click flag stores whether its card
 * is expanded, so a recycled card is opened or closed to match on the next bind. Taps on the
 * card's header row are passed to the city-list listener with the adapter position; the other tap
 * targets open or close the key/value panel.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Ralbebex.ListCityListener;
import com.Ralbebex.OnLoadMoreListener;
import com.bean.HospitalExternalReportBean;
import com.bean.HospitalReportDataExternalBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;
import com.qualetec.hospital.Preferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

// This Adapter use for show lab report on view
public class HospitalExternalReportAdapter extends RecyclerView.Adapter {

    /**
     * Receives onClickListCity with the tapped position when the report header row is clicked; a
     * null listener just ignores the tap.
     */
    ListCityListener lisner;
    private Context context;
    private ArrayList<HospitalExternalReportBean> chllist;
    /**
     * View-type codes returned by getItemViewType: a real bean gives VIEW_ITEM and a null
     * placeholder gives VIEW_PROG.
     */
    int VIEW_ITEM = 0;
    int VIEW_PROG = 1;
    String token;
    RecyclerView recyclrview;
    Typeface typefaceRegular;
    Typeface typefacLighte;
    Typeface typefacBold;
    boolean longClick = false;
    String FileName;
    String path;
    ConnectionDetector cn;
    boolean flag = false;
    /**
     * True from the moment a load-more call fires until setLoaded is called, so scrolling in
     * between cannot start a second load.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private int lastVisibleItem, totalItemCount;
    /**
     * How many rows from the end a load is started; with 30 items and the last visible row at
     * position 20, 30 <= 20 + 10 triggers it.
     */
    private int visibleThreshold = 10;

    /**
     * Builds the three Roboto typefaces once so every view holder reuses them instead of reading
     * the font assets per row. The scroll listener is attached only when the RecyclerView already
     * has a LinearLayoutManager, so the layout manager must be set before this constructor runs or
     * load-more will never fire.
     */
    public HospitalExternalReportAdapter(RecyclerView recyclrview, Context Context1, ArrayList<HospitalExternalReportBean> chllist, ListCityListener lisner1) {
        this.chllist = chllist;
        this.context = Context1;
        this.lisner = lisner1;
        token = Preferences.getREAL_TOKEN(context);
        this.recyclrview = recyclrview;
        cn = new ConnectionDetector(context);

        typefaceRegular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");

        if (recyclrview.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclrview.getLayoutManager();


            recyclrview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Checked on every scroll event, so the loading flag is what stops repeated
                    // calls while the user keeps scrolling near the end.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set whether or not a listener is registered; the owner calls setLoaded
                        // after adding the new rows to re-arm the trigger.
                        loading = true;
                    }
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A null slot in chllist is the placeholder the owner adds to show the loading spinner.
        return chllist.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public int getItemCount() {
        return chllist.size();
    }


    /**
     * Must be called after each load-more finishes, or onScrolled will never request another page.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    private void setAnimationTime(View view, int i) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim1);
        anim.setDuration(900);
        view.startAnimation(anim);
    }

    private void setAnimationTimeFroExpand(View view, int i) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim1);
        anim.setDuration(500);
        view.startAnimation(anim);
    }

    private void setAnimation(View viewToAnimate, int position) {
        final Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
        viewToAnimate.startAnimation(animation);
    }

    private void setAnimationForColaps(View viewToAnimate, int position) {
        final Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
        animation.setDuration(500);
        viewToAnimate.startAnimation(animation);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            // Card layout for a report; its view lookups and font setup happen once in the
            // ViewHolder constructor.
            View v = LayoutInflater.from(context).inflate(R.layout.hospitalexternalreportadapterlist, parent, false);

            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.progress_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The list is indexed by the holder's adapter position, and every lookup below reads
        // chllist at that same index.
        final int j = holder.getAdapterPosition();
        if (holder instanceof ViewHolder) {

            ViewHolder vh2 = (ViewHolder) holder;
            vh2.tvReportName.setText(chllist.get(j).getReportName());
            vh2.tvPatientName.setText(chllist.get(j).getUserFirstName() + " " + chllist.get(j).getUserLastName());

            String Date = chllist.get(j).getCreatedOn();

            // createdOn must match yyyy-MM-dd'T'HH:mm:ss in US locale. It is reformatted as
            // weekday, month, day and year. A null or unmatched value throws inside this block and
            // is caught, and the date text is cleared on this bind.
            try {
                SimpleDateFormat dform = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

                Date chekdate = null;


                chekdate = dform.parse(Date);

                dform = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US);


                Date = dform.format(chekdate);

                ((ViewHolder) holder).tvDateValue.setText(Date);

            } catch (Exception e) {
                ((ViewHolder) holder).tvDateValue.setText("");
                e.printStackTrace();
            }

            // The first key/value pair fills the summary row that is visible while the card is
            // collapsed.
            vh2.tvReportKey.setText(chllist.get(j).getReportData().get(0).getKey());
            vh2.tvReportKeyValue.setText(chllist.get(j).getReportData().get(0).getValue());


            // Recycled holders still hold the rows from their last bind, so the panel is cleared
            // first; without this, rows would pile up on each rebind.
            vh2.leniarShowKeyValue.removeAllViews();

            for (HospitalReportDataExternalBean textDataBeen : chllist.get(j).getReportData()) {

                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Inflated with the card as parent only to resolve layout params, and not
                // attached; it is added to the key/value panel at the end of the loop.
                View mainView = LayoutInflater.from(context).inflate(R.layout.labreportkeyvaluepairshow, vh2.crdvAddReport, false);


                final TextView tvNewKeyValue = (TextView) mainView.findViewById(R.id.tvNewKeyValue);
                TextView tvNewKeyValueColen = (TextView) mainView.findViewById(R.id.tvNewKeyValueColen);
                TextView tvNewKeyValueName = (TextView) mainView.findViewById(R.id.tvNewKeyValueName);


                tvNewKeyValue.setTypeface(typefaceRegular);
                tvNewKeyValueColen.setTypeface(typefaceRegular);
                tvNewKeyValueName.setTypeface(typefaceRegular);

                tvNewKeyValue.setTextSize(12);
                tvNewKeyValueColen.setTextSize(12);
                tvNewKeyValueName.setTextSize(12);

                // Only the key and value text change per row; the colon view keeps its text from
                // the layout.
                tvNewKeyValue.setText(textDataBeen.getKey());
                tvNewKeyValueName.setText(textDataBeen.getValue());

                vh2.leniarShowKeyValue.addView(mainView, lparams);
            }


            // Restores the expanded state saved in the bean, running the same expand or collapse
            // animation as a tap. The arrow icon and summary row are set to match, so a recycled
            // card does not keep another report's state.
            if (chllist.get(j).isClick()) {
                expand(vh2.leniarShowKeyValue);
                vh2.imgvViewReport.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.up_arrow));
                vh2.linearReportKey.setVisibility(View.GONE);
                vh2.imgvViewReportup.setVisibility(View.VISIBLE);
            } else {
                collapse(vh2.leniarShowKeyValue);
                vh2.imgvViewReport.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newdown_arrow));
                vh2.linearReportKey.setVisibility(View.VISIBLE);
                vh2.imgvViewReportup.setVisibility(View.GONE);
            }

        } else {
            // Only a placeholder in the last position shows an indeterminate spinner; a null slot
            // anywhere else hides its progress bar.
            if (j == chllist.size() - 1) {
                ProgressViewHolder phr = (ProgressViewHolder) holder;
                phr.progressBar.setIndeterminate(true);
                phr.progressBar.setVisibility(View.VISIBLE);

            } else {
                ProgressViewHolder phr = (ProgressViewHolder) holder;
                phr.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Measures the view at its parent's exact width with unlimited height to find its natural
     * height, shrinks it to 1 pixel, makes it visible, then grows it in step with the animation.
     * Duration is the target height in dp, read as milliseconds: 300 px at density 2.0 gives 150
     * ms.
     */
    public static void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height goes back to WRAP_CONTENT, so the panel can still
                // resize if its content changes later.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? LinearLayout.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks the view from its last measured height toward zero and sets it to GONE on the final
     * frame. Duration follows the same pixel-to-dp rule as expand, so a view that was never
     * measured collapses with zero duration. The last height written stays in the layout params,
     * and expand overwrites it on the next open.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Example: initialHeight 200 at interpolatedTime 0.25 gives 200 - 50 = 150 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }

        };
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }


    /**
     * Holder for the placeholder row, which holds only the progress bar.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holds one report card's views, applies the bold and regular typefaces once per holder, and
     * makes itself the click handler for the header row, the panel, the summary row and both
     * arrows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        android.widget.TextView tvPatentNameColen, tvPatientName, tvPatient, tvReport, tvReportColen, tvReportName, tvReportDate, tvReportDateColen, tvDateValue, tvReportKey, tvReportKeyColen, tvReportKeyValue;
        CardView crdvAddReport;
        LinearLayout leniarShowKeyValue;
        ImageView imgvViewReport;
        LinearLayout linearReportKey;
        ImageView imgvViewReportup;
        LinearLayout relShowReport;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPatentNameColen = (TextView) itemView.findViewById(R.id.tvPatentNameColen);
            tvPatentNameColen.setTypeface(typefacBold);
            tvPatientName = (TextView) itemView.findViewById(R.id.tvPatientName);
            tvPatientName.setTypeface(typefacBold);
            tvPatient = (TextView) itemView.findViewById(R.id.tvPatient);
            tvPatient.setTypeface(typefacBold);
            tvReport = (TextView) itemView.findViewById(R.id.tvReport);
            tvReport.setTypeface(typefacBold);
            tvReportColen = (TextView) itemView.findViewById(R.id.tvReportColen);
            tvReportColen.setTypeface(typefacBold);
            tvReportName = (TextView) itemView.findViewById(R.id.tvReportName);
            tvReportName.setTypeface(typefacBold);
            tvReportDate = (TextView) itemView.findViewById(R.id.tvReportDate);
            tvReportDate.setTypeface(typefacBold);
            tvReportDateColen = (TextView) itemView.findViewById(R.id.tvReportDateColen);
            tvReportDateColen.setTypeface(typefacBold);
            tvDateValue = (TextView) itemView.findViewById(R.id.tvDateValue);
            tvDateValue.setTypeface(typefacBold);

            tvReportKey = (TextView) itemView.findViewById(R.id.tvReportKey);
            tvReportKey.setTypeface(typefaceRegular);
            tvReportKeyColen = (TextView) itemView.findViewById(R.id.tvReportKeyColen);
            tvReportKeyColen.setTypeface(typefaceRegular);
            tvReportKeyValue = (TextView) itemView.findViewById(R.id.tvReportKeyValue);
            tvReportKeyValue.setTypeface(typefaceRegular);


            crdvAddReport = (CardView) itemView.findViewById(R.id.crdvAddReport);

            leniarShowKeyValue = (LinearLayout) itemView.findViewById(R.id.leniarShowKeyValue);
            imgvViewReport = (ImageView) itemView.findViewById(R.id.imgvViewReport);

            linearReportKey = (LinearLayout) itemView.findViewById(R.id.linearReportKey);

            imgvViewReportup = (ImageView) itemView.findViewById(R.id.imgvViewReportup);
            relShowReport = (LinearLayout) itemView.findViewById(R.id.relShowReport);


            leniarShowKeyValue.setOnClickListener(this);
            imgvViewReport.setOnClickListener(this);
            imgvViewReportup.setOnClickListener(this);
            relShowReport.setOnClickListener(this);
            imgvViewReport.setOnClickListener(this);
            linearReportKey.setOnClickListener(this);
        }

        /**
         * The panel's visibility is the expanded state: GONE means collapsed, since collapse sets
         * GONE when it finishes. Each branch that opens or closes the panel also writes the bean's
         * click flag so the next bind restores the same state.
         */
        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            switch (v.getId()) {

                // Only this header row reports to the outside listener; every other case just
                // changes the card's expanded state.
                case R.id.relShowReport:

                    if (lisner != null) {
                        lisner.onClickListCity(pos);
                    }
                    break;
                // Tapping the panel itself toggles it: open if GONE, otherwise close.
                case R.id.leniarShowKeyValue:

                    if (leniarShowKeyValue.getVisibility() == View.GONE) {
                        imgvViewReport.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.up_arrow));
                        linearReportKey.setVisibility(View.GONE);
                        imgvViewReportup.setVisibility(View.VISIBLE);
                        chllist.get(pos).setClick(true);
                        expand(leniarShowKeyValue);

                    } else {
                        linearReportKey.setVisibility(View.VISIBLE);
                        imgvViewReportup.setVisibility(View.GONE);
                        collapse(leniarShowKeyValue);
                        chllist.get(pos).setClick(false);
                        imgvViewReport.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newdown_arrow));
                    }
                    break;
                // The summary row and the down arrow only open the panel; they do nothing if it is
                // already visible.
                case R.id.linearReportKey:

                    if (leniarShowKeyValue.getVisibility() == View.GONE) {
                        imgvViewReport.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.up_arrow));
                        linearReportKey.setVisibility(View.GONE);
                        imgvViewReportup.setVisibility(View.VISIBLE);
                        chllist.get(pos).setClick(true);
                        expand(leniarShowKeyValue);
                    }
                    break;
                case R.id.imgvViewReport:

                    if (leniarShowKeyValue.getVisibility() == View.GONE) {

                        imgvViewReportup.setVisibility(View.VISIBLE);
                        imgvViewReport.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.up_arrow));

                        chllist.get(pos).setClick(true);
                        linearReportKey.setVisibility(View.GONE);
                        expand(leniarShowKeyValue);

                    }

                    break;
                // The up arrow only closes the panel, and only while it is visible.
                case R.id.imgvViewReportup:
                    if (leniarShowKeyValue.getVisibility() == View.VISIBLE) {

                        collapse(leniarShowKeyValue);
                        linearReportKey.setVisibility(View.VISIBLE);
                        imgvViewReportup.setVisibility(View.GONE);
                        chllist.get(pos).setClick(false);
                        imgvViewReport.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newdown_arrow));
                    }
                    break;
            }

        }

    }
}
