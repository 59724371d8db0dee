/*
 * Shows a paged list of health-tip blog posts fetched from the server with the stored token, with
 * pull-to-refresh and load-more on scroll. onCreate wires the RecyclerView, adapter and swipe
 * listener, then calls loadAdapter, which resets to page 1, starts GetTransanctionAsync and
 * registers a load-more listener that appends a null placeholder row and fetches the next page.
 * GetTransanctionAsync reads the shared pageNumber, pageSize and token fields when it runs; on
 * completion it removes the placeholder, appends the parsed posts and calls setLoaded. A pull on
 * an empty list runs Login_RefreshTokenAsync, which saves a new token and restarts loading through
 * loadAdapter. onStop cancels an in-flight fetch and onStart restarts from page 1 when that
 * happened.
 */
package com.qualetec.hospital;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.OnLoadMoreListener;
import com.adapter.NewHealthTipsAdapter;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.GetAllCatBean;
import com.qualetec.R;
import com.service.ServiceProcessor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthTips extends AppCompatActivity{

    ProgressDialog dialog;
    private Toolbar toolbar;

    /**
     * The most recent fetch task; the swipe handler and onStop inspect its status to decide
     * whether a fetch is still in flight.
     */
    GetTransanctionAsync compeletedData;
    RecyclerView rlvHealthtips;
    String JsonString;
    ConnectionDetector cn;
    RelativeLayout tvNoCompletedAppointment;
    SwipeRefreshLayout swipeContainer;
    RelativeLayout relTime;
    TextView tvTime;
    LinearLayoutManager mLayoutManager;
    NewHealthTipsAdapter transadapter;
    /**
     * Backing list shared with the adapter; during load-more its last entry is a null placeholder
     * that the fetch task removes before appending results.
     */
    ArrayList<GetAllCatBean> arr_list_transc;
    /**
     * 1-based page index sent to the server; load-more increments it and loadAdapter resets it to
     * 1.
     */
    int pageNumber = 1;
    int pageSize = 10;
    String checkedButton;
    String token;
    protected Handler handler;
    /**
     * Recomputed on every pull; a reload happens only if it is still true after the status checks.
     */
    boolean backGroundTaskcheckTask = true;
    /**
     * Set when onStop cancels a fetch, so that onStart reloads the list instead of leaving it
     * partly filled.
     */
    private boolean fetchCancelledOnStop = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newhealthtips);
        cn = new ConnectionDetector(HealthTips.this);
        dialog = new ProgressDialog(this);

        //initializing Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Health Tips");
        }

        // Read once here and used by every fetch; it is replaced only when a token refresh
        // succeeds.
        token = Preferences.getREAL_TOKEN(HealthTips.this);

        rlvHealthtips = (RecyclerView) findViewById(R.id.rlvHealthtips);
        tvNoCompletedAppointment = (RelativeLayout)findViewById(R.id.tvNoCompletedAppointment);

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        pageNumber = 1;

        handler = new Handler();

         //initializing ArrayList
        arr_list_transc = new ArrayList<GetAllCatBean>();

        //settiing fixed size size of recyclerview
        rlvHealthtips.setHasFixedSize(true);

        //intializing list layout manager
        mLayoutManager = new LinearLayoutManager(HealthTips.this);

        //setting layout manager to recyclerview
        rlvHealthtips.setLayoutManager(mLayoutManager);

        // The adapter receives the same list instance, so every change to arr_list_transc must be
        // followed by a notify call to reach the view.
        transadapter = new NewHealthTipsAdapter(HealthTips.this, rlvHealthtips, HealthTips.this,arr_list_transc);
        rlvHealthtips.setAdapter(transadapter);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cn.isConnectingToInternet()) {
                    backGroundTaskcheckTask = true;
                    if (!arr_list_transc.isEmpty()) {
                        // A pull reloads only when the last fetch has FINISHED; otherwise the
                        // spinner is stopped and the running fetch is left alone, so two fetches
                        // never append to the same list.
                        if (compeletedData.getStatus() == AsyncTask.Status.RUNNING || compeletedData.getStatus() == AsyncTask.Status.PENDING)
                            backGroundTaskcheckTask = false;
                        if (compeletedData.getStatus() != AsyncTask.Status.FINISHED)
                            backGroundTaskcheckTask = false;

                        if (backGroundTaskcheckTask) {
                            loadAdapter();

                        } else {
                            swipeContainer.setRefreshing(false);
                        }
                    } else {
                        // An empty list after a pull is treated as a token problem: the token is
                        // refreshed first, and its onPostExecute calls loadAdapter.
                        new Login_RefreshTokenAsync().execute();


                    }

                } else {
                    Toast.makeText(HealthTips.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    swipeContainer.setRefreshing(false);
                }
            }
        });

        loadAdapter();
        checkedButton="";
    }

    //onResume Method
    @Override
    protected void onResume() {
        // The screen view is tracked only when online.
        if (cn.isConnectingToInternet())
        {
            NewMyApplication.getInstance().trackScreenView("Healthtip screen");

        } else {
            Toast.makeText(HealthTips.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        super.onResume();
    }

    /**
     * Restarts the listing from page 1 and installs the load-more listener that drives the later
     * pages.
     */
    public void loadAdapter() {
        //resetting variables and clearing ArrayList
        pageNumber = 1;
        pageSize = 10;
        // Clearing before the fetch makes page 1 replace the old rows instead of appending to
        // them.
        arr_list_transc.clear();
        transadapter.notifyDataSetChanged();
        swipeContainer.setRefreshing(false);

        getWebServiceData();

        //listener to load the next page of tips on scroll
        transadapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Offline, no placeholder is added and pageNumber is left unchanged, so the same
                // page is requested on the next scroll.
                if (!cn.isConnectingToInternet()) {
                    Toast.makeText(HealthTips.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
                    // Posted, because the adapter sets its loading flag right after onLoadMore returns.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            transadapter.setLoaded();
                        }
                    });
                    return;
                }
                // The null entry shows the loading row. Example: with 10 posts loaded the list
                // grows to 11, page 2 is fetched, and on return index 10 is removed before the new
                // posts are appended.
                arr_list_transc.add(null);
                transadapter.notifyItemInserted(arr_list_transc.size()-1);
                // Incremented before the fetch because the task reads the field when it builds its
                // URL.
                pageNumber++;
                getWebServiceData();
            }
        });
    }

    public void getWebServiceData(){

        // Offline, no task is created and compeletedData keeps pointing at the previous task.
        if (cn.isConnectingToInternet()){
            compeletedData = new GetTransanctionAsync(); compeletedData.execute();
        }else {
            Toast.makeText(HealthTips.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }

    //async to call health tips (blog posts) webservice
    class GetTransanctionAsync extends AsyncTask<String, String, String> {


        String url;
        String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The blocking dialog appears only for page 1; later pages rely on the placeholder row
            // instead.
            if (pageNumber == 1) {
                try {
                    // show is guarded because it can throw if the activity window is no longer
                    // valid; the remaining styling still runs.
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                            Color.TRANSPARENT));
                }
                dialog.setContentView(R.layout.progress_item_center);
                // The user cannot dismiss the dialog while the first page loads.
                dialog.setCancelable(false);
            }


        }
        @Override
        protected String doInBackground(String... arg0) {
            try {
                if (!isCancelled()) {
                    // Built from the fields at run time, so with pageNumber 3 and pageSize 10 the
                    // query is pageNumber=3&pageSize=10.
                    url = "https://ch.qualetec.com/api/Blog/GetBlogPosts?pageNumber="+pageNumber+"&pageSize="+pageSize;
                    // Any exception is logged and turned into null, which onPostExecute reports as
                    // a failure toast.
                    response = ServiceProcessor.getServiceWithHeaderToken(HealthTips.this, url, token);
                    return response;
                } else {
                    return null;
                }
            } catch (IllegalStateException e) {

                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();

                return null;

            } catch (Exception e) {

                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();

                return null;
            }
        }

        @Override
        protected void onPostExecute(String strJson) {
            super.onPostExecute(strJson);
            // Cancelled tasks skip every UI update, so onStop must dismiss the dialog itself and
            // onStart must reload.
            if (!isCancelled()) {
                swipeContainer.setRefreshing(false);
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }

                // On failure the empty-state view is shown only if nothing has been loaded yet.
                if (strJson == null) {
                    Toast.makeText(HealthTips.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                    if (arr_list_transc.size() == 0) {
                        tvNoCompletedAppointment.setVisibility(View.VISIBLE);
                    }
                } else {
                    try {
                        System.out.println(strJson);
                        JSONObject jsonObj = new JSONObject(strJson.toString());
                        JSONArray arr = jsonObj.optJSONArray("Posts");
                        // A parsed object whose text is two characters long can only be {}, and an
                        // object with no keys also means nothing to show; both end paging for this
                        // response.
                        if (strJson.length()==2 || jsonObj.length()==0){
                            if (pageNumber>1) {
                                // After removal the size equals the placeholder's old index, e.g.
                                // 11 becomes 10 and item 10 is reported removed.
                                arr_list_transc.remove(arr_list_transc.size() - 1);
                                transadapter.notifyItemRemoved(arr_list_transc.size());
                            }

                            if (strJson.length()==2){
                                if (arr_list_transc.size() == 0) {
                                    tvNoCompletedAppointment.setVisibility(View.VISIBLE);
                                }
                            }
                        }else {
                            if (pageNumber>1) {
                                arr_list_transc.remove(arr_list_transc.size() - 1);
                                transadapter.notifyItemRemoved(arr_list_transc.size());
                            }
                            tvNoCompletedAppointment.setVisibility(View.GONE);
                            // If "Posts" is absent, arr is null and this loop throws, which the
                            // catch below records.
                            for (int i = 0; i < arr.length(); i++) {

                                GetAllCatBean trobj = new GetAllCatBean();

                                JSONObject job = arr.getJSONObject(i);
                                job.getString("Title");
                                job.getString("Description");

                                // getString throws on a missing key, so one incomplete post stops
                                // parsing of the remaining posts, while the posts already added
                                // stay in the list.
                                trobj.setTitle(arr.getJSONObject(i).getString("Title"));
                                trobj.setFeaturedImage(arr.getJSONObject(i).getString("FeaturedImage"));
                                trobj.setModified(arr.getJSONObject(i).getString("Modified"));
                                trobj.setUrlSlug(arr.getJSONObject(i).getString("UrlSlug"));
                                trobj.setDescription(job.getString("Description"));

                                arr_list_transc.add(trobj);
                                transadapter.notifyItemInserted(arr_list_transc.size() - 1);
                            }
                            // Clears the adapter's loading flag so that scrolling can trigger
                            // load-more again.
                            transadapter.setLoaded();
                        }
                    } catch (Exception e) {
                        NewMyApplication.getInstance().trackException(e);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //async to refresh the user token
    private class Login_RefreshTokenAsync extends AsyncTask<String, String, String> {

        /**
         * This dialog is separate from the activity's dialog field, so onStop does not dismiss it.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            dialog = new ProgressDialog(HealthTips.this);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            // Unlike the first-page fetch, this dialog can be dismissed by the user.
            dialog.setCancelable(true);


        }

        @Override
        protected String doInBackground(String... arg0) {

            try {

                // The token is read from preferences rather than the field, so it is the last
                // saved value.
                String usertoken = Preferences.getREAL_TOKEN(HealthTips.this);
                JSONObject obj=new JSONObject();
                obj.put("Token", usertoken);
                String url= "https://ch.qualetec.com/api/TokenOps/RefreshToken";

                String response=ServiceProcessor.postService(HealthTips.this, obj, url);

                return response;

            } catch (IllegalStateException e) {

                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();

                return null;

            } catch (Exception e) {

                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();

                return null;
            }
        }

        @Override
        protected void onPostExecute(String strJson) {
            super.onPostExecute(strJson);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            swipeContainer.setRefreshing(false);
            if (strJson != null) {
                try {

                    JSONObject obj = new JSONObject(strJson);
                    // getString returns the text of Data even when Data is a nested object, so
                    // both forms parse here.
                    JSONObject objData = new JSONObject(obj.getString("Data"));
                    // Success is judged from the static CommenUtil.responseCode, not from the
                    // response body.
                    if (CommenUtil.responseCode == 200) {

                        System.out.println("USER TOKEN-REFRESHED-RESULT---");

                        // getString throws when the top-level "token" key is missing, which sends
                        // control to the catch; the saved value comes from Data.Token.
                        if (obj.getString("token") != null) {

                            Preferences.setREAL_TOKEN(HealthTips.this, objData.getString("Token"));
                            // Both preferences and the field are updated before loadAdapter, so
                            // the reload sends the new token.
                            token = objData.getString("Token");
                            loadAdapter();

                        }
                    } else {

                        // On a non-200 code the server's Message is shown if it is present;
                        // otherwise nothing is reported.
                        if (objData.has("Message")) {
                            Toast.makeText(HealthTips.this, objData.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {

                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }

            } else {

                Toast.makeText(HealthTips.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared first so that each cancelled fetch causes only one reload.
        if (fetchCancelledOnStop) {
            fetchCancelledOnStop = false;
            loadAdapter();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a pending or running fetch is cancelled; cancel(true) also interrupts the
        // background request.
        if (compeletedData != null && (compeletedData.getStatus() == AsyncTask.Status.RUNNING || compeletedData.getStatus() == AsyncTask.Status.PENDING)) {
            compeletedData.cancel(true);
            fetchCancelledOnStop = true;
            // Dismissed here because a cancelled task's onPostExecute skips its own dismissal.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish is called after the default back handling so the activity always closes.
        super.onBackPressed();
        finish();
    }

}
