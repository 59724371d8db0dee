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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.NewFaqBean;
import com.qualetec.R;
import com.service.ServiceProcessor;
import com.sytetix.lib.utility.CommenUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list of frequently asked questions from StaticData/GetFaq. A tap on a question shows or
 * hides its answer.
 */
public class NewFAQs extends AppCompatActivity {

    ArrayList<NewFaqBean> faqBean;
    ConnectionDetector cn;
    RecyclerView rclvFAQs;
    FaqAdapter adaptar;
    Toolbar toolBar;
    private GetFaqData getFaqData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newfaqs);
        cn = new ConnectionDetector(NewFAQs.this);
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("FAQs");
        }
        faqBean = new ArrayList<>();
        rclvFAQs = (RecyclerView) findViewById(R.id.rclvFAQs);
        rclvFAQs.setLayoutManager(new LinearLayoutManager(this));
        adaptar = new FaqAdapter();
        rclvFAQs.setAdapter(adaptar);
        getFaqData = new GetFaqData();
        getFaqData.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewFAQs  screen");
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (getFaqData != null) {
            getFaqData.cancel(true);
            if (getFaqData.pDialog != null && getFaqData.pDialog.isShowing()) {
                getFaqData.pDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private class GetFaqData extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NewFAQs.this);
            try {
                pDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (pDialog.getWindow() != null) {
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            pDialog.setContentView(R.layout.progress_item_center);
            pDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... args) {
            return ServiceProcessor.getServiceWithHeaderToken(NewFAQs.this,
                    "https://app.example/api/StaticData/GetFaq?type=User", Preferences.getREAL_TOKEN(NewFAQs.this));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (CommenUtil.responseCode == 200) {
                    JSONArray jsonArry = jsonObject.getJSONArray("Data");
                    for (int i = 0; i < jsonArry.length(); i++) {
                        NewFaqBean faqAns = new NewFaqBean();
                        faqAns.setQuestion(jsonArry.getJSONObject(i).getString("Question"));
                        faqAns.setAnswer(jsonArry.getJSONObject(i).getString("Answer"));
                        faqAns.setQuestionNumber(String.valueOf(i + 1));
                        faqBean.add(faqAns);
                    }
                    adaptar.notifyDataSetChanged();
                } else {
                    Toast.makeText(NewFAQs.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception exception) {
                NewMyApplication.getInstance().trackException(exception);
                exception.printStackTrace();
                Toast.makeText(NewFAQs.this, "Unable to load FAQs", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One row a question ("1. …"); its answer shows while the bean's click flag is set.
     */
    class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvQuestion, tvAnswer;

            ViewHolder(View itemView) {
                super(itemView);
                tvQuestion = (TextView) itemView.findViewById(R.id.tvQuestion);
                tvAnswer = (TextView) itemView.findViewById(R.id.tvAnswer);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.newfaqs_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final NewFaqBean faq = faqBean.get(position);
            holder.tvQuestion.setText(faq.getQuestionNumber() + ". " + faq.getQuestion());
            holder.tvAnswer.setText(faq.getAnswer());
            holder.tvAnswer.setVisibility(faq.isClick() ? View.VISIBLE : View.GONE);
            holder.tvQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    faq.setClick(!faq.isClick());
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return faqBean.size();
        }
    }
}
