/*
 * Shows a searchable list of doctor specialities fetched from the server and passes a typed
 * keyword on to NewDoctorSearch. onCreate sets up views and calls init, which wires the listeners
 * and starts the first fetch through getData when online. getSubCatagorydoctorList rebuilds
 * specialtesList with a leading "SHOW ALL SPECIALITIES" row, marks the row matching
 * CommenUtil.SelectedSpecialityId, and re-applies any text already in the search box. Typing
 * filters specialtesList locally through watcher into Name and finalList and attaches a new
 * adapter; pull-to-refresh and the clear icon refetch only when no earlier fetch is pending or
 * running. onResume resets CommenUtil's Share filter fields each time the screen comes back.
 */
package com.qualetec.hospital;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.DropDownListAdapter;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.NewSpecialitesBean;
import com.qualetec.R;
import com.service.ServiceProcessor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewSpecialites extends AppCompatActivity {
    ImageView imgvClose;
    ImageView imgvHeaderBack ,imageSearch;
    DropDownListAdapter adapter;
    /**
     * Full list from the last fetch; after any non-null reply its first entry is the show-all row
     * with an empty id.
     */
    ArrayList<NewSpecialitesBean> specialtesList;
    /**
     * Last fetch task; its status gates refreshes so a new fetch is not started over a pending or
     * running one.
     */
    getSubCatagorydoctorList CatagorydoctorList;
    SwipeRefreshLayout swipeContainer;
    RecyclerView ltvDoctorSubCatagory;
    LinearLayoutManager mLayoutManager;
    EditText editText_search;
    ConnectionDetector cn;
    TextView tvPullToRefreshe;
    TextView tvNoMatchFound;
    RelativeLayout rl_nodata;
    Typeface typefaceRegular;
    TextView tvheaderName;
    /**
     * Matches built by watcher; finalList points either to this list or, when the search text is
     * empty, to specialtesList itself.
     */
    private ArrayList<NewSpecialitesBean> Name;
    private ArrayList<NewSpecialitesBean> finalList;
    /**
     * Scratch flag for the refresh checks: true only when the last task exists and is neither
     * PENDING nor RUNNING.
     */
    boolean categoryStatus = false;
    /**
     * Spinner shown by the fetch task; each fetch replaces it with a new dialog.
     */
    ProgressDialog dialog;

    @Override
    protected void onResume() {
        super.onResume();
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewSpecialites  screen");
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // Runs on every return to this screen, not only on first creation, so the static Share
        // filter fields are reset each time.
        CommenUtil.SelectedSpecialityIdShare = "";
        CommenUtil.SelectedSpecialityNameShare = "Select speciality";
        CommenUtil.isSpecialityChangeShare = false;
        CommenUtil.FILTER_MIN_CHRGShare = "0";
        CommenUtil.FILTER_MAX_CHRGShare = "0";
        CommenUtil.isFILTER_FreeShare = false;
        CommenUtil.ToolSelectedShare = "";
        CommenUtil.PhoneModeShare = "";
        CommenUtil.ChatModeShare = "";
        CommenUtil.VideoModeShare = "";
        CommenUtil.isCheckedShare = false;
        CommenUtil.isOnlineShare = false;
        CommenUtil.GenderShare = "";
        CommenUtil.isFILTER_FreeShare = false;
        CommenUtil.isClearAllTrueShare = false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newspecialties);
        // Keeps the soft keyboard hidden when the screen opens, even though the search field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
        // Loaded once from assets and reused for the header, the no-match text and the search
        // field.
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        tvPullToRefreshe=(TextView)findViewById(R.id.tvPullToRefreshe);
        tvheaderName =(TextView)findViewById(R.id.tvheaderName);
        tvheaderName.setTypeface(typefaceRegular);
        cn = new ConnectionDetector(this);
        specialtesList = new ArrayList<>();
        // This adapter starts over the empty list; the RecyclerView only receives an adapter once
        // a fetch succeeds or the search text changes, while error paths call notifyDataSetChanged
        // on whichever adapter is current.
        adapter = new DropDownListAdapter(this, specialtesList);
        // The pull-to-refresh hint is shown only when offline at creation; each successful start
        // of a fetch hides it.
        if (cn.isConnectingToInternet()) {
            tvPullToRefreshe.setVisibility(View.GONE);
        } else {
            tvPullToRefreshe.setVisibility(View.VISIBLE);
        }
        init();
    }

    public void init() {
        imageSearch = (ImageView) findViewById(R.id.imageSearch);
        tvNoMatchFound = (TextView) findViewById(R.id.tvNoMatchFound);
        tvNoMatchFound.setTypeface(typefaceRegular);
        editText_search = (EditText) findViewById(R.id.et_search);
        if (editText_search != null)
            editText_search.setTypeface(typefaceRegular);

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        imgvHeaderBack = (ImageView) findViewById(R.id.imgvHeaderBack);

        ltvDoctorSubCatagory = (RecyclerView) findViewById(R.id.ltvDoctorSubCatagory);
        imgvClose = (ImageView) findViewById(R.id.imgvClose);
        mLayoutManager = new LinearLayoutManager(this);
        ltvDoctorSubCatagory.setLayoutManager(mLayoutManager);
        ltvDoctorSubCatagory.addItemDecoration(new DividerItemDecoration(this));

        imgvHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        imageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cn.isConnectingToInternet()) {
                    // Blank or whitespace-only input is rejected; otherwise the trimmed keyword is
                    // stored in CommenUtil.keyword and also sent as the "keyword" extra.
                    if (editText_search.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(NewSpecialites.this, "Please enter the search keyword.", Toast.LENGTH_SHORT).show();
                    } else {
                        String SearchText = editText_search.getText().toString().trim();
                        Intent my = new Intent(NewSpecialites.this, NewDoctorSearch.class);
                        CommenUtil.keyword = SearchText;
                        my.putExtra("keyword", SearchText);
                        startActivity(my);
                    }
                } else {
                    Toast.makeText(NewSpecialites.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cn.isConnectingToInternet()) {
                    // With an empty list the fetch starts at once. With data, a fetch starts only
                    // when an earlier task exists and has finished; otherwise only the refresh
                    // indicator is stopped. Example: a pull while the first fetch is still RUNNING
                    // just clears the indicator.
                    if (!specialtesList.isEmpty()) {
                        tvPullToRefreshe.setVisibility(View.GONE);
                        if (CatagorydoctorList != null) {
                            categoryStatus = true;
                            if (CatagorydoctorList.getStatus() == AsyncTask.Status.RUNNING || CatagorydoctorList.getStatus() == AsyncTask.Status.PENDING) {
                                categoryStatus = false;
                            }
                            if (categoryStatus) {
                                getData();
                            } else {
                                swipeContainer.setRefreshing(false);
                            }
                        } else {
                            swipeContainer.setRefreshing(false);
                        }
                    } else {
                        tvPullToRefreshe.setVisibility(View.GONE);
                        getData();
                    }
                } else {
                    swipeContainer.setRefreshing(false);
                    Toast.makeText(NewSpecialites.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the field has text. Clearing it fires the text watcher, which
                // shows the full list again, and then refetches under the same rules as
                // pull-to-refresh.
                if (!editText_search.getText().toString().isEmpty()) {
                    editText_search.setText("");
                    imgvClose.setImageDrawable(ContextCompat.getDrawable(NewSpecialites.this, R.drawable.search_light));
                    if (cn.isConnectingToInternet()) {
                        if (!specialtesList.isEmpty()) {
                            tvPullToRefreshe.setVisibility(View.GONE);
                            if (CatagorydoctorList != null) {
                                categoryStatus = true;
                                if (CatagorydoctorList.getStatus() == AsyncTask.Status.RUNNING || CatagorydoctorList.getStatus() == AsyncTask.Status.PENDING) {
                                    categoryStatus = false;
                                }
                                if (categoryStatus) {
                                    getData();
                                } else {
                                    swipeContainer.setRefreshing(false);
                                }
                            } else {
                                swipeContainer.setRefreshing(false);
                            }
                        } else {
                            tvPullToRefreshe.setVisibility(View.GONE);
                            getData();
                        }
                    } else {
                        Toast.makeText(NewSpecialites.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Initial fetch; starting offline shows only a toast plus the hint set in onCreate.
        if (cn.isConnectingToInternet()) {
            tvPullToRefreshe.setVisibility(View.GONE);
            getData();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }


        editText_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView inputtext, int actionId, KeyEvent event) {
                // The keyboard's search action hides the keyboard, then applies the same keyword
                // rules as the search icon. Returning false leaves the editor's default handling
                // of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    //Find the currently focused view, so we can grab the correct window token from it.
                    View view = getCurrentFocus();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    if (cn.isConnectingToInternet()) {
                        if (editText_search.getText().toString().trim().equalsIgnoreCase("")) {
                            Toast.makeText(NewSpecialites.this, "Please enter the search keyword.", Toast.LENGTH_SHORT).show();
                        } else {
                            String SearchText = editText_search.getText().toString().trim();
                            Intent my = new Intent(NewSpecialites.this, NewDoctorSearch.class);
                            CommenUtil.keyword = SearchText;
                            my.putExtra("keyword", SearchText);
                            startActivity(my);
                        }
                    } else {
                        Toast.makeText(NewSpecialites.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Every change rebuilds Name and finalList and attaches a new adapter. Non-empty
                // text is filtered through watcher and turns the icon into a clear button; empty
                // text shows the full list. Offline, the list is left unchanged and a toast
                // appears on each keystroke.
                if (cn.isConnectingToInternet()) {
                    Name = new ArrayList<>();
                    finalList = new ArrayList<>();
                    if (arg0.length() > 0) {
                        editText_search.setTextColor(ContextCompat.getColor(NewSpecialites.this, R.color.blue));
                        imgvClose.setImageDrawable(ContextCompat.getDrawable(NewSpecialites.this, R.drawable.blue_close));
                        String text = arg0.toString();
                        watcher(text);
                    } else {
                        finalList = specialtesList;
                        editText_search.setTextColor(ContextCompat.getColor(NewSpecialites.this, R.color.Seletedt));
                        imgvClose.setImageDrawable(ContextCompat.getDrawable(NewSpecialites.this, R.drawable.search_light));
                    }
                    adapter = new DropDownListAdapter(NewSpecialites.this, finalList);
                    ltvDoctorSubCatagory.setAdapter(adapter);
                } else {
                    Toast.makeText(NewSpecialites.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // When the field becomes empty, this also hides the no-match panel that watcher
                // may have shown and shows the list again.
                if (arg0.length() == 0) {
                    finalList = specialtesList;
                    rl_nodata.setVisibility(View.GONE);
                    ltvDoctorSubCatagory.setVisibility(View.VISIBLE);

                }
            }
        });


    }

    /**
     * Fetch task: onPreExecute swaps the swipe indicator for a modal spinner, doInBackground does
     * a token-authorised GET and returns the reply text or null, and onPostExecute rebuilds
     * specialtesList and the adapter.
     */
    public class getSubCatagorydoctorList extends AsyncTask<String, Void, String> {

        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The swipe indicator is stopped because the modal spinner takes its place for the
            // rest of the fetch.
            swipeContainer.setRefreshing(false);
            dialog = new ProgressDialog(NewSpecialites.this);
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
                String token = Preferences.getREAL_TOKEN(NewSpecialites.this);
                String url = "https://api.health.example/api/ExpertDetailV2/GetExpertSummaryFilterData";

                response = ServiceProcessor.getServiceWithHeaderToken(NewSpecialites.this, url, token);
                return response;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

            // Null marks failure; onPostExecute shows the Try_Some_Time toast and leaves the
            // current list untouched.
            return null;


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            if (result == null) {
                Toast.makeText(NewSpecialites.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The list is cleared and the show-all row added before any parsing, so a
                    // non-200 or unparsable reply leaves only that row in specialtesList.
                    specialtesList.clear();
                    NewSpecialitesBean SubSpecialties = new NewSpecialitesBean();
                    SubSpecialties.setId("");
                    SubSpecialties.setSubCategoryName("SHOW ALL SPECIALITIES");
                    // The show-all row is marked selected when CommenUtil.SelectedSpecialityId is
                    // empty; this reads the non-Share field, not the Share fields reset on this
                    // screen.
                    if (CommenUtil.SelectedSpecialityId.isEmpty()) {
                        SubSpecialties.setSelectedItem(true);
                    } else {
                        SubSpecialties.setSelectedItem(false);
                    }
                    specialtesList.add(SubSpecialties);

                    JSONObject mainObject = new JSONObject(result);
                    // The status comes from the static CommenUtil.responseCode; the body is parsed
                    // before this check, so an invalid body fails even on a non-200 status.
                    if (CommenUtil.responseCode == 200) {
                        // Data holds a string-encoded object whose SubCategory field is the array
                        // of Id and SubCategoryName entries.
                        JSONObject data1 = new JSONObject(mainObject.getString("Data"));
                        JSONArray data = new JSONArray(data1.getString("SubCategory"));
                        for (int i = 0; i < data.length(); i++) {
                            NewSpecialitesBean subCatagoryDoctorList = new NewSpecialitesBean();
                            JSONObject jsonObject = new JSONObject(data.getJSONObject(i).toString());
                            subCatagoryDoctorList.setId(jsonObject.getString("Id"));
                            subCatagoryDoctorList.setSubCategoryName(jsonObject.getString("SubCategoryName"));
                            // A row is selected only when its Id equals the stored id, ignoring
                            // case; for example a stored "ab" selects a row with Id "AB".
                            if (!CommenUtil.SelectedSpecialityId.isEmpty()) {
                                if (CommenUtil.SelectedSpecialityId.equalsIgnoreCase(subCatagoryDoctorList.getId())) {
                                    subCatagoryDoctorList.setSelectedItem(true);
                                } else {
                                    subCatagoryDoctorList.setSelectedItem(false);
                                }
                            } else {
                                subCatagoryDoctorList.setSelectedItem(false);
                            }

                            specialtesList.add(subCatagoryDoctorList);
                        }

                        if (specialtesList.size() > 0) {
                            // Text typed while the fetch ran is filtered again, so the refreshed
                            // list keeps matching the search box.
                            String searchText = editText_search.getText().toString();
                            if (searchText.length() > 0) {
                                // Name has to be replaced first because watcher only appends to
                                // it.
                                Name = new ArrayList<>();
                                watcher(searchText);
                                adapter = new DropDownListAdapter(NewSpecialites.this, finalList);
                            } else {
                                adapter = new DropDownListAdapter(NewSpecialites.this, specialtesList);
                            }
                            ltvDoctorSubCatagory.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }

                    } else {

                        if (mainObject.has("Message")) {
                            Toast.makeText(NewSpecialites.this, mainObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewSpecialites.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                        }
                        // On error the current adapter is refreshed, although specialtesList now
                        // holds only the show-all row.
                        adapter.notifyDataSetChanged();

                    }

                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(NewSpecialites.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Starts a new task each time and keeps it in CatagorydoctorList so the refresh checks can
     * read its status.
     */
    public void getData() {
        CatagorydoctorList = new getSubCatagorydoctorList();
        CatagorydoctorList.execute();
    }

    /**
     * Appends each entry whose name contains text, ignoring case, to Name, which callers must
     * reset first, then points finalList at it. Example: "card" matches "Cardiology", and "show"
     * matches the show-all row because it is in the list too. With no match, the list is hidden
     * and the empty panel offers a search for the trimmed keyword.
     */
    protected void watcher(String text) {
        for (NewSpecialitesBean searchList : specialtesList) {
            if (searchList.getSubCategoryName().toLowerCase().contains(text.toLowerCase())) {
                Name.add(searchList);
            }
        }
        finalList = Name;
        if (Name.size() == 0) {
            rl_nodata.setVisibility(View.VISIBLE);
            String keyword = editText_search.getText().toString().trim();
            tvNoMatchFound.setText("Press search for '" + keyword + "'");
            ltvDoctorSubCatagory.setVisibility(View.GONE);
        } else {
            rl_nodata.setVisibility(View.GONE);
            ltvDoctorSubCatagory.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
