/*
 * Lists doctor profiles (AllExpertDetailsBean) so the user can pick one; null list entries become
 * a progress row for paging. If the RecyclerView already has a LinearLayoutManager, the
 * constructor attaches a scroll listener that asks onLoadMoreListener for more data near the end.
 * It then blocks further requests until setLoaded is called. Tapping a row's select area records
 * that doctor's id, tells the NewShareReportWithDoctor fragment, and rebinds every row. On each
 * rebind the row's selected flag is matched against that id, so exactly one row shows as selected.
 * setexpertTool separately sets the four button-visibility flags from one doctor's charge values.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Ralbebex.OnLoadMoreListener;
import com.bean.AllExpertDetailsBean;
import com.bean.NewDurationPackBean;
import com.quarevex.NewShareReportWithDoctor;
import com.qualetec.R;
import com.qualetec.hospital.CircleTransFormForPicasso;
import com.qualetec.hospital.ConnectionDetector;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewShareReportWithDoctorAdapter extends
        RecyclerView.Adapter {
    ViewHolder holder;
    int VIEW_ITEM = 0;
    int VIEW_PROG = 1;
    /**
     * These four flags are written only by setexpertTool, and at most one combination is active
     * after a call.
     */
    boolean VIDEO_BUTTON_SHOW = false;
    boolean PHONE_BUTTON_SHOW = false;
    boolean CHAT_BUTTON_SHOW = false;
    boolean ALL_SHOW = false;
    /**
     * The number of rows from the end at which the scroll listener asks for the next page.
     */
    int visibleThreshold = 10;
    int lastVisibleItem;
    int totalItemCount;
    /**
     * True from the moment a load is triggered until the caller calls setLoaded; while true,
     * further scrolling triggers nothing.
     */
    boolean loading;

    /**
     * doctorId and doctorSelected are set together in onClick. Until the first tap, doctorSelected
     * is false, so binding never reads the null doctorId.
     */
    String Type = null;
    String doctorId = null;
    boolean doctorSelected = false;
    ArrayList<NewDurationPackBean> ExpertDurationDetail = new ArrayList<NewDurationPackBean>();
    private Context context;
    ConnectionDetector cn;
    private ArrayList<AllExpertDetailsBean> chllist;
    NewShareReportWithDoctor fragment;
    Typeface typefaceRegular, typefacLighte, typefacBold;
    OnLoadMoreListener onLoadMoreListener;
    RecyclerView recyclerView;

    /**
     * The layout manager must be set on recyclerView before this runs. Otherwise the instanceof
     * check fails (it is false for null) and no scroll listener is attached. The typefaces are
     * loaded once here and shared by every ViewHolder through the outer instance.
     */
    public NewShareReportWithDoctorAdapter(NewShareReportWithDoctor fragment, RecyclerView recyclerView, Activity context, ArrayList<AllExpertDetailsBean> chllist) {
        this.fragment = fragment;
        this.context = context;
        this.cn = new ConnectionDetector(this.context);
        this.chllist = chllist;
        typefaceRegular = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Bold.ttf");

        this.recyclerView = recyclerView;

        if (this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
            this.recyclerView .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // Example: with 30 items and the last visible position 20, 30 <= 20 +
                            // 10 holds, so a load fires. At position 19 the test is 30 <= 29 and
                            // nothing happens.
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            if (!loading) {
                                if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                    // End has been reached
                                    if (onLoadMoreListener != null) {
                                        onLoadMoreListener.onLoadMore();
                                    }
                                    // The flag is set even when no listener is registered, so
                                    // paging stays blocked until setLoaded.
                                    loading = true;
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the slot for the progress row, so the caller shows a spinner by
        // appending null to the list.
        return chllist.get(position) != null ? VIEW_ITEM : VIEW_PROG;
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create a new view
        RecyclerView.ViewHolder vh;

        // The two view types get different layouts and holder classes. onBindViewHolder tells them
        // apart with instanceof.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.newsharereportwithdoctoradapter, viewGroup, false);
            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.progress_item, viewGroup, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }


    /**
     * @param view   * Here is the key method to apply the animation
     */
    private void setAnimation(View view, int position) {
        Animation animation = AnimationUtils.loadAnimation(context,
                android.R.anim.slide_in_left);
        animation.setDuration(900);
        view.startAnimation(animation);
    }

    /**
     * @param view   * Here is the key method to apply the animation
     */
    private void setAnimationflyRightin(View view, int position) {
        // The platform fade-in is shortened to 400 ms and used only on the status icon of online
        // or busy doctors.
        Animation animation = AnimationUtils.loadAnimation(context,
                android.R.anim.fade_in);
        animation.setDuration(400);
        view.startAnimation(animation);
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
                                 final int i) {

        final int pos = i;

        if (viewHolder instanceof ViewHolder) {

            // Once a doctor has been picked, every bind rewrites the row's selected flag from the
            // id. If doctorId is "7", the row with id "7" becomes selected and every other row is
            // cleared.
            if (doctorSelected == true) {
                if (doctorId.equals(chllist.get(pos).getId())) {
                    chllist.get(pos).setSelected(true);
                } else {
                    chllist.get(pos).setSelected(false);
                }
            }

            // Loads the profile image cropped to a circle at 80x80, with the default doctor image
            // shown while loading and on error.
            try {
                Picasso.with(context)
                        .load(chllist
                                .get(pos)
                                .getProfileImage())
                        .transform(new CircleTransFormForPicasso())
                        .placeholder(R.drawable.doctorimage)
                        .error(R.drawable.doctorimage)
                        .resize(80, 80)
                        .into(((ViewHolder) viewHolder).profile_pic);
            } catch (Exception ex) {
                ex.printStackTrace();
                // If building the request throws, any pending load into this recycled view is
                // cancelled and the default image is set. This stops the previous row's picture
                // from appearing later.
                Picasso.with(context).cancelRequest(((ViewHolder) viewHolder).profile_pic);
                ((ViewHolder) viewHolder).profile_pic.setImageResource(R.drawable.doctorimage);
            }

            ViewHolder holder1 = null;
            // The status match ignores case. "Online" and "Busy" get their icon plus the fade-in;
            // any other value gets the offline icon with no animation.
            if (chllist.get(pos).getOnlineStatus().equalsIgnoreCase("Online")) {
                holder1 = ((ViewHolder) viewHolder);
                holder1.tvDoctorStatusIndecator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newonline));
                setAnimationflyRightin(holder1.tvDoctorStatusIndecator, pos);
            } else if (chllist.get(pos).getOnlineStatus().equalsIgnoreCase("Busy")) {
                holder1 = ((ViewHolder) viewHolder);
                holder1.tvDoctorStatusIndecator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newbusy));
                setAnimationflyRightin(holder1.tvDoctorStatusIndecator, pos);
            } else {
                ((ViewHolder) viewHolder).tvDoctorStatusIndecator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newoffline));
            }

            // Both branches set all four properties, so a recycled holder never keeps the styling
            // of the row it showed before.
            if (chllist.get(pos).isSelected()) {
                holder1 = ((ViewHolder) viewHolder);
                holder1.imgvSelectedDoctor.setVisibility(View.VISIBLE);
                holder1.relSelectedDoctor.setBackgroundColor(ContextCompat.getColor(context, R.color.blue));
                holder1.tvAppointment.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder1.tvAppointment.setText("SELECTED");

            } else {
                holder1 = ((ViewHolder) viewHolder);
                holder1.imgvSelectedDoctor.setVisibility(View.GONE);
                holder1.relSelectedDoctor.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder1.tvAppointment.setTextColor(ContextCompat.getColor(context, R.color.blue));
                holder1.tvAppointment.setText("SELECT");
            }


            // The text fields are filled in order inside one try. If one getter throws, the fields
            // after it keep whatever text the recycled holder had.
            try {
                if (chllist.get(pos).isFirstFreeConsultation()) {
                    ((ViewHolder) viewHolder).imgvFree.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) viewHolder).imgvFree.setVisibility(View.INVISIBLE);
                }
                ((ViewHolder) viewHolder).tvDoctorName
                        .setText(Html.fromHtml(
                                (chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName())));

                ((ViewHolder) viewHolder).tvRecomendation
                        .setText(Html.fromHtml(String.valueOf(chllist
                                .get(pos).getRatingCount())));

                ((ViewHolder) viewHolder).tvDoctorAddress
                        .setText(chllist.get(pos).getCity());


                ((ViewHolder) viewHolder).tvDoctorOnwerd
                        .setText(Html.fromHtml(chllist.get(pos).getOnwardChargeMoneyCurrency()+" "+chllist.get(pos).getOnWarValue()+" onwards"));

                ((ViewHolder) viewHolder).tvDoctorCatogory
                        .setText(Html.fromHtml(chllist.get(pos).getDisplaySubCategory()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // The spinner is shown only when the null entry is the last position; a null entry
            // anywhere else hides its bar.
            if (pos == chllist.size() - 1) {
                ProgressViewHolder progressViewHolder = (ProgressViewHolder) viewHolder;
                progressViewHolder.progressBar.setIndeterminate(true);
                progressViewHolder.progressBar.setVisibility(View.VISIBLE);
            } else
                ((ProgressViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
        }
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The count includes any null progress entries.
        return chllist.size();
    }

    /**
     * Checks run in priority order. IVR login status wins and shows the phone button alone. Next,
     * all three charges positive sets ALL_SHOW. Then come the pairs in the order video+phone,
     * video+chat, phone+chat. Example: video 0, phone 50, chat 20 reaches the phone+chat branch,
     * setting PHONE_BUTTON_SHOW and CHAT_BUTTON_SHOW.
     */
    public void setexpertTool(int j) {

        if (chllist.get(j).isIvrLoginStatus()) {
            PHONE_BUTTON_SHOW = true;
            VIDEO_BUTTON_SHOW = false;
            CHAT_BUTTON_SHOW = false;
            ALL_SHOW = false;
        } else if (chllist.get(j).getVideoChargesValue() > 0 && chllist.get(j).getPhoneChargesValue() > 0 && chllist.get(j).getChatChargesValue() > 0) {
            PHONE_BUTTON_SHOW = false;
            VIDEO_BUTTON_SHOW = false;
            CHAT_BUTTON_SHOW = false;
            ALL_SHOW = true;
        } else if (chllist.get(j).getVideoChargesValue() > 0 && chllist.get(j).getPhoneChargesValue() > 0) {
            PHONE_BUTTON_SHOW = true;
            VIDEO_BUTTON_SHOW = true;
            CHAT_BUTTON_SHOW = false;
            ALL_SHOW = false;
        } else if (chllist.get(j).getVideoChargesValue() > 0 && chllist.get(j).getChatChargesValue() > 0) {
            PHONE_BUTTON_SHOW = false;
            VIDEO_BUTTON_SHOW = true;
            CHAT_BUTTON_SHOW = true;
            ALL_SHOW = false;
        } else if (chllist.get(j).getPhoneChargesValue() > 0 && chllist.get(j).getChatChargesValue() > 0) {
            PHONE_BUTTON_SHOW = true;
            VIDEO_BUTTON_SHOW = false;
            CHAT_BUTTON_SHOW = true;
            ALL_SHOW = false;
        } else {
            // At most one charge can be positive here, because every pair was ruled out above. So
            // at most one of these blocks runs, and with no positive charge the flags keep their
            // earlier values.
            if (chllist.get(j).getVideoChargesValue() > 0) {
                VIDEO_BUTTON_SHOW = true;
                PHONE_BUTTON_SHOW = false;
                CHAT_BUTTON_SHOW = false;
                ALL_SHOW = false;
            }
            if (chllist.get(j).getPhoneChargesValue() > 0) {
                PHONE_BUTTON_SHOW = true;
                VIDEO_BUTTON_SHOW = false;
                CHAT_BUTTON_SHOW = false;
                ALL_SHOW = false;
            }
            if (chllist.get(j).getChatChargesValue() > 0) {
                PHONE_BUTTON_SHOW = false;
                VIDEO_BUTTON_SHOW = false;
                CHAT_BUTTON_SHOW = true;
                ALL_SHOW = false;
            }
        }
    }

    /**
     * The spinner row shown for null entries; it only caches progressBar1.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
        /**
         * Each field is looked up once in the constructor, so binding does not search the view
         * tree again.
         */
        final RelativeLayout relSelectedDoctor;
        private ImageView profile_pic;
        final ImageView imgvSelectedDoctor;
        final TextView tvDoctorName;
        final TextView tvRecomendation;
        final TextView tvDoctorAddress;
        final TextView tvDoctorOnwerd;
        final TextView tvDoctorCatogory;
        final TextView tvAppointment;

        final ImageView tvDoctorStatusIndecator;
        final ImageView imgvFree;

        /**
         * Applies the adapter's shared regular typeface to every text view. Only relSelectedDoctor
         * is given the click listener.
         */
        public ViewHolder(View view) {
            super(view);
            profile_pic = (ImageView) view.findViewById(R.id.profile_pic);

            imgvSelectedDoctor = (ImageView) view.findViewById(R.id.imgvSelectedDoctor);

            relSelectedDoctor = (RelativeLayout)view.findViewById(R.id.relSelectedDoctor);

            tvDoctorName = (TextView) view.findViewById(R.id.tvDoctorName);
            tvDoctorName.setTypeface(typefaceRegular);

            tvRecomendation = (TextView) view.findViewById(R.id.tvRecomendation);
            tvRecomendation.setTypeface(typefaceRegular);

            tvDoctorAddress = (TextView) view.findViewById(R.id.tvDoctorAddress);
            tvDoctorAddress.setTypeface(typefaceRegular);

            tvDoctorOnwerd = (TextView) view.findViewById(R.id.tvDoctorOnwerd);
            tvDoctorOnwerd.setTypeface(typefaceRegular);

            tvDoctorCatogory = (TextView) view.findViewById(R.id.tvDoctorCatogory);
            tvDoctorCatogory.setTypeface(typefaceRegular);

            tvAppointment = (TextView) view.findViewById(R.id.tvAppointment);
            tvAppointment.setTypeface(typefaceRegular);

            tvDoctorStatusIndecator = (ImageView) view.findViewById(R.id.tvDoctorStatusIndecator);

            imgvFree = (ImageView) view.findViewById(R.id.imgvFree);

            relSelectedDoctor.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();

            switch (view.getId()) {

                case R.id.relSelectedDoctor:
                    try {
                        // The later notifyDataSetChanged is what clears the old choice: rebinding
                        // compares each row's id with the new doctorId and unsets the rest.
                        notifyItemRangeChanged(0, chllist.size() - 1);
                        chllist.get(pos).setSelected(true);
                        doctorId = chllist.get(pos).getId();
                        // The fragment receives the chosen id, true, and the doctor's name as
                        // "first last".
                        fragment.DoctorSelecte(chllist.get(pos).getId(), true, chllist.get(pos).getFirstName()+" "+chllist.get(pos).getLastName());
                        // Setting this turns on the id comparison in onBindViewHolder for all
                        // later binds.
                        doctorSelected = true;
                        notifyDataSetChanged();
                    }catch (Exception ex) {
                        // Any failure is only logged. The steps before it have already run, so the
                        // selection may be recorded only in part.
                        ex.printStackTrace();
                    }
                    break;
            }
        }

    }
}
