package com.qualetec.hospital;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.OnLoadMoreListener;
import com.adapter.CardViewDataAdapter;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.AllExpertDetailsBean;
import com.bean.FilterFiledRequiredBean;
import com.bean.NewDurationPackBean;
import com.qualetec.R;
import com.pusher.client.Pusher;
import com.pusher.client.channel.ChannelEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class NewOnlineDoctor extends AppCompatActivity {
    /**
     * Rows shown by the adapter. loadAdapter hands this same list object to each new
     * CardViewDataAdapter, so clearing or appending here changes what the adapter sees. A null
     * element is the loading row added by the load-more listener; the list tasks remove it again
     * by dropping the last element, and lodaExpertStatus skips nulls.
     */
    private ArrayList<AllExpertDetailsBean> arr_expertList;
    LinearLayoutManager mLayoutManager;
    ArrayList<FilterFiledRequiredBean> filterFielReuired;
    ConnectionDetector cn;
    TextView tvSplecality, tvNoListToShow, tvPullToRefreshe;
    /**
     * Page counter for the offline/busy request. GetExpertDetailsOffline_Busy_Async increments it
     * before building its URL, so after a reset to 0 the first request asks for page 1.
     */
    int pageNumber;
    /**
     * Page counter shared by both online tasks and incremented in doInBackground before the
     * request. While it is 0 the online tasks show a blocking progress dialog, and once it is
     * above 1 they treat the last row as the loading placeholder to remove.
     */
    int onlinepageNumber;
    Typeface typefaceRegular, typefacLighte, typefacBold;
    /**
     * Ids of the online doctors from the most recent online page, used as a set;
     * GetExpertDetailsOnline_Async clears it for each page and then appends its keys to
     * excludeIdsText.
     */
    HashMap<String, String> excludeIds;
    CardViewDataAdapter mAdapter;
    RadioGroup rdgDuration;
    AllExpertDetailsBean chllist;
    String userCurrencySign;
    /**
     * Duration packs for the doctor currently in the dialogs: phone, video and chat, in that
     * order. loadPhoneVideoChatDialog replaces all three, and the click listeners and permission
     * callbacks read them after that method has returned.
     */
    ArrayList<NewDurationPackBean> ExpertDurationDetail, ExpertDurationDetailVideo, ExpertDurationDetailChat;
    /**
     * Wallet balance passed into loadPhoneVideoChatDialog and shown in the duration dialog; a
     * value of 0 or less is shown as 0.00.
     */
    double userBalance;
    /**
     * Mode flags written by setexpertTool from the doctor's charge values.
     */
    boolean VIDEO_BUTTON_SHOW = false, PHONE_BUTTON_SHOW = false, CHAT_BUTTON_SHOW = false, ALL_SHOW = false;
    /**
     * selectedTool holds "Phone", "Video" or "Chat" once a mode is tapped or its permissions are
     * granted; the consult button uses it to choose between CallingAsync and the chat/video
     * screen.
     */
    String Type = null, selectedTool;
    /**
     * excludeIdsText grows by "id," for every online doctor loaded since the last reset, across
     * pages; excludedidStr is the same text without the final comma and is sent as
     * excludeExpertIds by the offline/busy request. Both are reset together with the paging
     * counters.
     */
    String excludeIdsText = "", excludedidStr = "";
    int masterCategoryId, onlyOnlinePageNomber = 0;
    Pusher pusher;
    RecyclerView.OnScrollListener hideBarScrollListener;
    int fabMargin;
    int pageNumberForSearch = 0;
    String token;
    /**
     * fiterSet is true only after GetFilterRequiredFielData has filled filterFielReuired, and
     * until then the filter icon ignores taps. onileData stays true while online pages are still
     * expected; once false, getWebServiceData sends the next request to the offline/busy task. The
     * three backGroundTask*checkTask flags are scratch results of the idle checks made before each
     * guarded action, true meaning that task is not in flight.
     */
    boolean fiterSet, checkStatus, checkTask = false, onileData, backGroundTaskcheckTask = false, backGroundTaskOfflinecheckTask = false, backGroundTaskOnlyOnlinecheckTask = false;
    String opinion = null;
    RecyclerView reclDoctorList;
    ConnectionHelper cnmp;
    RelativeLayout relHideBar, pullToRefresh;
    protected Handler handler;
    FrameLayout relMain;
    /**
     * Makes the empty offline response handling run at most once between loadAdapter calls, which
     * set it back to false.
     */
    boolean offlinOneTime = false;
    /**
     * Latest instance of each list task, replaced on every getWebServiceData call that starts it.
     * The guarded controls test their status, and onStop cancels whichever are still running or
     * pending.
     */
    GetExpertDetailsOnline_Async backGroundTask;
    GetExpertDetailsOffline_Busy_Async backGroundTaskOffline;
    GetExpertDetailsOnlinEOnly backGroundTaskOnlyOnline;

    Toolbar toolBar;

    /**
     * True once the offline/busy pages are exhausted or have failed: a page shorter than 10, an
     * empty page, a null response or a parse error. Together with a false onileData it makes the
     * load-more listener return early, and getWebServiceData then starts no further offline
     * request. It is a boxed Boolean that is unboxed in conditions, so it must hold a value before
     * the first read; onCreate and loadAdapter both set it to false.
     */
    Boolean OfflineData;
    /**
     * Starts from the intent extra and can be overwritten by the DisableConsultNow value read
     * during a token refresh; it is handed to every new adapter in loadAdapter.
     */
    boolean HideConsultOnline = false;

    /**
     * imgvSearchAndClearAll either opens the speciality picker or clears the chosen speciality,
     * depending on whether CommenUtil.SelectedSpecialityId is empty.
     */
    ImageView imgvSearchAndClearAll, imgvFilter;

    /**
     * Runs after onCreate and on every return to the screen, so it also triggers the first load:
     * with an empty list the keep condition fails and the reset branch calls loadAdapter. It
     * clears consultation choices kept in CommenUtil, shows the speciality state, reloads from
     * page one when a filter is active, a clear-all was requested, fewer than ten rows are held or
     * the speciality changed, and fetches the filter fields again.
     */
    @Override
    public void onResume() {

        // Connectivity only chooses between screen tracking and a toast here; the reload below
        // runs either way, and getWebServiceData shows its own toast when there is no connection.
        if (cn.isConnectingToInternet()) {

            NewMyApplication.getInstance().trackScreenView("NewOnlineDoctor  screen");
        } else {

            Toast.makeText(NewOnlineDoctor.this, "No Internet Connection", Toast.LENGTH_SHORT).show();

        }
        // Clears the consultation choices kept in CommenUtil each time the screen comes back. With
        // IsFreeConsultation false, tapping consult without a chosen duration shows no toast.
        CommenUtil.FirstTimeJsonString = "";
        CommenUtil.currentSelectedTimeSlot = "XYZ";
        CommenUtil.selectedConcultaionMode = "XYZ";

        CommenUtil.currenselected = "";
        CommenUtil.currenselectedToolName = "";
        CommenUtil.IsFreeConsultation = false;

        // The name "SHOW ALL SPECIALITIES" stands for no speciality and shows the hint text with
        // the search icon. The hint string itself only gets the hint colour, and any other name is
        // shown in blue with the close icon, whose tap is handled by imgvSearchAndClearAll.
        if (CommenUtil.SelectedSpecialityName.equalsIgnoreCase("SHOW ALL SPECIALITIES")) {
            tvSplecality.setText("Search by doctor name / speciality ");
            tvSplecality.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.HintTextColor));
            imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.search_light));
        } else if (CommenUtil.SelectedSpecialityName.equalsIgnoreCase("Search by doctor name / speciality")) {
            tvSplecality.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.HintTextColor));
            imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.search_light));
        } else {
            tvSplecality.setText(CommenUtil.SelectedSpecialityName);
            imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.blue_close));
            tvSplecality.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.blue));
        }

        // isClearAllTrue is consumed below while isChecked stays set, so every resume with an
        // active filter reloads from page one even when a full page is already shown.
        if (CommenUtil.isChecked || CommenUtil.isClearAllTrue) {

            tvNoListToShow.setVisibility(View.GONE);
            excludedidStr = "";
            excludeIds.clear();
            // Slides the bar and the filter button back into place and swaps in a fresh scroll
            // listener, so the restarted list begins with the bar visible.
            relHideBar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            relHideBar.animate().alpha(1f).setInterpolator(new DecelerateInterpolator(1)).start();
            imgvFilter.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            setScrolltoRecycler();
            excludeIdsText = "";
            arr_expertList.clear();
            CommenUtil.isClearAllTrue = false;
            // Part of these resets is repeated in loadAdapter, which clears the same counters and
            // the list again before requesting page one.
            masterCategoryId = 4;
            onlinepageNumber = 0;
            pageNumber = 0;
            onlyOnlinePageNomber = 0;
            pageNumberForSearch = 0;
            loadAdapter();

        } else {

            // a full first page is kept unless the speciality changed
            if ((!arr_expertList.isEmpty() && arr_expertList.size() >= 10) && !CommenUtil.isSpecialityChange) {

            } else {
                // Reached on the first load, when a speciality change is flagged, or when fewer
                // than ten rows are held, for example seven after a short first page; the rows are
                // dropped and page one is fetched again.
                tvNoListToShow.setVisibility(View.GONE);
                arr_expertList.clear();
                excludedidStr = "";
                masterCategoryId = 4;
                onlinepageNumber = 0;
                relHideBar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                relHideBar.animate().alpha(1f).setInterpolator(new DecelerateInterpolator(1)).start();
                imgvFilter.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                setScrolltoRecycler();
                // The flag is consumed here so that the next resume can keep the list.
                CommenUtil.isSpecialityChange = false;
                excludeIdsText = "";
                excludeIds.clear();
                pageNumber = 0;
                onlyOnlinePageNomber = 0;
                pageNumberForSearch = 0;
                loadAdapter();
            }
        }
        // The filter icon shows its active drawable while CommenUtil.isChecked is set.
        if (CommenUtil.isChecked) {
            imgvFilter.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.filter_a));
        } else {
            imgvFilter.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.newfilter));
        }

        // The list is cleared before each fetch because GetFilterRequiredFielData appends to it,
        // and fiterSet false keeps the filter icon inert until the new fields arrive.
        filterFielReuired.clear();
        fiterSet = false;
        new GetFilterRequiredFielData().execute();


        super.onResume();
    }


    /**
     * Sets up the toolbar, empty duration lists, a placeholder doctor, typefaces, the Pusher
     * client and the connectivity banner, then calls init to bind the list controls. No list data
     * is requested here; the first request comes from onResume, which runs next.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newdoctorlistmain);
        filterFielReuired = new ArrayList<>();

        // Read before init so that the first adapter built in loadAdapter gets the caller's
        // choice.
        HideConsultOnline = getIntent().getBooleanExtra("HideConsultOnline", false);
        OfflineData = false;

        tvPullToRefreshe = (TextView) findViewById(R.id.tvPullToRefreshe);
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Consult Online");
        }

        ExpertDurationDetail = new ArrayList<>();
        ExpertDurationDetailVideo = new ArrayList<>();
        ExpertDurationDetailChat = new ArrayList<>();

        // Kept in a field for GetExpertDetailsOnline_Async, which sends it as it is;
        // Login_RefreshTokenAsync updates both the preference and this field, while the other
        // tasks read the preference again.
        token = Preferences.getREAL_TOKEN(NewOnlineDoctor.this);

        // Placeholder so chllist is not null before loadPhoneVideoChatDialog stores the tapped
        // doctor.
        chllist = new AllExpertDetailsBean();
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        // Pusher is created here; init connects it together with the connection listener, so the
        // listener sees the CONNECTED state and subscribes.
        pusher = new Pusher(this.getResources().getString(R.string.PusherApiKey));
        cn = new ConnectionDetector(this);
        // The banner reflects connectivity at creation only; getWebServiceData hides it again when
        // a request starts.
        if (cn.isConnectingToInternet()) {
            tvPullToRefreshe.setVisibility(View.GONE);
        } else {
            tvPullToRefreshe.setVisibility(View.VISIBLE);
        }

        init();

    }

    SwipeRefreshLayout swipeContainer;

    /**
     * Binds the list views, resets the paging state, installs the swipe, filter, speciality and
     * search/clear handlers and the bar-hiding scroll listener, and connects Pusher. Each guarded
     * handler first checks that no list task is unfinished, so the shared list and counters are
     * not reset under a running request.
     */
    public void init() {

        // Margin added to the filter button's height when the scroll listener slides the button
        // down.
        fabMargin = getResources().getDimensionPixelSize(R.dimen.fab_margin);
        relHideBar = (RelativeLayout) findViewById(R.id.relHideBar);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        tvNoListToShow = (TextView) findViewById(R.id.tvNoListToShow);
        tvSplecality = (TextView) findViewById(R.id.tvSplecality);
        imgvSearchAndClearAll = (ImageView) findViewById(R.id.imgvSearchAndClearAll);
        tvSplecality.setTypeface(typefaceRegular);
        tvNoListToShow.setTypeface(typefaceRegular);
        relMain = (FrameLayout) findViewById(R.id.relMain);


        imgvFilter = (ImageView) findViewById(R.id.imgvFilter);

        pullToRefresh = (RelativeLayout) findViewById(R.id.pullToRefresh);
        // Created once here; loadAdapter hands this same object to every adapter it builds.
        arr_expertList = new ArrayList<>();
        //MasterCategoryId=4
        //HospitalId=6
        masterCategoryId = 4;
        onlinepageNumber = 0;
        excludeIds = new HashMap<>();
        pageNumber = 0;
        onlyOnlinePageNomber = 0;
        pageNumberForSearch = 0;
        reclDoctorList = (RecyclerView) findViewById(R.id.reclDoctorList);
        // Created on the main thread; Pusher events post through it so lodaExpertStatus touches
        // the list and the adapter on that thread.
        handler = new Handler();
        // Adapter changes are declared not to change the RecyclerView's own size, so inserts and
        // removals do not resize the view itself.
        reclDoctorList.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        reclDoctorList.setLayoutManager(mLayoutManager);
        // Every list cycle starts with the online phase.
        onileData = true;
        excludeIds.clear();
        excludedidStr = "";
        excludeIdsText = "";

        // A pull over a non-empty list reloads from page one only when none of the three list
        // tasks is unfinished, and otherwise just stops the spinner. A pull over an empty list
        // refreshes the token instead, and that task's success path calls dataset, which reloads.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cn.isConnectingToInternet()) {

                    backGroundTaskcheckTask = true;
                    backGroundTaskOfflinecheckTask = true;
                    backGroundTaskOnlyOnlinecheckTask = true;

                    if (!arr_expertList.isEmpty()) {
                        tvPullToRefreshe.setVisibility(View.GONE);
                        // A task counts as busy when its field is set and its status is not
                        // FINISHED; PENDING and RUNNING both meet that. A null field, a task never
                        // started, counts as idle.
                        if (backGroundTask != null && (backGroundTask.getStatus() == AsyncTask.Status.RUNNING || backGroundTask.getStatus() == AsyncTask.Status.PENDING || (backGroundTask.getStatus() != AsyncTask.Status.FINISHED))) {
                            backGroundTaskcheckTask = false;
                        }

                        if (backGroundTaskOffline != null && (backGroundTaskOffline.getStatus() == AsyncTask.Status.RUNNING || backGroundTaskOffline.getStatus() == AsyncTask.Status.PENDING || (backGroundTaskOffline.getStatus() != AsyncTask.Status.FINISHED))) {
                            backGroundTaskOfflinecheckTask = false;
                        }
                        if (backGroundTaskOnlyOnline != null && (backGroundTaskOnlyOnline.getStatus() == AsyncTask.Status.RUNNING || backGroundTaskOnlyOnline.getStatus() == AsyncTask.Status.PENDING || (backGroundTaskOnlyOnline.getStatus() != AsyncTask.Status.FINISHED))) {
                            backGroundTaskOnlyOnlinecheckTask = false;
                        }


                        // The list is cleared and reloaded only when all three tasks are idle,
                        // because a running task appends its page to arr_expertList in
                        // onPostExecute and would add it to the cleared list.
                        if (backGroundTaskcheckTask && backGroundTaskOfflinecheckTask && backGroundTaskOnlyOnlinecheckTask) {

                            tvNoListToShow.setVisibility(View.GONE);
                            excludedidStr = "";
                            excludeIdsText = "";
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

                    } else {
                        // With no rows the token is refreshed first; Login_RefreshTokenAsync stops
                        // the spinner itself and, on a 200 response, calls dataset to reload.
                        new Login_RefreshTokenAsync().execute();

                    }

                } else {

                    swipeContainer.setRefreshing(false);
                    Toast.makeText(NewOnlineDoctor.this, "No Internet Connection", Toast.LENGTH_SHORT).show();

                }
            }
        });

        swipeContainer.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary),
                ContextCompat.getColor(this, R.color.colorPrimary),
                ContextCompat.getColor(this, R.color.colorPrimary));

        // The filter screen opens only after the filter fields have loaded and while no list task
        // is unfinished; before the fields arrive a tap does nothing at all. The fields travel to
        // that screen as a parcelable list extra.
        imgvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cn.isConnectingToInternet()) {
                    if (fiterSet) {
                        NewMyApplication.getInstance().trackEvent("filter icon online doctor list", "click", "Online doctor List filter icon");
                        backGroundTaskcheckTask = true;
                        backGroundTaskOfflinecheckTask = true;
                        backGroundTaskOnlyOnlinecheckTask = true;

                        if (backGroundTask != null && (backGroundTask.getStatus() == AsyncTask.Status.RUNNING || backGroundTask.getStatus() == AsyncTask.Status.PENDING || (backGroundTask.getStatus() != AsyncTask.Status.FINISHED))) {
                            backGroundTaskcheckTask = false;
                        }

                        if (backGroundTaskOffline != null && (backGroundTaskOffline.getStatus() == AsyncTask.Status.RUNNING || backGroundTaskOffline.getStatus() == AsyncTask.Status.PENDING || (backGroundTaskOffline.getStatus() != AsyncTask.Status.FINISHED))) {
                            backGroundTaskOfflinecheckTask = false;
                        }
                        if (backGroundTaskOnlyOnline != null && (backGroundTaskOnlyOnline.getStatus() == AsyncTask.Status.RUNNING || backGroundTaskOnlyOnline.getStatus() == AsyncTask.Status.PENDING || (backGroundTaskOnlyOnline.getStatus() != AsyncTask.Status.FINISHED))) {
                            backGroundTaskOnlyOnlinecheckTask = false;
                        }


                        if (backGroundTaskcheckTask && backGroundTaskOfflinecheckTask && backGroundTaskOnlyOnlinecheckTask) {


                            // The request URLs read CommenUtil's free flag, charge range, tool and
                            // gender, and onResume reloads from page one while
                            // CommenUtil.isChecked is set.
                            startActivity(new Intent(NewOnlineDoctor.this, NewOnlineFilterScreen.class).putParcelableArrayListExtra("filterFielReuired", filterFielReuired));

                        } else {
                            Snackbar.make(relMain, "Please wait previous data is loading", Snackbar.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(NewOnlineDoctor.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


        setScrolltoRecycler();

        // Opens the speciality picker only while no list task is unfinished; onResume reloads
        // afterwards when CommenUtil.isSpecialityChange is set.
        tvSplecality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cn.isConnectingToInternet()) {
                    backGroundTaskcheckTask = true;
                    backGroundTaskOfflinecheckTask = true;
                    backGroundTaskOnlyOnlinecheckTask = true;

                    if (backGroundTask != null && (backGroundTask.getStatus() == AsyncTask.Status.RUNNING || backGroundTask.getStatus() == AsyncTask.Status.PENDING || (backGroundTask.getStatus() != AsyncTask.Status.FINISHED))) {
                        backGroundTaskcheckTask = false;
                    }

                    if (backGroundTaskOffline != null && (backGroundTaskOffline.getStatus() == AsyncTask.Status.RUNNING || backGroundTaskOffline.getStatus() == AsyncTask.Status.PENDING || (backGroundTaskOffline.getStatus() != AsyncTask.Status.FINISHED))) {
                        backGroundTaskOfflinecheckTask = false;
                    }
                    if (backGroundTaskOnlyOnline != null && (backGroundTaskOnlyOnline.getStatus() == AsyncTask.Status.RUNNING || backGroundTaskOnlyOnline.getStatus() == AsyncTask.Status.PENDING || (backGroundTaskOnlyOnline.getStatus() != AsyncTask.Status.FINISHED))) {
                        backGroundTaskOnlyOnlinecheckTask = false;
                    }


                    if (backGroundTaskcheckTask && backGroundTaskOfflinecheckTask && backGroundTaskOnlyOnlinecheckTask) {

                        startActivity(new Intent(NewOnlineDoctor.this, NewSpecialites.class));
                    } else {

                        Snackbar.make(relMain, "Please wait previous data is loading", Snackbar.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(NewOnlineDoctor.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Uses the same idle check as the other controls. With no speciality id the icon opens the
        // picker; with one, it clears the speciality in CommenUtil, restores the hint text and
        // search icon, and reloads at once.
        imgvSearchAndClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cn.isConnectingToInternet()) {
                    backGroundTaskcheckTask = true;
                    backGroundTaskOfflinecheckTask = true;
                    backGroundTaskOnlyOnlinecheckTask = true;

                    if (backGroundTask != null && (backGroundTask.getStatus() == AsyncTask.Status.RUNNING || backGroundTask.getStatus() == AsyncTask.Status.PENDING || (backGroundTask.getStatus() != AsyncTask.Status.FINISHED))) {
                        backGroundTaskcheckTask = false;
                    }

                    if (backGroundTaskOffline != null && (backGroundTaskOffline.getStatus() == AsyncTask.Status.RUNNING || backGroundTaskOffline.getStatus() == AsyncTask.Status.PENDING || (backGroundTaskOffline.getStatus() != AsyncTask.Status.FINISHED))) {
                        backGroundTaskOfflinecheckTask = false;
                    }
                    if (backGroundTaskOnlyOnline != null && (backGroundTaskOnlyOnline.getStatus() == AsyncTask.Status.RUNNING || backGroundTaskOnlyOnline.getStatus() == AsyncTask.Status.PENDING || (backGroundTaskOnlyOnline.getStatus() != AsyncTask.Status.FINISHED))) {
                        backGroundTaskOnlyOnlinecheckTask = false;
                    }


                    if (backGroundTaskcheckTask && backGroundTaskOfflinecheckTask && backGroundTaskOnlyOnlinecheckTask) {
                        if (CommenUtil.SelectedSpecialityId.isEmpty()) {
                            startActivity(new Intent(NewOnlineDoctor.this, NewSpecialites.class));
                        } else {
                            CommenUtil.SelectedSpecialityId = "";
                            // Storing this name makes the next onResume show the hint text instead
                            // of a speciality.
                            CommenUtil.SelectedSpecialityName = "SHOW ALL SPECIALITIES";
                            tvSplecality.setText("Search by doctor name / speciality ");
                            tvSplecality.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.HintTextColor));
                            imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.search_light));
                            tvNoListToShow.setVisibility(View.GONE);
                            excludedidStr = "";
                            excludeIdsText = "";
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
                } else {
                    Toast.makeText(NewOnlineDoctor.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        pusher.connect(new ConnectionEventListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChange change) {
                // Subscribes to status updates the first time the connection reports CONNECTED;
                // each update is applied through lodaExpertStatus.
                if (change.getCurrentState() == ConnectionState.CONNECTED && pusher.getChannel("onlineExpertsStatusChannel") == null) {
                    pusher.subscribe("onlineExpertsStatusChannel", new ChannelEventListener() {
                        @Override
                        public void onSubscriptionSucceeded(String channelName) {
                            System.out.println("Subscribed!+onlineExpertsStatusChannel");
                            System.out.println("Subscribed!+onlineExpertsStatusChannel get chanel name=" + channelName);
                        }

                        @Override
                        public void onEvent(String channelName, String eventName, final String data) {
                            // The runnable carries the payload to the main thread, which owns
                            // arr_expertList and the adapter; the prints around it only log the
                            // subscription and the payload.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    lodaExpertStatus(data);
                                }
                            });
                            System.out.println("The Chanel Name= " + channelName + "and  Event Name= " + eventName + "Data get from chanal=" + data);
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
     * True when the bar's vertical offset minus i is positive. With the bar fully shown at 0, i =
     * -5 gives 0 - (-5) = 5 and true, while i = 0 gives false; with the bar at -80, any i of -80
     * or above gives false.
     */
    private boolean cannotShowMore(int i) {
        return relHideBar.getTranslationY() - i > 0;
    }

    /**
     * Replaces the bar's scroll listener with a new one on every call.
     */
    public void setScrolltoRecycler() {

        // Removing the previous listener first keeps repeated calls from stacking listeners that
        // would each run the show and hide animations.
        if (hideBarScrollListener != null) {
            reclDoctorList.removeOnScrollListener(hideBarScrollListener);
        }
        // show returns the bar to offset 0 at full alpha and the filter button to 0; hide lifts
        // the bar by 80 pixels while fading it out and moves the filter button down by its own
        // height plus fabMargin. When these are called is decided inside MyRecyclerScroll.
        hideBarScrollListener = new MyRecyclerScroll() {
            @Override
            public void show() {
                relHideBar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                relHideBar.animate().alpha(1f).setInterpolator(new DecelerateInterpolator(1)).start();
                imgvFilter.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();

            }

            @Override
            public void hide() {
                relHideBar.animate().translationY(-80).setInterpolator(new AccelerateInterpolator(2)).start();
                relHideBar.animate().alpha(0f).setInterpolator(new AccelerateInterpolator(1)).start();
                imgvFilter.animate().translationY(imgvFilter.getHeight() + fabMargin).setInterpolator(new AccelerateInterpolator(2)).start();

            }
        };
        reclDoctorList.addOnScrollListener(hideBarScrollListener);
    }

    /**
     * Applies a pushed status list to the loaded rows. The payload is URL-decoded as UTF-8 and
     * parsed, and its expertConnectionStatusList field holds a JSON array written as a string.
     * Each non-null row is matched by ChatConnectionId: a match copies IvrLogin and Status, no
     * match marks the row Offline, and an empty array marks every row Offline. For rows A ("a1",
     * Online) and B ("b2", Online) and an array holding only {ChatConnectionId "a1", Status
     * "Busy", IvrLogin false}, A becomes Busy and B Offline. A parse error stops the update where
     * it is.
     */
    public void lodaExpertStatus(String onlineStatus) {
        if (onlineStatus != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(URLDecoder.decode(onlineStatus, "UTF-8"));
                // An empty object leaves every row as it is and skips the refresh.
                if (jsonObject.length() != 0) {
                    String statusList = jsonObject.getString("expertConnectionStatusList");
                    JSONArray jsonArray = new JSONArray(statusList);
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < arr_expertList.size(); i++) {
                            if (arr_expertList.get(i) == null) {
                                continue;
                            }
                            // Reset for each row and set when any entry matches; if two entries
                            // carry the same id, the later one wins.
                            checkStatus = false;
                            for (int j = 0; j < jsonArray.length(); j++) {
                                if (arr_expertList.get(i).getChatConnectionId().equals(jsonArray.getJSONObject(j).getString("ChatConnectionId"))) {
                                    arr_expertList.get(i).setIvrLoginStatus(jsonArray.getJSONObject(j).getBoolean("IvrLogin"));
                                    checkStatus = true;
                                    // Compared ignoring case, so a change of case alone keeps the
                                    // stored text.
                                    if (!arr_expertList.get(i).getOnlineStatus().equalsIgnoreCase(jsonArray.getJSONObject(j).getString("Status"))) {
                                        arr_expertList.get(i).setOnlineStatus(jsonArray.getJSONObject(j).getString("Status"));

                                    }
                                }
                            }
                            if (!checkStatus) {
                                arr_expertList.get(i).setOnlineStatus("Offline");
                            }
                        }
                    } else {
                        for (AllExpertDetailsBean detail : arr_expertList) {
                            if (detail != null) {
                                detail.setOnlineStatus("Offline");
                            }
                        }
                    }

                    // When called from the Pusher runnable this already runs on the main thread,
                    // so the post only moves one refresh of the whole list to a later message,
                    // after all rows have been updated.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Registers the load-more callback on the current adapter. loadAdapter calls it after
     * getWebServiceData, so each new adapter gets the callback while the first page request is
     * already under way.
     */
    public void loadData() {

        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // nothing is left to load once the offline/busy pages are done
                if (!CommenUtil.isOnline && !onileData && OfflineData) return;
                // null entry shows the loading row until the next page arrives
                arr_expertList.add(null);
                // Inserting at size - 1 shows the loading row at the end; the task that answers
                // removes that last element again.
                mAdapter.notifyItemInserted(arr_expertList.size() - 1);
                // In online-only mode the early return above never fires, because it needs
                // CommenUtil.isOnline false, so every load-more requests another online page.
                getWebServiceData();
            }
        });
    }

    /**
     * Chooses the task for the next page. CommenUtil.isOnline selects online-only pages; otherwise
     * onileData selects the online task, and once it is false the offline/busy task runs unless
     * OfflineData says those pages are exhausted, in which case nothing starts. Each start
     * replaces the matching task field, and without a connection only a toast is shown.
     */
    public void getWebServiceData() {
        if (cn.isConnectingToInternet()) {

            // Hides the swipe spinner and the offline banner as soon as a request begins.
            swipeContainer.setRefreshing(false);
            tvPullToRefreshe.setVisibility(View.GONE);

            if (CommenUtil.isOnline) {


                backGroundTaskOnlyOnline = new GetExpertDetailsOnlinEOnly();
                backGroundTaskOnlyOnline.execute();

            } else {
                if (onileData) {

                    backGroundTask = new GetExpertDetailsOnline_Async();
                    backGroundTask.execute();
                } else {

                    if (!OfflineData) {
                        backGroundTaskOffline = new GetExpertDetailsOffline_Busy_Async();
                        backGroundTaskOffline.execute();
                    }
                }

            }
        } else {
            Toast.makeText(NewOnlineDoctor.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts a new list cycle: every paging counter, exclusion and phase flag goes back to its
     * initial value, the shared list is emptied, and a new adapter over that same list replaces
     * the old one. getWebServiceData then requests the first page, and loadData attaches the
     * load-more callback to the new adapter.
     */
    public void loadAdapter() {

        offlinOneTime = false;
        OfflineData = false;
        onlinepageNumber = 0;
        pageNumber = 0;
        onlyOnlinePageNomber = 0;
        pageNumberForSearch = 0;
        excludedidStr = "";
        excludeIds.clear();
        excludeIdsText = "";
        onileData = true;

        arr_expertList.clear();

        // The adapter receives the activity, the RecyclerView, the shared list and
        // HideConsultOnline as it stands now; Login_RefreshTokenAsync updates that flag before
        // calling dataset, which builds a new adapter here.
        mAdapter = new CardViewDataAdapter(this, reclDoctorList, this, arr_expertList, HideConsultOnline);
        swipeContainer.setRefreshing(false);
        reclDoctorList.setAdapter(mAdapter);
        getWebServiceData();
        loadData();

    }

    /**
     * Finishes a mode choice after a permission prompt from the mode dialog. Codes 225, 227 and
     * 228 come from the video button and ask for camera, audio and storage, then audio and
     * storage, then storage alone; 235 and 237 come from the chat button and ask for camera and
     * storage, then storage. When every requested permission is granted, the doctor in chllist
     * becomes the global selection and the duration dialog opens with the video or chat packs. On
     * a denial permissiondialog appears only where the rationale checks below return false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {

        if (requestCode == 225) {
            // The grant test reads three results because code 225 asked for three permissions; the
            // doctor's id, image, name and connection id are copied from chllist, which
            // loadPhoneVideoChatDialog stored before the request.
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                CommenUtil.Video = true;
                selectedTool = "Video";
                ServiceConstants.DOCTOR_ID = chllist.getId();
                ServiceConstants.ProfileImage = chllist.getProfileImage();
                ServiceConstants.DOCTOR_NAME = chllist.getFirstName() + " " + chllist.getLastName();
                CommenUtil.DoctorChatConnectionId = chllist.getChatConnectionId();
                loaddialogPre(chllist, ExpertDurationDetailVideo);

            } else {
                // checking whether user checked the dont show again checkbox.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    // The checks run camera, audio, storage in that order; the first one that
                    // returns false shows permissiondialog, and if all three return true nothing
                    // is shown and the user can tap the mode again.
                    if (shouldShowRequestPermissionRationale(RECORD_AUDIO)) {
                        if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                        } else {
                            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                            permissiondialog();

                        }
                    } else {
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        permissiondialog();
                    }
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    permissiondialog();

                }
            }
        }

        // Audio and storage were requested, so two results must be granted; camera was already
        // granted when this code was used.
        if (requestCode == 227) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                CommenUtil.Video = true;
                selectedTool = "Video";
                ServiceConstants.DOCTOR_ID = chllist.getId();
                ServiceConstants.ProfileImage = chllist.getProfileImage();
                ServiceConstants.DOCTOR_NAME = chllist.getFirstName() + " " + chllist.getLastName();
                CommenUtil.DoctorChatConnectionId = chllist.getChatConnectionId();
                loaddialogPre(chllist, ExpertDurationDetailVideo);

            } else {
                // checking whether user checked the dont show again checkbox.
                if (shouldShowRequestPermissionRationale(RECORD_AUDIO)) {
                    // When audio's rationale check is true, storage decides: true shows nothing,
                    // false shows the notice.
                    if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                    } else {
                        permissiondialog();

                    }
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    permissiondialog();

                }
            }
        }


        // Only storage was requested under this code, so a single granted result is enough.
        if (requestCode == 228) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CommenUtil.Video = true;
                selectedTool = "Video";
                ServiceConstants.DOCTOR_ID = chllist.getId();
                ServiceConstants.ProfileImage = chllist.getProfileImage();
                ServiceConstants.DOCTOR_NAME = chllist.getFirstName() + " " + chllist.getLastName();
                CommenUtil.DoctorChatConnectionId = chllist.getChatConnectionId();
                loaddialogPre(chllist, ExpertDurationDetailVideo);

            } else {
                // checking whether user checked the dont show again checkbox.
                if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    permissiondialog();

                }
            }
        }


        // Chat path: camera and storage granted switch CommenUtil.Video off and open the duration
        // dialog with the chat packs.
        if (requestCode == 235) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                CommenUtil.Video = false;
                selectedTool = "Chat";
                ServiceConstants.DOCTOR_ID = chllist.getId();
                ServiceConstants.ProfileImage = chllist.getProfileImage();
                ServiceConstants.DOCTOR_NAME = chllist.getFirstName() + " " + chllist.getLastName();
                CommenUtil.DoctorChatConnectionId = chllist.getChatConnectionId();
                loaddialogPre(chllist, ExpertDurationDetailChat);

            } else {
                // checking whether user checked the dont show again checkbox.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    // A true rationale for camera hands the decision to storage; any false result
                    // shows the settings notice.
                    if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                    } else {
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        permissiondialog();

                    }
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    permissiondialog();

                }
            }
        }


        // Storage alone was requested for chat because camera was already granted.
        if (requestCode == 237) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CommenUtil.Video = false;
                selectedTool = "Chat";
                ServiceConstants.DOCTOR_ID = chllist.getId();
                ServiceConstants.ProfileImage = chllist.getProfileImage();
                ServiceConstants.DOCTOR_NAME = chllist.getFirstName() + " " + chllist.getLastName();
                CommenUtil.DoctorChatConnectionId = chllist.getChatConnectionId();
                loaddialogPre(chllist, ExpertDurationDetailChat);

            } else {
                // checking whether user checked the dont show again checkbox.
                if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    permissiondialog();

                }
            }
        }
    }

    /**
     * Shows a fixed notice asking the user to allow the permissions in system settings; its OK
     * button only cancels the dialog.
     */
    public void permissiondialog() {
        final Dialog dialog = new Dialog(NewOnlineDoctor.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_bell_thanks);


        TextView tvHeading = (TextView) dialog.findViewById(R.id.tvHeading);
        tvHeading.setText(Html.fromHtml("PLEASE NOTE"));
        tvHeading.setTypeface(typefacBold);
        TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
        textView2.setTypeface(typefaceRegular);
        textView2.setText(" In order to use this feature, you must manually allow all app permissions. Go to Settings > App > Permissions > Allow.\nYou are required to do this because of the android version you are using.");
        TextView bOkThanks = (TextView) dialog.findViewById(R.id.b_ok_thanks);
        bOkThanks.setTypeface(typefacBold);
        bOkThanks.setText(Html.fromHtml("OK"));
        bOkThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Stores the tapped doctor, balance, currency and three pack lists in fields, because the
     * click listeners and the permission callbacks use them after this method returns, then shows
     * the mode dialog. A doctor logged in to IVR gets phone only; otherwise the buttons follow
     * which pack lists are non-empty. Each mode button checks the doctor's status at tap time:
     * Online continues, Busy shows a toast and leaves the dialog open, anything else shows a toast
     * and closes it.
     */
    public void loadPhoneVideoChatDialog(final double userBalance, final String userCurrencySign, AllExpertDetailsBean chllist, ArrayList<NewDurationPackBean> ExpertDurationDetail, ArrayList<NewDurationPackBean> ExpertDurationDetailViddeo, ArrayList<NewDurationPackBean> ExpertDurationDetailChat) {
        this.chllist = chllist;

        this.userBalance = userBalance;
        this.userCurrencySign = userCurrencySign;
        this.ExpertDurationDetail = ExpertDurationDetail;
        this.ExpertDurationDetailVideo = ExpertDurationDetailViddeo;
        this.ExpertDurationDetailChat = ExpertDurationDetailChat;

        // Fills the activity's mode flags from the charge values; Type is cleared for this new
        // choice.
        setexpertTool(this.chllist);
        Type = null;
        final Dialog dialog = new Dialog(NewOnlineDoctor.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.newpreselectionmode);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        dialog.setCancelable(true);

        LinearLayout linearSelectTypye, linevideoChat;
        RelativeLayout relPhone, relVideo, relChat;
        final ImageView imgvPhone, imgvVideo, imgvChat;
        final TextView tvPhone, tvVideo, tvChat;

        linearSelectTypye = (LinearLayout) dialog.findViewById(R.id.linearSelectTypye);

        linevideoChat = (LinearLayout) dialog.findViewById(R.id.linevideoChat);


        relPhone = (RelativeLayout) dialog.findViewById(R.id.relPhone);
        relVideo = (RelativeLayout) dialog.findViewById(R.id.relVideo);
        relChat = (RelativeLayout) dialog.findViewById(R.id.relChat);


        imgvPhone = (ImageView) dialog.findViewById(R.id.imgvPhone);
        imgvVideo = (ImageView) dialog.findViewById(R.id.imgvVideo);
        imgvChat = (ImageView) dialog.findViewById(R.id.imgvChat);


        tvPhone = (TextView) dialog.findViewById(R.id.tvPhone);
        tvVideo = (TextView) dialog.findViewById(R.id.tvVideo);
        tvChat = (TextView) dialog.findViewById(R.id.tvChat);

        TextView txt1 = (TextView) dialog.findViewById(R.id.txt1);
        TextView tvNetworkCheck = (TextView) dialog.findViewById(R.id.tvNetworkCheck);
        TextView tvNetwork = (TextView) dialog.findViewById(R.id.tvNetwork);

        tvChat.setTypeface(typefaceRegular);
        tvPhone.setTypeface(typefaceRegular);
        tvVideo.setTypeface(typefaceRegular);
        txt1.setTypeface(typefaceRegular);
        tvNetworkCheck.setTypeface(typefaceRegular);
        tvNetwork.setTypeface(typefaceRegular);

        // IVR login takes precedence over the pack lists: only the phone button is enabled.
        if (this.chllist.isIvrLoginStatus()) {
            linearSelectTypye.setWeightSum(3);
            relVideo.setClickable(false);
            relChat.setClickable(false);
            relPhone.setClickable(true);

            relVideo.setEnabled(false);
            relChat.setEnabled(false);
            relPhone.setEnabled(true);

            imgvPhone.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.phone_gray));
            imgvVideo.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.video_lightgray));
            imgvChat.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.chat_lightgray));
            tvVideo.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.NotSelected));
            tvChat.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.NotSelected));
            tvPhone.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.Seletedt));

        } else {

            // All three lists non-empty enable every mode and set ALL_SHOW on the doctor; the
            // bean's per-mode flags are left as they were in this branch.
            if (!ExpertDurationDetail.isEmpty() && !ExpertDurationDetailVideo.isEmpty() && !ExpertDurationDetailChat.isEmpty()) {
                this.chllist.setALL_SHOW(true);
                linearSelectTypye.setWeightSum(3);
                relVideo.setClickable(true);
                relChat.setClickable(true);
                relPhone.setClickable(true);

                relVideo.setEnabled(true);
                relChat.setEnabled(true);
                relPhone.setEnabled(true);

                imgvPhone.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.phone_gray));
                imgvVideo.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.video_grey_new));
                imgvChat.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.chat_gray));
                tvVideo.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.Seletedt));
                tvChat.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.Seletedt));
                tvPhone.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.Seletedt));

            } else {

                // Pairs are tried in the order chat and phone, chat and video, phone and video,
                // then the single lists phone and video; the first match sets the bean's flags and
                // enables only those buttons, greying the rest with the light-grey drawables and
                // the NotSelected colour.
                if (!ExpertDurationDetailChat.isEmpty() && !ExpertDurationDetail.isEmpty()) {
                    this.chllist.setALL_SHOW(false);
                    this.chllist.setCHAT_BUTTON_SHOW(true);
                    this.chllist.setPHONE_BUTTON_SHOW(true);
                    this.chllist.setVIDEO_BUTTON_SHOW(false);


                    linearSelectTypye.setWeightSum(3);
                    relVideo.setClickable(false);
                    relChat.setClickable(true);
                    relPhone.setClickable(true);

                    relVideo.setEnabled(false);
                    relChat.setEnabled(true);
                    relPhone.setEnabled(true);

                    imgvPhone.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.phone_gray));
                    imgvVideo.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.video_lightgray));
                    imgvChat.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.chat_gray));
                    tvVideo.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.NotSelected));
                    tvChat.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.Seletedt));
                    tvPhone.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.Seletedt));

                } else {

                    if (!ExpertDurationDetailChat.isEmpty() && !ExpertDurationDetailVideo.isEmpty()) {
                        this.chllist.setALL_SHOW(false);
                        this.chllist.setCHAT_BUTTON_SHOW(true);
                        this.chllist.setPHONE_BUTTON_SHOW(false);
                        this.chllist.setVIDEO_BUTTON_SHOW(true);

                        linearSelectTypye.setWeightSum(3);
                        relVideo.setClickable(true);
                        relChat.setClickable(true);
                        relPhone.setClickable(false);

                        relVideo.setEnabled(true);
                        relChat.setEnabled(true);
                        relPhone.setEnabled(false);

                        imgvPhone.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.phone_lightgray));
                        imgvVideo.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.video_grey_new));
                        imgvChat.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.chat_gray));
                        tvVideo.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.Seletedt));
                        tvChat.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.Seletedt));
                        tvPhone.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.NotSelected));

                    } else {

                        if (!ExpertDurationDetail.isEmpty() && !ExpertDurationDetailVideo.isEmpty()) {
                            this.chllist.setALL_SHOW(false);
                            this.chllist.setCHAT_BUTTON_SHOW(false);
                            this.chllist.setPHONE_BUTTON_SHOW(true);
                            this.chllist.setVIDEO_BUTTON_SHOW(true);

                            linearSelectTypye.setWeightSum(3);
                            relVideo.setClickable(true);
                            relChat.setClickable(false);
                            relPhone.setClickable(true);

                            relVideo.setEnabled(true);
                            relChat.setEnabled(false);
                            relPhone.setEnabled(true);

                            tvVideo.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.Seletedt));
                            tvChat.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.NotSelected));
                            tvPhone.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.Seletedt));
                            imgvPhone.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.phone_gray));
                            imgvVideo.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.video_grey_new));
                            imgvChat.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.chat_lightgray));


                        } else {


                            if (!ExpertDurationDetail.isEmpty()) {
                                this.chllist.setALL_SHOW(false);
                                this.chllist.setCHAT_BUTTON_SHOW(false);
                                this.chllist.setPHONE_BUTTON_SHOW(true);
                                this.chllist.setVIDEO_BUTTON_SHOW(false);

                                linearSelectTypye.setWeightSum(3);
                                relVideo.setClickable(false);
                                relChat.setClickable(false);
                                relPhone.setClickable(true);

                                relVideo.setEnabled(false);
                                relChat.setEnabled(false);
                                relPhone.setEnabled(true);


                                tvVideo.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.NotSelected));
                                tvChat.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.NotSelected));
                                tvPhone.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.Seletedt));

                                imgvVideo.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.video_lightgray));
                                imgvChat.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.chat_lightgray));
                                imgvPhone.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.phone_gray));


                            } else {

                                if (!ExpertDurationDetailVideo.isEmpty()) {
                                    this.chllist.setALL_SHOW(false);
                                    this.chllist.setCHAT_BUTTON_SHOW(false);
                                    this.chllist.setPHONE_BUTTON_SHOW(false);
                                    this.chllist.setVIDEO_BUTTON_SHOW(true);

                                    linearSelectTypye.setWeightSum(3);
                                    relVideo.setClickable(true);
                                    relChat.setClickable(false);
                                    relPhone.setClickable(false);

                                    relVideo.setEnabled(true);
                                    relChat.setEnabled(false);
                                    relPhone.setEnabled(false);

                                    tvVideo.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.Seletedt));
                                    tvChat.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.NotSelected));
                                    tvPhone.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.NotSelected));

                                    imgvVideo.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.video_grey_new));
                                    imgvChat.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.chat_lightgray));
                                    imgvPhone.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.phone_lightgray));


                                } else {
                                    // Reached when neither phone nor video has packs, so chat is
                                    // enabled even when its own list is empty; with all three
                                    // lists empty this branch still runs and enables chat.
                                    this.chllist.setALL_SHOW(false);
                                    this.chllist.setCHAT_BUTTON_SHOW(true);
                                    this.chllist.setPHONE_BUTTON_SHOW(false);
                                    this.chllist.setVIDEO_BUTTON_SHOW(false);

                                    linearSelectTypye.setWeightSum(3);
                                    relVideo.setClickable(false);
                                    relChat.setClickable(true);
                                    relPhone.setClickable(false);

                                    relVideo.setEnabled(false);
                                    relChat.setEnabled(true);
                                    relPhone.setEnabled(false);

                                    tvVideo.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.NotSelected));
                                    tvChat.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.Seletedt));
                                    tvPhone.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.NotSelected));

                                    imgvVideo.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.video_lightgray));
                                    imgvChat.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.chat_gray));
                                    imgvPhone.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.phone_lightgray));
                                }
                            }
                        }
                    }
                }
            }


        }
        // Phone needs no runtime permission. For an Online doctor the selection becomes global
        // and, after 400 ms, the dialog closes and loaddialogPre opens the duration dialog 300 ms
        // later, about 700 ms after the tap.
        relPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cn.isConnectingToInternet()) {

                    // Status is read from the stored doctor at tap time and compared ignoring
                    // case, so "online" also counts as Online.
                    if (NewOnlineDoctor.this.chllist.getOnlineStatus().equalsIgnoreCase("Online")) {
                        selectedTool = "Phone";
                        imgvPhone.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.new_phone));
                        tvPhone.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.blue));
                        ServiceConstants.DOCTOR_ID = NewOnlineDoctor.this.chllist.getId();
                        ServiceConstants.ProfileImage = NewOnlineDoctor.this.chllist.getProfileImage();
                        ServiceConstants.DOCTOR_NAME = NewOnlineDoctor.this.chllist.getFirstName() + " " + NewOnlineDoctor.this.chllist.getLastName();
                        CommenUtil.DoctorChatConnectionId = NewOnlineDoctor.this.chllist.getChatConnectionId();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                loaddialogPre(NewOnlineDoctor.this.chllist, NewOnlineDoctor.this.ExpertDurationDetail);

                            }
                        }, 400);
                    } else if (NewOnlineDoctor.this.chllist.getOnlineStatus().equalsIgnoreCase("Busy")) {

                        // A busy doctor only gets a toast and the dialog stays open; any other
                        // status also closes it.
                        Toast.makeText(NewOnlineDoctor.this, "Doctor is busy on another consultation", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(NewOnlineDoctor.this, "Doctor is offline", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(NewOnlineDoctor.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        });

        // On Android 6.0 and later the first missing permission decides the request: no camera
        // asks for camera, audio and storage (225), no audio asks for audio and storage (227), no
        // storage asks for storage alone (228). The dialog closes before the request, and
        // onRequestPermissionsResult opens the duration dialog on a grant. With everything
        // granted, or on older versions without runtime grants, it continues like the phone button
        // but with the video packs.
        relVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cn.isConnectingToInternet()) {
                    if (NewOnlineDoctor.this.chllist.getOnlineStatus().equalsIgnoreCase("Online")) {
                        if (cn.isConnectingToInternet()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ContextCompat.checkSelfPermission(NewOnlineDoctor.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    imgvVideo.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.newvideo_blue));
                                    tvVideo.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.blue));
                                    dialog.dismiss();
                                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, WRITE_EXTERNAL_STORAGE}, 225);
                                } else if (ContextCompat.checkSelfPermission(NewOnlineDoctor.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                    imgvVideo.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.newvideo_blue));
                                    tvVideo.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.blue));
                                    dialog.dismiss();
                                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, WRITE_EXTERNAL_STORAGE}, 227);
                                } else if (ContextCompat.checkSelfPermission(NewOnlineDoctor.this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    imgvVideo.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.newvideo_blue));
                                    tvVideo.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.blue));
                                    dialog.dismiss();
                                    requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 228);
                                } else {

                                    imgvVideo.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.newvideo_blue));
                                    tvVideo.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.blue));
                                    // Records the video mode in CommenUtil; the chat path sets the
                                    // same flag to false.
                                    CommenUtil.Video = true;
                                    selectedTool = "Video";
                                    ServiceConstants.DOCTOR_ID = NewOnlineDoctor.this.chllist.getId();
                                    ServiceConstants.ProfileImage = NewOnlineDoctor.this.chllist.getProfileImage();
                                    ServiceConstants.DOCTOR_NAME = NewOnlineDoctor.this.chllist.getFirstName() + " " + NewOnlineDoctor.this.chllist.getLastName();
                                    CommenUtil.DoctorChatConnectionId = NewOnlineDoctor.this.chllist.getChatConnectionId();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            loaddialogPre(NewOnlineDoctor.this.chllist, ExpertDurationDetailVideo);

                                        }
                                    }, 400);
                                }
                            } else {
                                imgvVideo.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.newvideo_blue));
                                tvVideo.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.blue));
                                CommenUtil.Video = true;
                                selectedTool = "Video";
                                ServiceConstants.DOCTOR_ID = NewOnlineDoctor.this.chllist.getId();
                                ServiceConstants.ProfileImage = NewOnlineDoctor.this.chllist.getProfileImage();
                                ServiceConstants.DOCTOR_NAME = NewOnlineDoctor.this.chllist.getFirstName() + " " + NewOnlineDoctor.this.chllist.getLastName();
                                CommenUtil.DoctorChatConnectionId = NewOnlineDoctor.this.chllist.getChatConnectionId();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        loaddialogPre(NewOnlineDoctor.this.chllist, ExpertDurationDetailVideo);

                                    }
                                }, 400);
                            }
                        }
                    } else if (NewOnlineDoctor.this.chllist.getOnlineStatus().equalsIgnoreCase("Busy")) {
                        Toast.makeText(NewOnlineDoctor.this, "Doctor is busy on another consultation", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NewOnlineDoctor.this, "Doctor is offline", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                } else {
                    Toast.makeText(NewOnlineDoctor.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        });

        // Chat asks for camera and storage (235) when camera is missing, or storage alone (237);
        // audio is not requested on this path. Once granted, or before Android 6.0, it continues
        // with the chat packs after the same 400 ms delay.
        relChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cn.isConnectingToInternet()) {
                    if (NewOnlineDoctor.this.chllist.getOnlineStatus().equalsIgnoreCase("Online")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(NewOnlineDoctor.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                imgvChat.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.newchat_blue));
                                tvChat.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.blue));
                                dialog.dismiss();
                                requestPermissions(new String[]{Manifest.permission.CAMERA, WRITE_EXTERNAL_STORAGE}, 235);
                            } else if (ContextCompat.checkSelfPermission(NewOnlineDoctor.this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                imgvChat.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.newchat_blue));
                                tvChat.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.blue));
                                dialog.dismiss();
                                requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 237);
                            } else {
                                imgvChat.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.newchat_blue));
                                tvChat.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.blue));
                                CommenUtil.Video = false;
                                selectedTool = "Chat";
                                ServiceConstants.DOCTOR_ID = NewOnlineDoctor.this.chllist.getId();
                                ServiceConstants.ProfileImage = NewOnlineDoctor.this.chllist.getProfileImage();
                                ServiceConstants.DOCTOR_NAME = NewOnlineDoctor.this.chllist.getFirstName() + " " + NewOnlineDoctor.this.chllist.getLastName();
                                CommenUtil.DoctorChatConnectionId = NewOnlineDoctor.this.chllist.getChatConnectionId();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        loaddialogPre(NewOnlineDoctor.this.chllist, NewOnlineDoctor.this.ExpertDurationDetailChat);

                                    }
                                }, 400);
                            }
                        } else {

                            imgvChat.setImageDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.newchat_blue));
                            tvChat.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.blue));
                            CommenUtil.Video = false;
                            selectedTool = "Chat";
                            ServiceConstants.DOCTOR_ID = NewOnlineDoctor.this.chllist.getId();
                            ServiceConstants.ProfileImage = NewOnlineDoctor.this.chllist.getProfileImage();
                            ServiceConstants.DOCTOR_NAME = NewOnlineDoctor.this.chllist.getFirstName() + " " + NewOnlineDoctor.this.chllist.getLastName();
                            CommenUtil.DoctorChatConnectionId = NewOnlineDoctor.this.chllist.getChatConnectionId();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    loaddialogPre(NewOnlineDoctor.this.chllist, NewOnlineDoctor.this.ExpertDurationDetailChat);

                                }
                            }, 400);
                        }
                    } else if (NewOnlineDoctor.this.chllist.getOnlineStatus().equalsIgnoreCase("Busy")) {
                        Toast.makeText(NewOnlineDoctor.this, "Doctor is busy on another consultation", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NewOnlineDoctor.this, "Doctor is offline", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(NewOnlineDoctor.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }

            }
        });
        dialog.show();
    }

    /**
     * Derives the activity's mode flags from charge values above zero. IVR login gives phone only,
     * all three charged gives ALL_SHOW, and the pairs come next. In the final branch at most one
     * charge is positive, since every pair was handled above, so the three checks never compete;
     * with no positive charge none of them runs and the flags keep the values from the previous
     * doctor. For video 0, phone 0 and chat 12.5, only CHAT_BUTTON_SHOW is set.
     */
    public void setexpertTool(AllExpertDetailsBean chllist) {

        if (chllist.isIvrLoginStatus()) {
            PHONE_BUTTON_SHOW = true;
            VIDEO_BUTTON_SHOW = false;
            CHAT_BUTTON_SHOW = false;
            ALL_SHOW = false;
        } else {
            if (chllist.getVideoChargesValue() > 0 && chllist.getPhoneChargesValue() > 0 && chllist.getChatChargesValue() > 0) {
                PHONE_BUTTON_SHOW = false;
                VIDEO_BUTTON_SHOW = false;
                CHAT_BUTTON_SHOW = false;
                ALL_SHOW = true;
            } else if (chllist.getVideoChargesValue() > 0 && chllist.getPhoneChargesValue() > 0) {
                PHONE_BUTTON_SHOW = true;
                VIDEO_BUTTON_SHOW = true;
                CHAT_BUTTON_SHOW = false;
                ALL_SHOW = false;
            } else if (chllist.getVideoChargesValue() > 0 && chllist.getChatChargesValue() > 0) {

                PHONE_BUTTON_SHOW = false;
                VIDEO_BUTTON_SHOW = true;
                CHAT_BUTTON_SHOW = true;
                ALL_SHOW = false;
            } else if (chllist.getPhoneChargesValue() > 0 && chllist.getChatChargesValue() > 0) {
                PHONE_BUTTON_SHOW = true;
                VIDEO_BUTTON_SHOW = false;
                CHAT_BUTTON_SHOW = true;
                ALL_SHOW = false;
            } else {
                if (chllist.getVideoChargesValue() > 0) {
                    VIDEO_BUTTON_SHOW = true;
                    PHONE_BUTTON_SHOW = false;
                    CHAT_BUTTON_SHOW = false;
                    ALL_SHOW = false;
                }
                if (chllist.getPhoneChargesValue() > 0) {
                    PHONE_BUTTON_SHOW = true;
                    VIDEO_BUTTON_SHOW = false;
                    CHAT_BUTTON_SHOW = false;
                    ALL_SHOW = false;
                }
                if (chllist.getChatChargesValue() > 0) {
                    PHONE_BUTTON_SHOW = false;
                    VIDEO_BUTTON_SHOW = false;
                    CHAT_BUTTON_SHOW = true;
                    ALL_SHOW = false;
                }
            }
        }

    }

    /**
     * Opens the duration dialog 300 ms later. new Handler() binds to the calling thread's looper;
     * the calls in this class come from clicks, permission results and delayed runnables on the
     * main thread.
     */
    public void loaddialogPre(final AllExpertDetailsBean chllist, final ArrayList<NewDurationPackBean> ExpertDurationDetail) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadConsultNowDialog(chllist, ExpertDurationDetail);
            }
        }, 300);

    }

    /**
     * Builds the duration dialog for one mode's packs: one radio button and one price label per
     * pack, the wallet row unless CommenUtil.HideWallet_Flag is set, and the balance. Picking a
     * pack records its label in opinion and the pack in CommenUtil.CurrentSelecteddurationBean.
     * Consult then either shows the low-balance dialog or starts the call or the chat/video screen
     * according to selectedTool.
     */
    public void loadConsultNowDialog(final AllExpertDetailsBean chllist, final ArrayList<NewDurationPackBean> ExpertDurationDetail) {
        // Cleared so that a choice from an earlier dialog cannot pass the check on this dialog's
        // consult button.
        opinion = null;
        final Dialog dialog = new Dialog(NewOnlineDoctor.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.newexpertprofileselectdurationformanidrawerscreendialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        dialog.setCancelable(true);

        TextView textView2 = (TextView) dialog.findViewById(R.id.textView2), tvWaletText = (TextView) dialog.findViewById(R.id.tvWaletText);
        RelativeLayout relWalet = (RelativeLayout) dialog.findViewById(R.id.relWalet);
        if (CommenUtil.HideWallet_Flag) {
            relWalet.setVisibility(View.GONE);
        } else {
            relWalet.setVisibility(View.VISIBLE);
        }
        tvWaletText.setTypeface(typefaceRegular);
        textView2.setTypeface(typefacBold);
        TextView tvUserBalance = (TextView) dialog.findViewById(R.id.tvUserBalance);
        tvUserBalance.setTypeface(typefaceRegular);
        // The change listener reads this field rather than a local, so it sees the group of the
        // most recently built dialog.
        rdgDuration = (RadioGroup) dialog.findViewById(R.id.rdgDuration);


        LinearLayout linearValue;
        linearValue = (LinearLayout) dialog.findViewById(R.id.linearValue);


        // Runs once per pack, so an empty list gives a dialog with no choices, where consult
        // cannot proceed.
        for (int i = 0; i < ExpertDurationDetail.size(); i++) {
            RadioButton rdbDurationButton = new RadioButton(NewOnlineDoctor.this);
            TextView tvDurationValue = new TextView(NewOnlineDoctor.this);
            tvDurationValue.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.HintTextColor));
            tvDurationValue.setTypeface(typefaceRegular);
            tvDurationValue.setHeight(60);
            tvDurationValue.setGravity(Gravity.CENTER);
            // With the wallet hidden, prices are made INVISIBLE rather than GONE, so each label
            // still takes its space beside its button.
            if (CommenUtil.HideWallet_Flag) {
                tvDurationValue.setVisibility(View.INVISIBLE);
            } else {
                tvDurationValue.setVisibility(View.VISIBLE);
            }
            // A pack named Free Consultation, in any case, shows FREE; the others show the
            // currency sign and the price.
            if (ExpertDurationDetail.get(i).getPackName().equalsIgnoreCase("Free Consultation")) {
                tvDurationValue.setText(Html.fromHtml("FREE"));
            } else {
                tvDurationValue.setText(Html.fromHtml(ExpertDurationDetail.get(i).getCurrencySign() + " " + ExpertDurationDetail.get(i).getPrice()));
            }


            rdbDurationButton.setHeight(60);
            rdbDurationButton.setTypeface(typefaceRegular);
            rdbDurationButton.setTextColor(ContextCompat.getColor(NewOnlineDoctor.this, R.color.HintTextColor));
            rdbDurationButton.setButtonDrawable(ContextCompat.getDrawable(NewOnlineDoctor.this, R.drawable.button_radio));
            // A pack named Quick consult gets a note that it is charged per minute.
            if (ExpertDurationDetail.get(i).getPackName().equalsIgnoreCase("Quick consult")) {
                rdbDurationButton.setText(Html.fromHtml(ExpertDurationDetail.get(i).getPackName() + "\n (charged per min)"));
            } else {
                rdbDurationButton.setText(Html.fromHtml(ExpertDurationDetail.get(i).getPackName()));
            }

            // the view id doubles as the index into ExpertDurationDetail
            tvDurationValue.setId(i);
            rdbDurationButton.setId(i);
            // Both rows use the DurationTag height so that each price label lines up with its
            // radio button.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) this.getResources().getDimension(R.dimen.DurationTag));
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, (int) this.getResources().getDimension(R.dimen.DurationTag));
            linearValue.addView(tvDurationValue, params);
            rdgDuration.addView(rdbDurationButton, layoutParams);
        }


        TextView tvConsult = (TextView) dialog.findViewById(R.id.tvConsult);
        tvConsult.setTypeface(typefacBold);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        tvCancel.setTypeface(typefacBold);

        String value = "0.00";
        if (userBalance > 0) {
            // "0.00" always prints two decimals and at least one integer digit. 12.5 gives "12.50",
            // and 0.5 gives "0.50". The decimal separator follows the default locale, so some
            // devices print "12,50". Balances of 0 or less show "0.00".
            DecimalFormat valueFormat = new DecimalFormat("0.00");
            value = valueFormat.format(userBalance);

        } else {
            value = "0.00";
        }

        tvUserBalance.setText(userCurrencySign + " " + value);

        // checkedId is also the pack index, since ids were set from the loop counter; the loop
        // only finds the matching button to read its label. A cleared group reports -1, which
        // matches no button, so the earlier choice stays.
        rdgDuration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < rdgDuration.getChildCount(); i++) {
                    RadioButton btn = (RadioButton) rdgDuration.getChildAt(i);
                    if (btn.getId() == checkedId) {
                        opinion = btn.getText().toString();
                        CommenUtil.CurrentSelecteddurationBean = ExpertDurationDetail.get(checkedId);
                    }
                }

            }
        });

        // With no choice, a toast appears only when CommenUtil.IsFreeConsultation is set;
        // otherwise the tap is ignored. With a choice, isUserHasSufficientBalance on the pack
        // decides: false closes this dialog and offers the wallet screen, true closes it and
        // dispatches on selectedTool.
        tvConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opinion != null) {
                    if (!CommenUtil.CurrentSelecteddurationBean.isUserHasSufficientBalance()) {
                        dialog.dismiss();
                        final Dialog balanceDialog = new Dialog(NewOnlineDoctor.this);
                        balanceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        balanceDialog.setContentView(R.layout.newbalancenotvalid);

                        TextView textView2 = (TextView) balanceDialog.findViewById(R.id.tvYouNeedBalance),
                                tvActiveProfile = (TextView) balanceDialog.findViewById(R.id.textView2),
                                tvAddAmount = (TextView) balanceDialog.findViewById(R.id.tvCancel),
                                tvCutOrLike = (TextView) balanceDialog.findViewById(R.id.tvSend);

                        RelativeLayout relSend = (RelativeLayout) balanceDialog.findViewById(R.id.relSend), relCancel = (RelativeLayout) balanceDialog.findViewById(R.id.relCancel);
                        tvActiveProfile.setTypeface(typefaceRegular);
                        textView2.setTypeface(typefaceRegular);
                        tvAddAmount.setTypeface(typefacBold);
                        tvCutOrLike.setTypeface(typefacBold);
                        // The name comes from ServiceConstants.DOCTOR_NAME, set when the mode was
                        // chosen or its permissions were granted.
                        textView2.setText(Html.fromHtml("You need balance for at least 2 minutes to connect to " + ServiceConstants.DOCTOR_NAME));

                        relSend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                balanceDialog.dismiss();
                                startActivity(new Intent(NewOnlineDoctor.this, WalletActivtiy.class));
                            }
                        });
                        relCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                balanceDialog.dismiss();
                            }
                        });

                        balanceDialog.show();
                    } else {
                        System.out.println("calling execute");
                        dialog.dismiss();
                        if (selectedTool.equalsIgnoreCase("Phone")) {
                            // Phone goes straight to the call request; the thanks screen follows
                            // only a 200 answer.
                            new CallingAsync().execute(CommenUtil.CurrentSelecteddurationBean.getSessionMetricsId());
                        } else if (selectedTool.equalsIgnoreCase("Video") || selectedTool.equalsIgnoreCase("Chat")) {
                            // Video and chat hand the session metrics id and the tool name to the
                            // connecting screen.
                            Intent fillFromPage = new Intent(NewOnlineDoctor.this, NewConectingChatandVideo.class);
                            fillFromPage.putExtra("SessionMatrixId", CommenUtil.CurrentSelecteddurationBean.getSessionMetricsId());
                            fillFromPage.putExtra("selectedTool", selectedTool);
                            startActivity(fillFromPage);
                        }

                    }
                } else {
                    if (CommenUtil.IsFreeConsultation){
                        Toast.makeText(NewOnlineDoctor.this, "Please Select the Duration", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CommenUtil.selectedConcultaionMode = "";
            }
        });

        dialog.show();
    }

    /**
     * Hides both notices and restarts the list from page one; called after a token refresh so the
     * new token and configuration reach the first request.
     */
    public void dataset() {

        tvNoListToShow.setVisibility(View.GONE);
        tvPullToRefreshe.setVisibility(View.GONE);
        excludedidStr = "";
        excludeIdsText = "";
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
     * Cancels each list task that is pending or running, interrupting its thread. A cancelled task
     * dismisses its progress dialog in onCancelled and skips onPostExecute, so its page is never
     * added; onResume then decides whether to reload.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (backGroundTask != null && (backGroundTask.getStatus() == AsyncTask.Status.RUNNING || backGroundTask.getStatus() == AsyncTask.Status.PENDING)) {
            backGroundTask.cancel(true);
        }

        if (backGroundTaskOffline != null && (backGroundTaskOffline.getStatus() == AsyncTask.Status.RUNNING || backGroundTaskOffline.getStatus() == AsyncTask.Status.PENDING)) {
            backGroundTaskOffline.cancel(true);
        }
        if (backGroundTaskOnlyOnline != null && (backGroundTaskOnlyOnline.getStatus() == AsyncTask.Status.RUNNING || backGroundTaskOnlyOnline.getStatus() == AsyncTask.Status.PENDING)) {
            backGroundTaskOnlyOnline.cancel(true);
        }

    }

    /**
     * Closes the Pusher connection opened in init, ending status updates.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        pusher.disconnect();
    }

    /**
     * The toolbar's up button behaves like back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Fetches the filter form definition with the user token. On success each entry of
     * Data.SearchField becomes a FilterFiledRequiredBean marked visible and appended to
     * filterFielReuired, and fiterSet turns true, enabling the filter icon. A null response, an
     * empty Data object or a parse error leaves fiterSet false.
     */
    class GetFilterRequiredFielData extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String response, token, url;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                token = Preferences.getREAL_TOKEN(NewOnlineDoctor.this);

                url = "https://api.consult.example/api/ExpertDetailV2/GetExpertSummaryFilterData";
                response = ServiceProcessor.getServiceWithHeaderToken(NewOnlineDoctor.this, url, token);
                return response;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);

                // Written from the worker thread here; onPostExecute writes it again on the main
                // thread after a null result.
                fiterSet = false;
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                fiterSet = false;
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null) {
                Toast.makeText(NewOnlineDoctor.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                fiterSet = false;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // Data arrives as a nested object written as a string; if it is missing,
                    // getString throws and the catch leaves fiterSet false.
                    JSONObject dataObject = new JSONObject(jsonObject.getString("Data"));
                    if (dataObject.length() > 0) {

                        JSONArray jsonArraySerchFiled = new JSONArray(dataObject.getString("SearchField"));

                        for (int i = 0; i < jsonArraySerchFiled.length(); i++) {

                            // Each entry needs DisplayName, FieldParam, PlaceHolder, Type and
                            // Required; a missing key throws and stops the loop, leaving the
                            // entries added so far in the list but fiterSet false.
                            JSONObject jsonObject1 = new JSONObject(jsonArraySerchFiled.getJSONObject(i).toString());
                            FilterFiledRequiredBean bean = new FilterFiledRequiredBean();
                            bean.setDisplayName(jsonObject1.getString("DisplayName"));
                            bean.setFieldParam(jsonObject1.getString("FieldParam"));
                            bean.setPlaceHolder(jsonObject1.getString("PlaceHolder"));
                            bean.setType(jsonObject1.getString("Type"));
                            bean.setRequired(jsonObject1.getBoolean("Required"));
                            bean.setShowHide(true);
                            filterFielReuired.add(bean);
                        }
                        fiterSet = true;
                    } else {
                        fiterSet = false;
                        String ErrorMsg = "";
                        // The error text is read from the top-level Message of the same body.
                        JSONObject jsonObject2 = new JSONObject(s);
                        ErrorMsg = jsonObject2.getString("Message");
                        Toast.makeText(NewOnlineDoctor.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    fiterSet = false;
                    NewMyApplication.getInstance().trackException(e);

                    e.printStackTrace();

                }
            }
        }
    }


    /**
     * Exchanges the stored token for a new one with a POST while a cancellable spinner shows, and
     * on a 200 response saves the new token, applies the hospital configuration flags and reloads
     * the list through dataset.
     */
    private class Login_RefreshTokenAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swipeContainer.setRefreshing(false);
            dialog = new ProgressDialog(NewOnlineDoctor.this);

            // show can throw when the activity window is no longer there, so the error is only
            // printed.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                // A colour of 0 is fully transparent, so only the spinner layout is visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(true);

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String token = Preferences.getREAL_TOKEN(NewOnlineDoctor.this);


                JSONObject json = new JSONObject();
                // The request body is a single Token field holding the current stored token.
                json.put("Token", token);

                String url = "https://api.consult.example/api/TokenOps/RefreshToken";
                String result = ServiceProcessor.postService(NewOnlineDoctor.this, json, url);
                return result;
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(NewOnlineDoctor.this, NewOnlineDoctor.this.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();

            } else {
                try {
                    JSONObject jobj = new JSONObject(result);

                    // Success is judged by CommenUtil.responseCode being 200, not by the body;
                    // otherwise the body's Message is shown when present.
                    if (CommenUtil.responseCode == 200) {

                        System.out.println("USER TOKEN-REFRESHED-RESULT");
                        JSONObject Dataobj = new JSONObject(jobj.getString("Data"));
                        // Saved both in preferences and in the activity field that
                        // GetExpertDetailsOnline_Async sends.
                        Preferences.setREAL_TOKEN(NewOnlineDoctor.this, Dataobj.getString("Token"));

                        NewOnlineDoctor.this.token=Dataobj.getString("Token");

                        // HospitalMeta must be present; without it getString throws, the catch
                        // runs and dataset is skipped, although the new token is already saved.
                        JSONObject object = new JSONObject(Dataobj.getString("HospitalMeta"));
                        if (object.has("Configuration")) {
                            // Configuration is an array of Key/Value objects; keys are matched
                            // ignoring case, and entries without a Key are skipped.
                            JSONArray array = new JSONArray(object.getString("Configuration"));
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject objectConfig = new JSONObject(array.get(i).toString());
                                    if (objectConfig.has("Key")) {
                                        if (objectConfig.getString("Key").equalsIgnoreCase("SkipOfflineAppointmentTimePicker")) {
                                            CommenUtil.SkipOfflineAppointmentTimePicker = objectConfig.getBoolean("Value");

                                        }

                                        if (objectConfig.getString("Key").equalsIgnoreCase("DisableUserWallet")) {
                                            objectConfig.getBoolean("Value");
                                        }


                                        // DisableConsultNow true hides consult-now in this screen
                                        // and in CommenUtil; dataset below rebuilds the adapter
                                        // with the new value.
                                        if(objectConfig.getString("Key").equalsIgnoreCase("DisableConsultNow")){
                                            if(objectConfig.getBoolean("Value")){
                                                HideConsultOnline=true;
                                                CommenUtil.HideConsultOnline=true;
                                            }else{
                                                HideConsultOnline=false;
                                                CommenUtil.HideConsultOnline=false;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Reached only when every configuration entry parsed without error.
                        dataset();

                    } else {

                        if(jobj.has("Message")) {
                            Toast.makeText(NewOnlineDoctor.this, jobj.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    }

                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);

                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Asks the server to place a phone call between the user and ServiceConstants.DOCTOR_ID for
     * the chosen pack, then opens the thanks screen on a 200 answer or shows the server's message.
     */
    class CallingAsync extends AsyncTask<String, String, String> {

        String response, token, url;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Falls back to the splash token when getREAL_TOKEN returns null.
                if (Preferences.getREAL_TOKEN(NewOnlineDoctor.this) != null) {
                    token = Preferences.getREAL_TOKEN(NewOnlineDoctor.this);
                } else {
                    token = Preferences.getSplash_TOKEN(NewOnlineDoctor.this);
                }

                // Both ids come from globals set by the dialogs: the doctor from the mode choice
                // and the session metrics id from CommenUtil.CurrentSelecteddurationBean.
                url = "https://api.consult.example/api/Call/MakeCallToExpertByUser?expertId=" + ServiceConstants.DOCTOR_ID + "&sessionMetricsId=" + CommenUtil.CurrentSelecteddurationBean.getSessionMetricsId();
                response = ServiceProcessor.getServiceWithHeaderToken(NewOnlineDoctor.this, url, token);
                return response;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);

                e.printStackTrace();
                return null;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);

                return null;
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (s == null) {
                Toast.makeText(NewOnlineDoctor.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {

                try {
                    // responseCode decides success; any other code parses the body for Message and
                    // falls back to a generic text when it has none.
                    if (CommenUtil.responseCode == 200) {

                        System.out.println("SENDINF TO THANKS PAGE");

                        Intent i = new Intent(NewOnlineDoctor.this, NewThanksPageAfterCall.class);
                        i.putExtra("EXPERTNAME", ServiceConstants.DOCTOR_NAME);
                        startActivity(i);

                    } else {

                        JSONObject object = new JSONObject(s);
                        if (object.has("Message")) {
                            Toast.makeText(NewOnlineDoctor.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(NewOnlineDoctor.this, getResources().getString(R.string.Some_technical_problem),Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);

                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Loads pages of online doctors only, used while CommenUtil.isOnline is set. It shares
     * onlinepageNumber with GetExpertDetailsOnline_Async, reads the token from preferences again,
     * and never moves on to offline pages: an empty page only shows the empty notice on page one
     * or drops the loading row on later pages.
     */
    class GetExpertDetailsOnlinEOnly extends AsyncTask<String, String, String> {


        String response, token;
        ProgressDialog dialog;

        /**
         * A cancel from onStop dismisses the first-page spinner here because onPostExecute will
         * not run.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first page blocks the screen with a spinner; later pages rely on the
            // loading row.
            if (onlinepageNumber == 0) {
                dialog = new ProgressDialog(NewOnlineDoctor.this);
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                }
                dialog.setContentView(R.layout.progress_item_center);
                dialog.setCancelable(false);
            }
        }

        @Override
        protected String doInBackground(String... Strings) {
            try {

                if (!isCancelled()) {
                    // Incremented on the worker thread before the request, so the first request
                    // asks for page 1 and onPostExecute sees the page number that was fetched.
                    onlinepageNumber++;
                    onileData = true;

                    // The query takes the CommenUtil filter values and speciality ids, the page
                    // number, a page size of 10 and OnlyOnline=true.
                    String url3 = "https://api.consult.example/api/ExpertDetailV2/GetExpertSummary?MasterCategoryId=4&hospitalId=6&isFreeConsultation=" + CommenUtil.isFILTER_Free + "&subCategoryIds=" + CommenUtil.SelectedSpecialityId + "&language=&minOnwardCharge=" + CommenUtil.FILTER_MIN_CHRG + "&maxOnwardCharge=" + CommenUtil.FILTER_MAX_CHRG + "&ratingOrder=&pageNumber=" + onlinepageNumber + "&hasAnyOfTool=" + CommenUtil.ToolSelected + "&gender=" + CommenUtil.Gender + "&pageSize=10&OnlyOnline=true";
                    token = Preferences.getREAL_TOKEN(NewOnlineDoctor.this);
                    response = ServiceProcessor.getServiceWithHeaderToken(NewOnlineDoctor.this, url3, token);

                    return response;
                } else {
                    return null;
                }
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);

                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!isCancelled()) {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                swipeContainer.setRefreshing(false);
                if (s == null) {
                    // A failed request removes the loading row when present and reopens load-more.
                    if (arr_expertList.contains(null)) {
                        arr_expertList.remove(arr_expertList.size() - 1);
                        mAdapter.notifyItemRemoved(arr_expertList.size());
                    }
                    mAdapter.setLoaded();
                }
                try {
                    JSONObject jsonData = new JSONObject(s);
                    if (CommenUtil.responseCode == 200) {

                        JSONArray data = new JSONArray(jsonData.getString("Data"));
                        // A non-empty page replaces the loading row, which is last whenever
                        // onlinepageNumber is above 1, with up to ten new rows.
                        if (data.length() != 0 && s.length() != 2) {

                            if (onlinepageNumber > 1) {
                                arr_expertList.remove(arr_expertList.size() - 1);
                                mAdapter.notifyItemRemoved(arr_expertList.size());
                            }
                            tvNoListToShow.setVisibility(View.GONE);
                            for (int i = 0; i < data.length(); i++) {
                                AllExpertDetailsBean details = new AllExpertDetailsBean();
                                details.setFirstName(data.getJSONObject(i).getString("FirstName"));
                                details.setExpertProfileUrlParam(data.getJSONObject(i).getString("ExpertProfileUrlParam"));

                                // optString turns a JSON null into the text "null", which is
                                // stored as an empty city.
                                String city = data.getJSONObject(i).optString("City", "");

                                if (city.equalsIgnoreCase("null")) {

                                    city = "";
                                    details.setCity(city);
                                } else {
                                    details.setCity(city);
                                }

                                details.setPhoneAvailable(data.getJSONObject(i).getBoolean("IsPhoneAvailable"));
                                details.setVideoAvailable(data.getJSONObject(i).getBoolean("IsVideoAvailable"));
                                details.setChatAvailable(data.getJSONObject(i).getBoolean("IsChatAvailable"));
                                details.setDisplaySubCategory(data.getJSONObject(i).getString("DisplaySubCategory"));

                                details.setRatingCount(data.getJSONObject(i).getInt("RatingCount"));
                                JSONObject objectOnWAarData = new JSONObject(data.getJSONObject(i).getString("OnwardChargeMoney"));
                                JSONObject objectChatChargeData = new JSONObject(data.getJSONObject(i).getString("ChatChargesPerMin"));
                                JSONObject objectVideoChargeData = new JSONObject(data.getJSONObject(i).getString("VideoChargesPerMin"));
                                details.setVideoChargesValue(objectVideoChargeData.getDouble("Value"));
                                details.setChatChargesValue(objectChatChargeData.getDouble("Value"));
                                details.setFirstFreeConsultation(data.getJSONObject(i).getBoolean("FirstFreeConsultation"));
                                details.setOnwardChargeMoney(objectOnWAarData.getDouble("Value"));
                                details.setOnwardChargeMoneyCurrency(objectOnWAarData.getString("CurrencySign"));

                                // Zero or negative charges show 0.00; 99.999 rounds to 100.00
                                // under DecimalFormat's default half-even rounding.
                                double dOnwardCharge = objectOnWAarData.getDouble("Value");
                                String OnwardCharge = "";
                                if (dOnwardCharge > 0) {
                                    DecimalFormat valueFormat = new DecimalFormat("0.00");
                                    OnwardCharge = valueFormat.format(dOnwardCharge);

                                } else {
                                    OnwardCharge = "0.00";
                                }


                                details.setOnWarValue(OnwardCharge);
                                details.setFreeConsultationOnwards(data.getJSONObject(i).getBoolean("FreeConsultation"));
                                details.setIvrLoginStatus(data.getJSONObject(i).getBoolean("IvrLoginStatus"));
                                details.setId(data.getJSONObject(i).getString("Id"));
                                details.setLastName(data.getJSONObject(i).getString("LastName"));
                                details.setAverageRating(data.getJSONObject(i).getString("AverageRating"));
                                details.setChatConnectionId(data.getJSONObject(i).getString("ChatConnectionId"));
                                details.setCollegeName(data.getJSONObject(i).getString("CollegeName"));
                                JSONObject jsob = new JSONObject(data.getJSONObject(i).getString("PhoneCharges"));
                                System.out.println("phone charges  value---" + jsob.getInt("Value"));
                                details.setNotifyMeWhenOnline(data.getJSONObject(i).getBoolean("NotifyMeWhenOnline"));
                                details.setPhoneChargesValue(jsob.getDouble("Value"));
                                details.setCurrencySign(jsob.getString("CurrencySign"));
                                details.setExperienceMonths(data.getJSONObject(i).getString("ExperienceMonths"));
                                details.setExperienceYears(data.getJSONObject(i).getString("ExperienceYears"));
                                // The image name from the response is appended to a fixed image
                                // base address.
                                details.setProfileImage("http://images.consult.example/expertimage/" + data.getJSONObject(i).getString("ProfileImage"));
                                details.setOnlineStatus(data.getJSONObject(i).getString("OnlineStatus"));
                                data.getJSONObject(i).getString("PhoneCharges");
                                System.out.println("phone charges--" + data.getJSONObject(i).getString("PhoneCharges"));
                                details.setResumeText(data.getJSONObject(i).getString("ResumeText"));
                                details.setSchoolName(data.getJSONObject(i).getString("SchoolName"));
                                String id = data.getJSONObject(i).getString("Id");
                                String firstName = data.getJSONObject(i).getString("FirstName");
                                String lastName = data.getJSONObject(i).getString("LastName");
                                System.out.println(id + firstName + lastName);
                                excludeIds.put(id, id);
                                // The global ends up holding the value of the last doctor on the
                                // page; the row's own flags are set from it just below.
                                CommenUtil.DoctorIvrLoginStatus = data.getJSONObject(i).getBoolean("IvrLoginStatus");

                                // IVR login gives phone only. Otherwise the availability flags
                                // decide: all three give ALL_SHOW, then the pairs video and phone,
                                // video and chat, phone and chat. In the last branch at most one
                                // mode is available, so the three checks never overwrite each
                                // other, and with none available no flag is set. With video and
                                // chat available but not phone, the row gets VIDEO and CHAT.
                                if (CommenUtil.DoctorIvrLoginStatus) {
                                    details.setPHONE_BUTTON_SHOW(true);
                                    details.setVIDEO_BUTTON_SHOW(false);
                                    details.setCHAT_BUTTON_SHOW(false);
                                    details.setALL_SHOW(false);
                                } else {
                                    if (details.isVideoAvailable() && details.isChatAvailable() && details.isPhoneAvailable()) {
                                        details.setPHONE_BUTTON_SHOW(false);
                                        details.setVIDEO_BUTTON_SHOW(false);
                                        details.setCHAT_BUTTON_SHOW(false);
                                        details.setALL_SHOW(true);
                                    } else if (details.isVideoAvailable() && details.isPhoneAvailable()) {
                                        details.setPHONE_BUTTON_SHOW(true);
                                        details.setVIDEO_BUTTON_SHOW(true);
                                        details.setCHAT_BUTTON_SHOW(false);
                                        details.setALL_SHOW(false);
                                    } else if (details.isVideoAvailable() && details.isChatAvailable()) {
                                        details.setPHONE_BUTTON_SHOW(false);
                                        details.setVIDEO_BUTTON_SHOW(true);
                                        details.setCHAT_BUTTON_SHOW(true);
                                        details.setALL_SHOW(false);
                                    } else if (details.isPhoneAvailable() && details.isChatAvailable()) {
                                        details.setPHONE_BUTTON_SHOW(true);
                                        details.setVIDEO_BUTTON_SHOW(false);
                                        details.setCHAT_BUTTON_SHOW(true);
                                        details.setALL_SHOW(false);
                                    } else {
                                        if (details.isVideoAvailable()) {
                                            details.setPHONE_BUTTON_SHOW(false);
                                            details.setVIDEO_BUTTON_SHOW(true);
                                            details.setCHAT_BUTTON_SHOW(false);
                                            details.setALL_SHOW(false);
                                        }
                                        if (details.isPhoneAvailable()) {
                                            details.setPHONE_BUTTON_SHOW(true);
                                            details.setVIDEO_BUTTON_SHOW(false);
                                            details.setCHAT_BUTTON_SHOW(false);
                                            details.setALL_SHOW(false);
                                        }
                                        if (details.isChatAvailable()) {
                                            details.setPHONE_BUTTON_SHOW(false);
                                            details.setVIDEO_BUTTON_SHOW(false);
                                            details.setCHAT_BUTTON_SHOW(true);
                                            details.setALL_SHOW(false);
                                        }
                                    }
                                }

                                arr_expertList.add(details);
                                mAdapter.notifyItemInserted(arr_expertList.size() - 1);
                            }
                            mAdapter.setLoaded();
                        } else {

                            // An empty first page over an empty list shows the no-doctors notice;
                            // on later pages only the loading row is removed.
                            if (onlinepageNumber == 1 && arr_expertList.isEmpty()) {

                                tvNoListToShow.setVisibility(View.VISIBLE);
                            }
                            if (onlinepageNumber > 1) {
                                arr_expertList.remove(arr_expertList.size() - 1);
                                mAdapter.notifyItemRemoved(arr_expertList.size());
                            }
                        }
                    } else {
                        Toast.makeText(NewOnlineDoctor.this, jsonData.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);

                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * Loads the online pages of the default two-phase list. It sends the token field, records each
     * page's ids for the exclusion list, and clears onileData when a page is short or the request
     * fails, so the next request goes to the offline/busy task. If the list is still empty after
     * the first online page, it starts that offline request at once.
     */
    class GetExpertDetailsOnline_Async extends AsyncTask<String, String, String> {

        String response;
        ProgressDialog dialog;

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Spinner only for the first page, as in the online-only task.
            if (onlinepageNumber == 0) {
                dialog = new ProgressDialog(NewOnlineDoctor.this);
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                }
                dialog.setContentView(R.layout.progress_item_center);
                dialog.setCancelable(false);
            }
        }

        @Override
        protected String doInBackground(String... Strings) {
            try {

                if (!isCancelled()) {

                    // Incremented before the URL is built, so the request and onPostExecute refer
                    // to the same page number.
                    onlinepageNumber++;
                    onileData = true;
                    String url3 = "https://api.consult.example/api/ExpertDetailV2/GetExpertSummary?MasterCategoryId=4&hospitalId=6&isFreeConsultation=" + CommenUtil.isFILTER_Free + "&subCategoryIds=" + CommenUtil.SelectedSpecialityId + "&language=&minOnwardCharge=" + CommenUtil.FILTER_MIN_CHRG + "&maxOnwardCharge=" + CommenUtil.FILTER_MAX_CHRG + "&ratingOrder=&pageNumber=" + onlinepageNumber + "&hasAnyOfTool=" + CommenUtil.ToolSelected + "&gender=" + CommenUtil.Gender + "&pageSize=10&OnlyOnline=true";
                    // Sends the token field set in onCreate or by a refresh, not a fresh read from
                    // preferences.
                    response = ServiceProcessor.getServiceWithHeaderToken(NewOnlineDoctor.this, url3, token);
                    return response;
                } else {
                    return null;
                }
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);

                e.printStackTrace();
                return null;
            }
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
                // A failed request ends the online phase, so the next load-more fetches
                // offline/busy doctors instead of retrying this page.
                if (result == null) {
                    onileData = false;
                    if (arr_expertList.contains(null)) {
                        arr_expertList.remove(arr_expertList.size() - 1);
                        mAdapter.notifyItemRemoved(arr_expertList.size());
                    }
                    mAdapter.setLoaded();
                } else {
                    try {
                        // Only this page's ids go into the map; the running text built below keeps
                        // the earlier pages.
                        excludeIds.clear();
                        // Any page after the first was requested through load-more, so the last
                        // row is the loading placeholder and is dropped first.
                        if (onlinepageNumber > 1) {
                            arr_expertList.remove(arr_expertList.size() - 1);
                            mAdapter.notifyItemRemoved(arr_expertList.size());
                        }
                        JSONObject jsonData = new JSONObject(result);
                        if (CommenUtil.responseCode == 200) {

                            JSONArray data = new JSONArray(jsonData.getString("Data"));
                            // a short page means the online list is exhausted; switch to offline/busy doctors
                            if (data.length() == 0 || data.length() < 10) {
                                onileData = false;
                            }


                            // Rows are appended in server order after the rows already loaded.
                            for (int i = 0; i < data.length(); i++) {
                                AllExpertDetailsBean details = new AllExpertDetailsBean();
                                details.setFirstName(data.getJSONObject(i).getString("FirstName"));

                                String city = data.getJSONObject(i).optString("City", "");
                                if (city.equalsIgnoreCase("null")) {

                                    details.setCity("");
                                } else {
                                    details.setCity(city);
                                }

                                details.setPhoneAvailable(data.getJSONObject(i).getBoolean("IsPhoneAvailable"));
                                details.setVideoAvailable(data.getJSONObject(i).getBoolean("IsVideoAvailable"));
                                details.setChatAvailable(data.getJSONObject(i).getBoolean("IsChatAvailable"));
                                details.setDisplaySubCategory(data.getJSONObject(i).getString("DisplaySubCategory"));
                                details.setExpertProfileUrlParam(data.getJSONObject(i).getString("ExpertProfileUrlParam"));
                                details.setRatingCount(data.getJSONObject(i).getInt("RatingCount"));
                                JSONObject objectData = new JSONObject(data.getJSONObject(i).getString("OnwardChargeMoney"));
                                JSONObject objectChatChargeData = new JSONObject(data.getJSONObject(i).getString("ChatChargesPerMin"));
                                JSONObject objectVideoChargeData = new JSONObject(data.getJSONObject(i).getString("VideoChargesPerMin"));
                                details.setVideoChargesValue(objectVideoChargeData.getDouble("Value"));
                                details.setChatChargesValue(objectChatChargeData.getDouble("Value"));
                                details.setFirstFreeConsultation(data.getJSONObject(i).getBoolean("FirstFreeConsultation"));
                                details.setOnwardChargeMoney(objectData.getDouble("Value"));
                                details.setOnwardChargeMoneyCurrency(objectData.getString("CurrencySign"));

                                double dOnwardCharge = objectData.getDouble("Value");
                                String OnwardCharge = "";
                                if (dOnwardCharge > 0) {
                                    DecimalFormat valueFormat = new DecimalFormat("0.00");
                                    OnwardCharge = valueFormat.format(dOnwardCharge);

                                } else {
                                    OnwardCharge = "0.00";
                                }
                                details.setOnWarValue(OnwardCharge);
                                details.setFreeConsultationOnwards(data.getJSONObject(i).getBoolean("FreeConsultation"));
                                details.setIvrLoginStatus(data.getJSONObject(i).getBoolean("IvrLoginStatus"));
                                details.setId(data.getJSONObject(i).getString("Id"));
                                details.setLastName(data.getJSONObject(i).getString("LastName"));
                                details.setAverageRating(data.getJSONObject(i).getString("AverageRating"));
                                details.setChatConnectionId(data.getJSONObject(i).getString("ChatConnectionId"));
                                details.setCollegeName(data.getJSONObject(i).getString("CollegeName"));
                                JSONObject jsob = new JSONObject(data.getJSONObject(i).getString("PhoneCharges"));
                                System.out.println("phone charges  value---" + jsob.getInt("Value"));
                                details.setNotifyMeWhenOnline(data.getJSONObject(i).getBoolean("NotifyMeWhenOnline"));
                                details.setPhoneChargesValue(jsob.getDouble("Value"));
                                details.setCurrencySign(jsob.getString("CurrencySign"));
                                // Months are added to the years as twelfths and rounded. 5 years
                                // 5 months gives about 5.42, shown as 5. 5 years 11 months gives
                                // about 5.92, shown as 6. Non-numeric values throw, and the catch
                                // below skips the rest of the page.
                                double year = Double.parseDouble(data.getJSONObject(i).getString("ExperienceYears")) + Double.parseDouble(data.getJSONObject(i).getString("ExperienceMonths")) / 12;
                                details.setExperienceYears(String.valueOf(Math.round(year)));
                                details.setExperienceMonths(data.getJSONObject(i).getString("ExperienceMonths"));
                                details.setProfileImage("http://images.consult.example/expertimage/" + data.getJSONObject(i).getString("ProfileImage"));
                                details.setOnlineStatus(data.getJSONObject(i).getString("OnlineStatus"));
                                data.getJSONObject(i).getString("PhoneCharges");
                                System.out.println("phone charges--" + data.getJSONObject(i).getString("PhoneCharges"));
                                details.setResumeText(data.getJSONObject(i).getString("ResumeText"));
                                details.setSchoolName(data.getJSONObject(i).getString("SchoolName"));
                                String id = data.getJSONObject(i).getString("Id");
                                String firstName = data.getJSONObject(i).getString("FirstName");
                                String lastName = data.getJSONObject(i).getString("LastName");
                                System.out.println(id + firstName + lastName);
                                excludeIds.put(id, id);
                                CommenUtil.DoctorIvrLoginStatus = data.getJSONObject(i).getBoolean("IvrLoginStatus");

                                // Same mode-button rules as in the online-only task.
                                if (CommenUtil.DoctorIvrLoginStatus) {
                                    details.setPHONE_BUTTON_SHOW(true);
                                    details.setVIDEO_BUTTON_SHOW(false);
                                    details.setCHAT_BUTTON_SHOW(false);
                                    details.setALL_SHOW(false);
                                } else {
                                    if (details.isVideoAvailable() && details.isChatAvailable() && details.isPhoneAvailable()) {
                                        details.setPHONE_BUTTON_SHOW(false);
                                        details.setVIDEO_BUTTON_SHOW(false);
                                        details.setCHAT_BUTTON_SHOW(false);
                                        details.setALL_SHOW(true);
                                    } else if (details.isVideoAvailable() && details.isPhoneAvailable()) {
                                        details.setPHONE_BUTTON_SHOW(true);
                                        details.setVIDEO_BUTTON_SHOW(true);
                                        details.setCHAT_BUTTON_SHOW(false);
                                        details.setALL_SHOW(false);
                                    } else if (details.isVideoAvailable() && details.isChatAvailable()) {
                                        details.setPHONE_BUTTON_SHOW(false);
                                        details.setVIDEO_BUTTON_SHOW(true);
                                        details.setCHAT_BUTTON_SHOW(true);
                                        details.setALL_SHOW(false);
                                    } else if (details.isChatAvailable() && details.isPhoneAvailable()) {
                                        details.setPHONE_BUTTON_SHOW(true);
                                        details.setVIDEO_BUTTON_SHOW(false);
                                        details.setCHAT_BUTTON_SHOW(true);
                                        details.setALL_SHOW(false);
                                    } else {
                                        if (details.isVideoAvailable()) {
                                            details.setPHONE_BUTTON_SHOW(false);
                                            details.setVIDEO_BUTTON_SHOW(true);
                                            details.setCHAT_BUTTON_SHOW(false);
                                            details.setALL_SHOW(false);
                                        }
                                        if (details.isPhoneAvailable()) {
                                            details.setPHONE_BUTTON_SHOW(true);
                                            details.setVIDEO_BUTTON_SHOW(false);
                                            details.setCHAT_BUTTON_SHOW(false);
                                            details.setALL_SHOW(false);
                                        }
                                        if (details.isChatAvailable()) {
                                            details.setPHONE_BUTTON_SHOW(false);
                                            details.setVIDEO_BUTTON_SHOW(false);
                                            details.setCHAT_BUTTON_SHOW(true);
                                            details.setALL_SHOW(false);
                                        }
                                    }
                                }

                                arr_expertList.add(details);
                                mAdapter.notifyItemInserted(arr_expertList.size() - 1);
                            }
                            // online ids are excluded from the following offline/busy request
                            if (!excludeIds.isEmpty()) {
                                // For pages with ids a, b and then c, the text becomes "a,b," then
                                // "a,b,c,", and excludedidStr "a,b" then "a,b,c". HashMap order
                                // decides the order of ids within a page.
                                for (String id : excludeIds.keySet()) {
                                    excludeIdsText = excludeIdsText + id + ",";
                                }
                                if (!excludeIdsText.isEmpty()) {
                                    excludedidStr = excludeIdsText.substring(0, excludeIdsText.lastIndexOf(","));
                                }
                            }

                            // An empty list here means the first page had no online doctors;
                            // onileData is already false, so getWebServiceData goes straight to
                            // the offline/busy task. Otherwise load-more is reopened.
                            if (arr_expertList.isEmpty()) {
                                getWebServiceData();
                            } else {
                                mAdapter.setLoaded();
                            }
                        } else {
                            Toast.makeText(NewOnlineDoctor.this, jsonData.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        NewMyApplication.getInstance().trackException(e);

                        e.printStackTrace();

                    }

                }
            }
        }
    }

    /**
     * Loads the doctors who are not online, leaving out every online doctor already shown through
     * excludeExpertIds. It pages with pageNumber and sets OfflineData when a page is short, empty
     * or fails, which ends load-more for the cycle.
     */
    class GetExpertDetailsOffline_Busy_Async extends AsyncTask<String, String, String> {

        String response, token, url;
        ProgressDialog dialog;

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // The spinner appears only on the first offline page and only when fewer than five
                // rows are on screen: with three rows it shows, with eight it does not.
                if (pageNumber == 0 && arr_expertList.size() < 5) {
                    dialog = new ProgressDialog(NewOnlineDoctor.this);
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    }
                    dialog.setContentView(R.layout.progress_item_center);
                    dialog.setCancelable(false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... Strings) {
            try {

                if (!isCancelled()) {
                    // Incremented on the worker thread before the URL is built; excludedidStr is
                    // read at the same moment, so it holds every online id gathered so far.
                    pageNumber++;
                    url = "https://api.consult.example/api/ExpertDetailV2/GetExpertSummary?masterCategoryId=4&hospitalId=6&isFreeConsultation=" + CommenUtil.isFILTER_Free + "&subCategoryIds=" + CommenUtil.SelectedSpecialityId + "&excludeExpertIds=" + excludedidStr + "&language=&minOnwardCharge=" + CommenUtil.FILTER_MIN_CHRG + "&maxOnwardCharge=" + CommenUtil.FILTER_MAX_CHRG + "&ratingOrder=&pageNumber=" + pageNumber + "&hasAnyOfTool=" + CommenUtil.ToolSelected + "&gender=" + CommenUtil.Gender + "&pageSize=10&OnlyOnline=false";
                    token = Preferences.getREAL_TOKEN(NewOnlineDoctor.this);
                    response = ServiceProcessor.getServiceWithHeaderToken(NewOnlineDoctor.this, url, token);
                    return response;
                } else {
                    return null;
                }
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);

                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!isCancelled()) {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (s == null) {
                    Toast.makeText(NewOnlineDoctor.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                    // A failed request ends the offline phase for this cycle, so load-more stops
                    // instead of retrying.
                    OfflineData = true;
                    if (arr_expertList.contains(null)) {
                        arr_expertList.remove(arr_expertList.size() - 1);
                        mAdapter.notifyItemRemoved(arr_expertList.size());
                    }
                } else {
                    try {
                        JSONObject jsonData = new JSONObject(s);

                        if (CommenUtil.responseCode == 200) {


                            JSONArray data = new JSONArray(jsonData.getString("Data"));
                                if (data.length() != 0 && s.length() != 2) {

                                    reclDoctorList.setVisibility(View.VISIBLE);
                                    tvNoListToShow.setVisibility(View.GONE);
                                    // The loading row is removed before the new rows are added, so
                                    // it does not end up among them.
                                    if (arr_expertList.contains(null)) {
                                        arr_expertList.remove(arr_expertList.size() - 1);
                                        mAdapter.notifyItemRemoved(arr_expertList.size());
                                    }

                                    // A full page of 10 leaves more to load; 4 rows, for example,
                                    // mark the offline list as finished.
                                    if (data.length() < 10) {
                                        OfflineData = true;
                                    } else {
                                        OfflineData = false;
                                    }

                                    for (int i = 0; i < data.length(); i++) {
                                        AllExpertDetailsBean details = new AllExpertDetailsBean();
                                        details.setFirstName(data.getJSONObject(i).getString("FirstName"));
                                        String city = data.getJSONObject(i).optString("City", "");
                                        if (city.equalsIgnoreCase("null")) {
                                            city = "";
                                            details.setCity("");
                                        } else {
                                            details.setCity(city);
                                        }
                                        System.out.println("THe City is = " + city);
                                        details.setPhoneAvailable(data.getJSONObject(i).getBoolean("IsPhoneAvailable"));
                                        details.setVideoAvailable(data.getJSONObject(i).getBoolean("IsVideoAvailable"));
                                        details.setChatAvailable(data.getJSONObject(i).getBoolean("IsChatAvailable"));
                                        details.setDisplaySubCategory(data.getJSONObject(i).getString("DisplaySubCategory"));
                                        details.setExpertProfileUrlParam(data.getJSONObject(i).getString("ExpertProfileUrlParam"));
                                        details.setRatingCount(data.getJSONObject(i).getInt("RatingCount"));
                                        JSONObject objectOnWAarData = new JSONObject(data.getJSONObject(i).getString("OnwardChargeMoney"));
                                        JSONObject objectChatChargeData = new JSONObject(data.getJSONObject(i).getString("ChatChargesPerMin"));
                                        JSONObject objectVideoChargeData = new JSONObject(data.getJSONObject(i).getString("VideoChargesPerMin"));
                                        details.setVideoChargesValue(objectVideoChargeData.getDouble("Value"));
                                        details.setChatChargesValue(objectChatChargeData.getDouble("Value"));
                                        details.setFirstFreeConsultation(data.getJSONObject(i).getBoolean("FirstFreeConsultation"));
                                        details.setOnwardChargeMoney(objectOnWAarData.getDouble("Value"));
                                        details.setOnwardChargeMoneyCurrency(objectOnWAarData.getString("CurrencySign"));

                                        double dOnwardCharge = objectOnWAarData.getDouble("Value");
                                        String OnwardCharge = "";
                                        if (dOnwardCharge > 0) {
                                            DecimalFormat valueFormat = new DecimalFormat("0.00");
                                            OnwardCharge = valueFormat.format(dOnwardCharge);

                                        } else {
                                            OnwardCharge = "0.00";
                                        }


                                        details.setOnWarValue(OnwardCharge);
                                        details.setFreeConsultationOnwards(data.getJSONObject(i).getBoolean("FreeConsultation"));

                                        details.setIvrLoginStatus(data.getJSONObject(i).getBoolean("IvrLoginStatus"));

                                        details.setId(data.getJSONObject(i).getString("Id"));
                                        details.setLastName(data.getJSONObject(i).getString("LastName"));
                                        details.setAverageRating(data.getJSONObject(i).getString("AverageRating"));
                                        details.setChatConnectionId(data.getJSONObject(i).getString("ChatConnectionId"));
                                        details.setCollegeName(data.getJSONObject(i).getString("CollegeName"));
                                        JSONObject jsob = new JSONObject(data.getJSONObject(i).getString("PhoneCharges"));
                                        System.out.println("phone charges  value---" + jsob.getInt("Value"));
                                        details.setNotifyMeWhenOnline(data.getJSONObject(i).getBoolean("NotifyMeWhenOnline"));
                                        details.setPhoneChargesValue(jsob.getDouble("Value"));
                                        details.setCurrencySign(jsob.getString("CurrencySign"));
                                        details.setExperienceMonths(data.getJSONObject(i).getString("ExperienceMonths"));
                                        details.setExperienceYears(data.getJSONObject(i).getString("ExperienceYears"));


                                        details.setProfileImage("http://images.consult.example/expertimage/" + data.getJSONObject(i).getString("ProfileImage"));
                                        details.setOnlineStatus(data.getJSONObject(i).getString("OnlineStatus"));
                                        data.getJSONObject(i).getString("PhoneCharges");
                                        System.out.println("phone charges--" + data.getJSONObject(i).getString("PhoneCharges"));
                                        details.setResumeText(data.getJSONObject(i).getString("ResumeText"));
                                        details.setSchoolName(data.getJSONObject(i).getString("SchoolName"));
                                        String id = data.getJSONObject(i).getString("Id");
                                        String firstName = data.getJSONObject(i).getString("FirstName");
                                        String lastName = data.getJSONObject(i).getString("LastName");
                                        System.out.println(id + firstName + lastName);

                                        // Mode buttons follow the same rules as in the online
                                        // tasks, reading IVR login straight from the JSON instead
                                        // of the global.
                                        if (data.getJSONObject(i).getBoolean("IvrLoginStatus")) {
                                            details.setPHONE_BUTTON_SHOW(true);
                                            details.setVIDEO_BUTTON_SHOW(false);
                                            details.setCHAT_BUTTON_SHOW(false);
                                            details.setALL_SHOW(false);
                                        } else {
                                            if (details.isVideoAvailable() && details.isPhoneAvailable() && details.isChatAvailable()) {
                                                details.setPHONE_BUTTON_SHOW(false);
                                                details.setVIDEO_BUTTON_SHOW(false);
                                                details.setCHAT_BUTTON_SHOW(false);
                                                details.setALL_SHOW(true);
                                            } else if (details.isVideoAvailable() && details.isPhoneAvailable()) {
                                                details.setPHONE_BUTTON_SHOW(true);
                                                details.setVIDEO_BUTTON_SHOW(true);
                                                details.setCHAT_BUTTON_SHOW(false);
                                                details.setALL_SHOW(false);
                                            } else if (details.isVideoAvailable() && details.isChatAvailable()) {
                                                details.setPHONE_BUTTON_SHOW(false);
                                                details.setVIDEO_BUTTON_SHOW(true);
                                                details.setCHAT_BUTTON_SHOW(true);
                                                details.setALL_SHOW(false);
                                            } else if (details.isPhoneAvailable() && details.isChatAvailable()) {
                                                details.setPHONE_BUTTON_SHOW(true);
                                                details.setVIDEO_BUTTON_SHOW(false);
                                                details.setCHAT_BUTTON_SHOW(true);
                                                details.setALL_SHOW(false);
                                            } else {
                                                if (details.isVideoAvailable()) {
                                                    details.setPHONE_BUTTON_SHOW(false);
                                                    details.setVIDEO_BUTTON_SHOW(true);
                                                    details.setCHAT_BUTTON_SHOW(false);
                                                    details.setALL_SHOW(false);
                                                }
                                                if (details.isPhoneAvailable()) {
                                                    details.setPHONE_BUTTON_SHOW(true);
                                                    details.setVIDEO_BUTTON_SHOW(false);
                                                    details.setCHAT_BUTTON_SHOW(false);
                                                    details.setALL_SHOW(false);
                                                }
                                                if (details.isChatAvailable()) {
                                                    details.setPHONE_BUTTON_SHOW(false);
                                                    details.setVIDEO_BUTTON_SHOW(false);
                                                    details.setCHAT_BUTTON_SHOW(true);
                                                    details.setALL_SHOW(false);
                                                }
                                            }
                                        }

                                        arr_expertList.add(details);
                                        mAdapter.notifyItemInserted(arr_expertList.size() - 1);
                                    }

                                    // Load-more is reopened only when another offline page may
                                    // exist.
                                    if (!OfflineData) {
                                        mAdapter.setLoaded();
                                    }

                                } else {
                                    // An empty offline page is handled once per cycle: on page one
                                    // with no rows the list is hidden and the empty notice shown,
                                    // otherwise the loading row is dropped; both cases then end
                                    // the offline phase.
                                    if (!offlinOneTime) {


                                        if (pageNumber == 1 && arr_expertList.isEmpty()) {
                                            reclDoctorList.setVisibility(View.GONE);
                                            tvNoListToShow.setVisibility(View.VISIBLE);
                                        } else if (arr_expertList.contains(null)) {
                                            arr_expertList.remove(arr_expertList.size() - 1);
                                            mAdapter.notifyItemRemoved(arr_expertList.size());
                                        }
                                        offlinOneTime = true;
                                        OfflineData = true;
                                    }
                                }


                        } else {
                            Toast.makeText(NewOnlineDoctor.this, jsonData.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        NewMyApplication.getInstance().trackException(e);
                        // A parse failure also ends the offline phase, so load-more does not keep
                        // asking for the same page.
                        OfflineData = true;
                        e.printStackTrace();

                    }
                }
            }


        }
    }
}
