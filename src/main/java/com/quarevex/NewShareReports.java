/*
 * Lists the user's shared reports in a paged RecyclerView with pull-to-refresh. loadAdapter resets
 * to page 1 and installs a load-more listener, and getWebServiceData starts GetTransanctionAsync.
 * That task fetches one page of ten with the stored token and appends report beans, each with its
 * list of expert shares. Pages after the first get a null footer row, which each result removes
 * again. The check flag stops further page requests after an empty or failed response, until
 * loadAdapter clears it, and a pull on an empty list first runs Login_RefreshTokenAsync.
 */
package com.quarevex;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.Ralbebex.showShareClickLisner;
import com.adapter.NewAllShareReportAdaptar;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.DoctorShareList;
import com.bean.NewReportViewBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;
import com.qualetec.hospital.NewMyApplication;
import com.qualetec.hospital.Preferences;
import com.service.ServiceProcessor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewShareReports extends Fragment {

    SwipeRefreshLayout swipeContainer;
    StringBuffer strBuffer;
    TextView tvNoTransaction, tvPullToRefreshe, tvDiscription;
    RecyclerView rlvShareReports;
    NewAllShareReportAdaptar transadapter;
    String token;
    ArrayList<NewReportViewBean> arr_list_transc;
    /**
     * Set after an empty page or a null response. While it is true, getWebServiceData starts no
     * request; loadAdapter and a successful page clear it again.
     */
    boolean check = false;
    /**
     * Once loadAdapter runs, pageNumber counts from 1, and each load-more adds one. For example,
     * the third page requests PageNumber=3&PageSize=10.
     */
    int pageNumber = 0, pageSize = 10;
    /**
     * Holds the latest page request. onRefresh reads its status, and onDestroy cancels it.
     */
    GetTransanctionAsync shareReportData;
    Login_RefreshTokenAsync refreshTokenData;
    ConnectionDetector cn;
    /**
     * Shared spinner for the first page only. GetTransanctionAsync shows it when pageNumber is 1
     * and dismisses it on a result.
     */
    ProgressDialog dialog;
    RelativeLayout relMainView, relNotTransaction;
    NewReportViewBean bean;
    View view;
    LinearLayoutManager mLayoutManager;
    protected Handler handler;
    Typeface typefaceRegular, typefacLighte, typefacBold;
    showShareClickLisner showShareClick;

    public void setlisner(showShareClickLisner showShareClick) {
        this.showShareClick = showShareClick;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once per instance and reused, but everything below still runs on
        // each call. As a result, a new list, a new adapter and the listeners are built again and
        // a fresh load starts.
        if (view == null) {
            view = inflater.inflate(R.layout.newsharereports, container, false);
        }
        check = false;

        tvPullToRefreshe=(TextView)view.findViewById(R.id.tvPullToRefreshe);
        typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");

        token = Preferences.getREAL_TOKEN(getActivity());
        pageNumber = 0;
        handler = new Handler();
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        tvNoTransaction = (TextView) view.findViewById(R.id.tvNoTransaction);
        tvNoTransaction.setTypeface(typefacLighte);
        dialog = new ProgressDialog(getActivity());
        tvDiscription = (TextView) view.findViewById(R.id.tvDiscription);
        tvDiscription.setTypeface(typefaceRegular);


        relMainView = (RelativeLayout) view.findViewById(R.id.relMainView);
        arr_list_transc = new ArrayList<NewReportViewBean>();

        cn = new ConnectionDetector(getActivity());
        // The pull-to-refresh hint shows only when offline at creation. getWebServiceData hides it
        // again before any request.
        if(cn.isConnectingToInternet()){
            tvPullToRefreshe.setVisibility(View.GONE);
        }else {
            tvPullToRefreshe.setVisibility(View.VISIBLE);
        }

        rlvShareReports = (RecyclerView) view.findViewById(R.id.rlvShareReports);
        rlvShareReports.setHasFixedSize(true);
// use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());

        relNotTransaction = (RelativeLayout) view.findViewById(R.id.relNotTransaction);
        rlvShareReports.setLayoutManager(mLayoutManager);
        // The adapter is given arr_list_transc. The code below changes that list and then notifies
        // the adapter of each insert, removal or clear.
        transadapter = new NewAllShareReportAdaptar(rlvShareReports, getActivity(), arr_list_transc);
        rlvShareReports.setAdapter(transadapter);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cn.isConnectingToInternet()) {

                    // With reports on screen and a request pending or running, a pull only stops
                    // the spinner, so two page loads never overlap. Otherwise the list restarts
                    // from page 1.
                    if (!arr_list_transc.isEmpty() && shareReportData != null) {
                        if (shareReportData.getStatus()==AsyncTask.Status.RUNNING || shareReportData.getStatus()==AsyncTask.Status.PENDING) {

                            swipeContainer.setRefreshing(false);
                        } else {

                            loadAdapter();
                        }
                    } else {
                        // An empty list, or no request made yet, refreshes the token first. The
                        // list is then reloaded through dataset only if a new token comes back.
                        swipeContainer.setRefreshing(false);

                        refreshTokenData = new Login_RefreshTokenAsync();
                        refreshTokenData.execute();
                    }

                } else {
                    swipeContainer.setRefreshing(false);

                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

        loadAdapter();
        return view;
    }


    /**
     * Restarts paging: it clears check, moves to page 1, empties the list and asks for the first
     * page when online. Each call sets a new load-more listener, replacing the one set before.
     */
    public void loadAdapter() {
        check = false;

        swipeContainer.setRefreshing(false);
        pageNumber = 1;
        pageSize = 10;
        arr_list_transc.clear();
        transadapter.notifyDataSetChanged();

        if (cn.isConnectingToInternet()) {
            getWebServiceData();
        }

        transadapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!cn.isConnectingToInternet()) {
                    // Offline no page is asked for. Posted, because the adapter sets its loading
                    // flag right after onLoadMore returns.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            transadapter.setLoaded();
                        }
                    });
                    return;
                }

                // The null entry is the loading footer. The result handler removes the last entry
                // for any page above 1, so this row must still be last when the page arrives.
                arr_list_transc.add(null);
                transadapter.notifyItemInserted(arr_list_transc.size() - 1);
                // The page number advances before the request, for example from 1 to 2 on the
                // first scroll to the end.
                pageNumber++;

                if (cn.isConnectingToInternet()) {
                    swipeContainer.setRefreshing(false);
                    getWebServiceData();
                }
            }
        });



    }
    /**
     * Starts a page request only when online and check is false. The task reads pageNumber when it
     * runs, so the value set just before this call is the one sent.
     */
    public void getWebServiceData(){
        tvPullToRefreshe.setVisibility(View.GONE);
        if (cn.isConnectingToInternet() && !check) {
            shareReportData = new GetTransanctionAsync();
            shareReportData.execute();
        }
    }

    @Override
    public void onDestroy() {
        // Requests still running are cancelled, so no result reaches the fragment once it is gone.
        if (shareReportData != null) {
            shareReportData.cancel(true);
        }
        if (refreshTokenData != null) {
            refreshTokenData.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Forwards to the callback only when setlisner has given one.
     */
    public void showShare(boolean check) {
        if (showShareClick != null) {
            showShareClick.onShowShare(check);
        }
    }

    /**
     * Reload entry used after a token refresh. It does nothing while offline.
     */
    public void dataset() {
        if (cn.isConnectingToInternet()) {
            loadAdapter();
        }
    }


    /**
     * Posts the stored token to the refresh endpoint. On a 200 status it saves the returned token
     * and reloads the list.
     */
    private class Login_RefreshTokenAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Uses its own cancelable spinner, separate from the fragment's shared dialog. A
            // failing show is only logged, and styling continues.
            dialog = new ProgressDialog(getActivity());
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
            dialog.setCancelable(true);


        }

        @Override
        protected String doInBackground(String... param) {

            try {

                String token = Preferences.getREAL_TOKEN(getActivity());
                JSONObject object = new JSONObject();
                object.put("Token", token);

                return ServiceProcessor.postService(getActivity(), object, "https://api.healthportal.example/api/TokenOps/RefreshToken");

            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            // Any exception in the request yields null, which onPostExecute reports with the
            // generic retry message.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result != null) {
                try {
                    JSONObject responseObject = new JSONObject(result);
                    // Success is judged by the static CommenUtil.responseCode rather than by a
                    // field of the body. The new token is read from the object under Data.
                    if (CommenUtil.responseCode == 200) {
                        JSONObject dataObject = new JSONObject(responseObject.getString("Data"));
                        System.out.println("USER TOKEN-REFRESHED-RESULT---");
                        if (dataObject.getString("Token") != null) {
                            Preferences.setREAL_TOKEN(getActivity(), dataObject.getString("Token"));
                            dataset();
                        }
                    } else {

                        // Other statuses show the body's Message when it has one, else the app's
                        // retry string.
                        if (responseObject.has("Message")) {
                            Toast.makeText(getActivity(), responseObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                        }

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


    // SHARES LIST
    class GetTransanctionAsync extends AsyncTask<String, String, String> {
        /**
         * Fetches the page given by pageNumber and pageSize and merges it into the list on the
         * main thread. url and response keep the last request and its body.
         */
        String url;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Only the first page shows the blocking, non-cancelable spinner. Later pages show the
            // footer row that the load-more listener added.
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
                dialog.setCancelable(false);

            }

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (!isCancelled()) {
                    // The token is read again here, so a token saved by a refresh after the
                    // fragment was created is the one sent.
                    token = Preferences.getREAL_TOKEN(getActivity());

                    // With pageNumber 2, for example, the query asks for PageNumber=2&PageSize=10,
                    // and only for shared reports with their share details.
                    url = "https://api.healthportal.example/api/UserReportV2/GetMyReport?PageNumber=" + pageNumber + "&PageSize=" + pageSize + "&IncludeShareDetails=true&OnlyIncludeShared=true";


                    response = ServiceProcessor.getServiceWithHeaderToken(getActivity(), url, token);

                    return response;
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
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            // A cancelled task changes no views and does not call showShare.
            if (!isCancelled()) {
                swipeContainer.setRefreshing(false);

                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (result != null) {

                    try {
                        JSONObject responseObject = new JSONObject(result);

                        // The status comes from the static CommenUtil.responseCode, and the report
                        // array is parsed from the string under Data.
                        if (CommenUtil.responseCode == 200) {

                            JSONArray jsonArray = new JSONArray(
                                    responseObject.getString("Data"));

                            // A page counts as filled only when the raw body is not two characters
                            // long and Data holds at least one entry. Anything else takes the
                            // end-of-list branch below.
                            if (result.length() != 2 && jsonArray.length() != 0) {
                                // For pages above 1 the last entry is the null footer. For
                                // example, ten reports plus the footer give size 11: index 10 is
                                // removed, the size becomes 10, and 10 is the position passed to
                                // notifyItemRemoved.
                                if (pageNumber > 1) {
                                    arr_list_transc.remove(arr_list_transc.size() - 1);
                                    transadapter.notifyItemRemoved(arr_list_transc.size());
                                }

                                check = false;
                                relNotTransaction.setVisibility(View.GONE);
                                rlvShareReports.setVisibility(View.VISIBLE);

                                if (jsonArray.length() == 0) {
                                    Toast.makeText(getActivity(), "No more Report found.", Toast.LENGTH_SHORT).show();
                                } else {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        bean = new NewReportViewBean();

                                        bean.setId(jsonArray.getJSONObject(i).getString("Id"));
                                        bean.setUserId(jsonArray.getJSONObject(i).getString("UserId"));
                                        bean.setHospitalId(jsonArray.getJSONObject(i).getInt("HospitalId"));

                                        // The extension runs from the last dot, so "scan.pdf"
                                        // gives the extension ".pdf" and the name "scan". A name
                                        // with no dot keeps its full text and gets an empty
                                        // extension.
                                        String fileName = jsonArray.getJSONObject(i).getString("Name");
                                        String fileType = "";
                                        if (fileName.contains(".")) {
                                            fileType = fileName.substring(fileName.lastIndexOf("."));
                                            bean.setFileExtention(fileType);
                                            fileName = fileName.replace(fileType, "");
                                        } else {
                                            fileName = jsonArray.getJSONObject(i).getString("Name");
                                            bean.setFileExtention("");
                                        }
                                        bean.setName(fileName);
                                        bean.setReportType(jsonArray.getJSONObject(i).getString("ReportType"));

                                        // CreatedOn is parsed with this US-locale pattern and
                                        // shown as "dd MMM, yyyy hh:mm a". parse ignores text
                                        // after the seconds, while a value it cannot read throws
                                        // to the outer catch, so the rest of the page is not
                                        // added.
                                        SimpleDateFormat sdf = new SimpleDateFormat(
                                                "yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                                        Date date = (Date) sdf.parse(jsonArray.getJSONObject(i).getString("CreatedOn"));
                                        System.out.println(date);
                                        SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.US);
                                        bean.setCreatedOn(displayFormat.format(date));
                                        System.out.println(displayFormat.format(date));
                                        strBuffer = new StringBuffer();

                                        JSONArray jasonArray = new JSONArray(jsonArray.
                                                getJSONObject(i).getString("ShareDetail"));
                                        ArrayList<DoctorShareList> arrDoctorList = new ArrayList<DoctorShareList>();
                                        for (int k = 0; k < jasonArray.length(); k++) {
                                            // Each share entry has its own try, so a malformed
                                            // share is skipped and the report is still added with
                                            // its other shares.
                                            try {
                                                DoctorShareList doctorShareList = new DoctorShareList();
                                                Date date1 = (Date) sdf.parse(jasonArray.getJSONObject(k).getString("CreatedOn"));

                                                String fName = jasonArray.getJSONObject(k).getString("ExpertFirstName");
                                                String lName = jasonArray.getJSONObject(k).getString("ExpertLastName");

                                                SimpleDateFormat shareFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.US);

                                                doctorShareList.setDoctorName(fName + " " + lName);
                                                doctorShareList.setCreatedOn(shareFormat.format(date1));
                                                doctorShareList.setDoctorId(jasonArray.getJSONObject(k).getString("ExpertId"));
                                                doctorShareList.setFileId((jasonArray.getJSONObject(k).getString("UserReportId")));

                                                arrDoctorList.add(doctorShareList);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        bean.setDoctorShareList(arrDoctorList);
                                        bean.setSelectedClick(false);
                                        bean.setCheckDuration(false);

                                        // Each report is added and notified one at a time, which
                                        // keeps adapter positions in step with the list.
                                        arr_list_transc.add(bean);
                                        System.out.println("SIZE OF ARTICLE LIST" + arr_list_transc.size());
                                        transadapter.notifyItemInserted(arr_list_transc.size() - 1);
                                    }

                                    // setLoaded lets the adapter ask for the next page again.
                                    transadapter.setLoaded();

                                }

                            } else {
                                // Empty page: the footer is dropped, and the empty view shows only
                                // if nothing was loaded before. check is set, so scrolling asks
                                // for no more pages.
                                if (pageNumber > 1) {
                                    arr_list_transc.remove(arr_list_transc.size() - 1);
                                    transadapter.notifyItemRemoved(arr_list_transc.size());
                                }

                                if (arr_list_transc.isEmpty()) {
                                    relNotTransaction.setVisibility(View.VISIBLE);
                                    rlvShareReports.setVisibility(View.GONE);
                                }
                                check = true;
                            }


                        } else {
                            // A later page's loading footer goes. Paging resumes on pull-to-refresh,
                            // which loads page 1 again.
                            if (pageNumber > 1) {
                                arr_list_transc.remove(arr_list_transc.size() - 1);
                                transadapter.notifyItemRemoved(arr_list_transc.size());
                            }
                            // The error toast appears only when the first page failed with nothing
                            // on screen.
                            if (pageNumber == 1 && arr_list_transc.isEmpty()) {
                                if (responseObject.has("Message")) {
                                    Toast.makeText(getActivity(), responseObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                                }

                            }

                        }

                    } catch (Exception e) {
                        NewMyApplication.getInstance().trackException(e);
                        e.printStackTrace();
                    }
                } else {
                    // A null body also sets check, drops a later page's footer, shows the empty
                    // view if the list is empty and shows the generic retry message.
                    check = true;
                    if (pageNumber > 1) {
                        arr_list_transc.remove(arr_list_transc.size() - 1);
                        transadapter.notifyItemRemoved(arr_list_transc.size());
                    }
                    if (arr_list_transc.size() == 0) {
                        relNotTransaction.setVisibility(View.VISIBLE);
                        rlvShareReports.setVisibility(View.GONE);
                    }
                    Toast.makeText(getActivity(), getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();

                }
                // Runs after every result that was not cancelled, whatever its outcome.
                showShare(false);
            }
        }
    }


}
