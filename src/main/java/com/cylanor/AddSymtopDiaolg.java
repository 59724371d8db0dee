/*
 * Lets the user build a list of symptoms, either picked from a clinical-term search or typed in by
 * hand, and returns them through the AddSymtomps callback when Done is tapped. Each edit in
 * evSymptoms restarts a Timer; once input pauses for DELAY ms, getListSamptoms fetches matching
 * terms in the background and puts a new adapter in place. The adapter reports ticks and unticks
 * to this dialog's own addSympompClick, which keeps AddSymptomList in step. visabeList switches
 * between the list, the spinner and the no-match text. UI updates go through runOnUiThread on the
 * context, so the dialog has to be created from a NewAppointmentScreen.
 */
package com.cylanor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.AddSymtomps;
import com.adapter.newSyaptomListAdapter;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.SymtompsListBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;
import com.qualetec.hospital.NewAppointmentScreen;
import com.qualetec.hospital.NewMyApplication;
import com.qualetec.hospital.Preferences;
import com.service.ServiceProcessor;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements AddSymtomps itself so the result adapter can report selections here, while lisner is
 * the outside receiver of the final list.
 */
public class AddSymtopDiaolg extends Dialog implements AddSymtomps {

    private Context context;
    private RecyclerView rclvSymptonList;
    /**
     * symtopmList backs the search results on screen; AddSymptomList holds what the user has
     * picked or typed, and it is what Done sends out.
     */
    private ArrayList<SymtompsListBean> symtopmList, AddSymptomList;
    private newSyaptomListAdapter smtompListAdapter;
    private EditText evSymptoms;
    private String Number;
    private AddSymtomps lisner;
    private ImageView imgvSearchAndClearAll;
    private TextView tvNomatchFound;
    /**
     * Replaced on every edit, and cancelled on each text change and in onStop, so a stale search
     * does not fire.
     */
    private Timer timer = new Timer();
    /**
     * Pause in milliseconds after the last edit before a search runs.
     */
    private final long DELAY = 1200;
    private ProgressBar progressBar1;
    private ConnectionDetector cn;
    getListSamptoms backGroundTask;

