/*
 * Shows the user's wallet balance and up to three calling-pack cards, and lets the user either
 * pick a card or type a whole-number amount before asking for an order. GetWalletAsync fetches the
 * wallet, writes the balance and the card labels, and hands the pack list to
 * CommenUtil.ExpertDurationDetail. A card click matches its label back to a pack and stores it in
 * CommenUtil.CurentSelectedPack, while typing an amount clears that choice. The proceed button
 * runs LoadBalanceAsync, which builds the order URL from the chosen pack or the typed amount and
 * opens the payment screen with the returned totals. A promo-code dialog posts the code and then
 * reloads the wallet, and swipe-to-refresh either reloads directly or first refreshes the stored
 * token.
 */
package com.quarevex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.lib.utility.CommenUtil;
import com.sytetix.lib.utility.ServiceUtility;
import com.bean.NewDurationPackBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;
import com.qualetec.hospital.NewLatestTransactions;
import com.qualetec.hospital.NewMyApplication;
import com.qualetec.hospital.NewPayAndConfiermWallet;
import com.qualetec.hospital.Preferences;
import com.service.ServiceProcessor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment itself is the click listener only for the proceed and promo-code views; every other
 * view gets an anonymous listener in init().
 */
public class NewMyWalet extends Fragment implements View.OnClickListener {
    Typeface typefaceRegular, typefacLighte, typefacBold;
    CardView crdvFirstUserPAck, crdvSecondUserPack, crdvThirdUserPAck;
    EditText evPromoCode;
    /**
     * Final_amount_val is set by LoadBalanceAsync to the raw TotalAmount.Value string of the order
     * response, before any formatting; as a static field it is shared beyond this fragment
     * instance.
     */
    public static String Final_amount_val, Final_country_val;
    TextView tvQuickTopup, tvWalletBalance, tvFirstUserPAck, tvSecondUserPack, tvThirdUserPAck, tvWalletBalanceName,
            textview_new, textview_new1, tvLatesTrancaction, tvFlexiRecharg, tvPromoCode, tvProceedToPay;

    /**
     * Packs parsed from the last wallet response. After parsing, the same list object is assigned
     * to CommenUtil.ExpertDurationDetail, so later changes to this list are seen through that
     * field too.
     */
    ArrayList<NewDurationPackBean> ExpertDurationDetail;
    ArrayList<String> PackNameUniq;
    /**
     * Created in onCreateView and executed at the end of init(); dataset() and ApplyCoupenAsync
     * store a new task here each time they reload, because an AsyncTask instance can be executed
     * only once.
     */
    GetWalletAsync walletData;
    /**
     * Balance value from the last wallet response, used only to choose between the formatted
     * balance and "0.00".
     */
    double userBalance;

    String CHARGESSELECTED,
            vAccessCode = ServiceUtility.chkNull("YOUR_ACCESS_CODE").toString()
                    .trim(),
            vMerchantId = ServiceUtility.chkNull("YOUR_MERCHANT_ID").toString().trim(),
            vCurrency = ServiceUtility.chkNull("INR").toString().trim(),
            vAmount = ServiceUtility.chkNull("200").toString().trim();
    boolean valueSelected = false;
    /**
     * Typed amount copied from the amount field when proceed is pressed with no pack chosen;
     * LoadBalanceAsync reads it as the order quantity.
     */
    String FlexiRecarg = null;
    View devider;
    String userCurrencySign;
    /**
     * Kept across onCreateView calls so the layout is inflated only once per fragment instance.
     */
    View view = null;

    RelativeLayout pullToRefresh, relMain;
    /**
     * Parsed typed amount, 0 when the field is empty or not a whole number; the text watcher uses
     * it to decide whether proceed is enabled.
     */
    long Amount;
    ConnectionDetector cn;
    /**
     * Written by LoadBalanceAsync on its background thread and read again in its onPostExecute to
     * fill the payment screen's extras.
     */
    String PlanId, Quantity;
    LinearLayout linearQuickTopup;
    SwipeRefreshLayout swipeContainer;

