/*
 * Shows one day's bookable time slots as four collapsible grids for morning, afternoon, evening
 * and night, and records the slot the user picks. newInstance stores an index; onCreateView uses
 * it to pick an entry from CommenUtil.ExpertTimeSlotBeanMain, publishes it as
 * CommenUtil.SelectedtimeSet and builds one DataAdapter per part of day from its lists.
 * initializeAdapter then shows the headers of the parts that have slots and opens the first of
 * them. onClick toggles the grids like an accordion, so at most one is open at a time. Tapping an
 * "Available" cell while online writes the chosen time into CommenUtil and finishes the host
 * activity.
 */
package com.quarevex;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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

public class Morning extends Fragment implements View.OnClickListener {

    public NewSelectTimeSlotBean Morning_2;
    public static NewSelectTimeSlotBean Afternoon, Evening, Night;
    TextView time_identifier;
    ImageView imgvArrow_morning, imgvArrow_afternoon, imgvArrow_evening, imgvArrow_night;
    RelativeLayout rl_morning, rl_afternoon, rl_evening, rl_night;
    String JsonString;
    private String Datasent;
    LinearLayout ll_morning, ll_afternoon, ll_evening, ll_night;
    /**
     * Reassigned once per grid in onCreateView, so once that method returns this holds the Night
     * adapter, and every later notifyDataSetChanged call through it refreshes only the night grid.
     */
    DataAdapter adapter;
    Typeface typefaceRegular;
    private RecyclerView recvTimeSlot, recvTimeSlot1, recvTimeSlot2, recvTimeSlot3;
    /**
     * Kept across calls so a fragment whose view is recreated reuses the layout it already
     * inflated instead of inflating a second one.
     */
    View view = null;
    /**
     * Assigned in every DataAdapter constructor, so after onCreateView it holds the instance made
     * for the Night adapter; all cell click listeners read it through the fragment.
     */
    ConnectionDetector connectionDetector;
    View v_morning, v_afternoon, v_evening, v_night;
    /**
     * Set only to true, in initializeAdapter, from the availability flags of
     * CommenUtil.SelectedtimeSet; they decide which grid opens first.
     */
    private boolean morningAvailable, afternoonAvailable, eveningAvailable, nightAvailable;

    /**
     * Stores the int under "Pos", the key NewAdapterHarjesh also uses and onCreateView reads.
     */
    public static Morning newInstance(int m) {
        Bundle bundle = new Bundle();
        bundle.putInt("Pos", m);
        Morning frag = new Morning();

        frag.setArguments(bundle);
        return frag;
    }


