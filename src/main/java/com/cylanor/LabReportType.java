/*
 * Lists lab report types in a dialog and reports the one the user picks. The items come from
 * LabReportData.getLabReport when the dialog is created and feed LabReportDialogAdapter, which
 * calls back into this dialog. The dialog relays the choice to the listener from its constructor
 * and then closes. The upload text only closes the dialog without reporting anything.
 */
package com.cylanor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.Ralbebex.LabReportTypeinterface;
import com.adapter.LabReportDialogAdapter;
import com.bean.NawDrawerPanelItem;
import com.qualetec.R;
import com.qualetec.hospital.LabReportData;

import java.util.ArrayList;

public class LabReportType extends Dialog implements LabReportTypeinterface {
    LabReportData labData;
    private Context context;
    private TextView tvUpload;
    private RecyclerView recvLabReportType;
    private ArrayList<NawDrawerPanelItem> labReportData;
    private LabReportTypeinterface lisner;
    private LabReportDialogAdapter adapter;

    public LabReportType(@NonNull Context context, LabReportTypeinterface lisner) {
        super(context);
        this.context = context;
        this.lisner = lisner;
        labData = new LabReportData(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature is requested before setContentView because Android rejects window features
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.newaddreportindrawerlayout);
        init();
    }

    private void init() {
        tvUpload = (TextView) findViewById(R.id.tvUpload);
        recvLabReportType = (RecyclerView) findViewById(R.id.recvLabReportType);

        labReportData = labData.getLabReport();
        recvLabReportType.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recvLabReportType.setLayoutManager(layoutManager);
        adapter = new LabReportDialogAdapter(context, labReportData, this);
        recvLabReportType.setAdapter(adapter);
        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }


    /**
     * Dismissing after the base call closes the dialog even when it is not cancelable.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    /**
     * The listener is told first and the dialog is dismissed afterwards, so the choice is still
     * reported while the dialog closes.
     */
    @Override
    public void clickLabReportType(int position, String name) {
        lisner.clickLabReportType(position, name);
        dismiss();
    }
}
