/*
 * Shows the user's e-prescriptions as a paged list in a RecyclerView, fetching pages of ten from a
 * web service with a stored token. Page 1 is requested from init; when the adapter reports the end
 * was reached, a null row is appended as a loading placeholder and the next page is fetched.
 * Pull-to-refresh either refreshes the token first, when nothing has loaded yet, or resets to page
 * 0 and fetches again. pageNumber, arr_list_eprescption and token are shared by the activity and
 * both background tasks. The fetch task raises pageNumber before its request and lowers it again
 * on failure; onStop cancels a fetch that is running or pending, and onResume restarts from page 0
 * when it finds that fetch cancelled.
 */
package com.qualetec.hospital;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.OnLoadMoreListener;
import com.adapter.NewMyEPrescriptionAdapter;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.EPrescriptionBean;
import com.bean.NewDiagnosisBean;
import com.qualetec.R;
import com.service.ServiceProcessor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMyEPrescriptionsScreen extends AppCompatActivity implements View.OnClickListener {

    String token;
    SwipeRefreshLayout swipeContainer;
    /**
     * Static, so it outlives the activity; onDestroy clears it only when it still belongs to this
     * instance.
     */
    static RelativeLayout relMain;
    /**
     * Last page requested; 0 means none. The fetch task adds one before building its URL, so the
     * first request asks for page 1.
     */
    int pageNumber = 0;
    /**
     * Rows per request; sent as the pageSize query parameter.
     */
    int pageSize = 10;
    /**
     * Used to post setLoaded after the adapter's load-more callback returns, as noted in init.
     */
    protected Handler handler;
    ConnectionDetector cn;
    RecyclerView rlvLatestTransaction;
    RelativeLayout relNotTransaction;
    Toolbar toolBar;
    LinearLayoutManager mLayoutManager;
    TextView tvPullToRefreshe;
    /**
     * Shared spinner shown only while the first page loads; later pages show the placeholder row
     * instead.
     */
    ProgressDialog dialog;
    View view;
    NewMyEPrescriptionAdapter transadapter;
    /**
     * Same list instance the adapter renders, so each change here must be followed by a notify
     * call. Besides beans it can hold one trailing null as the loading row while a later page is
     * fetched.
     */
    ArrayList<EPrescriptionBean> arr_list_eprescption;
    /**
     * Latest fetch task, replaced on every fetch. Refresh, onStop and onResume read its status to
     * decide what to do.
     */
    GetMyEPrescriptionAsync ePrecriptionData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_my_eprescriptions_screen);

        cn = new ConnectionDetector(this);
        // Read here and updated after a token refresh; every list request sends this value.
        token = Preferences.getREAL_TOKEN(this);

        relMain = findViewById(R.id.relMain);
        tvPullToRefreshe = findViewById(R.id.tvPullToRefreshe);

        // Start counting pages from zero, so the first fetch requests page 1.
        pageNumber = 0;
        handler = new Handler();
        arr_list_eprescption = new ArrayList<>();

        dialog = new ProgressDialog(this);

        // The pull-to-refresh hint shows only when the screen opens offline; getWebServiceData
        // hides it once a fetch starts.
        if (cn.isConnectingToInternet()) {
            tvPullToRefreshe.setVisibility(View.GONE);
        } else {
            tvPullToRefreshe.setVisibility(View.VISIBLE);
        }

        toolBar = findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("E-Prescriptions");
        }

        // Wires the list, its listeners and the adapter, then starts the first page request.
        init();
    }

    @Override
    protected void onResume() {

        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewMyEPrescriptionsScreen screen");
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // Only a fetch cancelled by onStop triggers a reload from page 0; a finished task leaves
        // the list as it was.
        if (ePrecriptionData != null && ePrecriptionData.isCancelled()) {
            dataset();
        }

        super.onResume();
    }

    private void init() {

        swipeContainer = findViewById(R.id.swipeContainer);
        relMain = findViewById(R.id.relMain);
        rlvLatestTransaction = findViewById(R.id.rlvLatestTransaction);
        relNotTransaction = findViewById(R.id.relNotTransaction);
        rlvLatestTransaction.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        rlvLatestTransaction.setLayoutManager(mLayoutManager);

        // The adapter gets the list object itself, not a copy of its rows.
        transadapter = new NewMyEPrescriptionAdapter(rlvLatestTransaction, this, arr_list_eprescption);

        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cn.isConnectingToInternet()) {

                    // Nothing loaded or no fetch ever started: refresh the token first; on success
                    // its onPostExecute calls dataset, which loads page 1.
                    if (arr_list_eprescption.isEmpty() || ePrecriptionData == null) {
                        new Login_RefreshTokenAsync().execute();
                    } else if (ePrecriptionData.getStatus() == AsyncTask.Status.RUNNING || ePrecriptionData.getStatus() == AsyncTask.Status.PENDING) {
                        swipeContainer.setRefreshing(false);
                    } else {
                        // Clear the rows and tell the adapter before fetching, so it never holds
                        // positions of rows that are gone.
                        pageNumber = 0;
                        arr_list_eprescption.clear();
                        transadapter.notifyDataSetChanged();
                        getWebServiceData();
                    }
                } else {
                    swipeContainer.setRefreshing(false);
                    Toast.makeText(NewMyEPrescriptionsScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rlvLatestTransaction.setAdapter(transadapter);

        // First page request; the empty list above gets its rows in the task's onPostExecute.
        getWebServiceData();

        // Load more if needed
        transadapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!cn.isConnectingToInternet()) {
                    showSnackBar();
                    // Posted, because the adapter sets its loading flag right after onLoadMore returns.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            transadapter.setLoaded();
                        }
                    });
                    return;
                }
                // Loading placeholder. For any page after the first, onPostExecute removes the
                // last element before adding rows. Example: 10 rows loaded, pageNumber 1; the null
                // makes 11, the task asks for page 2, and index 10 is removed when it returns.
                arr_list_eprescption.add(null);
                transadapter.notifyItemInserted(arr_list_eprescption.size() - 1);
                getWebServiceData();

            }
        });
    }

    public void showSnackBar() {
        Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * An AsyncTask runs only once, so each call builds a new task and replaces the stored
     * reference. Offline, it only shows a toast and pageNumber stays as it was.
     */
    public void getWebServiceData() {
        if (cn.isConnectingToInternet()) {
            tvPullToRefreshe.setVisibility(View.GONE);
            ePrecriptionData = new GetMyEPrescriptionAsync();
            ePrecriptionData.execute();

        } else {
            showSnackBar();
        }
    }

    /**
     * Full reload from page 1; does nothing when offline.
     */
    public void dataset() {
        if (cn.isConnectingToInternet()) {
            pageNumber = 0;
            arr_list_eprescption.clear();
            transadapter.notifyDataSetChanged();
            getWebServiceData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The && checks bind before ||, so each side checks for null on its own. After
        // cancel(true), isCancelled makes onPostExecute skip its work, and onResume reloads.
        if (ePrecriptionData != null && ePrecriptionData.getStatus() == AsyncTask.Status.RUNNING || ePrecriptionData != null && ePrecriptionData.getStatus() == AsyncTask.Status.PENDING) {
            ePrecriptionData.cancel(true);
        }

    }

    @Override
    protected void onDestroy() {
        // Clear the static view only when it came from this activity, so a newer instance's view
        // stays set.
        if (relMain != null && relMain.getContext() == this) {
            relMain = null;
        }
        super.onDestroy();
    }

    /**
     * background AsyncTask to update RefreshToken Service
     */
    @SuppressLint("StaticFieldLeak")
    private class Login_RefreshTokenAsync extends AsyncTask<String, String, String> {

        String response;
        /**
         * The task's own dialog, separate from the activity's; it can be cancelled by the user.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewMyEPrescriptionsScreen.this);
            // show() can throw when the window can't be shown; the error is printed and setup goes
            // on.
            try {
                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Set after show() so ProgressDialog's own layout, made when first shown, does not
            // replace the custom spinner layout.
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(true);

        }

        protected String doInBackground(String... request) {
            JSONObject obj = new JSONObject();
            try {


                // Sends the stored token, not the token field, in a JSON body.
                obj.put("Token", Preferences.getREAL_TOKEN(NewMyEPrescriptionsScreen.this));
                return ServiceProcessor.postService(NewMyEPrescriptionsScreen.this, obj, "https://api.service.example/api/TokenOps/RefreshToken");
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            // Reached after any exception, which onPostExecute treats as a failed call.
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Stop the pull-to-refresh spinner whatever the outcome.
            swipeContainer.setRefreshing(false);
            if (result != null) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    // Data is read as text and parsed again, so it works whether the service nests
                    // an object or sends its JSON text. A body without Data throws here and
                    // reaches the catch, with no toast.
                    JSONObject dataobj = new JSONObject(resultObj.getString("Data"));
                    // Status comes from the static CommenUtil.responseCode, not from this response
                    // body.
                    if (CommenUtil.responseCode == 200) {
                        System.out.println("USER TOKEN-REFRESHED-RESULT---");
                        if (dataobj.getString("Token") != null) {
                            // Saved to preferences and to the token field, so later page requests
                            // send the new token in their header.
                            Preferences.setREAL_TOKEN(NewMyEPrescriptionsScreen.this, dataobj.getString("Token"));
                            token = dataobj.getString("Token");
                            // Reload from page 1 with the new token.
                            dataset();

                        }

                    } else if (resultObj.has("Message")) {
                        Toast.makeText(NewMyEPrescriptionsScreen.this, resultObj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            } else {
                // Null means the background call threw.
                Toast.makeText(NewMyEPrescriptionsScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches one page on a background thread and turns the JSON array into EPrescriptionBean
     * rows. It reads and changes the activity's pageNumber, list, adapter and dialog.
     */
    @SuppressLint("StaticFieldLeak")
    class GetMyEPrescriptionAsync extends AsyncTask<String, String, String> {
        String url, response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first page shows the blocking dialog, and it can't be cancelled by the
            // user.
            if (pageNumber == 0) {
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

        protected String doInBackground(String... request) {

            try {
                // A task cancelled before it runs makes no request and returns null.
                if (!isCancelled()) {


                    // Raised on the background thread, before the URL is built: from 0 the request
                    // asks page 1, from 2 it asks page 3.
                    pageNumber++;

                    url = "https://api.service.example/api/UserEPrescription/GetMyEPrescription?pageNumber=" + pageNumber + "&pageSize=" + pageSize;

                    // The token field goes as a header; after a token refresh it holds the new
                    // value.
                    response = ServiceProcessor.getServiceWithHeaderToken(NewMyEPrescriptionsScreen.this, url, token);

                    return response;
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

        /**
         * When cancelled, onPostExecute is not called, so the first-page dialog is dismissed here.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!isCancelled()) {
                // Stops the refresh spinner both for refreshes and for load-more fetches.
                swipeContainer.setRefreshing(false);
                try {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result == null) {

                    Toast.makeText(NewMyEPrescriptionsScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                    // A page above 1 means a load-more call added the null row; the first page has
                    // none. After the remove, the new size equals the removed index.
                    if (pageNumber > 1) {
                        arr_list_eprescption.remove(arr_list_eprescption.size() - 1);
                        transadapter.notifyItemRemoved(arr_list_eprescption.size());
                    }
                    // Step back so the next attempt requests the same page again. Example: page 3
                    // fails, pageNumber goes 3 to 2, and the next load asks page 3.
                    pageNumber--;
                    // Paging stays stopped until pull-to-refresh: set loaded here, the next layout would
                    // ask for the failed page again at once, and again on each failure.
                    if (arr_list_eprescption.size() == 0) {
                        relNotTransaction.setVisibility(View.VISIBLE);
                        rlvLatestTransaction.setVisibility(View.GONE);
                    }
                } else {
                    try {
                        JSONArray jsonMainNode = new JSONArray(result);
                        // A two-character result is the text of an empty array. No rows are added,
                        // and setLoaded is not called on this path.
                        if (result.length() == 2 || jsonMainNode.length() == 0) {
                            if (pageNumber > 1) {
                                arr_list_eprescption.remove(arr_list_eprescption.size() - 1);
                                transadapter.notifyItemRemoved(arr_list_eprescption.size());
                            }
                            // The empty-state view shows only when no row has loaded at all.
                            if (result.length() == 2 && arr_list_eprescption.size() == 0) {
                                relNotTransaction.setVisibility(View.VISIBLE);
                                rlvLatestTransaction.setVisibility(View.GONE);
                            }
                        } else {
                            if (pageNumber > 1) {
                                arr_list_eprescption.remove(arr_list_eprescption.size() - 1);
                                transadapter.notifyItemRemoved(arr_list_eprescption.size());
                            }
                            relNotTransaction.setVisibility(View.GONE);
                            rlvLatestTransaction.setVisibility(View.VISIBLE);
                            // Index of the first new row, taken after the placeholder is gone.
                            // Example: 10 rows plus the null; after removal start is 10, and a
                            // page of 10 leads to notifyItemRangeInserted(10, 10).
                            final int start = arr_list_eprescption.size();
                            for (int i = 0; i < jsonMainNode.length(); i++) {
                                EPrescriptionBean bean = new EPrescriptionBean();
                                // getInt and getString throw JSONException for a missing key,
                                // which ends the loop and goes to the catch at the end.
                                bean.setId(jsonMainNode.getJSONObject(i).getInt("Id"));
                                bean.setUserId(jsonMainNode.getJSONObject(i).getInt("UserId"));
                                bean.setExpertId(jsonMainNode.getJSONObject(i).getInt("ExpertId"));
                                System.out.println(jsonMainNode.getJSONObject(i).getString("Age") + "age");
                                // optInt and optDouble fall back to 0 when the value is missing or
                                // not a number.
                                bean.setAge(jsonMainNode.getJSONObject(i).optInt("Age", 0));
                                bean.setWeight(jsonMainNode.getJSONObject(i).optDouble("Weight", 0.0));
                                bean.setHeight(jsonMainNode.getJSONObject(i).optDouble("Height", 0.0));

                                String PatientName = jsonMainNode.getJSONObject(i).getString("PatientName");
                                String Sex = jsonMainNode.getJSONObject(i).getString("Sex");
                                String FollowUp = jsonMainNode.getJSONObject(i).getString("FollowUp");
                                String PrescriptionDate = jsonMainNode.getJSONObject(i).getString("PrescriptionDate");
                                String CreatedOn = jsonMainNode.getJSONObject(i).getString("CreatedOn");
                                String ModifiedOn = jsonMainNode.getJSONObject(i).getString("ModifiedOn");
                                String ExpertFirstName = jsonMainNode.getJSONObject(i).getString("ExpertFirstName");
                                String ExpertLastName = jsonMainNode.getJSONObject(i).getString("ExpertLastName");
                                String ExpertProfession = jsonMainNode.getJSONObject(i).getString("ExpertProfession");
                                String ExpertMedicalRegNo = jsonMainNode.getJSONObject(i).getString("ExpertMedicalRegNo");
                                String ExpertAddress = jsonMainNode.getJSONObject(i).getString("ExpertAddress");
                                System.out.println("PatientName" + PatientName);
                                System.out.println("Sex" + Sex);
                                System.out.println("FollowUp" + FollowUp);
                                System.out.println("PrescriptionDate" + PrescriptionDate);
                                System.out.println("CreatedOn" + CreatedOn);
                                System.out.println("ModifiedOn" + ModifiedOn);
                                System.out.println("ExpertFirstName" + ExpertFirstName);
                                System.out.println("ExpertLastName" + ExpertLastName);
                                System.out.println("ExpertProfession" + ExpertProfession);
                                System.out.println("ExpertMedicalRegNo" + ExpertMedicalRegNo);
                                System.out.println("ExpertAddress" + ExpertAddress);


                                // Each field is read again from the JSON object; the locals above
                                // are only printed.
                                bean.setPatientName(jsonMainNode.getJSONObject(i).getString("PatientName"));
                                bean.setSex(jsonMainNode.getJSONObject(i).getString("Sex"));
                                bean.setFollowUp(jsonMainNode.getJSONObject(i).getString("FollowUp"));
                                bean.setPrescriptionDate(jsonMainNode.getJSONObject(i).getString("PrescriptionDate"));
                                bean.setCreatedOn(jsonMainNode.getJSONObject(i).getString("CreatedOn"));
                                bean.setModifiedOn(jsonMainNode.getJSONObject(i).getString("ModifiedOn"));
                                bean.setExpertFirstName(jsonMainNode.getJSONObject(i).getString("ExpertFirstName"));
                                bean.setExpertLastName(jsonMainNode.getJSONObject(i).getString("ExpertLastName"));
                                bean.setExpertProfession(jsonMainNode.getJSONObject(i).getString("ExpertProfession"));
                                bean.setExpertMedicalRegNo(jsonMainNode.getJSONObject(i).getString("ExpertMedicalRegNo"));
                                bean.setExpertAddress(jsonMainNode.getJSONObject(i).getString("ExpertAddress"));
                                System.out.println("dignosis" + jsonMainNode.getJSONObject(i).getString("Diagnosis"));

                                // Diagnosis is read as text and parsed, so it works for a nested
                                // array or for its JSON text.
                                JSONArray arrDiagnosis = new JSONArray(jsonMainNode.getJSONObject(i).getString("Diagnosis"));
                                System.out.println("arrDiagnosis-" + arrDiagnosis);
                                ArrayList<NewDiagnosisBean> arr_list_dign = new ArrayList<>();


                                for (int j = 0; j < arrDiagnosis.length(); j++) {

                                    NewDiagnosisBean diagnosisBean1 = new NewDiagnosisBean();
                                    System.out.println("i val-" + j + " arrDiagnosis length- " + arrDiagnosis.length());
                                    diagnosisBean1.setId(arrDiagnosis.getJSONObject(j).getInt("Id"));
                                    diagnosisBean1.setEPrescriptionId(arrDiagnosis.getJSONObject(j).getInt("EPrescriptionId"));
                                    diagnosisBean1.setProblem(arrDiagnosis.getJSONObject(j).getString("Problem"));
                                    diagnosisBean1.setRefId(arrDiagnosis.getJSONObject(j).getString("RefId"));
                                    diagnosisBean1.setDescription(arrDiagnosis.getJSONObject(j).getString("Description"));
                                    diagnosisBean1.setMedicine(arrDiagnosis.getJSONObject(j).getString("Medicine"));
                                    diagnosisBean1.setMedicalTest(arrDiagnosis.getJSONObject(j).getString("MedicalTest"));

                                    arr_list_dign.add(diagnosisBean1);

                                    // These flat fields are overwritten each pass, so after the
                                    // loop they hold the last diagnosis; the full list goes to
                                    // setDignosArr.
                                    bean.setDiognis_Id(arrDiagnosis.getJSONObject(j).getInt("Id"));
                                    bean.setDiognis_EPrescriptionId(arrDiagnosis.getJSONObject(j).getInt("EPrescriptionId"));
                                    bean.setDiognis_Problem(arrDiagnosis.getJSONObject(j).getString("Problem"));
                                    bean.setDiognis_RefId(arrDiagnosis.getJSONObject(j).getString("RefId"));
                                    bean.setDiognis_Description(arrDiagnosis.getJSONObject(j).getString("Description"));
                                    bean.setDiognis_Medicine(arrDiagnosis.getJSONObject(j).getString("Medicine"));
                                    bean.setDiognis_MedicalTest(arrDiagnosis.getJSONObject(j).getString("MedicalTest"));

                                }
                                bean.setDignosArr(arr_list_dign);
                                arr_list_eprescption.add(bean);
                            }

                            // One range notification covers the whole page instead of one per row.
                            transadapter.notifyItemRangeInserted(start, arr_list_eprescption.size() - start);
                            // Only a page with rows re-enables load-more in the adapter.
                            transadapter.setLoaded();
                        }
                    } catch (JSONException e) {
                        NewMyApplication.getInstance().trackException(e);
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {

    }
}
