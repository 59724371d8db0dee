/*
 * Lists the user's e-prescriptions, each showing its diagnoses and a "Prescribed by" line with a
 * formatted date. A null entry in the list is drawn as a progress row. The constructor adds a
 * scroll listener that fires onLoadMore once when the end nears and then stays silent until
 * setLoaded is called. The caller is expected to append a null placeholder, load more data,
 * replace the placeholder, and then call setLoaded. Tapping a card opens the details screen for
 * that prescription's id, but only when a network connection is present.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.OnLoadMoreListener;
import com.bean.EPrescriptionBean;
import com.bean.NewDiagnosisBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;
import com.qualetec.hospital.NewMyEPrescriptionDetailsScreen;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NewMyEPrescriptionAdapter extends RecyclerView.Adapter {
    int VIEW_ITEM = 0;
    int VIEW_PROG = 1;
    private ArrayList<EPrescriptionBean> chllist;
    ConnectionDetector cn;
    RecyclerView recyclrview;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    private int visibleThreshold = 10;
    private int lastVisibleItem, totalItemCount;
    String imageclick = "true";
    String imageclick2 = "true";
    Typeface typefaceRegular;
    Typeface typefacLighte;
    Typeface typefacBold;
    private Context context;

    /**
     * The three fonts are created once here and shared by all item holders. Load-more only works
     * when the RecyclerView already has a LinearLayoutManager at construction time; with any other
     * layout manager no scroll listener is added.
     */
    public NewMyEPrescriptionAdapter(final RecyclerView recyclrview, Activity context, ArrayList<EPrescriptionBean> chllist) {
        this.context = context;
        this.chllist = chllist;
        this.recyclrview = recyclrview;
        typefaceRegular = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Bold.ttf");
        cn = new ConnectionDetector(this.context);
        if (this.recyclrview.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.recyclrview.getLayoutManager();
            this.recyclrview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // With 20 items the trigger fires once the last visible position reaches 10
                    // (20 <= 10 + 10) but not at 9 (20 <= 19 is false). loading is set even when
                    // no listener is registered, so nothing fires again until setLoaded.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached, ask for more items
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the load-more placeholder; any non-null bean is a normal prescription
        // row.
        return chllist.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Re-arms the scroll trigger. It must be called after each load finishes, or onLoadMore is
     * never called again.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout according to the view type
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newsingle_item_newmyeprescription, parent, false);
            vh = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            vh = new ProgressViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The position is taken from the holder and captured by the click listener below, so a tap
        // uses the index from the last bind.
        final int pos = viewHolder.getAdapterPosition();
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.ll_myePrescriptioncard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked at tap time, not at bind time.
                    if (cn.isConnectingToInternet()) {
                        Intent intent = new Intent(context, NewMyEPrescriptionDetailsScreen.class);
                        // The details screen receives the prescription id under the key
                        // "EprescriptionId".
                        intent.putExtra("EprescriptionId", chllist.get(pos).getId());
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            String problem = "";
            // getDignosArr must return a non-null list. Problems are joined with bare commas, so
            // "Fever" and "Cough" become "Fever,Cough", and an empty list leaves the text empty.
            if (chllist.get(pos).getDignosArr().size() > 0) {
                int count = 0;
                for (NewDiagnosisBean newDiagnosisBean : chllist.get(pos).getDignosArr()) {
                    if (count == 0)
                        problem = problem + newDiagnosisBean.getProblem();
                    else
                        problem = problem + "," + newDiagnosisBean.getProblem();
                    count++;
                }
            }
            holder.tvDiagnosisProblems.setText(problem);

            String date = chllist.get(pos).getPrescriptionDate();
            // The date is parsed in US locale from the ISO-like "yyyy-MM-dd'T'hh:mm:ss" form. If
            // the date is null or fails to parse, date1 stays null and the date part is left out
            // below.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
            Date date1 = null;
            try {
                if (date != null)
                    date1 = df.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            System.out.println(date1);
            DateFormat tf = new SimpleDateFormat("hh:mm a",
                    Locale.US);
            System.out.println("time--" + (date1 != null ? tf.format(date1) : null));
            DateFormat dateFormat = new SimpleDateFormat("EEE, MMM dd, yyyy",
                    Locale.US);
            System.out.println("date--" + (date1 != null ? dateFormat.format(date1) : null));
            // This gives "Prescribed by First Last," followed by the date as weekday, month
            // abbreviation, day and year, for example "Mon, Jan 05, …"; with no date the text ends
            // at the comma.
            holder.tvPrescribedByandTimings.setText("Prescribed by " + chllist.get(pos).getExpertFirstName() + " " + chllist.get(pos).getExpertLastName() + "," + (date1 != null ? dateFormat.format(date1) : ""));
        } else {
            // The spinner is shown only when the placeholder is the last item; a null entry
            // anywhere else is bound as a hidden progress bar.
            if (pos == chllist.size() - 1) {
                ProgressViewHolder holder = (ProgressViewHolder) viewHolder;
                holder.progressBar.setIndeterminate(true);
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                ProgressViewHolder holder = (ProgressViewHolder) viewHolder;
                holder.progressBar.setVisibility(View.GONE);
            }


        }
    }

    /**
     * The count includes any null placeholder rows.
     */
    public int getItemCount() {
        return chllist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPrescribedByandTimings, tvDiagnosisProblems;
        LinearLayout ll_myePrescriptioncard;

        public ViewHolder(View v) {

            super(v);

            this.tvDiagnosisProblems = (TextView) v.findViewById(R.id.tvDiagnosisProblems);
            this.tvPrescribedByandTimings = (TextView) v.findViewById(R.id.tvPrescribedByandTimings);
            // The holder is an inner class so it can use the adapter's shared fonts.
            this.tvPrescribedByandTimings.setTypeface(typefaceRegular);
            tvDiagnosisProblems.setTypeface(typefacBold);
            this.ll_myePrescriptioncard = (LinearLayout) v.findViewById(R.id.ll_myePrescriptioncard);
        }
    }


    // ViewHolder for the load-more progress row
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }


}
