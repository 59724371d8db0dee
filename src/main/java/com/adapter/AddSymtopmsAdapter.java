/*
 * Shows symptoms in a RecyclerView, one row per SymtompsListBean, labelled with its term. Each row
 * has two tap targets, both handled by the holder's onClick. The image reports the row's term and
 * id to the AddSymtomps listener with the flag false. The label opens a dialog that shows the full
 * term and offers only a cancel button. The bean list is held by reference, so each row shows
 * whatever the caller's list contains when that row is bound.
 */
package com.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Ralbebex.AddSymtomps;
import com.bean.SymtompsListBean;
import com.qualetec.R;

import java.util.ArrayList;

public class AddSymtopmsAdapter extends RecyclerView.Adapter
{

    Context context;
    ArrayList<SymtompsListBean> smtoplist;
    /**
     * Three Roboto faces are loaded from the app's assets once, in the constructor, and then
     * shared by every row holder and every dialog instead of being loaded per row.
     */
    Typeface typefaceRegular,typefacLighte,typefacBold;
    AddSymtomps lisner;

    public AddSymtopmsAdapter(Context context, ArrayList<SymtompsListBean> smtoplist,AddSymtomps lisner)
    {
        this.context=context;
        this.smtoplist=smtoplist;
        this.lisner=lisner;
        typefaceRegular = Typeface.createFromAsset(context.getAssets(),"Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(context.getAssets(),"Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(context.getAssets(),"Roboto-Bold.ttf");
    }

    @Override
    public int getItemCount()
    {
        return smtoplist.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.addsymptompadapterscreen, parent, false);
        return new AddSymptomp(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {

         // The holder's current adapter position indexes smtoplist here; the position argument is
         // not read.
         int pos=holder.getAdapterPosition();
        if (holder instanceof AddSymptomp)
        {
           ((AddSymptomp)holder).tvFirstFileNAme.setText(smtoplist.get(pos).getTerm());
        }
    }

    private class AddSymptomp extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView tvFirstFileNAme;
        ImageView imgvFirstReport;
        RelativeLayout relMain;

        public AddSymptomp(View itemView)
        {
            super(itemView);
            // Only the label and the image get this holder as their click listener; relMain is
            // looked up but is given no listener.
            tvFirstFileNAme=(TextView)itemView.findViewById(R.id.tvFirstFileNAme);
            tvFirstFileNAme.setTypeface(typefaceRegular);
            imgvFirstReport=(ImageView)itemView.findViewById(R.id.imgvFirstReport);
            relMain=(RelativeLayout)itemView.findViewById(R.id.relMain);
            tvFirstFileNAme.setOnClickListener(this);
            imgvFirstReport.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // The position is read at tap time, so it matches the row's place in the list when the
            // tap happens rather than when the row was bound.
            int pos=getAdapterPosition();
            switch (v.getId())
            {
                // The image only reports the symptom to the listener with the flag false; the
                // adapter itself neither changes smtoplist nor notifies any change.
                case R.id.imgvFirstReport:
                    lisner.addSympompClick(smtoplist.get(pos).getTerm(),smtoplist.get(pos).getId(),false);
                    break;
                case R.id.tvFirstFileNAme:
                   showDialog(smtoplist.get(pos).getTerm(),smtoplist.get(pos).getId(),pos);
                    break;
            }
        }
    }


    /**
     * Plays the platform slide-in-from-left animation stretched to 900 ms; the position argument
     * is not read.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
        animation.setDuration(900);
        viewToAnimate.startAnimation(animation);

    }

    /**
     * Plays the platform fade-in over 400 ms; the position argument is not read.
     */
    private void setAnimationForNotification(View view,int position)
    {
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        animation.setDuration(400);
        view.startAnimation(animation);
    }
    /**
     * Plays the same 400 ms fade-in as setAnimationForNotification; the position argument is not
     * read.
     */
    private void setAnimationflyRightin(View view,int position)
    {
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        animation.setDuration(400);
        view.startAnimation(animation);
    }

    //shows the full symptom name in a dialog
    private void showDialog(String filetype,String filename,int pos)
    {
        // Each tap builds a fresh, cancelable dialog from the delete-report layout, with the title
        // replaced by "Symptoms". Only filetype, which is the term, is displayed; the filename and
        // pos arguments are not read.
        final Dialog deleteDialog = new Dialog(context);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.newdeletereportdialog);
        deleteDialog.setCancelable(true);
        TextView txt1 = (TextView) deleteDialog.findViewById(R.id.txt1);
        txt1.setTypeface(typefacBold);
        txt1.setText("Symptoms");

        TextView txt2 = (TextView) deleteDialog.findViewById(R.id.txt2);
        txt2.setTypeface(typefaceRegular);
        txt2.setText(filetype);

        TextView tvNo = (TextView) deleteDialog.findViewById(R.id.tvNo);
        final TextView tvYes = (TextView) deleteDialog.findViewById(R.id.tvYes);
        tvYes.setTypeface(typefacBold);
        // The Yes button is relabelled and then hidden, so the dialog closes only through Cancel
        // or a back press.
        tvYes.setText("Delete");
        tvYes.setVisibility(View.GONE);

        tvNo.setTypeface(typefacBold);
        tvNo.setTextColor(ContextCompat.getColor(context,R.color.blue));
        tvNo.setText(context.getResources().getString(R.string.CANCEL));
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

}
