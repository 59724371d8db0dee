/*
 * Shows a paged list of health tips in a RecyclerView, where a null entry in the list is drawn as
 * a loading row. The constructor attaches a scroll listener that calls the OnLoadMoreListener once
 * the last visible row is within ten rows of the end, then sets a loading flag that only setLoaded
 * clears. getItemViewType sends non-null entries to the tip layout and null entries to the
 * progress layout. onBindViewHolder fills tip rows with a Picasso image, an HTML-rendered title
 * and a reformatted modified date. A tap opens HealthTipsDetails when the connection detector
 * reports a connection.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.OnLoadMoreListener;
import com.bean.GetAllCatBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;
import com.qualetec.hospital.HealthTips;
import com.qualetec.hospital.HealthTipsDetails;
import com.qualetec.hospital.NewMyApplication;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NewHealthTipsAdapter extends RecyclerView.Adapter {
    ConnectionDetector cn;
    Typeface typefacLighte;
    Typeface typefacBold;
    Typeface typefaceRegular;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder: VIEW_ITEM for
     * non-null entries, VIEW_PROG for null entries.
     */
    int VIEW_ITEM = 0;
    int VIEW_PROG = 1;
    /**
     * Rows from the end at which more items are requested; with 30 items and the last visible row
     * at position 20, 30 <= 20 + 10 triggers a load, while position 19 gives 29 and does not.
     */
    private int visibleThreshold = 10;
    String imageclick = "true";
    String imageclick2 = "true";
    Context context;
    /**
     * The list passed to the constructor, read by reference on every bind and count; a null entry
     * is rendered as a progress row.
     */
    private ArrayList<GetAllCatBean> chllist;
    private OnLoadMoreListener onLoadMoreListener;
    private int lastVisibleItem, totalItemCount;
    /**
     * Becomes true when a load-more request fires and is cleared only by setLoaded, so only one
     * request fires until then.
     */
    private boolean loading;
    RecyclerView recyclrview;
    HealthTips fragment;

    /**
     * The three Roboto faces are loaded from assets once here and shared by every holder. The
     * layout manager is read at construction time, so the load-more listener is attached only if a
     * LinearLayoutManager is already set; otherwise instanceof fails and scrolling never requests
     * more.
     */
    public NewHealthTipsAdapter(HealthTips fragmentk, RecyclerView recyclerView, FragmentActivity context, ArrayList<GetAllCatBean> chllist) {
        this.fragment = fragmentk;
        this.context = context;
        cn = new ConnectionDetector(this.context);
        this.chllist = chllist;
        recyclrview = recyclerView;
        typefaceRegular = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Bold.ttf");
        if (recyclrview.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclrview.getLayoutManager();
            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {

                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();

                            // Ask for more items once the end of the list comes within the threshold
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // The flag is set even when no listener is registered, so a
                                // listener added later stays silent until setLoaded is called.
                                loading = true;
                            }
                        }

                    });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return chllist.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Re-arms the scroll trigger; until it is called, no further load-more request fires however
     * far the list is scrolled.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Holder for a tip row; fonts are applied once at creation, so binding only sets text and
     * images.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPostHeading, tvDate;
        ImageView imageHealth;
        CardView ll_healthtips;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPostHeading = (TextView) itemView.findViewById(R.id.tvPostHeading);
            tvPostHeading.setTypeface(typefacBold);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvDate.setTypeface(typefaceRegular);
            imageHealth = (ImageView) itemView.findViewById(R.id.imageHealth);
            ll_healthtips = (CardView) itemView.findViewById(R.id.ll_healthtips);

        }
    }

    /**
     * Holder for the loading row; its bar is shown or hidden per bind.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.newsingle_healthtips_item, parent, false);
            vh = new ViewHolder(v);
        } else {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
                                 final int position) {
        // Matches getItemViewType: non-null entries get a ViewHolder, null entries a
        // ProgressViewHolder.
        if (viewHolder instanceof ViewHolder) {

            // Picasso shows the logo while loading and on failure, at a fixed 400 by 400 size.
            // Exceptions thrown while setting up the request are logged, the logo is shown, and the
            // row still binds.
            try {
                Picasso.with(context)
                        .load(chllist.get(position).getFeaturedImage())
                        .placeholder(R.drawable.logoforhelttips)
                        .error(R.drawable.logoforhelttips)
                        .resize(400, 400)
                        .into(((ViewHolder) viewHolder).imageHealth);
            } catch (Exception e) {
                e.printStackTrace();
                Picasso.with(context).cancelRequest(((ViewHolder) viewHolder).imageHealth);
                ((ViewHolder) viewHolder).imageHealth.setImageResource(R.drawable.logoforhelttips);
            }

            ((ViewHolder) viewHolder).ll_healthtips.setOnClickListener(new View.OnClickListener() {


                // The holder's current adapter position is read when the click happens.
                @Override
                public void onClick(View v) {
                    int clickPosition = viewHolder.getAdapterPosition();
                    // NO_POSITION is returned when the row has been removed or the data changed
                    // before the next layout; the click is ignored instead of indexing the list
                    // with -1.
                    if (clickPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The details screen opens only when a connection is reported; otherwise a
                    // short toast is shown and nothing opens.
                    if (cn.isConnectingToInternet()) {
                        NewMyApplication.getInstance().trackEvent("health tip cardview healttip screen", "click", "health tip card view screen ,health tip cardview clicked");
                        Intent intent = new Intent(context,
                                HealthTipsDetails.class);
                        // The extras carry this tip's description, image, modified time, title
                        // and slug (for the share link) to HealthTipsDetails.
                        intent.putExtra("DescriptionIntent",
                                chllist.get(clickPosition).getDescription());
                        intent.putExtra("ArticleImageIntent",
                                chllist.get(clickPosition).getFeaturedImage());
                        intent.putExtra("ArticleDate",
                                chllist.get(clickPosition).getModified());
                        intent.putExtra("ArticleTitle",
                                chllist.get(clickPosition).getTitle());
                        intent.putExtra("UrlSlug", chllist.get(clickPosition).getUrlSlug());
                        // The context is the FragmentActivity given to the constructor, so the
                        // details activity starts in the same task.
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            ((ViewHolder) viewHolder).tvPostHeading.setText(Html.fromHtml(chllist.get(position).getTitle()));

            // The modified string is parsed with a US locale, and only its date part is shown, as
            // a three-letter month, a two-digit day and a year.
            String modifiedData = chllist.get(position).getModified();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
            Date date = null;
            try {
                // On a ParseException the date stays null, and the branch below clears the date
                // text.
                date = dateFormat.parse(modifiedData);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            System.out.println(date);
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
            // The else branch clears the text so a recycled holder does not keep the date of a row
            // it showed before.
            if (date != null) {
                System.out.println("date--" + formatter.format(date));
                ((ViewHolder) viewHolder).tvDate.setText(formatter.format(date));
            } else {
                ((ViewHolder) viewHolder).tvDate.setText("");
            }

        } else {

            // A progress row shows its spinner only when it is the last entry and the list holds
            // more than one entry; a lone progress entry, or a null entry anywhere else, hides the
            // bar.
            if (position == chllist.size() - 1) {
                if (chllist.size() == 1) {
                    ((ProgressViewHolder) viewHolder).progressBar
                            .setVisibility(View.GONE);
                } else {
                    ((ProgressViewHolder) viewHolder).progressBar
                            .setIndeterminate(true);
                    ((ProgressViewHolder) viewHolder).progressBar
                            .setVisibility(View.VISIBLE);
                }
            } else {
                ((ProgressViewHolder) viewHolder).progressBar
                        .setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Progress entries are counted as well, since they are list elements.
        return chllist.size();
    }
}
