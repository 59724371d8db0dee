/*
 * Shows a searchable list of countries read from the bundled listofcountry.dat asset and passes
 * the picked code to a CountryListGetCountryCode callback. onCreate makes the shared data list
 * before init. init binds an adapter to that list and starts getCounteryList, which reads the
 * asset on a background thread and fills data when done. Typing in tvSplecality rebuilds the
 * adapter from either the full list or a filtered copy. A row tap reaches onClickCountryCode,
 * which forwards the code and closes the dialog.
 */
package com.cylanor;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.Ralbebex.CountryListGetCountryCode;
import com.adapter.CountryAdapterRecaclerView;
import com.qualetec.R;
import com.qualetec.hospital.countryBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Serves as the adapter's listener, so a tap can close the dialog after the code is passed on.
 */
public class CountryListDialog extends Dialog implements CountryListGetCountryCode{
    Context context;
    EditText tvSplecality;
    RecyclerView reclvCountryList;
    TextView tvNomatchFound;
    ArrayList<countryBean> data;
    CountryListGetCountryCode lisner;
    LinearLayoutManager mLayoutManager;
    protected CountryAdapterRecaclerView mAdapter;


    public CountryListDialog(@NonNull Context context, CountryListGetCountryCode listCode) {
        super(context);
        this.context = context;
        this.lisner = listCode;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        setContentView(R.layout.countrylistdialog);
        // Must exist before init, because init hands this same list to the first adapter and the
        // loader later fills it in place.
        data = new ArrayList<>();
        init();
    }

    @Override
    public void onClickCountryCode(String code) {
        lisner.onClickCountryCode(code);
        dismiss();
    }

    /**
     * Builds a new adapter on each call, so the list shows exactly the list passed in. It also
     * undoes the no-match state.
     */
    public void loadAdaptor(ArrayList<countryBean> data) {
        tvNomatchFound.setVisibility(View.GONE);
        reclvCountryList.setVisibility(View.VISIBLE);
        mAdapter = new CountryAdapterRecaclerView(context, data, CountryListDialog.this);
        reclvCountryList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    public void init() {
        tvSplecality = (EditText) findViewById(R.id.tvSplecality);
        reclvCountryList = (RecyclerView) findViewById(R.id.reclvCountryList);
        tvNomatchFound = (TextView) findViewById(R.id.tvNomatchFound);
        mLayoutManager = new LinearLayoutManager(context);
        reclvCountryList.setLayoutManager(mLayoutManager);
        reclvCountryList.setHasFixedSize(true);
        loadAdaptor(data);
        initCodes();
        tvSplecality.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The untrimmed length decides here, so only a truly empty box brings back the
                // full list. Spaces alone reach filter as an empty string, which every name
                // contains, so all countries show.
                if (tvSplecality.getText().toString().length() == 0) {
                    loadAdaptor(data);
                } else {
                    filter(tvSplecality.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Matches on the country name, ignoring case, anywhere in the name: "AN" matches any name
     * containing "an". With no match, the no-match text is shown, and the last adapter stays in
     * place but hidden.
     */
    void filter(String text) {
        ArrayList<countryBean> temp = new ArrayList();
        for (countryBean d : data) {
            if (d.getName().toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
            }
        }
        if (temp.size() != 0) {
            tvNomatchFound.setVisibility(View.GONE);
            reclvCountryList.setVisibility(View.VISIBLE);
            loadAdaptor(temp);
        } else {
            tvNomatchFound.setVisibility(View.VISIBLE);
            reclvCountryList.setVisibility(View.GONE);
        }
    }

    protected void initCodes() {
        new getCounteryList().execute();
    }

    /**
     * Builds one countryBean for each line of the asset, numbered from 0 in line order.
     */
    protected class getCounteryList extends AsyncTask<Void, Void, ArrayList<countryBean>> {
        private int mSpinnerPosition = -1;

        @Override
        protected ArrayList<countryBean> doInBackground(Void... voidArr) {
            ArrayList<countryBean> list = new ArrayList<>();
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("listofcountry.dat"), "UTF-8"));
                int i = 0;
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine != null) {
                        countryBean obj = new countryBean(context, readLine, i);
                        // Rows are collected here and added to the list the first adapter
                        // holds in onPostExecute, on the main thread.
                        list.add(obj);
                        i++;
                    } else {
                        // End of file: close the reader and stop. An error while closing is
                        // ignored.
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                                break;
                            } catch (IOException e) {
                            }
                        }
                        break;
                    }
                }
            } catch (IOException e) {
                // A read error closes the reader and returns whatever lines were read so far. Any
                // other Throwable is rethrown after closing.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e2) {
                    }
                }
            } catch (Throwable th) {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e3) {
                    }
                }
                throw th;
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<countryBean> arrayList) {
            // Appends to the list the first adapter holds and notifies that adapter. An adapter
            // built by filter holds its own copy and is not refreshed.
            data.addAll(arrayList);
            mAdapter.notifyDataSetChanged();
        }
    }
}
