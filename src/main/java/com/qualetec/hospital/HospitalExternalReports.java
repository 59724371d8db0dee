/*
 * Shows the user's external lab reports as a paged list in a RecyclerView, opens a tapped report
 * as a downloaded bitmap in a zoomable image view, and can post a save request for the report
 * being shown. onCreate calls init, which calls loadAdapter; that resets to page 1 and starts
 * getHospitalExternalListData. The adapter's load-more callback then appends a null loading row,
 * advances pageNumber and fetches again, and each list task's onPostExecute removes that row and
 * appends the parsed beans. The check flag is shared by these steps: once a page comes back empty
 * or fails, it stops further fetches. A row tap stores the ids that the save task later sends,
 * then runs DownloadFil. The visibility of relBackTochat marks whether a report is open, and
 * onBackPressed closes that view before it finishes the activity.
 */
package com.qualetec.hospital;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.ListCityListener;
import com.Ralbebex.OnLoadMoreListener;
import com.adapter.HospitalExternalReportAdapter;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.HospitalExternalReportBean;
import com.bean.HospitalReportDataExternalBean;
import com.qualetec.R;
import com.service.ServiceProcessor;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ListCityListener so the adapter can report row taps through onClickListCity.
 */
public class HospitalExternalReports extends AppCompatActivity implements ListCityListener{
    RecyclerView reclvShowHospitalexternalReportList;
    LinearLayoutManager mLayoutManager;
    /**
     * Page index sent to the service, starting at 1. Page 1 shows the blocking spinner; any page
     * above 1 means a null loading row sits at the end of ExternalReportList and must be removed
     * when the page result arrives.
     */
    int pageNumber = 0;
    int pageSize = 10;
    private int mShortAnimationDuration;
    private Animator mCurrentAnimator;
    TouchImageView expandedImageView;
    /**
     * Backing list handed to the adapter by reference. It may end with a null loading row while a
     * later page loads, and every add or remove here must be followed by the matching adapter
     * notify call.
     */
    ArrayList<HospitalExternalReportBean> ExternalReportList;
    RelativeLayout relativNoReports;
    /**
     * The visibility of relBackTochat is the "report is open" state: onBackPressed hides it first,
     * and the save and download tasks toggle it.
     */
    RelativeLayout relBackTochat,relImageSave;
    String token;
    TextView tvNoReports, tvdescription;
    getHospitalExternalListData allReportData;
    HospitalExternalReportAdapter adapter;
    ProgressDialog dialog;
    /**
     * End-of-data or failure flag. While true, getWebServiceData starts nothing and onLoadMore
     * only releases the adapter's loading state. An empty page or a null result sets it; a
     * non-empty page clears it.
     */
    boolean check= false;
    ConnectionDetector cn;
    Toolbar toolBar;
    String path;
    /**
     * userExternalReportId and hospitalId are filled on a row tap and read by
     * saveImageToReportList; FileName is derived in DownloadFil from the tapped report's name.
     */
    String FileName,userExternalReportId,hospitalId;
    /**
     * Created in init on the main thread and used to post setLoaded back to the UI queue.
     */
    protected Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospitalexternalreportlist);
        ExternalReportList = new ArrayList<HospitalExternalReportBean>();
        cn = new ConnectionDetector(this);
        tvNoReports=(TextView) findViewById(R.id.tvNoReports);
        tvdescription=(TextView) findViewById(R.id.tvdescription);
        init();
    }

    @Override
    protected void onResume() {
        // The screen view is tracked only while online; offline, a toast is shown instead.
        if(cn.isConnectingToInternet()){
            NewMyApplication.getInstance().trackScreenView("HospitalExternalReports screen");
        }else {
            Toast.makeText(HospitalExternalReports.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
        super.onResume();
    }

    /**
     * Binds the views, installs the toolbar as the action bar and builds the adapter. When
     * CommenUtil.DisableExternalReport is set, it shows the placeholder panel and never starts
     * loading; it also wires the save button.
     */
    public void init(){
        relImageSave=(RelativeLayout)findViewById(R.id.relImageSave);
        expandedImageView = (TouchImageView) findViewById(
                R.id.expanded_image);

        dialog=new ProgressDialog(HospitalExternalReports.this);
        relativNoReports=(RelativeLayout)findViewById(R.id.relativNoReports);
        toolBar=(Toolbar)findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        relBackTochat=(RelativeLayout)findViewById(R.id.relBackTochat);
        // The report view starts hidden, so Back finishes the activity until a report has been
        // opened.
        relBackTochat.setVisibility(View.GONE);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Get Lab Report ");
        }

        // Cleared so the first page fetch is not blocked by getWebServiceData.
        check=false;
        reclvShowHospitalexternalReportList = (RecyclerView) findViewById(R.id.reclvShowHospitalexternalReportList);
        reclvShowHospitalexternalReportList.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(HospitalExternalReports.this);
        reclvShowHospitalexternalReportList.setLayoutManager(mLayoutManager);
        handler = new Handler();
        // The adapter receives the same list instance, so changes made here appear only after the
        // notify calls that follow them.
        adapter = new HospitalExternalReportAdapter(reclvShowHospitalexternalReportList, this, ExternalReportList,this);
        reclvShowHospitalexternalReportList.setAdapter(adapter);
        if(CommenUtil.DisableExternalReport){
            relativNoReports.setVisibility(View.VISIBLE);
            tvNoReports.setText("Comming soon");
            tvdescription.setText("");
            reclvShowHospitalexternalReportList.setVisibility(View.GONE);
        }else {
            loadAdapter();
        }

        relImageSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewMyApplication.getInstance().trackEvent("External report save", "click", "External Report screen");
                // A new task starts on each click, and it sends whatever ids the last tapped row
                // stored.
                new saveImageToReportList().execute();
            }
        });
    }

    /**
     * Resets paging to page 1 with 10 rows, empties the list, fetches the first page when online,
     * and registers the load-more callback. For example, after three pages pageNumber is 3, and
     * calling this sets it back to 1 with an empty list. check is not reset here.
     */
    public  void loadAdapter(){
        pageNumber = 1;
        pageSize = 10;
        ExternalReportList.clear();
        adapter.notifyDataSetChanged();
        if (cn.isConnectingToInternet()){
            getWebServiceData();
        }
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no more data or no connection, no loading row is added; setLoaded is posted
                // so the adapter does not stay in its loading state.
                if (check || !cn.isConnectingToInternet()) {
                    // Posted, because the adapter sets its loading flag right after onLoadMore returns.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setLoaded();
                        }
                    });
                    return;
                }
                // The null entry is the loading row. For example, with 10 items the null goes to
                // index 10, notifyItemInserted(10) fires and pageNumber becomes 2; the list task
                // removes that row when pageNumber > 1.
                ExternalReportList.add(null);
                adapter.notifyItemInserted(ExternalReportList.size() - 1);
                pageNumber = pageNumber + 1;
                if (cn.isConnectingToInternet()){
                    getWebServiceData();

                }
            }
        });
    }

    /**
     * Starts a fresh list task unless check is set. The task reads pageNumber and pageSize when it
     * runs in the background, not when it is created.
     */
    public void getWebServiceData(){
        if(!check) {

            allReportData = new getHospitalExternalListData();
            allReportData.execute();
        }

    }

    @Override
    public void onClickListCity(int pos) {
        if(ExternalReportList.size() >= pos){
            userExternalReportId= String.valueOf(ExternalReportList.get(pos).getId());
            hospitalId= String.valueOf(ExternalReportList.get(pos).getHospitalId());
            ShowReport(String.valueOf(ExternalReportList.get(pos).getId()),String.valueOf(ExternalReportList.get(pos).getHospitalId()),pos);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/Up goes through onBackPressed so it also closes an open report first; the case then
        // falls through to the default handling.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back works in two stages: the first press closes an open report and restores the list
        // title, and a press with no report open finishes the activity.
        if(relBackTochat.getVisibility() == View.VISIBLE){
            relBackTochat.setVisibility(View.GONE);
            if(getSupportActionBar() != null) {
                getSupportActionBar().setTitle("Get Lab Report  ");
            }
        }else {
            finish();
            super.onBackPressed();

        }
    }

    /**
     * Runs only when online. It picks a folder named after the package, on external storage when
     * mounted or else under the cache dir, stores it in path and passes it to DownloadFil with the
     * ids and the row position.
     */
    public void ShowReport(String id,String hosptalId,int pos){
        if(cn.isConnectingToInternet()) {
            try {
                // mkdirs also creates missing parents; the cache branch uses mkdir because the
                // cache dir already exists. If an exception is caught here, path keeps its
                // previous value, which may be null.
                if(Boolean.valueOf(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
                    File mainpath = new File(Environment.getExternalStorageDirectory()+"/"+getPackageName());
                    if(!mainpath.exists()){
                        mainpath.mkdirs();
                    }
                    path=mainpath.getAbsolutePath();
                }else{
                    File mainpath = new File(getCacheDir(),"/"+ getPackageName());
                    if(!mainpath.exists()){
                        mainpath.mkdir();
                    }
                    path=mainpath.getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            new DownloadFil(id,path,hosptalId,pos).execute();
        }else {
            Toast.makeText(HospitalExternalReports.this,"No Internet Connection",Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * Posts the stored UserExternalReportId and HospitalId as JSON with the saved token through
     * ServiceProcessor. On a 200 status it shows the server message, closes the report view, sets
     * CommenUtil.IsExternalReportsave and leaves the screen.
     */
    class saveImageToReportList extends AsyncTask<String, String, String> {

        String url;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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

        @Override
        protected String doInBackground(String... params) {
            try {
                url = "https://api.careportal.example/api/UserReportV2/SaveUserExternalReport";

                // The token is read from Preferences on the background thread for each request.
                String REAL_TOKEN = Preferences.getREAL_TOKEN(HospitalExternalReports.this);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UserExternalReportId", userExternalReportId);
                jsonObject.put("HospitalId", hospitalId);


                response = ServiceProcessor.postLoginRegisterService(HospitalExternalReports.this, jsonObject, url, REAL_TOKEN);
                return response;
            } catch (IllegalStateException ile) {
                NewMyApplication.getInstance().trackException(ile);
                ile.printStackTrace();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

            // A null return means an exception was caught; onPostExecute then shows the generic
            // retry toast.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            if (!isCancelled()) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // Success is judged by the shared CommenUtil.responseCode, not by the
                        // body. On 200, "Data" is itself a JSON string that is parsed again, and
                        // its "Message" is optional.
                        if (CommenUtil.responseCode == 200) {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("Data"));
                            if (jsonObject1.has("Message")) {
                                Toast.makeText(HospitalExternalReports.this, jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                            relBackTochat.setVisibility(View.GONE);
                            if(getSupportActionBar() != null) {
                                getSupportActionBar().setTitle("Get Lab Report  ");
                            }
                            CommenUtil.IsExternalReportsave = true;

                            // relBackTochat was hidden just above, so this onBackPressed takes the
                            // finish branch and closes the activity.
                            onBackPressed();
                        } else {
                            if (jsonObject.has("Message")) {
                                Toast.makeText(HospitalExternalReports.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(HospitalExternalReports.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        NewMyApplication.getInstance().trackException(e);
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(HospitalExternalReports.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }



    /**
     * Sends a GET for one report file by report and hospital id with a bearer token, decodes the
     * response body into a Bitmap, and shows it full-view in expandedImageView.
     */
    public class DownloadFil extends AsyncTask<String,String,Bitmap>
    {
        Bitmap bmp = null;
        String strurl;
        String token;
        /**
         * This dialog field hides the activity's dialog field, so this task shows and dismisses
         * its own spinner.
         */
        ProgressDialog dialog;
        int length;
        StringBuffer res;
        String ReportId;
        String hospitalId;
        String path;
        int pos;

        public DownloadFil(String id,String path1,String hosptalId,int postion) {
            ReportId=id;
            hospitalId=hosptalId;
            pos=postion;
            path=path1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(HospitalExternalReports.this);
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

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                // The ids are joined into the query string exactly as they were received.
                strurl = "https://api.careportal.example/api/UserReportV2/GetUserExternalReportFile?userExternalReportId="+ReportId+"&hospitalId="+hospitalId;
                URL url = new URL(strurl);
                HttpURLConnection httpConnect = (HttpURLConnection) url.openConnection();
                token = Preferences.getREAL_TOKEN(HospitalExternalReports.this);
                String TokenBearer = "Bearer " + token;
                httpConnect.setUseCaches(false);
                // The connect and read steps each give up after 20 seconds and throw, and the
                // outer catch turns that into a null result.
                httpConnect.setReadTimeout(20000);
                httpConnect.setConnectTimeout(20000);
                httpConnect.setRequestProperty("Authorization", TokenBearer);
                httpConnect.setDoInput(true);
                httpConnect.setDoOutput(false);
                httpConnect.setRequestMethod("GET");

                // Builds FileName from the tapped report's name by removing the characters - + . ^
                // : , and then slashes. pos indexes the shared list from this background thread.
                FileName= ExternalReportList.get(pos).getReportName().replaceAll("[-+.^:,]", "");
                FileName = FileName.replaceAll("/", "");

                FileName=FileName.replaceAll("/","");
                FileName=FileName.replaceAll("()","");
                // The status is stored in the static CommenUtil.responseCode, which onPostExecute
                // reads; the second getResponseCode call returns the same cached status.
                CommenUtil.responseCode = httpConnect.getResponseCode();
                if (httpConnect.getResponseCode() == 200) {

                    length = httpConnect.getContentLength();
                    InputStream inputStream = httpConnect.getInputStream();
                    try {
                        // decodeStream returns null when the body is not a decodable image, and
                        // onPostExecute then shows the retry toast.
                        bmp = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
                    } finally {
                        inputStream.close();
                        httpConnect.disconnect();
                    }
                } else {

                    // On a non-200 status the error body is read into res and bmp stays null. A
                    // null error stream makes the reader constructor throw, and the outer catch
                    // also ends that in a null result.
                    InputStream errorStream = httpConnect.getErrorStream();
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
                        String buffer;
                        res = new StringBuffer();
                        while ((buffer = reader.readLine()) != null) {
                            res.append(buffer);
                        }
                        reader.close();
                    } finally {
                        if (errorStream != null) {
                            errorStream.close();
                        }
                        httpConnect.disconnect();
                    }

                }
                return bmp;
            } catch (IllegalStateException ile) {
                NewMyApplication.getInstance().trackException(ile);
                ile.printStackTrace();
            } catch (Exception ee) {
                NewMyApplication.getInstance().trackException(ee);
                ee.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            try {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null result covers a non-200 status, an undecodable body and any caught exception.
            if (result == null) {
                Toast.makeText(HospitalExternalReports.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {

                    if (CommenUtil.responseCode == 200) {

                        // The report is shown after 500 ms. The runnable dismisses the spinner
                        // again, which does nothing if it is already gone, then opens the report
                        // view, retitles the bar and sets the bitmap.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                relBackTochat.setVisibility(View.VISIBLE);
                                if(getSupportActionBar() != null) {
                                    getSupportActionBar().setTitle("Report ");
                                }

                                expandedImageView.setImageBitmap(result);



                            }
                        }, 500);
                    } else {
                        Toast.makeText(HospitalExternalReports.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Fetches the page given by pageNumber and pageSize and appends each item, with its Key/Value
     * report data, as a bean to the shared list. It also updates check, the loading row and the
     * empty panel.
     */
    class getHospitalExternalListData extends AsyncTask<String, String, String> {

        String url;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The blocking spinner appears only for page 1; later pages show the null loading row
            // in the list instead.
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
                // A cancelled task returns null; AsyncTask then calls onCancelled instead of
                // onPostExecute.
                if (!isCancelled()) {
                    url = "https://api.careportal.example/api/UserReportV2/GetExternalReport?pageNumber="
                            + pageNumber + "&pageSize=" + pageSize;
                    token = Preferences.getREAL_TOKEN(HospitalExternalReports.this);
                    response = ServiceProcessor.getServiceWithHeaderToken(HospitalExternalReports.this, url, token);
                    return response;
                }
                return null;
            } catch (IllegalStateException ile) {
                NewMyApplication.getInstance().trackException(ile);
                ile.printStackTrace();
            } catch (Exception ee) {
                NewMyApplication.getInstance().trackException(ee);
                ee.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            if (!isCancelled()) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        if (CommenUtil.responseCode == 200) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("Data"));
                            // A two-character body such as {} or an empty Data array counts as end
                            // of data and goes to the else branch.
                            if (result.length() != 2 && jsonArray.length() != 0) {
                                if (pageNumber > 1) {
                                    // Removes the loading row. For example, with 10 items plus the
                                    // null the size is 11: index 10 is removed, the size drops to
                                    // 10, and notifyItemRemoved(10) reports the old index.
                                    ExternalReportList.remove(ExternalReportList.size() - 1);
                                    adapter.notifyItemRemoved(ExternalReportList.size());
                                }
                                // A non-empty page clears check so scrolling can request the next
                                // page.
                                check = false;
                                relativNoReports.setVisibility(View.GONE);
                                reclvShowHospitalexternalReportList.setVisibility(View.VISIBLE);
                                if (jsonArray.length() == 0) {
                                    Toast.makeText(HospitalExternalReports.this, "No more Report found.", Toast.LENGTH_SHORT).show();
                                } else {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());

                                        // Each item's ReportData is a JSON string of Key/Value
                                        // objects that is parsed again. A missing key throws, and
                                        // the catch below stops the rest of the page while keeping
                                        // items already added.
                                        JSONArray jsonArray1 = new JSONArray(jsonObject1.getString("ReportData"));

                                        HospitalExternalReportBean pb = new HospitalExternalReportBean();
                                        pb.setCreatedOn(jsonObject1.getString("CreatedOn"));
                                        pb.setHospitalId(jsonObject1.getInt("HospitalId"));
                                        pb.setId(jsonObject1.getInt("Id"));
                                        pb.setUserId(jsonObject1.getInt("UserId"));
                                        pb.setUserFirstName(jsonObject1.getString("UserFirstName"));
                                        pb.setUserLastName(jsonObject1.getString("UserLastName"));
                                        pb.setReportName(jsonObject1.getString("Name"));

                                        ArrayList<HospitalReportDataExternalBean> reporstDatalist = new ArrayList<>();
                                        for (int k = 0; k < jsonArray1.length(); k++) {
                                            JSONObject jsonObject2 = new JSONObject(jsonArray1.get(k).toString());
                                            HospitalReportDataExternalBean reportDataBean = new HospitalReportDataExternalBean();
                                            reportDataBean.setKey(jsonObject2.getString("Key"));
                                            reportDataBean.setValue(jsonObject2.getString("Value"));
                                            reporstDatalist.add(reportDataBean);
                                        }
                                        pb.setReportData(reporstDatalist);

                                        ExternalReportList.add(pb);

                                        System.out.println("SIZE OF ARTICLE LIST" + ExternalReportList.size());
                                        // Each item is reported at once, at the position it
                                        // was added to.
                                        adapter.notifyItemInserted(ExternalReportList.size() - 1);
                                    }
                                    // Releases the adapter's loading state so the next scroll to
                                    // the end fires onLoadMore again.
                                    adapter.setLoaded();
                                }

                            } else {
                                // On an empty page the loading row is dropped, the empty panel
                                // shows only if nothing was loaded, and check stops further
                                // requests. For example, if page 3 is empty with 20 items shown,
                                // the list stays at 20 and scrolling fetches nothing more.
                                if (pageNumber > 1) {
                                    ExternalReportList.remove(ExternalReportList.size() - 1);
                                    adapter.notifyItemRemoved(ExternalReportList.size());
                                }
                                if (ExternalReportList.isEmpty()) {
                                    relativNoReports.setVisibility(View.VISIBLE);
                                    reclvShowHospitalexternalReportList.setVisibility(View.GONE);
                                }
                                check = true;
                            }
                        } else {
                            // On a non-200 status the loading row is removed and the server's
                            // Message is shown if it has one; check is left unchanged.
                            if (pageNumber > 1) {
                                ExternalReportList.remove(ExternalReportList.size() - 1);
                                adapter.notifyItemRemoved(ExternalReportList.size());
                            }
                            if (jsonObject.has("Message")) {
                                Toast.makeText(HospitalExternalReports.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed; rows added before the error stay in the
                        // list.
                        e.printStackTrace();
                    }
                } else {
                    // A null result, from an exception or no response, is treated as end of data.
                    // The generic toast appears only when the first page produced nothing.
                    check = true;
                    if (pageNumber > 1) {
                        ExternalReportList.remove(ExternalReportList.size() - 1);
                        adapter.notifyItemRemoved(ExternalReportList.size());
                    }
                    if (ExternalReportList.size() == 0) {
                        relativNoReports.setVisibility(View.VISIBLE);
                        reclvShowHospitalexternalReportList.setVisibility(View.GONE);
                    }
                    if (pageNumber == 1 && ExternalReportList.isEmpty()) {
                        Toast.makeText(HospitalExternalReports.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }

}
