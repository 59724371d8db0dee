/*
 * Lists countries from a countryBean list; each row shows a flag drawable, the name and the
 * dialing code prefixed with a plus sign. Tapping a row sends that country's code to the
 * CountryListGetCountryCode listener as a plain string without the plus. The holder only looks up
 * and styles the views; each bind fills in the content and attaches a new click listener.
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

import com.Ralbebex.CountryListGetCountryCode;
import com.qualetec.R;
import com.qualetec.hospital.countryBean;

import java.util.ArrayList;

public class CountryAdapterRecaclerView extends RecyclerView.Adapter
{

    Context context;
    ArrayList<countryBean> data;
    Typeface typefaceRegular;
    CountryListGetCountryCode lisner;

    public CountryAdapterRecaclerView(Context context, ArrayList<countryBean> data,CountryListGetCountryCode lisner)
    {
        this.context = context;
        this.data = data;
        this.lisner=lisner;
        // The font is loaded once here and applied in each holder's constructor.
        typefaceRegular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.countrydroupdown, parent, false);
        return new CountryList(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The position is final so the click listener below can capture it; the value captured is
        // the position at bind time.
        final int pos=holder.getAdapterPosition();
        CountryList countryList=(CountryList)holder;
        countryList.tvConntryName.setText(data.get(pos).getName());
        // For a code of 91 the label reads "+91", while the listener later receives "91".
        countryList.tvCountryCode.setText("+"+data.get(pos).getCountryCode());
        // getCountrImageName must yield a drawable resource id, because setImageResource takes
        // one.
        countryList.imgvCountryFlag.setImageResource(data.get(pos).getCountrImageName());
        // Every bind replaces the recycled row's old listener, so a tap always reports the country
        // last bound into that row.
        countryList.relMainCountryList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                lisner.onClickCountryCode(String.valueOf(data.get(pos).getCountryCode()));
            }
        });

    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    private class CountryList extends RecyclerView.ViewHolder
    {
        RelativeLayout relMainCountryList;
        ImageView imgvCountryFlag;
        TextView tvCountryCode,tvConntryName;

        CountryList(View itemView)
        {
            super(itemView);
            relMainCountryList=(RelativeLayout)itemView.findViewById(R.id.relMainCountryList);
            imgvCountryFlag=(ImageView)itemView.findViewById(R.id.imgvCountryFlag);
            tvConntryName=(TextView)itemView.findViewById(R.id.tvConntryName);
            tvConntryName.setTypeface(typefaceRegular);
            tvCountryCode=(TextView)itemView.findViewById(R.id.tvCountryCode);
            tvCountryCode.setTypeface(typefaceRegular);
        }
    }

}
