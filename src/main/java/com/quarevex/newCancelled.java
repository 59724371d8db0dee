/*
 * Shows the doctor's cancelled appointments as a paged RecyclerView list, fetching pages of 10
 * from a web service with an AsyncTask and appending the parsed rows to a list the adapter shares.
 * onCreateView binds the views and adapter and calls loadAdapter, which resets to page 1, starts
 * the first fetch and registers the adapter's load-more callback. Each load-more appends a null
 * placeholder row and bumps pageNumber before fetching; GetTransanctionAsync.onPostExecute removes
 * that placeholder and appends the new rows or rolls the page back. Pull-to-refresh hands the
 * reload to the hosting NewMyAppointments activity. onStop cancels an unfinished fetch and sets a
 * flag so onStart reloads from page 1.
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
import android.widget.Toast;

import com.Ralbebex.OnLoadMoreListener;
import com.adapter.NewCancelledAppointmentAdapter;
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

public class newCancelled extends Fragment {
    ProgressDialog dialog;
    ConnectionDetector cn;
    View view = null;
    /**
     * Backing list handed to the adapter; while a later page is loading its last entry is a null
     * placeholder, so code that removes the last entry relies on that order.
     */
    ArrayList<MyAppointmentBean> arr_list_transc;
    RecyclerView rlvConfirmedAppointment;
    RelativeLayout tvNoCancelledAppointment, relTime;
    SwipeRefreshLayout swipeContainer;
    String checkedButton;
    LinearLayoutManager mLayoutManager;
    NewCancelledAppointmentAdapter transadapter;
    protected Handler handler;
    /**
     * 1-based page sent with the request; raised before a load-more fetch and lowered again when
     * that fetch cannot run or returns nothing.
     */
    int pageNumber = 1;
    int pageSize = 10;
    String token;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation happens only the first time; later calls reuse the same view but still rebuild
        // the list, adapter, listeners and dialog below.
        if (view == null) {
            view = inflater.inflate(R.layout.newcancelledappointment, container, false);
        }
        cn = new ConnectionDetector(getActivity());
        dialog = new ProgressDialog(getActivity());
        token = Preferences.getREAL_TOKEN(getActivity());
        rlvConfirmedAppointment = (RecyclerView)view.findViewById(R.id.rlvConfirmedAppointment);
        tvNoCancelledAppointment = (RelativeLayout) view.findViewById(R.id.tvNoCancelledAppointment);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        pageNumber = 1;

        handler = new Handler();
        arr_list_transc = new ArrayList<>();
        rlvConfirmedAppointment.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rlvConfirmedAppointment.setLayoutManager(mLayoutManager);

        // The adapter gets the RecyclerView and this same list instance, so every list change
        // below must be followed by a matching notify call.
        transadapter = new NewCancelledAppointmentAdapter(rlvConfirmedAppointment, getActivity(), arr_list_transc);
        rlvConfirmedAppointment.setAdapter(transadapter);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cn.isConnectingToInternet()) {
                    // A second load is refused while the current task is queued or running, so two
                    // requests can't append rows at once; the spinner is stopped at once.
                    if (cancelledData.getStatus() == AsyncTask.Status.RUNNING || cancelledData.getStatus() == AsyncTask.Status.PENDING) {
                        swipeContainer.setRefreshing(false);
                    } else {
                        // The status string is set before handing off, and the reload itself is
                        // done by the host activity, which must be a NewMyAppointments or the cast
                        // throws.
                        CommenUtil.StrAppointmentStatus = "Cancelled";
                        ((NewMyAppointments)getActivity()).loadadaptor();
                    }
                } else {
                    // Offline: show the shared bar over the swipe container and stop the spinner,
                    // leaving the list as it is.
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
        // Paging restarts at page 1 and the list is emptied and notified before the fetch, so
        // onPreExecute sees page 1 and shows the blocking dialog.
        pageNumber = 1;
        pageSize = 10;
        arr_list_transc.clear();
        transadapter.notifyDataSetChanged();
        getWebServiceData();

        transadapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The placeholder goes in first so the adapter can draw a loading row at the end,
                // e.g. with 10 rows it sits at index 10 while page 2 is requested.
                arr_list_transc.add(null);
                transadapter.notifyItemInserted(arr_list_transc.size() - 1);
                pageNumber++;
                if (cn.isConnectingToInternet()) {
                    getWebServiceData();
                } else {
                    CommenUtil.ShowBar(swipeContainer);
                    // Without a connection the placeholder and the page bump are undone, so the
                    // next attempt asks for the same page again.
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
     * Latest fetch task; onRefresh and onStop read its status, so it must be set before any
     * refresh can happen.
     */
    GetTransanctionAsync cancelledData;
    /**
     * Set by onStop when it cancels an unfinished fetch, read and cleared by onStart.
     */
    boolean fetchCancelledOnStop = false;

    public void getWebServiceData() {
        // An AsyncTask runs only once, so each fetch needs a new instance; keeping it in the field
        // lets other callbacks check or cancel it.
        cancelledData = new GetTransanctionAsync();
        cancelledData.execute();
    }

    class GetTransanctionAsync extends AsyncTask<String, String, String> {
        String url;
        String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first page blocks the screen with a dialog; later pages show the
            // placeholder row instead.
            if(pageNumber == 1) {
                try{
                    // show() is guarded so a failure to open the dialog doesn't stop the fetch;
                    // the layout and style are applied after it is shown.
                    dialog.show();
                } catch (Exception e){
                    e.printStackTrace();
                }
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                if (dialog.getWindow() != null)
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                            android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.progress_item_center);
                // Back can't dismiss the dialog, so it stays until onPostExecute or onStop
                // dismisses it.
                dialog.setCancelable(false);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Cancellation is checked once before the blocking call; a cancel during the call
                // is seen only when the task finishes.
                if(isCancelled()) {
                    return null;
                }
                // pageNumber and pageSize are read here on the background thread, so they reflect
                // any change made before the task started running.
                url = "https://api.clinicapp.example/api/UserAppointmentV3/Get?expertId=" + ServiceConstants.DOCTOR_ID + "&appointmentGroup=Cancelled&hospitalId=6&pageNumber=" + pageNumber + "&pageSize=" + pageSize;
                // Any exception is reported through trackException and the method returns null,
                // which onPostExecute treats as a failed page.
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // After cancel, AsyncTask calls onCancelled instead of this method, so this guard only
            // covers a cancel that lands at the last moment.
            if(isCancelled()) {
                return;
            }
            // Spinner and dialog are cleared first, whatever the outcome below.
            swipeContainer.setRefreshing(false);
            try {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            } catch (Exception e){
                e.printStackTrace();
            }
            if (result == null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                // For a later page the placeholder is removed and the page stepped back, e.g. a
                // failed page 3 leaves pageNumber at 2 so a retry asks for page 3.
                if (pageNumber > 1) {
                    arr_list_transc.remove(arr_list_transc.size() - 1);
                    transadapter.notifyItemRemoved(arr_list_transc.size());
                    pageNumber--;
                    // Paging stays stopped until pull-to-refresh: set loaded here, the next layout would
                    // ask for the failed page again at once, and again on each failure.
                }
                // The empty view appears only when nothing at all has loaded.
                if(arr_list_transc.size() == 0) {
                    tvNoCancelledAppointment.setVisibility(View.VISIBLE);
                }
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // Data is read with getString and reparsed, so it works whether the field
                    // holds an array or a string of one; a missing key throws into the catch
                    // below.
                    JSONArray jsonArray = new JSONArray(jsonObj.getString("Data"));
                    // A two-character body or an empty array means no more rows for this page;
                    // only the placeholder is removed.
                    if (result.length() == 2 || jsonArray.length() == 0) {
                        if (pageNumber > 1) {
                            arr_list_transc.remove(arr_list_transc.size() - 1);
                            transadapter.notifyItemRemoved(arr_list_transc.size());
                        }
                        if(arr_list_transc.size() == 0)
                            tvNoCancelledAppointment.setVisibility(View.VISIBLE);
                    } else {
                        // The placeholder is removed before appending so new rows follow the last
                        // real item.
                        if (pageNumber > 1) {
                            arr_list_transc.remove(arr_list_transc.size() - 1);
                            transadapter.notifyItemRemoved(arr_list_transc.size());
                        }
                        tvNoCancelledAppointment.setVisibility(View.GONE);
                        // Each key is read with getString or getInt, which throw if it is missing;
                        // rows added before the failing one stay in the list.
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
                        // Marks the load finished so the adapter may request the next page.
                        transadapter.setLoaded();
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                    // The last entry is removed only if it is the placeholder, because rows may
                    // already have been appended before parsing failed.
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
            // Cleared before reloading so one stop causes at most one reload.
            fetchCancelledOnStop = false;
            loadAdapter();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only an unfinished task is cancelled; cancel(true) interrupts its thread, and the
        // spinner and dialog are cleared here because onPostExecute will not run.
        if (cancelledData !=null && (cancelledData.getStatus() == AsyncTask.Status.RUNNING || cancelledData.getStatus() == AsyncTask.Status.PENDING)){
            cancelledData.cancel(true);
            fetchCancelledOnStop = true;
            swipeContainer.setRefreshing(false);
            try {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }
}
