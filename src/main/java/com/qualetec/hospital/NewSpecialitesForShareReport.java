/*
 * Loads a list of specialities from a web service and shows them in a pull-to-refresh list, so one
 * can be picked as the share-report filter. onCreate and init wire the views and start the first
 * fetch through getData, which runs the inner AsyncTask. Pull-to-refresh fetches again unless the
 * previous task is still pending or running. The task shows a blocking spinner and calls the
 * service with a stored token. In onPostExecute it rebuilds specialtesList with a leading "show
 * all" row plus one row per returned subcategory, marks rows selected against
 * CommenUtil.SelectedSpecialityIdShare, and installs a new adapter.
 */
package com.qualetec.hospital;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.DropDownListAdapterForShareReport;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.NewSpecialitesBean;
import com.qualetec.R;
import com.service.ServiceProcessor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewSpecialitesForShareReport extends AppCompatActivity {
    Typeface typefaceRegular;
    TextView tvheaderName;
    TextView tvPullToRefreshe;
    ImageView imgvHeaderBack;
    CardView crdSearch;
    ImageView imgvClose;
    RecyclerView ltvDoctorSubCatagory;
    /**
     * Holds the most recent fetch task; getData replaces it, and the refresh listener reads its
     * status to avoid starting overlapping requests.
     */
    getSubCatagorydoctorList CatagorydoctorList;
    /**
     * Scratch flag used only inside the refresh listener to decide whether a new fetch may start.
     */
    boolean categoryStatus = false;
    SwipeRefreshLayout swipeContainer;
    ConnectionDetector cn;
    LinearLayoutManager mLayoutManager;
    ProgressDialog dialog;
    /**
     * Backing list for the adapter; whether it is empty decides whether a refresh must first check
     * the running task.
     */
    ArrayList<NewSpecialitesBean> specialtesList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newspecialties);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        tvPullToRefreshe = (TextView) findViewById(R.id.tvPullToRefreshe);
        cn = new ConnectionDetector(this);
        specialtesList=new ArrayList<>();
        if (cn.isConnectingToInternet()) {
            tvPullToRefreshe.setVisibility(View.GONE);

        } else {
            tvPullToRefreshe.setVisibility(View.VISIBLE);

        }
        // init must run after specialtesList and cn are created, because the refresh listener and
        // the first fetch use both.
        init();

    }
    public void init(){
        try {
            tvheaderName = (TextView) findViewById(R.id.tvheaderName);
            tvheaderName.setTypeface(typefaceRegular);
            tvheaderName.setText("Select speciality");

            // An AsyncTask that has not been executed reports PENDING; getData replaces this
            // instance before any request is made.
            CatagorydoctorList = new getSubCatagorydoctorList();
            swipeContainer = findViewById(R.id.swipeContainer);

            imgvHeaderBack = (ImageView) findViewById(R.id.imgvHeaderBack);
            // The back arrow and search card are hidden, so the close icon is the visible way out;
            // both icons call onBackPressed.
            if (imgvHeaderBack!=null) {
                imgvHeaderBack.setVisibility(View.GONE);
            }
            crdSearch = (CardView) findViewById(R.id.crdSearch);
            if (crdSearch != null) {
                crdSearch.setVisibility(View.GONE);
            }

            ltvDoctorSubCatagory = (RecyclerView) findViewById(R.id.ltvDoctorSubCatagory);
            imgvClose = (ImageView) findViewById(R.id.imgvClose);

            mLayoutManager = new LinearLayoutManager(NewSpecialitesForShareReport.this);
            ltvDoctorSubCatagory.setLayoutManager(mLayoutManager);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        ltvDoctorSubCatagory.addItemDecoration(new DividerItemDecoration(NewSpecialitesForShareReport.this));

        imgvHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // When offline, a refresh only shows a toast. With an empty list the fetch starts at once;
        // otherwise it starts only if the previous task has finished, and if not the spinner is
        // stopped.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cn.isConnectingToInternet()) {
                    if (!specialtesList.isEmpty()) {
                        tvPullToRefreshe.setVisibility(View.GONE);
                        if (CatagorydoctorList!=null){
                            // only reload when the previous request has finished
                            categoryStatus=true;
                            // Only a FINISHED task leaves categoryStatus true, so a refresh that
                            // arrives mid-request is dropped instead of queuing a second call.
                            if (CatagorydoctorList.getStatus() == AsyncTask.Status.RUNNING
                                    || CatagorydoctorList.getStatus() == AsyncTask.Status.PENDING){
                                categoryStatus=false;
                            }
                            if(categoryStatus){
                                getData();
                            }else {
                                swipeContainer.setRefreshing(false);
                            }
                        }else {
                            swipeContainer.setRefreshing(false);
                        }

                    } else {
                        tvPullToRefreshe.setVisibility(View.GONE);
                        getData();
                    }
                } else {
                    Toast.makeText(NewSpecialitesForShareReport.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // First fetch when the screen opens; if offline, the user has to pull to refresh later.
        if (cn.isConnectingToInternet()) {
            tvPullToRefreshe.setVisibility(View.GONE);
            getData();
        } else {
            Toast.makeText(NewSpecialitesForShareReport.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    protected void onResume() {
        // Screen views are tracked only while a connection is reported.
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewSpecialitesForShareReport  screen");
        } else {
            Toast.makeText(NewSpecialitesForShareReport.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        super.onResume();
    }
    /**
     * Each fetch needs a new instance because an AsyncTask can be executed only once; executing it
     * a second time throws IllegalStateException.
     */
    public void getData(){
        CatagorydoctorList = new getSubCatagorydoctorList();
        CatagorydoctorList.execute();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    public class getSubCatagorydoctorList extends AsyncTask<String, Void, String> {
        String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shared dialog field is replaced on every run, and onPostExecute dismisses
            // whatever dialog the field holds at that point.
            dialog = new ProgressDialog(NewSpecialitesForShareReport.this);
            try {
                dialog.show();
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                if (dialog.getWindow()!=null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }
                // The custom centred spinner layout is set after show() on a transparent window,
                // and the dialog cannot be cancelled, so the screen is blocked until
                // onPostExecute.
                dialog.setContentView(R.layout.progress_item_center);
                dialog.setCancelable(false);
            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Runs on the background thread; any exception turns into a null result, which
                // onPostExecute reports with a retry toast.
                String getTOKEN = Preferences.getREAL_TOKEN(NewSpecialitesForShareReport.this);
                response = ServiceProcessor.getServiceWithHeaderToken(NewSpecialitesForShareReport.this,"https://api.example/api/ExpertDetailV2/GetExpertSummaryFilterData", getTOKEN);

            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog!=null){
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            if (result == null) {
                Toast.makeText(NewSpecialitesForShareReport.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                // Success is judged from the static CommenUtil.responseCode, not from anything in
                // the result string.
                if (CommenUtil.responseCode == 200) {

                    try {
                        // The list is cleared and refilled in place, so a refresh replaces the old
                        // rows instead of appending to them.
                        specialtesList.clear();
                        // The "show all" row always comes first and is selected when no speciality
                        // id is stored.
                        NewSpecialitesBean dftalBean1=new NewSpecialitesBean();
                        dftalBean1.setId("");
                        dftalBean1.setSubCategoryName("SHOW ALL SPECIALITIES");
                        if (CommenUtil.SelectedSpecialityIdShare.isEmpty()){
                            dftalBean1.setSelectedItem(true);
                        }else {
                            dftalBean1.setSelectedItem(false);
                        }
                        specialtesList.add(dftalBean1);
                        JSONObject jsonObject = new JSONObject(result);
                        if (CommenUtil.responseCode == 200) {
                            // Expects a JSON object with a "Data" object that holds a
                            // "SubCategory" array whose items have "Id" and "SubCategoryName"; a
                            // missing key throws JSONException, which goes to the catch below.
                            JSONObject jsonData = new JSONObject(jsonObject.getString("Data"));
                            JSONArray jsonArray = new JSONArray(jsonData.getString("SubCategory"));
                            for (int i=0;i<jsonArray.length();i++){
                                NewSpecialitesBean dftalBean=new NewSpecialitesBean();
                                JSONObject jsonObject1=new JSONObject(jsonArray.getJSONObject(i).toString());
                                dftalBean.setId(jsonObject1.getString("Id"));
                                dftalBean.setSubCategoryName(jsonObject1.getString("SubCategoryName"));
                                // Matching ignores case: a stored id "ab12" selects an item whose
                                // Id is "AB12"; when no id is stored, every fetched row is left
                                // unselected.
                                if (!CommenUtil.SelectedSpecialityIdShare.isEmpty()){
                                    if (CommenUtil.SelectedSpecialityIdShare.equalsIgnoreCase(dftalBean.getId())){
                                        dftalBean.setSelectedItem(true);
                                    }else {
                                        dftalBean.setSelectedItem(false);
                                    }
                                }else {
                                    dftalBean.setSelectedItem(false);
                                }

                                specialtesList.add(dftalBean);
                            }
                            // The "show all" row added earlier keeps the size at least 1, so a
                            // successful parse always installs a new adapter.
                            if (specialtesList.size()>0){
                                DropDownListAdapterForShareReport dropDownListAdapterForShareReport=new DropDownListAdapterForShareReport(NewSpecialitesForShareReport.this,specialtesList);
                                ltvDoctorSubCatagory.setAdapter(dropDownListAdapterForShareReport);
                            }
                        } else {
                            if (jsonObject.has("Message")) {
                                Toast.makeText(NewSpecialitesForShareReport.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(NewSpecialitesForShareReport.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                        NewMyApplication.getInstance().trackException(e);
                        e.printStackTrace();
                        if (ltvDoctorSubCatagory.getAdapter()!=null){
                            ltvDoctorSubCatagory.getAdapter().notifyDataSetChanged();
                        }
                        Toast.makeText(NewSpecialitesForShareReport.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For a status other than 200, the server's "Message" is shown if the body
                    // parses and has one; otherwise a generic technical-problem toast is shown.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("Message")) {
                            Toast.makeText(NewSpecialitesForShareReport.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewSpecialitesForShareReport.this, getResources().getString(R.string.Some_technical_problem), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        NewMyApplication.getInstance().trackException(e);
                        e.printStackTrace();
                    }
                }
            }
            // Runs for every outcome, so the swipe spinner is stopped whether the fetch succeeded,
            // failed or returned null.
            if (swipeContainer != null) {
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
            }
        }
    }
}
