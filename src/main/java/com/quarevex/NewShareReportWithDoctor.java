/*
 * Lists experts fetched page by page from a remote service, using filter and speciality values
 * kept in static CommenUtil fields, and passes the expert the user picks to the hosting activity.
 * onResume (or a swipe refresh or a cleared speciality) calls loadAdapter, which resets the paging
 * state, builds a new adapter over arr_expertList and calls getWebServiceData. That method starts
 * one of three AsyncTasks, whose onPostExecute appends rows. The adapter's load-more callback adds
 * a null loading row and calls getWebServiceData again. Unless the online-only filter is set,
 * online experts are paged first; when a page has fewer than 10 rows, the fragment moves on to
 * paging all experts, excluding ids already shown. A Pusher channel subscription pushes status
 * changes that lodaExpertStatus applies to the loaded rows.
 */
package com.quarevex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.adapter.NewShareReportWithDoctorAdapter;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.AllExpertDetailsBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;
import com.qualetec.hospital.MyRecyclerScroll;
import com.qualetec.hospital.NewFilterFoShareReport;
import com.qualetec.hospital.NewMyApplication;
import com.qualetec.hospital.NewSpecialitesForShareReport;
import com.qualetec.hospital.Preferences;
import com.pusher.client.Pusher;
import com.pusher.client.channel.ChannelEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.service.ServiceProcessor;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that keeps all paging state in its own fields. Its three loader tasks are inner classes
 * that read and write those fields directly, so only one loader should run at a time; the click
 * and refresh handlers check this before they start a new load.
 */
@SuppressWarnings("deprecation")
public class NewShareReportWithDoctor extends Fragment {
    /**
     * Built in onCreateView. Every network entry point checks it first and shows a toast instead
     * of loading when there is no connection.
     */
    ConnectionDetector cn;
    Typeface typefaceRegular, typefacLighte, typefacBold;
    /**
     * Live status client. It is replaced on each onCreateView and disconnected in onDestroyView,
     * so at most one connection belongs to a live view.
     */
    Pusher pusher;
    SwipeRefreshLayout swipeContainer;
    RecyclerView reclDoctorList;
    LinearLayoutManager mLayoutManager;
    TextView tvSplecality, tvdescription, tvNoReports, tvNoListToShow;
    /**
     * Rows shown by the adapter, which is built over this list. A null entry is the loading row
     * added by the load-more callback; loaders remove it as the last element, and lodaExpertStatus
     * skips it.
     */
    private ArrayList<AllExpertDetailsBean> arr_expertList;
    /**
     * Created in init on the thread running onCreateView, so posted Runnables run where views and
     * the adapter may be touched.
     */
    protected Handler handler;
    NewShareReportWithDoctorAdapter mAdapter;
    CardView crdSplecality;
    /**
     * Comma-joined ids from every online page since the last loadAdapter, with a trailing comma.
     * It is only cleared on a reset, so each page appends to it.
     */
    String excludedIdsString = "";
    /**
     * Ids of the page just parsed. The online loader clears it before each page, so after a page
     * it holds only that page's ids; it is used as a set through its keys.
     */
    HashMap<String, String> excludeIds;
    FrameLayout relMain;
    /**
     * Scratch flag for one pass of lodaExpertStatus: whether the current row was found in the
     * pushed status list.
     */
    boolean checkStatus;
    ImageView imgvFilter, imgvSearchAndClearAll;
    RelativeLayout relHideBar, pullToRefresh;
    /**
     * Extra distance, in pixels, the filter button travels below its own height when the bar hides
     * on scroll.
     */
    int fabMargin;
    private MyRecyclerScroll barScrollListener;
    TextView tvPullToRefreshe;
    /**
     * Kept across onCreateView calls, so a recreated view hierarchy reuses the first inflated
     * layout instead of inflating again.
     */
    View view = null;
    int masterCategoryId;
    /**
     * Page counter for the online phase, shared by both online loaders. It is 0 before the first
     * request and is incremented in doInBackground before the URL is built, so the first request
     * asks for page 1.
     */
    int onlinepageNumber;
    /**
     * excludedIdsString without its last comma, sent as excludeExpertIds by the offline loader.
     * For example, ids a and b give "a,b".
     */
    String excludedidStr = "";
    /**
     * Page counter for the phase that lists all experts, used the same way as onlinepageNumber: 0
     * means no page requested yet.
     */
    int pageNumber;
    int onlyOnlinePageNomber = 0;
    int pageNumberForSearch = 0;
    /**
     * True while online pages are still being fetched. The online loader sets it to false when a
     * page is short or fails, and getWebServiceData then starts the offline loader instead.
     */
    boolean onileData;
    boolean filter = false;
    /**
     * The latest instance of each loader, kept so the handlers can ask its status; null until its
     * first load.
     */
    GetExpertDetailsOnline_Async backGroundTask;
    GetExpertDetailsOffline_Busy_Async backGroundTaskOffline;
    GetExpertDetailsOnlinEOnly backGroundTaskOnlyOnline;

    // define the listener
    public interface OnArticleSelectedListener {
        /**
         * Called with the selected expert's value, a status flag and a display name, as passed
         * through DoctorSelecte.
         */
        public void onArticleSelected(String id, boolean s, String selecteName);
    }

    // save the listener
    OnArticleSelectedListener mListener;

