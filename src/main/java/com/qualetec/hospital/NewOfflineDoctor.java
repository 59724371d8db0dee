/*
 * Shows a paged list of doctors from a web service, filtered by static selections in CommenUtil
 * such as speciality, search text, city, charge range and gender. onCreate sets up the toolbar and
 * fonts, then init binds the views and wires the refresh, filter, speciality and search/clear
 * controls. loadAdapter resets all paging state, binds a new adapter over arr_expertList, starts
 * the first request and registers load-more paging. Each GetExpertDetailsOnline_Async run fetches
 * one page of ten and appends parsed beans to that shared list; onileData turns false once a page
 * is short or fails. The controls refuse to act while backGroundTask is pending or running, and
 * onStop cancels it.
 */
package com.qualetec.hospital;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.OnLoadMoreListener;
import com.adapter.CardViewDataAdapterOfflineDoctor;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.AllExpertDetailOfflineBean;
import com.bean.AllExpertDetailsBean;
import com.bean.ExpertHospitalDetailBean;
import com.qualetec.R;
import com.service.ServiceProcessor;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewOfflineDoctor extends AppCompatActivity{
    private Toolbar toolbar;
    ConnectionDetector cn;
    Typeface typefaceRegular,typefacLighte,typefacBold;
    RecyclerView reclDoctorList;
    CardViewDataAdapterOfflineDoctor mAdapter;
    AllExpertDetailsBean chllist;
    LinearLayoutManager mLayoutManager;
    protected Handler handler;
    RelativeLayout pullToRefresh;
    TextView tvPullToRefreshe,tvNoListToShow,tvSplecality;
    ImageView imgvFilter,imgvSearchAndClearAll;
    SwipeRefreshLayout swipeContainer;
    /**
     * str and excludedidStr are reset to "" on every reload path.
     */
    String Type=null,str="",excludedidStr="";
    RelativeLayout relHideBar;
    FrameLayout relMain;
    /**
     * Shared with the adapter, which is built over this same list object, so clear and add calls
     * here change what the adapter shows; a trailing null entry stands for the loading row while a
     * further page is requested.
     */
    ArrayList<AllExpertDetailOfflineBean> arr_expertList;
    /**
     * onlinepageNumber is the page most recently requested: 0 means no page yet, and
     * doInBackground increments it before building the URL, so the first request asks for page 1.
     * The other counters are reset to 0 on every reload.
     */
    int pageNumber,masterCategoryId,fabMargin,onlinepageNumber,onlyOnlinePageNomber=0,pageNumberForSearch=0;
    HashMap<String, String> excludeIds;
    /**
     * The most recent page request; the click and refresh handlers read its status to avoid
     * starting work while it is pending or running.
     */
    GetExpertDetailsOnline_Async backGroundTask;
    /**
     * onileData stays true while further pages may exist; backGroundTaskcheckTask holds the result
     * of the latest status check in the handlers.
     */
    boolean checkTask=false,onileData,backGroundTaskcheckTask=false;
    /**
     * token is sent with every page request and is replaced after a successful token refresh.
     */
    String token,opinion=null;
    boolean offlinOneTime=false;
    /**
     * Kept so setScrolltoRecycler can remove the previous listener before adding a new one.
     */
    RecyclerView.OnScrollListener hideBarScrollListener;

    @Override
    public void onResume() {
        // Screen tracking is sent only when connected; offline, a toast is shown instead.
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewOfflineDoctor  screen");
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // Every resume overwrites these shared CommenUtil values, so whatever they held from an
        // earlier visit is discarded before the list is shown.
        CommenUtil.FirstTimeJsonString="";
        CommenUtil.currentSelectedTimeSlot="XYZ";
        CommenUtil.selectedConcultaionMode="XYZ";

        // Three cases for the header: "SHOW ALL SPECIALITIES" shows the hint text and search icon;
        // the hint text itself as the name keeps the label text and shows the search icon; any
        // other name is shown in blue with the close icon.
        if (CommenUtil.SelectedSpecialityName.equalsIgnoreCase("SHOW ALL SPECIALITIES")){
            tvSplecality.setText("Search by doctor name / speciality ");
            tvSplecality.setTextColor(ContextCompat.getColor(this, R.color.HintTextColor));
            imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.search_light));
        }else{
            if (CommenUtil.SelectedSpecialityName.equalsIgnoreCase("Search by doctor name / speciality")){
                tvSplecality.setTextColor(ContextCompat.getColor(this, R.color.HintTextColor));
                imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.search_light));
            }
            else{
                tvSplecality.setText(CommenUtil.SelectedSpecialityName);
                imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.blue_close));
                tvSplecality.setTextColor(ContextCompat.getColor(this, R.color.blue));
            }

        }
        // With neither a filter nor a clear-all pending, the list reloads only when it has fewer
        // than one full page of 10 or the speciality changed. Example: returning with 25 loaded
        // doctors and no change keeps them; returning with 7 reloads from page 1.
        if (!CommenUtil.isChecked && !CommenUtil.isClearAllTrue){
            if (arr_expertList.isEmpty() || arr_expertList.size()< 10 || CommenUtil.isSpecialityChange){
                tvNoListToShow.setVisibility(View.GONE);
                arr_expertList.clear();
                excludedidStr="";
                masterCategoryId=4;
                onlinepageNumber=0;
                // The list restarts at its first page, so the bar and filter button are brought
                // back into view and the scroll listener is replaced with a new instance.
                relHideBar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                relHideBar.animate().alpha(1f).setInterpolator(new DecelerateInterpolator(1)).start();
                imgvFilter.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                setScrolltoRecycler();
                // Cleared so the next resume does not reload again for the same speciality change.
                CommenUtil.isSpecialityChange=false;
                str="";
                excludeIds.clear();
                pageNumber=0;
                onlyOnlinePageNomber=0;
                pageNumberForSearch=0;
                // loadAdapter repeats most of these resets itself before starting page 1.
                loadAdapter();
            }
        }else{
            tvNoListToShow.setVisibility(View.GONE);
            excludedidStr="";
            excludeIds.clear();
            relHideBar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            relHideBar.animate().alpha(1f).setInterpolator(new DecelerateInterpolator(1)).start();
            imgvFilter.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            setScrolltoRecycler();
            str="";
            arr_expertList.clear();
            // Clear-all is consumed here, while isChecked stays set, so with a filter applied
            // later resumes keep taking this branch.
            CommenUtil.isClearAllTrue=false;
            masterCategoryId=4;
            onlinepageNumber=0;
            pageNumber=0;
            onlyOnlinePageNomber=0;
            pageNumberForSearch=0;
            loadAdapter();
        }
        // The filter icon marks whether a filter is currently applied.
        if (CommenUtil.isChecked){
            imgvFilter.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.filter_a));
        }else{
            imgvFilter.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newfilter));
        }
        super.onResume();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newdoctorlistmain);
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Book Appointment");
        }

        tvPullToRefreshe = (TextView)findViewById(R.id.tvPullToRefreshe);
        // Read once here; a later token refresh replaces it in this field too.
        token= Preferences.getREAL_TOKEN(NewOfflineDoctor.this);
        chllist= new AllExpertDetailsBean();
        // typefaceRegular is applied to the speciality label and empty-list message in init.
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        cn=new ConnectionDetector(NewOfflineDoctor.this);
        // The pull-to-refresh hint is visible only when there is no connection at start.
        if (cn.isConnectingToInternet()){
            tvPullToRefreshe.setVisibility(View.GONE);
        }else{
            tvPullToRefreshe.setVisibility(View.VISIBLE);
        }
        // init must run after cn and the fonts are assigned, because it applies typefaceRegular
        // and its listeners call cn.
        init();

    }
    public void init(){

        // Used by hide() to push the filter button down by its own height plus this margin.
        fabMargin = getResources().getDimensionPixelSize(R.dimen.fab_margin);
        relHideBar=(RelativeLayout)findViewById(R.id.relHideBar);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        tvNoListToShow = (TextView) findViewById(R.id.tvNoListToShow);
        tvSplecality = (TextView) findViewById(R.id.tvSplecality);
        imgvSearchAndClearAll = (ImageView) findViewById(R.id.imgvSearchAndClearAll);
        tvSplecality.setTypeface(typefaceRegular);
        tvNoListToShow.setTypeface(typefaceRegular);
        relMain = (FrameLayout) findViewById(R.id.relMain);
        imgvFilter = (ImageView) findViewById(R.id.imgvFilter);
        pullToRefresh = (RelativeLayout) findViewById(R.id.pullToRefresh);
        // Created once here; every later reload clears this same list instead of replacing it.
        arr_expertList= new ArrayList<AllExpertDetailOfflineBean>();
        masterCategoryId=4;
        onlinepageNumber=0;
        excludeIds = new HashMap<>();
        pageNumber = 0;
        onlyOnlinePageNomber=0;
        pageNumberForSearch=0;
        reclDoctorList = (RecyclerView) findViewById(R.id.reclDoctorList);
        handler = new Handler();
        // The list's size does not follow its content, so RecyclerView may skip re-measuring on
        // item changes.
        reclDoctorList.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(NewOfflineDoctor.this);
        reclDoctorList.setLayoutManager(mLayoutManager);
        // Paging starts enabled; loadAdapter sets this again on every reload.
        onileData= true;
        excludeIds.clear();
        excludedidStr="";
        str="";
        // On pull: if the list already has doctors, it reloads from page 1 unless a page request
        // is pending or running; if the list is empty, it refreshes the token first and dataset
        // reloads after a successful refresh.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cn.isConnectingToInternet()) {
                    // Starts true so that, when no request has ever been made and backGroundTask
                    // is null, the reload is allowed.
                    backGroundTaskcheckTask =true;
                    if (!arr_expertList.isEmpty()) {
                        tvPullToRefreshe.setVisibility(View.GONE);
                        // only reload when the previous page request has finished
                        if (backGroundTask != null) {
                            if (backGroundTask.getStatus() == AsyncTask.Status.RUNNING
                                    || backGroundTask.getStatus() == AsyncTask.Status.PENDING) {
                                backGroundTaskcheckTask =false;
                            } else if (backGroundTask.getStatus() == AsyncTask.Status.FINISHED) {
                                backGroundTaskcheckTask=true;
                            }
                        }
                        if (backGroundTaskcheckTask){
                            tvNoListToShow.setVisibility(View.GONE);
                            excludedidStr="";
                            str="";
                            excludeIds.clear();
                            arr_expertList.clear();
                            masterCategoryId=4;
                            onlinepageNumber=0;
                            pageNumber=0;
                            onlyOnlinePageNomber=0;
                            pageNumberForSearch=0;
                            loadAdapter();
                        }else{
                            // The reload was refused, so the spinner is stopped at once.
                            swipeContainer.setRefreshing(false);
                        }
                    }else{
                        new Login_RefreshTokenAsync().execute();
                    }
                } else {
                    swipeContainer.setRefreshing(false);
                    Toast.makeText(NewOfflineDoctor.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        swipeContainer.setColorSchemeColors(
                ContextCompat.getColor(this, R.color.colorPrimary),
                ContextCompat.getColor(this, R.color.colorPrimary),
                ContextCompat.getColor(this, R.color.colorPrimary));

        // Opens the filter screen only when no page request is in flight; the following onResume
        // sees the filter flags and reloads.
        imgvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if (cn.isConnectingToInternet()) {
                        NewMyApplication.getInstance().trackEvent("filter offline doctor list", "click", "Offline doctor list filter");
                        backGroundTaskcheckTask =true;
                        if (backGroundTask != null) {
                            if (backGroundTask.getStatus() == AsyncTask.Status.RUNNING
                                    || backGroundTask.getStatus() == AsyncTask.Status.PENDING) {
                                backGroundTaskcheckTask =false;
                            } else if (backGroundTask.getStatus() == AsyncTask.Status.FINISHED) {
                                backGroundTaskcheckTask=true;
                            }
                        }
                        if (backGroundTaskcheckTask){
                            startActivity(new Intent(NewOfflineDoctor.this, NewOfflineFilterScreen.class));
                        }
                        else{
                            Snackbar.make(relMain,"Please wait previous data is loading",Snackbar.LENGTH_LONG).show();
                        }

                        } else {
                            Toast.makeText(NewOfflineDoctor.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
        });
            // Attached here before any adapter exists; onResume and reloads replace it.
            setScrolltoRecycler();
        // Opens the speciality picker, guarded by the same in-flight check as the filter button.
        tvSplecality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if (cn.isConnectingToInternet()){
                backGroundTaskcheckTask =true;
                if (backGroundTask != null) {
                    if (backGroundTask.getStatus() == AsyncTask.Status.RUNNING
                            || backGroundTask.getStatus() == AsyncTask.Status.PENDING) {
                        backGroundTaskcheckTask =false;
                    } else if (backGroundTask.getStatus() == AsyncTask.Status.FINISHED) {
                        backGroundTaskcheckTask=true;
                    }
                }
                if (backGroundTaskcheckTask){
                    startActivity(new Intent(NewOfflineDoctor.this, NewSpecialitesOffline.class));
                }
                else{
                    Snackbar.make(relMain,"Please wait previous data is loading",Snackbar.LENGTH_LONG).show();
                }
            }
            else{
                Toast.makeText(NewOfflineDoctor.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
            }
            }
        });
        // Acts as search or clear depending on SelectedSpecialityId: empty opens the speciality
        // picker; non-empty clears the selection, resets the header to the hint and reloads page 1
        // at once without leaving the screen.
        imgvSearchAndClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cn.isConnectingToInternet()){
                    NewMyApplication.getInstance().trackEvent("search icon Offline doctor list", "search click", "Offline doctor list search");
                    backGroundTaskcheckTask =true;
                    if (backGroundTask != null) {
                        if (backGroundTask.getStatus() == AsyncTask.Status.RUNNING
                                || backGroundTask.getStatus() == AsyncTask.Status.PENDING) {
                            backGroundTaskcheckTask =false;
                        } else if (backGroundTask.getStatus() == AsyncTask.Status.FINISHED) {
                            backGroundTaskcheckTask=true;
                        }
                    }
                    if (backGroundTaskcheckTask){
                        if (CommenUtil.SelectedSpecialityId.isEmpty()){
                            startActivity(new Intent(NewOfflineDoctor.this, NewSpecialitesOffline.class));
                        }else{
                            CommenUtil.SelectedSpecialityId="";
                            CommenUtil.SelectedSpecialityName="SHOW ALL SPECIALITIES";
                            tvSplecality.setText("Search by doctor name / speciality ");
                            tvSplecality.setTextColor(ContextCompat.getColor(NewOfflineDoctor.this, R.color.HintTextColor));
                            imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(NewOfflineDoctor.this, R.drawable.search_light));
                            tvNoListToShow.setVisibility(View.GONE);
                            excludedidStr="";
                            str="";
                            excludeIds.clear();
                            arr_expertList.clear();
                            masterCategoryId=4;
                            onlinepageNumber=0;
                            pageNumber=0;
                            onlyOnlinePageNomber=0;
                            pageNumberForSearch=0;
                            loadAdapter();
                        }
                    }
                    else{
                        Snackbar.make(relMain,"Please wait previous data is loading",Snackbar.LENGTH_LONG).show();
                    }
                }
                else{
                    Toast.makeText(NewOfflineDoctor.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * True when subtracting dy from the bar's current offset leaves a positive value; e.g. offset
     * 0 and dy -10 give 10, true, while dy 10 gives -10, false.
     */
    private boolean cannotShowMore(int dy) {
        return relHideBar.getTranslationY() - dy > 0;
    }

    /**
     * Removing the old listener first keeps exactly one hide/show listener attached no matter how
     * often this runs; without it each call would stack another listener and each would animate
     * the bar.
     */
    public void setScrolltoRecycler(){
        if (hideBarScrollListener != null) {
            reclDoctorList.removeOnScrollListener(hideBarScrollListener);
        }
        hideBarScrollListener = new MyRecyclerScroll() {
            @Override
            public void show() {
                relHideBar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                relHideBar.animate().alpha(1f).setInterpolator(new DecelerateInterpolator(1)).start();
                imgvFilter.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            }
            @Override
            public void hide() {
                // Slides the bar up 80 pixels while fading it out, and moves the filter button
                // down by its height plus fabMargin; e.g. a 56-pixel button with a 16-pixel margin
                // moves 72 pixels.
                relHideBar.animate().translationY(-80).setInterpolator(new AccelerateInterpolator(2)).start();
                relHideBar.animate().alpha(0f).setInterpolator(new AccelerateInterpolator(1)).start();
                imgvFilter.animate().translationY(imgvFilter.getHeight() + fabMargin).setInterpolator(new AccelerateInterpolator(2)).start();
            }
        };
        reclDoctorList.addOnScrollListener(hideBarScrollListener);
    }

    /**
     * Must be called for each new adapter, since the listener is registered on mAdapter;
     * loadAdapter does this after starting page 1.
     */
    public void loadData(){
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When another page can be requested, a null entry is appended as the loading row at the end of the list.
                // onPostExecute removes it before adding the next page, but only when
                // onlinepageNumber > 1, because the first page is requested by loadAdapter without
                // this placeholder.
                if (onileData && cn.isConnectingToInternet()) {
                    arr_expertList.add(null);
                    mAdapter.notifyItemInserted(arr_expertList.size() - 1);
                } else {
                    // Posted, because the adapter sets its loading flag right after onLoadMore returns.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setLoaded();
                        }
                    });
                }
                // Runs in both branches; getWebServiceData only starts a request while onileData
                // is true, so once paging has ended this call starts no new task.
                getWebServiceData();
            }
        });
    }
    /**
     * Offline, only a toast is shown and no request starts; online, it stops the swipe spinner,
     * hides the hint and, while more pages may exist, replaces backGroundTask with a new request.
     */
    public void getWebServiceData(){
        if (cn.isConnectingToInternet()){
            swipeContainer.setRefreshing(false);
            tvPullToRefreshe.setVisibility(View.GONE);
            if (onileData){
                backGroundTask= new GetExpertDetailsOnline_Async();
                backGroundTask.execute();
            }
        }
        else{
            Toast.makeText(NewOfflineDoctor.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Resets all paging and filter state, binds a fresh adapter over the cleared list, then starts
     * page 1 before registering load-more. AsyncTask.execute runs onPreExecute on the calling
     * thread, so it still sees onlinepageNumber 0 and shows the first-page dialog.
     */
    public void loadAdapter() {
        offlinOneTime=false;
        onlinepageNumber=0;
        pageNumber=0;
        onlyOnlinePageNomber=0;
        pageNumberForSearch=0;
        excludedidStr="";
        excludeIds.clear();
        str="";
        onileData= true;
        arr_expertList.clear();
        mAdapter = new CardViewDataAdapterOfflineDoctor(reclDoctorList,NewOfflineDoctor.this,arr_expertList);
        swipeContainer.setRefreshing(false);
        reclDoctorList.setAdapter(mAdapter);
        getWebServiceData();
        loadData();
    }
    /**
     * Called after a successful token refresh; applies the same reset as the other reload paths
     * before loadAdapter.
     */
    public void dataset() {
        tvNoListToShow.setVisibility(View.GONE);
        tvPullToRefreshe.setVisibility(View.GONE);
        excludedidStr="";
        str="";
        excludeIds.clear();
        arr_expertList.clear();
        masterCategoryId=4;
        onlinepageNumber=0;
        pageNumber=0;
        onlyOnlinePageNomber=0;
        pageNumberForSearch=0;
        loadAdapter();
    }
    /**
     * A pending or running page request is cancelled when the screen stops; AsyncTask then calls
     * onCancelled instead of onPostExecute, which dismisses any dialog.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (backGroundTask != null) {
            if (backGroundTask.getStatus() == AsyncTask.Status.RUNNING
                    || backGroundTask.getStatus() == AsyncTask.Status.PENDING) {
                backGroundTask.cancel(true);
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The only case; control falls through to the super call after onBackPressed.
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling closes the activity.
        finish();
    }

    /**
     * Posts the stored token to the refresh-token service, saves the returned token and reloads
     * the list; used by pull-to-refresh when the list is empty.
     */
    private class Login_RefreshTokenAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The swipe spinner is stopped because this task shows its own dialog.
            swipeContainer.setRefreshing(false);
            dialog = new ProgressDialog(NewOfflineDoctor.this);
            // show is guarded because it can throw when the activity window cannot take a dialog.
            try {
                dialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            // Replaces the default dialog look with the centred progress layout on a transparent
            // background.
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... params) {
            String res = null;
            try{
                // Reads the token from Preferences instead of the token field, so the stored value
                // is what gets refreshed.
                String Token=Preferences.getREAL_TOKEN(NewOfflineDoctor.this);
                JSONObject jo = new JSONObject();
                jo.put("Token", Token);
                res = ServiceProcessor.postService(NewOfflineDoctor.this,jo,
                        "https://api.service.example/api/TokenOps/RefreshToken");
            }
            catch(IllegalStateException illExp){
                NewMyApplication.getInstance().trackException(illExp);
                illExp.printStackTrace();
                return null;
            }catch(Exception e){
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (res != null) {
                try {
                    JSONObject mainJsonObj = new JSONObject(res);
                    // Success is decided by the static CommenUtil.responseCode, not by the body;
                    // "Data" is read as a string and parsed again into an object.
                    if (CommenUtil.responseCode == 200) {
                        System.out.println("USER TOKEN-REFRESHED-RESULT---");
                        JSONObject jsonDetail = new JSONObject(mainJsonObj.getString("Data"));
                        // Stored both in Preferences and in the field, so the reload that follows
                        // sends the new token.
                        Preferences.setREAL_TOKEN(NewOfflineDoctor.this, jsonDetail.getString("Token"));
                        token = jsonDetail.getString("Token");
                        dataset();
                    } else if (mainJsonObj.has("Message")) {
                        Toast.makeText(NewOfflineDoctor.this, mainJsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(NewOfflineDoctor.this, NewOfflineDoctor.this.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches one page of up to 10 doctors for the current filters and appends them to
     * arr_expertList, keeping onileData in step with whether another page may exist.
     */
    class GetExpertDetailsOnline_Async extends AsyncTask<String, String, String> {
        String response;
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The blocking dialog is used only for the first page; later pages show the adapter's
            // loading row instead.
            if (onlinepageNumber==0){
                dialog = new ProgressDialog(NewOfflineDoctor.this);
                try {
                    dialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }
                dialog.setContentView(R.layout.progress_item_center);
                // Not cancelable, so the first page cannot be dismissed while it loads.
                dialog.setCancelable(false);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                // The counter advances on the background thread before the URL is built, so a
                // request cancelled before this point leaves the page number unchanged.
                if (!isCancelled()) {
                    onlinepageNumber = onlinepageNumber + 1;
                    onileData = true;
                    // Query values come from the static CommenUtil filters; SearchTextField
                    // supplies the parameter name and only SearchText is URL-encoded. The page
                    // size of 10 matches the short-page check in onPostExecute.
                    String URL = "https://api.service.example/api/ExpertDetailV2/GetExpertOfflineSummary" +
                            "?hospitalBranchId=" + CommenUtil.hospitalBranchId +
                            "&" + CommenUtil.SearchTextField + "=" + URLEncoder.encode(CommenUtil.SearchText, "UTF-8") + "&cityId=" + CommenUtil.cityId +
                            "&subCategoryId=" + CommenUtil.SubCateguryid +
                            "&minInClinicCharge=" + CommenUtil.FILTER_MIN_CHRG + "&maxInClinicCharge=" + CommenUtil.FILTER_MAX_CHRG +
                            "&pageNumber=" + onlinepageNumber + "&gender=" + CommenUtil.Gender + "&" +
                            "pageSize=10";
                    // The token field is sent as a header, so a refreshed token applies to later
                    // pages.
                    response = ServiceProcessor.getServiceWithHeaderToken(NewOfflineDoctor.this,URL,token);
                    return response;
                }else{
                    return null;
                }
            }catch (Exception e){
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A cancelled task leaves the list and dialog untouched here.
            if (!isCancelled()) {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                swipeContainer.setRefreshing(false);
                // A null response stops paging; the loading row, always the last entry, is removed
                // if one is present.
                if (response == null) {
                    onileData = false;
                    if (arr_expertList.contains(null)) {
                        arr_expertList.remove(arr_expertList.size() - 1);
                        mAdapter.notifyItemRemoved(arr_expertList.size());
                    }
                } else {
                    try {
                        // excludeIds is emptied on every page.
                        excludeIds.clear();
                        JSONObject mainJsonObj = new JSONObject(response);
                        if (CommenUtil.responseCode == 200) {
                            JSONArray mainJsonArray = new JSONArray(mainJsonObj.getString("Data"));
                            // An empty first page hides the list and shows the no-list message; an
                            // empty later page removes the loading row and stops paging.
                            if (mainJsonArray.length() == 0) {
                                if (onlinepageNumber == 1) {
                                    reclDoctorList.setVisibility(View.GONE);
                                    tvNoListToShow.setVisibility(View.VISIBLE);
                                } else {
                                    if (onlinepageNumber > 1) {
                                        arr_expertList.remove(arr_expertList.size() - 1);
                                        mAdapter.notifyItemRemoved(arr_expertList.size());
                                    }
                                    onileData = false;
                                }

                            } else {
                                reclDoctorList.setVisibility(View.VISIBLE);
                                tvNoListToShow.setVisibility(View.GONE);
                                // Later pages arrive with the loading row still last. Example: 10
                                // doctors plus the null make 11 entries; index 10 is removed and
                                // reported removed before the new page is appended.
                                if (onlinepageNumber > 1) {
                                    arr_expertList.remove(arr_expertList.size() - 1);
                                    mAdapter.notifyItemRemoved(arr_expertList.size());
                                }
                                // Fewer than 10 results means this was the last page. Example: 7
                                // doctors set onileData false, so further load-more calls start no
                                // request.
                                if (mainJsonArray.length() == 0 || mainJsonArray.length() < 10) {
                                    onileData = false;
                                }

                                // Builds one bean per doctor; a missing or mistyped key throws and
                                // jumps to the catch below, leaving beans added so far in the list
                                // and skipping the notify and setLoaded steps.
                                for (int myi = 0; myi < mainJsonArray.length(); myi++) {
                                    AllExpertDetailOfflineBean chllist = new AllExpertDetailOfflineBean();
                                    chllist.setFirstName(mainJsonArray.getJSONObject(myi).getString("FirstName"));
                                    chllist.setLastname(mainJsonArray.getJSONObject(myi).getString("Lastname"));
                                    chllist.setExpertId(mainJsonArray.getJSONObject(myi).getInt("ExpertId") + "");
                                    chllist.setDisplaySubCategory(mainJsonArray.getJSONObject(myi).getString("DisplaySubCategory"));
                                    chllist.setMedicalRegNo(mainJsonArray.getJSONObject(myi).getString("MedicalRegNo"));
                                    chllist.setDetailUrl(mainJsonArray.getJSONObject(myi).getString("DetailUrl"));
                                    // ProfileImage holds only a file name, so the fixed image base
                                    // address is prefixed here.
                                    chllist.setProfileImage("http://images.service.example/expertimage/" + mainJsonArray.getJSONObject(myi).getString("ProfileImage"));
                                    chllist.setGender(mainJsonArray.getJSONObject(myi).getString("Gender"));
                                    chllist.setRatingCount(mainJsonArray.getJSONObject(myi).getInt("RatingCount"));
                                    // years and months are combined into fractional years and rounded to whole years
                                    String ExperienceYears = mainJsonArray.getJSONObject(myi).getString("ExperienceYears");
                                    // For example, ExperienceYears 3 and ExperienceMonths 6 give
                                    // 3.5, which rounds to 4. Values 3 and 4 give about 3.33, which
                                    // rounds to 3.
                                    double expeByearNumber = Double.parseDouble(ExperienceYears) + Double.parseDouble(mainJsonArray.getJSONObject(myi).getString("ExperienceMonths")) / 12.0;
                                    long expeBYearNo = Math.round(expeByearNumber);
                                    chllist.setExperienceYears(expeBYearNo + "");
                                    // The raw month count is kept even though the months are
                                    // already folded into the rounded years above.
                                    chllist.setExperienceMonths(mainJsonArray.getJSONObject(myi).getString("ExperienceMonths"));
                                    chllist.setDisplaySubCategory(mainJsonArray.getJSONObject(myi).getString("DisplaySubCategory"));
                                    chllist.setPlanId(mainJsonArray.getJSONObject(myi).getString("PlanId"));

                                    // ExpertHospital is read as a string and parsed again into an
                                    // array of branch entries.
                                    JSONArray jsonarray = new JSONArray(mainJsonArray.getJSONObject(myi).getString("ExpertHospital"));
                                    ArrayList<ExpertHospitalDetailBean> arrhospital = new ArrayList<ExpertHospitalDetailBean>();
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        ExpertHospitalDetailBean chllisthosp = new ExpertHospitalDetailBean();
                                        JSONObject ConsultationChargeObject = new JSONObject(jsonarray.getJSONObject(i).getString("ConsultationCharge"));
                                        double charge = ConsultationChargeObject.getDouble("Value");
                                        // A charge of zero or below keeps "0.00"; a positive one
                                        // is formatted to two decimals, e.g. 250.5 becomes
                                        // "250.50".
                                        String formatvalue = "0.00";
                                        if (charge > 0) {
                                            DecimalFormat precision = new DecimalFormat("0.00");
                                            formatvalue = precision.format(charge);
                                        }
                                        chllisthosp.setCurrencySign(ConsultationChargeObject.getString("CurrencySign"));
                                        chllisthosp.setConsultationCharge(formatvalue);
                                        chllisthosp.setConsultationMinutes(jsonarray.getJSONObject(i).getString("ConsultationMinutes"));
                                        chllisthosp.setAutoConfirmAppointment(jsonarray.getJSONObject(i).getBoolean("AutoConfirmAppointment"));
                                        chllisthosp.setHospitalId(jsonarray.getJSONObject(i).getString("HospitalId"));
                                        chllisthosp.setHospitalName(jsonarray.getJSONObject(i).getString("HospitalName"));
                                        chllisthosp.setHospitalBranchName(jsonarray.getJSONObject(i).getString("HospitalBranchName"));
                                        chllisthosp.setHospitalBranchId(jsonarray.getJSONObject(i).getString("HospitalBranchId"));
                                        chllisthosp.setHospitalBranchAddressLine1(jsonarray.getJSONObject(i).getString("HospitalBranchAddressLine1"));
                                        chllisthosp.setHospitalBranchState(jsonarray.getJSONObject(i).getString("HospitalBranchState"));
                                        chllisthosp.setHospitalBranchCity(jsonarray.getJSONObject(i).getString("HospitalBranchCity"));
                                        chllisthosp.setHospitalBranchLocality(jsonarray.getJSONObject(i).getString("HospitalBranchLocality"));
                                        arrhospital.add(chllisthosp);
                                    }
                                    chllist.setExpertHospital(arrhospital);
                                    arr_expertList.add(chllist);
                                }

                            }
                            // The full refresh is posted to run after this callback returns, while
                            // setLoaded below runs immediately so the adapter can request the next
                            // page.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // notify data to adapter
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                            mAdapter.setLoaded();
                        } else if (mainJsonObj.has("Message")) {
                            Toast.makeText(NewOfflineDoctor.this, mainJsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewOfflineDoctor.this, NewOfflineDoctor.this.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        NewMyApplication.getInstance().trackException(e);
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
