package com.qualetec.hospital;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.ImageZoomClickLisner;
import com.Ralbebex.LabReportTypeinterface;
import com.cylanor.LabReportType;
import com.qualetec.R;
import com.quarevex.NewAllReports;
import com.quarevex.NewShareReports;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;
import com.sytetix.lib.utility.CommenUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's reports: all reports and the shared ones as tabs. Selected reports are shared with a
 * doctor; a new report is uploaded after its type is chosen in NewUploadScreen (and, for a lab
 * report, the test in LabReportType).
 */
public class NewMyReport extends AppCompatActivity implements ImageZoomClickLisner, LabReportTypeinterface, View.OnClickListener {
    private int REQUEST_CAMERA = 200, SELECT_FILE = 201;
    Toolbar toolBar;
    ViewPager viewPager;
    TabLayout tabLayout;
    TextView tvShareReport, tvUploadReport, tvHospitalReports;
    NewAllReports newAllReports;
    NewShareReports newShareReports;
    ArrayList<String> selectedReportIds = new ArrayList<String>();
    ConnectionDetector cn;
    String timeStamp;
    String labTestName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newmyreport);
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("My Reports");
        }
        cn = new ConnectionDetector(this);
        CommenUtil.ReportType = false;
        tvShareReport = (TextView) findViewById(R.id.tvShareReport);
        tvUploadReport = (TextView) findViewById(R.id.tvUploadReport);
        tvHospitalReports = (TextView) findViewById(R.id.tvHospitalReports);
        tvShareReport.setOnClickListener(this);
        tvUploadReport.setOnClickListener(this);
        tvHospitalReports.setOnClickListener(this);
        // Hospital (external) reports are offered unless the hospital configuration disables them.
        tvHospitalReports.setVisibility(CommenUtil.DisableExternalReport ? View.GONE : View.VISIBLE);
        onShowShare(false);

        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    newAllReports = new NewAllReports();
                    return newAllReports;
                }
                newShareReports = new NewShareReports();
                return newShareReports;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "All Reports" : "Shared Reports";
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewMyReport  screen");
        }
        // NewUploadScreen leaves the chosen type in CommenUtil and finishes.
        if (CommenUtil.ReportType) {
            CommenUtil.ReportType = false;
            labTestName = "";
            if (CommenUtil.SelectedReportType.equalsIgnoreCase("Lab-Report")) {
                new LabReportType(this, this).show();
            } else {
                openDilog();
            }
        }
        // NewShareReport raises the flag after a share: the selection is over.
        if (CommenUtil.clearShareReport) {
            CommenUtil.clearShareReport = false;
            reloadReports();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvShareReport:
                if (!cn.isConnectingToInternet()) {
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else if (!CommenUtil.isSendFromExpertProfile) {
                    startActivity(new Intent(this, NewShareReport.class).putExtra("ReportArry", selectedReportIds.toArray(new String[selectedReportIds.size()])));
                } else {
                    // Opened from a doctor's profile: the reports go to that doctor.
                    new ShareReportAsync(selectedReportIds.toArray(new String[selectedReportIds.size()])).execute();
                }
                break;
            case R.id.tvUploadReport:
                startActivity(new Intent(this, NewUploadScreen.class));
                break;
            case R.id.tvHospitalReports:
                startActivity(new Intent(this, HospitalExternalReports.class));
                break;
        }
    }

    public void addRemoveSelectedFile(String reportId, boolean add, int position) {
        if (add) {
            if (!selectedReportIds.contains(reportId)) {
                selectedReportIds.add(reportId);
            }
        } else {
            selectedReportIds.remove(reportId);
        }
    }

    public void onShowShare(boolean show) {
        tvShareReport.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            selectedReportIds.clear();
        }
    }

    private void reloadReports() {
        onShowShare(false);
        if (newAllReports != null && newAllReports.getView() != null) {
            newAllReports.dataset();
        }
        if (newShareReports != null && newShareReports.getView() != null) {
            newShareReports.dataset();
        }
    }

    @Override
    public void clickLabReportType(int pos, String name) {
        labTestName = name;
        openDilog();
    }

    public void openDilog() {
        final CharSequence[] options = {"Take Photo", "Choose File", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Upload " + CommenUtil.SelectedReportType);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (!cn.isConnectingToInternet()) {
                    Toast.makeText(NewMyReport.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else if (item == 0) {
                    String currentDateAndTime = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss", Locale.US).format(new Date());
                    timeStamp = CommenUtil.SelectedReportType + "_" + currentDateAndTime + "_" + ".jpg";
                    File myDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getPackageName());
                    if (!myDirectory.exists()) {
                        myDirectory.mkdir();
                    }
                    ServiceConstants.extStorageDirectory = myDirectory.getPath();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ServiceConstants.extStorageDirectory + "/" + timeStamp)));
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (item == 1) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, SELECT_FILE);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            InputStream in;
            String fileName;
            if (requestCode == REQUEST_CAMERA) {
                File file = new File(ServiceConstants.extStorageDirectory + "/" + timeStamp);
                in = new FileInputStream(file);
                fileName = file.getName();
            } else if (requestCode == SELECT_FILE && data != null && data.getData() != null) {
                Uri uri = data.getData();
                in = getContentResolver().openInputStream(uri);
                fileName = uri.getLastPathSegment();
                Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        fileName = cursor.getString(0);
                    }
                    cursor.close();
                }
            } else {
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            new UploadReportAsync(bytes.toByteArray(), fileName).execute();
        } catch (Exception e) {
            NewMyApplication.getInstance().trackException(e);
            Toast.makeText(this, "File could not be read", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onImageSet(Bitmap resource) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.zoomingimagereport);
        dialog.findViewById(R.id.progressBar1).setVisibility(View.GONE);
        ((ImageView) dialog.findViewById(R.id.expanded_image)).setImageBitmap(resource);
        dialog.findViewById(R.id.relImageClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private ProgressDialog showProgress() {
        ProgressDialog dialog = new ProgressDialog(this);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.progress_item_center);
        dialog.setCancelable(false);
        return dialog;
    }

    class UploadReportAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        byte[] file;
        String fileName;

        UploadReportAsync(byte[] file, String fileName) {
            this.file = file;
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = showProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ExpertId", ServiceConstants.DOCTOR_ID);
                jsonObject.put("ReportType", CommenUtil.SelectedReportType);
                jsonObject.put("Note", labTestName);
                String token = Preferences.getREAL_TOKEN(NewMyReport.this);
                return ServiceProcessor.LoadImageWithJsonData(NewMyReport.this, file, "https://reports.example/api/UserReport/AddReport", token, fileName, jsonObject);
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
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
                Toast.makeText(NewMyReport.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else if (CommenUtil.responseCode == 200) {
                Toast.makeText(NewMyReport.this, "Your File is Uploaded Successfully ", Toast.LENGTH_SHORT).show();
                viewPager.setCurrentItem(0);
                reloadReports();
            } else {
                Toast.makeText(NewMyReport.this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class ShareReportAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String[] fileId;

        ShareReportAsync(String[] fileId) {
            this.fileId = fileId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = showProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("UserReportId", new JSONArray(Arrays.asList(fileId)));
                obj.put("ExpertId", ServiceConstants.DOCTOR_ID);
                obj.put("EPrescriptionId", "0");
                String token = Preferences.getREAL_TOKEN(NewMyReport.this);
                return ServiceProcessor.postLoginRegisterService(NewMyReport.this, obj, "https://reports.example/api/UserReportV2/ShareReport", token);
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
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
                Toast.makeText(NewMyReport.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject obData = new JSONObject(new JSONObject(result).getString("Data"));
                if (obData.has("Message")) {
                    Toast.makeText(NewMyReport.this, obData.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (CommenUtil.responseCode == 200) {
                reloadReports();
            }
        }
    }
}
