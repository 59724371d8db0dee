/*
 * Shows a paged list of appointments in the "Expired" group for the expert id in
 * ServiceConstants.DOCTOR_ID, fetched from a web service one page at a time by an AsyncTask.
 * onCreateView sets up the list, adapter and pull-to-refresh, then calls loadAdapter. loadAdapter
 * resets to page 1, starts the first request and registers a load-more listener that appends a
 * null placeholder and asks for the next page. GetTransanctionAsync reads the shared pageNumber
 * and pageSize fields, and its onPostExecute removes the placeholder, appends the parsed rows and
 * re-arms paging. onStop cancels an unfinished request and closes the dialog, and onStart reloads
 * from page 1 afterwards.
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
import com.adapter.NewExpiredAppointmentAdapter;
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

public class newExpired extends Fragment {

    RelativeLayout relTime, relNotTransaction;
    View view = null;
    String checkedButton, token;
    NewExpiredAppointmentAdapter transadapter;
    RecyclerView rlvConfirmedAppointment;
    /**
     * Current page number, set to 1 by loadAdapter; it is read when the URL is built and again in
     * onPostExecute to decide whether a placeholder row is present.
     */
    int pageNumber = 0, pageSize = 10;
    ProgressDialog dialog;
    TextView tvTime;
    protected Handler handler;
    ConnectionDetector cn;
    /**
     * Only the latest task is kept; each getWebServiceData call replaces it.
     */
    GetTransanctionAsync expiredData;
    /**
     * Set only when onStop cancels an unfinished task; onStart clears it and reloads.
     */
    boolean fetchCancelledOnStop = false;
    SwipeRefreshLayout swipeContainer;
    RelativeLayout tvNoConfirmedAppointment;
    /**
     * Shared with the adapter; a trailing null marks the loading placeholder.
     */
    ArrayList<MyAppointmentBean> arr_list_transc;
    String JsonString;
    LinearLayoutManager mLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated once and reused, while the setup below runs on every call and
        // builds a new list and adapter.
        if (view == null) {
            view = inflater.inflate(R.layout.newexpiredappointment, container, false);
        }
        cn = new ConnectionDetector(getActivity());
        dialog = new ProgressDialog(getActivity());
        token = Preferences.getREAL_TOKEN(getActivity());


        rlvConfirmedAppointment = (RecyclerView) view.findViewById(R.id.rlvConfirmedAppointment);
        // The empty-state view comes from the id tvNoCancelledAppointment but is held in the field
        // tvNoConfirmedAppointment.
        tvNoConfirmedAppointment = (RelativeLayout) view.findViewById(R.id.tvNoCancelledAppointment);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        pageNumber = 0;
        handler = new Handler();
        arr_list_transc = new ArrayList<MyAppointmentBean>();

        rlvConfirmedAppointment.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rlvConfirmedAppointment.setLayoutManager(mLayoutManager);
        // The adapter gets this same list instance, so rows change only through edits here
        // followed by notify calls.
        transadapter = new NewExpiredAppointmentAdapter(rlvConfirmedAppointment,getActivity(), arr_list_transc);
        rlvConfirmedAppointment.setAdapter(transadapter);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cn.isConnectingToInternet()) {
                    // A pull does nothing but stop the spinner while the current task is running
                    // or pending.
                    if (expiredData.getStatus() != AsyncTask.Status.RUNNING
                            && expiredData.getStatus() != AsyncTask.Status.PENDING) {
                        // The shared status string is set to this tab's value before the
                        // activity's reload runs.
                        CommenUtil.StrAppointmentStatus = "Expired";
                        ((NewMyAppointments) getActivity()).loadadaptor();
                    } else {
                        swipeContainer.setRefreshing(false);
                    }
                } else {
                    // When offline, a bar is shown and the spinner is stopped without a request.
                    CommenUtil.ShowBar(swipeContainer);
                    swipeContainer.setRefreshing(false);

                }
            }
        });

        loadAdapter();

        checkedButton = "";

        return view;
    }

    /**
     * Restarts from page 1: empties the list, requests the first page and installs a new load-more
     * listener that replaces the previous one.
     */
    public void loadAdapter() {
        pageNumber = 1;
        pageSize = 10;
        // Clearing and notifying before the request makes page-1 rows start at position 0.
        arr_list_transc.clear();
        transadapter.notifyDataSetChanged();
        getWebServiceData();
        transadapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // placeholder item while the next page loads
                arr_list_transc.add(null);
                // With 20 rows, the null goes to index 20 and position 20 is reported as inserted.
                transadapter.notifyItemInserted(arr_list_transc.size() - 1);
                // Raised before the request, so the task asks for the following page.
                pageNumber = pageNumber + 1;
                if (cn.isConnectingToInternet()) {
                    getWebServiceData();
                } else {
                    CommenUtil.ShowBar(swipeContainer);
                    // Offline undo: after the remove, size() equals the placeholder's old index,
                    // and the page number goes back.
                    arr_list_transc.remove(arr_list_transc.size() - 1);
                    transadapter.notifyItemRemoved(arr_list_transc.size());
                    pageNumber = pageNumber - 1;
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
     * A new task is created per request because an AsyncTask instance runs only once.
     */
    public void getWebServiceData() {
        expiredData = new GetTransanctionAsync();
        expiredData.execute();
    }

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
        // Only an unfinished task is cancelled and flagged, so onStart reloads only when a load
        // was cut off.
        if (expiredData != null && (expiredData.getStatus() == AsyncTask.Status.RUNNING || expiredData.getStatus() == AsyncTask.Status.PENDING)) {
            expiredData.cancel(true);
            fetchCancelledOnStop = true;
            // This class has no onCancelled override, and onPostExecute does not run for a
            // cancelled task, so the dialog is closed here.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    class GetTransanctionAsync extends AsyncTask<String, String, String> {
        String response;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown only for the first page; later pages use the placeholder row.
            if (pageNumber == 1) {
                try {
                    // A failure to show the dialog is printed and ignored, and the style settings
                    // still run.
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
        protected String doInBackground(String... param) {
            try {
                // A task cancelled before it starts sends no request and returns null.
                if (!isCancelled()) {
                    // Same request as the confirmed list except for the group value Expired; the
                    // page and size come from the fragment fields.
                    url = "https://api.hospital-app.example/api/UserAppointmentV3/Get?expertId=" + ServiceConstants.DOCTOR_ID
                            + "&appointmentGroup=Expired" + "&hospitalId="
                            + 6 + "&pageNumber="
                            + pageNumber + "&pageSize="
                            + pageSize;

                    response = ServiceProcessor
                            .getServiceWithHeaderToken(getActivity(), url, token);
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
            // Nothing in the list is touched for a cancelled task.
            if (!isCancelled()) {
                swipeContainer.setRefreshing(false);
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result == null) {
                    // Not response
                    Toast.makeText(getActivity(), getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                    // This check runs before the placeholder is removed, so on a later page the
                    // list still holds the null and the empty-state view stays hidden.
                    if (arr_list_transc.size() == 0) {
                        tvNoConfirmedAppointment.setVisibility(View.VISIBLE);
                    }
                    // For a failed later page, the placeholder is removed and the page number goes
                    // back, so the same page is requested next time.
                    if (pageNumber > 1) {
                        arr_list_transc.remove(arr_list_transc.size() - 1);
                        transadapter.notifyItemRemoved(arr_list_transc.size());
                        pageNumber = pageNumber - 1;
                    }
                    // Paging stays stopped until pull-to-refresh: set loaded here, the next layout would
                    // ask for the failed page again at once, and again on each failure.
                } else {
                    try {

                        // Data is read as a string and parsed again as an array; a missing key or
                        // a value that is not an array throws into the catch below.
                        JSONObject resultJsonObject = new JSONObject(result);
                        JSONArray jsonArray = new JSONArray(resultJsonObject.getString("Data"));
                        // On an empty page the placeholder is removed, but pageNumber is not
                        // stepped back and setLoaded is not called in this branch.
                        if (result.length() == 2 || jsonArray.length() == 0) {
                            if (pageNumber > 1) {
                                arr_list_transc.remove(arr_list_transc.size() - 1);
                                transadapter.notifyItemRemoved(arr_list_transc.size());
                            }

                            // Only a first load that returned no items shows the empty-state view.
                            if (jsonArray.length() == 0 && arr_list_transc.size() == 0) {
                                tvNoConfirmedAppointment.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The placeholder goes before new rows are appended, so they follow
                            // the earlier rows directly.
                            if (pageNumber > 1) {
                                arr_list_transc.remove(arr_list_transc.size() - 1);
                                transadapter.notifyItemRemoved(arr_list_transc.size());
                            }

                            // Any page with items hides an earlier empty state.
                            tvNoConfirmedAppointment.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MyAppointmentBean obj_transc = new MyAppointmentBean();

                                // A missing key in any item throws and abandons the rest of the
                                // page. Items added before it remain.
                                obj_transc.setId(jsonArray.getJSONObject(i).getString("Id"));
                                obj_transc.setUserId(jsonArray.getJSONObject(i).getString("UserId"));
                                obj_transc.setExpertId(jsonArray.getJSONObject(i).getString("ExpertId"));
                                obj_transc.setExpertFirstName(jsonArray.getJSONObject(i).getString("ExpertFirstName"));
                                obj_transc.setExpertLastName(jsonArray.getJSONObject(i).getString("ExpertLastName"));
                                obj_transc.setAppointmentNote(jsonArray.getJSONObject(i).getString("AppointmentNote"));
                                obj_transc.setExpertChatConnectionId(jsonArray.getJSONObject(i).getString("ExpertChatConnectionId"));
                                obj_transc.setExpertProfession(jsonArray.getJSONObject(i).getString("ExpertProfession"));
                                obj_transc.setAppointmentStatusId(jsonArray.getJSONObject(i).getInt("AppointmentStatusId"));
                                obj_transc.setAppointmentStatusStr(jsonArray.getJSONObject(i).getString("AppointmentStatusStr"));
                                obj_transc.setAppointmentFixedTime(jsonArray.getJSONObject(i).getString("AppointmentFixedTime"));
                                obj_transc.setCreatedOn(jsonArray.getJSONObject(i).getString("CreatedOn"));
                                obj_transc.setModifiedOn(jsonArray.getJSONObject(i).getString("ModifiedOn"));
                                obj_transc.setRequestedCommunicationMode(jsonArray.getJSONObject(i).getString("RequestedCommunicationMode"));

                                arr_list_transc.add(obj_transc);
                                // Each row is reported at its new last index as it is added.
                                transadapter.notifyItemInserted(arr_list_transc.size() - 1);

                            }
                            // Re-arms the adapter so that reaching the end can trigger the next
                            // onLoadMore.
                            transadapter.setLoaded();
                        }

                    } catch (Exception e) {
                        NewMyApplication.getInstance().trackException(e);
                        e.printStackTrace();
                        // The last entry is removed only if it is still the null placeholder,
                        // since some parsed rows may already have been appended after it was
                        // removed; pageNumber is left unchanged.
                        if (pageNumber > 1 && arr_list_transc.size() > 0 && arr_list_transc.get(arr_list_transc.size() - 1) == null) {
                            arr_list_transc.remove(arr_list_transc.size() - 1);
                            transadapter.notifyItemRemoved(arr_list_transc.size());
                        }
                        Toast.makeText(getActivity(), getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                        // Unlike the null-result path, a parse failure re-arms paging.
                        transadapter.setLoaded();
                    }
                }
            }
        }
    }
}