    @Override
    public void onResume() {
        super.onResume();
        // cn is created in onCreateView, which the fragment lifecycle runs before onResume. The
        // screen view is tracked only when online.
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewMyWallet Fragment screen");
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later calls the kept view, with the text and colors it already had, is bound again by
        // the code below.
        if (view == null) {
            view = inflater.inflate(R.layout.newmywallet, container, false);
        }
        pullToRefresh = (RelativeLayout) view.findViewById(R.id.pullToRefresh);
        // A fresh task is needed on each call because init() executes it and an AsyncTask runs
        // only once.
        walletData = new GetWalletAsync();
        relMain = (RelativeLayout) view.findViewById(R.id.relMain);
        // The typefaces must be loaded before init() runs, since init() applies them to its text
        // views.
        typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
        cn = new ConnectionDetector(getActivity());
        // The offline panel is shown only while there is no connection;
        // GetWalletAsync.onPreExecute hides it again when a load starts.
        if (cn.isConnectingToInternet()) {
            pullToRefresh.setVisibility(View.GONE);
        } else {
            pullToRefresh.setVisibility(View.VISIBLE);
        }
        valueSelected = false;
        // Clears any pack chosen earlier, since the CommenUtil field is static and outlives this
        // view.
        CommenUtil.CurentSelectedPack = null;

        // init() depends on cn, walletData and the typefaces set above, and it starts the first
        // wallet load.
        init();

        final float scale = getResources().getDisplayMetrics().density;

        return view;
    }

