/*
 * Supplies country rows from a list of countryBean, each row with a flag image, a name and a code
 * text, using the view holder pattern. A row's child views are looked up once when it is inflated
 * and kept in its tag, so recycled rows skip findViewById.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.hospital.countryBean;

import java.util.ArrayList;

public class countAdapter extends BaseAdapter {


    private LayoutInflater mLayoutInflater;
    ArrayList<countryBean> countryList;
    Typeface typefaceRegular;





    /**
     * The font is loaded from assets once per adapter and applied only when a row is first
     * inflated; recycled rows keep it.
     */
    public countAdapter(Context context, ArrayList<countryBean> countrylis) {

        this.countryList = countrylis;
        mLayoutInflater = LayoutInflater.from(context);
        typefaceRegular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

    }





    @Override
    public int getCount() {
        return countryList.size();
    }

    @Override
    public Object getItem(int i) {
        return countryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }



    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.countrydroupdown, viewGroup, false);
            holder = new ViewHolder();
            holder.imgvCountryFlag = (ImageView) view.findViewById(R.id.imgvCountryFlag);
            holder.tvConntryName = (TextView) view.findViewById(R.id.tvConntryName);
            holder.tvConntryName.setTypeface(typefaceRegular);
            holder.tvCountryCode = (TextView) view.findViewById(R.id.tvCountryCode);
            holder.tvCountryCode.setTypeface(typefaceRegular);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();


        }
        holder.tvConntryName.setText(countryList.get(i).getName());
        // The code is shown after a plus sign, so a code of 91 is displayed as "+91".
        holder.tvCountryCode.setText("+" + countryList.get(i).getCountryCode());
        // getCountrImageName returns a resource id, which is passed straight to setImageResource.
        holder.imgvCountryFlag.setImageResource(countryList.get(i).getCountrImageName());

        return view;
    }

    private static class ViewHolder {

        public ImageView imgvCountryFlag;
        public TextView tvConntryName, tvCountryCode;


    }
}
