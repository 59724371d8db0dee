/*
 * Lists report types as rows with a title and an icon, and sends each tap to a
 * LabReportTypeinterface. The row layout is inflated by a LayoutInflater made once in the
 * constructor, and every row uses the same regular typeface.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Ralbebex.LabReportTypeinterface;
import com.bean.NawDrawerPanelItem;
import com.qualetec.R;

import java.util.ArrayList;

public class LabReportDialogAdapter extends RecyclerView.Adapter {


    private LayoutInflater inflater;
    /**
     * Holds the caller's list by reference; changes the caller makes appear after a notify call.
     */
    private ArrayList<NawDrawerPanelItem> dpList;
    private Context context;

    private com.Ralbebex.LabReportTypeinterface lisnear;
    private Typeface typefaceRegular;

    /**
     * The font is loaded here once instead of per row, and any holder that is created later
     * applies it.
     */
    public LabReportDialogAdapter(Context context, ArrayList<NawDrawerPanelItem> rel, com.Ralbebex.LabReportTypeinterface HospitalDrawerInterface) {

        dpList = rel;
        this.context = context;
        this.lisnear = HospitalDrawerInterface;

        typefaceRegular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.labreportadapterview, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the row's data by adapter position, the same index the click handler later uses.
        final int j = holder.getAdapterPosition();

        MyViewHolder cd = (MyViewHolder) holder;
        cd.tvRePortTypeName.setText(dpList.get(j).getTitle());
        // getImages supplies a drawable resource id, which is shown directly as the row's icon.
        cd.imgvEPrescriptions.setImageResource(dpList.get(j).getImages());

    }

    @Override
    public int getItemCount() {
        return dpList.size();
    }

    /**
     * One report-type row, whose whole RelativeLayout acts as the click target.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvRePortTypeName;
        ImageView imgvEPrescriptions;
        RelativeLayout relMainLabReport;

        MyViewHolder(View itemView) {
            super(itemView);


            relMainLabReport = (RelativeLayout) itemView.findViewById(R.id.relMainLabReport);
            tvRePortTypeName = (TextView) itemView.findViewById(R.id.tvRePortTypeName);
            tvRePortTypeName.setTypeface(typefaceRegular);
            imgvEPrescriptions = (ImageView) itemView.findViewById(R.id.imgvEPrescriptions);
            relMainLabReport.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();

            switch (v.getId()) {
                case R.id.relMainLabReport:

                    if (lisnear != null) {
                        // Sends both the position and the title, so the receiver does not need its
                        // own copy of the list.
                        lisnear.clickLabReportType(pos, dpList.get(pos).getTitle());
                    }
                    break;
            }
        }


    }
}