    public AddSymtopDiaolg(@NonNull Context context, AddSymtomps lisner) {
        super(context);
        this.context = context;
        this.lisner = lisner;
        cn = new ConnectionDetector(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        setContentView(R.layout.addsymtopdialogscreen);
        init();
    }

    public void init() {
        Typeface font2 = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        Typeface font3 = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");

        imgvSearchAndClearAll = (ImageView) findViewById(R.id.imgvSearchAndClearAll);
        TextView tvAppointment = (TextView) findViewById(R.id.tvAppointment);
        tvAppointment.setTypeface(font3);

        AddSymptomList = new ArrayList<>();
        tvNomatchFound = (TextView) findViewById(R.id.tvNomatchFound);
        tvNomatchFound.setTypeface(font2);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
        TextView tvDone = (TextView) findViewById(R.id.tvDone);
        tvCancel.setTypeface(font3);
        tvDone.setTypeface(font3);
        evSymptoms = (EditText) findViewById(R.id.evSymptoms);
        evSymptoms.setTypeface(font2);
        rclvSymptonList = (RecyclerView) findViewById(R.id.rclvSymptonList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rclvSymptonList.setHasFixedSize(true);
        symtopmList = new ArrayList<>();
        rclvSymptonList.setLayoutManager(layoutManager);
        // The adapter gets this dialog as its listener, so row taps land in addSympompClick rather
        // than going straight to lisner.
        smtompListAdapter = new newSyaptomListAdapter(context, symtopmList, this);
        rclvSymptonList.setAdapter(smtompListAdapter);
        // Starts in the empty state: no-match text shown, list and spinner hidden.
        tvNomatchFound.setVisibility(View.VISIBLE);
        rclvSymptonList.setVisibility(View.GONE);
        progressBar1.setVisibility(View.GONE);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        imgvSearchAndClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-empty text is added. It gets the fixed USERTERM id and is marked
                // selected. Then the box is cleared and the empty state is drawn again, which
                // greys out this button because the text is now empty.
                if (!evSymptoms.getText().toString().isEmpty()) {
                    SymtompsListBean symtompBean = new SymtompsListBean();
                    symtompBean.setId(id);
                    symtompBean.setTerm(evSymptoms.getText().toString());
                    symtompBean.setSelectedTerm(true);
                    AddSymptomList.add(symtompBean);
                    evSymptoms.setText("");
                    visabeList(false);
                } else {
                    Toast.makeText(context, "Please enter the Symptomps", Toast.LENGTH_SHORT).show();
                }
            }
        });


        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each chosen entry goes to lisner in the order it was added, with its term, id
                // and selected flag. With nothing chosen, the dialog just closes.
                if (!AddSymptomList.isEmpty()) {
                    for (SymtompsListBean symtompsListBean : AddSymptomList) {
                        lisner.addSympompClick(symtompsListBean.getTerm(), symtompsListBean.getId(), symtompsListBean.isSelectedTerm());
                    }
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });

        // Search is started only once typing has paused for DELAY ms
        evSymptoms.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the search scheduled by the one before. A cancelled Timer
                // cannot schedule again, so afterTextChanged creates a new one.
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's thread. Without a connection it does nothing, and
                        // the current view stays as it is.
                        if (cn.isConnectingToInternet()) {
                            if (!evSymptoms.getText().toString().isEmpty()) {
                                ((NewAppointmentScreen) context).runOnUiThread(new Runnable() {
                                    // Shows the spinner while the request is in flight. The change
                                    // is posted to the UI thread because this code runs on the
                                    // Timer's thread.
                                    public void run() {
                                        rclvSymptonList.setVisibility(View.GONE);
                                        progressBar1.setVisibility(View.VISIBLE);
                                        tvNomatchFound.setVisibility(View.GONE);
                                    }
                                });
                                // The search uses the text as it reads now, not the Editable
                                // captured when the timer was set.
                                new getListSamptoms(evSymptoms.getText().toString()).execute();
                            } else {
                                // Cleared text gives the empty state and a disabled add button
                                // instead of a request.
                                visabeList(false);
                            }
                        }

                    }
                }, DELAY);
            }
        });
    }

    /**
     * With flag true, the result list is shown. With false, the no-match text is shown and the add
     * button follows the current text: blue and enabled if something is typed, grey and disabled
     * if not. The work is posted to the UI thread so both the Timer thread and the main thread can
     * call this.
     */
    public void visabeList(final boolean flag) {
        ((NewAppointmentScreen) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (flag) {
                    rclvSymptonList.setVisibility(View.VISIBLE);
                    tvNomatchFound.setVisibility(View.GONE);
                    progressBar1.setVisibility(View.GONE);
                } else {
                    if (!evSymptoms.getText().toString().isEmpty()) {
                        imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.blue_add));
                        imgvSearchAndClearAll.setClickable(true);
                        imgvSearchAndClearAll.setEnabled(true);
                    } else {
                        imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.plus_grey));
                        imgvSearchAndClearAll.setClickable(false);
                        imgvSearchAndClearAll.setEnabled(false);
                    }
                    progressBar1.setVisibility(View.GONE);
                    rclvSymptonList.setVisibility(View.GONE);
                    tvNomatchFound.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void addSympompClick(String name, String Id, Boolean isSelect) {
        // An untick removes the first entry whose id matches, ignoring case. With an empty list,
        // count stays -1 and the range check skips the removal. A tick appends a new entry even if
        // that id is already there.
        if (!isSelect) {
            int count = -1;
            for (SymtompsListBean symtompsListBean : AddSymptomList) {
                count++;
                if (symtompsListBean.getId().equalsIgnoreCase(Id)) {
                    break;
                }
            }
            if (count < AddSymptomList.size() && count >= 0) {
                AddSymptomList.remove(count);
            }
        } else {
            SymtompsListBean symtompBean = new SymtompsListBean();
            symtompBean.setId(Id);
            symtompBean.setTerm(name);
            symtompBean.setSelectedTerm(isSelect);
            AddSymptomList.add(symtompBean);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops a pending search once the dialog is no longer on screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Id given to every symptom typed in by hand, so all such entries share it.
     */
    final String id = "USERTERM";

    public void setAdaptor() {

    }

    /**
     * Fetches up to 50 matching terms, page 1, for one search string. A new instance runs for each
     * pause in typing.
     */
    private class getListSamptoms extends AsyncTask<String, String, String> {

        String response, token, term, url;

        getListSamptoms(String term) {
            this.term = term;
        }


        @Override
        protected String doInBackground(String... strings) {
            try {
                // The saved token is sent with the request. The term is URL-encoded as UTF-8 so
                // spaces and symbols survive in the query; for example, "chest pain" becomes
                // chest+pain.
                token = Preferences.getREAL_TOKEN(context);
                url = "https://ch.clinicterms.example/api/StaticData/GetSnomedClinicalTerm?term="
                        + URLEncoder.encode(term, "UTF-8") + "&pageNumber=1&pageSize=50";
                response = ServiceProcessor.getServiceWithHeaderToken(context, url, token);
            } catch (IllegalStateException e1) {
                NewMyApplication.getInstance().trackException(e1);
                e1.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            // onPostExecute already runs on the main thread. The list is hidden first and shown
            // again only when results parse.
            super.onPostExecute(s);
            ((NewAppointmentScreen) context).runOnUiThread(new Runnable() {
                public void run() {
                    rclvSymptonList.setVisibility(View.GONE);
                }
            });

            if (s == null) {
                visabeList(false);
            } else if (CommenUtil.responseCode == 200) {
                try {
                    JSONArray jObjChild = null;
                    JSONObject jobj = new JSONObject(s);
                    // Data holds the result array, and each element needs Id and Term. Otherwise
                    // the exception is printed and the empty state is shown.
                    jObjChild = new JSONArray(jobj.getString("Data"));

                    // An empty Data array counts as no match.
                    if (jObjChild.length() > 0) {
                        ArrayList<SymtompsListBean> symtopdata = new ArrayList<SymtompsListBean>();
                        for (int i = 0; i < jObjChild.length(); i++) {
                            JSONObject obj_result = new JSONObject(jObjChild
                                    .getJSONObject(i).toString());
                            SymtompsListBean symtompsListBean = new SymtompsListBean();
                            symtompsListBean.setId(obj_result.getString("Id"));
                            symtompsListBean.setTerm(obj_result.getString("Term"));
                            symtompsListBean.setSelectedTerm(false);
                            symtopdata.add(symtompsListBean);
                        }
                        visabeList(true);
                        // The results replace the list, and a fresh adapter is attached rather
                        // than the old one being updated. Every row starts unticked, even for
                        // terms already in AddSymptomList.
                        symtopmList = symtopdata;
                        smtompListAdapter = new newSyaptomListAdapter(context, symtopmList, AddSymtopDiaolg.this);
                        rclvSymptonList.setAdapter(smtompListAdapter);
                    } else {
                        visabeList(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    visabeList(false);
                }
            } else {
                // Clears the list the current adapter holds before notifying it.
                symtopmList.clear();
                smtompListAdapter.notifyDataSetChanged();
                visabeList(false);
            }
        }
    }

}
