/*
 * Shows a paged list of doctors fetched from a web service, with a search and filter bar that
 * slides away as the list scrolls. The search criteria live in shared static fields of CommenUtil
 * (speciality, city, charges, gender, keyword), which other screens set; onResume reads them to
 * decide whether to reset and reload. A reload goes through loadAdapter, which zeroes the paging
 * state, binds a fresh adapter to the list and starts GetOfflineExpertDetails_Async for page one.
 * The adapter's load-more callback then adds a null footer row and fetches further pages of ten
 * until a short or empty page clears onileData. Pull-to-refresh on an empty list first renews the
 * stored token with Login_RefreshTokenAsync and then reloads through dataset.
 */
package com.quarevex;

import android.app.Fragment;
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
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.qualetec.hospital.ConnectionDetector;
import com.qualetec.hospital.MyRecyclerScroll;
import com.qualetec.hospital.NewMyApplication;
import com.qualetec.hospital.NewOfflineFilterScreen;
import com.qualetec.hospital.NewSpecialitesOffline;
import com.qualetec.hospital.Preferences;
import com.service.ServiceProcessor;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Android calls onCreateView before onResume, and onResume starts the first load because init
 * leaves arr_expertList empty.
 */
public class NewDoctorOfflineSearchList extends Fragment {
    String Type = null;
    AllExpertDetailsBean chllist;
    ArrayList<AllExpertDetailOfflineBean> arr_expertList;
    LinearLayoutManager mLayoutManager;
    CardViewDataAdapterOfflineDoctor mAdapter;
    RecyclerView reclDoctorList;
    protected Handler handler;
    SwipeRefreshLayout swipeContainer;
    /**
     * True while more pages may exist. It is cleared by a null response, an empty later page or a
     * page shorter than ten rows; while it is false, getWebServiceData starts no task.
     */
    boolean onileData;
    int masterCategoryId;
    ConnectionDetector cn;
    HashMap<String, String> excludeIds;
    boolean online;
    FrameLayout relMain;
    ImageView imgvFilter, imgvSearchAndClearAll;
    Typeface typefacBold, typefaceRegular, typefacLighte;
    int pageNumber;
    /**
     * Page number sent to the server. doInBackground increments it before building the URL, so it
     * is 0 before any request and the first request asks for page 1. onPreExecute uses the 0 to
     * decide whether to show the blocking dialog.
     */
    int onlinepageNumber;
    int onlyOnlinePageNomber;
    int pageNumberForSearch;
    String str = "";
    View view;
    RelativeLayout relHideBar, pullToRefresh;
    CardView crdSplecality;
    TextView tvSplecality, tvNoListToShow, tvPullToRefreshe;
    String excludedidStr = "";
    boolean checkTask = false;
    /**
     * Most recent page fetch. The click handlers inspect its status to refuse navigation during a
     * load, and onStop cancels it.
     */
    GetOfflineExpertDetails_Async backGroundTask;
    /**
     * Scratch flag recomputed at the start of each handler; true means no fetch is in progress.
     */
    boolean backGroundTaskcheckTask = false;
    boolean backGroundTaskOfflinecheckTask = false;
    boolean backGroundTaskOnlyOnlinecheckTask = false;
    String opinion = null;
    private Toolbar toolbar;
    boolean offlinOneTime = false;
    int fabMargin;
    MyRecyclerScroll scrollListener;
    @Override
    public void onResume() {
        // The connectivity result only chooses between screen tracking and a toast; the reload
        // logic below runs in both cases.
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewOfflineDoctor  screen");
        } else
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();

