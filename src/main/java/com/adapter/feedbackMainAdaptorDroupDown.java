/*
 * Binds a list of feedback categories to expandable rows, each showing a heading, a question
 * count, a count of answered questions, up to five rating questions and an optional suggestion
 * field. On each bind, onBindViewHolder detaches the old listeners, restores text and checked
 * buttons from the AiimsFeedbackQuesbean item, then attaches new listeners for that row. Rating
 * clicks go through dataSelected and GetRemarkType, which write a remark label straight into the
 * shared dpList; suggestion edits are passed out to sugesstionLisner. Tapping the heading runs
 * expand or collapse on the question block, and collapse asks for a rebind so the counts are
 * refreshed.
 */
package com.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Ralbebex.ClickLisnerCity;
import com.Ralbebex.GetFeedBackRemark;
import com.Ralbebex.GetFeedBackSugesstion;
import com.bean.AiimsFeedbackQues;
import com.bean.AiimsFeedbackQuesbean;
import com.qualetec.R;
import com.qualetec.hospital.newFeedBackMainOpd;

import java.util.ArrayList;

/**
 * The adapter also implements the remark and suggestion callback interfaces itself;
 * onFeedBackClick and onSugesstionWrite just pass each call on to the listeners given to the
 * constructor, so the adapter can be handed to code that expects those interfaces.
 */
public class feedbackMainAdaptorDroupDown extends RecyclerView.Adapter implements GetFeedBackRemark, GetFeedBackSugesstion, ClickLisnerCity {
    /**
     * Used for colour lookups, arrow drawables and the asset manager; it is not the parent view's
     * context, which onCreateViewHolder uses for inflating.
     */
    Context context;
    Typeface typefaceRegular;
    /**
     * Target of onFeedBackClick calls made on this adapter; nothing inside the adapter calls
     * onFeedBackClick itself.
     */
    private GetFeedBackRemark remarlisner;
    /**
     * Receives every suggestion edit from getSuggetion as well as forwarded onSugesstionWrite
     * calls, so it must be non-null before the first keystroke in any row.
     */
    private GetFeedBackSugesstion sugesstionLisner;
    /**
     * Holds the newFeedBackMainOpd screen passed as the first constructor argument.
     */
    Activity activity;
    /**
     * One entry per row. The constructor stores the caller's list reference, and the rating
     * listeners and heading click write into its items, so changes made here show up in the
     * caller's list with no copy step.
     */
    private ArrayList<AiimsFeedbackQuesbean> dpList;

    /**
     * The list and both listeners are stored as given, with no null checks; getItemCount and every
     * bind read dpList directly, so a null list fails on first use.
     */
    public feedbackMainAdaptorDroupDown(newFeedBackMainOpd newFeedBackMainOpd, Context context, ArrayList<AiimsFeedbackQuesbean> dpList,
                                        GetFeedBackRemark remarlisner, GetFeedBackSugesstion sugesstionLisner) {
        this.dpList = dpList;
        this.context = context;
        this.remarlisner = remarlisner;
        this.sugesstionLisner = sugesstionLisner;
        activity = newFeedBackMainOpd;
        // The typeface is read from the asset file once per adapter instance, not once per bind.
        typefaceRegular = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");

    }

