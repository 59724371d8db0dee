/*
 * Shows a paged list of requested appointments. onCreateView builds the list and calls
 * loadAdapter, which resets to page 1, clears the list and runs GetTransanctionAsync. The
 * adapter's load-more callback appends a null placeholder row, bumps pageNumber and fetches the
 * next page. The task reads a page from a web service in the background using the stored token.
 * Back on the main thread it turns each item of "Data" into a MyAppointmentBean, drops the
 * placeholder and marks the adapter loaded. The list, pageNumber and requestData are shared by
 * these paths; onStop cancels a live task and onStart then reloads from page 1.
 */
package com.quarevex;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.OnLoadMoreListener;
import com.adapter.NewRequestedAppointmentAdapter;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.MyAppointmentBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;
import com.qualetec.hospital.NewMyApplication;
import com.qualetec.hospital.NewMyAppointments;
import com.qualetec.hospital.Preferences;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class newRequested extends Fragment {
    View view = null;
    NewRequestedAppointmentAdapter transadapter;
    ConnectionDetector cn;
    /**
     * Backing list shared with the adapter; a null entry at its end is the loading placeholder
     * while a later page is being fetched.
     */
    ArrayList<MyAppointmentBean> arr_list_transc;
    String checkedButton;
    LinearLayoutManager mLayoutManager;
    String token;
    String JsonString;
    /**
     * 1-based page asked for next: reset to 1 by loadAdapter, raised by load-more, and lowered
     * again when a later page comes back with no response.
     */
    int pageNumber = 1;
    int pageSize = 10;
    ProgressDialog dialog;
    SwipeRefreshLayout swipeContainer;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused, but the adapter, list, task and listeners below
        // are rebuilt on every call.
        if (view == null) {

            view = inflater.inflate(R.layout.newrequestedappointment, container, false);
        }
        cn = new ConnectionDetector(getActivity());
        dialog = new ProgressDialog(getActivity());
        // Read once here and sent with every page request, so a changed token is only picked up
        // when the view is created again.
        token = Preferences.getREAL_TOKEN(getActivity());
        rlvConfirmedAppointment = view.findViewById(R.id.rlvConfirmedAppointment);
        tvNoRequestedAppointment = view.findViewById(R.id.tvNoRequestedAppointment);
        swipeContainer = view.findViewById(R.id.swipeContainer);
        handler = new Handler();
        arr_list_transc = new ArrayList<MyAppointmentBean>();
        rlvConfirmedAppointment.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rlvConfirmedAppointment.setLayoutManager(mLayoutManager);
        // The adapter is given this same list object, so edits to arr_list_transc followed by
        // notify calls show up in the list.
        transadapter = new NewRequestedAppointmentAdapter(rlvConfirmedAppointment, getActivity(), arr_list_transc);
        rlvConfirmedAppointment.setAdapter(transadapter);

        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cn.isConnectingToInternet()) {
                    // requestData is always set by the loadAdapter call below before any refresh
                    // can fire; a refresh while a page is pending or running is ignored and the
                    // spinner stopped.
                    if (requestData.getStatus() == AsyncTask.Status.RUNNING || requestData.getStatus() == AsyncTask.Status.PENDING) {
                        swipeContainer.setRefreshing(false);
                    } else {
                        // Sets a shared status string before asking the host to reload; the cast
                        // requires the host activity to be NewMyAppointments.
                        CommenUtil.StrAppointmentStatus = "Requested";
                        ((NewMyAppointments) getActivity()).loadadaptor();
                    }
                } else {
                    CommenUtil.ShowBar(swipeContainer);
                    swipeContainer.setRefreshing(false);
                }


            }
        });
        loadAdapter();
        checkedButton = "";
        return view;
    }

    public void loadAdapter() {
        // Reset before the fetch so the task treats the response as page 1: it shows the blocking
        // dialog and removes no placeholder row.
        pageNumber = 1;
        pageSize = 10;
        // Old rows are cleared and the adapter told before fetching, so page 1 never lands after
        // stale rows.
        arr_list_transc.clear();
        transadapter.notifyDataSetChanged();
        getWebServiceData();



        transadapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (cn.isConnectingToInternet()) {
                    // Every response path for a page above 1 removes the last row, expecting this
                    // null placeholder to be there.
                    arr_list_transc.add(null);
                    transadapter.notifyItemInserted(arr_list_transc.size() - 1);
                    // Example: after page 1 returns 10 rows, the placeholder sits at index 10 and
                    // page 2 is requested.
                    pageNumber++;
                    getWebServiceData();
                } else {
                    CommenUtil.ShowBar(swipeContainer);
                    // Posted, because the adapter sets its loading flag right after onLoadMore returns.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            transadapter.setLoaded();
                        }
                    });
                }


            }
        });
    }
    /**
     * A new task is created on each call because an AsyncTask runs only once; requestData tracks
     * the latest one for refresh and onStop.
     */
    public void getWebServiceData() {
        requestData = new GetTransanctionAsync();

        requestData.execute();

    }

    GetTransanctionAsync requestData;
    /**
     * Set when onStop cancels a pending or running fetch, so onStart knows to reload.
     */
    boolean fetchCancelledOnStop = false;
    RelativeLayout tvNoRequestedAppointment;
    RelativeLayout relTime;
    TextView tvTime;
    RecyclerView rlvConfirmedAppointment;

    @Override
    public void onStart() {
        super.onStart();
        // onStop cancelled a page request, so the list is loaded again from page 1.
        if (fetchCancelledOnStop) {
            fetchCancelledOnStop = false;
            loadAdapter();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (requestData != null) {
            if (requestData.getStatus() == AsyncTask.Status.RUNNING || requestData.getStatus() == AsyncTask.Status.PENDING) {
                // A cancelled task gets onCancelled instead of onPostExecute, so the dialog is
                // dismissed here; the stranded placeholder is cleared later by loadAdapter.
                requestData.cancel(true);
                fetchCancelledOnStop = true;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    protected Handler handler;

    class GetTransanctionAsync extends AsyncTask<String, String, String> {
        String url;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only page 1 shows the blocking spinner dialog; later pages rely on the placeholder
            // row instead.
            if (pageNumber == 1) {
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
                // Not cancelable, so only onPostExecute or onStop dismisses it.
                dialog.setCancelable(false);
            }
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                if (!isCancelled()) {
                    // pageNumber and pageSize are read here on the background thread, so their
                    // values at this moment decide which page is fetched.
                    url = "https://appointments.example/api/UserAppointmentV3/Get?" + "expertId=" + ServiceConstants.DOCTOR_ID + "&appointmentGroup=Requested" + "&hospitalId=6" + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize;

                    // Any exception from the request is tracked and becomes a null result, which
                    // onPostExecute treats as a failure.
                    response = ServiceProcessor.getServiceWithHeaderToken(getActivity(), url, token);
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!isCancelled()) {
                swipeContainer.setRefreshing(false);
                try {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (result == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                    // Removes the last row only if it is the placeholder, and steps pageNumber
                    // back. Example: a failed page 3 sets pageNumber to 2, so the next load-more
                    // asks for page 3 again.
                    if (pageNumber > 1 && arr_list_transc.size() > 0 && arr_list_transc.get(arr_list_transc.size() - 1) == null) {
                        arr_list_transc.remove(arr_list_transc.size() - 1);
                        transadapter.notifyItemRemoved(arr_list_transc.size());
                        pageNumber--;
                    }
                    // Paging stays stopped until pull-to-refresh: set loaded here, the next layout would
                    // ask for the failed page again at once, and again on each failure.
                    if (arr_list_transc.size() == 0) {
                        tvNoRequestedAppointment.setVisibility(View.VISIBLE);
                    }

                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        // "Data" is read as a string and parsed again as an array; a missing key
                        // or non-array value throws into the catch below.
                        JSONArray Results = new JSONArray(jsonObj.getString("Data"));
                        // A two-character response takes the else branch and is handled as empty;
                        // any other length is judged by the item count of "Data".
                        if (result.length() != 2) {
                            if (Results.length() != 0) {
                                // Drop the loading placeholder added by onLoadMore
                                if (pageNumber > 1) {
                                    // The placeholder is assumed to be last for every page after
                                    // the first; notifyItemRemoved gets the new size, which equals
                                    // the removed index. Example: 11 rows, remove index 10, size
                                    // becomes 10, notify 10.
                                    arr_list_transc.remove(arr_list_transc.size() - 1);
                                    transadapter.notifyItemRemoved(arr_list_transc.size());
                                }
                                tvNoRequestedAppointment.setVisibility(View.GONE);
                                // A missing key or wrong type in any item throws; items already
                                // added stay and the rest of the page is dropped through the
                                // catch.
                                for (int i = 0; i < Results.length(); i++) {
                                    MyAppointmentBean pb = new MyAppointmentBean();
                                    pb.setId(Results.getJSONObject(i).getString("Id"));
                                    pb.setUserId(Results.getJSONObject(i).getString("UserId"));
                                    pb.setExpertId(Results.getJSONObject(i).getString("ExpertId"));
                                    pb.setExpertFirstName(Results.getJSONObject(i).getString("ExpertFirstName"));
                                    pb.setExpertLastName(Results.getJSONObject(i).getString("ExpertLastName"));
                                    pb.setAppointmentNote(Results.getJSONObject(i).getString("AppointmentNote"));
                                    pb.setExpertChatConnectionId(Results.getJSONObject(i).getString("ExpertChatConnectionId"));
                                    pb.setExpertProfession(Results.getJSONObject(i).getString("ExpertProfession"));
                                    pb.setAppointmentStatusId(Results.getJSONObject(i).getInt("AppointmentStatusId"));
                                    pb.setAppointmentStatusStr(Results.getJSONObject(i).getString("AppointmentStatusStr"));
                                    pb.setAppointmentFixedTime(Results.getJSONObject(i).getString("AppointmentFixedTime"));
                                    pb.setCreatedOn(Results.getJSONObject(i).getString("CreatedOn"));
                                    pb.setModifiedOn(Results.getJSONObject(i).getString("ModifiedOn"));
                                    pb.setRequestedCommunicationMode(Results.getJSONObject(i).getString("RequestedCommunicationMode"));


                                    arr_list_transc.add(pb);
                                    transadapter.notifyItemInserted(arr_list_transc.size() - 1);


                                }


                                // Clears the adapter's loading state so load-more can fire again
                                // when the user scrolls to the end.
                                transadapter.setLoaded();

                            } else {
                                // An empty later page removes the placeholder but skips setLoaded,
                                // so, as in the null-result case, paging stays stopped until the
                                // list reloads.
                                if (pageNumber > 1) {
                                    arr_list_transc.remove(arr_list_transc.size() - 1);
                                    transadapter.notifyItemRemoved(arr_list_transc.size());

                                }
                                if (arr_list_transc.size() == 0) {
                                    tvNoRequestedAppointment.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (result.length() == 2) {

                                if (pageNumber > 1) {
                                    arr_list_transc.remove(arr_list_transc.size() - 1);
                                    transadapter.notifyItemRemoved(arr_list_transc.size());
                                }

                                if (arr_list_transc.size() == 0) {
                                    tvNoRequestedAppointment.setVisibility(View.VISIBLE);
                                }

                            }
                        }


                    } catch (Exception e) {
                        // On a parse failure the placeholder is removed if present and paging
                        // resumes, but pageNumber is kept. Example: if page 2 fails to parse,
                        // pageNumber stays 2 and the next load-more requests page 3.
                        NewMyApplication.getInstance().trackException(e);
                        e.printStackTrace();
                        Toast.makeText(getActivity(), getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                        if (pageNumber > 1 && arr_list_transc.size() > 0 && arr_list_transc.get(arr_list_transc.size() - 1) == null) {
                            arr_list_transc.remove(arr_list_transc.size() - 1);
                            transadapter.notifyItemRemoved(arr_list_transc.size());
                        }
                        transadapter.setLoaded();
                    }
                }
            }
        }

    }

}
