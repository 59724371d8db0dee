/*
 * Lists department names from DeparmentList beans and reports a tap on a row's card to the
 * ClickLisnerHospital passed in, as the row's position. The typeface and LayoutInflater are built
 * once in the constructor and reused for every row.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Ralbebex.ClickLisnerHospital;
import com.bean.DeparmentList;
import com.qualetec.R;

import java.util.ArrayList;

public class FeedBackDepartMentListAdapter extends RecyclerView.Adapter {
    ArrayList<DeparmentList> dpList;
    Context context;
    Typeface typefaceRegular;
    ClickLisnerHospital lisner;
    LinearLayout rl_single_faq;
    private LayoutInflater inflater;

    public FeedBackDepartMentListAdapter(Context context, ArrayList<DeparmentList> dpList, ClickLisnerHospital lisner) {
        this.dpList = dpList;
        this.context = context;
        this.lisner = lisner;
        // Loaded once here instead of per row, so all rows share one Typeface object.
        typefaceRegular = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.feedbackdepartmentlistadapterscreen, parent, false);
        RecyclerView.ViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The index is captured at bind time and handed to lisner on click; tapping the third
        // department calls onClickHospital(2).
        final int pos = holder.getAdapterPosition();
        MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.tvDepartmentName.setText(dpList.get(pos).getDeptName());
        // A fresh listener is set on each bind, so a recycled card reports the row it now shows
        // rather than the one it showed before.
        myHolder.crdSplecality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lisner.onClickHospital(pos);
            }
        });
    }

    /**
     * An empty dpList yields zero rows and therefore no callbacks.
     */
    @Override
    public int getItemCount() {
        return dpList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvDepartmentName;
        ImageView imgvDepartment;
        CardView crdSplecality;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgvDepartment = (ImageView) itemView.findViewById(R.id.imgvDepartment);
            tvDepartmentName = (TextView) itemView.findViewById(R.id.tvDepartmentName);
            crdSplecality = (CardView) itemView.findViewById(R.id.crdSplecality);
        }

        @Override
        public void onClick(View v) {
            getAdapterPosition();
        }
    }
}
