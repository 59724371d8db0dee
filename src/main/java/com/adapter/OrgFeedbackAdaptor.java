/*
 * Renders a feedback form as a RecyclerView whose rows are chosen by each NewFaqBean's type
 * string: expandable question rows, a section with two mutually exclusive check boxes and text
 * fields, a rating block, and a proceed button. getItemViewType maps the type to one of four view
 * type constants, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills in only the question rows. A question row's open or closed state is stored in its bean
 * through setClick, and the static expand and collapse methods animate the row's detail area, so a
 * rebound holder shows the same state.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.NewFaqBean;
import com.qualetec.R;

import java.util.ArrayList;

public class OrgFeedbackAdaptor extends RecyclerView.Adapter {

    ArrayList<NewFaqBean> dpList;
    LinearLayout rl_single_faq;
    private Context context;
    Typeface typefaceRegular;
    private LayoutInflater inflater;
    Activity activity;
    private static final int TYPE_List = 0;
    private static final int TYPE_expandlayout = 1;
    private static final int TYPE_buttons = 2;
    private static final int TYPE_ratingcat = 3;

    /**
     * Loads the font and the inflater once here, and every holder reuses the same Typeface.
     */
    public OrgFeedbackAdaptor(Activity context1, ArrayList<NewFaqBean> dpList) {
        this.dpList = dpList;
        this.context = context1;
        this.activity = context1;
        typefaceRegular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        inflater = LayoutInflater.from(context);
    }


    /**
     * Matching is exact and case sensitive: "XYZ" gives the question row, "ABC" the check box
     * section, "EXTRA" the rating block, and any other value the button row. getType() must not be
     * null, since equals is called on it.
     */
    @Override
    public int getItemViewType(int position) {

        if (dpList.get(position).getType().equals("XYZ")) {
            return TYPE_List;
        } else if (dpList.get(position).getType().equals("ABC")) {
            return TYPE_expandlayout;
        } else if (dpList.get(position).getType().equals("EXTRA")) {
            return TYPE_ratingcat;
        } else {
            return TYPE_buttons;
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        RecyclerView.ViewHolder viewHolder;

        if (viewType == TYPE_List) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newfeedbackadapterlayout, parent, false);
            viewHolder = new MyViewHolder(view);

        } else if (viewType == TYPE_expandlayout) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collapse_newfaqoadaptarlayout, parent, false);
            viewHolder = new ExpandLayout(view);


        } else if (viewType == TYPE_ratingcat) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rating_newfaqoadaptarlayout, parent, false);
            viewHolder = new RatingLayout(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.button_newfaqoadaptarlayout, parent, false);
            viewHolder = new ButtonLayout(view);
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only question rows get data here; the other holders keep whatever their layouts and
        // their own listeners hold.
        int pos = holder.getAdapterPosition();


        if (holder instanceof MyViewHolder) {

            ((MyViewHolder) holder).tvQuation.setText(dpList.get(pos).getQuestion());
            ((MyViewHolder) holder).tvDiscription.setText(dpList.get(pos).getAnswer());
            ((MyViewHolder) holder).tvQuationNo.setText(Html.fromHtml(dpList.get(pos).getQuestionNumber() + "Q"));
            ((MyViewHolder) holder).tvQuation.setText(dpList.get(pos).getQuestion());


            // The sample array is rebuilt into linearvLanguage on each bind after removeAllViews,
            // so a recycled holder does not pile up views from an earlier row.
            String[] sample = context.getResources().getStringArray(R.array.samplearray);
            ((MyViewHolder) holder).linearvLanguage.removeAllViews();

            // The loop adds views only for indices from 1 on, so for a three-entry array the
            // second and third entries appear and the first never does.
            for (int i = 0; i < sample.length; i++) {
                if (i > 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    View view = LayoutInflater.from(context).inflate(R.layout.newfeedbackquestionitemlayout, null);
                    TextView tvExpertSkill = (TextView) view.findViewById(R.id.tvExpertSkill);
                    tvExpertSkill.setTypeface(typefaceRegular);
                    tvExpertSkill.setTextColor(ContextCompat.getColor(context, R.color.ClickeFaules));
                    tvExpertSkill.setTextSize(14);
                    tvExpertSkill.setText(sample[i]);
                    ((MyViewHolder) holder).linearvLanguage.addView(view, params);
                }
            }

            // Restores the expanded or collapsed state from the bean, because a recycled holder
            // may still show the state of the row it held before.
            if (dpList.get(pos).isClick()) {
                expand(((MyViewHolder) holder).lineaExpand);
                ((MyViewHolder) holder).imgvArrow.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.up_arrow));

            } else {
                collapse(((MyViewHolder) holder).lineaExpand);
                ((MyViewHolder) holder).imgvArrow.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.newdown_arrow));
            }
        }
    }


    @Override
    public int getItemCount() {
        return dpList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView tvDiscription, tvQuation, tvQuationNo;
        ImageView imgvArrow;
        LinearLayout linearvLanguage, lineaExpand;


        public MyViewHolder(View itemView) {
            super(itemView);
            // rl_single_faq is an adapter field, so each new holder overwrites it; after
            // construction it points at the container of the most recently created holder.
            rl_single_faq = (LinearLayout) itemView.findViewById(R.id.linearNain);
            lineaExpand = (LinearLayout) itemView.findViewById(R.id.lineaExpand);
            tvQuationNo = (TextView) itemView.findViewById(R.id.tvQuationNo);
            tvQuationNo.setTypeface(typefaceRegular);
            tvQuation = (TextView) itemView.findViewById(R.id.tvQuation);

            tvQuation.setTypeface(typefaceRegular);
            tvDiscription = (TextView) itemView.findViewById(R.id.tvDiscription);
            tvDiscription.setTypeface(typefaceRegular);
            imgvArrow = (ImageView) itemView.findViewById(R.id.imgvArrow);
            imgvArrow.setOnClickListener(this);
            rl_single_faq.setOnClickListener(this);
            linearvLanguage = (LinearLayout) itemView.findViewById(R.id.linearvLanguage);


        }


        @Override
        public void onClick(View v) {

            // Both click targets run the same toggle, chosen by whether the detail area is GONE.
            // The bean is updated together with the animation so that the next bind matches what
            // was shown.
            int pos = getAdapterPosition();
            switch (v.getId()) {
                case R.id.imgvArrow:

                    if (lineaExpand.getVisibility() == View.GONE) {
                        imgvArrow.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.up_arrow));

                        dpList.get(pos).setClick(true);
                        OrgFeedbackAdaptor.expand(lineaExpand);

                    } else {


                        collapse(lineaExpand);
                        dpList.get(pos).setClick(false);
                        imgvArrow.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.newdown_arrow));

                    }

                    break;
                case R.id.linearNain:


                    if (lineaExpand.getVisibility() == View.GONE) {


                        imgvArrow.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.up_arrow));

                        dpList.get(pos).setClick(true);
                        OrgFeedbackAdaptor.expand(lineaExpand);

                    } else {


                        collapse(lineaExpand);
                        dpList.get(pos).setClick(false);
                        imgvArrow.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.newdown_arrow));


                    }

                    break;
            }
        }
    }


    /**
     * Measures the view at its parent's exact width with unbounded height to find its natural
     * height, then grows it from 1 pixel to that height. The parent must already be laid out,
     * since its width is read. On the last frame the height becomes WRAP_CONTENT, so later content
     * changes can resize it. For a 300 px target at density 2.0 the duration is 150 ms.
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
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };


        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks the view from its current measured height to nothing and sets GONE on the last
     * frame, leaving the height parameter at the final intermediate value; expand re-measures, so
     * that value does not carry over. At half time a 200 px view is 100 px tall. A view that was
     * never measured has height 0, which gives a 0 ms animation that hides it on its first frame.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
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
     * Tapping proceed shows a success message and finishes the hosting activity.
     */
    class ButtonLayout extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvproceed;

        public ButtonLayout(View view) {
            super(view);
            tvproceed = view.findViewById(R.id.tvproceed);
            tvproceed.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {


            Toast.makeText(context, "Successfully submitted", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }


    /**
     * Keeps the two check boxes mutually exclusive without forcing a choice: checking one unchecks
     * the other, while unchecking either leaves the other alone, so both may end up clear.
     */
    class ExpandLayout extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

        EditText etBribe, etEmail;
        CheckBox cbYes, cbNo;
        TextView tvMore;
        LinearLayout lineaExpand;


        public ExpandLayout(View itemView) {
            super(itemView);
            lineaExpand = itemView.findViewById(R.id.lineaExpand);

            tvMore = itemView.findViewById(R.id.tvMore);

            etEmail = itemView.findViewById(R.id.etEmail);

            cbYes = itemView.findViewById(R.id.cbYes);

            cbNo = itemView.findViewById(R.id.cbNo);

            etBribe = itemView.findViewById(R.id.etBribe);

            cbYes.setOnCheckedChangeListener(this);
            cbNo.setOnCheckedChangeListener(this);


        }


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


            if (isChecked) {
                if (buttonView == cbYes) {
                    // setChecked(false) calls this listener again with isChecked false, which does
                    // nothing, so the two boxes cannot loop.
                    cbNo.setChecked(false);
                } else {
                    cbYes.setChecked(false);
                }
            }

        }
    }


    /**
     * Holds the rating layout as inflated; no data is bound to it.
     */
    class RatingLayout extends RecyclerView.ViewHolder {

        public RatingLayout(View view) {
            super(view);


        }


    }


}
