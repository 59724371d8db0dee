/*
 * Shows a department list supplied by the caller in a titleless dialog with a back-arrow toolbar
 * titled Select Department, and reports the chosen row. The adapter gets this dialog as its
 * ClickLisnerHospital, so a tap comes back through onClickHospital. That method passes the
 * position on to the caller's listener and closes the dialog. The list is used as given and bound
 * once, from init.
 */
package com.cylanor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;

import com.Ralbebex.ClickLisnerHospital;
import com.adapter.FeedBackDepartMentListAdapter;
import com.bean.DeparmentList;
import com.qualetec.R;

import java.util.ArrayList;

public class FeedBackDepartMentList extends Dialog implements ClickLisnerHospital {

    Context context;
    private RecyclerView reclvDepartmentList;
    ClickLisnerHospital lisner;
    ArrayList<DeparmentList> departmentn;
    FeedBackDepartMentListAdapter mAdapter;
    private String PreferredDeptId;

    public FeedBackDepartMentList(@NonNull Context context, ArrayList<DeparmentList> departmentn,
                                  ClickLisnerHospital lisner, String PreferredDeptId) {
        super(context);
        this.context = context;
        this.departmentn = departmentn;
        this.lisner = lisner;
        this.PreferredDeptId = PreferredDeptId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        setContentView(R.layout.feedbackdepartmentlistscreen);
        init();
    }

    public void init() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolBar);
        toolBar.setVisibility(View.VISIBLE);
        toolBar.setTitle("Select Department");
        toolBar.setNavigationIcon(ContextCompat.getDrawable(context, R.drawable.back));
        // The toolbar arrow takes the same path as the hardware back key.
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadAdaptor();
    }

    @Override
    public void onClickHospital(int position) {
        lisner.onClickHospital(position);
        dismiss();
    }

    private void loadAdaptor() {
        // The RecyclerView is looked up here rather than in init, so this has to run after
        // setContentView.
        reclvDepartmentList = (RecyclerView) findViewById(R.id.reclvDepartmentList);
        reclvDepartmentList.setHasFixedSize(true);
        reclvDepartmentList.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new FeedBackDepartMentListAdapter(context, departmentn, FeedBackDepartMentList.this);
        reclvDepartmentList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }
}
