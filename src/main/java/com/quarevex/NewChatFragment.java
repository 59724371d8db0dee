/*
 * Lists the chat consultation packs in a grid and lets the user pick one. onCreateView filters the
 * shared CommenUtil.ExpertDurationDetail list down to packs whose tool is "Chat", then
 * initializeAdapter shows either the grid or the not-available text. A tap stores the pack's name,
 * tool and bean in CommenUtil's static selection fields and rebuilds the adapter. Every cell is
 * then redrawn against that selection, which other code reading those fields shares.
 */
package com.quarevex;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytetix.lib.utility.CommenUtil;
import com.bean.NewDurationPackBean;
import com.qualetec.R;

import java.util.ArrayList;

public class NewChatFragment extends Fragment {
    private GridView gridvPickTime;
    ImageAdapter madapter;
    TextView tvNotTransaction, tvFirstClick;
    View view = null;
    ArrayList<NewDurationPackBean> ExpertDurationDetail;
    String checkedButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null)
            view = inflater.inflate(R.layout.newgridviewbookappointmettime_afterchange, container, false);

        gridvPickTime = (GridView) view.findViewById(R.id.gridvPickTime);
        tvNotTransaction = (TextView) view.findViewById(R.id.tvNotTransaction);
        tvNotTransaction.setText("Chat Consultation is Not Available");
        ExpertDurationDetail = new ArrayList<NewDurationPackBean>();

        // Reads the static list directly; if it were null, the loop below would throw
        // NullPointerException.
        ArrayList<NewDurationPackBean> packbeanList = CommenUtil.ExpertDurationDetail;

        // Keep only the chat packs
        for (NewDurationPackBean packbean : packbeanList) {
            // Matches the tool name case-insensitively, so "chat" and "CHAT" are kept too. A pack
            // with a null tool would throw here.
            if (packbean.getTool().equalsIgnoreCase("Chat"))
                ExpertDurationDetail.add(packbean);
        }

        checkedButton = "";
        initializeAdapter();
        return view;
    }

    void initializeAdapter() {
        // An empty filter result leaves only the not-available text visible.
        if (ExpertDurationDetail.size() > 0) {
            tvNotTransaction.setVisibility(View.GONE);
            gridvPickTime.setVisibility(View.VISIBLE);
            // A new adapter is set on every call instead of a change notification; this is how a
            // tap redraws every cell with the new highlight.
            madapter = new ImageAdapter(getActivity(), ExpertDurationDetail);
            gridvPickTime.setAdapter(madapter);
        } else {
            tvNotTransaction.setVisibility(View.VISIBLE);
            gridvPickTime.setVisibility(View.GONE);
        }
    }

    public class ImageAdapter extends BaseAdapter {
        private Context mContext;
        ArrayList<NewDurationPackBean> durationPacks;
        View itemView = null;

        public ImageAdapter(Context c, ArrayList<NewDurationPackBean> durationPacks) {
            mContext = c;
            this.durationPacks = durationPacks;
        }

        public int getCount() {
            return durationPacks.size();
        }

        public Object getItem(int position) {
            return durationPacks.get(position);
        }

        public long getItemId(int position) {
            // Positions serve as ids, since the packs carry no id of their own here.
            return position;
        }

        public View getView(final int pos, View convertView, ViewGroup parent) {
            // Recycled cells are reused as they are; every view inside is reset below, so no
            // colour from an earlier pack carries over.
            if (convertView == null)
                itemView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.newmywalletgridviewadptor, parent, false);
            else
                itemView = convertView;

            TextView tvPackValue = ((TextView) itemView.findViewById(R.id.tvPackValue));
            RelativeLayout relTime = ((RelativeLayout) itemView.findViewById(R.id.relTime));
            TextView tvPrice = ((TextView) itemView.findViewById(R.id.tvPriceValue));
            tvPackValue.setText(durationPacks.get(pos).getPackName());
            // Price text is the currency sign, a space and the price in brackets, for example "($
            // 500)".
            tvPrice.setText("(" + durationPacks.get(pos).getCurrencySign() + " " + durationPacks.get(pos).getPrice() + ")");
            // Highlight the currently selected pack
            if (CommenUtil.currenselected.equalsIgnoreCase(durationPacks.get(pos).getPackName()) && CommenUtil.currenselectedToolName.equalsIgnoreCase(durationPacks.get(pos).getTool())) {
                relTime.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue));
                tvPackValue.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                relTime.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                tvPackValue.setTextColor(ContextCompat.getColor(mContext, R.color.ClickeFaules));
                tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.ClickeFaules));
            }
            relTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored selection is static, so it outlives this fragment and is seen by
                    // any code that reads CommenUtil.
                    CommenUtil.currenselected = durationPacks.get(pos).getPackName();
                    CommenUtil.currenselectedToolName = durationPacks.get(pos).getTool();
                    CommenUtil.CurentSelectedPack = durationPacks.get(pos);
                    initializeAdapter();
                }
            });
            return itemView;
        }
    }
}