    /**
     * Binds every widget and installs the listeners, then starts the first wallet load when online
     * and resets the card selection and typed amount. Proceed stays disabled until a card click or
     * a typed amount enables it.
     */
    public void init() {
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        linearQuickTopup = (LinearLayout) view.findViewById(R.id.linearQuickTopup);
        ExpertDurationDetail = new ArrayList<>();
        tvQuickTopup = (TextView) view.findViewById(R.id.tvQuickTopup);
        tvQuickTopup.setTypeface(typefacBold);
        textview_new = (TextView) view.findViewById(R.id.textview_new);
        textview_new.setTypeface(typefacBold);
        tvWalletBalanceName = (TextView) view.findViewById(R.id.tvWalletBalanceName);
        tvWalletBalanceName.setTypeface(typefaceRegular);
        tvFlexiRecharg = (TextView) view.findViewById(R.id.tvFlexiRecharg);
        tvFlexiRecharg.setTypeface(typefacBold);
        tvWalletBalance = (TextView) view.findViewById(R.id.tvWalletBalance);
        tvWalletBalance.setTypeface(typefaceRegular);
        tvWalletBalance.setFocusable(true);
        devider = view.findViewById(R.id.devider);
        evPromoCode = (EditText) view.findViewById(R.id.evPromoCode);
        evPromoCode.setTypeface(typefaceRegular);
        // Tapping the amount field colors it and its divider blue; the touch listener below sets
        // the same colors on every touch.
        evPromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evPromoCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                devider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
            }
        });
        tvLatesTrancaction = (TextView) view.findViewById(R.id.tvLatesTrancaction);
        tvLatesTrancaction.setTypeface(typefaceRegular);

        // Online with packs already loaded, a refresh clears both the card choice and the typed
        // amount before reloading. With no packs loaded, the token is refreshed first and the
        // reload follows from Login_RefreshTokenAsync through dataset().
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cn.isConnectingToInternet()) {
                    pullToRefresh.setVisibility(View.GONE);
                    if (!ExpertDurationDetail.isEmpty() && walletData != null) {
                        ChangeSelectionFlexi();
                        evPromoCode.setText("");
                        // Only walletData, the latest load not started here, is checked. A load
                        // already pending or running is not duplicated; the spinner is stopped.
                        if (walletData.getStatus() != AsyncTask.Status.PENDING && walletData.getStatus() != AsyncTask.Status.RUNNING) {
                            new GetWalletAsync().execute();
                        } else {
                            swipeContainer.setRefreshing(false);
                        }
                    } else {
                        // Login_RefreshTokenAsync stops the spinner in its onPostExecute and, when
                        // the refresh succeeds, calls dataset() to start the wallet load.
                        new Login_RefreshTokenAsync().execute();
                    }
                } else {
                    // Offline, the spinner is stopped here at once because no task is started that
                    // would stop it.
                    swipeContainer.setRefreshing(false);
                    showSnackBar();
                }
            }
        });

        // The label resource is read as HTML, so markup in the string is rendered.
        tvLatesTrancaction.setText(Html.fromHtml(getString(R.string.Latest_Transaction)));
        evPromoCode.clearFocus();
        evPromoCode.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                evPromoCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                devider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
                // Returning false leaves the event to the EditText, so focus, cursor placement and
                // the click listener still work.
                return false;
            }
        });
        tvLatesTrancaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cn.isConnectingToInternet()) {
                    startActivity(new Intent(getActivity(), NewLatestTransactions.class));
                } else {
                    showSnackBar();
                }
            }
        });
        evPromoCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit, including the setText("") calls made by card clicks, refresh and
            // init(). Example: typing "50" gives Amount 50, clears any pack choice and enables
            // proceed; "0" or "abc" gives Amount 0 and disables it.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equalsIgnoreCase("")) {
                    // Text that is not a whole number within long range counts as 0.
                    try {
                        Amount = Long.parseLong(s.toString());
                    } catch (NumberFormatException e) {
                        Amount = 0;
                    }
                } else {
                    Amount = 0;
                }
                // Negative input also disables proceed: "-5" parses to -5, which is below 1.
                if (s.toString().equalsIgnoreCase("") || Amount < 1) {
                    devider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.ImageNameBorderClolor));
                    evPromoCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.ImageNameBorderClolor));
                    devider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.ImageNameBorderClolor));
                    tvProceedToPay.setTextColor(ContextCompat.getColor(getActivity(), R.color.defaultButtonTextColor));
                    tvProceedToPay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.defaultButtongreayBg));
                    tvProceedToPay.setEnabled(false);

                } else {
                    // A typed amount replaces any card choice. With the pack cleared, setTimeSlot
                    // does not enable proceed here; the explicit enabling at the end of this
                    // branch does.
                    CommenUtil.CurentSelectedPack = null;
                    CommenUtil.currenselected = "";
                    CommenUtil.currenselectedToolName = "";
                    setTimeSlot(1);
                    ChangeSelectionFlexi();
                    tvProceedToPay.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    tvProceedToPay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
                    devider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
                    evPromoCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                    tvProceedToPay.setEnabled(true);
                }
            }
        });
        PackNameUniq = new ArrayList<>();
        crdvFirstUserPAck = (CardView) view.findViewById(R.id.crdvFirstUserPAck);
        crdvSecondUserPack = (CardView) view.findViewById(R.id.crdvSecondUserPack);
        crdvThirdUserPAck = (CardView) view.findViewById(R.id.crdvThirdUserPAck);

        tvFirstUserPAck = (TextView) view.findViewById(R.id.tvFirstUserPAck);
        tvFirstUserPAck.setTypeface(typefaceRegular);
        tvSecondUserPack = (TextView) view.findViewById(R.id.tvSecondUserPack);
        tvSecondUserPack.setTypeface(typefaceRegular);
        tvThirdUserPAck = (TextView) view.findViewById(R.id.tvThirdUserPAck);
        tvThirdUserPAck.setTypeface(typefaceRegular);
        tvPromoCode = (TextView) view.findViewById(R.id.tvPromoCode);
        tvPromoCode.setTypeface(typefacBold);
        tvProceedToPay = (TextView) view.findViewById(R.id.tvProceedToPay);
        tvProceedToPay.setTypeface(typefacBold);
        // Proceed is enabled later by a card click that matches a pack, a typed amount of at least
        // 1, ChangeSelection(), or setTimeSlot while a pack is chosen.
        tvProceedToPay.setEnabled(false);
        tvProceedToPay.setOnClickListener(this);
        tvPromoCode.setOnClickListener(this);

        // Highlights this card, clears the typed amount, and then looks for the pack whose label
        // equals this card's text; proceed is re-enabled only if a pack matches.
        crdvFirstUserPAck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                crdvFirstUserPAck.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
                crdvSecondUserPack.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                crdvThirdUserPAck.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

                tvFirstUserPAck.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                tvSecondUserPack.setTextColor(ContextCompat.getColor(getActivity(), R.color.ClickeFaules));
                tvThirdUserPAck.setTextColor(ContextCompat.getColor(getActivity(), R.color.ClickeFaules));
                // Clearing the amount runs the text watcher, which greys out and disables proceed;
                // the loop below turns it back on only for a matching pack.
                evPromoCode.setText("");
                CommenUtil.currenselected = "";
                CommenUtil.currenselectedToolName = "";
                // If a pack is still chosen from an earlier click, this turns proceed back on
                // before the lookup below replaces that pack.
                setTimeSlot(1);
                for (NewDurationPackBean durationPackBean : CommenUtil.ExpertDurationDetail) {
                    // Only calling packs can match; GetWalletAsync tags every pack it builds with
                    // this tool name.
                    if (!durationPackBean.getTool().equalsIgnoreCase("UserCallingPacks")) continue;

                    String pack_Name = durationPackBean.getCurrencySign() + " " + durationPackBean.getPrice();
                    // The label is rebuilt the same way GetWalletAsync writes card text: currency
                    // sign, space, "0.00" price. If two packs give the same label, the last one
                    // wins.
                    if (pack_Name.equalsIgnoreCase(tvFirstUserPAck.getText().toString())) {
                        CommenUtil.CurentSelectedPack = durationPackBean;
                        tvProceedToPay.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tvProceedToPay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
                        tvProceedToPay.setEnabled(true);
                    }
                }
            }
        });
        // Works like the first card's listener, but matches against the second card's label.
        crdvSecondUserPack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                crdvSecondUserPack.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
                crdvFirstUserPAck.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                crdvThirdUserPAck.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

                tvSecondUserPack.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                tvFirstUserPAck.setTextColor(ContextCompat.getColor(getActivity(), R.color.ClickeFaules));
                tvThirdUserPAck.setTextColor(ContextCompat.getColor(getActivity(), R.color.ClickeFaules));
                evPromoCode.setText("");
                CommenUtil.currenselected = "";
                CommenUtil.currenselectedToolName = "";
                setTimeSlot(1);
                for (NewDurationPackBean durationPackBean : CommenUtil.ExpertDurationDetail) {
                    if (!durationPackBean.getTool().equalsIgnoreCase("UserCallingPacks")) continue;

                    String pack_Name = durationPackBean.getCurrencySign() + " " + durationPackBean.getPrice();
                    // Example: a pack with CurrencySign "$" and Value 49 is rebuilt as "$ 49.00",
                    // which matches a second card showing that text.
                    if (pack_Name.equalsIgnoreCase(tvSecondUserPack.getText().toString())) {
                        CommenUtil.CurentSelectedPack = durationPackBean;
                        tvProceedToPay.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tvProceedToPay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
                        tvProceedToPay.setEnabled(true);
                    }
                }
            }
        });

        // Works like the first card's listener, but matches against the third card's label.
        crdvThirdUserPAck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                crdvThirdUserPAck.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
                crdvSecondUserPack.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                crdvFirstUserPAck.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                tvThirdUserPAck.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                tvSecondUserPack.setTextColor(ContextCompat.getColor(getActivity(), R.color.ClickeFaules));
                tvFirstUserPAck.setTextColor(ContextCompat.getColor(getActivity(), R.color.ClickeFaules));
                evPromoCode.setText("");
                CommenUtil.currenselected = "";
                CommenUtil.currenselectedToolName = "";
                setTimeSlot(1);
                for (NewDurationPackBean durationPackBean : CommenUtil.ExpertDurationDetail) {
                    if (!durationPackBean.getTool().equalsIgnoreCase("UserCallingPacks")) continue;

                    String pack_Name = durationPackBean.getCurrencySign() + " " + durationPackBean.getPrice();
                    if (pack_Name.equalsIgnoreCase(tvThirdUserPAck.getText().toString())) {
                        CommenUtil.CurentSelectedPack = durationPackBean;
                        tvProceedToPay.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        tvProceedToPay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
                        tvProceedToPay.setEnabled(true);
                    }
                }
            }
        });
        // The card listeners depend on the list this load hands to CommenUtil, so no card can
        // match a pack until it finishes.
        if (cn.isConnectingToInternet()) {
            walletData.execute();
        } else {
            showSnackBar();
        }
        // Runs before the load's result arrives, so it only resets the cards and the selection;
        // the result is applied later on the main thread.
        ChangeSelectionFlexi();
        evPromoCode.setText("");
    }

    /**
     * Shows a short toast; every offline branch below goes through this method.
     */
    private void showSnackBar() {
        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Resets all three cards to their unselected colors and clears the chosen pack, but leaves the
     * typed amount and the proceed button as they are; callers that need a full reset also clear
     * the amount.
     */
    public void ChangeSelectionFlexi() {
        crdvThirdUserPAck.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        crdvSecondUserPack.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        crdvFirstUserPAck.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        tvThirdUserPAck.setTextColor(ContextCompat.getColor(getActivity(), R.color.ClickeFaules));
        tvSecondUserPack.setTextColor(ContextCompat.getColor(getActivity(), R.color.ClickeFaules));
        tvFirstUserPAck.setTextColor(ContextCompat.getColor(getActivity(), R.color.ClickeFaules));
        CommenUtil.CurentSelectedPack = null;
    }

    /**
     * Unlike ChangeSelectionFlexi, this keeps CommenUtil.CurentSelectedPack. Clearing the amount
     * runs the watcher, which disables proceed, so the enabling lines must come after the clear.
     */
    public void ChangeSelection() {
        crdvThirdUserPAck.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        crdvSecondUserPack.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        crdvFirstUserPAck.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        tvThirdUserPAck.setTextColor(ContextCompat.getColor(getActivity(), R.color.ClickeFaules));
        tvSecondUserPack.setTextColor(ContextCompat.getColor(getActivity(), R.color.ClickeFaules));
        tvFirstUserPAck.setTextColor(ContextCompat.getColor(getActivity(), R.color.ClickeFaules));
        evPromoCode.setText("");
        tvProceedToPay.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        tvProceedToPay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
        tvProceedToPay.setEnabled(true);
    }

    /********************
     * Enables the proceed button when packs are loaded and one is selected
     ******/
    public void setTimeSlot(int i) {
        // It never disables proceed, so when the condition is false the button keeps whatever
        // state earlier code gave it.
        if (!CommenUtil.ExpertDurationDetail.isEmpty() && CommenUtil.CurentSelectedPack != null) {
            tvProceedToPay.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvProceedToPay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
            tvProceedToPay.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the proceed and promo-code views are registered with this listener in init(); any
        // other id falls to the default case.
        switch (view.getId()) {
            case R.id.tvProceedToPay:
                if (cn.isConnectingToInternet()) {

                    NewMyApplication.getInstance().trackEvent("recharge proceed button in Wallet screen", "click", "Wallet screen ,recharge proceed ");
                    try {
                        // A chosen pack wins over typed text, and the text is parsed only when no
                        // pack is chosen. Example: "3000000000" passes the watcher's long parse
                        // but overflows int here, so the NumberFormatException toast asks for a
                        // valid amount.
                        if (CommenUtil.CurentSelectedPack == null && evPromoCode.getText().toString().isEmpty()) {
                            Toast.makeText(getActivity(), "Please select an amount.",
                                    Toast.LENGTH_SHORT).show();
                        } else if (CommenUtil.CurentSelectedPack != null) {
                            if (cn.isConnectingToInternet()) {
                                new LoadBalanceAsync().execute();
                            } else {
                                showSnackBar();
                            }
                        } else if (Integer.parseInt(evPromoCode.getText().toString().trim()) < 1) {
                            // CommenUtil.userCurrencySign holds the balance currency from the last
                            // wallet load.
                            Toast.makeText(getActivity(), "The minimum amount to Recharg is " + CommenUtil.userCurrencySign + " 1", Toast.LENGTH_SHORT).show();
                        } else {
                            // The raw text is kept, not the parsed int; LoadBalanceAsync parses it
                            // again as a double and truncates it to an int.
                            FlexiRecarg = evPromoCode.getText().toString();
                            if (cn.isConnectingToInternet()) {
                                new LoadBalanceAsync().execute();
                            } else {
                                showSnackBar();
                            }

                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(getActivity(), "Please enter a valid amount.",
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showSnackBar();
                }
                break;
            case R.id.tvPromoCode:
                if (cn.isConnectingToInternet()) {

                    NewMyApplication.getInstance().trackEvent("promo code button in wallet screen", "click", "wallet screen ,promocode");
                    // A new dialog is built on every tap. Apply cancels it in every branch,
                    // including the empty-code toast, so the user reopens it to try again.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.newpromocodedialogscreen);

                    final EditText evPromocode = (EditText) dialog.findViewById(R.id.evPromocode);
                    TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
                    TextView tvApply = (TextView) dialog.findViewById(R.id.tvApply);
                    tvCancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });

                    tvApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (evPromocode.getText().toString().equalsIgnoreCase("")) {
                                Toast.makeText(getActivity(), "Please enter a valid promo code", Toast.LENGTH_SHORT).show();
                            } else if (cn.isConnectingToInternet()) {
                                // The code is trimmed before it is sent, but the empty check above
                                // uses the untrimmed text, so a code of only spaces is sent as an
                                // empty string.
                                new ApplyCoupenAsync().execute(evPromocode.getText().toString().trim());
                            } else {
                                showSnackBar();
                            }
                            dialog.cancel();
                        }
                    });


                    dialog.show();

                    // Requests the soft keyboard with SHOW_FORCED right after the dialog is shown,
                    // so it is up when the dialog appears.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                } else {
                    showSnackBar();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Formats whole values with no decimal part and others as Java's default double text, in US
     * locale. Example: 5.0 gives "5" and 5.25 gives "5.25"; 1e20 is clamped by the long cast,
     * fails the equality, and gives "1.0E20".
     */
    public static String fmtdoubl(double value) {
        long longpart = (long) value;
        if (value == longpart) {
            return String.format(Locale.US, "%d", longpart);
        }
        return String.format(Locale.US, "%s", value);
    }

    /**
     * Generates an order for the chosen pack or the typed amount. When the response carries a
     * non-empty order id, it opens the payment screen with the formatted amount, service tax and
     * total. CommenUtil.CurentSelectedPack and FlexiRecarg are read on the background thread, so
     * both must be set before execute().
     */
    class LoadBalanceAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String response;
        String url;
        String token;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before its style and content are set and is made non-cancelable,
            // so it stays up until onPostExecute dismisses it.
            dialog = new ProgressDialog(getActivity());
            try {
                dialog.show();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                dialog.getWindow().setBackgroundDrawable(colorDrawable);
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String... params) {
            try {
                // A calling pack sends its own id with quantity 1; any other chosen pack and a
                // typed amount both use plan 5 with the price or amount as quantity. Example:
                // typed "150" gives Quantity "150".
                if (CommenUtil.CurentSelectedPack != null) {
                    if (CommenUtil.CurentSelectedPack.getTool().equalsIgnoreCase("UserCallingPacks")) {
                        PlanId = CommenUtil.CurentSelectedPack.getId();
                        Quantity = "1";
                        url = "https://api.example/api/UserBilling/GenerateVirtualOrder?" + "PlanId=" + CommenUtil.CurentSelectedPack.getId() + "&" + "Quantity=1";
                    } else {
                        Quantity = CommenUtil.CurentSelectedPack.getPrice();
                        // The double parse followed by the int cast drops any fraction, so a price
                        // of "99.50" becomes "99".
                        int q = (int) Double.parseDouble(Quantity);
                        Quantity = String.valueOf(q);
                        PlanId = "5";
                        url = "https://api.example/api/UserBilling/GenerateVirtualOrder?" + "PlanId=5+&" + "Quantity=" + Quantity;
                    }
                } else {
                    Quantity = FlexiRecarg;
                    PlanId = "5";
                    int q = (int) Double.parseDouble(Quantity);
                    Quantity = String.valueOf(q);
                    url = "https://api.example/api/UserBilling/GenerateVirtualOrder?" + "PlanId=5&" + "Quantity=" + Quantity;
                }
            } catch (Exception e) {
                // A failure while building the URL is only reported to trackException, and the
                // request below still runs.
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            try {
                // The stored token is sent with the request. Any exception makes this method
                // return null, which onPostExecute reports with the try-again toast.
                token = Preferences.getREAL_TOKEN(getActivity());
                response = ServiceProcessor.getServiceWithHeaderToken(
                        getActivity(), url, token);
                return response;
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
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == null) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.Try_Some_Time),
                        Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Amount, ServiceTax, TotalAmount and CallingPack are each read as a string
                    // holding a nested JSON object, so a missing key throws and nothing is opened.
                    // Final_amount_val is stored before the OrderId check, so it changes even when
                    // no order id comes back.
                    JSONObject jsonObjectWallet = new JSONObject(result);
                    double Value = 0;
                    JSONObject jsonObjectAmount = new JSONObject(jsonObjectWallet.getString("Amount"));

                    JSONObject jsonObjectServiceTax = new JSONObject(jsonObjectWallet.getString("ServiceTax"));
                    JSONObject jsonObjectTotalAmount = new JSONObject(jsonObjectWallet.getString("TotalAmount"));
                    Final_amount_val = jsonObjectTotalAmount.getString("Value");

                    JSONObject jsonObjectCallingPack = new JSONObject(jsonObjectWallet.getString("CallingPack"));
                    JSONObject orderjsonObject = new JSONObject(jsonObjectCallingPack.getString("PackValue"));

                    // An empty OrderId opens nothing and shows no message.
                    if (!jsonObjectWallet.getString("OrderId").equals("")) {
                        String currencySign = jsonObjectAmount.getString("CurrencySign");
                        Value = jsonObjectAmount.getDouble("Value");
                        String AmountValue = "0.00";
                        // Values above 0 are shown with two decimals in the device locale's
                        // format, e.g. 118.5 gives "118.50"; 0 or a negative value stays "0.00".
                        if (Value > 0) {
                            DecimalFormat df = new DecimalFormat("0.00");
                            AmountValue = df.format(Value);
                        }

                        String currencyServicText = jsonObjectServiceTax.getString("CurrencySign");
                        Value = jsonObjectServiceTax.getDouble("Value");
                        String AmountServiceText = "0.00";
                        if (Value > 0) {
                            DecimalFormat df = new DecimalFormat("0.00");
                            AmountServiceText = df.format(Value);
                        }

                        String currencyTotalAmount = jsonObjectTotalAmount.getString("CurrencySign");
                        Value = jsonObjectTotalAmount.getDouble("Value");
                        String AmountTotalAmount = "0.00";
                        if (Value > 0) {
                            DecimalFormat df = new DecimalFormat("0.00");
                            AmountTotalAmount = df.format(Value);
                        }

                        Intent iEC = new Intent(getActivity(),
                                NewPayAndConfiermWallet.class);
                        iEC.putExtra("AmountValue", AmountValue);
                        iEC.putExtra("currency", currencySign);
                        iEC.putExtra("AmountServiceText", AmountServiceText);
                        iEC.putExtra("currencyServicText", currencyServicText);
                        iEC.putExtra("AmountTotalAmount", AmountTotalAmount);
                        iEC.putExtra("currencyTotalAmount", currencyTotalAmount);
                        iEC.putExtra("Wallet", true);
                        iEC.putExtra("PlanId", PlanId);
                        // RequiredCharge is the integer quantity sent in the order, passed as a
                        // Double: 1 for a calling pack, otherwise the truncated price or typed
                        // amount.
                        iEC.putExtra("RequiredCharge", Double.valueOf(Quantity));
                        startActivity(iEC);
                    }

                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the promo code, passed as the first execute() argument, together with the stored
     * token. For any response that parses, it shows the server's Message and then reloads the
     * wallet.
     */
    class ApplyCoupenAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String response;
        String url;
        String token;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same blocking, non-cancelable progress dialog as in LoadBalanceAsync, dismissed in
            // onPostExecute.
            dialog = new ProgressDialog(getActivity());
            try {
                dialog.show();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                dialog.getWindow().setBackgroundDrawable(colorDrawable);
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String... params) {
            try {
                url = "https://api.example/api/UserTransaction/ApplyPromoCodeToWallet";
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            try {
                token = Preferences.getREAL_TOKEN(getActivity());
                JSONObject obj = new JSONObject();
                // params[0] is the trimmed code from the Apply button; running without an argument
                // throws here, is caught, and returns null.
                obj.put("PromoCode", params[0]);
                response = ServiceProcessor.postLoginRegisterService(
                        getActivity(), obj, url, token);
                return response;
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
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == null) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.Try_Some_Time),
                        Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The Message toast shows whatever the server sent, and the reload runs
                    // whatever the outcome; a response without Message throws before the reload,
                    // so no reload happens.
                    JSONObject jsonObject = new JSONObject(result);
                    Toast.makeText(getActivity(), jsonObject.getString("Message"),
                            Toast.LENGTH_SHORT).show();
                    if (cn.isConnectingToInternet()) {
                        // Storing the new task in walletData lets the refresh listener's status
                        // check see this load.
                        walletData = new GetWalletAsync();
                        walletData.execute();
                    } else {
                        showSnackBar();
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the balance and calling packs, then writes the balance text, the amount hint and up to
     * three card labels, and hands the pack list to CommenUtil for the card listeners.
     * onPostExecute stops the swipe spinner on every path, so a refresh that starts this task
     * needs nothing else to end it.
     */
    class GetWalletAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String response;
        String url;
        String token;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the offline panel as soon as a load begins.
            pullToRefresh.setVisibility(View.GONE);
            dialog = new ProgressDialog(getActivity());
            try {
                dialog.show();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                dialog.getWindow().setBackgroundDrawable(colorDrawable);
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String... params) {
            try {
                token = Preferences.getREAL_TOKEN(getActivity());
                // Only calling packs are requested, and every pack built below is tagged
                // UserCallingPacks to match.
                url = "https://api.example/api/UserTransaction/GetMyWallet?includeCallingPacks=true&includeExpertConsultPacks=false";
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            try {
                response = ServiceProcessor.getServiceWithHeaderToken(
                        getActivity(), url, token);
                return response;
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
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            swipeContainer.setRefreshing(false);
            if (result == null) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.Try_Some_Time),
                        Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObjectWallet = new JSONObject(result);
                    // Cleared before parsing. If parsing fails part-way, the packs added so far
                    // stay in the list, and the CommenUtil assignment and setTimeSlot are skipped.
                    ExpertDurationDetail.clear();

                    // Balance is read as a string holding a nested JSON object; if it is missing,
                    // the whole update is skipped and the earlier texts stay on screen.
                    JSONObject jsonObjectBalance = new JSONObject(jsonObjectWallet.getString("Balance"));
                    String currencySign = jsonObjectBalance.getString("CurrencySign");
                    CommenUtil.userCurrencySign = currencySign;
                    Double Balance = jsonObjectBalance.getDouble("Value");
                    userBalance = Balance;

                    ExpertDurationDetail.clear();

                    // A zero or negative balance is shown as "0.00". Otherwise the value gets two
                    // decimals, e.g. 250 gives "250.00" after the currency sign and a space.
                    if (userBalance > 0) {
                        DecimalFormat df = new DecimalFormat("0.00");
                        String valAmount = df.format(userBalance);
                        tvWalletBalance.setText(currencySign + " " + valAmount);
                    } else {
                        tvWalletBalance.setText(currencySign + " " + "0.00");
                    }

                    String sign = jsonObjectBalance.getString("CurrencySign");
                    // The amount field's hint carries the balance currency, e.g. "Amount ($)".
                    evPromoCode.setHint("Amount" + " (" + sign + ")");

                    if (jsonObjectWallet.has("UserCallingPacks")) {
                        JSONArray jsonarrayCallingpack = new JSONArray(jsonObjectWallet.getString("UserCallingPacks"));
                        // Entry j fills card j + 1 for j = 0 to 2. Later entries are added to
                        // the list but get no card. Cards without an entry keep their previous
                        // text.
                        for (int j = 0; j < jsonarrayCallingpack.length(); j++) {
                            NewDurationPackBean callingdurationpackBean = new NewDurationPackBean();
                            callingdurationpackBean.setTool("UserCallingPacks");
                            String PackName = jsonarrayCallingpack.getJSONObject(j).getString("PackName");
                            callingdurationpackBean.setId(jsonarrayCallingpack.getJSONObject(j).getString("Id"));
                            callingdurationpackBean.setPackName(PackName);

                            JSONObject jsonobject_usercallingpack = new JSONObject(jsonarrayCallingpack.getJSONObject(j).getString("PackValue"));
                            Double Callingpackvalue = jsonobject_usercallingpack.getDouble("Value");
                            // The price string uses the same "0.00" pattern as the card label,
                            // which is what lets the card listeners match a label back to its
                            // pack.
                            DecimalFormat df = new DecimalFormat("0.00");
                            String valuecallingpackAmount = df.format(Callingpackvalue);
                            callingdurationpackBean.setPrice(valuecallingpackAmount);
                            callingdurationpackBean.setValue(Callingpackvalue);
                            String valuecallingpackcurrencySign = jsonobject_usercallingpack.getString("CurrencySign");
                            callingdurationpackBean.setCurrencySign(valuecallingpackcurrencySign);

                            String userpack_Name = valuecallingpackcurrencySign + " " + valuecallingpackAmount;
                            if (j == 0) {
                                tvFirstUserPAck.setText(userpack_Name);
                            }
                            if (j == 1) {
                                tvSecondUserPack.setText(userpack_Name);
                            }
                            if (j == 2) {
                                tvThirdUserPAck.setText(userpack_Name);
                            }
                            ExpertDurationDetail.add(callingdurationpackBean);
                        }
                    }
                    // Handing the list over only after every pack is added means the card
                    // listeners see a complete list; setTimeSlot then turns proceed back on if a
                    // pack is still chosen.
                    CommenUtil.ExpertDurationDetail = ExpertDurationDetail;
                    setTimeSlot(1);
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Full reset and reload, called after a token refresh: clears the card choice and typed
     * amount, then starts a new wallet load stored in walletData. Offline it does nothing and
     * shows no toast.
     */
    public void dataset() {
        if (cn.isConnectingToInternet()) {
            ChangeSelectionFlexi();
            pullToRefresh.setVisibility(View.GONE);
            evPromoCode.setText("");
            walletData = new GetWalletAsync();
            walletData.execute();
        }

    }

    /**
     * Posts the stored token to the refresh endpoint; on success it saves the returned token and
     * calls dataset() to reload the wallet. Unlike the other tasks, its progress dialog can be
     * cancelled by the user.
     */
    private class Login_RefreshTokenAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            try {
                dialog.show();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                dialog.getWindow().setBackgroundDrawable(colorDrawable);
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONObject jsonObject = new JSONObject();
            String url = "https://api.example/api/TokenOps/RefreshToken";

            String result = "";
            try {
                jsonObject.put("Token", Preferences.getREAL_TOKEN(getActivity()));

                result = ServiceProcessor.postService(getActivity(), jsonObject, url);
                return result;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The swipe spinner is stopped here because this task is started only from the refresh
            // listener.
            swipeContainer.setRefreshing(false);
            JSONObject jsonobject = null;
            if (s != null) {
                try {
                    jsonobject = new JSONObject(s);
                    JSONObject obj_json = new JSONObject(jsonobject.getString("Data"));
                    // Success is judged by the static CommenUtil.responseCode, not by a field in
                    // this response. Data is parsed before that check, so a response without Data
                    // goes to the catch even when it carries a Message.
                    int responseCode = CommenUtil.responseCode;
                    if (responseCode == 200) {
                        System.out.println("USER TOKEN-REFRESHED-RESULT---");
                        if (obj_json.getString("Token") != null) {
                            // The new token is stored before dataset() starts the reload, so
                            // GetWalletAsync sends the refreshed token.
                            Preferences.setREAL_TOKEN(getActivity(), obj_json.getString("Token"));
                            dataset();
                        }

                    } else {
                        if (jsonobject.has("Message")) {
                            String Message = jsonobject.getString("Message");
                            Toast.makeText(getActivity(), Message, Toast.LENGTH_SHORT).show();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.Try_Some_Time),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
