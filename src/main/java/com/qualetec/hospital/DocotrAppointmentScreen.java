/*
 * Shows the user's appointments as a paged list grouped under sticky date headers. Each page is
 * fetched from a web service and merged into one shared list that the StickyTestAdapter renders.
 * Paging is driven by a PagedLoadScrollListener whose onLoadMore raises appointmentPage, appends a
 * null placeholder and calls getWebServiceData, which starts a getAppointment task; that task's
 * onPostExecute parses the JSON, folds same-day rows into existing sections and signals the
 * listener. The query string comes from getUrl, which reads date, hospital, status and online
 * filters from CommenUtil fields. When the screen is opened from a notification, onResume first
 * runs Login_RefreshTokenAsync and only then loads data, while a connectivity receiver,
 * pull-to-refresh and onPause start, restart or cancel the fetch.
 */
package com.qualetec.hospital;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.StickyTestAdapter;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.NewAppointmentAllBean;
import com.bean.NewSelectTimeSlotBean;
import com.bean.newAppointmentdetailBean;
import com.qualetec.R;
import com.service.ServiceProcessor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.zakariya.stickyheaders.PagedLoadScrollListener;

/**
 * Handles its own clicks for the Go-to-date and Filter bars through onClick; both open their
 * screens only when a connection is available.
 */
public class DocotrAppointmentScreen extends AppCompatActivity implements View.OnClickListener {

    View view = null;
    RelativeLayout relGoToDate, relFilter, toolbar_sub_error_bar, relMain;

    /**
     * Section list shared by reference with the adapter built in init: each entry is one date
     * section, and a null entry is the loading placeholder added by onLoadMore, so loops over it
     * skip nulls as the merge loop does.
     */
    ArrayList<NewAppointmentAllBean> appointmentBean;
    ArrayList<NewSelectTimeSlotBean> ExpertTimeSlotBean;

    SwipeRefreshLayout swipeContainer;
    protected Handler handler;
    /**
     * appointmentPage is the 1-based page requested next; page 1 shows a blocking progress dialog
     * and later pages use the placeholder row instead. pageSize is sent unchanged with every
     * request.
     */
    int appointmentPage = 1, pageSize = 10;
    /**
     * Set true by pull-to-refresh and cleared whenever the current getAppointment task has not
     * finished; it gates whether a refresh or a connectivity change may start a new fetch while
     * another one is still writing the list.
     */
    boolean GetAppointmentGroundTaskcheckTask = false;
    ConnectionDetector cn;
    /**
     * Read from the launching intent; true makes onResume refresh the token before loading and
     * makes back rebuild the task with MainPageQualeTec.
     */
    boolean Notification;
    /**
     * Most recently started fetch task; its status is checked before a new fetch may start, and
     * onPause cancels it.
     */
    getAppointment GetAppointment;

    /**
     * Becomes true once Login_RefreshTokenAsync has finished, whatever its outcome; the
     * connectivity receiver reloads only after this, and onResume skips the refresh from then on.
     */
    boolean loginRefresshe;