    /**
     * Only one view type exists, so viewType is ignored and every row gets the same inflated
     * layout and holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned item view to its parent
        // itself; passing parent still lets the layout's own size parameters take effect.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedbackderopdown, parent, false);
        return new PairentMainOpd(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // pos is read from the holder, not taken from the position argument, and every listener
        // created below captures it. The listeners are made again on each bind, so a recycled
        // holder always reports the position of the item it currently shows.
        final int pos = holder.getAdapterPosition();
        // onCreateViewHolder only makes PairentMainOpd holders, so this test passes for every
        // bind; it guards the many casts below.
        if (holder instanceof PairentMainOpd) {
            ((PairentMainOpd) holder).tvNoOfFeedBack.setText("Number of Questions: " + dpList.get(pos).getAiimsFeedbackQues().size());

            // Counts questions whose isRemarkGive flag is set. For a category with four questions
            // of which three are rated, the label reads "Feedback Given: 3" in the hint colour;
            // once the fourth is rated and the row is rebound, it reads 4 and turns blue.
            int feedbackSize = 0;
            for (AiimsFeedbackQues aimsFBQ : dpList.get(pos).getAiimsFeedbackQues()
            ) {
                if (aimsFBQ.isRemarkGive())
                    feedbackSize += 1;
            }
            ((PairentMainOpd) holder).tvNoOfRemark.setText("Feedback Given: " + feedbackSize);
            // An empty question list also gives 0 == 0 here, so a category with no questions is
            // shown in blue as complete.
            if (feedbackSize == dpList.get(pos).getAiimsFeedbackQues().size())
                ((PairentMainOpd) holder).tvNoOfRemark.setTextColor(ContextCompat.getColor(context, R.color.blue));
            else
                ((PairentMainOpd) holder).tvNoOfRemark.setTextColor(ContextCompat.getColor(context, R.color.HintTextColor));

            ((PairentMainOpd) holder).tvHeading.setText(dpList.get(pos).getQuestionCategory());
            ((PairentMainOpd) holder).evSuggestion.removeTextChangedListener(((PairentMainOpd) holder).suggestionWatcher);
            ((PairentMainOpd) holder).evSuggestion.setText("");
            // The old watcher has already been removed and the field cleared, so neither the
            // clearing nor the restore below fires getSuggetion with this holder's previous
            // position. The new watcher is attached only after the text is in place.
            if (dpList.get(pos).isHasRemarks()) {
                ((PairentMainOpd) holder).crdSplecalitySuggestion.setVisibility(View.VISIBLE);
                // Saved text is restored only when both isHasRemarks and isSuggestionGiven are
                // true and the text is non-null; in every other case the field stays empty. When
                // isHasRemarks is false the card is hidden but its field is still cleared.
                if (dpList.get(pos).isSuggestionGiven()) {
                    if (dpList.get(pos).getSugesstion() != null)
                        ((PairentMainOpd) holder).evSuggestion.setText(dpList.get(pos).getSugesstion());
                }
            } else
                ((PairentMainOpd) holder).crdSplecalitySuggestion.setVisibility(View.GONE);
            ((PairentMainOpd) holder).suggestionWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // Fires once per edit and sends the full current field text, not the changed part,
                // so the listener always holds the latest whole suggestion for this row.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The same row position is passed as both position arguments of
                    // onSugesstionWrite.
                    getSuggetion(((PairentMainOpd) holder).evSuggestion.getText().toString(), pos, pos);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            ((PairentMainOpd) holder).evSuggestion.addTextChangedListener(((PairentMainOpd) holder).suggestionWatcher);
            // Show one card per question and restore the ratings already given
            ((PairentMainOpd) holder).rdgRatingQu1.setOnCheckedChangeListener(null);
            ((PairentMainOpd) holder).rdgRatingQu2.setOnCheckedChangeListener(null);
            ((PairentMainOpd) holder).rdgRatingQu3.setOnCheckedChangeListener(null);
            ((PairentMainOpd) holder).rdgRatingQu4.setOnCheckedChangeListener(null);
            ((PairentMainOpd) holder).rdgRatingQu5.setOnCheckedChangeListener(null);
            ((PairentMainOpd) holder).rdgRatingQu1.clearCheck();
            ((PairentMainOpd) holder).rdgRatingQu2.clearCheck();
            ((PairentMainOpd) holder).rdgRatingQu3.clearCheck();
            ((PairentMainOpd) holder).rdgRatingQu4.clearCheck();
            ((PairentMainOpd) holder).rdgRatingQu5.clearCheck();
            // The groups were detached from their listeners and cleared just before this switch,
            // so the check() calls below only copy state from the model and never call
            // dataSelected. Card n is shown only when the list has at least n questions; a count
            // of 0 or above 5 falls to default and hides all five cards, so a sixth question is
            // never shown.
            switch (dpList.get(pos).getAiimsFeedbackQues().size()) {
                // One question: only the first card is visible and only rdgRatingQu1 is restored
                // from index 0.
                case 1:
                    ((PairentMainOpd) holder).crdSplecalityQu1.setVisibility(View.VISIBLE);
                    ((PairentMainOpd) holder).crdSplecalityQu2.setVisibility(View.GONE);
                    ((PairentMainOpd) holder).crdSplecalityQu3.setVisibility(View.GONE);
                    ((PairentMainOpd) holder).crdSplecalityQu4.setVisibility(View.GONE);
                    ((PairentMainOpd) holder).crdSplecalityQu5.setVisibility(View.GONE);
                    ((PairentMainOpd) holder).tvQutionQu1Q1.setText(dpList.get(pos).getAiimsFeedbackQues().get(0).getQuestion());

                    // Questions without a given remark keep the cleared state set above, so no
                    // button is checked for them.
                    if (dpList.get(pos).getAiimsFeedbackQues().get(0).isRemarkGive()) {
                        // Remark labels are written by dataSelected through GetRemarkType, which
                        // is only passed "1" to "5" in this code, so labels made here always match
                        // one of the five cases. A label set elsewhere that matches none leaves
                        // the group unchecked.
                        switch (dpList.get(pos).getAiimsFeedbackQues().get(0).getRemark()) {
                            // The first button of each group stands for the top label;
                            // dataSelected records it as score "5", so the button order here must
                            // match the id order in the listeners below.
                            case "Excellent":
                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q1Qu1);
                                break;
                            // The second button maps to "Very Good", stored as score "4" when the
                            // user picks it.
                            case "Very Good":

                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q2Qu1);
                                break;
                            // The third button maps to "Good", stored as score "3".
                            case "Good":

                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q3Qu1);
                                break;
                            // The fourth button maps to "Fair", stored as score "2".
                            case "Fair":

                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q4Qu1);
                                break;
                            // The fifth button maps to "Poor", the lowest score, stored as "1".
                            case "Poor":

                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q5Qu1);
                                break;
                        }
                    }
                    // Without this break control would fall into the two-question case and call
                    // get(1) on a one-element list.
                    break;
                // Two questions: cards 1 and 2 are visible and questions 0 and 1 fill
                // tvQutionQu1Q1 and tvQutionQu2Q2.
                case 2:
                    ((PairentMainOpd) holder).crdSplecalityQu1.setVisibility(View.VISIBLE);
                    ((PairentMainOpd) holder).crdSplecalityQu2.setVisibility(View.VISIBLE);
                    ((PairentMainOpd) holder).crdSplecalityQu3.setVisibility(View.GONE);
                    ((PairentMainOpd) holder).crdSplecalityQu4.setVisibility(View.GONE);
                    ((PairentMainOpd) holder).crdSplecalityQu5.setVisibility(View.GONE);
                    ((PairentMainOpd) holder).tvQutionQu1Q1.setText(dpList.get(pos).getAiimsFeedbackQues().get(0).getQuestion());
                    ((PairentMainOpd) holder).tvQutionQu2Q2.setText(dpList.get(pos).getAiimsFeedbackQues().get(1).getQuestion());
                    // Restores question 0 into the first group using the same label-to-button
                    // order as the one-question case.
                    if (dpList.get(pos).getAiimsFeedbackQues().get(0).isRemarkGive()) {
                        switch (dpList.get(pos).getAiimsFeedbackQues().get(0).getRemark()) {
                            case "Excellent":
                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q1Qu1);
                                break;
                            case "Very Good":

                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q2Qu1);
                                break;
                            case "Good":
                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q3Qu1);
                                break;
                            case "Fair":

                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q4Qu1);
                                break;
                            case "Poor":

                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q5Qu1);
                                break;
                        }
                    }

                    // Question 1 uses rdgRatingQu2 and the ids ending in Qu2; mixing ids across
                    // groups would make check() select nothing, since each id belongs to a single
                    // group.
                    if (dpList.get(pos).getAiimsFeedbackQues().get(1).isRemarkGive()) {
                        switch (dpList.get(pos).getAiimsFeedbackQues().get(1).getRemark()) {
                            case "Excellent":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q1Qu2);
                                break;
                            case "Very Good":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q2Qu2);

                                break;
                            case "Good":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q3Qu2);


                                break;
                            case "Fair":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q4Qu2);

                                break;
                            case "Poor":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q5Qu2);

                                break;

                        }
                    }
                    // Ends the two-question case so the third card stays hidden.
                    break;
                // Three questions: cards 1 to 3 are visible, while cards 4 and 5 are set to GONE
                // so a recycled row that had more questions does not keep showing them.
                case 3:
                    ((PairentMainOpd) holder).crdSplecalityQu1.setVisibility(View.VISIBLE);
                    ((PairentMainOpd) holder).crdSplecalityQu2.setVisibility(View.VISIBLE);
                    ((PairentMainOpd) holder).crdSplecalityQu3.setVisibility(View.VISIBLE);
                    ((PairentMainOpd) holder).crdSplecalityQu4.setVisibility(View.GONE);
                    ((PairentMainOpd) holder).crdSplecalityQu5.setVisibility(View.GONE);
                    ((PairentMainOpd) holder).tvQutionQu1Q1.setText(dpList.get(pos).getAiimsFeedbackQues().get(0).getQuestion());
                    ((PairentMainOpd) holder).tvQutionQu2Q2.setText(dpList.get(pos).getAiimsFeedbackQues().get(1).getQuestion());
                    ((PairentMainOpd) holder).tvQutionQu3Q3.setText(dpList.get(pos).getAiimsFeedbackQues().get(2).getQuestion());
                    // The first question's restore is repeated in each case rather than shared, so
                    // a change to the label set must be made in every case and in GetRemarkType.
                    if (dpList.get(pos).getAiimsFeedbackQues().get(0).isRemarkGive()) {
                        switch (dpList.get(pos).getAiimsFeedbackQues().get(0).getRemark()) {
                            case "Excellent":
                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q1Qu1);
                                break;
                            case "Very Good":
                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q2Qu1);
                                break;
                            case "Good":
                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q3Qu1);
                                break;
                            case "Fair":
                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q4Qu1);
                                break;
                            case "Poor":
                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q5Qu1);
                                break;
                        }
                    }
                    // Question index 1 is restored into the second group with the Qu2 ids.
                    if (dpList.get(pos).getAiimsFeedbackQues().get(1).isRemarkGive()) {
                        switch (dpList.get(pos).getAiimsFeedbackQues().get(1).getRemark()) {
                            case "Excellent":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q1Qu2);
                                break;
                            case "Very Good":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q2Qu2);
                                break;
                            case "Good":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q3Qu2);
                                break;
                            case "Fair":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q4Qu2);
                                break;
                            case "Poor":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q5Qu2);
                                break;
                        }
                    }

                    // Question index 2 goes to rdgRatingQu3; the label order again runs from
                    // "Excellent" on the first button to "Poor" on the fifth.
                    if (dpList.get(pos).getAiimsFeedbackQues().get(2).isRemarkGive()) {
                        switch (dpList.get(pos).getAiimsFeedbackQues().get(2).getRemark()) {
                            case "Excellent":
                                ((PairentMainOpd) holder).rdgRatingQu3.check(R.id.cb_doc_first_q1Qu3);
                                break;
                            case "Very Good":
                                ((PairentMainOpd) holder).rdgRatingQu3.check(R.id.cb_doc_first_q2Qu3);

                                break;
                            case "Good":
                                ((PairentMainOpd) holder).rdgRatingQu3.check(R.id.cb_doc_first_q3Qu3);


                                break;
                            case "Fair":
                                ((PairentMainOpd) holder).rdgRatingQu3.check(R.id.cb_doc_first_q4Qu3);

                                break;
                            case "Poor":
                                ((PairentMainOpd) holder).rdgRatingQu3.check(R.id.cb_doc_first_q5Qu3);

                                break;


                        }
                    }
                    // Ends the three-question case.
                    break;
                // Four questions: only the fifth card is hidden, and four question texts are set
                // from indexes 0 to 3.
                case 4:
                    ((PairentMainOpd) holder).crdSplecalityQu1.setVisibility(View.VISIBLE);
                    ((PairentMainOpd) holder).crdSplecalityQu2.setVisibility(View.VISIBLE);
                    ((PairentMainOpd) holder).crdSplecalityQu3.setVisibility(View.VISIBLE);
                    ((PairentMainOpd) holder).crdSplecalityQu4.setVisibility(View.VISIBLE);
                    ((PairentMainOpd) holder).crdSplecalityQu5.setVisibility(View.GONE);
                    ((PairentMainOpd) holder).tvQutionQu1Q1.setText(dpList.get(pos).getAiimsFeedbackQues().get(0).getQuestion());
                    ((PairentMainOpd) holder).tvQutionQu2Q2.setText(dpList.get(pos).getAiimsFeedbackQues().get(1).getQuestion());
                    ((PairentMainOpd) holder).tvQutionQu3Q3.setText(dpList.get(pos).getAiimsFeedbackQues().get(2).getQuestion());
                    ((PairentMainOpd) holder).tvQutionQu4Q4.setText(dpList.get(pos).getAiimsFeedbackQues().get(3).getQuestion());
                    // Restores the first of four questions; a list with exactly four entries is
                    // needed, since get(3) is read just above.
                    if (dpList.get(pos).getAiimsFeedbackQues().get(0).isRemarkGive()) {
                        switch (dpList.get(pos).getAiimsFeedbackQues().get(0).getRemark()) {
                            case "Excellent":
                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q1Qu1);
                                break;
                            case "Very Good":
                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q2Qu1);
                                break;
                            case "Good":
                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q3Qu1);
                                break;
                            case "Fair":
                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q4Qu1);
                                break;
                            case "Poor":
                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q5Qu1);
                                break;
                        }
                    }
                    // The second of four questions, into rdgRatingQu2.
                    if (dpList.get(pos).getAiimsFeedbackQues().get(1).isRemarkGive()) {
                        switch (dpList.get(pos).getAiimsFeedbackQues().get(1).getRemark()) {
                            case "Excellent":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q1Qu2);
                                break;
                            case "Very Good":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q2Qu2);
                                break;
                            case "Good":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q3Qu2);
                                break;
                            case "Fair":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q4Qu2);
                                break;
                            case "Poor":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q5Qu2);
                                break;

                        }
                    }

                    // The third of four questions, into rdgRatingQu3.
                    if (dpList.get(pos).getAiimsFeedbackQues().get(2).isRemarkGive()) {
                        switch (dpList.get(pos).getAiimsFeedbackQues().get(2).getRemark()) {
                            case "Excellent":
                                ((PairentMainOpd) holder).rdgRatingQu3.check(R.id.cb_doc_first_q1Qu3);
                                break;
                            case "Very Good":
                                ((PairentMainOpd) holder).rdgRatingQu3.check(R.id.cb_doc_first_q2Qu3);

                                break;
                            case "Good":
                                ((PairentMainOpd) holder).rdgRatingQu3.check(R.id.cb_doc_first_q3Qu3);
                                break;
                            case "Fair":
                                ((PairentMainOpd) holder).rdgRatingQu3.check(R.id.cb_doc_first_q4Qu3);
                                break;
                            case "Poor":
                                ((PairentMainOpd) holder).rdgRatingQu3.check(R.id.cb_doc_first_q5Qu3);
                                break;

                        }
                    }
                    // Index 3 goes to rdgRatingQu4 with the Qu4 ids.
                    if (dpList.get(pos).getAiimsFeedbackQues().get(3).isRemarkGive()) {
                        switch (dpList.get(pos).getAiimsFeedbackQues().get(3).getRemark()) {
                            case "Excellent":
                                ((PairentMainOpd) holder).rdgRatingQu4.check(R.id.cb_doc_first_q1Qu4);
                                break;
                            case "Very Good":
                                ((PairentMainOpd) holder).rdgRatingQu4.check(R.id.cb_doc_first_q2Qu4);

                                break;
                            case "Good":
                                ((PairentMainOpd) holder).rdgRatingQu4.check(R.id.cb_doc_first_q3Qu4);
                                break;
                            case "Fair":
                                ((PairentMainOpd) holder).rdgRatingQu4.check(R.id.cb_doc_first_q4Qu4);
                                break;
                            case "Poor":
                                ((PairentMainOpd) holder).rdgRatingQu4.check(R.id.cb_doc_first_q5Qu4);
                                break;

                        }
                    }
                    // Ends the four-question case.
                    break;
                // Five questions: all five cards are visible and all five groups may be restored,
                // the most this layout holds.
                case 5:
                    ((PairentMainOpd) holder).crdSplecalityQu1.setVisibility(View.VISIBLE);
                    ((PairentMainOpd) holder).crdSplecalityQu2.setVisibility(View.VISIBLE);
                    ((PairentMainOpd) holder).crdSplecalityQu3.setVisibility(View.VISIBLE);
                    ((PairentMainOpd) holder).crdSplecalityQu4.setVisibility(View.VISIBLE);
                    ((PairentMainOpd) holder).crdSplecalityQu5.setVisibility(View.VISIBLE);
                    ((PairentMainOpd) holder).tvQutionQu1Q1.setText(dpList.get(pos).getAiimsFeedbackQues().get(0).getQuestion());
                    ((PairentMainOpd) holder).tvQutionQu2Q2.setText(dpList.get(pos).getAiimsFeedbackQues().get(1).getQuestion());
                    ((PairentMainOpd) holder).tvQutionQu3Q3.setText(dpList.get(pos).getAiimsFeedbackQues().get(2).getQuestion());
                    ((PairentMainOpd) holder).tvQutionQu4Q4.setText(dpList.get(pos).getAiimsFeedbackQues().get(3).getQuestion());
                    ((PairentMainOpd) holder).tvQutionQu5Q5.setText(dpList.get(pos).getAiimsFeedbackQues().get(4).getQuestion());
                    // Restores index 0 as in the smaller cases.
                    if (dpList.get(pos).getAiimsFeedbackQues().get(0).isRemarkGive()) {
                        switch (dpList.get(pos).getAiimsFeedbackQues().get(0).getRemark()) {
                            case "Excellent":
                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q1Qu1);
                                break;
                            case "Very Good":
                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q2Qu1);
                                break;
                            case "Good":
                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q3Qu1);
                                break;
                            case "Fair":
                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q4Qu1);
                                break;
                            case "Poor":
                                ((PairentMainOpd) holder).rdgRatingQu1.check(R.id.cb_doc_first_q5Qu1);
                                break;
                        }
                    }
                    // Restores index 1 into the second group.
                    if (dpList.get(pos).getAiimsFeedbackQues().get(1).isRemarkGive()) {
                        switch (dpList.get(pos).getAiimsFeedbackQues().get(1).getRemark()) {
                            case "Excellent":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q1Qu2);
                                break;
                            case "Very Good":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q2Qu2);
                                break;
                            case "Good":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q3Qu2);
                                break;
                            case "Fair":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q4Qu2);
                                break;
                            case "Poor":
                                ((PairentMainOpd) holder).rdgRatingQu2.check(R.id.cb_doc_first_q5Qu2);
                                break;

                        }
                    }

                    // Restores index 2 into the third group.
                    if (dpList.get(pos).getAiimsFeedbackQues().get(2).isRemarkGive()) {
                        switch (dpList.get(pos).getAiimsFeedbackQues().get(2).getRemark()) {
                            case "Excellent":
                                ((PairentMainOpd) holder).rdgRatingQu3.check(R.id.cb_doc_first_q1Qu3);
                                break;
                            case "Very Good":
                                ((PairentMainOpd) holder).rdgRatingQu3.check(R.id.cb_doc_first_q2Qu3);

                                break;
                            case "Good":
                                ((PairentMainOpd) holder).rdgRatingQu3.check(R.id.cb_doc_first_q3Qu3);
                                break;
                            case "Fair":
                                ((PairentMainOpd) holder).rdgRatingQu3.check(R.id.cb_doc_first_q4Qu3);
                                break;
                            case "Poor":
                                ((PairentMainOpd) holder).rdgRatingQu3.check(R.id.cb_doc_first_q5Qu3);
                                break;

                        }
                    }
                    // Restores index 3 into the fourth group.
                    if (dpList.get(pos).getAiimsFeedbackQues().get(3).isRemarkGive()) {
                        switch (dpList.get(pos).getAiimsFeedbackQues().get(3).getRemark()) {
                            case "Excellent":
                                ((PairentMainOpd) holder).rdgRatingQu4.check(R.id.cb_doc_first_q1Qu4);
                                break;
                            case "Very Good":
                                ((PairentMainOpd) holder).rdgRatingQu4.check(R.id.cb_doc_first_q2Qu4);
                                break;
                            case "Good":
                                ((PairentMainOpd) holder).rdgRatingQu4.check(R.id.cb_doc_first_q3Qu4);
                                break;
                            case "Fair":
                                ((PairentMainOpd) holder).rdgRatingQu4.check(R.id.cb_doc_first_q4Qu4);
                                break;
                            case "Poor":
                                ((PairentMainOpd) holder).rdgRatingQu4.check(R.id.cb_doc_first_q5Qu4);
                                break;
                        }
                    }
                    // Index 4 is the last question this adapter can show, and its group
                    // rdgRatingQu5 is only ever restored in this case.
                    if (dpList.get(pos).getAiimsFeedbackQues().get(4).isRemarkGive()) {
                        switch (dpList.get(pos).getAiimsFeedbackQues().get(4).getRemark()) {
                            case "Excellent":
                                ((PairentMainOpd) holder).rdgRatingQu5.check(R.id.cb_doc_first_q1Qu5);
                                break;
                            case "Very Good":
                                ((PairentMainOpd) holder).rdgRatingQu5.check(R.id.cb_doc_first_q2Qu5);

                                break;
                            case "Good":
                                ((PairentMainOpd) holder).rdgRatingQu5.check(R.id.cb_doc_first_q3Qu5);


                                break;
                            case "Fair":
                                ((PairentMainOpd) holder).rdgRatingQu5.check(R.id.cb_doc_first_q4Qu5);

                                break;
                            case "Poor":
                                ((PairentMainOpd) holder).rdgRatingQu5.check(R.id.cb_doc_first_q5Qu5);

                                break;

                        }
                    }
                    // Ends the five-question case before default.
                    break;
                // Any other count hides every question card; the heading, counts and suggestion
                // card set earlier in the bind still show.
                default:
                    ((PairentMainOpd) holder).crdSplecalityQu1.setVisibility(View.GONE);
                    ((PairentMainOpd) holder).crdSplecalityQu2.setVisibility(View.GONE);
                    ((PairentMainOpd) holder).crdSplecalityQu3.setVisibility(View.GONE);
                    ((PairentMainOpd) holder).crdSplecalityQu4.setVisibility(View.GONE);
                    ((PairentMainOpd) holder).crdSplecalityQu5.setVisibility(View.GONE);
            }

            // Radio group listeners store the selected rating for each question
            ((PairentMainOpd) holder).rdgRatingQu1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                // When a group is cleared it reports checkedId -1, which matches no case, so
                // clearing a selection never clears the stored remark.
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // Maps the checked button to a score string: first button "5" down to fifth
                    // button "1", always with question index 0 for this group. The model changes
                    // at once, but the "Feedback Given" label only updates on the next bind of
                    // this row.
                    switch (checkedId) {

                        // Top rating for question 0 of the row at pos.
                        case R.id.cb_doc_first_q1Qu1:
                            // If dataSelected raises ArrayIndexOutOfBoundsException, the trace is
                            // printed and the choice is not stored; other exceptions still
                            // propagate.
                            try {
                                // Stores "Excellent" for question 0 via GetRemarkType("5").
                                dataSelected("5", 0, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;

                        // Second button, score "4", stored as "Very Good".
                        case R.id.cb_doc_first_q2Qu1:

                            try {
                                dataSelected("4", 0, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                        // Third button, score "3", stored as "Good".
                        case R.id.cb_doc_first_q3Qu1:


                            try {
                                dataSelected("3", 0, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                        // Fourth button, score "2", stored as "Fair".
                        case R.id.cb_doc_first_q4Qu1:

                            try {
                                dataSelected("2", 0, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                        // Fifth button, score "1", stored as "Poor".
                        case R.id.cb_doc_first_q5Qu1:

                            try {
                                dataSelected("1", 0, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
            ((PairentMainOpd) holder).rdgRatingQu2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                // Same mapping as the first group, but every call uses question index 1; this
                // group is only visible when the category has two or more questions.
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // Only the Qu2 ids are matched here, so a click in another group never reaches
                    // this switch.
                    switch (checkedId) {

                        case R.id.cb_doc_first_q1Qu2:
                            try {
                                dataSelected("5", 1, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;

                        case R.id.cb_doc_first_q2Qu2:

                            try {
                                dataSelected("4", 1, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.cb_doc_first_q3Qu2:


                            try {
                                dataSelected("3", 1, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.cb_doc_first_q4Qu2:

                            try {
                                dataSelected("2", 1, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.cb_doc_first_q5Qu2:

                            try {
                                dataSelected("1", 1, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
            ((PairentMainOpd) holder).rdgRatingQu3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                // Writes to question index 2; reached only while the third card is visible, that
                // is for three or more questions.
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // The same five-to-one score order as the other groups.
                    switch (checkedId) {

                        case R.id.cb_doc_first_q1Qu3:
                            try {
                                dataSelected("5", 2, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;

                        case R.id.cb_doc_first_q2Qu3:

                            try {
                                dataSelected("4", 2, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.cb_doc_first_q3Qu3:


                            try {
                                dataSelected("3", 2, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.cb_doc_first_q4Qu3:

                            try {
                                dataSelected("2", 2, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.cb_doc_first_q5Qu3:

                            try {
                                dataSelected("1", 2, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
            ((PairentMainOpd) holder).rdgRatingQu4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                // Writes to question index 3, for categories with four or five questions.
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // First button stores "5", last button "1".
                    switch (checkedId) {

                        case R.id.cb_doc_first_q1Qu4:
                            try {
                                dataSelected("5", 3, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;

                        case R.id.cb_doc_first_q2Qu4:

                            try {
                                dataSelected("4", 3, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.cb_doc_first_q3Qu4:


                            try {
                                dataSelected("3", 3, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.cb_doc_first_q4Qu4:

                            try {
                                dataSelected("2", 3, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.cb_doc_first_q5Qu4:

                            try {
                                dataSelected("1", 3, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
            ((PairentMainOpd) holder).rdgRatingQu5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                // Writes to question index 4, only for categories with exactly five questions.
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // Last of the five listener blocks; any new rating option would need a case
                    // here, in the restore switches and in GetRemarkType.
                    switch (checkedId) {

                        case R.id.cb_doc_first_q1Qu5:
                            try {
                                dataSelected("5", 4, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;

                        case R.id.cb_doc_first_q2Qu5:

                            try {
                                dataSelected("4", 4, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.cb_doc_first_q3Qu5:


                            try {
                                dataSelected("3", 4, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.cb_doc_first_q4Qu5:

                            try {
                                dataSelected("2", 4, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.cb_doc_first_q5Qu5:

                            try {
                                dataSelected("1", 4, pos);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });

            ((PairentMainOpd) holder).relvHeadingMain.setOnClickListener(new View.OnClickListener() {
                // Tapping the heading toggles the question block. The state of the block is read
                // from its current visibility, not from the model's click flag.
                @Override
                public void onClick(View v) {
                    try {
                        // A visible block is closed: the model flag is cleared, the arrow points
                        // down, and collapse animates the height before the view is set to GONE.
                        if (((PairentMainOpd) holder).linearQutSet.getVisibility() == View.VISIBLE) {
                            dpList.get(pos).setClick(false);
                            ((PairentMainOpd) holder).ivDoctor.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newdown_arrow));
                            // collapse also calls notifyItemChanged for pos, which rebinds the row
                            // and so refreshes the answered count and colour after ratings chosen
                            // while it was open.
                            collapse(((PairentMainOpd) holder).linearQutSet, pos);
                            ((PairentMainOpd) holder).linearQutSet.setVisibility(View.GONE);
                        } else {
                            // A hidden block is opened: the model flag is set, the arrow points
                            // up, and expand grows the block from nearly zero to its measured
                            // height.
                            dpList.get(pos).setClick(true);
                            ((PairentMainOpd) holder).ivDoctor.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.up_arrow));
                            // expand needs linearQutSet to be attached to a parent, since it
                            // measures against the parent's width.
                            expand(((PairentMainOpd) holder).linearQutSet);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // Only an ArrayIndexOutOfBoundsException from the toggle is caught and
                        // printed; the view state may then be partly updated.
                        e.printStackTrace();
                    }

                }
            });
        }


    }

    /**
     * The row count follows dpList directly, so the caller must notify the adapter after changing
     * the list's size.
     */
    @Override
    public int getItemCount() {

        // One row per category entry.
        return dpList.size();
    }

