/*
 * Renders one feedback category's questions as a list of rows. Each question becomes a five-level
 * rating row or a two-choice row, depending on its type text, and when the category has remarks
 * enabled one extra free-text row follows the questions. Answers are not kept in the adapter:
 * radio selections go out through dataSelected and typed text through getSuggetion, each tagged
 * with the question position and posetionMainList so the receiver can find the category. Rebinding
 * reads the stored remark codes from dpList and nothing here writes them, so a selection shows
 * again after recycling only if the listener updates the bean.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Ralbebex.ClickLisnerCity;
import com.Ralbebex.GetFeedBackRemark;
import com.Ralbebex.GetFeedBackSugesstion;
import com.bean.AiimsFeedbackQues;
import com.bean.AiimsFeedbackQuesbean;
import com.qualetec.R;

public class feedbackChildAdaptor extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder;
     * Type_Suggestion is used only for the extra row after the last question.
     */
    private static final int TYPE_Rating = 1;
    private static final int TYPE_YesNo = 2;
    private static final int Type_Suggestion = 3;
    Context context;
    private GetFeedBackRemark lisner;
    private GetFeedBackSugesstion suggestioLisner;
    /**
     * The category being shown; its question list sets the row count and its hasRemarks flag adds
     * the suggestion row.
     */
    private AiimsFeedbackQuesbean dpList;
    private ClickLisnerCity click;
    /**
     * Index of this category in the outer list, sent back with every callback so the receiver
     * knows which category an answer belongs to.
     */
    private int posetionMainList;
    Typeface typefaceRegular;

    public feedbackChildAdaptor(Context context, AiimsFeedbackQuesbean dpLists, GetFeedBackRemark lisner, GetFeedBackSugesstion suggestioLisner, int posetionMainList, ClickLisnerCity click) {
        this.dpList = dpLists;
        this.lisner = lisner;
        this.suggestioLisner = suggestioLisner;
        this.click = click;
        this.context = context;
        this.posetionMainList = posetionMainList;
        typefaceRegular = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");

    }


    @Override
    public int getItemViewType(int position) {
        // With remarks enabled, positions 0 to size-1 are questions and position size is the
        // suggestion row; for 4 questions, position 4 gives Type_Suggestion.
        if (dpList.isHasRemarks()) {
            if (position < dpList.getAiimsFeedbackQues().size()) {
                // The type match ignores case, so "rating" and "RATING" both get the rating
                // layout; any other type text falls to TYPE_YesNo.
                if (dpList.getAiimsFeedbackQues().get(position).getType().equalsIgnoreCase("Rating"))
                    return TYPE_Rating;
                else
                    return TYPE_YesNo;
            } else {
                return Type_Suggestion;
            }
        } else {
            if (dpList.getAiimsFeedbackQues().get(position).getType().equalsIgnoreCase("Rating"))
                return TYPE_Rating;
            else
                return TYPE_YesNo;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Each view type inflates its own layout, and any type that is neither rating nor yes/no
        // gets the suggestion layout.
        if (viewType == TYPE_Rating) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedbackfourobjectivadaptorscreen, parent, false);
            vh = new feedbackChildAdaptor.Rating(v);
        } else if (viewType == TYPE_YesNo) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedbackyesnobjectivadaptorscreen, parent, false);
            vh = new feedbackChildAdaptor.YesNo(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedbackremarksdaptorscreen, parent, false);
            vh = new feedbackChildAdaptor.Suggestion(v);
        }
        return vh;
    }

    @Override
    public int getItemCount() {
        // One extra row for the suggestion box when remarks are enabled, matching the positions
        // used in getItemViewType.
        if (dpList.isHasRemarks())
            return dpList.getAiimsFeedbackQues().size() + 1;
        else
            return dpList.getAiimsFeedbackQues().size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int positions) {
        // Position read from the holder and captured as final by the listeners created below.
        final int pos = holder.getAdapterPosition();
        if (holder instanceof feedbackChildAdaptor.Rating) {
            Rating viewHolder = (feedbackChildAdaptor.Rating) holder;
             viewHolder.tvQution.setText(dpList.getAiimsFeedbackQues().get( pos).getQuestion());
             // Reports this category's index to the click listener each time a rating row is
             // bound.
             click.onClickCity(posetionMainList);
            // The listener is detached before clearCheck and the restore below, so resetting a
            // recycled row does not report a selection through the previous row's listener.
            viewHolder.rdgRating.setOnCheckedChangeListener(null);
            viewHolder.rdgRating.clearCheck();
            // Restores a saved answer. Stored codes run opposite to button order: "5" checks
            // cb_doc_first_q1 and "1" checks cb_doc_first_q5, while any other code leaves the
            // group cleared.
            if ( dpList.getAiimsFeedbackQues().get( pos).isRemarkGive()) {
                int checkedValue = 0;
                String strid = dpList.getAiimsFeedbackQues().get( pos).getRemark();
                switch (strid) {
                    case "5":
                         checkedValue = 0;
                        break;
                    case "4":
                         checkedValue = 1;
                        break;
                    case "3":
                         checkedValue = 2;
                        break;
                    case "2":
                         checkedValue = 3;
                        break;
                    case "1":
                         checkedValue = 4;
                        break;
                    default:
                         checkedValue = -1;
                        break;
                }
                switch (checkedValue) {
                    case 0:
                        viewHolder.rdgRating.check(R.id.cb_doc_first_q1);
                        break;
                    case 1:
                        viewHolder.rdgRating.check(R.id.cb_doc_first_q2);
                        break;
                    case 2:
                        viewHolder.rdgRating.check(R.id.cb_doc_first_q3);
                        break;
                    case 3:
                        viewHolder.rdgRating.check(R.id.cb_doc_first_q4);
                        break;
                    case 4:

                        viewHolder.rdgRating.check(R.id.cb_doc_first_q5);
                        break;
                }
            }
             // Reverse of the restore mapping: the first button sends "5" and the fifth sends "1",
             // so a tap on cb_doc_first_q2 reports "4" for this question's position.
             viewHolder.rdgRating.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup rgrp, @IdRes int checkedId) {

                    switch (checkedId) {
                        case R.id.cb_doc_first_q1:

                            dataSelected("5", pos);


                            break;
                        case R.id.cb_doc_first_q2:


                            dataSelected("4", pos);


                            break;
                        case R.id.cb_doc_first_q3:

                            dataSelected("3",pos);


                            break;
                        case R.id.cb_doc_first_q4:

                            dataSelected("2",pos);

                            break;

                        case R.id.cb_doc_first_q5:

                            dataSelected("1", pos);

                            break;
                    }

                }
            });
        } else if (holder instanceof feedbackChildAdaptor.YesNo) {
            YesNo viewHolde = (feedbackChildAdaptor.YesNo) holder;

            viewHolde.tvQution.setText(dpList.getAiimsFeedbackQues().get( pos).getQuestion());
            // Detached for the same reason as the rating group, so clearing and restoring does not
            // send a code.
            viewHolde.rdgYesNo.setOnCheckedChangeListener(null);
            viewHolde.rdgYesNo.clearCheck();


            // Yes/no answers are stored as "6" for the first button and "7" for the second; any
            // other code leaves both buttons unchecked.
            if ( dpList.getAiimsFeedbackQues().get( pos).isRemarkGive()) {
                int checkedValue = 0;
                String strid = dpList.getAiimsFeedbackQues().get( pos).getRemark();
                switch (strid) {
                    case "6":
                        checkedValue = 0;
                        break;
                    case "7":
                        checkedValue = 1;
                        break;
                    default:
                        checkedValue = -1;
                        break;
                }
                switch (checkedValue) {
                    case 0:
                        viewHolde.cb_doc_first_q1.setChecked(true);
                        break;
                    case 1:
                        viewHolde.cb_doc_first_q2.setChecked(true);
                        break;
                }
            }
            // The first button reports "6" and the second reports "7", matching the codes read
            // back on restore.
            viewHolde.rdgYesNo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup rgrp, @IdRes int checkedId) {

                    switch (checkedId) {
                        case R.id.cb_doc_first_q1:

                            dataSelected("6", pos);


                            break;
                        case R.id.cb_doc_first_q2:


                            dataSelected("7", pos);


                            break;


                    }

                }
            });


        } else {

            // The suggestion row also reports the category index to the click listener on every
            // bind.
            click.onClickCity(posetionMainList);
            // Saved text is restored only when the category marks a suggestion as given and the
            // text is not null.
            if (dpList.isSuggestionGiven()) {
                if ( dpList.getSugesstion()!=null)
                ((Suggestion) holder).evSuggestion.setText(dpList.getSugesstion());
            }


            ((Suggestion) holder).evSuggestion.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change sends the full current text rather than the edited part, tagged
                    // with this row's position, which equals the question count.
                    getSuggetion(((Suggestion) holder).evSuggestion.getText().toString(), pos);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }
    }

    /**
     * Holder for rating rows: the question text and the five-button group.
     */
    private class Rating extends RecyclerView.ViewHolder {
        TextView tvQution;
        RadioGroup rdgRating;

        public Rating(View itemView) {
            super(itemView);
            tvQution = (TextView) itemView.findViewById(R.id.tvQution);
            rdgRating = (RadioGroup) itemView.findViewById(R.id.rdgRating);
        }
    }

    /**
     * Holder for yes/no rows; the two buttons are kept so a saved answer can be set on them
     * directly.
     */
    private class YesNo extends RecyclerView.ViewHolder {
        TextView tvQution;
        RadioGroup rdgYesNo;
        RadioButton cb_doc_first_q1;
        RadioButton cb_doc_first_q2;

        public YesNo(View itemView) {
            super(itemView);
            tvQution = (TextView) itemView.findViewById(R.id.tvQution);
            rdgYesNo = (RadioGroup) itemView.findViewById(R.id.rdgYesNo);
            cb_doc_first_q1 = (RadioButton) itemView.findViewById(R.id.cb_doc_first_q1);
            cb_doc_first_q2 = (RadioButton) itemView.findViewById(R.id.cb_doc_first_q2);
        }
    }

    private class Suggestion extends RecyclerView.ViewHolder {
        EditText evSuggestion;

        public Suggestion(View itemView) {
            super(itemView);
            evSuggestion = (EditText) itemView.findViewById(R.id.evSuggestion);
        }
    }


    /**
     * Forwards a selection code with the question position and this category's index to the remark
     * listener.
     */
    private void dataSelected(String str, int posetion) {
        lisner.onFeedBackClick(posetion, str,posetionMainList);

    }

    /**
     * Forwards the suggestion text with the row position and this category's index to the
     * suggestion listener.
     */
    private void getSuggetion(String str, int posetion) {
        suggestioLisner.onSugesstionWrite(posetion, str, posetionMainList);
    }


}
