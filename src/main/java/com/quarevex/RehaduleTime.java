/*
 * Shows the bookable time slots of one day, split into morning, afternoon, evening and night, each
 * in a three-column grid under a header that opens and closes it. The day comes from
 * CommenUtil.ExpertTimeSlotBeanMain at the "Pos" argument, and every part of the flow reads and
 * writes static fields of CommenUtil: SelectedtimeSet, NewTimeSlected, NormalFormatNewTimeSlected,
 * selectedPosetion, SuggestOrReschedule, IsSugested and IsReschedule. Tapping an "Available" slot
 * clears every "SelectedByUser" mark in all days, marks the tapped slot, stores its raw and
 * formatted date, sets the suggest/reschedule flags and rebuilds all four adapters through
 * NotifyAdaptar. onCreateView must run before NotifyAdaptar or onClick, because it looks up the
 * views and creates the adapters they use.
 */
package com.quarevex;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.lib.utility.CommenUtil;
import com.bean.NewSelectTimeSlotBean;
import com.bean.NewTimeSlotDate;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Handles the four header taps itself through onClick; its inner DataAdapter relies on the
 * fragment's fields cn and typefaceRegular, so it can only be created from a fragment whose
 * onCreateView has run.
 */
public class RehaduleTime extends Fragment implements View.OnClickListener {

    /**
     * Kept across onCreateView calls, so the layout is inflated only the first time; the lookups
     * and adapters below are still redone on every call.
     */
    View view = null;
    /**
     * The unsuffixed grid holds morning slots, 1 afternoon, 2 evening and 3 night, as set by the
     * adapters in onCreateView; the same suffix order is used by the dividers, text views and
     * headers below.
     */
    private RecyclerView recvTimeSlot, recvTimeSlot1, recvTimeSlot2, recvTimeSlot3;
    /**
     * Set only to true, by initializeAdapter, and never reset here; they decide which part of the
     * day opens first.
     */
    private boolean morningAvailable, afternoonAvailable, eveningAvailable, nightAvailable;
    ImageView imgvArrow_morning, imgvArrow_afternoon, imgvArrow_evening, imgvArrow_night;
    /**
     * Divider views that are shown together with their part's grid and hidden with it.
     */
    View v_morning, v_afternoon, v_evening, v_night;
    /**
     * These text views only receive the regular typeface in this class.
     */
    TextView tvNotTransaction1, tvNotTransaction, tvNotTransaction2, tvNotTransaction3;
    TextView time_identifier1, time_identifier, time_identifier2, time_identifier3;
    /**
     * Clickable headers; their ids are what onClick switches on.
     */
    RelativeLayout rl_morning, rl_afternoon, rl_evening, rl_night;
    /**
     * Containers for each whole part of the day; this class only ever makes them visible, so their
     * hidden state comes from the layout.
     */
    LinearLayout ll_morning, ll_evening, ll_afternoon, ll_night;
    TextView tvbefore1, tvbefore, tvbefore2, tvbefore3;
    Typeface typefaceRegular;
    /**
     * Reassigned four times in a row during setup, so after setup and after each NotifyAdaptar
     * call it holds the night adapter.
     */
    DataAdapter adapter;
    /**
     * Checked before a slot tap is acted on.
     */
    ConnectionDetector cn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only when no view exists keeps the same hierarchy for the life of the fragment
        // instance.
        if (view == null) {
            view = inflater.inflate(R.layout.newgridviewbookappointmettime, container, false);
        }


        // Clears the formatted selection and sets the raw selection to the fixed string "XYZ" each
        // time the view is created; a slot tap later overwrites both.
        CommenUtil.NormalFormatNewTimeSlected = "";
        CommenUtil.NewTimeSlected = "XYZ";

        // Loaded before any adapter is created, because each ViewHolder applies this typeface in
        // its constructor.
        typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        cn = new ConnectionDetector(getActivity());

        v_morning = view.findViewById(R.id.v);
        v_afternoon = view.findViewById(R.id.v1);
        v_evening = view.findViewById(R.id.v2);
        v_night = view.findViewById(R.id.v3);

        tvNotTransaction3 = (TextView) view.findViewById(R.id.tvNotTransaction3);
        tvbefore3 = (TextView) view.findViewById(R.id.tvbefore3);
        time_identifier3 = (TextView) view.findViewById(R.id.time_identifier3);