    /**
     * Finds the views, builds the four three-column grids and their adapters, then calls
     * initializeAdapter. The steps are ordered: typefaceRegular must be loaded before any adapter
     * is attached, because each ViewHolder applies it when created, and CommenUtil.SelectedtimeSet
     * must be assigned before the adapters and initializeAdapter read it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.newgridviewbookappointmettime, container, false);

        }
        // The four divider views are shown and hidden together with their grid, so each open grid
        // has its divider below the header.
        v_morning = view.findViewById(R.id.v);
        v_afternoon = view.findViewById(R.id.v1);
        v_evening = view.findViewById(R.id.v2);
        v_night = view.findViewById(R.id.v3);

        recvTimeSlot = (RecyclerView) view.findViewById(R.id.recvTimeSlot);
        recvTimeSlot.setHasFixedSize(true);
        // Three columns per grid, so twelve slots fill four rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recvTimeSlot.setLayoutManager(layoutManager);

        recvTimeSlot1 = (RecyclerView) view.findViewById(R.id.recvTimeSlot1);
        recvTimeSlot1.setHasFixedSize(true);
        GridLayoutManager layoutManager1 = new GridLayoutManager(getActivity(), 3);
        recvTimeSlot1.setLayoutManager(layoutManager1);

        recvTimeSlot2 = (RecyclerView) view.findViewById(R.id.recvTimeSlot2);
        recvTimeSlot2.setHasFixedSize(true);
        GridLayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 3);
        recvTimeSlot2.setLayoutManager(layoutManager2);

        recvTimeSlot3 = (RecyclerView) view.findViewById(R.id.recvTimeSlot3);
        recvTimeSlot3.setHasFixedSize(true);
        GridLayoutManager layoutManager3 = new GridLayoutManager(getActivity(), 3);
        recvTimeSlot3.setLayoutManager(layoutManager3);
        // Needs arguments set by newInstance; a fragment created without them has no arguments
        // Bundle, and this call then throws.
        int m = getArguments().getInt("Pos");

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

        typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        rl_morning.setOnClickListener(this);
        rl_afternoon.setOnClickListener(this);
        rl_evening.setOnClickListener(this);
        rl_night.setOnClickListener(this);

        // Stores the chosen entry in a static field shared with the rest of the app; the index
        // must be within the list's range or get throws.
        CommenUtil.SelectedtimeSet = CommenUtil.ExpertTimeSlotBeanMain.get(m);
        // Each adapter gets the same bean plus the list for one part of day, its label and the
        // index passed to the fragment.
        adapter = new DataAdapter(getActivity(), CommenUtil.SelectedtimeSet, "Morning", CommenUtil.SelectedtimeSet.getMorning(), m);
        recvTimeSlot.setAdapter(adapter);

        adapter = new DataAdapter(getActivity(), CommenUtil.SelectedtimeSet, "Afternoon", CommenUtil.SelectedtimeSet.getAfternoon(), m);
        recvTimeSlot1.setAdapter(adapter);

        adapter = new DataAdapter(getActivity(), CommenUtil.SelectedtimeSet, "Evening", CommenUtil.SelectedtimeSet.getEvening(), m);
        recvTimeSlot2.setAdapter(adapter);

        adapter = new DataAdapter(getActivity(), CommenUtil.SelectedtimeSet, "Night", CommenUtil.SelectedtimeSet.getNight(), m);
        recvTimeSlot3.setAdapter(adapter);
        // The argument is not read inside the method; it works only from
        // CommenUtil.SelectedtimeSet.
        initializeAdapter(m);
        return view;
    }


    /**
     * Shows the header rows of the parts of day that have slots, then opens the grid of the
     * earliest available one and hides the others. For example, with no morning slots but some
     * afternoon slots, afternoonAvailable is true and morningAvailable false, so the second branch
     * opens recvTimeSlot1, shows its divider, turns its arrow up and hides the other three grids.
     * If no part is available, no branch runs and grid visibility stays as the layout set it.
     */
    void initializeAdapter(int i) {
        // Refreshes only the adapter the field points to, which is the Night one at this point.
        if (adapter != null)
            adapter.notifyDataSetChanged();

        // Header rows are only ever made visible here; a part without slots keeps whatever
        // visibility the layout gives its row.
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

        // The chain checks morning, afternoon, evening, then night, so only one grid opens even if
        // several parts are available.
        if (morningAvailable) {
            recvTimeSlot.setVisibility(View.VISIBLE);
            v_morning.setVisibility(View.VISIBLE);
            imgvArrow_morning.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.up_arrow));
            recvTimeSlot1.setVisibility(View.GONE);
            recvTimeSlot2.setVisibility(View.GONE);
            recvTimeSlot3.setVisibility(View.GONE);
            v_afternoon.setVisibility(View.GONE);
            v_evening.setVisibility(View.GONE);
            v_night.setVisibility(View.GONE);

        } else if (!morningAvailable && afternoonAvailable) {
            recvTimeSlot1.setVisibility(View.VISIBLE);
            v_afternoon.setVisibility(View.VISIBLE);
            imgvArrow_afternoon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.up_arrow));
            recvTimeSlot.setVisibility(View.GONE);
            recvTimeSlot2.setVisibility(View.GONE);
            recvTimeSlot3.setVisibility(View.GONE);
            v_morning.setVisibility(View.GONE);
            v_evening.setVisibility(View.GONE);
            v_night.setVisibility(View.GONE);

        } else if (!morningAvailable && !afternoonAvailable && eveningAvailable) {
            recvTimeSlot2.setVisibility(View.VISIBLE);
            v_evening.setVisibility(View.VISIBLE);
            imgvArrow_evening.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.up_arrow));
            recvTimeSlot1.setVisibility(View.GONE);
            recvTimeSlot.setVisibility(View.GONE);
            recvTimeSlot3.setVisibility(View.GONE);
            v_morning.setVisibility(View.GONE);
            v_afternoon.setVisibility(View.GONE);
            v_night.setVisibility(View.GONE);

        } else if (!morningAvailable && !afternoonAvailable && !eveningAvailable && nightAvailable) {
            recvTimeSlot3.setVisibility(View.VISIBLE);
            v_night.setVisibility(View.VISIBLE);
            imgvArrow_night.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.up_arrow));
            recvTimeSlot1.setVisibility(View.GONE);
            recvTimeSlot2.setVisibility(View.GONE);
            recvTimeSlot.setVisibility(View.GONE);
            v_morning.setVisibility(View.GONE);
            v_afternoon.setVisibility(View.GONE);
            v_evening.setVisibility(View.GONE);
        }
    }

    /**
     * Animates a view from almost zero height to its measured height, growing it by a little each
     * frame. The target height comes from measuring before the view is shown, and the view is made
     * VISIBLE with height 1 so growth starts from nearly nothing.
     */
    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        // The duration is the target height in dp taken as milliseconds: 300 px at density 2 is
        // 150 dp, so the animation lasts 150 ms.
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Frames set the height to targetHeight times progress, for example 150 px at half
                // way for a 300 px target; the last frame switches to WRAP_CONTENT so the view can
                // still resize to later content.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the animation framework the view's bounds change each
                // frame, so layout is redone.
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks a view from its current measured height to nothing, then hides it. The start height
     * is the measurement from its last layout pass, and the duration follows the same
     * dp-as-milliseconds rule as expand.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view becomes GONE instead of being set to zero height; its
                // layout height stays at the last value set by an earlier frame.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Height drops linearly with progress: a 300 px view is 150 px at 0.5 and 30
                    // px at 0.9.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Handles taps on the four part-of-day headers as an accordion. Tapping a header whose grid is
     * hidden opens that grid and its divider, turns its arrow up and the others down, and hides
     * the other three grids. Tapping the header of the open grid closes it and turns every arrow
     * down, which leaves all four closed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_partofdayIdentifier:
                // Records which part of day was tapped last.
                Datasent = "Morning";
                // The open or closed state is read from the grid's current visibility, so no
                // separate flag tracks it.
                if (recvTimeSlot.getVisibility() != View.VISIBLE) {
                    imgvArrow_morning.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.up_arrow));
                    imgvArrow_afternoon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_evening.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_night.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    recvTimeSlot.setVisibility(View.VISIBLE);
                    v_morning.setVisibility(View.VISIBLE);
                    recvTimeSlot1.setVisibility(View.GONE);
                    recvTimeSlot2.setVisibility(View.GONE);
                    recvTimeSlot3.setVisibility(View.GONE);
                    v_afternoon.setVisibility(View.GONE);
                    v_evening.setVisibility(View.GONE);
                    v_night.setVisibility(View.GONE);

                } else {
                    recvTimeSlot.setVisibility(View.GONE);
                    v_morning.setVisibility(View.GONE);
                    imgvArrow_morning.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_afternoon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_evening.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_night.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                }
                break;

            case R.id.rl_partofdayIdentifier1:
                Datasent = "Afternoon";
                // Goes through the Night adapter held in the field, whichever header is tapped.
                adapter.notifyDataSetChanged();
                if (recvTimeSlot1.getVisibility() != View.VISIBLE) {
                    imgvArrow_afternoon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.up_arrow));
                    recvTimeSlot1.setVisibility(View.VISIBLE);
                    v_afternoon.setVisibility(View.VISIBLE);
                    imgvArrow_morning.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_evening.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_night.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    recvTimeSlot.setVisibility(View.GONE);
                    recvTimeSlot2.setVisibility(View.GONE);
                    recvTimeSlot3.setVisibility(View.GONE);
                    v_morning.setVisibility(View.GONE);
                    v_evening.setVisibility(View.GONE);
                    v_night.setVisibility(View.GONE);
                } else {
                    recvTimeSlot1.setVisibility(View.GONE);
                    v_afternoon.setVisibility(View.GONE);
                    imgvArrow_afternoon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_morning.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_evening.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_night.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                }

                break;
            case R.id.rl_partofdayIdentifier2:
                Datasent = "Evening";
                adapter.notifyDataSetChanged();

                if (recvTimeSlot2.getVisibility() != View.VISIBLE) {
                    imgvArrow_evening.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.up_arrow));
                    imgvArrow_morning.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_afternoon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_night.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    recvTimeSlot2.setVisibility(View.VISIBLE);
                    v_evening.setVisibility(View.VISIBLE);
                    recvTimeSlot1.setVisibility(View.GONE);
                    recvTimeSlot.setVisibility(View.GONE);
                    recvTimeSlot3.setVisibility(View.GONE);
                    v_morning.setVisibility(View.GONE);
                    v_afternoon.setVisibility(View.GONE);
                    v_night.setVisibility(View.GONE);
                } else {
                    recvTimeSlot2.setVisibility(View.GONE);
                    v_evening.setVisibility(View.GONE);
                    imgvArrow_evening.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_morning.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_afternoon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_night.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                }

                break;
            case R.id.rl_partofdayIdentifier3:
                Datasent = "Night";
                adapter.notifyDataSetChanged();
                if (recvTimeSlot3.getVisibility() != View.VISIBLE) {
                    imgvArrow_night.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.up_arrow));
                    imgvArrow_morning.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_afternoon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_evening.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    recvTimeSlot3.setVisibility(View.VISIBLE);
                    v_night.setVisibility(View.VISIBLE);
                    recvTimeSlot1.setVisibility(View.GONE);
                    recvTimeSlot2.setVisibility(View.GONE);
                    recvTimeSlot.setVisibility(View.GONE);
                    v_morning.setVisibility(View.GONE);
                    v_afternoon.setVisibility(View.GONE);
                    v_evening.setVisibility(View.GONE);
                } else {
                    recvTimeSlot3.setVisibility(View.GONE);
                    v_night.setVisibility(View.GONE);
                    imgvArrow_night.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_morning.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_afternoon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                    imgvArrow_evening.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newdown_arrow));
                }

                break;
        }
    }

    public void lod() {

    }


    /**
     * Feeds one part of day's slot list to its grid, colouring each cell by its reason string and
     * handling taps. Every adapter is given the same bean and index; they differ only in their
     * list and label.
     */
    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
        ArrayList<NewTimeSlotDate> arr;
        NewSelectTimeSlotBean SelectedtimeSet;
        private Context mContext;
        public String Val_PartOfDay;

        int selectedPosetion;


        public DataAdapter(Context mContext, NewSelectTimeSlotBean SelectedtimeSet, String Val_PartOfDay, ArrayList<NewTimeSlotDate> arr, int j) {
            this.mContext = mContext;
            // Stores the fragment's index; the methods here do not read it.
            selectedPosetion = j;
            this.SelectedtimeSet = SelectedtimeSet;

            this.Val_PartOfDay = Val_PartOfDay;
            this.arr = arr;

            // Writes to the fragment's connectionDetector field, so each new adapter replaces the
            // instance made by the previous one.
            connectionDetector = new ConnectionDetector(this.mContext);
        }


        @Override
        public DataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
            // attachToRoot is false because the RecyclerView adds the cell itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newgridadaptor, parent, false);
            DataAdapter.ViewHolder viewHolder = new DataAdapter.ViewHolder(view);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(final DataAdapter.ViewHolder viewHolder, int i) {

            // Takes the position from the holder; this value is captured by the click listener
            // below and used to look up the slot when tapped.
            final int pos = viewHolder.getAdapterPosition();
            // Times are shown in upper case, so "am" and "pm" appear as "AM" and "PM".
            viewHolder.tvTime.setText(arr.get(pos).getTime().toUpperCase());

            // Re-enabled on every bind because holders are recycled; a cell disabled for a booked
            // slot could otherwise be reused for an available one and stay disabled.
            viewHolder.relTime.setEnabled(true);
            // Reason strings are compared ignoring case: "Available" is blue text on white,
            // "SelectedByUser" is white text on blue, and any other reason gives a disabled cell.
            if (arr.get(pos).getReason().equalsIgnoreCase("Available")) {
                viewHolder.tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                viewHolder.relTime.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            } else if (arr.get(pos).getReason().equalsIgnoreCase("SelectedByUser")) {
                viewHolder.relTime.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue));
                viewHolder.tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                // Cells for slots that cannot be booked lose click and focus, and
                // setEnabled(false) stops the listener set below from receiving taps for them.
                viewHolder.relTime.setClickable(false);
                viewHolder.relTime.setFocusable(false);
                viewHolder.relTime.setFocusableInTouchMode(false);
                viewHolder.tvTime.setClickable(false);
                viewHolder.tvTime.setFocusable(false);
                viewHolder.relTime.setEnabled(false);
                // Booked slots with reason "Appointment" are shown in orange; any other
                // unavailable reason uses the default button text colour.
                if (arr.get(pos).getReason().equalsIgnoreCase("Appointment")) {
                    viewHolder.tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
                    viewHolder.relTime.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    viewHolder.tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.defaultButtonTextColor));
                    viewHolder.relTime.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                }
            }
            // A new listener is attached on every bind, replacing the one from the holder's
            // previous binding.
            viewHolder.relTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection only a "No Internet Connection" toast appears and
                    // nothing is stored.
                    if (connectionDetector.isConnectingToInternet()) {

                        // After 200 ms the tapped cell is painted white on blue, the same look as
                        // a "SelectedByUser" cell; this runs for any tapped enabled cell, before
                        // the reason is checked.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                                viewHolder.relTime.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue));

                            }
                        }, 200);

                        // Only "Available" slots are stored; a tap on a "SelectedByUser" cell
                        // changes nothing but its colour.
                        if (arr.get(pos).getReason().equalsIgnoreCase("Available")) {
                            // The raw date string of the slot is kept in CommenUtil for use
                            // outside this screen.
                            CommenUtil.NewTimeSlected = arr.get(pos).getJsonDate();
                            // The stored string is expected in the form year-month-day, a literal
                            // T, then hours:minutes:seconds, parsed with US locale.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

                            Date date = null;
                            try {
                                // A string that does not match the pattern leaves date null; the
                                // stack trace is printed and the code carries on.
                                date = sdf.parse(CommenUtil.NewTimeSlected);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            System.out.println(date);

                            // Twelve-hour clock with AM or PM, for example "09:30 AM"; US locale
                            // keeps English markers whatever the device locale is.
                            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a", Locale.US);
                            String time = sdf1.format(date);
                            System.out.println("time--" + sdf1.format(date));
                            String MonthName = new SimpleDateFormat("MMM", Locale.US).format(date);
                            String day = new SimpleDateFormat("dd", Locale.US).format(date);
                            String dayName = new SimpleDateFormat("EEE", Locale.US).format(date);
                            dayName = dayName + ", " + MonthName + " " + day;
                            String year = new SimpleDateFormat("yyyy", Locale.US).format(date);

                            String timeLabel = dayName + "\n" + year + "\n" + time;


                            SimpleDateFormat sdf2 = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US);
                            System.out.println("date--" + sdf2.format(date));
                            // The readable form is weekday, month, day and year, then a space and
                            // the twelve-hour time, and it is written to a second static field
                            // next to the raw string.
                            CommenUtil.NormalFormatNewTimeSlected = sdf2.format(date) + " " + sdf1.format(date);

                            // Closing the host activity ends selection right after a valid pick;
                            // the values stored in CommenUtil are what remain for the next screen.
                            Morning.this.getActivity().finish();

                        }
                    } else {
                        Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            // Reads the list size directly, so the list passed in must not be null.
            return arr.size();
        }


        /**
         * Holds the time label and its clickable background for one grid cell.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTime;
            private RelativeLayout relTime;

            public ViewHolder(View itemView) {
                super(itemView);
                tvTime = (TextView) itemView.findViewById(R.id.tvTime);
                // Uses the fragment's typefaceRegular, which onCreateView loads before any adapter
                // is attached.
                tvTime.setTypeface(typefaceRegular);
                relTime = (RelativeLayout) itemView.findViewById(R.id.relTime);

            }
        }
    }

}
