/*
 * Shows one health-tip article: a header image, a title, a formatted date and an HTML body with
 * tappable links, plus a share button that slides away while the reader scrolls down. The article
 * arrives by one of two routes. From a normal launch, init reads it from intent extras and calls
 * LoadData straight away. From a notification launch with a slug, Login_RefreshTokenAsync first
 * renews the stored token, then loadhelthapi starts GetTransanctionAsync, which fetches the post
 * by slug and fills the same fields before calling LoadData. ArticleTitle,
 * Description_value_final, ArticleImageIntentval and ArticleDate are the state both routes hand to
 * LoadData.
 */
package com.qualetec.hospital;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.lib.utility.CommenUtil;
import com.qualetec.R;
import com.service.ServiceProcessor;
import com.squareup.picasso.Picasso;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class HealthTipsDetails extends AppCompatActivity {
    ImageView imgvFilter;
    NestedScrollView nestScroll;
    Intent intent;
    /**
     * Pixel margin added to the share button's height when it is slid off screen, so it moves
     * fully past the bottom edge.
     */
    int fabMargin;
    private SimpleDateFormat format_common;
    private Date dt_common;
    TextView txt_Date;
    /**
     * Parts of the article date built by LoadData; only month, date and year reach the screen.
     */
    private String finalDay_common, finalMonth_common, finalDate_common, finalYear_common;

    CollapsingToolbarLayout collapsingToolbar;
    private String ArticleDate;
    private String ArticleImageIntentval;
    /**
     * UrlSlug identifies the post both for the slug lookup and for the link in the share text.
     */
    String Description_value, ArticleTitle, UrlSlug;
    private Spanned Description_value_final;
    ImageView article_image_;
    TextView txt_Description, text_heading;
    ConnectionDetector cn;
    String token;
    /**
     * True when the screen was opened from a notification; it picks the fetch route in init and
     * the restart behaviour in onBackPressed.
     */
    boolean Notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_health_tips_details);
        cn = new ConnectionDetector(HealthTipsDetails.this);
        intent = getIntent();
        // The saved token is read before init runs, because the notification route posts it for a
        // refresh straight away.
        token = Preferences.getREAL_TOKEN(HealthTipsDetails.this);
        try {
            // Extras are read before init, because init branches on them; a missing "Notification"
            // extra counts as false.
            UrlSlug = intent.getStringExtra("UrlSlug");
            Notification = intent.getBooleanExtra("Notification", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        init();
    }

    @Override
    protected void onResume() {
        // The screen view is tracked only when online; offline, only a toast is shown and nothing
        // is retried.
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("HealthTipsDetails screen");

        } else {
            Toast.makeText(HealthTipsDetails.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        super.onResume();
    }

    /*<----refresh token---->*/
    private class Login_RefreshTokenAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;

        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(HealthTipsDetails.this);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.progress_item_center);
            // This spinner can be dismissed by the user, unlike the one shown while the article
            // loads.
            dialog.setCancelable(true);
        }

        protected String doInBackground(String... params) {
            JSONObject parms = new JSONObject();
            try {
                parms.put("Token", token);
                // Returns the raw response body; any exception makes it return null, which
                // onPostExecute turns into the generic retry toast.
                return ServiceProcessor.postService(HealthTipsDetails.this, parms, "https://api.healthapp.example/api/TokenOps/RefreshToken");
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result != null) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    // "Data" holds a JSON string, so it is read as a string and parsed a second
                    // time.
                    JSONObject jData = new JSONObject(jObject.getString("Data"));

                    // Success is judged by the shared static CommenUtil.responseCode, not by a
                    // field of this response.
                    if (CommenUtil.responseCode == 200) {
                        System.out.println("USER TOKEN-REFRESHED-RESULT---" + result);
                        if (jData.getString("Token") != null) {
                            // Both the preference and the field are updated: the field supplies
                            // the header for the request loadhelthapi starts next, and the
                            // preference serves later launches.
                            Preferences.setREAL_TOKEN(HealthTipsDetails.this, jData.getString("Token"));
                            token = jData.getString("Token");
                            loadhelthapi();
                        }
                    } else {
                        // On a non-200 code, the server's "Message" is shown only if present;
                        // otherwise the failure is silent.
                        if (jObject.has("Message"))
                            Toast.makeText(HealthTipsDetails.this, jObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a missing "Data" or "Token" key, ends in the
                    // generic retry toast and no article load.
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                    Toast.makeText(HealthTipsDetails.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(HealthTipsDetails.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed, so the notification case is handled
        // the same way as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // For a notification launch, the main screen is started in a fresh task, which clears the
        // back stack, and is told it came from a notification. The flag is reset first, so a
        // second call just finishes.
        if (Notification) {
            Notification = false;
            startActivity(new Intent(HealthTipsDetails.this, MainPageQualeTec.class).
                    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).
                    putExtra("Notification", true));
            finish();
        } else
            finish();
        super.onBackPressed();
    }

    private void init() {
        fabMargin = getResources().getDimensionPixelSize(R.dimen.fab_margin);
        Toolbar toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));
        collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        // The expanded title colour is transparent, so "Health Tips" is visible only once the
        // toolbar collapses.
        collapsingToolbar.setTitle("Health Tips");
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(this, R.color.Transparent));
        collapsingToolbar.setCollapsedTitleTextColor(Color.rgb(255, 255, 255));

        imgvFilter = (ImageView) findViewById(R.id.imgvFilter);
        article_image_ = (ImageView) findViewById(R.id.header);
        txt_Date = findViewById(R.id.txt_Date);
        text_heading = findViewById(R.id.text_heading);
        txt_Description = findViewById(R.id.txt_Description);
        nestScroll = findViewById(R.id.nestScroll);
        imgvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewMyApplication.getInstance().trackEvent("Share floating button in Health tip details", "click", "Health Details screen");
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                URL url = null;
                // If UrlSlug is empty, no link is built and url stays null; a null slug throws
                // inside the try and is caught, with the same result.
                try {
                    if (!UrlSlug.isEmpty())
                        url = new URL("https://www.healthapp.example/blog/" + UrlSlug);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sharingIntent.setType("text/plain");
                String shareBody = "Health tips \n through HealthApp - Simplifying Healthcare App. \nNo travel, No wait. Get a consultation in Real-Time!\nDownload the app \n " + url;
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        nestScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scrolling down hides the button and scrolling up shows it. Example: oldScrollY
                // 120 and scrollY 200 slide it down by its height plus fabMargin; returning to
                // scrollY 0 slides it back. Equal non-zero values also hide it.
                if (scrollY != 0 && oldScrollY != 0) {
                    if (oldScrollY > scrollY)
                        imgvFilter.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                    else if (oldScrollY < scrollY) {
                        imgvFilter.animate().translationY(imgvFilter.getHeight() + fabMargin).setInterpolator(new AccelerateInterpolator(2)).start();
                    } else
                        imgvFilter.animate().translationY(imgvFilter.getHeight() + fabMargin).setInterpolator(new AccelerateInterpolator(2)).start();
                } else
                    imgvFilter.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            }
        });

        // The slug fetch is used only for a notification launch with a non-empty slug; every other
        // launch renders from the extras at once.
        if (Notification && !UrlSlug.isEmpty())
            new Login_RefreshTokenAsync().execute();
        else {
            Intent i = getIntent();
            Description_value = i.getStringExtra("DescriptionIntent");
            // The description extra is HTML and is converted to styled text once here; LoadData
            // only displays it.
            Description_value_final = Html.fromHtml(Description_value);
            ArticleDate = i.getStringExtra("ArticleDate");
            ArticleTitle = i.getStringExtra("ArticleTitle");
            UrlSlug = i.getStringExtra("UrlSlug");
            ArticleImageIntentval = i.getStringExtra("ArticleImageIntent");
            LoadData();
        }
    }

    /**
     * Renders the shared article fields into the views. It is called either from init or after the
     * slug fetch, so all four fields must be set before it runs.
     */
    public void LoadData() {
        try {
            // While loading, and if loading fails, Picasso shows the app logo in the header.
            Picasso.with(HealthTipsDetails.this).load(ArticleImageIntentval).placeholder(R.drawable.newlogo).error(R.drawable.newlogo).fit().into(article_image_);
        } catch (Exception e) {
            e.printStackTrace();
        }
        article_image_.setScaleType(ImageView.ScaleType.FIT_XY);
        Typeface tfLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        Typeface tfReg = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        Typeface tfBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        // SPANNABLE together with LinkMovementMethod makes links inside the HTML body respond to
        // taps.
        txt_Description.setText(Description_value_final, TextView.BufferType.SPANNABLE);
        txt_Description.setMovementMethod(LinkMovementMethod.getInstance());
        text_heading.setText(ArticleTitle);
        try {
            // Only the part after "T" is parsed as a time, and the result is written only to
            // standard output. With no "T", indexOf returns -1 and the whole string is parsed.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
            SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
            Date dt = sdf.parse(ArticleDate.substring(ArticleDate.indexOf("T") + 1));
            System.out.println("Time Display: " + sdfs.format(dt));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // parse(String) reads only the leading yyyy-MM-dd and ignores any trailing time text, so a
        // full timestamp still yields its calendar day.
        format_common = new SimpleDateFormat("yyyy-MM-dd");
        try {
            dt_common = format_common.parse(ArticleDate);
            finalDay_common = new SimpleDateFormat("EEE").format(dt_common).toLowerCase();
            new StringBuilder(finalDay_common.toLowerCase());
            // The first letter is upper-cased and the rest lower-cased, turning "mon" into "Mon";
            // the day name is not shown.
            finalDay_common = finalDay_common.substring(0, 1).toUpperCase() + finalDay_common.substring(1).toLowerCase();
            finalMonth_common = new SimpleDateFormat("MMMM").format(dt_common).toLowerCase();
            // Same capitalisation for the month, turning "march" into "March".
            finalMonth_common = finalMonth_common.substring(0, 1).toUpperCase() + finalMonth_common.substring(1).toLowerCase();
            finalDate_common = new SimpleDateFormat("dd").format(dt_common);
            finalYear_common = new SimpleDateFormat("yyyy").format(dt_common);
            // The shown text is the month name, the two-digit day, a spaced comma and the
            // four-digit year.
            txt_Date.setText(finalMonth_common + " " + finalDate_common + " , " + finalYear_common);
            txt_Date.setTypeface(tfLight);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        txt_Description.setTypeface(tfLight);
    }

    /**
     * Starts the slug fetch only when online; otherwise it shows a toast and the screen stays
     * empty.
     */
    public void loadhelthapi() {
        if (cn.isConnectingToInternet())
            new GetTransanctionAsync().execute();
        else
            Toast.makeText(HealthTipsDetails.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    //Load a single article by its slug
    class GetTransanctionAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String response, url;

        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(HealthTipsDetails.this);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.progress_item_center);
            // This spinner cannot be dismissed, so the empty screen stays covered until the
            // response arrives.
            dialog.setCancelable(false);
        }

        protected String doInBackground(String... params) {
            try {
                // A task cancelled before it starts skips the request and returns null.
                if (!isCancelled()) {
                    url = "https://api.healthapp.example/api/blog/GetPostBySlug?postSlug=" + UrlSlug;
                    response = ServiceProcessor.getServiceWithHeaderToken(HealthTipsDetails.this, url, token);
                    return response;
                }
                return null;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // If the task was cancelled, nothing is done here at all, not even dismissing the
            // dialog.
            if (!isCancelled()) {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
                if (result == null) {
                    Toast.makeText(HealthTipsDetails.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        System.out.println(result);
                        JSONObject object = new JSONObject(result.toString());
                        ArticleTitle = object.getString("Title");
                        // The JSON keys map onto the same fields the intent extras fill. The date
                        // comes from "Modified", so the screen shows the last-modified day.
                        Description_value = object.getString("Description");
                        Description_value_final = Html.fromHtml(Description_value);
                        ArticleImageIntentval = object.getString("FeaturedImage");
                        ArticleDate = object.getString("Modified");
                        LoadData();
                    } catch (Exception e) {
                        NewMyApplication.getInstance().trackException(e);
                        e.printStackTrace();
                        Toast.makeText(HealthTipsDetails.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Implements Html.TagHandler with an empty handleTag, so it does nothing with any tag passed
     * to it.
     */
    private class ImageGetter implements Html.TagHandler {

        @Override
        public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
        }
    }
}
