/*
 * Shows each string of a year list as a clickable row in a RecyclerView, using a single layout and
 * the YearViewHolder type for every row.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Ralbebex.yearclicklisner;
import com.qualetec.R;

import java.util.ArrayList;

public class YearListAdapter extends RecyclerView.Adapter {


    ArrayList<String> years;

    Context context;
    private yearclicklisner listener;

    /**
     * Stores the caller's list by reference, so later changes to it show up only after a notify
     * call on the adapter.
     */
    public YearListAdapter(Context context, ArrayList<String> years, yearclicklisner listener) {
        this.context = context;
        this.years = years;
        this.listener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yearlistadapter, parent, false);
        return new YearViewHolder(view);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Binds by the position argument given to this call, not by the holder's adapter position.
        if (holder instanceof YearViewHolder) {

            ((YearViewHolder) holder).tvYear.setText(years.get(position));
        }


    }

    @Override
    public int getItemCount() {

        return years.size();
    }

    public class YearViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView tvYear;


        public YearViewHolder(View v) {
            super(v);

            tvYear = (TextView) v.findViewById(R.id.tvYear);
            // The year's text view itself, not the whole row, receives the clicks.
            tvYear.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            getAdapterPosition();
        }
    }
}