    /**
     * Forwards to remarlisner with the arguments unchanged.
     */
    @Override
    public void onFeedBackClick(int position, String remark, int ansPosition) {
        remarlisner.onFeedBackClick(position, remark, ansPosition);
    }

    /**
     * Forwards to sugesstionLisner with the arguments unchanged.
     */
    @Override
    public void onSugesstionWrite(int position, String suggestion, int Pos) {
        sugesstionLisner.onSugesstionWrite(position, suggestion, Pos);
    }

    /**
     * Finds every view once when created, so binds can use the fields without further lookups.
     * suggestionWatcher keeps the watcher attached in the last bind so the next bind can remove
     * it; without it, recycled rows would stack watchers and each keystroke would report to
     * several positions.
     */
    private class PairentMainOpd extends RecyclerView.ViewHolder {
        /**
         * evSuggestion is held as a TextView; only setText, getText and the watcher methods are
         * used on it.
         */
        TextView tvQutionQu1Q1, tvQutionQu2Q2, tvQutionQu3Q3, tvQutionQu4Q4, tvQutionQu5Q5, evSuggestion, tvHeading, tvNoOfFeedBack, tvNoOfRemark;
        RadioGroup rdgRatingQu1, rdgRatingQu2, rdgRatingQu3, rdgRatingQu4, rdgRatingQu5;
        CardView crdSplecalitySuggestion, crdSplecalityQu1, crdSplecalityQu2, crdSplecalityQu3, crdSplecalityQu4, crdSplecalityQu5;
        ImageView ivDoctor;
        LinearLayout linearQutSet, relvHeadingMain;
        /**
         * Null until the first bind; each bind replaces it with a new watcher after removing the
         * old one.
         */
        TextWatcher suggestionWatcher;

