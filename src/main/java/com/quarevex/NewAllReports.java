/*
 * Shows the user's reports in a paged, pull-to-refresh list, loading ten at a time from a web
 * service on background tasks. onCreateView builds the list and calls loadAdapter, which resets to
 * page 1, clears the shared list and starts GetTransanctionAsync. The adapter's load-more callback
 * adds a null placeholder row and asks for the next page; onPostExecute removes that row and
 * appends the parsed reports. The check flag, set by an empty or failed page, blocks further
 * requests until loadAdapter clears it. A pull with nothing loaded refreshes the token first, and
 * its success path reloads through dataset; download taps pass a storage permission check first.
 */
package com.quarevex;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.DownloadFileImage;
import com.Ralbebex.ImageZoomClickLisner;
import com.Ralbebex.OnLoadMoreListener;
import com.Ralbebex.removeFileFromList;
import com.Ralbebex.showShareClickLisner;
import com.adapter.NewReportViewAdaptor;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.NewReportViewBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;
import com.qualetec.hospital.NewMyApplication;
import com.qualetec.hospital.NewMyReport;
import com.qualetec.hospital.Preferences;
import com.service.ServiceProcessor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewAllReports extends Fragment implements DownloadFileImage {
    View view;
    RecyclerView recylViewReport;
    ArrayList<NewReportViewBean> arr_list_transc;
    /**
     * The most recent page request. Its status decides whether a pull-to-refresh may reload, and
     * onDestroy cancels it.
     */
    GetTransanctionAsync allReportData;
    Login_RefreshTokenAsync refreshTokenData;
    ProgressDialog dialog;
    TextView tvNoReports, tvdescription;
    Typeface typefaceRegular, typefacLighte, typefacBold;
    protected Handler handler;
    String token;
    LinearLayoutManager mLayoutManager;
    RelativeLayout relativNoReports, relMainView, relBackTochat;
    /**
     * One-based page number sent to the service. Page 1 gets the blocking dialog and has no
     * placeholder row to remove. The initial 0 is never sent, because loadAdapter sets 1 before
     * any request starts.
     */
    int pageNumber = 0;
    int pageSize = 10;
    SwipeRefreshLayout swipeContainer;
    /**
     * True once a page comes back empty or the call fails. While it is set, getWebServiceData
     * starts no request, so paging stops.
     */
    boolean check = false;
    TextView tvPullToRefreshe;
    removeFileFromList remvoLisner;
    NewReportViewAdaptor transadapter;
    ImageZoomClickLisner lisner, lisnerl;
    ConnectionDetector cn;
    /**
     * Arguments of the last download tap, kept so that download can still run after the
     * asynchronous permission answer arrives.
     */
    String fileName, extension, filepath, imageId;
    NewReportViewBean bean;
    int posetion;
    showShareClickLisner showShareClick;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement ImageZoomClickLisner, otherwise this cast throws
        // ClassCastException. onCreateView passes the listener on to the adapter.
        lisnerl = (ImageZoomClickLisner) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is cleared before reloading, so each time it is set it triggers only one
        // reload.
        if (CommenUtil.IsExternalReportsave) {
            CommenUtil.IsExternalReportsave = false;
            showShare(false);
            check = false;
            loadAdapter();
        }
    }

    /**
     * When this listener is set it takes precedence over the NewMyReport activity in
     * addRemoveSelectedFile; setlisner does the same for showShare.
     */
    public void fileRemovLisner(removeFileFromList remvoLisner) {
        this.remvoLisner = remvoLisner;
    }


    public void setlisner(showShareClickLisner showShareClick) {
        this.showShareClick = showShareClick;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and kept across view recreation. The list, adapter
        // and listeners below are still rebuilt on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.newviewreporscreen, container, false);
        }

        tvPullToRefreshe = (TextView) view.findViewById(R.id.tvPullToRefreshe);

        token = Preferences.getREAL_TOKEN(getActivity());
        typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");

        dialog = new ProgressDialog(getActivity());
        cn = new ConnectionDetector(getActivity());

        // The pull-to-refresh hint is shown only when the device is offline; getWebServiceData
        // hides it again.
        if (cn.isConnectingToInternet()) {
            tvPullToRefreshe.setVisibility(View.GONE);
        } else {
            tvPullToRefreshe.setVisibility(View.VISIBLE);
        }

        pageNumber = 0;
        handler = new Handler();
        tvNoReports = (TextView) view.findViewById(R.id.tvNoReports);
        tvNoReports.setTypeface(typefacLighte);
        tvdescription = (TextView) view.findViewById(R.id.tvdescription);
        tvdescription.setTypeface(typefaceRegular);
        relMainView = (RelativeLayout) view.findViewById(R.id.relMainView);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);

        recylViewReport = (RecyclerView) view.findViewById(R.id.recylViewReport);
        arr_list_transc = new ArrayList<NewReportViewBean>();
        recylViewReport.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());

        relativNoReports = (RelativeLayout) view.findViewById(R.id.relativNoReports);


        recylViewReport.setLayoutManager(mLayoutManager);

        // The adapter shares arr_list_transc by reference. Every add or remove in this class is
        // therefore followed by the matching notify call, keeping the adapter's positions in step
        // with the list.
        transadapter = new NewReportViewAdaptor(recylViewReport, this, arr_list_transc, getActivity(), relMainView, lisnerl, this);
        recylViewReport.setAdapter(transadapter);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cn.isConnectingToInternet()) {
                    // A reload happens only when rows are already shown and no page request is
                    // pending or running. For example, a pull during a page-2 fetch just stops the
                    // spinner.
                    if (!arr_list_transc.isEmpty() && allReportData != null) {
                        if (allReportData.getStatus() != AsyncTask.Status.RUNNING && allReportData.getStatus() != AsyncTask.Status.PENDING) {
                            showShare(false);
                            loadAdapter();
                        } else {
                            swipeContainer.setRefreshing(false);
                        }
                    } else {
                        // Nothing loaded yet: refresh the token, then reload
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

        // Initial load; it runs on every view creation because the list and adapter are new.
        loadAdapter();

        return view;
    }

    public void loadAdapter() {
        // Going back to page 1 means the dialog shows and no placeholder removal happens for this
        // request.
        pageNumber = 1;
        pageSize = 10;
        check = false;
        swipeContainer.setRefreshing(false);
        // Old rows are cleared and the adapter is notified before the request, so stale rows never
        // sit next to fresh page-1 data.
        arr_list_transc.clear();
        transadapter.notifyDataSetChanged();

        if (cn.isConnectingToInternet()) {
            getWebServiceData();
        }

        // Each call replaces the adapter's load-more listener; the listener reads the same fields,
        // so only the latest one matters.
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
                // The null entry is the loading row. onPostExecute removes the last entry for any
                // page above 1, which relies on that entry being this placeholder.
                arr_list_transc.add(null);
                transadapter.notifyItemInserted(arr_list_transc.size() - 1);
                // After page 1 has loaded, this makes the next request ask for pageNumber=2.
                pageNumber++;
                if (cn.isConnectingToInternet()) {
                    getWebServiceData();
                }
            }
        });
    }

    public void getWebServiceData() {
        tvPullToRefreshe.setVisibility(View.GONE);
        // Once the end of the list or a failure has set check, no further page is fetched until
        // loadAdapter resets the flag.
        if (!check) {
            allReportData = new GetTransanctionAsync();
            allReportData.execute();
        }
    }

    @Override
    public void onDestroy() {
        // Requests still running are cancelled, so no result reaches the fragment once it is gone.
        if (allReportData != null) {
            allReportData.cancel(true);
        }
        if (refreshTokenData != null) {
            refreshTokenData.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Only notifies the adapter; the caller must already have removed the entry at position from
     * the shared list.
     */
    public void removeItem(int position) {
        transadapter.notifyItemRemoved(position);
    }

    public void showShare(boolean status) {
        // Without a set listener, the host activity must be a NewMyReport, or this cast throws
        // ClassCastException.
        if (showShareClick != null) {
            showShareClick.onShowShare(status);
        } else {
            ((NewMyReport) getActivity()).onShowShare(status);
        }
    }

    public void addRemoveSelectedFile(String id, boolean saveFile, int posetion) {
        if (remvoLisner != null) {
            remvoLisner.onFileRemoveLisner(id, saveFile, posetion);
        } else {
            ((NewMyReport) getActivity()).addRemoveSelectedFile(id, saveFile, posetion);
        }
    }


    /**
     * Called after a successful token refresh. It hides sharing and reloads from page 1, but only
     * when online.
     */
    public void dataset() {
        showShare(false);
        if (cn.isConnectingToInternet()) {
            showShare(false);
            loadAdapter();
        }
    }

    @Override
    public void onClickCity(int posetion, String imageId, String filepath, String fileName, String extension) {
        this.filepath = filepath;
        this.fileName = fileName;
        this.extension = extension;
        this.imageId = imageId;
        this.posetion = posetion;
        // On permission grant the saved fields go straight to download; otherwise a request is
        // made and onRequestPermissionsResult finishes the job.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The request code 258 must match the case in onRequestPermissionsResult, or the
            // answer is ignored.
            this.requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    258);
        } else {
            download();
        }
    }

    public void download() {
        // Relies on onClickCity having stored the file fields first. A null fileName would throw
        // NullPointerException; an empty name skips the download.
        if (!fileName.isEmpty()) {
            transadapter.downloadImageFile(posetion, imageId, filepath, fileName, extension);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        switch (requestCode) {
            case 258:
                if (grantResults.length >= 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!this.fileName.isEmpty()) {
                        download();
                    }
                } else {
                    // When denied and the system says no rationale should be shown, a dialog
                    // points the user to Settings; any other denial is dropped silently.
                    if (!shouldShowRequestPermissionRationale(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        permissiondialog();
                    }
                }
                break;
        }
    }

    /**
     * Builds a one-button notice with no title; OK only cancels it, and nothing is retried
     * afterwards.
     */
    public void permissiondialog() {
        final Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.layout_dialog_bell_thanks);
        TextView textheading = (TextView) d.findViewById(R.id.tvHeading);
        textheading.setText(Html.fromHtml("PLEASE NOTE"));
        textheading.setTypeface(typefacBold);
        TextView tv_text1 = (TextView) d.findViewById(R.id.textView2);
        tv_text1.setTypeface(typefaceRegular);
        tv_text1.setText(" In order to use this feature, you must manually allow all app permissions. Go to Settings > App > Permissions > Allow.\nYou are required to do this because of the android version you are using.");
        TextView b_ok = (TextView) d.findViewById(R.id.b_ok_thanks);
        b_ok.setTypeface(typefacBold);
        b_ok.setText(Html.fromHtml("OK"));
        b_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                d.cancel();
            }
        });
        d.show();
    }


    /**
     * Posts the stored token to the refresh endpoint. On status 200 it saves the returned token to
     * Preferences and to the fragment's token field, then reloads through dataset.
     */
    private class Login_RefreshTokenAsync extends AsyncTask<String, String, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses its own cancelable dialog, separate from the fragment's page-loading dialog.
            dialog = new ProgressDialog(getActivity());
            try {
                // A failure to show the dialog is only printed, and the setup below still runs.
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... userid) {
            try {
                String token = Preferences.getREAL_TOKEN(getActivity());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Token", token);
                return ServiceProcessor.postService(getActivity(), jsonObject, "https://api.example/api/TokenOps/RefreshToken");
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

            // Any exception ends in null, which onPostExecute reports with the try-again toast.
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
                    JSONObject jsonObjectResult = new JSONObject(result);
                    // Data is parsed before the status check, so a response without a Data string
                    // throws here. In that case it is only tracked, even when the status is not
                    // 200, and no Message toast is shown.
                    JSONObject object = new JSONObject(jsonObjectResult.getString("Data"));
                    // Success is judged from the shared CommenUtil.responseCode, not from anything
                    // in the response body.
                    if (CommenUtil.responseCode == 200) {
                        System.out.println("USER TOKEN-REFRESHED-RESULT---");

                        if (object.getString("Token") != null) {
                            Preferences.setREAL_TOKEN(getActivity(), object.getString("Token"));
                            token = object.getString("Token");
                            dataset();
                        }
                    } else {
                        if (jsonObjectResult.has("Message")) {
                            Toast.makeText(getActivity(), jsonObjectResult.getString("Message"), Toast.LENGTH_SHORT).show();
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

    /**
     * Fetches one page for the current pageNumber and pageSize with the fragment's token. It then
     * updates the shared list, the placeholder row, the empty view and check on the main thread.
     */
    class GetTransanctionAsync extends AsyncTask<String, String, String> {

        String url;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first page blocks the screen with the dialog; later pages rely on the
            // placeholder row.
            if (pageNumber == 1) {
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                if (dialog.getWindow() != null)
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.progress_item_center);
                dialog.setCancelable(false);
            }
        }

        @Override
        protected String doInBackground(String... parms) {
            try {
                if (!isCancelled()) {
                    // pageNumber and pageSize are read on the background thread when the task
                    // runs, not when it is created.
                    url = "https://api.example/api/UserReportV2/GetMyReport?pageNumber=" + pageNumber + "&pageSize=" + pageSize + "&includeShareDetail=true&OnlyIncludeShared=false";
                    response = ServiceProcessor.getServiceWithHeaderToken(getActivity(), url, token);
                    return response;
                } else {
                    return null;
                }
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
            // A cancelled task changes nothing, so a task ended in onDestroy never touches the
            // views.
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

                        JSONObject jsonObjectResult = new JSONObject(result);
                        if (CommenUtil.responseCode == 200) {
                            // Data holds the page as a JSON array string. An empty array means
                            // there are no more pages.
                            JSONArray array = new JSONArray(jsonObjectResult.getString("Data"));
                            if (array.length() == 0) {
                                // Drop the load-more placeholder row
                                if (pageNumber > 1) {
                                    arr_list_transc.remove(arr_list_transc.size() - 1);
                                    transadapter.notifyItemRemoved(arr_list_transc.size());
                                }

                                // The no-reports view appears only when the list is still empty
                                // after the placeholder has gone, which happens on an empty first
                                // page.
                                if (arr_list_transc.isEmpty()) {
                                    relativNoReports.setVisibility(View.VISIBLE);
                                    recylViewReport.setVisibility(View.GONE);
                                }
                                check = true;
                            } else {
                                // The placeholder must be removed before the new rows are
                                // appended, or it would end up in the middle of the list.
                                if (pageNumber > 1) {
                                    arr_list_transc.remove(arr_list_transc.size() - 1);
                                    transadapter.notifyItemRemoved(arr_list_transc.size());
                                }
                                check = false;
                                relativNoReports.setVisibility(View.GONE);
                                recylViewReport.setVisibility(View.VISIBLE);

                                if (array.length() == 0) {
                                    Toast.makeText(getActivity(), "No more Report found.", Toast.LENGTH_SHORT).show();
                                } else {
                                    for (int i = 0; i < array.length(); i++) {
                                        bean = new NewReportViewBean();

                                        bean.setId(array.getJSONObject(i).getString("Id"));
                                        bean.setUserId(array.getJSONObject(i).getString("UserId"));
                                        bean.setHospitalId(array.getJSONObject(i).getInt("HospitalId"));
                                        String fileName = array.getJSONObject(i).getString("Name");
                                        // The extension is everything from the last dot. For
                                        // example, "scan.v2.pdf" gives extension ".pdf" and name
                                        // "scan.v2".
                                        if (fileName.contains(".")) {
                                            String extension = fileName.substring(fileName.lastIndexOf("."));
                                            bean.setFileExtention(extension);
                                            fileName = fileName.replace(extension, "");
                                        } else {
                                            fileName = array.getJSONObject(i).getString("Name");
                                            bean.setFileExtention("");
                                        }
                                        bean.setName(fileName);
                                        bean.setReportType(array.getJSONObject(i).getString("ReportType"));
                                        // CreatedOn must match yyyy-MM-dd'T'HH:mm:ss. It is
                                        // re-rendered as day, short month, year and 12-hour time
                                        // with US names. A mismatch throws ParseException, which
                                        // the catch below tracks, and the remaining rows of the
                                        // page are skipped.
                                        Date newDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(array.getJSONObject(i).getString("CreatedOn"));
                                        System.out.println(newDate);
                                        SimpleDateFormat format = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.US);
                                        bean.setCreatedOn(format.format(newDate));
                                        System.out.println(format.format(newDate));
                                        // A new row starts clickable and unselected.
                                        bean.setSelectedClick(true);
                                        bean.setSlected(false);
                                        arr_list_transc.add(bean);
                                        System.out.println("SIZE OF ARTICLE LIST" + arr_list_transc.size());

                                        transadapter.notifyItemInserted(arr_list_transc.size() - 1);
                                    }
                                    // Re-arms the adapter so that scrolling to the end can fire
                                    // onLoadMore again.
                                    transadapter.setLoaded();
                                }
                            }
                        } else if (pageNumber > 1) {
                            // A later page's loading footer goes. Paging resumes on pull-to-refresh,
                            // which loads page 1 again.
                            arr_list_transc.remove(arr_list_transc.size() - 1);
                            transadapter.notifyItemRemoved(arr_list_transc.size());
                        } else if (pageNumber == 1 && arr_list_transc.isEmpty()) {
                            if (jsonObjectResult.has("Message"))
                                Toast.makeText(getActivity(), jsonObjectResult.getString("Message"), Toast.LENGTH_SHORT).show();
                            else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        NewMyApplication.getInstance().trackException(e);
                        e.printStackTrace();
                    }
                } else {
                    // A null result means the request failed. Paging stops, the placeholder is
                    // removed for later pages, and the empty view appears if nothing is loaded.
                    check = true;
                    if (pageNumber > 1) {
                        arr_list_transc.remove(arr_list_transc.size() - 1);
                        transadapter.notifyItemRemoved(arr_list_transc.size());
                    }
                    if (arr_list_transc.size() == 0) {
                        relativNoReports.setVisibility(View.VISIBLE);
                        recylViewReport.setVisibility(View.GONE);
                    }
                    Toast.makeText(getActivity(), getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
