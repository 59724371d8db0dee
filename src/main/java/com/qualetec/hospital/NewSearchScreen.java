/*
 * Builds a doctor search form whose speciality, city and hospital choices, and an optional
 * free-text field, come from one filter request started when the screen is created.
 * FilterDataAsync fetches the filter JSON off the main thread and fills the three lists. When a
 * list has several entries it resets the shared id in CommenUtil to "0"; when it has exactly one,
 * it preselects that entry. Tapping a card opens dialogSearchHospital with the matching list, and
 * the adapter calls back into onClickCity, onClickHospital or onClickSubcatagory, which store the
 * chosen id in CommenUtil and close the dialog. The search card opens NewOfflineDoctor with no
 * Intent extras, so the selections and typed text are passed on only through CommenUtil's static
 * fields.
 */
package com.qualetec.hospital;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.ClickLisnerCity;
import com.Ralbebex.ClickLisnerHospital;
import com.Ralbebex.ClickLisnerSubCatagory;
import com.adapter.NewSearchCityDropDownAdapter;
import com.adapter.NewSearchHospitalDropDownAdapter;
import com.adapter.NewSearchSubcatDropDownAdapter;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.NewFilterScreenBean;
import com.bean.NewSearchCitiesHospitalsBean;
import com.bean.NewSearchCityBean;
import com.bean.NewSearchSubcategoryBean;
import com.bean.NewSpecialitesBean;
import com.qualetec.R;
import com.service.ServiceProcessor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewSearchScreen extends AppCompatActivity implements View.OnClickListener, ClickLisnerCity, ClickLisnerHospital, ClickLisnerSubCatagory {

    CardView crdvSearch,crdvDoctorNameBox;
    Toolbar toolBar;
    Typeface typefaceRegular, typefacLighte;
    RecyclerView ltvDoctorSubCatagory;
    CardView crdvHospital, crdvLocation, crdvSpeciality;
    private TextView tvSpeciality;
    TextView tvLocation, tvHospital;

    /**
     * Current selections. init sets them to empty beans so they are never null, and later the
     * filter result or a dialog choice replaces them.
     */
    NewSearchSubcategoryBean SubCategoryBean;
    NewSearchCityBean CityBean;
    NewSearchCitiesHospitalsBean HospitalBean;
    private ArrayList<NewSpecialitesBean> Name;
    ClickLisnerCity clickLisnerCity;
    ClickLisnerHospital clickLisnerHospital;
    ClickLisnerSubCatagory clickLisnerSubCatagory;
    NewSearchCityDropDownAdapter cityadapter;
    NewSearchHospitalDropDownAdapter hospitaladapter;
    NewSearchSubcatDropDownAdapter subcatadapter;
    ConnectionDetector cn;
    ArrayList<NewSearchCityBean> arrayListCity;
    ArrayList<NewSearchCitiesHospitalsBean> arrayListHospital;
    ArrayList<NewSearchSubcategoryBean> arrayListSubCategory;
    boolean categoryStatus = false;
    /**
     * Most recently created selection dialog. The click callbacks act only while it is showing, so
     * a late tap after dismissal changes nothing.
     */
    Dialog dialogSearch;
    EditText etDoc;
    RelativeLayout line_DoctorNameBox, rl_etDoc;
    /**
     * Both flags are set from the first SearchField entry of the filter response and stay false if
     * that entry never arrives or the request fails.
     */
    boolean IsEtDocRequired = false, ShowField = false;
    /**
     * Used as the hint and in the required-field message. It stays null until the filter response
     * supplies it.
     */
    String EtDocPlaceholder;

    private ArrayList<NewSpecialitesBean> finalList;
    ArrayList<NewFilterScreenBean> filterdataList;
    ArrayList<NewSpecialitesBean> specialtesList;
    /**
     * Spinner shown while FilterDataAsync runs and dismissed in its onPostExecute.
     */
    ProgressDialog dialog;
    LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_search_screen);
        init();
    }

    /**
     * The lists must exist before FilterDataAsync starts, because its onPostExecute clears and
     * refills them, so they are created here ahead of the fetch at the end.
     */
    private void init() {
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Search Doctor");
        }

        crdvDoctorNameBox=(CardView) findViewById(R.id.crdvDoctorNameBox);
        line_DoctorNameBox=(RelativeLayout)findViewById(R.id.line_DoctorNameBox);
        rl_etDoc=(RelativeLayout)findViewById(R.id.rl_etDoc);
        crdvSearch = (CardView) findViewById(R.id.crdvSearch);
        CityBean=new NewSearchCityBean();
        SubCategoryBean=new NewSearchSubcategoryBean();
        HospitalBean=new NewSearchCitiesHospitalsBean();

        // Fonts are loaded from assets once here and shared by the text fields below.
        typefaceRegular = Typeface.createFromAsset(getAssets(),
                "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getAssets(),
                "Roboto-Light.ttf");

        crdvHospital = (CardView) findViewById(R.id.crdvHospital);
        crdvLocation = (CardView) findViewById(R.id.crdvLocation);
        crdvSpeciality = (CardView) findViewById(R.id.crdvSpeciality);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvHospital = (TextView) findViewById(R.id.tvHospital);
        etDoc=(EditText)findViewById(R.id.etDoc);
        etDoc.setTypeface(typefaceRegular);
        tvLocation.setTypeface(typefaceRegular);
        tvHospital.setTypeface(typefaceRegular);
        tvSpeciality = (TextView) findViewById(R.id.tvSpeciality);
        tvSpeciality.setTypeface(typefaceRegular);
        crdvLocation.setOnClickListener(this);
        crdvHospital.setOnClickListener(this);
        crdvSpeciality.setOnClickListener(this);
        cn=new ConnectionDetector(this);

        specialtesList=new ArrayList<>();

        filterdataList=new ArrayList<>();
        arrayListCity=new ArrayList<>();
        arrayListSubCategory=new ArrayList<>();
        arrayListHospital=new ArrayList<>();

        crdvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again at click time, since it may have changed since the
                // screen opened.
                if (cn.isConnectingToInternet()) {
                    NewMyApplication.getInstance().trackEvent("search button  in new search screen", "click", "Newsearch screen screen ,search button");
                    // The text is copied into CommenUtil before the required check, so even a
                    // rejected attempt overwrites the previously stored search text.
                    CommenUtil.SearchText=etDoc.getText().toString();
                    if(IsEtDocRequired){
                        // Whitespace-only input counts as empty. For example, "  " trims to "" and
                        // shows "<placeholder> field is required" instead of starting the search.
                        if(etDoc.getText().toString().trim().equalsIgnoreCase("")){
                            Toast.makeText(NewSearchScreen.this, EtDocPlaceholder+" field is required", Toast.LENGTH_SHORT).show();
                        }else {
                            Intent intent=new Intent(NewSearchScreen.this,NewOfflineDoctor.class);
                            startActivity(intent);
                        }
                    }else {

                        // When the field is not required, the search proceeds even with empty
                        // text, using whatever selections are stored in CommenUtil.
                        Intent intent=new Intent(NewSearchScreen.this,NewOfflineDoctor.class);
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(NewSearchScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Without a connection the lists stay empty, so every card tap is ignored, because onClick
        // needs more than one entry.
        if (cn.isConnectingToInternet()) {
            new FilterDataAsync().execute();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewSearchScreen  screen");
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // The location label is restored from CommenUtil only once a dialog has been created and
        // closed. On the first resume dialogSearch is null, so the label keeps its layout text.
        if(dialogSearch!=null && !dialogSearch.isShowing() ) {
            tvLocation.setText(CommenUtil.SelectedLocation);
        }

        // The speciality label is derived from shared state, where id "0" means no choice. If the
        // stored name equals the placeholder phrase, it is also treated as no choice and the id is
        // reset to "0". Example: id "12" with name "Cardiology" shows "Cardiology".
        if(!CommenUtil.SubCateguryid.equalsIgnoreCase("0")) {
            if (!CommenUtil.SelectedSpecialityName.equalsIgnoreCase("Search by doctor name / speciality")) {

                tvSpeciality.setText(CommenUtil.SelectedSpecialityName);
            } else {
                tvSpeciality.setText("Select Speciality");
                CommenUtil.SubCateguryid = "0";
            }
        }else {

            tvSpeciality.setText( "Select Speciality");
        }
    }

    @Override
    public void onClick(View v) {

        // A card opens its dialog only when its list has more than one entry. With one entry,
        // onPostExecute has already filled the field; with none, there is nothing to pick.
        switch (v.getId()) {
            case R.id.crdvLocation:
                if(arrayListCity.size()>1) {
                    dialogSearchHospital("ListCity");
                }

                break;
            case R.id.crdvHospital:
                if(arrayListHospital.size()>1) {
                    dialogSearchHospital("Hospital");
                }
                break;
            case R.id.crdvSpeciality:
                if(arrayListSubCategory.size()>1) {
                    dialogSearchHospital("SubCategory");
                }

                break;

        }
    }



    // Shows a selection list of specialities, cities or hospitals depending on the given type
    public void dialogSearchHospital(String type) {
        // A new Dialog is built on every call and replaces dialogSearch, so the callbacks always
        // check the latest one.
        dialogSearch = new Dialog(this);
        dialogSearch.requestWindowFeature(dialogSearch.getWindow().FEATURE_NO_TITLE);
        dialogSearch.setContentView(R.layout.searchscreendialog);

        ltvDoctorSubCatagory = (RecyclerView) dialogSearch.findViewById(R.id.ltvDoctorSubCatagory);
        mLayoutManager = new LinearLayoutManager(this);
        ltvDoctorSubCatagory.setLayoutManager(mLayoutManager);

        ltvDoctorSubCatagory.addItemDecoration(new DividerItemDecoration(this));

        // The type is matched case-insensitively. An unrecognised type still shows the dialog, but
        // with no adapter, so its list is empty.
        if (type.equalsIgnoreCase("SubCategory")) {

            if(arrayListSubCategory.size()>1) {
                // The activity is passed both as context and as listener, so item taps in the
                // adapter arrive at onClickSubcatagory. Each adapter also receives tvLocation.
                subcatadapter = new NewSearchSubcatDropDownAdapter(this,arrayListSubCategory, this,tvLocation);
                ltvDoctorSubCatagory.setAdapter(subcatadapter);
                subcatadapter.notifyDataSetChanged();
            }

        } else if (type.equalsIgnoreCase("ListCity")) {
            if(arrayListCity.size()>1) {
                cityadapter = new NewSearchCityDropDownAdapter(this,arrayListCity,this,tvLocation);
                ltvDoctorSubCatagory.setAdapter(cityadapter);
                cityadapter.notifyDataSetChanged();
            }

        } else if (type.equalsIgnoreCase("Hospital")) {
            if(arrayListHospital.size()>1) {
                hospitaladapter = new NewSearchHospitalDropDownAdapter(this, arrayListHospital, this, tvLocation);
                ltvDoctorSubCatagory.setAdapter(hospitaladapter);
                hospitaladapter.notifyDataSetChanged();
            }
        }

        dialogSearch.show();

    }

    @Override
    public void onClickCity(int pos) {
        if ( dialogSearch !=null && dialogSearch.isShowing()) {
            CityBean=arrayListCity.get(pos);
            tvLocation.setText(arrayListCity.get(pos).getName());
            CommenUtil.cityId=String.valueOf(CityBean.getId());
            dialogSearch.dismiss();
        }
    }

    @Override
    public void onClickHospital(int pos) {
        if ( dialogSearch !=null && dialogSearch.isShowing()) {
            HospitalBean=arrayListHospital.get(pos);
            // The label joins the branch name and branch city, for example "BranchA, CityB".
            tvHospital.setText(arrayListHospital.get(pos).getHospitalBranchName() +", "+arrayListHospital.get(pos).getHospitalBranchCity());
            CommenUtil.hospitalBranchId=HospitalBean.getHospitalBranchId();
            dialogSearch.dismiss();
        }
    }

    @Override
    public void onClickSubcatagory(int pos) {

        if ( dialogSearch !=null && dialogSearch.isShowing()) {

            SubCategoryBean=arrayListSubCategory.get(pos);
            tvSpeciality.setText(arrayListSubCategory.get(pos).getSubCategoryName());
            CommenUtil.SubCateguryid=SubCategoryBean.getId();
            CommenUtil.SelectedSpecialityName=SubCategoryBean.getSubCategoryName();
            dialogSearch.dismiss();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar up arrow behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish is called after the default back handling, so this screen is closed either way.
        super.onBackPressed();
        finish();
    }



    /**
     * Performs one GET for the search filters. onPreExecute shows a blocking spinner,
     * doInBackground returns the body or null, and onPostExecute parses it on the main thread and
     * updates the views and CommenUtil.
     */
    public class FilterDataAsync extends AsyncTask<String, Void, String> {


        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(NewSearchScreen.this);
            // show sits inside a try so a failure to show is only logged. setContentView runs
            // after show and replaces the default progress layout with the centred one, and
            // setCancelable(false) blocks back-dismissal until the result arrives.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... param) {

            try {
                // The stored token is read from Preferences and sent as a request header by
                // ServiceProcessor.
                String TOKEN = Preferences.getREAL_TOKEN(NewSearchScreen.this);
                response = ServiceProcessor.getServiceWithHeaderToken(NewSearchScreen.this, "https://api.example/api/ExpertDetailV2/GetExpertOfflineSummaryFilterData"  , TOKEN);

                return response;

            } catch (Exception e) {

                // Any failure is tracked and produces null, which onPostExecute skips, leaving the
                // lists empty.
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }



        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The spinner is dismissed before parsing, so it closes even if parsing throws.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (result != null) {
                try {

                    // Clearing first keeps a repeated fetch from appending duplicates. If parsing
                    // throws partway, the lists keep only the entries added before the error.
                    arrayListCity.clear();
                    arrayListSubCategory.clear();
                    arrayListHospital.clear();

                    JSONObject jsonObject = new JSONObject(result);
                    // "Data" is read as a string and parsed again. A nested object also works
                    // here, since its string form is valid JSON.
                    JSONObject object = new JSONObject(jsonObject.getString("Data"));
                    // If SearchField is absent, ShowField, the placeholder, the required flag and
                    // CommenUtil.SearchTextField all keep their earlier values.
                    if(object.has("SearchField")) {
                        JSONArray arrayList = new JSONArray(object.getString("SearchField"));

                        // Only the first SearchField entry is used. An empty array falls back to
                        // the parameter name "searchText" and hides the text field.
                        if (arrayList.length() > 0) {
                            ShowField=true;
                            CommenUtil.SearchTextField=arrayList.getJSONObject(0).getString("FieldParam");
                            EtDocPlaceholder = arrayList.getJSONObject(0).getString("PlaceHolder");
                            IsEtDocRequired = arrayList.getJSONObject(0).getBoolean("Required");
                        }else {
                            CommenUtil.SearchTextField="searchText";
                            ShowField=false;
                        }
                    }


                    JSONArray jsonArrayData = new JSONArray(object.getString("SubCategory"));
                    // The synthetic "SHOW ALL SPECIALITIES" row with id "0" is added first only
                    // when the server returns at least two specialities. It is marked selected
                    // when the stored id is empty or "0". Example: three server rows give a list
                    // of four with the show-all row at index 0, while one server row gives a list
                    // of one.
                    if (jsonArrayData.length() > 1) {
                        NewSearchSubcategoryBean searchSubcategoryBean = new NewSearchSubcategoryBean();
                        searchSubcategoryBean.setId("0");
                        searchSubcategoryBean.setSubCategoryName("SHOW ALL SPECIALITIES");
                        if (CommenUtil.SubCateguryid.isEmpty() || CommenUtil.SubCateguryid.equals("0")) {

                            searchSubcategoryBean.setSelectedItem(true);
                        } else {

                            searchSubcategoryBean.setSelectedItem(false);
                        }
                        arrayListSubCategory.add(searchSubcategoryBean);
                    }

                    for (int i = 0; i < jsonArrayData.length(); i++) {
                        NewSearchSubcategoryBean bean = new NewSearchSubcategoryBean();

                        bean.setId(jsonArrayData.getJSONObject(i).getString("Id"));
                        bean.setCategoryId(jsonArrayData.getJSONObject(i).getString("CategoryId"));
                        bean.setSubCategoryName(jsonArrayData.getJSONObject(i).getString("SubCategoryName"));
                        arrayListSubCategory.add(bean);
                    }


                    // City Id and StateId are read as ints. A missing or non-numeric value throws,
                    // which skips the hospitals and every view update below.
                    JSONArray jsonArrayCity = new JSONArray(object.getString("City"));
                    for (int i = 0; i < jsonArrayCity.length(); i++) {
                        NewSearchCityBean City = new NewSearchCityBean();

                        City.setId(jsonArrayCity.getJSONObject(i).getInt("Id"));
                        City.setStateId(jsonArrayCity.getJSONObject(i).getInt("StateId"));
                        City.setName(jsonArrayCity.getJSONObject(i).getString("Name"));
                        City.setCreatedOn(jsonArrayCity.getJSONObject(i).getString("CreatedOn"));
                        City.setModifiedOn(jsonArrayCity.getJSONObject(i).getString("ModifiedOn"));


                        arrayListCity.add(City);
                    }


                    JSONArray jsonArrayHospital = new JSONArray(object.getString("HospitalBranchView"));
                    for (int i = 0; i < jsonArrayHospital.length(); i++) {

                        NewSearchCitiesHospitalsBean Hospital = new NewSearchCitiesHospitalsBean();

                        Hospital.setHospitalBranchId(jsonArrayHospital.getJSONObject(i).getString("HospitalBranchId"));
                        Hospital.setHospitalBranchName(jsonArrayHospital.getJSONObject(i).getString("HospitalBranchName"));
                        Hospital.setHospitalId(jsonArrayHospital.getJSONObject(i).getString("HospitalId"));
                        Hospital.setHospitalName(jsonArrayHospital.getJSONObject(i).getString("HospitalName"));
                        Hospital.setHospitalBranchAddressLine1(jsonArrayHospital.getJSONObject(i).getString("HospitalBranchAddressLine1"));
                        Hospital.setHospitalBranchLocality(jsonArrayHospital.getJSONObject(i).getString("HospitalBranchLocality"));
                        Hospital.setHospitalBranchState(jsonArrayHospital.getJSONObject(i).getString("HospitalBranchState"));
                        Hospital.setHospitalBranchCity(jsonArrayHospital.getJSONObject(i).getString("HospitalBranchCity"));
                        arrayListHospital.add(Hospital);
                    }
                    // Text field visibility is applied only after all three lists have parsed
                    // without error.
                    if(ShowField) {
                        etDoc.setHint(EtDocPlaceholder);
                        crdvDoctorNameBox.setVisibility(View.VISIBLE);
                        line_DoctorNameBox.setVisibility(View.VISIBLE);
                    }else{
                        crdvDoctorNameBox.setVisibility(View.GONE);
                        line_DoctorNameBox.setVisibility(View.GONE);
                    }
                    // More than one entry resets the shared id to "0", meaning any. Exactly one
                    // entry is auto-selected and its name shown. Zero entries leave the label and
                    // the shared id unchanged.
                    if(arrayListSubCategory.size()>1){
                        CommenUtil.SubCateguryid="0";
                        SubCategoryBean=arrayListSubCategory.get(0);
                    }else if(arrayListSubCategory.size()==1){

                        SubCategoryBean=arrayListSubCategory.get(0);
                        tvSpeciality.setText(arrayListSubCategory.get(0).getSubCategoryName());
                        CommenUtil.SubCateguryid=SubCategoryBean.getId();
                    }
                    // Example: a single city with Id 7 shows its name and sets cityId to "7".
                    // Several cities set cityId to "0" until the user picks one in the dialog.
                    if(arrayListCity.size()>1){
                        CommenUtil.cityId="0";
                        CityBean=arrayListCity.get(0);
                    }else if(arrayListCity.size()==1){
                        tvLocation.setText(arrayListCity.get(0).getName());
                        CityBean=arrayListCity.get(0);
                        CommenUtil.cityId=String.valueOf(CityBean.getId());
                    }
                    // The hospital follows the same rule, with the sole branch shown as "name,
                    // city" and its branch id stored.
                    if(arrayListHospital.size()>1){
                        HospitalBean=arrayListHospital.get(0);
                        CommenUtil.hospitalBranchId="0";
                    }else if(arrayListHospital.size()==1){
                        HospitalBean=arrayListHospital.get(0);
                        tvHospital.setText(arrayListHospital.get(0).getHospitalBranchName() +", "+arrayListHospital.get(0).getHospitalBranchCity());
                        CommenUtil.hospitalBranchId=HospitalBean.getHospitalBranchId();
                    }

                } catch (Exception e) {

                    // Parse errors are tracked and logged. The lists, views and CommenUtil keep
                    // whatever was set before the failure.
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }

        }
    }

}
