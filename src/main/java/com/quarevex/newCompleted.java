/*
 * Shows the doctor's completed appointments as a paged RecyclerView list, loading pages of 10 from
 * a web service with an AsyncTask and appending parsed rows to a list shared with the adapter.
 * onCreateView sets up views and adapter and calls loadAdapter, which resets to page 1, starts the
 * first fetch and installs the load-more callback. A load-more appends a null placeholder and
 * advances pageNumber; GetTransanctionAsync.onPostExecute later removes the placeholder and
 * appends rows or steps the page back. Pull-to-refresh is passed to the host NewMyAppointments
 * activity. onStop cancels an unfinished fetch, whose onCancelled dismisses the dialog, and
 * onStart then reloads from page 1.
 */
package com.quarevex;

import android.app.ProgressDialog;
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
import com.adapter.NewCompletedAppointmentAdapter;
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

public class newCompleted extends Fragment {
    ProgressDialog dialog;
    ConnectionDetector cn;
    View view = null;
    /**
     * List given to the adapter; during a later-page load its last entry is a null placeholder,
     * which the removal code below depends on.
     */
    ArrayList<MyAppointmentBean> arr_list_transc;
    RecyclerView rlvConfirmedAppointment;
    RelativeLayout tvNoCompletedAppointment, relTime;
    SwipeRefreshLayout swipeContainer;
    TextView tvTime;
    String checkedButton;
    LinearLayoutManager mLayoutManager;
    NewCompletedAppointmentAdapter transadapter;
    protected Handler handler;
    /**
     * 1-based page number sent to the service; incremented before a load-more fetch and
     * decremented when that fetch fails or can't start.
     */
    int pageNumber = 1;
    int pageSize = 10;
    String JsonString;
    String token;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only once; later calls reuse it but create a new list, adapter,
        // dialog and listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.newcompletedappointment, container, false);
        }
        cn = new ConnectionDetector(getActivity());
        dialog = new ProgressDialog(getActivity());
        token = Preferences.getREAL_TOKEN(getActivity());
        rlvConfirmedAppointment = (RecyclerView)view.findViewById(R.id.rlvConfirmedAppointment);
        tvNoCompletedAppointment = (RelativeLayout) view.findViewById(R.id.tvNoCompletedAppointment);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        pageNumber = 1;

        handler = new Handler();
        arr_list_transc = new ArrayList<>();
        rlvConfirmedAppointment.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rlvConfirmedAppointment.setLayoutManager(mLayoutManager);

        // The adapter receives the RecyclerView and this same list, so each change to the list
        // below is paired with a notify call.
        transadapter = new NewCompletedAppointmentAdapter(rlvConfirmedAppointment, getActivity(), arr_list_transc);
        rlvConfirmedAppointment.setAdapter(transadapter);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cn.isConnectingToInternet()) {
                    // While the current task is queued or running, a refresh is refused and the
                    // spinner stopped, so two fetches never append at once.
                    if (compeletedData.getStatus() == AsyncTask.Status.RUNNING || compeletedData.getStatus() == AsyncTask.Status.PENDING) {
                        swipeContainer.setRefreshing(false);
                    } else {
                        // The status string is set before the host activity reloads; the cast
                        // requires the host to be a NewMyAppointments.
                        CommenUtil.StrAppointmentStatus = "Completed";
                        ((NewMyAppointments)getActivity()).loadadaptor();
                    }
                } else {
                    // No connection: show the shared bar and stop the spinner without touching the
                    // list.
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
        // Resetting to page 1 and clearing the list before fetching makes onPreExecute show the
        // blocking dialog and removes old rows from view.
        pageNumber = 1;
        pageSize = 10;
        arr_list_transc.clear();
        transadapter.notifyDataSetChanged();
        getWebServiceData();

        transadapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Placeholder first, so the adapter can show a loading row; with 20 rows it sits
                // at index 20 while page 3 is fetched.
                arr_list_transc.add(null);
                transadapter.notifyItemInserted(arr_list_transc.size() - 1);
                pageNumber++;
                if (cn.isConnectingToInternet()) {
                    getWebServiceData();
                } else {
                    CommenUtil.ShowBar(swipeContainer);
                    // Offline: the placeholder and page increment are rolled back so the same page
                    // is requested on the next try.
                    arr_list_transc.remove(arr_list_transc.size() - 1);
                    transadapter.notifyItemRemoved(arr_list_transc.size());
                    pageNumber--;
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
     * Most recent fetch task; onRefresh and onStop check its status, so it must exist before a
     * refresh gesture.
     */
    GetTransanctionAsync compeletedData;
    boolean fetchCancelledOnStop = false;
    /**
     * Each fetch needs a new AsyncTask because an instance can execute only once.
     */
    public void getWebServiceData() {
        compeletedData = new GetTransanctionAsync();
        compeletedData.execute();
    }

    class GetTransanctionAsync extends AsyncTask<String, String, String> {
        String url;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The blocking dialog is shown only for the first page; later pages use the
            // placeholder row.
            if(pageNumber == 1) {
                try{
                    // A failure to show the dialog is caught so the fetch still proceeds.
                    dialog.show();
                } catch (Exception e){
                    e.printStackTrace();
                }
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                if (dialog.getWindow() != null)
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                            android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.progress_item_center);
                dialog.setCancelable(false);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Checked once before the request; a cancel during the blocking call takes effect
                // when the task ends.
                if(isCancelled()) {
                    return null;
                }
                // Request asks for the Completed group with the current page and size, read on the
                // background thread when this runs.
                url = "https://api.clinicapp.example/api/UserAppointmentV3/Get?expertId=" + ServiceConstants.DOCTOR_ID + "&appointmentGroup=Completed&hospitalId=6&pageNumber=" + pageNumber + "&pageSize=" + pageSize;
                // Exceptions are reported and turn into a null result, handled as a failure in
                // onPostExecute.
                response = ServiceProcessor.getServiceWithHeaderToken(getActivity(), url, token);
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
        protected void onCancelled() {
            super.onCancelled();
            try {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(isCancelled()) {
                return;
            }
            // Spinner and dialog are closed before the result is examined.
            swipeContainer.setRefreshing(false);
            try {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            } catch (Exception e){
                e.printStackTrace();
            }
            if (result == null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                // A failed later page drops its placeholder and steps pageNumber back, e.g. from 4
                // to 3, so a retry asks for page 4 again.
                if (pageNumber > 1) {
                    arr_list_transc.remove(arr_list_transc.size() - 1);
                    transadapter.notifyItemRemoved(arr_list_transc.size());
                    pageNumber--;
                    // Paging stays stopped until pull-to-refresh: set loaded here, the next layout would
                    // ask for the failed page again at once, and again on each failure.
                }
                // Empty view shown only when no rows have loaded.
                if(arr_list_transc.size() == 0) {
                    tvNoCompletedAppointment.setVisibility(View.VISIBLE);
                }
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // Data is fetched as a string and parsed again, accepting an array value or a
                    // string holding one; a missing Data key throws into the catch.
                    JSONArray jsonArray = new JSONArray(jsonObj.getString("Data"));
                    // A two-character body or an empty array ends paging for this response; only
                    // the placeholder is removed.
                    if (result.length() == 2 || jsonArray.length() == 0) {
                        if (pageNumber > 1) {
                            arr_list_transc.remove(arr_list_transc.size() - 1);
                            transadapter.notifyItemRemoved(arr_list_transc.size());
                        }
                        if(arr_list_transc.size() == 0)
                            tvNoCompletedAppointment.setVisibility(View.VISIBLE);
                    } else {
                        // Placeholder removed before the new rows so they follow the last real
                        // item.
                        if (pageNumber > 1) {
                            arr_list_transc.remove(arr_list_transc.size() - 1);
                            transadapter.notifyItemRemoved(arr_list_transc.size());
                        }
                        tvNoCompletedAppointment.setVisibility(View.GONE);
                        // Missing keys make getString or getInt throw, stopping the loop; rows
                        // already added remain.
                        for (int index = 0; index < jsonArray.length(); index++) {
                            MyAppointmentBean object = new MyAppointmentBean();
                            object.setId(jsonArray.getJSONObject(index).getString("Id"));
                            object.setUserId(jsonArray.getJSONObject(index).getString("UserId"));
                            object.setExpertId(jsonArray.getJSONObject(index).getString("ExpertId"));
                            object.setExpertFirstName(jsonArray.getJSONObject(index).getString("ExpertFirstName"));
                            object.setExpertLastName(jsonArray.getJSONObject(index).getString("ExpertLastName"));
                            object.setAppointmentNote(jsonArray.getJSONObject(index).getString("AppointmentNote"));
                            object.setExpertChatConnectionId(jsonArray.getJSONObject(index).getString("ExpertChatConnectionId"));
                            object.setExpertProfession(jsonArray.getJSONObject(index).getString("ExpertProfession"));
                            object.setAppointmentStatusId(jsonArray.getJSONObject(index).getInt("AppointmentStatusId"));
                            object.setAppointmentStatusStr(jsonArray.getJSONObject(index).getString("AppointmentStatusStr"));
                            object.setAppointmentFixedTime(jsonArray.getJSONObject(index).getString("AppointmentFixedTime"));
                            object.setCreatedOn(jsonArray.getJSONObject(index).getString("CreatedOn"));
                            object.setModifiedOn(jsonArray.getJSONObject(index).getString("ModifiedOn"));
                            object.setRequestedCommunicationMode(jsonArray.getJSONObject(index).getString("RequestedCommunicationMode"));
                            arr_list_transc.add(object);
                            transadapter.notifyItemInserted(arr_list_transc.size() - 1);
                        }
                        // Lets the adapter trigger the next page on further scrolling.
                        transadapter.setLoaded();
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                    // Removes the last entry only when it is the placeholder, since real rows may
                    // have been appended before the parse failed.
                    if (pageNumber > 1 && arr_list_transc.size() > 0 && arr_list_transc.get(arr_list_transc.size() - 1) == null) {
                        arr_list_transc.remove(arr_list_transc.size() - 1);
                        transadapter.notifyItemRemoved(arr_list_transc.size());
                    }
                    Toast.makeText(getActivity(), getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                    transadapter.setLoaded();
                }
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStop cancelled a page request, so the list is loaded again from page 1.
        if (fetchCancelledOnStop) {
            // Flag cleared first so a single stop leads to a single reload.
            fetchCancelledOnStop = false;
            loadAdapter();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a queued or running task is cancelled; the dialog is then closed by onCancelled,
        // and the flag makes onStart reload.
        if (compeletedData !=null && (compeletedData.getStatus() == AsyncTask.Status.RUNNING || compeletedData.getStatus() == AsyncTask.Status.PENDING)){
            compeletedData.cancel(true);
            fetchCancelledOnStop = true;
        }

    }
}