    /**
     * Reacts to connectivity broadcasts: it shows the error bar when offline, and when back online
     * with an empty list it re-installs the paging listener and fetches the current page again.
     */
    private final BroadcastReceiver mChangeConnectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            intent.getAction();
            // The error bar follows ConnectionHelper, while fetching also needs cn to report
            // internet access; if only the first holds and nothing is loaded, the network message
            // is shown instead.
            if (ConnectionHelper.isConnectedOrConnecting(DocotrAppointmentScreen.this)) {
                toolbar_sub_error_bar.setVisibility(View.GONE);
                if (cn.isConnectingToInternet()) {

                    tvNoAppointment.setVisibility(View.GONE);
                    if (appointmentBean.isEmpty()) {
                        // Reloading here happens only after the token refresh has run; before
                        // that, onResume owns the first load.
                        if (loginRefresshe) {
                            if (GetAppointment != null) {
                                // Any status other than FINISHED blocks a new fetch by clearing
                                // the flag; the flag is only ever set true by pull-to-refresh, so
                                // with an earlier task present this branch fetches only after a
                                // refresh left it set.
                                if (GetAppointment.getStatus() == AsyncTask.Status.RUNNING || GetAppointment.getStatus() == AsyncTask.Status.PENDING
                                        || GetAppointment.getStatus() != AsyncTask.Status.FINISHED) {
                                    GetAppointmentGroundTaskcheckTask = false;
                                }
                                if (GetAppointmentGroundTaskcheckTask) {
                                    relvdoctorAppoinment.clearOnScrollListeners();
                                    // Clearing before adding keeps a single paging listener on the
                                    // RecyclerView, so one scroll to the end triggers one
                                    // onLoadMore.
                                    relvdoctorAppoinment.addOnScrollListener(new PagedLoadScrollListener(layoutManager) {
                                        @Override
                                        public void onLoadMore(int currentPage, LoadCompleteNotifier notifier) {
                                            appointmentPage++;// load the next page
                                            DocotrAppointmentScreen.this.loadCompleteNotifier = notifier; // hold onto this to notify load is complete

                                            // add a loading indicator item
                                            appointmentBean.add(null);
                                            // The adapter is notified through the handler rather
                                            // than directly, so the list change isn't applied
                                            // inside the RecyclerView scroll callback that invoked
                                            // onLoadMore.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adapter.notifyAllSectionsDataSetChanged(); // shows the loading indicator
                                                }
                                            });

                                            getWebServiceData();
                                        }
                                    });
                                    // Fetches the current page now; later pages come from the
                                    // listener installed above.
                                    getWebServiceData();
                                }
                            } else {
                                // With no earlier task nothing can be running, so the listener is
                                // installed and the fetch starts without checking the flag.
                                relvdoctorAppoinment.clearOnScrollListeners();
                                relvdoctorAppoinment.addOnScrollListener(new PagedLoadScrollListener(layoutManager) {
                                    @Override
                                    public void onLoadMore(int currentPage, LoadCompleteNotifier notifier) {
                                        appointmentPage++;// load the next page
                                        DocotrAppointmentScreen.this.loadCompleteNotifier = notifier; // hold onto this to notify load is complete

                                        // add a loading indicator item
                                        appointmentBean.add(null);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyAllSectionsDataSetChanged(); // shows the loading indicator
                                            }
                                        });

                                        getWebServiceData();
                                    }
                                });
                                getWebServiceData();
                            }
                        }
                    }
                } else {
                    // Shown only when the list is empty, so appointments already loaded stay
                    // visible while offline.
                    if (appointmentBean.isEmpty()) {
                        tvNoAppointment.setVisibility(View.VISIBLE);
                        tvNoAppointment.setText("Please check your network connection");
                    }
                }
            } else {
                toolbar_sub_error_bar.setVisibility(View.VISIBLE);
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, so the receiver doesn't outlive the
        // activity.
        if (mChangeConnectionReceiver != null) {
            unregisterReceiver(mChangeConnectionReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate on first show and on every return from GoToDate or FilterScreen, so
        // it both performs the first load and applies a date or filter chosen on those screens.
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("Doctor Appointment screen");
            // From a notification the token is refreshed first; its onPostExecute calls loadData,
            // so no fetch starts here.
            if (Notification && !loginRefresshe) {
                new Login_RefreshTokenAsync().execute();
            } else {
                tvNoAppointment.setVisibility(View.GONE);
                // An empty list means nothing is loaded yet or every fetch failed, so paging
                // starts from the current appointmentPage.
                if (appointmentBean.isEmpty()) {
                    relvdoctorAppoinment.clearOnScrollListeners();
                    relvdoctorAppoinment.addOnScrollListener(new PagedLoadScrollListener(layoutManager) {
                        @Override
                        public void onLoadMore(int currentPage, LoadCompleteNotifier notifier) {
                            appointmentPage++;// load the next page
                            DocotrAppointmentScreen.this.loadCompleteNotifier = notifier;
                            // hold onto this to notify load is complete
                            // add a loading indicator item
                            appointmentBean.add(null);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyAllSectionsDataSetChanged(); // shows the loading indicator
                                }
                            });

                            getWebServiceData();
                        }
                    });
                    getWebServiceData();
                } else {
                    // With data already shown, a set CommenUtil date or filter flag forces a reset
                    // to page 1 through LoadAdaptar; otherwise the existing list is kept.
                    if ((CommenUtil.IsDateSelected) || (CommenUtil.filterApply)) {
                        LoadAdaptar();
                    }
                }
            }
        } else if (appointmentBean.isEmpty()) {
            // Offline with nothing loaded: the message replaces the empty list.
            tvNoAppointment.setVisibility(View.VISIBLE);
            tvNoAppointment.setText("Please check your network connection");
        }
    }

    RecyclerView relvdoctorAppoinment;

    /**
     * Built in init over the same appointmentBean instance; the code posts
     * notifyAllSectionsDataSetChanged after changing that list.
     */
    StickyTestAdapter adapter;
    org.zakariya.stickyheaders.StickyHeaderLayoutManager layoutManager;
    /**
     * Scratch index written by the merge loop in getAppointment.onPostExecute: the list position
     * of the section whose date matches the row being parsed.
     */
    int currentPosetion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctorappointmentscreen);
        // Reset here and again in init, so a recreated activity pages from the first page.
        appointmentPage = 1;
        toolbar_sub_error_bar = findViewById(R.id.toolbar_sub_error_bar);
        tvNoAppointment = findViewById(R.id.tvNoAppointment);
        relMain = findViewById(R.id.relMain);
        // Registered before init runs; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mChangeConnectionReceiver, intentFilter);
        Intent intent = getIntent();
        try {
            loginRefresshe = false;
            // Notification is read before the id is parsed, so a missing or non-numeric
            // AppointmentIdPassed extra, which makes Integer.parseInt throw, still leaves the flag
            // set; the id then stays 0.
            Notification = intent.getBooleanExtra("Notification", false);
            AppointmentIdPassedStr = intent.getStringExtra("AppointmentIdPassed");
            AppointmentIdPassed = Integer.parseInt(intent.getStringExtra("AppointmentIdPassed"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }

    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("My Appointments");

        }
        // Creates the list, handler, detector and adapter that onResume and the receiver use, so
        // init runs before those callbacks.
        appointmentPage = 1;
        ExpertTimeSlotBean = new ArrayList<NewSelectTimeSlotBean>();
        handler = new Handler();
        appointmentBean = new ArrayList<NewAppointmentAllBean>();
        cn = new ConnectionDetector(DocotrAppointmentScreen.this);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        relFilter = findViewById(R.id.relFilter);
        relGoToDate = findViewById(R.id.relGoToDate);
        relvdoctorAppoinment = findViewById(R.id.relvdoctorAppoinment);
        relFilter.setOnClickListener(this);
        relGoToDate.setOnClickListener(this);
        layoutManager = new org.zakariya.stickyheaders.StickyHeaderLayoutManager();
        relvdoctorAppoinment.setLayoutManager(layoutManager);
        // The adapter holds the same appointmentBean instance, so clearing or appending to the
        // list here changes what it shows once notified.
        adapter = new StickyTestAdapter(DocotrAppointmentScreen.this, DocotrAppointmentScreen.this, relvdoctorAppoinment, appointmentBean);
        relvdoctorAppoinment.setAdapter(adapter);
        // Pull-to-refresh: online, it reloads from page 1 via LoadAdaptar unless the last fetch is
        // still unfinished, in which case the spinner is just stopped; offline, it stops the
        // spinner and shows a toast. The empty and non-empty branches apply the same check.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cn.isConnectingToInternet()) {
                    GetAppointmentGroundTaskcheckTask = true;
                    if (!appointmentBean.isEmpty()) {
                        if (GetAppointment != null) {
                            if (GetAppointment.getStatus() == AsyncTask.Status.RUNNING || GetAppointment.getStatus() == AsyncTask.Status.PENDING
                                    || GetAppointment.getStatus() != AsyncTask.Status.FINISHED) {
                                GetAppointmentGroundTaskcheckTask = false;
                            }
                        }
                        if (GetAppointmentGroundTaskcheckTask) {
                            LoadAdaptar();
                        } else {
                            swipeContainer.setRefreshing(false);
                        }
                    } else {
                        if (GetAppointment != null) {
                            if (GetAppointment.getStatus() == AsyncTask.Status.RUNNING || GetAppointment.getStatus() == AsyncTask.Status.PENDING
                                    || GetAppointment.getStatus() != AsyncTask.Status.FINISHED) {
                                GetAppointmentGroundTaskcheckTask = false;
                            }
                        }
                        if (GetAppointmentGroundTaskcheckTask) {
                            LoadAdaptar();
                        } else {
                            swipeContainer.setRefreshing(false);
                        }
                    }
                } else {
                    swipeContainer.setRefreshing(false);
                    Toast.makeText(DocotrAppointmentScreen.this, "No Internet Connection",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancelling an unfinished fetch makes AsyncTask call onCancelled instead of
        // onPostExecute, which dismisses the dialog and rolls the page counter back through
        // releaseLoadNotifier.
        if (GetAppointment != null) {
            if (GetAppointment.getStatus() == AsyncTask.Status.RUNNING || GetAppointment.getStatus() == AsyncTask.Status.PENDING
                    || GetAppointment.getStatus() != AsyncTask.Status.FINISHED) {
                GetAppointment.cancel(true);
            }
        }
    }


    /**
     * The only place a getAppointment task is created; a new one is made each time because an
     * AsyncTask can execute only once. The task reads appointmentPage when it runs, so callers set
     * the page first.
     */
    public void getWebServiceData() {
        if (cn.isConnectingToInternet()) {
            tvNoAppointment.setVisibility(View.GONE);
            relvdoctorAppoinment.setVisibility(View.VISIBLE);
            GetAppointment = new getAppointment();
            GetAppointment.execute();
        } else {
            Toast.makeText(DocotrAppointmentScreen.this, "No Internet Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Full reload: the page returns to 1 and the list is emptied and the adapter told before the
     * fetch, so old sections disappear and the first page shows the blocking dialog again.
     */
    public void LoadAdaptar() {
        appointmentPage = 1;
        appointmentBean.clear();
        adapter.notifyAllSectionsDataSetChanged();
        // The pull-to-refresh spinner stops as soon as the reload begins; progress is then shown
        // by the page-1 dialog.
        swipeContainer.setRefreshing(false);
        relvdoctorAppoinment.clearOnScrollListeners();
        relvdoctorAppoinment.addOnScrollListener(new PagedLoadScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage, LoadCompleteNotifier notifier) {
                appointmentPage++;// load the next page
                DocotrAppointmentScreen.this.loadCompleteNotifier = notifier;
                // hold onto this to notify load is complete
                // add a loading indicator item
                appointmentBean.add(null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyAllSectionsDataSetChanged(); // shows the loading indicator
                    }
                });

                getWebServiceData();
            }
        });
        getWebServiceData();
    }

    /**
     * Like LoadAdaptar but keeps appointmentPage and neither notifies the adapter nor stops the
     * spinner; called after a token refresh has stored a new token.
     */
    public void loadData() {
        appointmentBean.clear();
        relvdoctorAppoinment.clearOnScrollListeners();
        relvdoctorAppoinment.addOnScrollListener(new PagedLoadScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage, LoadCompleteNotifier notifier) {
                appointmentPage++;// load the next page
                DocotrAppointmentScreen.this.loadCompleteNotifier = notifier;
                // hold onto this to notify load is complete
                // add a loading indicator item
                appointmentBean.add(null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyAllSectionsDataSetChanged(); // shows the loading indicator
                    }
                });

                getWebServiceData();
            }
        });
        getWebServiceData();
    }

    /**
     * Undo for a failed or cancelled page: the counter steps back so the next onLoadMore asks for
     * the same page again, and the listener is told the load completed so it can trigger again.
     * Example: onLoadMore raised the page to 3, the request fails, the counter returns to 2, and
     * the next scroll to the end requests page 3 again.
     */
    private void releaseLoadNotifier() {
        if (loadCompleteNotifier != null) {
            // The counter is never taken below 1.
            if (appointmentPage > 1) {
                appointmentPage--;
            }
            // Only runs while a notifier is held, that is, for a request started through
            // onLoadMore whose outcome hasn't been reported yet.
            loadCompleteNotifier.notifyLoadComplete();
            loadCompleteNotifier = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Both bars open their screens only when online; after returning, onResume reloads if the
        // shared CommenUtil date or filter flag is set.
        switch (v.getId()) {
            case R.id.relGoToDate:
                if (cn.isConnectingToInternet()) {
                    NewMyApplication.getInstance().trackEvent("Go to date", "click", "Doctor Appointment");
                    Intent intent = new Intent(DocotrAppointmentScreen.this, GoToDate.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(DocotrAppointmentScreen.this, "No Internet Connection",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.relFilter:
                if (cn.isConnectingToInternet()) {
                    NewMyApplication.getInstance().trackEvent("Filter button", "click", "Doctor Appointment");
                    Intent intent = new Intent(DocotrAppointmentScreen.this, FilterScreen.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(DocotrAppointmentScreen.this, "No Internet Connection",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * One page request: onPreExecute shows the dialog for page 1, doInBackground performs the GET
     * with the stored token, and onPostExecute or onCancelled updates the list and the paging
     * notifier on the main thread.
     */
    public class getAppointment extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String response, ipAddress, url, token;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Later pages show the placeholder row instead of this dialog, so scrolling isn't
            // blocked.
            if (appointmentPage == 1) {
                dialog = new ProgressDialog(DocotrAppointmentScreen.this);
                // A failure of show() is only logged; the dialog is still configured below.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog.setContentView(R.layout.progress_item_center);
                dialog.setCancelable(false);
            }

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // getUrl runs first because it also resets CommenUtil.setappointmentOrder, which
                // the next line reads for the order parameter.
                String order_id = getUrl();
                url = "https://api.clinic.example/api/UserMixedAppointment/Get?pageNumber=" + appointmentPage + "&pageSize=" + pageSize + order_id + "&order=" + CommenUtil.setappointmentOrder + "&hospitalId6";
                // The token is read per request, so a token stored by Login_RefreshTokenAsync is
                // used by the next page.
                token = Preferences.getREAL_TOKEN(DocotrAppointmentScreen.this);
                response = ServiceProcessor.getServiceWithHeaderToken(DocotrAppointmentScreen.this, url, token);
                return response;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);

                e.printStackTrace();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            // Any exception yields null, which onPostExecute treats as a failed request.
            return null;
        }

        @Override
        protected void onCancelled(String result) {
            super.onCancelled(result);
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            // Only pages after the first have the placeholder indicator to hide.
            if (appointmentPage != 1) {
                adapter.hideLoadingIndicator();
            }
            releaseLoadNotifier();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (appointmentPage != 1) {
                    adapter.hideLoadingIndicator();
                }
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } catch (Exception ex) {
                NewMyApplication.getInstance().trackException(ex);
                ex.printStackTrace();
            }
            // Null means the request threw; the page is rolled back and, if nothing has been
            // loaded, the empty message is shown.
            if (result == null) {
                releaseLoadNotifier();
                Toast.makeText(DocotrAppointmentScreen.this,
                        getResources().getString(R.string.Try_Some_Time),
                        Toast.LENGTH_SHORT).show();

                if (appointmentBean.isEmpty()) {
                    tvNoAppointment.setVisibility(View.VISIBLE);
                    tvNoAppointment.setText("You have no upcoming appointments");
                    relvdoctorAppoinment.setVisibility(View.GONE);
                }
            } else {
                try {
                    JSONObject jo = new JSONObject(result);
                    // The HTTP status is taken from the shared CommenUtil.responseCode, not from
                    // the JSON body; the body's Data field holds the array of day rows.
                    if (CommenUtil.responseCode == 200) {
                        JSONArray ja = new JSONArray(jo.getString("Data"));
                        // An empty page ends paging without rolling the counter back; the
                        // no-appointments message appears only when the list is still empty.
                        if (ja.length() == 0 || result.length() == 2) {
                            if (loadCompleteNotifier != null) {
                                loadCompleteNotifier.notifyLoadExhausted(); // this RecyclerView is exhausted and will not be scrolled any more
                                loadCompleteNotifier = null; // clear reference, don't want to hang onto the notifier reference here.
                            }
                            if (appointmentBean.isEmpty()) {
                                tvNoAppointment.setVisibility(View.VISIBLE);
                                tvNoAppointment.setText("You have no upcoming appointments");
                                relvdoctorAppoinment.setVisibility(View.GONE);
                            }
                        } else {
                            // Each row is one day with a Date and an Appointment array; rows are
                            // merged into existing sections by their raw Date string so a day
                            // split across pages keeps a single header. Example: if page 1 ends
                            // with a section for some day and page 2 starts with that same Date,
                            // page 2's appointments are appended to that section and no new
                            // section is added.
                            for (int i = 0; i < ja.length(); i++) {

                                JSONObject row = new JSONObject(ja.get(i).toString());
                                NewAppointmentAllBean bean = new NewAppointmentAllBean();
                                newAppointmentdetailBean secondbean;
                                ArrayList<newAppointmentdetailBean> Array = new ArrayList<newAppointmentdetailBean>();
                                boolean check = false;
                                int p = 0;
                                bean.setJasonDate(row.getString("Date"));

                                // an existing section with the same date receives the new appointments
                                if (!appointmentBean.isEmpty()) {
                                    // The scan continues after a match, so if a Date appeared
                                    // twice the last matching index wins; null placeholder entries
                                    // are skipped but still counted in p, so the index matches
                                    // list positions.
                                    for (NewAppointmentAllBean obj : appointmentBean) {

                                        if (obj != null) {
                                            if (obj.getJasonDate().equals(bean.getJasonDate())) {
                                                check = true;
                                                currentPosetion = p;
                                            }
                                        }
                                        p++;
                                    }

                                }


                                // The display date is reformatted from the server pattern into
                                // weekday, day, month and year; on a parse failure the display
                                // date stays unset and parsing continues.
                                SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                                try {
                                    Date serverdate = inputFormatter.parse(row.getString("Date"));
                                    SimpleDateFormat sdf = new SimpleDateFormat("EEEE,dd MMM, yyyy", Locale.US);
                                    bean.setDate(sdf.format(serverdate));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                JSONArray jb = new JSONArray(row.getString("Appointment"));
                                for (int j = 0; j < jb.length(); j++) {
                                    // For a matched day each appointment goes straight into the
                                    // existing section's detail list; otherwise it goes into
                                    // Array, which becomes the new section below.
                                    if (check) {
                                        JSONObject rowe = new JSONObject(jb.get(j).toString());
                                        secondbean = new newAppointmentdetailBean();
                                        secondbean.setAppointmentGroup(rowe.getString("AppointmentGroup"));
                                        secondbean.setComputedStatus(rowe.getString("ComputedStatus"));
                                        secondbean.setCreatedOn(rowe.getString("CreatedOn"));
                                        secondbean.setExpertFirstName(rowe.getString("ExpertFirstName"));
                                        secondbean.setExpertId(rowe.getInt("ExpertId"));
                                        secondbean.setExpertLastName(rowe.getString("ExpertLastName"));
                                        secondbean.setHospitalName(rowe.getString("HospitalName"));
                                        secondbean.setId(rowe.getDouble("Id"));
                                        secondbean.setModifiedOn(rowe.getString("ModifiedOn"));
                                        secondbean.setUserFirstName(rowe.getString("UserFirstName"));
                                        secondbean.setUserLastName(rowe.getString("UserLastName"));
                                        secondbean.setUserId(rowe.getInt("UserId"));
                                        secondbean.setTimeJason(rowe.getString("Time"));


                                        // Time is reformatted to a 12-hour clock, for example a
                                        // Time whose clock part is 14:30:00 becomes 02:30 PM; if
                                        // parsing fails only the raw time set above is kept.
                                        SimpleDateFormat inputFormatter1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                                        try {
                                            Date serverdate = inputFormatter1.parse(rowe.getString("Time"));
                                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                                            secondbean.setTime(sdf.format(serverdate));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }


                                        secondbean.setTool(rowe.getString("Tool"));
                                        secondbean.setSessionType(rowe.getString("SessionType"));
                                        secondbean.setType(rowe.getString("Type"));
                                        // A day repeated within the same response also lands here,
                                        // because sections from earlier rows are appended to
                                        // appointmentBean immediately and are matched by the scan.
                                        appointmentBean.get(currentPosetion).getAppointmentDetail().add(secondbean);

                                    } else {
                                        secondbean = new newAppointmentdetailBean();
                                        JSONObject rowe = new JSONObject(jb.get(j).toString());

                                        secondbean.setAppointmentGroup(rowe.getString("AppointmentGroup"));
                                        secondbean.setComputedStatus(rowe.getString("ComputedStatus"));
                                        secondbean.setCreatedOn(rowe.getString("CreatedOn"));
                                        secondbean.setExpertFirstName(rowe.getString("ExpertFirstName"));
                                        secondbean.setExpertId(rowe.getInt("ExpertId"));
                                        secondbean.setExpertLastName(rowe.getString("ExpertLastName"));
                                        secondbean.setHospitalName(rowe.getString("HospitalName"));
                                        secondbean.setId(rowe.getDouble("Id"));
                                        secondbean.setModifiedOn(rowe.getString("ModifiedOn"));
                                        secondbean.setUserFirstName(rowe.getString("UserFirstName"));
                                        secondbean.setUserLastName(rowe.getString("UserLastName"));
                                        secondbean.setUserId(rowe.getInt("UserId"));
                                        secondbean.setTimeJason(rowe.getString("Time"));


                                        SimpleDateFormat inputFormatter1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                                        try {
                                            Date serverdate = inputFormatter1.parse(rowe.getString("Time"));
                                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                                            secondbean.setTime(sdf.format(serverdate));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }


                                        secondbean.setTool(rowe.getString("Tool"));
                                        secondbean.setSessionType(rowe.getString("SessionType"));
                                        secondbean.setType(rowe.getString("Type"));
                                        Array.add(secondbean);
                                    }
                                }
                                // A new section is appended only when no existing one matched; its
                                // details are the rows collected in Array.
                                if (!check) {
                                    bean.setAppointmentDetail(Array);
                                    appointmentBean.add(bean);
                                }
                            }
                        }
                        // Success releases the listener without rolling the page back, so the next
                        // scroll asks for appointmentPage + 1.
                        if (loadCompleteNotifier != null) {
                            loadCompleteNotifier.notifyLoadComplete();
                            loadCompleteNotifier = null; // clear reference, don't want to hang onto the notifier reference here.
                        }
                        // Posted to the handler so the adapter refresh runs after this callback
                        // returns, once the placeholder is hidden and the rows are merged.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyAllSectionsDataSetChanged();
                            }
                        });
                    } else {
                        // A non-200 status rolls the page back so the same page can be requested
                        // again, and shows the server's Message when present.
                        releaseLoadNotifier();
                        if (jo.has("Message")) {
                            Toast.makeText(DocotrAppointmentScreen.this,
                                    jo.getString("Message"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // A parse or field error also rolls the page back; rows parsed before the
                    // error stay in the list, but the adapter isn't notified from here.
                    releaseLoadNotifier();

                    e.printStackTrace();
                    NewMyApplication.getInstance().trackException(e);
                    if (appointmentBean.isEmpty()) {
                        tvNoAppointment.setVisibility(View.VISIBLE);
                        tvNoAppointment.setText("You have no upcoming appointments");
                        relvdoctorAppoinment.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    int AppointmentIdPassed;
    String AppointmentIdPassedStr;

    /**
     * Builds the filter part of the query from CommenUtil state in this order: hospital ids, start
     * time, status groups, then the online and offline switches. It runs on the getAppointment
     * background thread and always sets CommenUtil.setappointmentOrder to ASC.
     */
    public String getUrl() {
        String url = "";
        String hospital = "";
        String order;

        CommenUtil.setappointmentOrder = "ASC";
        // With a selected date, from is the current time when that date is today, or the selected
        // date's own timestamp otherwise; without one it is the current time. Days are compared as
        // yyyy-MM-dd strings, so only the day matters, not the time of day.
        if (CommenUtil.IsDateSelected) {

            String newdate = null;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date datetest = new Date();
            String manipulatedString = formatter.format(CommenUtil.SelectedDate);
            String currentdate = formatter.format(datetest);
            int compresult = manipulatedString.compareTo(currentdate);
            if (compresult == 0) {
                SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                newdate = formatter2.format(calendar.getTime());
                CommenUtil.setappointmentOrder = "ASC";
            } else {
                SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                newdate = formatter2.format(CommenUtil.SelectedDate);
                CommenUtil.setappointmentOrder = "ASC";
            }
            url = "&from=" + newdate;
        } else {
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            String currentdate = formatter2.format(calendar.getTime());
            url = "&from=" + currentdate;
            CommenUtil.setappointmentOrder = "ASC";
        }
        // Every key of excludeIds is joined with commas: keys a and b give a,b, (in the map's key
        // order), and then &hospitalId=a,b once the trailing comma is cut.
        if (!CommenUtil.excludeIds.isEmpty()) {
            String idRemove = "";
            for (String key : CommenUtil.excludeIds.keySet()) {
                idRemove = idRemove + key + ",";
            }
            if (!idRemove.isEmpty()) {
                // The loop always leaves a trailing comma, so lastIndexOf finds it and only that
                // comma is removed.
                idRemove = idRemove.substring(0, idRemove.lastIndexOf(","));
            }
            hospital = "&hospitalId=" + idRemove;

        }
        order = "";

        // Each checked status adds a comma and its server name, mapping Confirmed to Fixed and
        // UnConfirmed to Requested; substring(1) drops the leading comma. Example: Cancelled and
        // Confirmed checked give ,Cancelled,Fixed and then &group=Cancelled,Fixed. With none
        // checked, no group parameter is sent.
        if (CommenUtil.cbvCancelled || CommenUtil.cbvCompleted || CommenUtil.cbvConfirmed || CommenUtil.cbvExpired || CommenUtil.cbvUnConfirmed) {

            if (CommenUtil.cbvCancelled) {
                order = order + "" + "," + "Cancelled";
            }
            if (CommenUtil.cbvCompleted) {
                order = order + "" + "," + "Completed";
            }
            if (CommenUtil.cbvConfirmed) {
                order = order + "" + "," + "Fixed";
            }
            if (CommenUtil.cbvExpired) {
                order = order + "" + "," + "Expired";
            }
            if (CommenUtil.cbvUnConfirmed) {
                order = order + "" + "," + "Requested";
            }
            order = "&group=" + order.substring(1, order.length());
        }
        String Online;
        // Online consultations are excluded unless their filter box is set; offline ones are never
        // excluded.
        if (CommenUtil.cbvOnlineConsultation) {
            Online = "&excludeOnline=false";
        } else {
            Online = "&excludeOnline=true";
        }

        // Example with no date, no hospitals, no status boxes and online unchecked: &from= plus
        // the current time, then &excludeOnline=true and &excludeOffline=false.
        url = hospital + url + order + Online + "&excludeOffline=false";
        return url;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 901 asks the adapter to reload the new timing for the
        // item at CommenUtil.sectionPosetion and itemPosetion, as a suggestion or a reschedule
        // depending on which CommenUtil flag is set; other results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 901) {
                if (CommenUtil.IsSugested) {
                    adapter.loadOnlineOfflineSuggestNewtiming(CommenUtil.AppointmentType, CommenUtil.sectionPosetion, CommenUtil.itemPosetion);
                } else if (CommenUtil.IsReschedule) {
                    adapter.loadOnlineOfflineRecheduleNewtiming(CommenUtil.AppointmentType, CommenUtil.sectionPosetion, CommenUtil.itemPosetion);

                }
            }
        }
    }

    /**
     * Posts the stored token in a JSON body with a Token field and, on a 200 status, stores the
     * Token returned inside Data before loading the list through loadData.
     */
    private class Login_RefreshTokenAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        JSONObject HospitalConfigurationArr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(DocotrAppointmentScreen.this);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            // Unlike the page-1 dialog in getAppointment, this one can be dismissed by the user;
            // the task keeps running either way.
            dialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... params) {
            String response, url;
            try {
                String token = Preferences.getREAL_TOKEN(DocotrAppointmentScreen.this);
                JSONObject jo = new JSONObject();
                jo.put("Token", token);
                url = "https://api.clinic.example/api/TokenOps/RefreshToken";
                response = ServiceProcessor.postService(DocotrAppointmentScreen.this, jo, url);
                return response;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);

                e.printStackTrace();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            // Set before the result is checked, so a failed refresh is not retried by onResume,
            // and the list then loads through the non-notification path on the next resume.
            loginRefresshe = true;
            if (result != null) {
                try {
                    JSONObject jo = new JSONObject(result);
                    if (CommenUtil.responseCode == 200) {
                        System.out.println("USER TOKEN-REFRESHED-RESULT---");
                        JSONObject jsonObject = new JSONObject(jo.getString("Data"));
                        String REAL_TOKEN;
                        REAL_TOKEN = jsonObject.getString("Token");
                        Preferences.setREAL_TOKEN(DocotrAppointmentScreen.this, REAL_TOKEN);
                        // Loading starts only after the new token is saved, so the first page
                        // request uses it.
                        loadData();
                    } else {
                        if (jo.has("Message")) {
                            Toast.makeText(DocotrAppointmentScreen.this,
                                    jo.getString("Message"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(DocotrAppointmentScreen.this,
                        getResources().getString(R.string.Try_Some_Time),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    TextView tvNoAppointment;
    private Toolbar toolbar;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Notifier from the most recent onLoadMore; held until that page finishes, then signalled as
     * complete, exhausted or through releaseLoadNotifier and cleared, so each outcome is reported
     * once.
     */
    PagedLoadScrollListener.LoadCompleteNotifier loadCompleteNotifier;

    @Override
    public void onBackPressed() {
        // From a notification, back replaces the whole task with MainPageQualeTec and passes the
        // Notification flag on.
        if (Notification) {
            Intent intent = new Intent(DocotrAppointmentScreen.this, MainPageQualeTec.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("Notification", true);
            startActivity(intent);
            finish();
        } else {
            // Outside the notification case the normal back behaviour runs and the screen is
            // finished.
            super.onBackPressed();
            finish();
        }
    }

    static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

}
