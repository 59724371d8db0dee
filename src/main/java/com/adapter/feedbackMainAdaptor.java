/*
 * Shows one summary card per feedback category, with its question count and how many questions
 * already have an answer. Tapping the card heading opens a FeedBackSubview for that category. The
 * adapter passes itself to the subview as the remark, suggestion and click listener, so answers
 * given there come back through onFeedBackClick and onSugesstionWrite and are forwarded to the
 * listeners supplied by the activity; a remark also redraws the card to update its count. Static
 * expand and collapse helpers animate a view's height.
 */
package com.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Ralbebex.ClickLisnerCity;
import com.Ralbebex.GetFeedBackRemark;
import com.Ralbebex.GetFeedBackSugesstion;
import com.bean.AiimsFeedbackQues;
import com.bean.AiimsFeedbackQuesbean;
import com.cylanor.FeedBackSubview;
import com.qualetec.R;
import com.qualetec.hospital.newFeedBackMainOpd;

import java.util.ArrayList;

public class feedbackMainAdaptor extends RecyclerView.Adapter implements GetFeedBackRemark, GetFeedBackSugesstion, ClickLisnerCity {
    /**
     * Categories shown, one card each; each card reads its question list to count answered
     * questions.
     */
    ArrayList<AiimsFeedbackQuesbean> dpList;
    Context context;
    feedbackChildAdaptor childAdaptor;
    ArrayList<String> childType;
    /**
     * Outer listeners that receive each answer after this adapter passes it on.
     */
    GetFeedBackRemark remarlisner;
    GetFeedBackSugesstion sugesstionLisner;
    Activity activity;
    Typeface typefaceRegular;


    public feedbackMainAdaptor(newFeedBackMainOpd activity, Context context, ArrayList<AiimsFeedbackQuesbean> dpList, GetFeedBackRemark remarlisner, GetFeedBackSugesstion sugesstionLisner) {
        this.dpList = dpList;
        this.context = context;
        this.remarlisner = remarlisner;
        this.sugesstionLisner = sugesstionLisner;
        this.activity = activity;
        typefaceRegular = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedbackopd, parent, false);
        return new PairentMainOpd(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int positions) {
        final int pos = holder.getAdapterPosition();
        if (holder instanceof PairentMainOpd) {

            PairentMainOpd opd = (PairentMainOpd) holder;

            // The child list inside the card is hidden on every bind; questions are answered in
            // the subview instead.
            opd.reclvAddOpdData.setLayoutManager(opd.childLayoutManager);
            opd.linerRecalerView.setVisibility(View.GONE);

            opd.tvNoOfFeedBack.setText("Number of Questions: " + dpList.get(pos).getAiimsFeedbackQues().size());
            // Counts questions flagged as answered; with 3 of 5 answered the card shows "Feedback
            // Given: 3".
            int totalRemarksGiven = 0;
            for (AiimsFeedbackQues childQues : dpList.get(pos).getAiimsFeedbackQues()) {
                if (childQues.isRemarkGive())
                    totalRemarksGiven++;
            }
            opd.tvNoOfRemark.setText("Feedback Given: " + totalRemarksGiven);
            // Blue when every question is answered, hint colour otherwise; a category with no
            // questions also gets blue, since 0 equals 0.
            if (totalRemarksGiven == dpList.get(pos).getAiimsFeedbackQues().size()) {
                opd.tvNoOfRemark.setTextColor(ContextCompat.getColor(context, R.color.blue));
            } else {
                opd.tvNoOfRemark.setTextColor(ContextCompat.getColor(context, R.color.HintTextColor));
            }

            opd.tvHeading.setText(dpList.get(pos).getQuestionCategory());
            opd.relvHeadingMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category is looked up when the card is tapped, using the position
                    // captured at bind, and the adapter is passed as all three callbacks so
                    // answers return here.
                    new FeedBackSubview(context, dpList.get(pos), feedbackMainAdaptor.this, feedbackMainAdaptor.this, pos, feedbackMainAdaptor.this).show();
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return dpList.size();

    }

    @Override
    public void onFeedBackClick(int posetionChild, String mark, int posetionMainList) {
        remarlisner.onFeedBackClick(posetionChild, mark, posetionMainList);
        notifyItemChanged(posetionMainList);
    }

    @Override
    public void onSugesstionWrite(int position, String value, int listPosition) {
        sugesstionLisner.onSugesstionWrite(position, value, listPosition);

    }

    @Override
    public void onClickCity(int posetionMainList) {
    }

    private class PairentMainOpd extends RecyclerView.ViewHolder {
        ImageView ivDoctor;
        TextView tvHeading;
        TextView tvNoOfFeedBack;
        TextView tvNoOfRemark;
        LinearLayout relvHeadingMain;
        RecyclerView reclvAddOpdData;
        LinearLayoutManager childLayoutManager;
        LinearLayout linerRecalerView;


        public PairentMainOpd(View itemView) {
            super(itemView);
            tvHeading = (TextView) itemView.findViewById(R.id.tvHeading);
            ivDoctor = (ImageView) itemView.findViewById(R.id.ivDoctor);
            tvNoOfFeedBack = (TextView) itemView.findViewById(R.id.tvNoOfFeedBack);
            tvNoOfRemark = (TextView) itemView.findViewById(R.id.tvNoOfRemark);
            relvHeadingMain = (LinearLayout) itemView.findViewById(R.id.relvHeadingMain);
            reclvAddOpdData = (RecyclerView) itemView.findViewById(R.id.reclvAddOpdData);
            // Each holder creates its own layout manager, since one RecyclerView's layout manager
            // cannot be shared with another.
            childLayoutManager = new LinearLayoutManager(context);
            linerRecalerView = (LinearLayout) itemView.findViewById(R.id.linerRecalerView);

        }
    }


    /**
     * Measures the view at its parent's width with unlimited height to find its natural height,
     * starts it at 1 px, and grows it linearly. On the final frame the height switches to
     * WRAP_CONTENT so later content changes can resize it.
     */
    public static void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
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

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }


    /**
     * Shrinks the view from its current measured height toward 0 and sets it to GONE on the last
     * frame.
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
     * Returns an animator that writes each animated value into the layout's height; the caller
     * must set its duration and start it.
     */
    private ValueAnimator slideAnimator(int start, int end, final LinearLayout linear) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = linear.getLayoutParams();
                layoutParams.height = value;
                linear.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }


}
