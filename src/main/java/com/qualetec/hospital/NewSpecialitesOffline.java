/*
 * Loads a list of specialities from a remote endpoint, shows it in a RecyclerView and lets the
 * user filter it locally by typing or open a keyword search in NewDoctorOfflineSearch. onCreate
 * creates the master list and adapter, then init wires the listeners and starts the first fetch
 * through getData, which runs getSubCatagorydoctorList. That task's onPostExecute refills
 * specialtesList and attaches an adapter. Typing rebuilds the adapter over either the filtered
 * Name/finalList pair or the full list. The screen also reads and resets several static CommenUtil
 * fields that other screens share.
 */
package com.qualetec.hospital;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.adapter.DropDownListAdapterOffline;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.NewSpecialitesBean;
import com.qualetec.R;
import com.service.ServiceProcessor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewSpecialitesOffline extends AppCompatActivity{
    /**
     * Shown by watcher when no speciality matches the typed text; hidden again when a match
     * appears or the field becomes empty.
     */
    RelativeLayout rl_nodata;
    /**
     * Created anew in every onPreExecute and dismissed in onPostExecute, so it always refers to
     * the latest fetch's dialog.
     */
    ProgressDialog dialog;
    RecyclerView ltvDoctorSubCatagory;
    LinearLayoutManager mLayoutManager;
    DropDownListAdapterOffline adapter;
    /**
     * specialtesList is the master list; it is cleared and refilled in place by each fetch, never
     * reassigned, so adapters built on it see the new contents.
     */
    SwipeRefreshLayout swipeContainer;ArrayList<NewSpecialitesBean> specialtesList;
    ImageView imgvHeaderBack;ConnectionDetector cn;
    TextView tvheaderName;Typeface typefaceRegular;
    /**
     * categoryStatus is a scratch flag: it is set true, then reset to false while the last fetch
     * is still pending or running, and it decides whether refresh or clear starts another fetch.
     */
    ImageView imgvClose,imageSearch;boolean categoryStatus=false;
    /**
     * Holds the most recent fetch task and is null until getData first runs; its status is checked
     * before any new fetch from refresh or clear.
     */
    getSubCatagorydoctorList CatagorydoctorList;
    TextView  tvNoMatchFound,tvPullToRefreshe;
    EditText editText_search;



    /**
     * finalList is the list given to the adapter while filtering; it points either to Name or to
     * specialtesList itself.
     */
    private ArrayList<NewSpecialitesBean> finalList;

    /**
     * Name collects watcher's matches and must be a fresh empty list before each watcher call,
     * which both onTextChanged and onPostExecute provide.
     */
    private ArrayList<NewSpecialitesBean> Name;
    @Override
    protected void onResume() {
        // Only the analytics call and the toast depend on connectivity; the CommenUtil resets
        // below run on every resume, including the first one after onCreate.
        super.onResume();
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewSpecialitesOffline  screen");

        } else {
            Toast.makeText(NewSpecialitesOffline.this,"No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // Resets the shared speciality, charge, gender and flag filters to their defaults (empty
        // id, zero charges, false flags) each time this screen comes to the front.
        CommenUtil.SelectedSpecialityIdShare="";
        CommenUtil.SelectedSpecialityNameShare="Select speciality";
        CommenUtil.isSpecialityChangeShare=false;
        CommenUtil.FILTER_MIN_CHRGShare="0";
        CommenUtil.FILTER_MAX_CHRGShare="0";
        CommenUtil.isFILTER_FreeShare=false;
        CommenUtil.isCheckedShare=false;
        CommenUtil.isOnlineShare=false;
        CommenUtil.GenderShare="";
        CommenUtil.isFILTER_FreeShare=false;
        CommenUtil.isClearAllTrueShare=false;

    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newspecialties);
        // Keeps the soft keyboard closed on entry even though the search field can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
        typefaceRegular = Typeface.createFromAsset(getAssets(),
                "Roboto-Regular.ttf");
        tvPullToRefreshe=(TextView)findViewById(R.id.tvPullToRefreshe);
        tvheaderName=(TextView)findViewById(R.id.tvheaderName);
        tvheaderName.setTypeface(typefaceRegular);
        cn = new ConnectionDetector(NewSpecialitesOffline.this);
        specialtesList=new ArrayList<>();
        // This adapter is not attached to the RecyclerView here; the list first appears when a
        // fetch succeeds or the search text changes.
        adapter=new DropDownListAdapterOffline(NewSpecialitesOffline.this,specialtesList);
        // The pull-to-refresh hint is shown only when there is no connection at creation; every
        // path that fetches hides it first.
        if (cn.isConnectingToInternet())
        {
            tvPullToRefreshe.setVisibility(View.GONE);
        }
        else
        {
            tvPullToRefreshe.setVisibility(View.VISIBLE);
        }
        // init must run after cn and specialtesList exist, because its listeners and its initial
        // fetch use both.
        init();
    }

    public void init()
    {
        imageSearch=(ImageView)findViewById(R.id.imageSearch);
        tvNoMatchFound=(TextView)findViewById(R.id.tvNoMatchFound);
        tvNoMatchFound.setTypeface(typefaceRegular);
        editText_search=(EditText)findViewById(R.id.et_search);
        if(editText_search!=null)
            editText_search.setTypeface(typefaceRegular);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        imgvHeaderBack=(ImageView)findViewById(R.id.imgvHeaderBack);
        ltvDoctorSubCatagory=(RecyclerView)findViewById(R.id.ltvDoctorSubCatagory);
        imgvClose=(ImageView)findViewById(R.id.imgvClose);
        mLayoutManager = new LinearLayoutManager(NewSpecialitesOffline.this);
        ltvDoctorSubCatagory.setLayoutManager(mLayoutManager);
        ltvDoctorSubCatagory.addItemDecoration(new DividerItemDecoration(NewSpecialitesOffline.this));
        imgvHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Needs a connection and non-blank trimmed text; the keyword goes both into
        // CommenUtil.keyword and into the intent extra "keyword".
        imageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cn.isConnectingToInternet()) {
                    if (editText_search.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(NewSpecialitesOffline.this, "Please enter the search keyword.", Toast.LENGTH_SHORT).show();
                    } else {
                        String keyword = editText_search.getText().toString().trim();
                        Intent intent = new Intent(NewSpecialitesOffline.this, NewDoctorOfflineSearch.class);
                        CommenUtil.keyword = keyword;
                        intent.putExtra("keyword", keyword);
                        startActivity(intent);

                        }
                    }
                 else {
                    Toast.makeText(NewSpecialitesOffline.this,"No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                }

        });
        // Online with an empty list, it always fetches. Online with a loaded list, it fetches only
        // if an earlier task exists and has FINISHED; a pending or running task, or no task, just
        // stops the spinner. Offline, it stops the spinner and shows a toast.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cn.isConnectingToInternet())
                {   if (!specialtesList.isEmpty()) {
                    tvPullToRefreshe.setVisibility(View.GONE);
                    if(CatagorydoctorList!=null) {
                        categoryStatus = true;

                        // AsyncTask.Status has three values, so this leaves categoryStatus true
                        // only for FINISHED.
                        if (CatagorydoctorList.getStatus() == AsyncTask.Status.RUNNING || CatagorydoctorList.getStatus() == AsyncTask.Status.PENDING) {
                            categoryStatus = false;
                        }

                        if (categoryStatus) {
                            getData();
                        } else {
                            swipeContainer.setRefreshing(false);
                        }
                    }else {
                        swipeContainer.setRefreshing(false);
                    }}else {
                    tvPullToRefreshe.setVisibility(View.GONE);
                 getData();

                     }}
                else {
                    swipeContainer.setRefreshing(false);
                    Toast.makeText(NewSpecialitesOffline.this,"No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when there is text. setText("") fires onTextChanged at once, which
                // puts the full list back before the fetch check below, which matches the refresh
                // logic except that offline it only shows a toast.
                if (!editText_search.getText().toString().isEmpty()) {
                    editText_search.setText("");
                    imgvClose.setImageDrawable(ContextCompat.getDrawable(NewSpecialitesOffline.this, R.drawable.search_light));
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
                        Toast.makeText(NewSpecialitesOffline.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        // Initial fetch on creation; offline, the list stays empty until a later refresh succeeds.
        if(cn.isConnectingToInternet()) {
            tvPullToRefreshe.setVisibility(View.GONE);
             getData();
        }
         else {
            Toast.makeText(NewSpecialitesOffline.this,"No Internet Connection", Toast.LENGTH_SHORT).show();
        }


        // Handles the keyboard's search key: it hides the keyboard, then applies the same
        // validation and launch as the search icon.
        editText_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if(cn.isConnectingToInternet()) {
                        if (editText_search.getText().toString().trim().equalsIgnoreCase("")) {
                            Toast.makeText(NewSpecialitesOffline.this, "Please enter the search keyword.", Toast.LENGTH_SHORT).show();
                        } else {
                            String keyword = editText_search.getText().toString().trim();
                            Intent intent = new Intent(NewSpecialitesOffline.this, NewDoctorOfflineSearch.class);
                            CommenUtil.keyword = keyword;
                            intent.putExtra("keyword", keyword);
                            startActivity(intent);

                        }
                    } else {
                        Toast.makeText(NewSpecialitesOffline.this,"No Internet Connection", Toast.LENGTH_SHORT).show();
                    }


                }
                // Returning false leaves the editor action unconsumed, so default handling still
                // runs.
                return false;
            }
        });

        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Online, every keystroke builds a new adapter: non-empty text filters through
                // watcher, and empty text points finalList back at the full master list. Offline,
                // each keystroke only shows a toast and the displayed list is unchanged.
                if (cn.isConnectingToInternet()) {
                    // Fresh lists on each change keep watcher from adding the previous text's
                    // matches to the new ones.
                    Name = new ArrayList<>();
                    finalList = new ArrayList<>();
                    if (s.length() > 0) {
                        editText_search.setTextColor(ContextCompat.getColor(NewSpecialitesOffline.this, R.color.blue));
                        imgvClose.setImageDrawable(ContextCompat.getDrawable(NewSpecialitesOffline.this, R.drawable.blue_close));

                        watcher(s.toString());
                    } else {
                        finalList = specialtesList;
                        editText_search.setTextColor(ContextCompat.getColor(NewSpecialitesOffline.this, R.color.Seletedt));

                        imgvClose.setImageDrawable(ContextCompat.getDrawable(NewSpecialitesOffline.this, R.drawable.search_light));


                    }
                    // The adapter field is replaced here, so the error paths in onPostExecute
                    // later notify this filtered adapter rather than the one from onCreate.
                    adapter = new DropDownListAdapterOffline(NewSpecialitesOffline.this, finalList);
                    ltvDoctorSubCatagory.setAdapter(adapter);
                }
                else
                {
                    Toast.makeText(NewSpecialitesOffline.this,"No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs whether or not there is a connection; once the field is empty it undoes the
                // hidden-list state that watcher may have left.
                if (s.length() == 0) {
                    finalList = specialtesList;
                    rl_nodata.setVisibility(View.GONE);
                    ltvDoctorSubCatagory.setVisibility(View.VISIBLE);
                }
            }


        });
    }
    public void getData()
    {
        // A new task is made for each call because an AsyncTask instance can be executed only
        // once; the reference is kept for the status checks in the refresh and clear handlers.
        CatagorydoctorList=  new getSubCatagorydoctorList();
        CatagorydoctorList.execute();
    }

    // Filters the loaded specialities by name; shows the "no match" view when nothing matches.
    protected void watcher(String text)
    {
        // This is a case-insensitive substring match: typing "CAR" becomes "car" and matches
        // "Cardiology". The "SHOW ALL SPECIALITIES" entry is also in the master list, so text such
        // as "all" matches it too.
        for (NewSpecialitesBean item : specialtesList) {
            if (item.getSubCategoryName().toLowerCase().contains(text.toLowerCase())) {
                Name.add(item);
            }
        }
        finalList = Name;

        if (Name.size() == 0) {
            rl_nodata.setVisibility(View.VISIBLE);
            // The no-match view invites a full search for the trimmed text, which the search icon
            // or keyboard action then performs.
            tvNoMatchFound.setText("Press search for '"+editText_search.getText().toString().trim()+"'");
            ltvDoctorSubCatagory.setVisibility(View.GONE);
        } else {
            rl_nodata.setVisibility(View.GONE);
            ltvDoctorSubCatagory.setVisibility(View.VISIBLE);
        }
    }
    /**
     * doInBackground does the network call off the UI thread and returns the raw response text, or
     * null if anything throws. onPreExecute and onPostExecute run on the UI thread and may touch
     * views.
     */
    public class getSubCatagorydoctorList extends AsyncTask<String, Void, String> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stops the swipe spinner right away, since the progress dialog takes over as the busy
            // indicator.
            swipeContainer.setRefreshing(false);

            dialog = new ProgressDialog(NewSpecialitesOffline.this);
            // If show() throws, the stack trace is printed and the dialog setup below still runs.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if(dialog.getWindow()!=null)
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
            // The custom layout replaces the default content after showing; setCancelable(false)
            // stops the back key from dismissing the dialog mid-fetch.
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }
        @Override
        protected String doInBackground(String... params) {

            try {

                // The stored token and the fixed URL are handed to ServiceProcessor, which makes
                // the request with the token as a header.
                String TOKEN = Preferences.getREAL_TOKEN(NewSpecialitesOffline.this);
                String url=  "https://api.service.example/api/ExpertDetailV2/GetExpertOfflineSummaryFilterData";

                response = ServiceProcessor.getServiceWithHeaderToken(NewSpecialitesOffline.this, url, TOKEN);


                return response;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);

                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // A null result means the background call threw; the displayed list is left as it was.
            if (s == null) {
                Toast.makeText(NewSpecialitesOffline.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Clearing in place keeps the same list instance that earlier adapters and
                    // finalList may reference.
                    specialtesList.clear();
                    // first entry stands for all specialities
                    NewSpecialitesBean  item0=new NewSpecialitesBean();
                    item0.setId("0");
                    item0.setSubCategoryName("SHOW ALL SPECIALITIES");
                    // The "show all" entry starts selected only when no subcategory id is stored
                    // in CommenUtil.SubCateguryid.
                    if (CommenUtil.SubCateguryid.isEmpty()) {
                        item0.setSelectedItem(true);
                    } else {
                        item0.setSelectedItem(false);
                    }
                    specialtesList.add(item0);

                    // The body is parsed before the status check, so a non-JSON body goes straight
                    // to the catch block even on failure codes.
                    JSONObject jobj=new JSONObject(s);
                    // Success is judged by the static CommenUtil.responseCode rather than by any
                    // field of the parsed body.
                    if (CommenUtil.responseCode ==200){

                        // Expects {"Data":{"SubCategory":[{"Id":...,"SubCategoryName":...}]}};
                        // Data and SubCategory are read as text and parsed again.
                        JSONObject obj = new JSONObject(jobj.getString("Data"));
                        JSONArray jsonsubcatarray=new JSONArray(obj.getString("SubCategory"));
                        for (int i=0;i<jsonsubcatarray.length();i++) {
                            NewSpecialitesBean  item=new NewSpecialitesBean();
                            JSONObject  jobject=jsonsubcatarray.getJSONObject(i);
                            JSONObject json=new JSONObject(jobject.toString());
                            item.setId(json.getString("Id"));
                            item.setSubCategoryName(json.getString("SubCategoryName"));
                            // An entry is selected when its Id equals the stored id, ignoring
                            // case. For example, stored "12" selects the entry with Id "12", while
                            // item0 above stays unselected.
                            if(!CommenUtil.SubCateguryid.isEmpty()) {
                            if (CommenUtil.SubCateguryid.equalsIgnoreCase(item.getId())) {
                                item.setSelectedItem(true);
                            } else {
                                item.setSelectedItem(false);
                            }}else {
                                item.setSelectedItem(false);
                            }

                            specialtesList.add(item);
                        }
                        // This is always true because item0 was added first, so an adapter is
                        // attached even when the SubCategory array is empty.
                        if (specialtesList.size() > 0) {

                            String searchText = editText_search.getText().toString();
                            // Re-applies any text still in the search field to the newly loaded
                            // list, so a refresh keeps the user's filter.
                            if (searchText.length() > 0) {
                                Name = new ArrayList<>();
                                watcher(searchText);
                                adapter = new DropDownListAdapterOffline(NewSpecialitesOffline.this, finalList);
                            } else {
                                adapter = new DropDownListAdapterOffline(NewSpecialitesOffline.this,specialtesList );
                            }
                            ltvDoctorSubCatagory.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }else {

                        // For a non-200 code, the server's Message is shown when present,
                        // otherwise a generic retry message.
                        if(jobj.has("Message")) {
                            String Message=jobj.getString("Message");
                            Toast.makeText(NewSpecialitesOffline.this, Message, Toast.LENGTH_SHORT).show();
                        }
                        else
                            Toast.makeText(NewSpecialitesOffline.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                        adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);

                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(NewSpecialitesOffline.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Standard back navigation, which closes this screen and returns to the previous one.
        super.onBackPressed();
        finish();

    }
}
