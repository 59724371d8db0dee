/*
 * Shows clinic locations as a list of checkboxes, each checked state mirroring a
 * DoctorClinicLocationBean's selected flag. Toggling a box writes the new state to the adapter's
 * list and to the same index of CommenUtil.clincLocationBean, then calls checkValidation on the
 * hosting FilterScreen. The context passed in must therefore be that activity, and both lists must
 * line up index by index. Taps on the row container go separately to an optional
 * OnItemClickListener.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.sytetix.lib.utility.CommenUtil;
import com.bean.DoctorClinicLocationBean;
import com.qualetec.R;
import com.qualetec.hospital.FilterScreen;

import java.util.ArrayList;

public class DoctorClinicLoactionAdapter extends RecyclerView.Adapter
{
    private Context context;
    private OnItemClickListener listener;
    private LayoutInflater inflater;
    private ArrayList<DoctorClinicLocationBean> clincLocationBean;

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.listener = mItemClickListener;
    }


    public DoctorClinicLoactionAdapter(Context context, ArrayList<DoctorClinicLocationBean> clincLocationBean) {
        this.clincLocationBean = clincLocationBean;
        this.context = context;
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.checkbox, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       final int pos = holder.getAdapterPosition();

       MyViewHolder myViewHolder=(MyViewHolder)holder;
       myViewHolder.cbvLocation.setText(clincLocationBean.get(pos).getClinicName());

       // The recycled checkbox's old listener is cleared first. Otherwise the setChecked calls
       // below would fire it and write this row's state into the bean that the view showed before.
       myViewHolder.cbvLocation.setOnCheckedChangeListener(null);
       if (clincLocationBean.get(pos).isSelcted())
       {
           myViewHolder.cbvLocation.setChecked(true);
       }else
       {
           myViewHolder.cbvLocation.setChecked(false);
       }

       myViewHolder.cbvLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
           {
               // pos was captured at bind time, and the new state is written to that index in both
               // lists.
               clincLocationBean.get(pos).setSelcted(isChecked);
               CommenUtil.clincLocationBean.get(pos).setSelcted(isChecked);
               ((FilterScreen) context).checkValidation();
           }
       });
    }

    @Override
    public int getItemCount() {
        return clincLocationBean.size();
    }


    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        LinearLayout linearMain;

        CheckBox cbvLocation;

        MyViewHolder(View itemView)
        {
            super(itemView);
            cbvLocation=(CheckBox)itemView.findViewById(R.id.cbvLocation);
            linearMain=(LinearLayout)itemView.findViewById(R.id.linearMain);
            // Only the row container reports to the listener, passing the box's current checked
            // state; this tap does not toggle the box.
            linearMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            final int pos=getAdapterPosition();
            // Taps are ignored until SetOnItemClickListener has supplied a listener.
            if (listener != null)
            {
                listener.onItemClick(v, pos,cbvLocation.isChecked());
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, boolean isChecked);
    }
}
