package com.qualetec.hospital;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.OnLoadMoreListener;
import com.adapter.NewLatestTransactionAdapter;
import com.bean.TransanctionBean;
import com.qualetec.R;
import com.service.ServiceProcessor;
import com.sytetix.lib.utility.CommenUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The wallet's recharges and consultation charges, newest first, ten a page.
 */
public class NewLatestTransactions extends AppCompatActivity {
    Toolbar toolBar;
    RecyclerView rclvTransactions;
    TextView tvNoTransactions;
    ArrayList<TransanctionBean> arr_list_transc;
    NewLatestTransactionAdapter transadapter;
    ConnectionDetector cn;
    ProgressDialog dialog;
    int pageNumber = 1;
    int pageSize = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newlatesttransactions);
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Transactions");
        }
        cn = new ConnectionDetector(this);
        dialog = new ProgressDialog(this);
        tvNoTransactions = (TextView) findViewById(R.id.tvNoTransactions);
        rclvTransactions = (RecyclerView) findViewById(R.id.rclvTransactions);
        rclvTransactions.setLayoutManager(new LinearLayoutManager(this));
        arr_list_transc = new ArrayList<TransanctionBean>();
        transadapter = new NewLatestTransactionAdapter(rclvTransactions, this, arr_list_transc);
        rclvTransactions.setAdapter(transadapter);
        if (cn.isConnectingToInternet()) {
            new GetTransactionsAsync().execute();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewLatestTransactions  screen");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    class GetTransactionsAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pageNumber == 1) {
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
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String token = Preferences.getREAL_TOKEN(NewLatestTransactions.this);
                String url = "https://wallet.example/api/UserTransaction/GetMyTransactions?pageNumber=" + pageNumber + "&pageSize=" + pageSize;
                return ServiceProcessor.getServiceWithHeaderToken(NewLatestTransactions.this, url, token);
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
            // Drop the progress row of a later page before adding its rows.
            if (pageNumber > 1 && !arr_list_transc.isEmpty() && arr_list_transc.get(arr_list_transc.size() - 1) == null) {
                arr_list_transc.remove(arr_list_transc.size() - 1);
                transadapter.notifyItemRemoved(arr_list_transc.size());
            }
            if (result == null) {
                Toast.makeText(NewLatestTransactions.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject resultJsonObject = new JSONObject(result);
                    if (CommenUtil.responseCode == 200) {
                        JSONArray jsonArray = new JSONArray(resultJsonObject.getString("Data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = jsonArray.getJSONObject(i);
                            TransanctionBean bean = new TransanctionBean();
                            bean.setType(o.getString("Type"));
                            bean.setTransactionOrUsageTimeStr(o.optString("TransactionOrUsageTimeStr"));
                            bean.setTransactionTimeStr(o.optString("TransactionTimeStr"));
                            bean.setOrderId(o.optString("OrderId"));
                            bean.setExpert(o.optString("Expert"));
                            bean.setTool(o.optString("Tool"));
                            bean.setTotalMinutes(o.optString("TotalMinutes"));
                            bean.setDateStr(o.optString("DateStr"));
                            // A recharge carries its amount in Amount, a consultation its charge
                            // in Userdetail; both are Money objects.
                            if (o.has("Amount")) {
                                bean.setValue(o.getJSONObject("Amount").getString("Value"));
                                bean.setCurrencySign(o.getJSONObject("Amount").getString("CurrencySign"));
                            }
                            if (o.has("Userdetail")) {
                                bean.setUserdetail_Value(o.getJSONObject("Userdetail").getString("Value"));
                                bean.setUserdetail_CurrencySign(o.getJSONObject("Userdetail").getString("CurrencySign"));
                            }
                            arr_list_transc.add(bean);
                        }
                        transadapter.notifyDataSetChanged();
                        // A full page may have a next one; a short page ends the paging.
                        if (jsonArray.length() == pageSize) {
                            transadapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    // The null entry is the adapter's progress row until the
                                    // next page arrives.
                                    arr_list_transc.add(null);
                                    transadapter.notifyItemInserted(arr_list_transc.size() - 1);
                                    pageNumber++;
                                    new GetTransactionsAsync().execute();
                                }
                            });
                            transadapter.setLoaded();
                        }
                    } else if (resultJsonObject.has("Message")) {
                        Toast.makeText(NewLatestTransactions.this, resultJsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
            tvNoTransactions.setVisibility(arr_list_transc.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
