/*
 * Fills list rows that describe shared reports: the report name, a line "Shared on <date> with
 * <doctor>" built from the bean and ServiceConstants.DOCTOR_NAME, and an icon picked from the
 * report type. A row view is reused when the list passes one in, but its child views are looked up
 * again on every call.
 */
package com.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.NewReportViewBean;
import com.qualetec.R;
import com.service.ServiceConstants;

import java.util.ArrayList;

public class NewUploadedReportForAppointment extends BaseAdapter {

    ArrayList<NewReportViewBean> arr_list_transc;
    TextView tvReportDateTime, tvReportName;
    ImageView imgvFileTypeImage;
    View view = null;
    Context context;

    public NewUploadedReportForAppointment(ArrayList<NewReportViewBean> arr_list_transc, Context context2) {
        this.arr_list_transc = arr_list_transc;
        this.context = context2;
    }

    @Override
    public int getCount() {
        return arr_list_transc.size();
    }

    @Override
    public Object getItem(int position) {
        return arr_list_transc.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // Inflates a new row only when there is no recycled view to reuse. The three view fields
        // are then reassigned for this row, so after each call they point at the row last
        // returned.
        View v = convertView;
        if (v == null) {

            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.newallsharereportadaptor, parent, false);
        }

        tvReportDateTime = v.findViewById(R.id.tvReportDateTime);
        tvReportName = v.findViewById(R.id.tvReportName);
        imgvFileTypeImage = v.findViewById(R.id.imgvFileTypeImage);


        tvReportName.setText(arr_list_transc.get(position).getName());
        tvReportDateTime.setText("Shared on " + arr_list_transc.get(position).getSharedCreatedOn() + " with " + ServiceConstants.DOCTOR_NAME);

        // Type matching ignores case, so "x-ray" selects the X-ray icon, while any other spelling
        // such as "XRay" falls through to the generic icon. getReportType() must not return null,
        // since a method is called on its result.
        if (arr_list_transc.get(position).getReportType().equalsIgnoreCase("E-Prescription")) {

            imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.e_prescriptions));
        } else if (arr_list_transc.get(position).getReportType().equalsIgnoreCase("X-Ray")) {

            imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_ray));
        } else if (arr_list_transc.get(position).getReportType().equalsIgnoreCase("Lab-Report")) {

            imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lab_report));
        } else {
            imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.other));
        }

        return v;
    }


}