        /**
         * The ids looked up here must exist in the feedbackderopdown layout with the view types
         * cast below.
         */
        PairentMainOpd(View itemView) {
            super(itemView);
            rdgRatingQu1 = (RadioGroup) itemView.findViewById(R.id.rdgRatingQu1);
            rdgRatingQu2 = (RadioGroup) itemView.findViewById(R.id.rdgRatingQu2);
            rdgRatingQu3 = (RadioGroup) itemView.findViewById(R.id.rdgRatingQu3);
            rdgRatingQu4 = (RadioGroup) itemView.findViewById(R.id.rdgRatingQu4);
            rdgRatingQu5 = (RadioGroup) itemView.findViewById(R.id.rdgRatingQu5);
            tvQutionQu1Q1 = (TextView) itemView.findViewById(R.id.tvQutionQu1Q1);
            tvQutionQu2Q2 = (TextView) itemView.findViewById(R.id.tvQutionQu2Q2);
            tvQutionQu3Q3 = (TextView) itemView.findViewById(R.id.tvQutionQu3Q3);
            tvQutionQu4Q4 = (TextView) itemView.findViewById(R.id.tvQutionQu4Q4);
            tvQutionQu5Q5 = (TextView) itemView.findViewById(R.id.tvQutionQu5Q5);
            evSuggestion = (TextView) itemView.findViewById(R.id.evSuggestion);
            crdSplecalitySuggestion = (CardView) itemView.findViewById(R.id.crdSplecalitySuggestion);
            crdSplecalityQu1 = (CardView) itemView.findViewById(R.id.crdSplecalityQu1);
            crdSplecalityQu2 = (CardView) itemView.findViewById(R.id.crdSplecalityQu2);
            crdSplecalityQu3 = (CardView) itemView.findViewById(R.id.crdSplecalityQu3);
            crdSplecalityQu4 = (CardView) itemView.findViewById(R.id.crdSplecalityQu4);
            crdSplecalityQu5 = (CardView) itemView.findViewById(R.id.crdSplecalityQu5);
            tvHeading = (TextView) itemView.findViewById(R.id.tvHeading);
            ivDoctor = (ImageView) itemView.findViewById(R.id.ivDoctor);
            tvNoOfFeedBack = (TextView) itemView.findViewById(R.id.tvNoOfFeedBack);
            tvNoOfRemark = (TextView) itemView.findViewById(R.id.tvNoOfRemark);
            relvHeadingMain = (LinearLayout) itemView.findViewById(R.id.relvHeadingMain);
            linearQutSet = (LinearLayout) itemView.findViewById(R.id.linearQutSet);
        }