        tvNotTransaction2 = (TextView) view.findViewById(R.id.tvNotTransaction2);
        time_identifier2 = (TextView) view.findViewById(R.id.time_identifier2);
        tvbefore2 = (TextView) view.findViewById(R.id.tvbefore2);


        tvNotTransaction = (TextView) view.findViewById(R.id.tvNotTransaction);
        tvNotTransaction1 = (TextView) view.findViewById(R.id.tvNotTransaction1);
        time_identifier1 = (TextView) view.findViewById(R.id.time_identifier1);
        // Styled without the null check that the other text views get below.
        time_identifier1.setTypeface(typefaceRegular);
        tvbefore1 = (TextView) view.findViewById(R.id.tvbefore1);
        tvbefore = (TextView) view.findViewById(R.id.tvbefore);
        recvTimeSlot = (RecyclerView) view.findViewById(R.id.recvTimeSlot);
        recvTimeSlot.setHasFixedSize(true);

        // Three columns per row, so for example seven slots lay out as rows of 3, 3 and 1.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);

        recvTimeSlot.setLayoutManager(mLayoutManager);


        recvTimeSlot1 = (RecyclerView) view.findViewById(R.id.recvTimeSlot1);
        recvTimeSlot1.setHasFixedSize(true);

        GridLayoutManager mLayoutManager1 = new GridLayoutManager(getActivity(), 3);

        recvTimeSlot1.setLayoutManager(mLayoutManager1);


        recvTimeSlot2 = (RecyclerView) view.findViewById(R.id.recvTimeSlot2);
        recvTimeSlot2.setHasFixedSize(true);

        GridLayoutManager mLayoutManager2 = new GridLayoutManager(getActivity(), 3);

        recvTimeSlot2.setLayoutManager(mLayoutManager2);

        recvTimeSlot3 = (RecyclerView) view.findViewById(R.id.recvTimeSlot3);
        recvTimeSlot3.setHasFixedSize(true);

        GridLayoutManager mLayoutManager3 = new GridLayoutManager(getActivity(), 3);

        recvTimeSlot3.setLayoutManager(mLayoutManager3);


        // Index into CommenUtil.ExpertTimeSlotBeanMain; the fragment must be created with
        // arguments that carry "Pos", or getArguments() returns null here.
        final int position = getArguments().getInt("Pos");

        time_identifier = (TextView) view.findViewById(R.id.time_identifier);

        rl_morning = (RelativeLayout) view.findViewById(R.id.rl_partofdayIdentifier);
        rl_afternoon = (RelativeLayout) view.findViewById(R.id.rl_partofdayIdentifier1);
        rl_evening = (RelativeLayout) view.findViewById(R.id.rl_partofdayIdentifier2);
        rl_night = (RelativeLayout) view.findViewById(R.id.rl_partofdayIdentifier3);

        ll_morning = (LinearLayout) view.findViewById(R.id.ll_morning);
        ll_afternoon = (LinearLayout) view.findViewById(R.id.ll_afternoon);
        ll_evening = (LinearLayout) view.findViewById(R.id.ll_evening);
        ll_night = (LinearLayout) view.findViewById(R.id.ll_night);


        imgvArrow_morning = (ImageView) view.findViewById(R.id.imgvArrow_morning);
        imgvArrow_afternoon = (ImageView) view.findViewById(R.id.imgvArrow_afternoon);
        imgvArrow_evening = (ImageView) view.findViewById(R.id.imgvArrow_evening);
        imgvArrow_night = (ImageView) view.findViewById(R.id.imgvArrow_night);


        // Each optional text view is styled only if the layout contains it.
        if (tvbefore != null)
            tvbefore.setTypeface(typefaceRegular);
        if (tvNotTransaction1 != null)
            tvNotTransaction1.setTypeface(typefaceRegular);
        if (tvNotTransaction != null)
            tvNotTransaction.setTypeface(typefaceRegular);

        if (tvbefore2 != null)
            tvbefore2.setTypeface(typefaceRegular);
        if (time_identifier2 != null)
            time_identifier2.setTypeface(typefaceRegular);
        if (tvNotTransaction2 != null)
            tvNotTransaction2.setTypeface(typefaceRegular);

        if (time_identifier3 != null)
            time_identifier3.setTypeface(typefaceRegular);
        if (tvbefore3 != null)
            tvbefore3.setTypeface(typefaceRegular);
        if (tvNotTransaction3 != null)
            tvNotTransaction3.setTypeface(typefaceRegular);

