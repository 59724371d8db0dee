/*
 * Shows, before a session starts, the selected expert's charges for phone, video and chat sessions
 * next to the user's wallet balance. onCreate starts a background request whose JSON reply is
 * parsed into one flat bean list plus an ordered list of session-type column labels. setTimeSlot
 * then turns both into four matching rows: a header row, then one row per tool. Each price cell is
 * coloured by whether the user can afford it. The Got it button closes the screen, and Recharge
 * opens the wallet screen.
 */
package com.qualetec.hospital;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.NewDurationPackBean;
import com.qualetec.R;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewOnwardsScreen extends AppCompatActivity {

    Toolbar toolBar;

    ConnectionDetector cn;
    Typeface typefaceRegular, typefacLighte, typefacBold;

    /**
     * Row containers for the table: the header row of session types, then one row each for phone,
     * video and chat, all filled by setTimeSlot.
     */
    LinearLayout linDuration, linPhone, linVedio, linChat;

    /**
     * Holds every parsed charge for all three tools in one list; setTimeSlot tells them apart by
     * tool and pack name.
     */
    ArrayList<NewDurationPackBean> ExpertDurationDetail;

    TextView tvWalletBalance;
    TextView tvConsultantChargesin;
    TextView tvGotIT, tvRecharge, tvNeedRech, tvBalanceSuff, tvWalletBalanceName;
    HashMap<String, ArrayList<NewDurationPackBean>> hshmap;
    /**
     * Column labels in display order; index 0 is the icon column and indexes 1..n are session
     * types from whichever tool has the most entries.
     */
    ArrayList<String> PackNameUniq;
    /**
     * Wallet value from the last reply, kept unformatted (for example 125.5, not "125.50").
     */
    double userBalance;
    /**
     * Kept so onDestroy can cancel the request and close its progress dialog.
     */
    Before_Call_select_session_Async sessionTask;
    int phonesize = 0, videoSize = 0, chatsize = 0;
    /**
     * Exactly one of these is set true per reply, marking the tool whose session types become the
     * column labels.
     */
    boolean phoneSizeData = false, videoSizeData = false, chatSizeData = false;


    /**
     * Loads the fonts, builds the views and starts the charge request only when a connection is
     * present; offline, only a toast appears and the table stays empty.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.demonewselectionbeforecall);
        toolBar = findViewById(R.id.toolBar);

        setSupportActionBar(toolBar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // Title comes from the shared expert name in ServiceConstants, so that value must be
            // set before this screen opens.
            getSupportActionBar().setTitle(ServiceConstants.DOCTOR_NAME);
        }
        cn = new ConnectionDetector(this);
        // The typefaces are created before init() because init applies them to its text views.
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        PackNameUniq = new ArrayList<>();
        // First column holds the row icon
        PackNameUniq.add(0, "Image");
        phonesize = 0;
        videoSize = 0;
        chatsize = 0;
        init();
        ExpertDurationDetail = new ArrayList<NewDurationPackBean>();

        // The task is stored in sessionTask rather than run anonymously so it can be cancelled on
        // destroy.
        if (cn.isConnectingToInternet()) {
            sessionTask = new Before_Call_select_session_Async();
            sessionTask.execute();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Binds the views and wires the two buttons; it must run after setContentView, or every
     * findViewById returns null.
     */
    public void init() {
        tvNeedRech = findViewById(R.id.tvNeedRech);
        tvNeedRech.setTypeface(typefaceRegular);
        tvBalanceSuff = findViewById(R.id.tvBalanceSuff);
        tvBalanceSuff.setTypeface(typefaceRegular);
        tvWalletBalanceName = findViewById(R.id.tvWalletBalanceName);
        tvWalletBalanceName.setTypeface(typefaceRegular);

        linDuration = (LinearLayout) findViewById(R.id.linDuration);
        linPhone = (LinearLayout) findViewById(R.id.linPhone);
        linVedio = (LinearLayout) findViewById(R.id.linVedio);
        linChat = (LinearLayout) findViewById(R.id.linChat);

        tvWalletBalance = (TextView) findViewById(R.id.tvWalletBalance);
        tvWalletBalance.setTypeface(typefaceRegular);
        tvConsultantChargesin = (TextView) findViewById(R.id.tvConsultantChargesin);
        tvConsultantChargesin.setTypeface(typefacLighte);
        tvRecharge = (TextView) findViewById(R.id.tvRecharge);
        tvRecharge.setTypeface(typefacBold);
        tvGotIT = (TextView) findViewById(R.id.tvGotIT);
        tvGotIT.setTypeface(typefacBold);

        // Logs an analytics event and closes the screen with no result.
        tvGotIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewMyApplication.getInstance().trackEvent("New onward got it button", "click", "New onward screen got it  button");
                finish();
            }
        });


        // Opens the wallet screen with the "Wallet" extra set to true and leaves this screen on
        // the back stack.
        tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewMyApplication.getInstance().trackEvent("New onward recharge button", "click", "New onward screen recharge" + " button");
                startActivity(new Intent(NewOnwardsScreen.this, WalletActivtiy.class).putExtra("Wallet", true));
            }
        });

    }


    /**
     * Builds the table once the reply is parsed. It appends one cell per PackNameUniq entry to
     * each of the four rows and does not clear rows first, so it relies on being called once. For
     * example, with labels [Image, 15 min, 30 min], each row gets three cells: an icon, then
     * either a label or a price.
     */
    public void setTimeSlot() {
        for (int i = 0; i < PackNameUniq.size(); i++) {
            // Inflated with a null parent, so the cell's root layout params from XML are not
            // applied when it is added to the row.
            View view = LayoutInflater.from(this).inflate(R.layout.demonewselectionbeforcallhorizontalview, null);

            // Column 0 is the icon cell in every row; the drawable is looked up by name at run
            // time.
            if (i == 0) {
                ImageView img = (ImageView) view.findViewById(R.id.imgvTimeSlot);
                img.setImageResource(getResources().getIdentifier("about_clock", "drawable", getPackageName()));
                img.setVisibility(View.VISIBLE);
            } else {
                TextView tvPerMinCharg = (TextView) view.findViewById(R.id.tvPerMinCharg);
                TextView tvPerMin = (TextView) view.findViewById(R.id.tvPerMin);
                tvPerMin.setTypeface(typefaceRegular);
                tvPerMinCharg.setTypeface(typefaceRegular);
                tvPerMin.setVisibility(View.VISIBLE);
                // Only the session type named "Quick consult", in any letter case, gets the
                // "(charged per min)" sub-label; every other type hides it.
                if (PackNameUniq.get(i).equalsIgnoreCase("Quick consult")) {

                    tvPerMinCharg.setVisibility(View.VISIBLE);
                    tvPerMinCharg.setText(Html.fromHtml("(charged per min)"));
                    tvPerMin.setText(PackNameUniq.get(i));


                } else {
                    tvPerMinCharg.setVisibility(View.GONE);
                    tvPerMin.setText(PackNameUniq.get(i));
                }

            }

            linDuration.addView(view);


        }

        // Phone row: each non-icon cell looks up the phone charge whose pack name matches that
        // column's label.
        for (int i = 0; i < PackNameUniq.size(); i++) {
            boolean isPackAvail = false;

            View view = LayoutInflater.from(this).inflate(R.layout.demonewselectionbeforcallhorizontalview, null);

            if (i == 0) {
                ImageView img = (ImageView) view.findViewById(R.id.imgvTimeSlot);
                img.setVisibility(View.VISIBLE);
                img.setImageResource(getResources().getIdentifier("phone_profile", "drawable", getPackageName()));
            } else {

                TextView txtViewPerMint = (TextView) view.findViewById(R.id.tvPerMin);
                txtViewPerMint.setTypeface(typefaceRegular);
                txtViewPerMint.setVisibility(View.VISIBLE);


                // The scan covers the whole list with no break, so if two phone beans share a pack
                // name, the last one decides the text and colour.
                for (NewDurationPackBean newbean : ExpertDurationDetail) {
                    if (newbean.getTool().equalsIgnoreCase("Phone") && newbean.getPackName().equalsIgnoreCase(PackNameUniq.get(i))) {
                        // Currency sign is always set to "" during parsing, so a 250 charge shows
                        // as " 250.00"; the currency appears once in the header text instead.
                        txtViewPerMint.setText(newbean.getCurrencySign() + " " + newbean.getPrice());
                        // Red means the server flagged the balance as too low for this session;
                        // green means it is enough.
                        if(!newbean.isUserHasSufficientBalance()) {

                            txtViewPerMint.setTextColor(ContextCompat.getColor(this, R.color.red));
                        } else {
                            txtViewPerMint.setTextColor(ContextCompat.getColor(this, R.color.green));
                        }
                        isPackAvail = true;
                    }
                }
                // A column whose session type this tool does not offer shows "-".
                if (!isPackAvail) {
                    txtViewPerMint.setVisibility(View.VISIBLE);
                    txtViewPerMint.setText("-");
                }

            }

            linPhone.addView(view);

        }
        // Video row, built the same way as the phone row but matching on tool "Video".
        for (int i = 0; i < PackNameUniq.size(); i++) {
            boolean isPackAvail2 = false;

            View view = LayoutInflater.from(this).inflate(R.layout.demonewselectionbeforcallhorizontalview, null);

            if (i == 0) {
                ImageView img = (ImageView) view.findViewById(R.id.imgvTimeSlot);
                img.setVisibility(View.VISIBLE);
                img.setImageResource(getResources().getIdentifier("video_blue", "drawable", getPackageName()));

            } else {

                TextView txtViewPerMint = (TextView) view.findViewById(R.id.tvPerMin);
                txtViewPerMint.setTypeface(typefaceRegular);
                txtViewPerMint.setVisibility(View.VISIBLE);


                for (NewDurationPackBean newbean : ExpertDurationDetail) {
                    if (newbean.getTool().equalsIgnoreCase("Video") && newbean.getPackName().equalsIgnoreCase(PackNameUniq.get(i))) {
                        txtViewPerMint.setText(newbean.getCurrencySign() + " " + newbean.getPrice());
                        if(!newbean.isUserHasSufficientBalance())
                            txtViewPerMint.setTextColor(ContextCompat.getColor(this, R.color.red));
                        else
                            txtViewPerMint.setTextColor(ContextCompat.getColor(this, R.color.green));

                        isPackAvail2 = true;
                    }
                }
                if (!isPackAvail2) {
                    txtViewPerMint.setVisibility(View.VISIBLE);
                    txtViewPerMint.setText("-");
                }

            }

            linVedio.addView(view);

        }
        // Chat row, built the same way but matching on tool "Chat".
        for (int i = 0; i < PackNameUniq.size(); i++) {

            boolean isPackAvail3 = false;
            View view = LayoutInflater.from(this).inflate(R.layout.demonewselectionbeforcallhorizontalview, null);

            if (i == 0) {
                ImageView img = (ImageView) view.findViewById(R.id.imgvTimeSlot);
                img.setVisibility(View.VISIBLE);
                img.setImageResource(getResources().getIdentifier("chat_transactionsdark", "drawable", getPackageName()));
            } else {

                TextView txtViewPerMint = (TextView) view.findViewById(R.id.tvPerMin);
                txtViewPerMint.setTypeface(typefaceRegular);
                txtViewPerMint.setVisibility(View.VISIBLE);


                for (NewDurationPackBean newbean : ExpertDurationDetail) {
                    if (newbean.getTool().equalsIgnoreCase("Chat") && newbean.getPackName().equalsIgnoreCase(PackNameUniq.get(i))) {
                        txtViewPerMint.setText(newbean.getCurrencySign() + " " + newbean.getPrice());
                        if(!newbean.isUserHasSufficientBalance())
                        txtViewPerMint.setTextColor(ContextCompat.getColor(this, R.color.red));
                        else
                            txtViewPerMint.setTextColor(ContextCompat.getColor(this, R.color.green));

                        isPackAvail3 = true;
                    }
                }
                if (!isPackAvail3) {
                    txtViewPerMint.setVisibility(View.VISIBLE);
                    txtViewPerMint.setText("-");
                }

            }


            linChat.addView(view);

        }

    }

    /**
     * Logs a screen view only when online; offline it repeats the no-connection toast on every
     * resume.
     */
    @Override
    protected void onResume() {
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewOnwardsScreen  screen");
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        super.onResume();
    }

    /**
     * Cancelling the task keeps onPostExecute from touching a destroyed activity, and the dialog
     * is dismissed so its window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        if (sessionTask != null) {
            sessionTask.cancel(true);
            // The dialog is private to the inner class but reachable here because Java lets the
            // enclosing class read a nested class's private members.
            if (sessionTask.dialog != null && sessionTask.dialog.isShowing()) {
                sessionTask.dialog.dismiss();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The toolbar up arrow closes the screen instead of navigating to a parent activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Fetches the expert's session charge preview and the user balance with the stored token, then
     * fills the screen on the UI thread.
     */
    class Before_Call_select_session_Async extends AsyncTask<String, String, String> {
        String respons;
        private ProgressDialog dialog;
        private String token, url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created on the UI thread in onPreExecute so it is visible for the
            // whole background call.
            dialog = new ProgressDialog(NewOnwardsScreen.this);

            try {
                // If show() throws, the stack trace is printed and setup continues, so the later
                // calls still run on an unshown dialog.
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // The custom layout is set after show() so it replaces the content that ProgressDialog
            // builds when it is first shown.
            dialog.setContentView(R.layout.progress_item_center);
            // Not cancelable, so the back key cannot dismiss the spinner; it closes only in
            // onPostExecute or onDestroy.
            dialog.setCancelable(false);

        }


        @Override
        protected String doInBackground(String... arg0) {
            try {
                // Reads the token and builds the request address with the shared expert id; a
                // failure here is logged, and the request below still runs with whatever token and
                // url were set.
                token = Preferences.getREAL_TOKEN(NewOnwardsScreen.this);

                url = "https://ch.consultapp.example/api/ExpertSession/GetExpertSessionChargePreview?expertId="
                        + ServiceConstants.DOCTOR_ID;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            try {
                // Any exception from the GET makes this return null, which onPostExecute reports
                // as the try-again toast.
                respons = ServiceProcessor.getServiceWithHeaderToken(NewOnwardsScreen.this, url, token);
                return respons;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            }


        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // The spinner is closed first so it goes away on both the success and the failure
            // paths.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (response == null) {
                Toast.makeText(NewOnwardsScreen.this,
                        NewOnwardsScreen.this.getResources().getString(
                                R.string.Try_Some_Time), Toast.LENGTH_SHORT)
                        .show();
            } else {
                try {
                    // The list is cleared so a second reply would not add duplicate beans to the
                    // first.
                    if(!ExpertDurationDetail.isEmpty())
                    ExpertDurationDetail.clear();

                    // Any missing key or wrong type below throws into the catch. Fields already
                    // set keep their values, so the wallet text can show while the table stays
                    // empty because setTimeSlot is never reached.
                    JSONObject mainJsonObject = new JSONObject(response);
                    String newUserBalance = mainJsonObject.getString("UserBalance");
                    // getString followed by new JSONObject accepts UserBalance either as a nested
                    // object or as a JSON-encoded string.
                    JSONObject new_UserBalance = new JSONObject(newUserBalance);
                    userBalance = new_UserBalance.getDouble("Value");
                    String newCurrencySign = new_UserBalance.getString("CurrencySign");
                    // Formats with two decimals in the default locale: 125.5 becomes "125.50",
                    // while zero or a negative balance shows "0.00".
                    String BalAmount = userBalance > 0 ? new DecimalFormat("0.00").format(userBalance) : "0.00";
                    tvWalletBalance.setText("" + newCurrencySign + " " + BalAmount);
                    tvConsultantChargesin.setText(NewOnwardsScreen.this.getResources().getString(
                            R.string.Consultantion_Charges_in) + " " + newCurrencySign);


                    // Same string-then-parse pattern for the charge list, which holds one array
                    // per tool.
                    JSONObject newBookSessions = new JSONObject(mainJsonObject.getString("ExpertSessionChargeList"));


                    JSONArray phoneSessionCharges = new JSONArray(newBookSessions.getString("PhoneSessionCharges"));
                    JSONArray videoSessionCharges = new JSONArray(newBookSessions.getString("VideoSessionCharges"));
                    JSONArray chatSessionCharges = new JSONArray(newBookSessions.getString("ChatSessionCharges"));

                    // The tool with the most session types supplies the column headers
                    if (phoneSessionCharges.length() >= videoSessionCharges.length() && phoneSessionCharges.length() >= chatSessionCharges.length()) {

                        // Ties go to phone, then video. For example, phone 3, video 3, chat 2
                        // picks phone; phone 2, video 1, chat 4 picks chat. Session types that
                        // appear only in a shorter tool's list get no column.
                        phoneSizeData = true;
                        videoSizeData =false;
                        chatSizeData=false;

                    } else if (videoSessionCharges.length() >= phoneSessionCharges.length() && videoSessionCharges.length() >= chatSessionCharges.length()) {

                        phoneSizeData = false;
                        videoSizeData =true;
                        chatSizeData=false;

                    } else {
                        phoneSizeData = false;
                        videoSizeData =false;
                        chatSizeData=true;

                    }


                    // Each phone entry becomes a bean with tool "Phone", its session type as pack
                    // name, the server's affordability flag, and the charge both formatted and
                    // raw.
                    phonesize = phoneSessionCharges.length();


                    for (int positon = 0; positon < phoneSessionCharges.length(); positon++) {
                        NewDurationPackBean bean = new NewDurationPackBean();
                        bean.setTool("Phone");
                        String newPhonesessionType = phoneSessionCharges.getJSONObject(positon).getString("SessionType");

                        boolean isUserHasSufficientBalance = phoneSessionCharges.getJSONObject(positon).getBoolean("UserHasSufficientBalance");
                        bean.setUserHasSufficientBalance(isUserHasSufficientBalance);

                        // Inserting at positon+1 after the single "Image" entry appends in reply
                        // order, so column labels follow the server's order for the chosen tool.
                        if (phoneSizeData)
                            PackNameUniq.add(positon+1, phoneSessionCharges.getJSONObject(positon).getString("SessionType"));

                        bean.setPackName(newPhonesessionType);
                        // SessionCharge is read as a string and reparsed, the same as UserBalance,
                        // then only its Value is used.
                        JSONObject newPhoneSessionCharges = new JSONObject(phoneSessionCharges.getJSONObject(positon).getString("SessionCharge"));

                        double phoneSessionChar = newPhoneSessionCharges.getDouble("Value");
                        // Charges of zero or below display as "0.00"; for example, 300 displays as
                        // "300.00".
                        String pricePhone = phoneSessionChar > 0 ? new DecimalFormat("0.00").format(phoneSessionChar) : "0.00";

                        bean.setPrice(pricePhone);
                        bean.setValue(phoneSessionChar);
                        bean.setCurrencySign("");

                        ExpertDurationDetail.add(bean);


                    }


                    // Video entries are parsed the same way as phone entries, tagged "Video", and
                    // add column labels only when video was chosen.
                    videoSize = videoSessionCharges.length();
                    for (int positon2 = 0; positon2 < videoSessionCharges.length(); positon2++) {


                        NewDurationPackBean bean1 = new NewDurationPackBean();
                        bean1.setTool("Video");

                        boolean isUserHasSufficientBalance = videoSessionCharges.getJSONObject(positon2).getBoolean("UserHasSufficientBalance");
                        bean1.setUserHasSufficientBalance(isUserHasSufficientBalance);

                        String newVideosessionType = videoSessionCharges.getJSONObject(positon2).getString("SessionType");

                        if (videoSizeData)
                            PackNameUniq.add(positon2+1, videoSessionCharges.getJSONObject(positon2).getString("SessionType"));
                        bean1.setPackName(newVideosessionType);
                        JSONObject newVideoSessionCharges = new JSONObject(videoSessionCharges.getJSONObject(positon2).getString("SessionCharge"));
                        double videoSessionChar = newVideoSessionCharges.getDouble("Value");

                        String priceVideo = videoSessionChar > 0 ? new DecimalFormat("0.00").format(videoSessionChar) : "0.00";

                        bean1.setPrice(priceVideo);
                        bean1.setValue(videoSessionChar);
                        bean1.setCurrencySign("");
                        ExpertDurationDetail.add(bean1);


                    }


                    // Chat entries are parsed the same way, tagged "Chat", and add column labels
                    // only when chat was chosen.
                    chatsize = chatSessionCharges.length();
                    for (int positon3 = 0; positon3 < chatSessionCharges.length(); positon3++) {
                        NewDurationPackBean bean2 = new NewDurationPackBean();
                        bean2.setTool("Chat");

                        boolean isUserHasSufficientBalance = chatSessionCharges.getJSONObject(positon3).getBoolean("UserHasSufficientBalance");
                        bean2.setUserHasSufficientBalance(isUserHasSufficientBalance);

                        String newChatsessionType = chatSessionCharges.getJSONObject(positon3).getString("SessionType");
                        if(chatSizeData)
                        PackNameUniq.add(positon3+1, chatSessionCharges.getJSONObject(positon3).getString("SessionType"));

                        bean2.setPackName(newChatsessionType);
                        JSONObject newChatSessionCharges = new JSONObject(chatSessionCharges.getJSONObject(positon3).getString("SessionCharge"));
                        double chatSessionChar = newChatSessionCharges.getDouble("Value");

                        String priceChat = chatSessionChar > 0 ? new DecimalFormat("0.00").format(chatSessionChar) : "0.00";


                        bean2.setPrice(priceChat);
                        bean2.setValue(chatSessionChar);
                        bean2.setCurrencySign("");

                        ExpertDurationDetail.add(bean2);
                    }


                    // Runs only after all three arrays parse, so PackNameUniq and
                    // ExpertDurationDetail are complete when the table is built.
                    setTimeSlot();


                } catch (Exception e) {
                    // Parse failures are logged and printed only, with no toast shown to the user.
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }


        }


    }
}