        public void setView(int pos) {
        }
    }

    //Expand
    private void expand(final View v) {
        // Measures the block at the parent's exact width with an unbounded height, so
        // getMeasuredHeight gives the full height the content needs when wrapped.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Target height in pixels for the animation and its duration.
        final int targtetHeight = v.getMeasuredHeight();

        // Height is set to 1 pixel before the view is made visible, so the block first appears
        // almost closed and then grows.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        // The Animation changes layout height each frame instead of scaling, so views below it
        // move with it.
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Before the end the height is a share of the target: with a target of 300 px,
                // interpolatedTime 0.5 gives 150 px. At the end it becomes WRAP_CONTENT, so later
                // content changes resize the block normally.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targtetHeight * interpolatedTime);
                // A layout pass is needed for the new height to take effect on each frame.
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation system that the view's bounds change, so the parent is laid
                // out again during the animation.
                return true;
            }
        };
        // 1dp/ms
        a.setDuration((int) (targtetHeight / v.getContext().getResources().getDisplayMetrics().density));
        // With a 300 px target on a screen of density 2.0 the duration is 300 / 2 = 150 ms.
        v.startAnimation(a);
    }

    //Collapse
    private void collapse(final View v, final int position) {
        // Uses the height from the last layout as the start; the block is expected to be laid out
        // and visible when this is called.
        final int initialHeight = v.getMeasuredHeight();

        // This animation shrinks the layout height step by step, as in expand but in reverse.
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden instead of set to height 0, and its height
                // is left at the last frame's value; expand resets it to 1 and later WRAP_CONTENT
                // on the next opening.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);

                } else {
                    // The subtracted share is truncated: with 400 px at interpolatedTime 0.333,
                    // height becomes 400 - 133 = 267 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Bounds change on every frame, so the parent must lay out again each time.
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        // With 400 px at density 2.0 the collapse lasts 200 ms.
        v.startAnimation(a);
        // The rebind request is made as soon as the animation starts, not when it ends.
        notifyItemChanged(position);
    }

    /**
     * Builds a ValueAnimator that sets the layout's height to each value from start to end; the
     * caller must set a duration if needed and call start.
     */
    private ValueAnimator slideAnimator(int start, int end, final LinearLayout draw) {

        // ofInt gives whole-pixel height values between the two ends, inclusive.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animated value is boxed, so it is unboxed to an int height here.
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = draw.getLayoutParams();
                layoutParams.height = value;
                // Setting the params again asks the view to lay itself out with the new height.
                draw.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Forwards the whole suggestion text to sugesstionLisner, with pos1 as the first position
     * argument and pos2 as the last.
     */
    private void getSuggetion(String suggestion, int pos1, int pos2) {
        sugesstionLisner.onSugesstionWrite(pos1, suggestion, pos2);
    }

    /**
     * Marks the question as answered and stores its label, with no UI refresh. For example,
     * selectedClass "4", questionIndex 1 and position 2 set the second question of the third
     * category to "Very Good". Both indexes must be valid for the list.
     */
    private void dataSelected(String selectedClass, int questionIndex, final int position) {
        dpList.get(position).getAiimsFeedbackQues().get(questionIndex).setRemarkGive(true);
        // The label comes from GetRemarkType, so a selectedClass outside "1" to "5" would store
        // null.
        dpList.get(position).getAiimsFeedbackQues().get(questionIndex).setRemark(GetRemarkType(selectedClass));

    }

    /**
     * Maps a score string to its label: "5" gives "Excellent", "4" "Very Good", "3" "Good", "2"
     * "Fair", "1" "Poor".
     */
    public String GetRemarkType(String position) {
        // Stays null for any input matching no case, and that null is returned.
        String remarkType = null;
        // A switch on String would throw NullPointerException for a null argument; the callers in
        // this class only pass the literal scores.
        switch (position) {
            case "5":
                remarkType = "Excellent";
                break;
            case "4":
                remarkType = "Very Good";
                break;
            case "3":
                remarkType = "Good";
                break;
            case "2":
                remarkType = "Fair";
                break;
            case "1":
                remarkType = "Poor";
                break;
        }

        // The label returned here is the same text the restore switches in onBindViewHolder match
        // against.
        return remarkType;
    }

    @Override
    public void onClickCity(int city_ID) {

    }
}
