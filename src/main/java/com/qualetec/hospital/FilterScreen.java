/*
 * Lets the user filter appointments by status and by clinic location, and stores the choice in
 * static fields of CommenUtil for other screens to read. onCreate puts one location list into both
 * the adapter and CommenUtil.clincLocationBean, so the adapter, the validation checks and the
 * Apply handler all read and change the same selection state. onResume restores the saved checkbox
 * state through loadData and then, when online, runs getHospitalLocation, which rebuilds the list
 * and marks each entry from defaultflag or CommenUtil.excludeIds. Apply copies the checkboxes and
 * the selected clinic ids into CommenUtil, sets filterApply and defaultflag, and finishes. The
 * toggle resets everything to a preset through loadDefault.
 */
package com.qualetec.hospital;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.DoctorClinicLoactionAdapter;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.DoctorClinicLocationBean;
import com.qualetec.R;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterScreen extends AppCompatActivity {

    ConnectionDetector cn;
    RelativeLayout relFilter;
    ArrayList<DoctorClinicLocationBean> clincLocationBean;
    /**
     * defaultflag is this screen's own copy of the preset switch and is flipped by the toggle;
     * locationFlag is rewritten by every checkValidation call.
     */
    boolean defaultflag, locationFlag;
    /**
     * Despite its name, this map holds the ids of the selected clinics, with each id used as both
     * key and value.
     */
    HashMap<String, String> excludeIds;


    @Override
    protected void onResume() {
        // Screen tracking and the location task depend on connectivity; the saved filter is
        // restored either way.
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("Filter screen");
        } else {
            Toast.makeText(FilterScreen.this, "No Internet Connection",
                    Toast.LENGTH_SHORT).show();
        }
        // The toggle image follows the stored CommenUtil.defaultflag. The views it uses exist
        // because onCreate, through init, always runs before the first onResume.
        if (CommenUtil.defaultflag) {
            toggelonOff.setImageResource(R.drawable.toggle_on);
        } else {
            toggelonOff.setImageResource(R.drawable.toggle_off);
        }
        // The saved state is shown at once; the location task then replaces the list and marks
        // each entry itself.
        loadData();
        if (cn.isConnectingToInternet()) {
            new getHospitalLocation().execute();
        }
        super.onResume();
    }

    Toolbar toolBar;
    CheckBox cbvConfirmed, cbvCompleted, cbvCancelled, cbvExpired, cbvUnConfirmed,
            cbvOnlineConsultation;
    TextView tvApply;
    ImageView toggelonOff;
    LinearLayoutManager mLayoutManager;
    RecyclerView rlvLocation;
    DoctorClinicLoactionAdapter locationAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filterscreen);
        cn = new ConnectionDetector(FilterScreen.this);
        relFilter = (RelativeLayout) findViewById(R.id.relFilter);
        // This is copied once at creation; toggling changes only this copy until Apply writes a
        // fresh value to CommenUtil.
        defaultflag = CommenUtil.defaultflag;
        clincLocationBean = new ArrayList<>();
        excludeIds = new HashMap<>();
        // The same list instance is shared, so selections made in the adapter are visible wherever
        // CommenUtil.clincLocationBean is read.
        CommenUtil.clincLocationBean = clincLocationBean;
        init();
    }

    public void init() {
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.Filter));
        cbvConfirmed = (CheckBox) findViewById(R.id.cbvConfirmed);
        cbvCompleted = (CheckBox) findViewById(R.id.cbvCompleted);
        cbvCancelled = (CheckBox) findViewById(R.id.cbvCancelled);
        cbvExpired = (CheckBox) findViewById(R.id.cbvExpired);
        cbvUnConfirmed = (CheckBox) findViewById(R.id.cbvUnConfirmed);
        cbvOnlineConsultation = (CheckBox) findViewById(R.id.cbvOnlineConsultation);
        tvApply = (TextView) findViewById(R.id.tvApply);
        toggelonOff = (ImageView) findViewById(R.id.toggelonOff);
        rlvLocation = (RecyclerView) findViewById(R.id.rlvLocation);
        mLayoutManager = new LinearLayoutManager(FilterScreen.this);
        rlvLocation.setLayoutManager(mLayoutManager);
        locationAdapter = new DoctorClinicLoactionAdapter(FilterScreen.this, clincLocationBean);
        rlvLocation.setAdapter(locationAdapter);
        // Each of the six checkboxes rechecks validity on change, so the Apply button colour
        // follows every tick, including those made in code by loadData and loadDefault.
        cbvConfirmed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkValidation();
            }
        });
        cbvCompleted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkValidation();
            }
        });
        cbvCancelled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkValidation();
            }
        });
        cbvExpired.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkValidation();
            }
        });
        cbvUnConfirmed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkValidation();
            }
        });
        cbvOnlineConsultation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The text colour is set on every change, whether the box was checked or
                // unchecked.
                cbvOnlineConsultation.setTextColor(ContextCompat.getColor(FilterScreen.this, R.color.LocationClinc));
                checkValidation();
            }
        });
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cn.isConnectingToInternet()) {
                    NewMyApplication.getInstance().trackEvent("Apply Filter", "click", "Filter screen");
                    // Apply does nothing unless at least one status is checked or one location is
                    // selected.
                    if (checkValidation()) {
                        CommenUtil.cbvOnlineConsultation = cbvOnlineConsultation.isChecked();
                        CommenUtil.cbvUnConfirmed = cbvUnConfirmed.isChecked();
                        CommenUtil.cbvExpired = cbvExpired.isChecked();
                        CommenUtil.cbvCancelled = cbvCancelled.isChecked();
                        CommenUtil.cbvCompleted = cbvCompleted.isChecked();
                        CommenUtil.cbvConfirmed = cbvConfirmed.isChecked();
                        // The map is cleared first, so ids from an earlier apply on this screen
                        // are dropped before the current selection is collected.
                        excludeIds.clear();
                        for (DoctorClinicLocationBean clincLocationBean : CommenUtil.clincLocationBean) {
                            if (clincLocationBean.isSelcted())
                                excludeIds.put(clincLocationBean.getClinicId(), clincLocationBean.getClinicId());
                        }
                        if (!excludeIds.isEmpty()) {
                            for (String name : excludeIds.keySet()) {
                                String key = name;
                            }

                        }
                        // Example: Confirmed, UnConfirmed and Online checked, the other three
                        // unchecked, and every location selected gives defaultflag true. Any other
                        // mix gives false. Both branches mark the filter as applied.
                        if (checkDefault()) {
                            CommenUtil.defaultflag = true;
                            CommenUtil.filterApply = true;
                        } else {
                            CommenUtil.defaultflag = false;
                            CommenUtil.filterApply = true;
                        }
                        // The map is handed over by reference; loadData and getHospitalLocation
                        // read it back on the next visit.
                        CommenUtil.excludeIds = excludeIds;
                        finish();
                    }
                } else {
                    showSnackBar();
                }
            }
        });
        toggelonOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag reapplies the matching preset at once, but nothing is saved
                // until Apply.
                if (defaultflag) {
                    defaultflag = false;
                    toggelonOff.setImageResource(R.drawable.toggle_off);
                    loadDefault();
                } else {
                    defaultflag = true;
                    toggelonOff.setImageResource(R.drawable.toggle_on);
                    loadDefault();
                }
            }
        });
    }

    private void showSnackBar() {
        Snackbar.make(relFilter, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * When on, the preset checks Confirmed, UnConfirmed and Online and selects every location.
     * When off, it clears all boxes and locations, which turns the Apply button grey.
     */
    public void loadDefault() {
        if (defaultflag) {
            cbvConfirmed.setChecked(true);
            cbvUnConfirmed.setChecked(true);
            cbvOnlineConsultation.setChecked(true);
            cbvCancelled.setChecked(false);
            cbvExpired.setChecked(false);
            cbvCompleted.setChecked(false);
        } else {
            cbvOnlineConsultation.setChecked(false);
            cbvConfirmed.setChecked(false);
            cbvUnConfirmed.setChecked(false);
            cbvCancelled.setChecked(false);
            cbvExpired.setChecked(false);
            cbvCompleted.setChecked(false);
        }
        // Each location follows the preset: all selected when on, none when off.
        for (DoctorClinicLocationBean location : clincLocationBean) {
            location.setSelcted(defaultflag);
        }
        locationAdapter.notifyDataSetChanged();
        checkValidation();
    }

    /**
     * Saved choices take priority. If no filter has been applied, the stored preset flag decides
     * between the three-status preset and an all-clear state. The loop below uses this screen's
     * defaultflag instead.
     */
    public void loadData() {
        if (CommenUtil.filterApply) {
            cbvOnlineConsultation.setChecked(CommenUtil.cbvOnlineConsultation);
            cbvConfirmed.setChecked(CommenUtil.cbvConfirmed);
            cbvUnConfirmed.setChecked(CommenUtil.cbvUnConfirmed);
            cbvCancelled.setChecked(CommenUtil.cbvCancelled);
            cbvExpired.setChecked(CommenUtil.cbvExpired);
            cbvCompleted.setChecked(CommenUtil.cbvCompleted);
        } else if (CommenUtil.defaultflag) {
            cbvConfirmed.setChecked(true);
            cbvUnConfirmed.setChecked(true);
            cbvOnlineConsultation.setChecked(true);
            cbvCancelled.setChecked(false);
            cbvExpired.setChecked(false);
            cbvCompleted.setChecked(false);
        } else {
            cbvOnlineConsultation.setChecked(false);
            cbvConfirmed.setChecked(false);
            cbvUnConfirmed.setChecked(false);
            cbvCancelled.setChecked(false);
            cbvExpired.setChecked(false);
            cbvCompleted.setChecked(false);
        }
        // Each location is marked the way getHospitalLocation marks it.
        for (DoctorClinicLocationBean location : clincLocationBean) {
            location.setSelcted(defaultflag || CommenUtil.excludeIds.containsKey(location.getClinicId()));
        }
        locationAdapter.notifyDataSetChanged();
        checkValidation();
    }

    /**
     * Tells whether the current state equals the preset. flag2 starts true and can only turn
     * false, so an empty location list counts as all selected.
     */
    public boolean checkDefault() {
        boolean flag1, flag2 = true;
        if (cbvOnlineConsultation.isChecked() && cbvConfirmed.isChecked() && cbvUnConfirmed.isChecked()
                && !cbvCompleted.isChecked() && !cbvCancelled.isChecked()
                && !cbvExpired.isChecked()) {
            flag1 = true;
        } else {
            flag1 = false;
        }
        for (DoctorClinicLocationBean clincLocationBean : CommenUtil.clincLocationBean) {
            if (!clincLocationBean.isSelcted()) {
                flag2 = false;
            }
        }
        if (flag1 == true && flag2 == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when any location is selected or any status is checked, and recolours Apply to
     * match.
     */
    public boolean checkValidation() {
        // On an empty list the loop never runs, and locationFlag stays false.
        locationFlag = false;
        for (DoctorClinicLocationBean clincLocationBean : CommenUtil.clincLocationBean) {
            if (clincLocationBean.isSelcted()) {
                locationFlag = true;
                break;
            } else {
                locationFlag = false;
            }
        }
        if (locationFlag == true || cbvConfirmed.isChecked()
                || cbvCompleted.isChecked() || cbvCancelled.isChecked()
                || cbvExpired.isChecked() || cbvUnConfirmed.isChecked()
                || cbvOnlineConsultation.isChecked()) {
            setAplly(true);
            return true;
        } else {
            setAplly(false);
            return false;
        }

    }

    /**
     * This only changes the colour; the Apply click runs checkValidation again itself.
     */
    public void setAplly(boolean isActive) {
        if (isActive) {
            tvApply.setBackgroundColor(ContextCompat.getColor(FilterScreen.this,
                    R.color.blue));
        } else {
            tvApply.setBackgroundColor(ContextCompat.getColor(FilterScreen.this,
                    R.color.NotSelected));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaving this way writes no checkbox state to CommenUtil.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Fetches the clinics for ServiceConstants.DOCTOR_ID and refills the shared location list,
     * marking which entries start selected.
     */
    class getHospitalLocation extends AsyncTask<String, String, String> {
        String token, url, response;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is not cancelable and stays up until onPostExecute dismisses it.
            dialog = new ProgressDialog(FilterScreen.this);
            // If showing fails, the error is logged and the dialog setup goes on.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // The custom layout is set after show().
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The saved token is passed to ServiceProcessor with the request.
                token = Preferences.getREAL_TOKEN(FilterScreen.this);
                // The request asks for page 1 with a page size of 100, so no more than 100 clinics
                // are requested.
                url = "https://ch.clinicapp.example/api/ExpertMyHospital/GetMyHospital?"
                        + "expertId=" + ServiceConstants.DOCTOR_ID + "&pageNumber=1&pageSize=100";
                response = ServiceProcessor.getServiceWithHeaderToken(FilterScreen.this, url, token);
                return response;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            // Any exception leads here, and onPostExecute then shows the Try_Some_Time message.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(FilterScreen.this, getResources().getString(R.string.Try_Some_Time),
                        Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject mainObject = new JSONObject(result);
                    // Success is judged by CommenUtil.responseCode rather than by a field in the
                    // body.
                    if (CommenUtil.responseCode == 200) {
                        // The list is cleared first, so running the task again on each resume does
                        // not duplicate entries.
                        clincLocationBean.clear();
                        // getString returns the array's JSON text, which is then parsed again as
                        // an array.
                        JSONArray array = new JSONArray(mainObject.getString("Data"));
                        DoctorClinicLocationBean item;
                        for (int i = 0; i < array.length(); i++) {
                            item = new DoctorClinicLocationBean();
                            JSONObject object = new JSONObject(array.get(i).toString());
                            item.setClinicName(object.getString("Name"));
                            item.setClinicLocality(object.getString("Locality"));
                            item.setClincCity(object.getString("City"));
                            item.setClinicState(object.getString("State"));
                            item.setClinicId(object.getString("Id"));
                            // With the preset on, every clinic is selected. Otherwise a clinic is
                            // selected only when its Id matches a saved id, ignoring case; for
                            // example, a saved "ab12" matches an Id of "AB12".
                            if (defaultflag) {
                                item.setSelcted(true);
                            } else {
                                boolean flag = false;
                                if (!CommenUtil.excludeIds.isEmpty()) {
                                    Set<String> keySet = CommenUtil.excludeIds.keySet();
                                    Iterator<String> iter = keySet.iterator();
                                    while (iter.hasNext()) {
                                        if (iter.next().equalsIgnoreCase(object.getString("Id"))) {
                                            flag = true;
                                        }
                                    }
                                }
                                if (flag) {
                                    item.setSelcted(true);
                                } else {
                                    item.setSelcted(false);
                                }

                            }
                            clincLocationBean.add(item);
                        }
                        // The adapter is notified once, after the whole list is rebuilt.
                        locationAdapter.notifyDataSetChanged();
                        if (clincLocationBean.isEmpty()) {

                        }
                    } else {
                        // On a non-200 code, the server's Message is shown only when the body has
                        // one.
                        if (mainObject.has("Message")) {
                            Toast.makeText(FilterScreen.this, "" + mainObject.getString("Message"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }




}
