/*
 * Renders a wallet history list in which each TransanctionBean becomes a consultation row (type
 * "Usage"), a recharge row (type "Transaction") or, when null, a progress row. As in the other
 * paged adapters, a scroll listener added in the constructor fires the OnLoadMoreListener near the
 * end of the list and sets a loading flag that setLoaded clears. Each bound row gets a name, a
 * multi-line description, a signed currency label, an amount and an icon. An exception while
 * filling a row is printed, and any view not yet set keeps its earlier content.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Ralbebex.OnLoadMoreListener;
import com.bean.TransanctionBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;

import java.util.ArrayList;

public class NewLatestTransactionAdapter extends RecyclerView.Adapter {

    ConnectionDetector cn;
    Typeface typefacLighte;
    Typeface typefacBold;
    Typeface typefaceRegular;
    /**
     * View type codes: VIEW_ITEM for non-null entries, VIEW_PROG for null entries.
     */
    int VIEW_ITEM = 0;
    int VIEW_PROG = 1;
    /**
     * Rows from the end at which more items are requested; with 25 items and the last visible row
     * at 15, 25 <= 15 + 10 fires a request.
     */
    private int visibleThreshold = 10;
    String imageclick = "true";
    String imageclick2 = "true";

    /**
     * List passed in, read by reference; null entries become progress rows.
     */
    private ArrayList<TransanctionBean> chllist;
    private OnLoadMoreListener onLoadMoreListener;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from a load-more request until setLoaded, which limits requests to one at a time.
     */
    private boolean loading;

    private Context context;
    RecyclerView recyclrview;

    /**
     * Typefaces are loaded once and shared by the holders; the load-more listener is added only if
     * a LinearLayoutManager is set before construction.
     */
    public NewLatestTransactionAdapter(RecyclerView recyclerView, FragmentActivity context, ArrayList<TransanctionBean> chllist) {
        this.context = context;
        this.chllist = chllist;
        this.recyclrview = recyclerView;

        cn = new ConnectionDetector(this.context);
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
                                // Set even when no listener is registered, so nothing more fires
                                // until setLoaded.
                                loading = true;
                            }
                        }

                    });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects the progress layout.
        return chllist.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The holder applies bold to the name and regular to the other texts at creation; the icon
     * view needs no font.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTransactionName,tvTransactionCharge,tvTransactionDiscreption,tvCurrencySign;
        ImageView imgvTransactionImage;

        public ViewHolder(View itemView) {
            super(itemView);
            Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");


            tvTransactionName = (TextView) itemView.findViewById(R.id.tvTransactionName);
            tvTransactionName.setTypeface(typefacBold);

            tvTransactionCharge = (TextView) itemView.findViewById(R.id.tvTransactionCharge);
            tvTransactionCharge.setTypeface(typefaceRegular);

            tvTransactionDiscreption = (TextView) itemView.findViewById(R.id.tvTransactionDiscreption);
            tvTransactionDiscreption.setTypeface(typefaceRegular);

            imgvTransactionImage = (ImageView) itemView.findViewById(R.id.imgvTransactionImage);

            tvCurrencySign = (TextView) itemView.findViewById(R.id.tvCurrencySign);
            tvCurrencySign.setTypeface(typefaceRegular);

        }
    }

    /**
     * Holder for the loading row; visibility is decided per bind.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // The layout is chosen by the view type from getItemViewType.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.newlatesttransactionsadapterview, parent, false);
            vh = new ViewHolder(v);
        } else {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Entries are looked up by the position argument passed to this bind.
        final int pos = position;
        if (viewHolder instanceof ViewHolder) {
            // The type is compared case-insensitively; a type other than Usage or Transaction sets
            // nothing, so a recycled holder keeps the previous row's content.
            if (chllist.get(pos).getType().equalsIgnoreCase("Usage")) {

                try {
                    ((ViewHolder) viewHolder).tvTransactionName.setText("Consultation");
                    // With an expert A and 15 minutes, the text reads "With A", "for 15 Mins",
                    // then the date and time strings, on three lines.
                    String discription = "With " + chllist.get(pos).getExpert() + "\n" + "for " + chllist.get(pos).getTotalMinutes()
                            + " Mins" + "\n" + chllist.get(pos).getDateStr() + " " + chllist.get(pos).getTransactionOrUsageTimeStr();
                    ((ViewHolder) viewHolder).tvTransactionDiscreption.setText(discription);

                    // Usage rows get a leading "- " and take their currency and amount from the
                    // userdetail fields, while recharge rows use "+ " and the plain fields.
                    String currencysign = "- " + chllist.get(pos).getUserdetail_CurrencySign();
                    ((ViewHolder) viewHolder).tvCurrencySign.setText(currencysign);


                    ((ViewHolder) viewHolder).tvTransactionCharge.setText(chllist.get(pos).getUserdetail_Value());

                    // The tool picks the phone, video or chat icon; any other tool leaves whatever
                    // icon the recycled holder showed before.
                    if (chllist.get(pos).getTool().equalsIgnoreCase("Phone")) {
                        ((ViewHolder) viewHolder).imgvTransactionImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.phone_gray));
                    } else if (chllist.get(pos).getTool().equalsIgnoreCase("Video")) {
                        ((ViewHolder) viewHolder).imgvTransactionImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video_grey_new));


                    } else if (chllist.get(pos).getTool().equalsIgnoreCase("Chat")) {
                        ((ViewHolder) viewHolder).imgvTransactionImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.chat_gray));
                    }
                } catch (
                        Exception e
                        )

                {
                    // An exception is printed; views set before it keep their new values and the
                    // rest keep their old ones.
                    e.printStackTrace();

                }
            } else if (chllist.get(pos).getType().equalsIgnoreCase("Transaction")) {

                try {
                    ((ViewHolder) viewHolder).tvTransactionName.setText("Recharge");
                    // Newlines become br tags because Html.fromHtml treats a plain newline as a
                    // space, which would join the order id, time strings and label onto one line.
                    String discription = "Order" + "\n " + chllist.get(pos).getOrderId() + "\n" + chllist.get(pos).getTransactionTimeStr() + "\n" + chllist.get(pos).getTransactionOrUsageTimeStr();
                    ((ViewHolder) viewHolder).tvTransactionDiscreption.setText(Html.fromHtml(discription.replace("\n", "<br>")));

                    String currencysign = "+ " + chllist.get(pos).getCurrencySign();
                    ((ViewHolder) viewHolder).tvCurrencySign.setText(currencysign);


                    ((ViewHolder) viewHolder).tvTransactionCharge.setText(chllist.get(pos).getValue());

                    ((ViewHolder) viewHolder).imgvTransactionImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.wallet_transactions));

                } catch (
                        Exception e
                        )

                {
                    e.printStackTrace();

                }
            }

        } else {

            // The spinner is shown only for a progress entry at the last position; unlike the
            // health tips list, there is no special case for a single-entry list.
            if (pos == chllist.size() - 1) {
                ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
                ((ProgressViewHolder) viewHolder).progressBar.setVisibility(View.VISIBLE);
            } else {
                ((ProgressViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Progress entries count as rows too.
        return chllist.size();
    }
}
