/*
 * Shows a list of symptoms, each with a checkbox, and reports every selection change to the
 * AddSymtomps listener with the symptom's term, id and new state. Selection is stored in the
 * SymtompsListBean objects, so each rebind shows the state held in the list. Changes arrive two
 * ways: the checkbox's own listener calls setSymtopCheckBox, and a tap on the row container
 * toggles through setSymtop, which also rebinds the row.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Ralbebex.AddSymtomps;
import com.bean.SymtompsListBean;
import com.qualetec.R;

import java.util.ArrayList;

public class newSyaptomListAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * List supplied by the caller and changed in place by updateList and by selection changes.
     */
    ArrayList<SymtompsListBean> smtopList;
    AddSymtomps lisner;
    Typeface typefaceRegular;

    public newSyaptomListAdapter(Context context, ArrayList<SymtompsListBean> smtopList, AddSymtomps lisner) {
        this.context = context;
        this.smtopList = smtopList;
        this.lisner = lisner;
        typefaceRegular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.newsamptomslistadatorscreen, parent, false);
        return new Symtomp(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int positions) {

        final int pos = holder.getAdapterPosition();
        if (holder instanceof Symtomp) {
            Symtomp symtomp = (Symtomp) holder;
            // The old listener is cleared before the state is set, so the rebind does not report
            // a change through a listener holding an earlier position.
            symtomp.chbvSelectedSymptomp.setOnCheckedChangeListener(null);
            symtomp.chbvSelectedSymptomp.setChecked(smtopList.get(pos).isSelectedTerm());
            symtomp.tvSymptomName.setText(smtopList.get(pos).getTerm());
            symtomp.chbvSelectedSymptomp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Uses the position captured at bind time to update the matching bean.
                    setSymtopCheckBox(isChecked, pos);
                }
            });


        }

    }

    private class Symtomp extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvSymptomName;
        LinearLayout linearSelectSymptoms;
        CheckBox chbvSelectedSymptomp;

        public Symtomp(View itemView) {
            super(itemView);
            tvSymptomName = (TextView) itemView.findViewById(R.id.tvSymptomName);
            tvSymptomName.setTypeface(typefaceRegular);
            linearSelectSymptoms = (LinearLayout) itemView.findViewById(R.id.linearSelectSymptoms);
            chbvSelectedSymptomp = (CheckBox) itemView.findViewById(R.id.chbvSelectedSymptomp);
            chbvSelectedSymptomp.setTypeface(typefaceRegular);
            // Only the row container gets this click listener; checkbox changes go through the
            // checked-change listener set in onBindViewHolder.
            linearSelectSymptoms.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // Position read at click time, so it reflects any moves since the row was bound.
            int posetion = getAdapterPosition();
            switch (v.getId()) {
                case R.id.chbvSelectedSymptomp:
                    if (chbvSelectedSymptomp.isChecked()) {
                        setSymtop(false, posetion);
                    } else {
                        setSymtop(true, posetion);
                    }

                    break;

                case R.id.linearSelectSymptoms:
                    break;

                default:
                    return;

            }

            // A row tap sets the opposite of the checkbox's current state: a checked row is stored
            // as unselected.
            if (chbvSelectedSymptomp.isChecked()) {
                setSymtop(false, posetion);
            } else {
                setSymtop(true, posetion);
            }


        }
    }

    /**
     * The list object is kept and refilled, so data must be a different list; passing the
     * adapter's own list would empty it before the copy.
     */
    public void updateList(ArrayList<SymtompsListBean> data) {
        smtopList.clear();
        smtopList.addAll(data);
        notifyDataSetChanged();

    }


    @Override
    public int getItemCount() {
        return smtopList.size();
    }

    /**
     * Stores the state, tells the listener, and rebinds the row so the checkbox redraws; the bind
     * detaches the checkbox listener before setting it, so setSymtopCheckBox is not called again.
     */
    public void setSymtop(Boolean str, int posetion) {

        smtopList.get(posetion).setSelectedTerm(str);
        lisner.addSympompClick(smtopList.get(posetion).getTerm(), smtopList.get(posetion).getId(), str);
        notifyItemChanged(posetion);


    }

    /**
     * Same update as setSymtop without the rebind, because the checkbox that fired already shows
     * the new state.
     */
    public void setSymtopCheckBox(Boolean str, int posetion) {


        smtopList.get(posetion).setSelectedTerm(str);
        lisner.addSympompClick(smtopList.get(posetion).getTerm(), smtopList.get(posetion).getId(), str);
    }
}