        // Clears shared booking selections so they do not carry over from a previous visit.
        CommenUtil.FirstTimeJsonString = "";
        CommenUtil.currentSelectedTimeSlot = "XYZ";
        CommenUtil.selectedConcultaionMode = "XYZ";
        // The two sentinel texts mean that no speciality is chosen. They show hint styling and a
        // search icon. Any other name is shown in blue with a close icon, which
        // imgvSearchAndClearAll then treats as a clear-selection button.
        if (CommenUtil.SelectedSpecialityName.equalsIgnoreCase("SHOW ALL SPECIALITIES")) {
            tvSplecality.setText("Search by doctor name / speciality ");
            tvSplecality.setTextColor(ContextCompat.getColor(getActivity(), R.color.HintTextColor));
            imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.search_light));

        } else if (CommenUtil.SelectedSpecialityName.equalsIgnoreCase("Search by doctor name / speciality")) {
            tvSplecality.setTextColor(ContextCompat.getColor(getActivity(), R.color.HintTextColor));
            imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.search_light));
        } else {
            tvSplecality.setText(CommenUtil.SelectedSpecialityName);
            imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.blue_close));
            tvSplecality.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));

        }
        // An applied filter or a clear-all forces a full reload. isChecked is not reset here, so
        // every resume reloads while a filter stays applied.
        if (CommenUtil.isChecked || CommenUtil.isClearAllTrue) {
            tvNoListToShow.setVisibility(View.GONE);
            excludedidStr = "";
            excludeIds.clear();
            // The bar is brought back into view because the reload starts the list at its top.
            relHideBar.animate().translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2)).start();
            relHideBar.animate().alpha(1.0f)
                    .setInterpolator(new DecelerateInterpolator(1)).start();
            imgvFilter.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            // Re-registers the scroll listener so its hide/show tracking starts fresh for the new
            // list.
            loadScrolView();
            str = "";
            arr_expertList.clear();
            // Consumed here so that the next resume does not reload again for the same clear-all.
            CommenUtil.isClearAllTrue = false;
            masterCategoryId = 4;
            onlinepageNumber = 0;
            pageNumber = 0;
            onlyOnlinePageNomber = 0;
            pageNumberForSearch = 0;
            loadAdapter();
        } else {
            // Without a filter change, the list reloads only if it holds fewer than ten rows or
            // the speciality changed. For example, a list of 20 rows keeps its position, but a
            // 7-row first page is fetched again on every resume.
            if (arr_expertList.isEmpty() || arr_expertList.size() < 10 || CommenUtil.isSpecialityChange) {

                tvNoListToShow.setVisibility(View.GONE);
                arr_expertList.clear();
                excludedidStr = "";
                masterCategoryId = 4;
                onlinepageNumber = 0;
                relHideBar.animate().translationY(0)
                        .setInterpolator(new DecelerateInterpolator(2)).start();
                relHideBar.animate().alpha(1.0f)
                        .setInterpolator(new DecelerateInterpolator(1)).start();
                imgvFilter.animate().translationY(0)
                        .setInterpolator(new DecelerateInterpolator(2)).start();

                loadScrolView();
                // Consumed so that the same speciality change does not trigger another reload.
                CommenUtil.isSpecialityChange = false;
                str = "";
                excludeIds.clear();
                pageNumber = 0;
                onlyOnlinePageNomber = 0;
                pageNumberForSearch = 0;
                loadAdapter();
            }
        }
        // The filter icon shows whether a filter is active.
        if (CommenUtil.isChecked)
            imgvFilter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.filter_a));
        else
            imgvFilter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newfilter));
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        int viewId = R.layout.newdoctosearchlist;
        // The view is inflated only on the first call and reused afterwards. init still runs every
        // time and rebuilds the list state and listeners on the kept view.
        if (view == null) {
            view = inflater.inflate(viewId, container, false);
        }
        // The keyword is taken once per view creation. It is sent in every request and shown in
        // the no-results text.
        keyword = CommenUtil.keyword;
        tvPullToRefreshe = (TextView) view.findViewById(R.id.tvPullToRefreshe);
        chllist = new AllExpertDetailsBean();
        typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
        cn = new ConnectionDetector(getActivity());
        // The pull-to-refresh hint appears only when the device is offline at creation time.
        if (cn.isConnectingToInternet()) {
            tvPullToRefreshe.setVisibility(View.GONE);
        } else {
            tvPullToRefreshe.setVisibility(View.VISIBLE);
        }
        init();
        return view;
    }

    String keyword = "";

    /**
     * Binds views, resets paging state and installs the click and refresh handlers. It starts no
     * fetch itself, because onResume loads the list.
     */
    public void init() {
        fabMargin = getResources().getDimensionPixelSize(R.dimen.fab_margin);
        imgvSearchAndClearAll = (ImageView) view.findViewById(R.id.imgvSearchAndClearAll);
        relHideBar = (RelativeLayout) view.findViewById(R.id.relHideBar);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        tvNoListToShow = (TextView) view.findViewById(R.id.tvNoListToShow);
        // Built from the keyword current at init time, so a later keyword change is not reflected
        // until the view is created again.
        tvNoListToShow.setText("No search results found for '" + keyword + "'");
        tvSplecality = (TextView) view.findViewById(R.id.tvSplecality);
        tvSplecality.setTypeface(typefaceRegular);
        tvNoListToShow.setTypeface(typefaceRegular);
        relMain = (FrameLayout) view.findViewById(R.id.relMain);
        imgvFilter = (ImageView) view.findViewById(R.id.imgvFilter);
        pullToRefresh = (RelativeLayout) view.findViewById(R.id.pullToRefresh);
        arr_expertList = new ArrayList<AllExpertDetailOfflineBean>();
        crdSplecality = (CardView) view.findViewById(R.id.crdSplecality);
        masterCategoryId = 4;
        excludeIds = new HashMap<String, String>();
        pageNumber = 0;
        pageNumberForSearch = 0;
        reclDoctorList = (RecyclerView) view.findViewById(R.id.reclDoctorList);
        handler = new Handler();
        reclDoctorList.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        reclDoctorList.setLayoutManager(mLayoutManager);
        onileData = true;
        excludeIds.clear();
        excludedidStr = "";
        str = "";
        // With rows shown and no fetch in progress, refresh does a full reload; during a fetch it
        // only stops the spinner. With an empty list it renews the token first, and
        // Login_RefreshTokenAsync reloads through dataset.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cn.isConnectingToInternet()) {
                    backGroundTaskcheckTask = true;
                    if (!arr_expertList.isEmpty()) {
                        tvPullToRefreshe.setVisibility(View.GONE);
                        // As written, this condition holds whenever a task exists and has not
                        // reached FINISHED.
                        if (backGroundTask != null && (backGroundTask.getStatus() == AsyncTask.Status.RUNNING || backGroundTask.getStatus() == AsyncTask.Status.PENDING || backGroundTask.getStatus() != AsyncTask.Status.FINISHED))
                            backGroundTaskcheckTask = false;
                        if (backGroundTaskcheckTask) {
                            tvNoListToShow.setVisibility(View.GONE);
                            excludedidStr = "";
                            str = "";
                            excludeIds.clear();
                            arr_expertList.clear();
                            masterCategoryId = 4;
                            onlinepageNumber = 0;
                            pageNumber = 0;
                            onlyOnlinePageNomber = 0;
                            pageNumberForSearch = 0;
                            loadAdapter();
                        } else {
                            swipeContainer.setRefreshing(false);
                        }
                    } else
                        new Login_RefreshTokenAsync().execute();

                } else {
                    swipeContainer.setRefreshing(false);
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Opens the speciality picker only when no fetch is in progress, so the list is not reset
        // under a running task.
        crdSplecality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cn.isConnectingToInternet()) {
                    backGroundTaskcheckTask = true;
                    if (backGroundTask != null && (backGroundTask.getStatus() == AsyncTask.Status.RUNNING || backGroundTask.getStatus() == AsyncTask.Status.PENDING || backGroundTask.getStatus() != AsyncTask.Status.FINISHED))
                        backGroundTaskcheckTask = false;
                    if (backGroundTaskcheckTask) {
                        startActivity(new Intent(getActivity(), NewSpecialitesOffline.class));
                    } else {
                        Snackbar.make(relMain, "Please wait previous data is loading", Snackbar.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

        imgvSearchAndClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cn.isConnectingToInternet()) {
                    NewMyApplication.getInstance().trackEvent("search icon Offline doctor list", "search click", "Offline doctor list search");
                    backGroundTaskcheckTask = true;
                    if (backGroundTask != null && (backGroundTask.getStatus() == AsyncTask.Status.RUNNING || backGroundTask.getStatus() == AsyncTask.Status.PENDING || backGroundTask.getStatus() != AsyncTask.Status.FINISHED))
                        backGroundTaskcheckTask = false;
                    if (backGroundTaskcheckTask) {
                        // An empty SelectedSpecialityId means that nothing is chosen, so the icon
                        // opens the picker. Otherwise the icon clears the choice and reloads the
                        // unfiltered list at once.
                        if (CommenUtil.SelectedSpecialityId.isEmpty())
                            startActivity(new Intent(getActivity(), NewSpecialitesOffline.class));
                        else {
                            CommenUtil.SelectedSpecialityId = "";
                            // Writes the sentinel name that onResume recognises, so the next
                            // resume keeps the hint styling.
                            CommenUtil.SelectedSpecialityName = "Search by doctor name / speciality";
                            tvSplecality.setText("Search by doctor name / speciality ");
                            tvSplecality.setTextColor(ContextCompat.getColor(getActivity(), R.color.HintTextColor));
                            imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.search_light));
                            tvNoListToShow.setVisibility(View.GONE);
                            excludedidStr = "";
                            str = "";
                            excludeIds.clear();
                            arr_expertList.clear();
                            masterCategoryId = 4;
                            onlinepageNumber = 0;
                            pageNumber = 0;
                            onlyOnlinePageNomber = 0;
                            pageNumberForSearch = 0;
                            loadAdapter();
                        }
                    } else {
                        Snackbar.make(relMain, "Please wait previous data is loading", Snackbar.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        // The filter screen writes its choices into CommenUtil; onResume then sees isChecked and
        // reloads.
        imgvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cn.isConnectingToInternet()) {
                    NewMyApplication.getInstance().trackEvent("filter offline doctor list", "click", "Offline doctor list filter");
                    backGroundTaskcheckTask = true;
                    if (backGroundTask != null && (backGroundTask.getStatus() == AsyncTask.Status.RUNNING || backGroundTask.getStatus() == AsyncTask.Status.PENDING || backGroundTask.getStatus() != AsyncTask.Status.FINISHED))
                        backGroundTaskcheckTask = false;
                    if (backGroundTaskcheckTask) {
                        Intent filter = new Intent(getActivity(), NewOfflineFilterScreen.class);
                        startActivity(filter);
                    } else {
                        Snackbar.make(relMain, "Please wait previous data is loading", Snackbar.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        loadScrolView();
    }

    /**
     * Returns true only when the bar is pushed down by more than height. For example, a
     * translation of 0 with a height of 80 gives -80, so it returns false.
     */
    private boolean cannotShowMore(int height) {
        if (relHideBar.getTranslationY() - height > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces any earlier scroll listener, so repeated calls from onResume never stack listeners
     * that would each animate the bar.
     */
    public void loadScrolView() {
        // View translations are in pixels, so the bar hides by 80 pixels regardless of screen
        // density.
        float hidingHeight = 80.0f;

        if (scrollListener != null)
            reclDoctorList.removeOnScrollListener(scrollListener);
        // MyRecyclerScroll decides from the scroll movement when show and hide run.
        reclDoctorList.addOnScrollListener(scrollListener = new MyRecyclerScroll() {
            @Override
            public void show() {
                relHideBar.animate().translationY(0)
                        .setInterpolator(new DecelerateInterpolator(2)).start();
                relHideBar.animate().alpha(1.0f)
                        .setInterpolator(new DecelerateInterpolator(1)).start();
                imgvFilter.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            }

            @Override
            public void hide() {
                // Hiding moves the bar up and fades it out. It also moves the filter button down
                // by its own height plus fabMargin.
                relHideBar.animate().translationY(-hidingHeight)
                        .setInterpolator(new AccelerateInterpolator(2)).start();
                relHideBar.animate().alpha(0.0f)
                        .setInterpolator(new AccelerateInterpolator(1)).start();
                imgvFilter.animate().translationY(imgvFilter.getHeight() + fabMargin).setInterpolator(new AccelerateInterpolator(2)).start();

            }
        });
    }

    /**
     * onLoadMore adds the footer row and requests the next page only while onileData is true
     * and a connection is reported.
     */
    public void loadData() {
        // Must run after mAdapter exists. loadAdapter calls it after creating each new adapter, so
        // every adapter gets this listener.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null , so the adapter will check view_type and show progress bar at bottom

                if (!onileData || !cn.isConnectingToInternet()) {
                    // In this branch no footer row is added. getWebServiceData then either starts
                    // nothing, because onileData is false, or shows the offline toast.
                    getWebServiceData();
                    return;
                }
                // The null row is the loading footer. onPostExecute removes the last row for every
                // page after the first, so a row must be added before each later page is
                // requested.
                arr_expertList.add(null);
                mAdapter.notifyItemInserted(arr_expertList.size() - 1);
                getWebServiceData();
            }
        });
    }

    /**
     * Stops the swipe spinner before starting a page. When offline, it only shows a toast.
     */
    public void getWebServiceData() {
        if (cn.isConnectingToInternet()) {
            swipeContainer.setRefreshing(false);
            tvPullToRefreshe.setVisibility(View.GONE);
            // Once the last page has arrived, this flag stops further requests.
            if (onileData) {

                // A new task is needed for each page because an AsyncTask instance can be executed
                // only once.
                backGroundTask = new GetOfflineExpertDetails_Async();
                backGroundTask.execute();

            }

        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets every paging counter and flag, binds a fresh adapter to the same list instance,
     * requests page one and then attaches the load-more listener.
     */
    public void loadAdapter() {

        offlinOneTime = false;
        onlinepageNumber = 0;
        pageNumber = 0;
        onlyOnlinePageNomber = 0;
        pageNumberForSearch = 0;
        excludedidStr = "";
        excludeIds.clear();
        str = "";
        onileData = true;


        // The adapter holds this same list object, so every later add or remove must be matched
        // with a notify call on mAdapter.
        arr_expertList.clear();
        mAdapter = new CardViewDataAdapterOfflineDoctor(reclDoctorList, getActivity(), arr_expertList);
        swipeContainer.setRefreshing(false);
        reclDoctorList.setAdapter(mAdapter);
        // The fetch result is delivered on the main thread only after this method returns, so
        // loadData below attaches the listener before any page data appears.
        getWebServiceData();
        loadData();

    }

    /**
     * Performs the same full reset as a refresh and also hides both message views. The token
     * refresh calls it once a new token is saved.
     */
    public void dataset() {
        tvNoListToShow.setVisibility(View.GONE);
        tvPullToRefreshe.setVisibility(View.GONE);
        excludedidStr = "";
        str = "";
        excludeIds.clear();
        arr_expertList.clear();
        masterCategoryId = 4;
        onlinepageNumber = 0;
        pageNumber = 0;
        onlyOnlinePageNomber = 0;
        pageNumberForSearch = 0;
        loadAdapter();
    }

    /**
     * Fetches one page of ten doctors and appends the parsed rows to arr_expertList. It relies on
     * the outer fields for the page number and the paging flag.
     */
    private class GetOfflineExpertDetails_Async extends AsyncTask<String, String, String> {
        /**
         * Created only for the first page; later pages show the footer row instead.
         */
        ProgressDialog dialog;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Zero means no page has been requested yet, so this is the first page after a reset.
            if (onlinepageNumber == 0) {
                dialog = new ProgressDialog(getActivity());
                try {
                    if ((dialog == null) || !(dialog.isShowing()))
                        dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                if (dialog.getWindow() != null)
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.progress_item_center);
                dialog.setCancelable(false);
            }

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                if (!isCancelled()) {
                    // The page is advanced before the request, so a failed request still consumes
                    // the page number.
                    onlinepageNumber++;
                    onileData = true;
                    // Every criterion comes from CommenUtil, including the name of the search
                    // parameter. Only the keyword is URL-encoded. pageSize=10 matches the "fewer
                    // than 10 means last page" test in onPostExecute.
                    String url = "https://ch.clinic.example/api/ExpertDetailV2/GetExpertOfflineSummary?hospitalBranchId=" + CommenUtil.hospitalBranchId + "&" +
                            CommenUtil.SearchTextField + "=" + URLEncoder.encode(keyword, "UTF-8") + "&cityId=" + CommenUtil.cityId
                            + "&subCategoryId=" + CommenUtil.SubCateguryid + "&minInClinicCharge=" + CommenUtil.FILTER_MIN_CHRG + "&maxInClinicCharge=" + CommenUtil.FILTER_MAX_CHRG
                            + "&pageNumber=" + onlinepageNumber + "&gender=" + CommenUtil.Gender + "&pageSize=10";
                    // The token is read from Preferences on every request, so a token renewed by
                    // Login_RefreshTokenAsync is used by the next page.
                    token = Preferences.getREAL_TOKEN(getActivity());
                    response = ServiceProcessor.getServiceWithHeaderToken(getActivity(), url, token);
                    return response;
                }
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            // Null is returned when the task was cancelled or the request threw; onPostExecute
            // then ends paging.
            return null;
        }

        @Override
        protected void onPostExecute(String result1) {
            super.onPostExecute(result1);
            if (!isCancelled()) {
                try {
                    if ((dialog != null) && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                swipeContainer.setRefreshing(false);
                // A null result only stops paging; rows already in the list stay unchanged.
                if (result1 == null) {
                    onileData = false;
                } else {
                    try {
                        excludeIds.clear();
                        JSONObject jObget = new JSONObject(result1);

                        // Success is judged by the shared CommenUtil.responseCode, not by any
                        // field in the JSON body.
                        if (CommenUtil.responseCode == 200) {

                            // "Data" holds the page as a JSON array string.
                            JSONArray jsonarray = new JSONArray(jObget.getString("Data"));
                            if (jsonarray.length() == 0) {
                                // An empty first page hides the list and shows the "no search
                                // results" text; a first page has no footer to remove.
                                if (onlinepageNumber == 1) {
                                    reclDoctorList.setVisibility(View.GONE);
                                    tvNoListToShow.setVisibility(View.VISIBLE);
                                } else {
                                    // An empty later page removes the footer row and ends paging.
                                    if (onlinepageNumber > 1) {
                                        arr_expertList.remove(arr_expertList.size() - 1);
                                        mAdapter.notifyItemRemoved(arr_expertList.size());
                                    }
                                    onileData = false;
                                }
                            } else {
                                reclDoctorList.setVisibility(View.VISIBLE);
                                tvNoListToShow.setVisibility(View.GONE);
                                // Removing the footer first keeps the indices right. With 10 rows
                                // plus the footer the size is 11; removing index 10 leaves size
                                // 10, which is the footer's old position passed to
                                // notifyItemRemoved.
                                if (onlinepageNumber > 1) {
                                    arr_expertList.remove(arr_expertList.size() - 1);
                                    mAdapter.notifyItemRemoved(arr_expertList.size());
                                }
                                // A short page, for example 7 rows, is taken to be the last one.
                                if (jsonarray.length() == 0 || jsonarray.length() < 10)
                                    onileData = false;
                                for (int i = 0; i < jsonarray.length(); i++) {

                                    // Every key read below is required. A missing key or a wrong
                                    // type throws to the catch at the end, and rows parsed before
                                    // it stay in the list.
                                    AllExpertDetailOfflineBean expertbean = new AllExpertDetailOfflineBean();
                                    expertbean.setFirstName(jsonarray.getJSONObject(i).getString("FirstName"));
                                    expertbean.setLastname(jsonarray.getJSONObject(i).getString("Lastname"));
                                    // ExpertId is read as a JSON integer and stored as text.
                                    expertbean.setExpertId(String.valueOf(jsonarray.getJSONObject(i).getInt("ExpertId")));
                                    expertbean.setDisplaySubCategory(jsonarray.getJSONObject(i).getString("DisplaySubCategory"));
                                    expertbean.setMedicalRegNo(jsonarray.getJSONObject(i).getString("MedicalRegNo"));
                                    expertbean.setDetailUrl(jsonarray.getJSONObject(i).getString("DetailUrl"));
                                    // ProfileImage is a file name appended to a fixed image base
                                    // path.
                                    expertbean.setProfileImage("http://images.clinic.example/expertimage/" + jsonarray.getJSONObject(i).getString("ProfileImage"));
                                    expertbean.setGender(jsonarray.getJSONObject(i).getString("Gender"));
                                    expertbean.setRatingCount(jsonarray.getJSONObject(i).getInt("RatingCount"));
                                    // The months are added as a fraction of a year and the
                                    // result is rounded to whole years, so 5 years and 7 months
                                    // is stored as "6". Non-numeric text in
                                    // either field throws and lands in the catch below.
                                    long exy1 = Math.round(Double.parseDouble(jsonarray.getJSONObject(i).getString("ExperienceYears")) +
                                            Double.parseDouble(jsonarray.getJSONObject(i).getString("ExperienceMonths")) / 12.0);
                                    expertbean.setExperienceYears(String.valueOf(exy1));
                                    // The raw month count is kept alongside the rounded year
                                    // figure.
                                    expertbean.setExperienceMonths(jsonarray.getJSONObject(i).getString("ExperienceMonths"));
                                    expertbean.setDisplaySubCategory(jsonarray.getJSONObject(i).getString("DisplaySubCategory"));
                                    expertbean.setPlanId(jsonarray.getJSONObject(i).getString("PlanId"));
                                    // ExpertHospital is itself a JSON array string, and it yields
                                    // one hospital bean per entry.
                                    JSONArray jArr = new JSONArray(jsonarray.getJSONObject(i).getString("ExpertHospital"));
                                    ArrayList<ExpertHospitalDetailBean> listHospitals = new ArrayList<ExpertHospitalDetailBean>();
                                    for (int j = 0; j < jArr.length(); j++) {
                                        ExpertHospitalDetailBean hospitalBean = new ExpertHospitalDetailBean();
                                        // ConsultationCharge is a nested object holding Value and
                                        // CurrencySign.
                                        JSONObject jObjCharge = new JSONObject(jArr.getJSONObject(j).getString("ConsultationCharge"));
                                        String charge = "0.00";
                                        double chargeNew = jObjCharge.getDouble("Value");
                                        DecimalFormat formatter = new DecimalFormat("0.00");
                                        // A charge of zero or less keeps the "0.00" default.
                                        // Otherwise "0.00" forces two decimals, so 1250.5 becomes
                                        // "1250.50".
                                        if (chargeNew > 0)
                                            charge = formatter.format(chargeNew);


                                        hospitalBean.setCurrencySign(jObjCharge.getString("CurrencySign"));
                                        hospitalBean.setConsultationCharge(charge);
                                        hospitalBean.setConsultationMinutes(jArr.getJSONObject(j).getString("ConsultationMinutes"));
                                        hospitalBean.setAutoConfirmAppointment(jArr.getJSONObject(j).getBoolean("AutoConfirmAppointment"));
                                        hospitalBean.setHospitalId(jArr.getJSONObject(j).getString("HospitalId"));
                                        hospitalBean.setHospitalName(jArr.getJSONObject(j).getString("HospitalName"));
                                        hospitalBean.setHospitalBranchName(jArr.getJSONObject(j).getString("HospitalBranchName"));
                                        hospitalBean.setHospitalBranchId(jArr.getJSONObject(j).getString("HospitalBranchId"));
                                        hospitalBean.setHospitalBranchAddressLine1(jArr.getJSONObject(j).getString("HospitalBranchAddressLine1"));
                                        hospitalBean.setHospitalBranchState(jArr.getJSONObject(j).getString("HospitalBranchState"));
                                        hospitalBean.setHospitalBranchCity(jArr.getJSONObject(j).getString("HospitalBranchCity"));
                                        hospitalBean.setHospitalBranchLocality(jArr.getJSONObject(j).getString("HospitalBranchLocality"));
                                        listHospitals.add(hospitalBean);
                                    }
                                    expertbean.setExpertHospital(listHospitals);

                                    // After the loop, this page's rows occupy the last
                                    // jsonarray.length() positions. For example, 10 earlier rows
                                    // plus 7 new ones give size 17, and the notification below
                                    // covers positions 10 to 16.
                                    arr_expertList.add(expertbean);
                                }
                            }
                            // The adapter is told of the rows just added before any layout can
                            // see them.
                            mAdapter.notifyItemRangeInserted(arr_expertList.size() - jsonarray.length(), jsonarray.length());
                            // Runs after every successful response, including empty pages, so the
                            // adapter's load-more state is reset each time.
                            mAdapter.setLoaded();
                        } else if (jObget.has("Message")) {
                            Toast.makeText(getActivity(), jObget.getString("Message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                        NewMyApplication.getInstance().trackException(e);
                        e.printStackTrace();
                    }
                }
            }
        }

    }


    @Override
    public void onStop() {
        // Cancels a running or queued fetch and dismisses its dialog so that no spinner outlives
        // the screen. A cancelled AsyncTask does not call onPostExecute.
        super.onStop();

        if (backGroundTask != null && (backGroundTask.getStatus() == AsyncTask.Status.RUNNING || backGroundTask.getStatus() == AsyncTask.Status.PENDING)) {
            if (backGroundTask.dialog != null && backGroundTask.dialog.isShowing())
                backGroundTask.dialog.dismiss();
            backGroundTask.cancel(true);
        }

    }

    //Refresh Token for real
    String token;

    /**
     * Used only by pull-to-refresh on an empty list. It posts the stored token, saves the token
     * returned and then reloads the list through dataset.
     */
    private class Login_RefreshTokenAsync extends AsyncTask<String, String, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The swipe spinner is stopped because this dialog shows the progress instead.
            swipeContainer.setRefreshing(false);
            dialog = new ProgressDialog(getActivity());
            try {
                if ((dialog == null) || !(dialog.isShowing()))
                    dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.progress_item_center);
            // Unlike the page-fetch dialog, this one can be dismissed by the user.
            dialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                String userIdr = Preferences.getREAL_TOKEN(getActivity());
                JSONObject objtoken = new JSONObject();
                objtoken.put("Token", userIdr);
                // The request body is a JSON object whose Token field holds the currently stored
                // token.
                return ServiceProcessor.postService(getActivity(), objtoken, "https://ch.clinic.example/api/TokenOps/RefreshToken");
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

            // Null means that the request threw; onPostExecute then shows the generic retry toast.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if ((dialog != null) && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result != null) {
                try {
                    JSONObject objLogin = new JSONObject(result);

                    // As in the page fetch, success is taken from the shared
                    // CommenUtil.responseCode.
                    if (CommenUtil.responseCode == 200) {
                        System.out.println("USER TOKEN-REFRESHED-RESULT---");
                        JSONObject jObjData = new JSONObject(objLogin.getString("Data"));
                        // The new token goes to Preferences, where each page fetch reads it.
                        Preferences.setREAL_TOKEN(getActivity(), jObjData.getString("Token"));
                        token = jObjData.getString("Token");
                        // A full reset and reload using the new token.
                        dataset();

                    } else if (objLogin.has("Message")) {
                        Toast.makeText(getActivity(), objLogin.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
