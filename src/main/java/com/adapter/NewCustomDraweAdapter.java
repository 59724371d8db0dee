/*
 * Binds each NawDrawerPanelItem's title and icon resource into a drawer row built from
 * newdraweradpaterlayout. Click handling lives in MyViewHolder, which reads the adapter's listener
 * field only when a tap happens. That is why SetOnItemClickListener can be called before or after
 * the adapter is attached.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.NawDrawerPanelItem;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;
import com.qualetec.hospital.MainPageQualeTec;

import java.util.ArrayList;

/**
 * These are navigation drawer rows. A tap closes the drawer on the hosting MainPageQualeTec and
 * then reports the position to the registered listener.
 */
public class NewCustomDraweAdapter extends RecyclerView.Adapter {
    ArrayList<NawDrawerPanelItem> dpList;
    Context context;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    ConnectionDetector cn;
    Typeface typefacLighte, typefacBold;

    /**
     * Because the listener is read at tap time, it can be replaced at any point. With no listener
     * set, a tap only closes the drawer.
     */
    public void SetOnItemClickListener(final OnItemClickListener mListener) {
        this.listener = mListener;
    }

    public NewCustomDraweAdapter(Context context, ArrayList<NawDrawerPanelItem> dpList) {
        this.dpList = dpList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Both typefaces are loaded from assets once per adapter instance.
        typefacLighte = Typeface.createFromAsset(NewCustomDraweAdapter.this.context.getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(NewCustomDraweAdapter.this.context.getAssets(), "Roboto-Bold.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.newdraweradpaterlayout, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bind replaces cn with a new ConnectionDetector built from the stored context.
        cn = new ConnectionDetector(NewCustomDraweAdapter.this.context);
        MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.tvRowText.setText(dpList.get(position).getTitle());
        // getImages supplies a drawable resource id, so it must refer to an existing resource.
        myHolder.rowIcon.setImageResource(dpList.get(position).getImages());
    }

    @Override
    public int getItemCount() {
        return dpList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvRowText;
        ImageView rowIcon;
        LinearLayout linearMain;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvRowText = (TextView) itemView.findViewById(R.id.tvRowText);
            rowIcon = (ImageView) itemView.findViewById(R.id.rowIcon);
            linearMain=(LinearLayout)itemView.findViewById(R.id.linearMain);
            // Only the linearMain container listens for taps, so touches on parts of the row
            // outside it are not handled.
            linearMain.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it reflects the row's current place in the
            // adapter.
            final int pos = getAdapterPosition();
            // If the context is not a MainPageQualeTec, the ClassCastException is caught and
            // printed. The listener below is still notified.
            try {
                ((MainPageQualeTec) context).closeDrawer();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listener is told only after the drawer close has been attempted, and it is
            // called whether or not the close succeeded.
            if (listener != null)
                listener.onItemClick(v, pos);
        }
    }

    /**
     * Receives the tapped linearMain view and its adapter position, which indexes dpList.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    /**
     * This requires the context to be a MainPageQualeTec, and the cast is not guarded here.
     */
    private void showSnackBar() {
        ((MainPageQualeTec) context).showSnackBar();
    }
}