        if (time_identifier != null)
            time_identifier.setTypeface(typefaceRegular);


        rl_morning.setOnClickListener(this);
        rl_afternoon.setOnClickListener(this);
        rl_evening.setOnClickListener(this);
        rl_night.setOnClickListener(this);


        // Publishes this page's day as the shared current selection before the adapters read it.
        CommenUtil.SelectedtimeSet = CommenUtil.ExpertTimeSlotBeanMain.get(position);


        // Each adapter gets the day bean, its part-of-day label, that part's slot list and the day
        // index; the label decides which list a tap marks.
        adapter = new DataAdapter(getActivity(), CommenUtil.SelectedtimeSet, "Morning", CommenUtil.SelectedtimeSet.getMorning(), position);
        recvTimeSlot.setAdapter(adapter);


        adapter = new DataAdapter(getActivity(), CommenUtil.SelectedtimeSet, "Afternoon", CommenUtil.SelectedtimeSet.getAfternoon(), position);
        recvTimeSlot1.setAdapter(adapter);


        adapter = new DataAdapter(getActivity(), CommenUtil.SelectedtimeSet, "Evening", CommenUtil.SelectedtimeSet.getEvening(), position);
        recvTimeSlot2.setAdapter(adapter);


        adapter = new DataAdapter(getActivity(), CommenUtil.SelectedtimeSet, "Night", CommenUtil.SelectedtimeSet.getNight(), position);
        recvTimeSlot3.setAdapter(adapter);


        // Must follow the adapter setup, since it reads SelectedtimeSet and notifies the adapter
        // field.
        initializeAdapter();