    // typical onAttach function
    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement the listener; DoctorSelecte calls it without a null
        // check.
        super.onAttach(activity);
        try {
            mListener = (OnArticleSelectedListener) activity;
        } catch (ClassCastException e) {
            // Fails fast at attach time with the activity named in the message, instead of failing
            // later when an expert is picked.
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleSelectedListener");
        }
    }

    /**
     * Syncs the speciality label and icons with the shared CommenUtil values that the picker and
     * filter screens may have changed, then reloads from page 1 when needed. On the first resume
     * after onCreateView the list is empty, so the reload branch also performs the initial load;
     * init itself never calls loadAdapter.
     */
    @Override
    public void onResume() {

        // Three label states: the show-all value or the hint both show a hint-coloured "Select
        // speciality" with the search icon; any other name is shown in blue with the close icon,
        // which the clear handler uses to reset.
        if (CommenUtil.SelectedSpecialityNameShare.equalsIgnoreCase("SHOW ALL SPECIALITIES")) {
            tvSplecality.setText("Select speciality");
            tvSplecality.setTextColor(ContextCompat.getColor(getActivity(), R.color.HintTextColor));
            imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.search_light));
        } else if (CommenUtil.SelectedSpecialityNameShare.equalsIgnoreCase("Select speciality")) {
            tvSplecality.setTextColor(ContextCompat.getColor(getActivity(), R.color.HintTextColor));
            imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.search_light));
        } else {
            tvSplecality.setText(CommenUtil.SelectedSpecialityNameShare);
            imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.blue_close));
            tvSplecality.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));


        }
        // A filter being on or a clear-all request forces a full reset. This method clears
        // isClearAllTrueShare but leaves isCheckedShare set, so while a filter is on each resume
        // reloads the list.
        if (CommenUtil.isCheckedShare || CommenUtil.isClearAllTrueShare) {//is clear clic
            tvNoListToShow.setVisibility(View.GONE);
            excludedidStr = "";
            excludeIds.clear();
            // Brings the bar and filter button back to their resting place, since a reloaded list
            // starts at the top and the scroll listener may have left them hidden.
            relHideBar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            relHideBar.animate().alpha(1.0f).setInterpolator(new DecelerateInterpolator()).start();
            imgvFilter.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            // Installs a fresh scroll listener so its hide and show state starts over with the new
            // list.
            setScrolltoRecycler();

            CommenUtil.isClearAllTrueShare = false;
            excludedIdsString = "";
            arr_expertList.clear();
            CommenUtil.isClearAllTrue = false;
            masterCategoryId = 4;//here we give the masterCategoryId=4 for Expert
            onlinepageNumber = 0;
            pageNumber = 0;
            onlyOnlinePageNomber = 0;
            pageNumberForSearch = 0;
            loadAdapter();
        } else {
            // Without a filter, a reload happens only when there is less than one page of rows or
            // the speciality changed. For example, returning to a list of 7 rows reloads it, while
            // a list of 25 rows keeps its position. A trailing loading row counts toward the size.
            if (arr_expertList.isEmpty() || arr_expertList.size() < 10
                    || CommenUtil.isSpecialityChangeShare) {
                tvNoListToShow.setVisibility(View.GONE);
                arr_expertList.clear();
                excludedidStr = "";
                masterCategoryId = 4;//here we give the masterCategoryId=4 for Expert
                onlinepageNumber = 0;
                relHideBar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                relHideBar.animate().alpha(1.0f).setInterpolator(new DecelerateInterpolator()).start();
                imgvFilter.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                setScrolltoRecycler();

                // The speciality change is handled here, so the flag is cleared to avoid another
                // reload on the next resume.
                CommenUtil.isSpecialityChangeShare = false;
                excludedIdsString = "";
                excludeIds.clear();
                pageNumber = 0;
                onlyOnlinePageNomber = 0;
                pageNumberForSearch = 0;
                loadAdapter();
            }
        }
        // The filter icon shows whether a filter is active, whichever branch above ran.
        if (CommenUtil.isCheckedShare) {
            imgvFilter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.filter_a));
        } else
            imgvFilter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.newfilter));
        super.onResume();
    }

    /**
     * Each call replaces the scroll listener added by the previous call. hide() moves the bar up
     * 80 px and fades it, and moves the filter button down by its own height plus fab_margin so it
     * leaves the screen.
     */
    public void setScrolltoRecycler() {
        if (barScrollListener != null)
            reclDoctorList.removeOnScrollListener(barScrollListener);
        // show() undoes hide(): the bar returns to translation 0 with full alpha and the filter
        // button slides back up.
        barScrollListener = new MyRecyclerScroll() {
            @Override
            public void show() {
                relHideBar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                relHideBar.animate().alpha(1.0f).setInterpolator(new DecelerateInterpolator()).start();
                imgvFilter.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();

            }

            @Override
            public void hide() {
                relHideBar.animate().translationY(-80).setInterpolator(new AccelerateInterpolator(2)).start();
                relHideBar.animate().alpha(0.0f).setInterpolator(new AccelerateInterpolator()).start();
                imgvFilter.animate().translationY(imgvFilter.getHeight() + fabMargin).setInterpolator(new AccelerateInterpolator(2)).start();
            }
        };
        reclDoctorList.addOnScrollListener(barScrollListener);
    }

    /**
     * Creates the fonts, the Pusher client and a new empty row list on every call, then lets init
     * bind views and handlers on the possibly reused layout.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only the first call inflates; later calls reuse the cached view.
        if (view == null)
            view = inflater.inflate(R.layout.newdoctosearchlist, container, false);
        tvPullToRefreshe = (TextView) view.findViewById(R.id.tvPullToRefreshe);
        // Fonts are loaded from the app assets; only the regular face is applied in the code
        // shown.
        typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(),
                "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getActivity().getAssets(),
                "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getActivity().getAssets(),
                "Roboto-Bold.ttf");

        // A new client is built from the PusherApiKey string resource on every onCreateView. init
        // connects it together with the listener that subscribes, so the listener sees CONNECTED.
        pusher = new Pusher(getResources().getString(
                R.string.PusherApiKey));
        // A new list is created here; the adapter over the old list is replaced at the next
        // loadAdapter call.
        arr_expertList = new ArrayList<>();

        cn = new ConnectionDetector(getActivity());
        // Shows the pull-to-refresh hint when offline at creation time; getWebServiceData and the
        // refresh handler hide it again once a connection is present.
        if (cn.isConnectingToInternet()) {
            tvPullToRefreshe.setVisibility(View.GONE);
        } else {
            tvPullToRefreshe.setVisibility(View.VISIBLE);
        }

        // Must run after the Pusher client and row list exist, since init registers listeners that
        // use both.
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops the connection made in init; the next onCreateView builds a new client and
        // subscribes again.
        if (pusher != null)
            pusher.disconnect();
        super.onDestroyView();
    }


    /**
     * Binds views, resets paging to its starting values, wires the refresh, filter, speciality and
     * search handlers, and connects Pusher. It does not load data; onResume does that.
     */
    public void init() {
        // Read once here because hide() needs it on every scroll.
        fabMargin = getResources().getDimensionPixelSize(R.dimen.fab_margin);
        imgvSearchAndClearAll = (ImageView) view.findViewById(R.id.imgvSearchAndClearAll);
        relHideBar = (RelativeLayout) view.findViewById(R.id.relHideBar);
        pullToRefresh = (RelativeLayout) view.findViewById(R.id.pullToRefresh);
        tvNoListToShow = (TextView) view.findViewById(R.id.tvNoListToShow);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        tvSplecality = (TextView) view.findViewById(R.id.tvSplecality);
        tvSplecality.setTypeface(typefaceRegular);
        tvNoListToShow.setTypeface(typefaceRegular);
        // Created before any handler that clears it can run.
        excludeIds = new HashMap<>();
        relMain = (FrameLayout) view.findViewById(R.id.relMain);
        imgvFilter = (ImageView) view.findViewById(R.id.imgvFilter);
        arr_expertList.clear();


        crdSplecality = (CardView) view.findViewById(R.id.crdSplecality);
        // Starting paging state; onileData below makes the first load use the online phase.
        masterCategoryId = 4;//here we give the masterCategoryId=4 for Expert
        onlinepageNumber = 0;
        pageNumber = 0;
        onlyOnlinePageNomber = 0;
        pageNumberForSearch = 0;
        reclDoctorList = (RecyclerView) view.findViewById(R.id.reclDoctorList);
        handler = new Handler();
        // Item changes do not resize the RecyclerView, so inserts and removals from the loaders do
        // not force a full relayout.
        reclDoctorList.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        reclDoctorList.setLayoutManager(mLayoutManager);

        excludeIds.clear();
        onileData = true;

        // Pull-to-refresh reloads from page 1 only when online, and only when no loader is busy if
        // rows are already shown.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (cn.isConnectingToInternet()) {
                    backGroundTaskcheckTask = true;
                    backGroundTaskOfflinecheckTask = true;
                    backGroundTaskOnlyOnlinecheckTask = true;
                    // With rows on screen, a reload that started while a loader runs would clear
                    // the list under it, so busy loaders block the refresh.
                    if (!arr_expertList.isEmpty()) {
                        tvPullToRefreshe.setVisibility(View.GONE);


                        // True when the task exists and has not reached FINISHED, since the last
                        // test alone covers RUNNING and PENDING. The same three-part test guards
                        // the other handlers below.
                        if (backGroundTask != null && (backGroundTask.getStatus() == AsyncTask.Status.RUNNING ||
                                backGroundTask.getStatus() == AsyncTask.Status.PENDING ||
                                backGroundTask.getStatus() != AsyncTask.Status.FINISHED)) {
                            backGroundTaskcheckTask = false;
                        }
                        if (backGroundTaskOffline != null && (backGroundTaskOffline.getStatus() == AsyncTask.Status.RUNNING ||
                                backGroundTaskOffline.getStatus() == AsyncTask.Status.PENDING ||
                                backGroundTaskOffline.getStatus() != AsyncTask.Status.FINISHED)) {

                            backGroundTaskOfflinecheckTask = false;
                        }
                        if (backGroundTaskOnlyOnline != null && (backGroundTaskOnlyOnline.getStatus() == AsyncTask.Status.RUNNING ||
                                backGroundTaskOnlyOnline.getStatus() == AsyncTask.Status.PENDING ||
                                backGroundTaskOnlyOnline.getStatus() != AsyncTask.Status.FINISHED)) {

                            backGroundTaskOnlyOnlinecheckTask = false;
                        }
                        // All three loaders are idle or were never started, so resetting the
                        // shared counters is allowed.
                        if (backGroundTaskcheckTask && backGroundTaskOfflinecheckTask && backGroundTaskOnlyOnlinecheckTask) {
                            tvNoListToShow.setVisibility(View.GONE);
                            excludedidStr = "";
                            excludeIds.clear();
                            arr_expertList.clear();
                            masterCategoryId = 4;//here we give the masterCategoryId=4 for Expert
                            onlinepageNumber = 0;
                            pageNumber = 0;
                            onlyOnlinePageNomber = 0;
                            pageNumberForSearch = 0;
                            loadAdapter();
                        } else {
                            // A loader is busy: only the spinner is stopped and the list is left
                            // as it is.
                            swipeContainer.setRefreshing(false);

                        }
                    } else {

                        // With an empty list the reload runs without checking the loaders.
                        tvPullToRefreshe.setVisibility(View.GONE);
                        tvNoListToShow.setVisibility(View.GONE);
                        excludedidStr = "";
                        excludeIds.clear();
                        arr_expertList.clear();
                        masterCategoryId = 4;//here we give the masterCategoryId=4 for Expert
                        onlinepageNumber = 0;
                        pageNumber = 0;
                        onlyOnlinePageNomber = 0;
                        pageNumberForSearch = 0;
                        loadAdapter();
                    }
                } else {
                    // Offline: the spinner is stopped so it does not stay on, and nothing is
                    // loaded.
                    swipeContainer.setRefreshing(false);
                    Toast.makeText(getActivity(), "No Internet Connection",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens the filter screen only when online and no loader is busy. The filter values it
        // sets are read back in onResume.
        imgvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (cn.isConnectingToInternet()) {
                    backGroundTaskcheckTask = true;
                    backGroundTaskOfflinecheckTask = true;
                    backGroundTaskOnlyOnlinecheckTask = true;
                    if (backGroundTask != null && (backGroundTask.getStatus() == AsyncTask.Status.RUNNING ||
                            backGroundTask.getStatus() == AsyncTask.Status.PENDING ||
                            backGroundTask.getStatus() != AsyncTask.Status.FINISHED)) {
                        backGroundTaskcheckTask = false;
                    }
                    if (backGroundTaskOffline != null && (backGroundTaskOffline.getStatus() == AsyncTask.Status.RUNNING ||
                            backGroundTaskOffline.getStatus() == AsyncTask.Status.PENDING ||
                            backGroundTaskOffline.getStatus() != AsyncTask.Status.FINISHED)) {

                        backGroundTaskOfflinecheckTask = false;
                    }
                    if (backGroundTaskOnlyOnline != null && (backGroundTaskOnlyOnline.getStatus() == AsyncTask.Status.RUNNING ||
                            backGroundTaskOnlyOnline.getStatus() == AsyncTask.Status.PENDING ||
                            backGroundTaskOnlyOnline.getStatus() != AsyncTask.Status.FINISHED)) {

                        backGroundTaskOnlyOnlinecheckTask = false;
                    }
                    // Every loader is idle or absent, so leaving for the filter screen cannot
                    // interrupt a page being added.
                    if (backGroundTaskcheckTask && backGroundTaskOfflinecheckTask && backGroundTaskOnlyOnlinecheckTask) {
                        startActivity(new Intent(getActivity(), NewFilterFoShareReport.class));

                    } else {
                        // Busy loader: the user is told to wait and no screen is opened.
                        Snackbar.make(relMain, "Please wait previous data is loading", Snackbar.LENGTH_LONG).show();

                    }


                } else {
                    Toast.makeText(getActivity(), "No Internet Connection",
                            Toast.LENGTH_SHORT).show();

                }
            }
        });


        setScrolltoRecycler();


        // Opens the speciality picker under the same online and idle checks as the filter button;
        // the choice comes back through CommenUtil and is applied in onResume.
        crdSplecality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (cn.isConnectingToInternet()) {

                    backGroundTaskcheckTask = true;
                    backGroundTaskOfflinecheckTask = true;
                    backGroundTaskOnlyOnlinecheckTask = true;
                    if (backGroundTask != null && (backGroundTask.getStatus() == AsyncTask.Status.RUNNING ||
                            backGroundTask.getStatus() == AsyncTask.Status.PENDING ||
                            backGroundTask.getStatus() != AsyncTask.Status.FINISHED)) {
                        backGroundTaskcheckTask = false;
                    }
                    if (backGroundTaskOffline != null && (backGroundTaskOffline.getStatus() == AsyncTask.Status.RUNNING ||
                            backGroundTaskOffline.getStatus() == AsyncTask.Status.PENDING ||
                            backGroundTaskOffline.getStatus() != AsyncTask.Status.FINISHED)) {

                        backGroundTaskOfflinecheckTask = false;
                    }
                    if (backGroundTaskOnlyOnline != null && (backGroundTaskOnlyOnline.getStatus() == AsyncTask.Status.RUNNING ||
                            backGroundTaskOnlyOnline.getStatus() == AsyncTask.Status.PENDING ||
                            backGroundTaskOnlyOnline.getStatus() != AsyncTask.Status.FINISHED)) {

                        backGroundTaskOnlyOnlinecheckTask = false;
                    }
                    if (backGroundTaskcheckTask && backGroundTaskOfflinecheckTask && backGroundTaskOnlyOnlinecheckTask) {
                        startActivity(new Intent(getActivity(),
                                NewSpecialitesForShareReport.class));

                    } else {
                        Snackbar.make(relMain, "Please wait previous data is loading", Snackbar.LENGTH_LONG).show();

                    }

                } else {
                    Toast.makeText(getActivity(), "No Internet Connection",
                            Toast.LENGTH_SHORT).show();

                }
            }
        });

        // This icon has two roles, chosen by whether a speciality id is set: with none it opens
        // the picker, with one it clears it and reloads.
        imgvSearchAndClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                if (cn.isConnectingToInternet()) {
                    backGroundTaskcheckTask = true;
                    backGroundTaskOfflinecheckTask = true;
                    backGroundTaskOnlyOnlinecheckTask = true;
                    if (backGroundTask != null && (backGroundTask.getStatus() == AsyncTask.Status.RUNNING ||
                            backGroundTask.getStatus() == AsyncTask.Status.PENDING ||
                            backGroundTask.getStatus() != AsyncTask.Status.FINISHED)) {
                        backGroundTaskcheckTask = false;
                    }
                    if (backGroundTaskOffline != null && (backGroundTaskOffline.getStatus() == AsyncTask.Status.RUNNING ||
                            backGroundTaskOffline.getStatus() == AsyncTask.Status.PENDING ||
                            backGroundTaskOffline.getStatus() != AsyncTask.Status.FINISHED)) {

                        backGroundTaskOfflinecheckTask = false;
                    }
                    if (backGroundTaskOnlyOnline != null && (backGroundTaskOnlyOnline.getStatus() == AsyncTask.Status.RUNNING ||
                            backGroundTaskOnlyOnline.getStatus() == AsyncTask.Status.PENDING ||
                            backGroundTaskOnlyOnline.getStatus() != AsyncTask.Status.FINISHED)) {

                        backGroundTaskOnlyOnlinecheckTask = false;
                    }
                    if (backGroundTaskcheckTask && backGroundTaskOfflinecheckTask && backGroundTaskOnlyOnlinecheckTask) {

                        // An empty id means no speciality is chosen, so the icon acts as search
                        // and opens the picker.
                        if (CommenUtil.SelectedSpecialityIdShare.isEmpty()) {
                            startActivity(new Intent(getActivity(),
                                    NewSpecialitesForShareReport.class));
                        } else {

                            // Clearing the id, the label and the icon here makes the following
                            // reload fetch without a speciality.
                            CommenUtil.SelectedSpecialityIdShare = "";
                            tvSplecality.setText("Select speciality");
                            tvSplecality.setTextColor(ContextCompat.getColor(getActivity(), R.color.HintTextColor));
                            imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.search_light));
                            tvNoListToShow.setVisibility(View.GONE);
                            excludedidStr = "";
                            excludeIds.clear();
                            arr_expertList.clear();
                            masterCategoryId = 4;//here we give the masterCategoryId=4 for Expert
                            onlinepageNumber = 0;
                            pageNumber = 0;
                            onlyOnlinePageNomber = 0;
                            pageNumberForSearch = 0;
                            loadAdapter();
                        }

                    } else {
                        Snackbar.make(relMain, "Please wait previous data is loading", Snackbar.LENGTH_LONG).show();

                    }


                } else {
                    Toast.makeText(getActivity(), "No Internet Connection",
                            Toast.LENGTH_SHORT).show();

                }


            }
        });


        // The subscription is made when the connection reaches CONNECTED and the channel is not
        // subscribed yet. updateOnlineExperts events on onlineExpertsStatusChannel feed
        // lodaExpertStatus.
        pusher.connect(new ConnectionEventListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChange change) {
                // The CONNECTED check and the channel lookup make the subscription happen at most
                // once per client, even if the state reaches CONNECTED again after a reconnect.
                if (change.getCurrentState() == ConnectionState.CONNECTED
                        && pusher.getChannel("onlineExpertsStatusChannel") == null) {
                    // Subscribe to a channel
                    pusher.subscribe("onlineExpertsStatusChannel", new ChannelEventListener() {
                        @Override
                        public void onSubscriptionSucceeded(String channelName) {
                            System.out.println("Subscribed!+onlineExpertsStatusChannel");
                            System.out.println("Subscribed!+onlineExpertsStatusChannel get chanel name=" + channelName);
                        }

                        @Override
                        public void onEvent(String channelName, String eventName, final String response) {
                            // The event is handed to the handler so lodaExpertStatus changes rows,
                            // snackbars and the adapter on the thread that owns the views.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    lodaExpertStatus(response);
                                }
                            });
                            System.out.println("The Chanel Name= " + channelName +
                                    "and  Event Name= " + eventName +
                                    "Data get from chanal=" + response);

                        }

                    }, "updateOnlineExperts");

                }
            }

            @Override
            public void onError(String message, String code, Exception e) {
            }
        });


    }

    /**
     * It changes no list; it only tells the adapter the row at the given position is gone.
     */
    public void removeItem(int position) {
        mAdapter.notifyItemRemoved(position);

    }


    // Applies the status update pushed for online experts to the loaded list
    public void lodaExpertStatus(final String response2) {
        // Parses a pushed status message and updates the loaded rows. Each row is matched by
        // ChatConnectionId to an entry in expertConnectionStatusList. A match copies IvrLogin and,
        // if its Status differs, stores it and may show a snackbar. A row with no match becomes
        // Offline, and an empty list marks every row Offline. Any parse error is caught and
        // printed, leaving rows as they were.
        if (response2 != null) {
            JSONObject json = null;
            try {
                // The payload arrives URL-encoded, so it is decoded as UTF-8 before it is parsed
                // as JSON.
                json = new JSONObject(URLDecoder.decode(response2,
                        "UTF-8"));
                // An empty object carries no list, so nothing is changed and no redraw is posted.
                if (json.length() != 0) {
                    JSONArray array = new JSONArray(json
                            .getString("expertConnectionStatusList"));
                    if (array.length() != 0) {
                        // Checks every loaded row against the whole pushed list, so the work is
                        // rows times entries.
                        for (int i = 0; i < arr_expertList.size(); i++) {
                            // Skips the null loading row, which has no connection id.
                            if (arr_expertList.get(i) == null)
                                continue;

                            // Reset for each row so a match for an earlier row cannot keep a later
                            // one from going Offline.
                            checkStatus = false;
                            for (int j = 0; j < array.length(); j++) {
                                // Rows are matched on ChatConnectionId, compared exactly with
                                // equals.
                                if (arr_expertList.get(i).getChatConnectionId().equals(array.getJSONObject(j).getString("ChatConnectionId"))) {
                                    arr_expertList.get(i).setIvrLoginStatus(array.getJSONObject(j).getBoolean("IvrLogin"));
                                    checkStatus = true;
                                    // Status is compared without case, so a change of case alone
                                    // neither updates the row nor shows a snackbar.
                                    if (!arr_expertList.get(i).getOnlineStatus().equalsIgnoreCase(array.getJSONObject(j).getString("Status"))) {
                                        arr_expertList.get(i).setOnlineStatus(array.getJSONObject(j).getString("Status"));
                                        // Only moves to Busy or Online are announced. For example,
                                        // an Online row whose entry now says Busy shows "First
                                        // Last is currently busy on another consultation"; other
                                        // new statuses are stored silently.
                                        if (arr_expertList.get(i).getOnlineStatus().equalsIgnoreCase("Busy")) {
                                            Snackbar.make(relMain, arr_expertList.get(i).getFirstName() + " " + arr_expertList.get(i).getLastName() + " is currently busy on another consultation", Snackbar.LENGTH_LONG).show();
                                        } else if (arr_expertList.get(i).getOnlineStatus().equalsIgnoreCase("Online")) {
                                            Snackbar.make(relMain, arr_expertList.get(i).getFirstName() + " " + arr_expertList.get(i).getLastName() + " is online now", Snackbar.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }
                            // A row absent from the pushed list is marked Offline without a
                            // snackbar.
                            if (!checkStatus) {

                                arr_expertList.get(i).setOnlineStatus("Offline");
                            }
                        }
                    } else {
                        // An empty status list means no listed expert is connected, so every real
                        // row becomes Offline.
                        for (AllExpertDetailsBean expert_list_pojo : arr_expertList) {
                            if (expert_list_pojo != null)
                                expert_list_pojo.setOnlineStatus("Offline");
                        }
                    }


                    // The redraw is posted to the handler created in init.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();

                        }
                    });
                }
            } catch (Exception e) {
                // The stack trace is printed and the rows keep the changes made before the
                // failure.
                e.printStackTrace();
            }
        }

    }

    /**
     * Registers the adapter's load-more callback. loadAdapter calls it after each new adapter is
     * built, so the callback is on the current adapter.
     */
    public void loadData() {

        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Appends the null loading row. Loaders treat page numbers above 1 as coming from
                // here and remove the last element when the page returns.
                arr_expertList.add(null);
                mAdapter.notifyItemInserted(arr_expertList.size() - 1);
                // Starts the loader for whichever phase is current, using the same counters that
                // the previous page advanced.
                getWebServiceData();
            }
        });
    }

    public void getWebServiceData() {  /* starts the loader task that fits the filter and the current paging state */
        // Stops the swipe spinner before loading, since each loader shows its own progress on the
        // first page.
        if (cn.isConnectingToInternet()) {
            swipeContainer.setRefreshing(false);
            tvPullToRefreshe.setVisibility(View.GONE);
            // The online-only filter takes priority and uses its own loader, which never switches
            // to the offline phase.
            if (CommenUtil.isOnlineShare) {//only online slected from fillter
                backGroundTaskOnlyOnline = new GetExpertDetailsOnlinEOnly();
                backGroundTaskOnlyOnline.execute();
            } else {
                // Without that filter, onileData picks the phase: online pages first, then the
                // offline loader once an online page comes back short or fails.
                if (onileData) {
                    backGroundTask = new GetExpertDetailsOnline_Async();
                    backGroundTask.execute();
                } else {
                    backGroundTaskOffline = new GetExpertDetailsOffline_Busy_Async();
                    backGroundTaskOffline.execute();
                }
            }
        } else {
            Toast.makeText(getActivity(), "No Internet Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }


    //loadAdapter set the adapter and initlizes the parameters to null

    public void loadAdapter() {
        // Resets both phases: counters go to 0, the online phase comes first and offlinOneTime is
        // cleared. excludedIdsString is cleared and excludedidStr is left as it is. Each caller
        // shown clears excludedidStr before calling.
        offlinOneTime = false;
        excludedIdsString = "";
        onlinepageNumber = 0;
        pageNumber = 0;
        onlyOnlinePageNomber = 0;
        pageNumberForSearch = 0;
        excludeIds.clear();
        onileData = true;
        arr_expertList.clear();
        // A new adapter is built over the cleared list each time, so a previous adapter's
        // load-more callback is not left on the view.
        mAdapter = new NewShareReportWithDoctorAdapter(this, reclDoctorList, getActivity(), arr_expertList);
        swipeContainer.setRefreshing(false);
        reclDoctorList.setAdapter(mAdapter);
        // The first page is requested before the load-more callback is set; the callback only
        // fires on later scrolls.
        getWebServiceData();// get web service data analside adapter
        loadData();

    }

    /**
     * Scratch results of the busy checks in the click and refresh handlers. Each handler sets all
     * three to true, then clears the one for a loader that has not finished.
     */
    boolean backGroundTaskcheckTask = false;
    boolean backGroundTaskOfflinecheckTask = false;
    boolean backGroundTaskOnlyOnlinecheckTask = false;


    // Passes the expert picked in the adapter on to the listening activity

    public void DoctorSelecte(String value, boolean status, String name) {

        // Forwards the adapter's selection to the activity set in onAttach.
        mListener.onArticleSelected(value, status, name);

    }

    /**
     * Loader used when the online-only filter is set. It requests online experts 10 at a time and
     * advances onlinepageNumber, the same counter the other online loader uses.
     */
    class GetExpertDetailsOnlinEOnly extends AsyncTask<String, String, String> {

        String token, response;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            //first  load a progress bar
            super.onPreExecute();
            // The blocking progress dialog is shown only before the first page, so load-more pages
            // show just the loading row.
            if (onlinepageNumber == 0) {
                dialog = new ProgressDialog(getActivity());
                try {
                    // A failure to show the dialog, for example when the activity is going away,
                    // is printed and the request still runs.
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.setProgressStyle(Color.TRANSPARENT);
                if (dialog.getWindow() != null)
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.progress_item_center);
                // Not cancelable, so the user cannot leave it while the first page loads;
                // onPostExecute dismisses it.
                dialog.setCancelable(false);
            }

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // The counter is advanced on the background thread before the URL is built. From 0
                // the first request asks for page 1, and the post-execute checks on 1 and above 1
                // rely on that.
                onlinepageNumber = onlinepageNumber + 1; /* here increase the page number and done this do if oneonly flag true from filter*/
                onileData = true;
                // The query takes its speciality, charge, tool, gender and free-consultation
                // values from CommenUtil, with page size 10 and OnlyOnline=true, so the filter
                // screens change the results without any extra parameters here.
                String url = "https://api.clinic.example/api/ExpertDetailV2/GetExpertSummary?MasterCategoryId="
                        + 4
                        + "&hospitalId="
                        + 6
                        + "&isFreeConsultation=" + CommenUtil.isFILTER_FreeShare
                        + "&subCategoryIds=" + CommenUtil.SelectedSpecialityIdShare
                        + "&language=&minOnwardCharge="
                        + CommenUtil.FILTER_MIN_CHRGShare
                        + "&maxOnwardCharge="
                        + CommenUtil.FILTER_MAX_CHRGShare
                        + "&ratingOrder="
                        + ""
                        + "&pageNumber="
                        + onlinepageNumber
                        + "&hasAnyOfTool=" + CommenUtil.ToolSelectedShare
                        + "&gender="
                        + CommenUtil.GenderShare
                        + "&pageSize="
                        + 10
                        + "&OnlyOnline=" + true;

                // The stored token is sent as a header through ServiceProcessor; the raw response
                // text is returned to onPostExecute.
                token = Preferences.getREAL_TOKEN(getActivity());
                response = ServiceProcessor.getServiceWithHeaderToken(
                        getActivity(), url, token);

                return response;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stops the swipe spinner in every outcome, before the result is checked.
            swipeContainer.setRefreshing(false);
            JSONObject json;
            // A failed load-more page still removes its loading row and marks the adapter loaded,
            // so scrolling can request more again.
            if (result == null) {
                if (onlinepageNumber > 1) {
                    arr_expertList.remove(arr_expertList.size() - 1);
                    mAdapter.notifyItemRemoved(arr_expertList.size());
                }
                mAdapter.setLoaded();
                return;
            }

            try {
                json = new JSONObject(result);
                // Success is taken from the shared CommenUtil.responseCode, not from the parsed
                // body.
                if (CommenUtil.responseCode == 200) {
                    JSONArray array = new JSONArray(json.getString("Data"));
                    // An empty Data array ends paging for this filter: on page 1 with no rows the
                    // empty-list text is shown, and on a later page the loading row is dropped.
                    if (array.length() == 0 || result.length() == 2) {
                        if (onlinepageNumber == 1 && arr_expertList.isEmpty()) {
                            tvNoListToShow.setVisibility(View.VISIBLE);

                        } else if (onlinepageNumber > 1) {
                            arr_expertList.remove(arr_expertList.size() - 1);
                            mAdapter.notifyItemRemoved(arr_expertList.size());
                        }
                    } else {
                        // The loading row is removed before new rows are added, so the new rows
                        // follow the existing ones directly.
                        if (onlinepageNumber > 1) {
                            arr_expertList.remove(arr_expertList.size() - 1);
                            mAdapter.notifyItemRemoved(arr_expertList.size());
                        }
                        tvNoListToShow.setVisibility(View.GONE);
                        for (int i = 0; i < array.length(); i++) {

                            // Builds one row per entry. A missing key or wrong type throws, and
                            // the catch below stops the rest of the page and skips setLoaded.
                            AllExpertDetailsBean epxert_detail_lis_pojo = new AllExpertDetailsBean();
                            epxert_detail_lis_pojo.setFirstName(array.getJSONObject(i).getString("FirstName"));
                            epxert_detail_lis_pojo.setCity(array.getJSONObject(i).getString("City"));
                            epxert_detail_lis_pojo.setPhoneAvailable(array.getJSONObject(i).getBoolean("IsPhoneAvailable"));
                            epxert_detail_lis_pojo.setVideoAvailable(array.getJSONObject(i).getBoolean("IsVideoAvailable"));
                            epxert_detail_lis_pojo.setChatAvailable(array.getJSONObject(i).getBoolean("IsChatAvailable"));
                            epxert_detail_lis_pojo.setDisplaySubCategory(array.getJSONObject(i).getString("DisplaySubCategory"));
                            epxert_detail_lis_pojo.setRatingCount(array.getJSONObject(i).getInt("RatingCount"));

                            // The charge fields hold nested JSON objects in string form, each
                            // parsed again for its Value and CurrencySign.
                            JSONObject json1 = new JSONObject(array.getJSONObject(i).getString("OnwardChargeMoney"));

                            JSONObject chatChargesJosnONJect = new JSONObject(array.getJSONObject(i).getString("ChatChargesPerMin"));
                            JSONObject videoChargesJosnONJect = new JSONObject(array.getJSONObject(i).getString("VideoChargesPerMin"));
                            epxert_detail_lis_pojo.setVideoChargesValue(videoChargesJosnONJect.getDouble("Value"));
                            epxert_detail_lis_pojo.setChatChargesValue(chatChargesJosnONJect.getDouble("Value"));

                            epxert_detail_lis_pojo.setFirstFreeConsultation(array.getJSONObject(i).getBoolean("FirstFreeConsultation"));
                            epxert_detail_lis_pojo.setOnwardChargeMoney(json1.getDouble("Value"));
                            epxert_detail_lis_pojo.setOnwardChargeMoneyCurrency(json1.getString("CurrencySign"));
                            double onwardChargeValue = 0;
                            try {

                                onwardChargeValue = json1.getDouble("Value");

                            } catch (JSONException je) {
                                je.printStackTrace();
                            }

                            String onwardCharge;

                            // Positive charges get two decimals, for example 250 becomes "250.00"
                            // and 12.5 becomes "12.50"; zero or a negative value gives "0.00".
                            if (onwardChargeValue > 0) {
                                DecimalFormat onwardvalue = new DecimalFormat("0.00");
                                onwardCharge = onwardvalue.format(onwardChargeValue);
                            } else {
                                onwardCharge = "0.00";
                            }
                            epxert_detail_lis_pojo.setOnWarValue(onwardCharge);
                            epxert_detail_lis_pojo.setIvrLoginStatus(array.getJSONObject(i).getBoolean("IvrLoginStatus"));
                            epxert_detail_lis_pojo.setId(array.getJSONObject(i).getString("Id"));
                            epxert_detail_lis_pojo.setLastName(array.getJSONObject(i).getString("LastName"));
                            epxert_detail_lis_pojo.setAverageRating(array.getJSONObject(i).getString("AverageRating"));
                            epxert_detail_lis_pojo.setChatConnectionId(array.getJSONObject(i).getString("ChatConnectionId"));
                            epxert_detail_lis_pojo.setCollegeName(array.getJSONObject(i).getString("CollegeName"));
                            JSONObject jsonCharges = new JSONObject(array.getJSONObject(i).getString("PhoneCharges"));
                            System.out.println("phone charges  value---" + jsonCharges.getInt("Value"));
                            epxert_detail_lis_pojo.setNotifyMeWhenOnline(array.getJSONObject(i).getBoolean("NotifyMeWhenOnline"));
                            epxert_detail_lis_pojo.setPhoneChargesValue(jsonCharges.getDouble("Value"));
                            epxert_detail_lis_pojo.setCurrencySign(jsonCharges.getString("CurrencySign"));
                            epxert_detail_lis_pojo.setExperienceMonths(array.getJSONObject(i).getString("ExperienceMonths"));
                            epxert_detail_lis_pojo.setExperienceYears(array.getJSONObject(i).getString("ExperienceYears"));
                            // The response holds only the image file name, which is appended to a
                            // fixed image base address.
                            epxert_detail_lis_pojo.setProfileImage("http://images.clinic.example/expertimage/" + array.getJSONObject(i).getString("ProfileImage"));

                            epxert_detail_lis_pojo.setOnlineStatus(array.getJSONObject(i).getString("OnlineStatus"));
                            array.getJSONObject(i).getString("PhoneCharges");
                            System.out.println("phone charges--" + array.getJSONObject(i).getString("PhoneCharges"));

                            epxert_detail_lis_pojo.setResumeText(array.getJSONObject(i).getString("ResumeText"));
                            epxert_detail_lis_pojo.setSchoolName(array.getJSONObject(i).getString("SchoolName"));

                            String idexpert = array.getJSONObject(i).getString("Id");
                            String firstName = array.getJSONObject(i).getString("FirstName");
                            String lastName = array.getJSONObject(i).getString("LastName");
                            System.out.println(idexpert
                                    + firstName + lastName);
                            // The id is recorded in excludeIds, but this loader does not rebuild
                            // excludedidStr, since the online-only path never moves to the offline
                            // phase.
                            excludeIds.put(idexpert, idexpert);

                            arr_expertList.add(epxert_detail_lis_pojo);
                            // Each row is announced as it is added, so existing rows keep their
                            // place on screen.
                            mAdapter.notifyItemInserted(arr_expertList.size() - 1);
                        }
                        // setLoaded is reached here only after rows were added.
                        mAdapter.setLoaded();
                    }
                } else {
                    // Any non-200 code shows the server Message; the loading row, if any, stays.
                    Toast.makeText(getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
        }
    }


    /**
     * Set after the first empty offline result so later empty results do not show the empty text.
     */
    boolean offlinOneTime = false;

    /**
     * Loader for the second phase, which lists all experts and sends excludedidStr so experts
     * already shown in the online phase are left out. It uses pageNumber and honours cancellation
     * in both background and post-execute steps.
     */
    class GetExpertDetailsOffline_Busy_Async extends AsyncTask<String, String, String> {

        String token, response;
        ProgressDialog dialog;
        String url;

        @Override
        protected void onPreExecute() {
            //first  load a progress bar
            super.onPreExecute();
            System.out.println("OFFLINE EXPERTS++++++++++++++++++++++---");
            try {
                // The dialog is shown only on the first offline page and only when fewer than 5
                // rows are listed. For example, after 3 online rows the dialog appears; after 8
                // the page loads quietly below them.
                if (pageNumber == 0 && arr_expertList.size() < 5) {
                    dialog = new ProgressDialog(getActivity());
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.setProgressStyle(Color.TRANSPARENT);
                    if (dialog.getWindow() != null)
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.progress_item_center);
                    dialog.setCancelable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // A cancelled task skips the request and returns null.
                if (!isCancelled()) {

                    // Advanced before the URL is built, so the first offline request asks for page
                    // 1.
                    pageNumber = pageNumber + 1;
                    // Same filters as the online loaders, plus excludeExpertIds from excludedidStr
                    // and OnlyOnline=false. Page numbers count only this phase's pages.
                    url = "https://api.clinic.example/api/ExpertDetailV2/GetExpertSummary?"
                            + "masterCategoryId=" + 4
                            + "&excludeExpertIds=" + excludedidStr
                            + "&hospitalId=" + 6
                            + "&isFreeConsultation="
                            + CommenUtil.isFILTER_FreeShare + "&subCategoryIds="
                            + CommenUtil.SelectedSpecialityIdShare
                            + "&language=&minOnwardCharge="
                            + CommenUtil.FILTER_MIN_CHRGShare
                            + "&maxOnwardCharge="
                            + CommenUtil.FILTER_MAX_CHRGShare
                            + "&ratingOrder="
                            + "" + "&pageNumber=" + pageNumber
                            + "&hasAnyOfTool=" + CommenUtil.ToolSelectedShare
                            + "&gender=" + CommenUtil.GenderShare
                            + "&pageSize=" + 10
                            + "&OnlyOnline=" + false;

                    token = Preferences.getREAL_TOKEN(getActivity());
                    response = ServiceProcessor.getServiceWithHeaderToken(
                            getActivity(), url, token);

                    return response;
                }
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A cancelled task leaves the list untouched.
            if (!isCancelled()) {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONObject json;
                if (result != null) {
                    try {
                        json = new JSONObject(result);
                        if (CommenUtil.responseCode == 200) {
                            JSONArray array = new JSONArray(
                                    json.getString("Data"));
                            // An empty Data array is the end of the offline phase.
                            if (array.length() == 0 || result.length() == 2) {

                                // offlinOneTime lets only the first empty offline result show the
                                // empty text, until loadAdapter clears the flag. The loading row of
                                // a later page is always dropped.
                                if (!offlinOneTime) {
                                    if (pageNumber == 1 && arr_expertList.isEmpty()) {
                                        tvNoListToShow.setVisibility(View.VISIBLE);

                                    }

                                    offlinOneTime = true;
                                }
                                // Any load-more page, empty or not, drops its loading row so it
                                // does not stay at the bottom.
                                if (pageNumber > 1) {
                                    arr_expertList.remove(arr_expertList.size() - 1);
                                    mAdapter.notifyItemRemoved(arr_expertList.size());
                                }

                            } else {
                                // Rows arrived, so any earlier empty-list text is hidden.
                                tvNoListToShow.setVisibility(View.GONE);
                                if (pageNumber > 1) {
                                    arr_expertList.remove(arr_expertList.size() - 1);
                                    mAdapter.notifyItemRemoved(arr_expertList.size());
                                }
                                for (int i = 0; i < array.length(); i++) {

                                    AllExpertDetailsBean epxert_detail_lis_pojo = new AllExpertDetailsBean();
                                    epxert_detail_lis_pojo.setFirstName(array.getJSONObject(i).getString("FirstName"));
                                    // A City that comes back as the text null is stored as an
                                    // empty string, so no "null" label appears.
                                    String scheduleStatusActType = array.getJSONObject(i).optString("City", "");
                                    if (scheduleStatusActType.equalsIgnoreCase("null")) {
                                        scheduleStatusActType = "";
                                        epxert_detail_lis_pojo.setCity("");
                                    } else {
                                        epxert_detail_lis_pojo.setCity(scheduleStatusActType);

                                    }
                                    System.out.println("THe City is = " + scheduleStatusActType);
                                    epxert_detail_lis_pojo.setPhoneAvailable(array.getJSONObject(i).getBoolean("IsPhoneAvailable"));
                                    epxert_detail_lis_pojo.setVideoAvailable(array.getJSONObject(i).getBoolean("IsVideoAvailable"));
                                    epxert_detail_lis_pojo.setChatAvailable(array.getJSONObject(i).getBoolean("IsChatAvailable"));
                                    epxert_detail_lis_pojo.setDisplaySubCategory(array.getJSONObject(i).getString("DisplaySubCategory"));
                                    epxert_detail_lis_pojo.setExpertProfileUrlParam(array.getJSONObject(i).getString("ExpertProfileUrlParam"));
                                    epxert_detail_lis_pojo.setRatingCount(array.getJSONObject(i).getInt("RatingCount"));

                                    JSONObject json1 = new JSONObject(array.getJSONObject(i).getString("OnwardChargeMoney"));

                                    JSONObject chatChargesJosnONJect = new JSONObject(array.getJSONObject(i).getString("ChatChargesPerMin"));
                                    JSONObject videoChargesJosnONJect = new JSONObject(array.getJSONObject(i).getString("VideoChargesPerMin"));
                                    epxert_detail_lis_pojo.setVideoChargesValue(videoChargesJosnONJect.getDouble("Value"));
                                    epxert_detail_lis_pojo.setChatChargesValue(chatChargesJosnONJect.getDouble("Value"));

                                    epxert_detail_lis_pojo.setFirstFreeConsultation(array.getJSONObject(i).getBoolean("FirstFreeConsultation"));
                                    epxert_detail_lis_pojo.setOnwardChargeMoney(json1.getDouble("Value"));
                                    epxert_detail_lis_pojo.setOnwardChargeMoneyCurrency(json1.getString("CurrencySign"));
                                    double onwardChargeValue = 0;
                                    try {

                                        onwardChargeValue = json1.getDouble("Value");

                                    } catch (JSONException je) {
                                        je.printStackTrace();
                                    }

                                    String onwardCharge;

                                    if (onwardChargeValue > 0) {
                                        DecimalFormat onwardvalue = new DecimalFormat("0.00");
                                        onwardCharge = onwardvalue.format(onwardChargeValue);
                                    } else {
                                        onwardCharge = "0.00";
                                    }
                                    epxert_detail_lis_pojo.setOnWarValue(onwardCharge);
                                    epxert_detail_lis_pojo.setIvrLoginStatus(array.getJSONObject(i).getBoolean("IvrLoginStatus"));
                                    epxert_detail_lis_pojo.setId(array.getJSONObject(i).getString("Id"));
                                    epxert_detail_lis_pojo.setLastName(array.getJSONObject(i).getString("LastName"));
                                    epxert_detail_lis_pojo.setAverageRating(array.getJSONObject(i).getString("AverageRating"));
                                    epxert_detail_lis_pojo.setChatConnectionId(array.getJSONObject(i).getString("ChatConnectionId"));
                                    epxert_detail_lis_pojo.setCollegeName(array.getJSONObject(i).getString("CollegeName"));
                                    JSONObject jsonCharges = new JSONObject(array.getJSONObject(i).getString("PhoneCharges"));
                                    System.out.println("phone charges  value---" + jsonCharges.getInt("Value"));
                                    epxert_detail_lis_pojo.setNotifyMeWhenOnline(array.getJSONObject(i).getBoolean("NotifyMeWhenOnline"));
                                    epxert_detail_lis_pojo.setPhoneChargesValue(jsonCharges.getDouble("Value"));
                                    epxert_detail_lis_pojo.setCurrencySign(jsonCharges.getString("CurrencySign"));
                                    epxert_detail_lis_pojo.setExperienceMonths(array.getJSONObject(i).getString("ExperienceMonths"));
                                    epxert_detail_lis_pojo.setExperienceYears(array.getJSONObject(i).getString("ExperienceYears"));
                                    epxert_detail_lis_pojo.setProfileImage("http://images.clinic.example/expertimage/" + array.getJSONObject(i).getString("ProfileImage"));

                                    epxert_detail_lis_pojo.setOnlineStatus(array.getJSONObject(i).getString("OnlineStatus"));
                                    array.getJSONObject(i).getString("PhoneCharges");
                                    System.out.println("phone charges--" + array.getJSONObject(i).getString("PhoneCharges"));

                                    epxert_detail_lis_pojo.setResumeText(array.getJSONObject(i).getString("ResumeText"));
                                    epxert_detail_lis_pojo.setSchoolName(array.getJSONObject(i).getString("SchoolName"));

                                    String idexpert = array.getJSONObject(i).getString("Id");
                                    String firstName = array.getJSONObject(i).getString("FirstName");
                                    String lastName = array.getJSONObject(i).getString("LastName");
                                    System.out.println(idexpert
                                            + firstName + lastName);

                                    // Offline rows are not added to excludeIds; only online pages
                                    // build the exclusion list.
                                    arr_expertList.add(epxert_detail_lis_pojo);
                                    mAdapter.notifyItemInserted(arr_expertList.size() - 1);

                                }

                                // Marks the load finished so the adapter can report the next
                                // load-more request.
                                mAdapter.setLoaded();

                            }

                        } else {
                            Toast.makeText(getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        NewMyApplication.getInstance().trackException(e);
                        e.printStackTrace();
                    }
                } else {
                    // A null result means the request failed or was cancelled in the background;
                    // the user gets a retry message and the loading row is removed.
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                    if (pageNumber > 1) {
                        arr_expertList.remove(arr_expertList.size() - 1);
                        mAdapter.notifyItemRemoved(arr_expertList.size());

                    }
                }

            }
        }
    }

    /**
     * Loader for the first phase without the online-only filter. It pages online experts 10 at a
     * time, gathers their ids into excludedidStr, and starts the offline loader itself as soon as
     * a page has fewer than 10 rows.
     */
    class GetExpertDetailsOnline_Async extends AsyncTask<String, String, String> {

        String token, response;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            //first  load a progress bar
            super.onPreExecute();
            // The dialog shows only before the first online page, as in the online-only loader.
            if (onlinepageNumber == 0) {
                dialog = new ProgressDialog(getActivity());
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.setProgressStyle(Color.TRANSPARENT);
                if (dialog.getWindow() != null)
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.progress_item_center);
                dialog.setCancelable(false);
            }

        }

        @Override
        protected String doInBackground(String... params) {

            try {

                if (!isCancelled()) {
                    // Sets onileData to true again on the background thread; onPostExecute may
                    // clear it once it sees the result.
                    onlinepageNumber = onlinepageNumber + 1; /* here increase the page number and done this do if oneonlyflag true from filter*/
                    onileData = true;
                    String url = "https://api.clinic.example/api/ExpertDetailV2/GetExpertSummary?MasterCategoryId="
                            + 4
                            + "&hospitalId="
                            + 6
                            + "&isFreeConsultation=" + CommenUtil.isFILTER_FreeShare
                            + "&subCategoryIds=" + CommenUtil.SelectedSpecialityIdShare
                            + "&language=&minOnwardCharge="
                            + CommenUtil.FILTER_MIN_CHRGShare
                            + "&maxOnwardCharge="
                            + CommenUtil.FILTER_MAX_CHRGShare
                            + "&ratingOrder="
                            + ""
                            + "&pageNumber="
                            + onlinepageNumber
                            + "&hasAnyOfTool=" + CommenUtil.ToolSelectedShare
                            + "&gender="
                            + CommenUtil.GenderShare
                            + "&pageSize="
                            + 10
                            + "&OnlyOnline=" + true;

                    token = Preferences.getREAL_TOKEN(getActivity());
                    response = ServiceProcessor.getServiceWithHeaderToken(
                            getActivity(), url, token);

                    return response;
                }
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!isCancelled()) {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                swipeContainer.setRefreshing(false);
                JSONObject json;
                if (result == null) {
                    // A failed online page ends the online phase. The offline loader is not
                    // started here; the next load-more or refresh calls it through
                    // getWebServiceData.
                    onileData = false;
                    if (onlinepageNumber > 1) {
                        arr_expertList.remove(arr_expertList.size() - 1);
                        mAdapter.notifyItemRemoved(arr_expertList.size());
                    }
                    mAdapter.setLoaded();
                } else {
                    try {
                        // excludeIds is cleared before parsing so it holds only this page's ids
                        // when they are appended to excludedIdsString below.
                        excludeIds.clear();
                        if (onlinepageNumber > 1) {
                            arr_expertList.remove(arr_expertList.size() - 1);
                            mAdapter.notifyItemRemoved(arr_expertList.size());

                        }

                        json = new JSONObject(result);
                        if (CommenUtil.responseCode == 200) {
                            JSONArray array = new JSONArray(
                                    json.getString("Data"));
                            // A page of fewer than 10 rows is the last online page. For example,
                            // 10 rows keep the online phase going, while 7 rows switch to offline;
                            // the 7 rows are still added first.
                            if (array.length() == 0 || array.length() < 10) {

                                onileData = false;

                            }
                            for (int i = 0; i < array.length(); i++) {

                                AllExpertDetailsBean epxert_detail_lis_pojo = new AllExpertDetailsBean();
                                epxert_detail_lis_pojo.setFirstName(array.getJSONObject(i).getString("FirstName"));
                                String scheduleStatusActType = array.getJSONObject(i).optString("City", "");
                                if (scheduleStatusActType.equalsIgnoreCase("null")) {
                                    epxert_detail_lis_pojo.setCity("");
                                } else {
                                    epxert_detail_lis_pojo.setCity(scheduleStatusActType);
                                }

                                epxert_detail_lis_pojo.setPhoneAvailable(array.getJSONObject(i).getBoolean("IsPhoneAvailable"));
                                epxert_detail_lis_pojo.setVideoAvailable(array.getJSONObject(i).getBoolean("IsVideoAvailable"));
                                epxert_detail_lis_pojo.setChatAvailable(array.getJSONObject(i).getBoolean("IsChatAvailable"));
                                epxert_detail_lis_pojo.setDisplaySubCategory(array.getJSONObject(i).getString("DisplaySubCategory"));
                                epxert_detail_lis_pojo.setExpertProfileUrlParam(array.getJSONObject(i).getString("ExpertProfileUrlParam"));
                                epxert_detail_lis_pojo.setRatingCount(array.getJSONObject(i).getInt("RatingCount"));

                                JSONObject json1 = new JSONObject(array.getJSONObject(i).getString("OnwardChargeMoney"));

                                JSONObject chatChargesJosnONJect = new JSONObject(array.getJSONObject(i).getString("ChatChargesPerMin"));
                                JSONObject videoChargesJosnONJect = new JSONObject(array.getJSONObject(i).getString("VideoChargesPerMin"));
                                epxert_detail_lis_pojo.setVideoChargesValue(videoChargesJosnONJect.getDouble("Value"));
                                epxert_detail_lis_pojo.setChatChargesValue(chatChargesJosnONJect.getDouble("Value"));

                                epxert_detail_lis_pojo.setFirstFreeConsultation(array.getJSONObject(i).getBoolean("FirstFreeConsultation"));
                                epxert_detail_lis_pojo.setOnwardChargeMoney(json1.getDouble("Value"));
                                epxert_detail_lis_pojo.setOnwardChargeMoneyCurrency(json1.getString("CurrencySign"));
                                double onwardChargeValue = 0;
                                try {

                                    onwardChargeValue = json1.getDouble("Value");

                                } catch (JSONException je) {
                                    je.printStackTrace();
                                }

                                String onwardCharge;

                                if (onwardChargeValue > 0) {
                                    DecimalFormat onwardvalue = new DecimalFormat("0.00");
                                    onwardCharge = onwardvalue.format(onwardChargeValue);
                                } else {
                                    onwardCharge = "0.00";
                                }
                                epxert_detail_lis_pojo.setOnWarValue(onwardCharge);
                                epxert_detail_lis_pojo.setIvrLoginStatus(array.getJSONObject(i).getBoolean("IvrLoginStatus"));
                                epxert_detail_lis_pojo.setId(array.getJSONObject(i).getString("Id"));
                                epxert_detail_lis_pojo.setLastName(array.getJSONObject(i).getString("LastName"));
                                epxert_detail_lis_pojo.setAverageRating(array.getJSONObject(i).getString("AverageRating"));
                                epxert_detail_lis_pojo.setChatConnectionId(array.getJSONObject(i).getString("ChatConnectionId"));
                                epxert_detail_lis_pojo.setCollegeName(array.getJSONObject(i).getString("CollegeName"));
                                JSONObject jsonCharges = new JSONObject(array.getJSONObject(i).getString("PhoneCharges"));
                                System.out.println("phone charges  value---" + jsonCharges.getInt("Value"));
                                epxert_detail_lis_pojo.setNotifyMeWhenOnline(array.getJSONObject(i).getBoolean("NotifyMeWhenOnline"));
                                epxert_detail_lis_pojo.setPhoneChargesValue(jsonCharges.getDouble("Value"));
                                epxert_detail_lis_pojo.setCurrencySign(jsonCharges.getString("CurrencySign"));
                                epxert_detail_lis_pojo.setExperienceMonths(array.getJSONObject(i).getString("ExperienceMonths"));
                                epxert_detail_lis_pojo.setExperienceYears(array.getJSONObject(i).getString("ExperienceYears"));
                                epxert_detail_lis_pojo.setProfileImage("http://images.clinic.example/expertimage/" + array.getJSONObject(i).getString("ProfileImage"));

                                epxert_detail_lis_pojo.setOnlineStatus(array.getJSONObject(i).getString("OnlineStatus"));
                                array.getJSONObject(i).getString("PhoneCharges");
                                System.out.println("phone charges--" + array.getJSONObject(i).getString("PhoneCharges"));

                                epxert_detail_lis_pojo.setResumeText(array.getJSONObject(i).getString("ResumeText"));
                                epxert_detail_lis_pojo.setSchoolName(array.getJSONObject(i).getString("SchoolName"));

                                String idexpert = array.getJSONObject(i).getString("Id");
                                String firstName = array.getJSONObject(i).getString("FirstName");
                                String lastName = array.getJSONObject(i).getString("LastName");
                                System.out.println(idexpert
                                        + firstName + lastName);
                                // Collected for the exclusion list built after the loop.
                                excludeIds.put(idexpert, idexpert);

                                arr_expertList.add(epxert_detail_lis_pojo);
                                mAdapter.notifyItemInserted(arr_expertList.size() - 1);


                            }
                            // The adapter is marked loaded even when the page ends the online
                            // phase, because the offline page that follows has no loading row to
                            // remove.
                            mAdapter.setLoaded();
                            // Appends this page's ids to the running string. For example, page 1
                            // with a and b gives "a,b," and excludedidStr "a,b"; page 2 with c
                            // gives "a,b,c," and "a,b,c". Within one page the order follows the
                            // HashMap keys.
                            if (!excludeIds.isEmpty()) {
                                for (String key : excludeIds.keySet()) {
                                    excludedIdsString = excludedIdsString + key + ",";
                                }
                                // lastIndexOf strips only the final comma; the check keeps
                                // substring from running on an empty string.
                                if (!excludedIdsString.isEmpty())
                                    excludedidStr = (excludedIdsString.substring(0, excludedIdsString.lastIndexOf(",")));                        /* here remove the last "," */
                            }
                            // Starts offline page 1 right away, after excludedidStr is set so the
                            // request excludes every online expert listed so far.
                            if (!onileData) {
                                getWebServiceData();
                            }
                        } else {
                            Toast.makeText(getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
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
