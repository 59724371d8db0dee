package com.qualetec.hospital;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.service.ServiceProcessor;
import com.sytetix.lib.utility.CommenUtil;

import org.json.JSONObject;

/**
 * The web page screen, named by the "page_name_tag" extra: "detailurlOfflineList" loads the
 * address in "urlPass" (a hospital department's page); "termscondition" shows the Terms of Use
 * fetched from the server.
 */
public class WebViewActivity extends NewWebViewScreen {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        String pageName = getIntent().getStringExtra("page_name_tag");
        if ("detailurlOfflineList".equals(pageName)) {
            getIntent().putExtra("UrlShow", getIntent().getStringExtra("urlPass"));
        }
        super.onCreate(savedInstanceState);
        if ("termscondition".equals(pageName)) {
            txt_expertname_in_header.setText("Terms of Use");
            new GetTermsData().execute();
        }
    }

    /**
     * Fetches the Terms of Use page; its HTML is in the answer's top-level "Message".
     */
    private class GetTermsData extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return ServiceProcessor.getServiceWithHeader(WebViewActivity.this,
                    "https://api.service.example/api/InfoPages/GetTermsOfUseHtmlContent");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject jObj = new JSONObject(result);
                if (CommenUtil.responseCode == 200) {
                    webviewCcavanue.loadDataWithBaseURL(null, jObj.getString("Message"), "text/html", "UTF-8", null);
                }
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
            }
        }
    }
}