        return view;
    }


    /**
     * Recreates all four adapters from the day at the given index, so changed slot reasons show
     * without per-item updates. The day shown comes from the parameter, while the index each
     * adapter gets for marking taps is CommenUtil.selectedPosetion; onClick passes that same
     * value, and a slot tap passes the adapter's own index.
     */
    public void NotifyAdaptar(int position) {

        CommenUtil.SelectedtimeSet = CommenUtil.ExpertTimeSlotBeanMain.get(position);


        adapter = new DataAdapter(getActivity(), CommenUtil.SelectedtimeSet, "Morning", CommenUtil.SelectedtimeSet.getMorning(), CommenUtil.selectedPosetion);
        recvTimeSlot.setAdapter(adapter);


        adapter = new DataAdapter(getActivity(), CommenUtil.SelectedtimeSet, "Afternoon", CommenUtil.SelectedtimeSet.getAfternoon(), CommenUtil.selectedPosetion);
        recvTimeSlot1.setAdapter(adapter);


        adapter = new DataAdapter(getActivity(), CommenUtil.SelectedtimeSet, "Evening", CommenUtil.SelectedtimeSet.getEvening(), CommenUtil.selectedPosetion);
        recvTimeSlot2.setAdapter(adapter);


        adapter = new DataAdapter(getActivity(), CommenUtil.SelectedtimeSet, "Night", CommenUtil.SelectedtimeSet.getNight(), CommenUtil.selectedPosetion);
        recvTimeSlot3.setAdapter(adapter);

    }


    /**
     * Makes each available part of the day visible, then opens only the earliest available part
     * (morning first, then afternoon, evening, night) and closes the other grids and dividers.
     */
    void initializeAdapter() {

        // Notifies the adapter held in the field, which is the night adapter after setup.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Availability comes from the shared day bean; an unavailable part's container is left as
        // the layout set it.
        if (CommenUtil.SelectedtimeSet.isMorningAvailable()) {
            morningAvailable = true;
            ll_morning.setVisibility(View.VISIBLE);
        }

        if (CommenUtil.SelectedtimeSet.isAfternoonAvailable()) {
            ll_afternoon.setVisibility(View.VISIBLE);
            afternoonAvailable = true;
        }


        if (CommenUtil.SelectedtimeSet.isEveningAvailable()) {
            ll_evening.setVisibility(View.VISIBLE);
            eveningAvailable = true;
        }


        if (CommenUtil.SelectedtimeSet.isNightAvailable()) {
            ll_night.setVisibility(View.VISIBLE);
            nightAvailable = true;
        }


        // Expand the first available part of the day and collapse the others
        if (morningAvailable) {
            recvTimeSlot.setVisibility(View.VISIBLE);
            v_morning.setVisibility(View.VISIBLE);
            imgvArrow_morning.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.up_arrow));
            recvTimeSlot1.setVisibility(View.GONE);
            recvTimeSlot2.setVisibility(View.GONE);
            recvTimeSlot3.setVisibility(View.GONE);
            v_afternoon.setVisibility(View.GONE);
            v_evening.setVisibility(View.GONE);
            v_night.setVisibility(View.GONE);
        } else if (!morningAvailable && afternoonAvailable) {
            recvTimeSlot1.setVisibility(View.VISIBLE);
            v_afternoon.setVisibility(View.VISIBLE);
            imgvArrow_afternoon.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.up_arrow));
            recvTimeSlot.setVisibility(View.GONE);
            recvTimeSlot2.setVisibility(View.GONE);
            recvTimeSlot3.setVisibility(View.GONE);
            v_morning.setVisibility(View.GONE);
            v_evening.setVisibility(View.GONE);
            v_night.setVisibility(View.GONE);
        } else if (!morningAvailable && !afternoonAvailable && eveningAvailable) {
            recvTimeSlot2.setVisibility(View.VISIBLE);
            v_evening.setVisibility(View.VISIBLE);
            imgvArrow_evening.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.up_arrow));
            recvTimeSlot1.setVisibility(View.GONE);
            recvTimeSlot.setVisibility(View.GONE);
            recvTimeSlot3.setVisibility(View.GONE);
            v_morning.setVisibility(View.GONE);
            v_afternoon.setVisibility(View.GONE);
            v_night.setVisibility(View.GONE);
        } else if (!morningAvailable && !afternoonAvailable && !eveningAvailable && nightAvailable) {
            recvTimeSlot3.setVisibility(View.VISIBLE);
            v_night.setVisibility(View.VISIBLE);
            imgvArrow_night.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.up_arrow));
            recvTimeSlot1.setVisibility(View.GONE);
            recvTimeSlot2.setVisibility(View.GONE);
            recvTimeSlot.setVisibility(View.GONE);
            v_morning.setVisibility(View.GONE);
            v_afternoon.setVisibility(View.GONE);
            v_evening.setVisibility(View.GONE);
        }

    }


    /**
     * Animates a view open from almost nothing to its measured height. The height is measured
     * first, then the view is set to one pixel tall and made visible, and each frame sets the
     * height to that fraction of the target. At the last frame the height becomes WRAP_CONTENT, so
     * later content changes can still resize it.
     */
    public static void expand(final View target) {

        target.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = target.getMeasuredHeight();

        target.getLayoutParams().height = 1;
        target.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Set the height based on the interpolation time
                target.getLayoutParams().height = interpolatedTime == 1.0F ? LinearLayout.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                // Request a layout to reflect the new height
                target.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation system that the view's bounds change, so layout is redone on
                // each frame.
                return true;
            }
        };

        // Set the duration of animation depending on the scale of the height
        a.setDuration((int) (targetHeight / target.getContext().getResources().getDisplayMetrics().density));
        // Dividing pixels by density gives the height in dp, used as milliseconds: 300 px at
        // density 2.0 runs for 150 ms.
        target.startAnimation(a);
    }



    /**
     * Animates a view closed from its current measured height down to nothing, then sets it to
     * GONE. The layout height is left at the last value computed before GONE, not restored.
     */
    public static void collapse(final View target) {
        final int initialHeight = target.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view is hidden instead of being set to zero height.
                if (interpolatedTime == 1.0F) {
                    target.setVisibility(View.GONE);
                } else {
                    // Shrink the view as the animation progresses
                    target.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    // For example, 200 px at interpolatedTime 0.25 gives 200 - 50 = 150 px.
                    target.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Set the duration of animation depending on the scale of the height
        a.setDuration((int) (initialHeight / target.getContext().getResources().getDisplayMetrics().density));
        target.startAnimation(a);
    }



     @Override
    public void onClick(View view) {

        // Each case toggles its own grid. If the grid is open, it and its divider close and all
        // four arrows point down. Otherwise it opens, the other three grids and dividers close,
        // and only its arrow points up, so at most one grid is open after any header tap.
        switch (view.getId()) {
            case R.id.rl_partofdayIdentifier:

                if (recvTimeSlot.getVisibility() == View.VISIBLE) {

                    recvTimeSlot.setVisibility(View.GONE);
                    v_morning.setVisibility(View.GONE);
                    imgvArrow_morning.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_afternoon.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_evening.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_night.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                } else {
                    imgvArrow_morning.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.up_arrow));
                    imgvArrow_afternoon.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_evening.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_night.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    recvTimeSlot.setVisibility(View.VISIBLE);
                    v_morning.setVisibility(View.VISIBLE);
                    recvTimeSlot1.setVisibility(View.GONE);
                    recvTimeSlot2.setVisibility(View.GONE);
                    recvTimeSlot3.setVisibility(View.GONE);
                    v_afternoon.setVisibility(View.GONE);
                    v_evening.setVisibility(View.GONE);
                    v_night.setVisibility(View.GONE);
                }
                // Rebuilds the adapters from the shared list, so marks made on another day's page
                // show here too.
                NotifyAdaptar(CommenUtil.selectedPosetion);

                break;

            case R.id.rl_partofdayIdentifier1:
                // Notifies the adapter in the field, the night one after setup; NotifyAdaptar
                // below replaces all four adapters anyway.
                adapter.notifyDataSetChanged();
                if (recvTimeSlot1.getVisibility() == View.VISIBLE) {
                    recvTimeSlot1.setVisibility(View.GONE);
                    v_afternoon.setVisibility(View.GONE);
                    imgvArrow_afternoon.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_morning.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_evening.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_night.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                } else {
                    imgvArrow_afternoon.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.up_arrow));
                    recvTimeSlot1.setVisibility(View.VISIBLE);
                    v_afternoon.setVisibility(View.VISIBLE);
                    imgvArrow_morning.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_evening.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_night.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    recvTimeSlot.setVisibility(View.GONE);
                    recvTimeSlot2.setVisibility(View.GONE);
                    recvTimeSlot3.setVisibility(View.GONE);
                    v_morning.setVisibility(View.GONE);
                    v_evening.setVisibility(View.GONE);
                    v_night.setVisibility(View.GONE);

                }
                NotifyAdaptar(CommenUtil.selectedPosetion);

                break;

            case R.id.rl_partofdayIdentifier2:
                adapter.notifyDataSetChanged();
                if (recvTimeSlot2.getVisibility() == View.VISIBLE) {
                    recvTimeSlot2.setVisibility(View.GONE);
                    v_evening.setVisibility(View.GONE);
                    imgvArrow_evening.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_morning.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_afternoon.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_night.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                } else {
                    imgvArrow_evening.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.up_arrow));
                    imgvArrow_morning.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_afternoon.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_night.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    recvTimeSlot2.setVisibility(View.VISIBLE);
                    v_evening.setVisibility(View.VISIBLE);
                    recvTimeSlot1.setVisibility(View.GONE);
                    recvTimeSlot.setVisibility(View.GONE);
                    recvTimeSlot3.setVisibility(View.GONE);
                    v_morning.setVisibility(View.GONE);
                    v_afternoon.setVisibility(View.GONE);
                    v_night.setVisibility(View.GONE);
                }

                NotifyAdaptar(CommenUtil.selectedPosetion);

                break;

            case R.id.rl_partofdayIdentifier3:
                adapter.notifyDataSetChanged();
                if (recvTimeSlot3.getVisibility() == View.VISIBLE) {
                    recvTimeSlot3.setVisibility(View.GONE);
                    v_night.setVisibility(View.GONE);
                    imgvArrow_night.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_morning.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_afternoon.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_evening.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                } else {
                    imgvArrow_night.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.up_arrow));
                    imgvArrow_morning.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_afternoon.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    imgvArrow_evening.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.down_arrow));
                    recvTimeSlot3.setVisibility(View.VISIBLE);
                    v_night.setVisibility(View.VISIBLE);
                    recvTimeSlot1.setVisibility(View.GONE);
                    recvTimeSlot2.setVisibility(View.GONE);
                    recvTimeSlot.setVisibility(View.GONE);
                    v_morning.setVisibility(View.GONE);
                    v_afternoon.setVisibility(View.GONE);
                    v_evening.setVisibility(View.GONE);

                }

                NotifyAdaptar(CommenUtil.selectedPosetion);

                break;



        }
    }

    /**
     * Binds one part of the day's slot list to grid cells and handles a tap on a cell by moving
     * the single selection to that slot in the shared day list.
     */
    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

        ArrayList<NewTimeSlotDate> arr;
        private Context mContext;
        /**
         * Day bean handed in at construction.
         */
        NewSelectTimeSlotBean SelectedtimeSet;

        /**
         * Index into CommenUtil.ExpertTimeSlotBeanMain of the day whose list gets marked when a
         * slot is tapped.
         */
        int selectedPosetion;
        /**
         * Compared case-insensitively with "Morning", "Afternoon", "Evening" and "Night"; any
         * other label means a tap clears marks but marks nothing.
         */
        public String Val_PartOfDay;

        public DataAdapter(Context context, NewSelectTimeSlotBean SelectedtimeSet, String Val_PartOfDay, ArrayList<NewTimeSlotDate> arr, int selectedPosetion) {
            this.mContext = context;
            this.selectedPosetion = selectedPosetion;
            this.SelectedtimeSet = SelectedtimeSet;
            this.Val_PartOfDay = Val_PartOfDay;
            this.arr = arr;

        }


        @Override
        public DataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.newgridadaptor, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int i) {

            // Captured once at bind time and used by the click listener below, so a tap acts on
            // the slot bound to this holder then.
            final int pos = holder.getAdapterPosition();

            // The slot's reason string decides its look: "Available" is blue text on white,
            // "SelectedByUser" is white text on blue, and anything else is disabled with
            // default-coloured text on white.
            holder.tvTime.setText(arr.get(pos).getTime().toUpperCase());
            // Holders are recycled, so the row is re-enabled before the reason check; a row
            // disabled for a taken slot could be reused for an available one.
            holder.relTime.setEnabled(true);

            if (arr.get(pos).getReason().equalsIgnoreCase("Available")) {
                holder.tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                holder.relTime.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

            } else if (arr.get(pos).getReason().equalsIgnoreCase("SelectedByUser")) {
                holder.relTime.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue));
                holder.tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.white));

            } else {
                // Any reason other than the two known ones makes the cell inert.
                holder.relTime.setClickable(false);
                holder.relTime.setFocusable(false);
                holder.relTime.setFocusableInTouchMode(false);
                holder.tvTime.setClickable(false);
                holder.tvTime.setFocusable(false);
                holder.relTime.setEnabled(false);
                holder.tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.defaultButtonTextColor));
                holder.relTime.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }
            // Attached to every row; a disabled row does not run its click handler, and the
            // handler itself also acts only on "Available" slots.
            holder.relTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // With no connection only a toast is shown and no shared state changes.
                    if (cn.isConnectingToInternet()) {


                        // Tapping a slot already marked "SelectedByUser" does nothing, so a
                        // selection cannot be removed by tapping it again.
                        if (arr.get(pos).getReason().equalsIgnoreCase("Available")) {
                            // Clear any previous selection across all days
                            for (NewSelectTimeSlotBean newSelectTimeSlotBean : CommenUtil.ExpertTimeSlotBeanMain) {

                                // Every part of every day is reset, so after the mark below the
                                // tapped slot is the only "SelectedByUser" entry in the shared
                                // list.
                                for (NewTimeSlotDate newTimeSlotDate : newSelectTimeSlotBean.getMorning()) {
                                    if (newTimeSlotDate.getReason().equalsIgnoreCase("SelectedByUser")) {
                                        newTimeSlotDate.setReason("Available");
                                    }
                                }

                                for (NewTimeSlotDate newTimeSlotDate : newSelectTimeSlotBean.getAfternoon()) {
                                    if (newTimeSlotDate.getReason().equalsIgnoreCase("SelectedByUser")) {
                                        newTimeSlotDate.setReason("Available");
                                    }
                                }

                                for (NewTimeSlotDate newTimeSlotDate : newSelectTimeSlotBean.getEvening()) {
                                    if (newTimeSlotDate.getReason().equalsIgnoreCase("SelectedByUser")) {
                                        newTimeSlotDate.setReason("Available");
                                    }
                                }


                                for (NewTimeSlotDate newTimeSlotDate : newSelectTimeSlotBean.getNight()) {
                                    if (newTimeSlotDate.getReason().equalsIgnoreCase("SelectedByUser")) {
                                        newTimeSlotDate.setReason("Available");
                                    }
                                }


                            }


                            // Makes the day this adapter belongs to the shared current day.
                            CommenUtil.SelectedtimeSet = CommenUtil.ExpertTimeSlotBeanMain.get(selectedPosetion);

                            // The slot's JSON date replaces the previous raw selection, including
                            // the initial "XYZ".
                            CommenUtil.NewTimeSlected = arr.get(pos).getJsonDate();


                            // Marks the slot through the shared list at selectedPosetion and the
                            // bound position, using the list of the same part as this adapter's
                            // label.
                            if (Val_PartOfDay.equalsIgnoreCase("Morning")) {


                                ((NewTimeSlotDate) CommenUtil.ExpertTimeSlotBeanMain.get(selectedPosetion).getMorning().get(pos)).setReason("SelectedByUser");
                            } else if (Val_PartOfDay.equalsIgnoreCase("Afternoon")) {


                                ((NewTimeSlotDate) CommenUtil.ExpertTimeSlotBeanMain.get(selectedPosetion).getAfternoon().get(pos)).setReason("SelectedByUser");
                            } else if (Val_PartOfDay.equalsIgnoreCase("Evening")) {


                                ((NewTimeSlotDate) CommenUtil.ExpertTimeSlotBeanMain.get(selectedPosetion).getEvening().get(pos)).setReason("SelectedByUser");
                            } else if (Val_PartOfDay.equalsIgnoreCase("Night")) {


                                ((NewTimeSlotDate) CommenUtil.ExpertTimeSlotBeanMain.get(selectedPosetion).getNight().get(pos)).setReason("SelectedByUser");
                            }

                            // Parses the raw selection as an ISO-style local date-time in a fixed
                            // US locale, so month and weekday names below are always English.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                            Date date = null;
                            // A parse failure prints the stack trace and execution continues with
                            // the value of date as it stands.
                            try {
                                date = sdf.parse(CommenUtil.NewTimeSlected);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            System.out.println(date);
                            // Twelve-hour time with AM/PM: a time part of 14:30:00 formats as
                            // "02:30 PM".
                            SimpleDateFormat time_formate = new SimpleDateFormat("hh:mm a", Locale.US);


                            String time_value = time_formate.format(date);

                            System.out.println("time--" + time_formate.format(date));

                            String month_value = new SimpleDateFormat("MMM", Locale.US).format(date);

                            String date_value = new SimpleDateFormat("dd", Locale.US).format(date);

                            // Three-line form: weekday, month and day on the first line, year on
                            // the second, time on the third.
                            String combdate_value = new SimpleDateFormat("EEE", Locale.US).format(date) + ", " + month_value + " " + date_value + "\n" + new SimpleDateFormat("yyyy", Locale.US).format(date) + "\n" + time_value;

                            // One-line form "EEE, MMM dd, yyyy" followed by the twelve-hour time;
                            // this is what becomes CommenUtil.NormalFormatNewTimeSlected.
                            String CommenUtil_DATE = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US).format(date) + " " + time_formate.format(date);

                            System.out.println("date--" + new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US).format(date));
                            CommenUtil.NormalFormatNewTimeSlected = CommenUtil_DATE;

                            // The mode string is matched case-insensitively; "Reschedule" and
                            // "Suggest" each set exactly one flag, and any other value is cleared
                            // to "" with both flags false.
                            if (CommenUtil.SuggestOrReschedule.equalsIgnoreCase("Reschedule")) {
                                CommenUtil.IsSugested = false;
                                CommenUtil.IsReschedule = true;
                            } else if (CommenUtil.SuggestOrReschedule.equalsIgnoreCase("Suggest")) {
                                CommenUtil.IsSugested = true;
                                CommenUtil.IsReschedule = false;
                            } else {
                                CommenUtil.SuggestOrReschedule = "";
                                CommenUtil.IsSugested = false;
                                CommenUtil.IsReschedule = false;
                            }


                            // Rebuilds all four adapters for this day so the old and new marks are
                            // redrawn.
                            NotifyAdaptar(selectedPosetion);
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }


                }
            });


        }

        @Override
        public int getItemCount() {
            // An empty slot list gives an empty grid.
            return arr.size();
        }

        /**
         * Holds the time text and its clickable container for one grid cell.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTime;
            private RelativeLayout relTime;


            public ViewHolder(View view) {
                super(view);
                tvTime = (TextView) view.findViewById(R.id.tvTime);
                // Uses the fragment's typeface, which onCreateView loads before any adapter is
                // attached.
                tvTime.setTypeface(typefaceRegular);
                relTime = (RelativeLayout) view.findViewById(R.id.relTime);
            }
        }
    }

}
