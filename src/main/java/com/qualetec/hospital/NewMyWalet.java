/*
 * Shows the user's wallet balance and up to three top-up pack cards, and lets the user either pick
 * a card or type a whole amount before requesting a payment order. onCreateView sets up fonts and
 * the connection checker, then init wires every listener and starts GetWalletAsync, which fills
 * the balance, the cards and a pack list shared through CommenUtil. A card click or a typed amount
 * decides what Proceed sends: a chosen pack sits in the static CommenUtil.CurentSelectedPack, and
 * a typed amount in FlexiRecarg. Proceed runs LoadBalanceAsync, which asks the server for an order
 * and opens NewPayAndConfiermWallet with the returned amounts. The promo dialog runs
 * ApplyCoupenAsync, which reloads the wallet afterwards.
 */
package com.qualetec.hospital;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.service.ServiceProcessor;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener only for the Proceed and promo buttons. The card, field
 * and refresh listeners are anonymous classes set up in init.
 */
public class NewMyWalet extends Fragment implements OnClickListener {

    /**
     * Filled from the order response's TotalAmount value in LoadBalanceAsync. Being static, it
     * keeps its value after this fragment is gone.
     */
    public static String Final_amount_val;
    public static String Final_country_val;
    RelativeLayout relMain;
    CardView crdvFirstUserPAck;
    CardView crdvSecondUserPack;
    CardView crdvThirdUserPAck;
    LinearLayout linearQuickTopup;
    String userCurrencySign;
    String CHARGESSELECTED;
    String PlanId;
    String Quantity;
    /**
     * Kept across onCreateView calls so the layout is inflated only once per fragment instance,
     * while init still runs again each time.
     */
    View view = null;
    TextView tvQuickTopup;
    TextView tvFlexiRecharg;
    TextView tvWalletBalance;
    TextView tvWalletBalanceName;
    TextView tvFirstUserPAck;
    TextView tvSecondUserPack;
    TextView tvThirdUserPAck;
    TextView tvPromoCode;
    TextView tvProceedToPay;
    TextView textview_new;
    TextView textview_new1;
    String vAccessCode = ServiceUtility.chkNull("YOUR_ACCESS_CODE").toString().trim();
    String vMerchantId = ServiceUtility.chkNull("YOUR_MERCHANT_ID").toString().trim();
    String vCurrency = ServiceUtility.chkNull("INR").toString().trim();
    String vAmount = ServiceUtility.chkNull("200").toString().trim();
    ConnectionDetector cn;
    EditText evPromoCode;
    boolean valueSelected = false;
    /**
     * Raw text of the typed amount. It is set only when Proceed accepts a typed amount, and
     * LoadBalanceAsync reads it when no pack is selected.
     */
    String FlexiRecarg = null;
    Typeface typefaceRegular;
    Typeface typefacBold;
    double userBalance;
    /**
     * Cleared and refilled on each wallet load, then handed to CommenUtil.ExpertDurationDetail as
     * the same list object. A later clear here therefore also empties the shared list.
     */
    ArrayList<NewDurationPackBean> ExpertDurationDetail;

    /**
     * The first load task. An AsyncTask can be executed only once, so refreshes and promo reloads
     * create new GetWalletAsync instances.
     */
    GetWalletAsync walletData;
    Typeface typefacLighte;

    TextView tvLatesTrancaction;
    SwipeRefreshLayout swipeContainer;
    /**
     * Whole-number value of the amount field, kept by the text watcher. It is 0 when the field is
     * empty or does not parse.
     */
    long Amount;
    ArrayList<String> PackNameUniq;
    View devider;
    public NewMyWalet() {
    }

    /**
     * cn is created in onCreateView, which the fragment lifecycle runs before onResume, so it is
     * set here.
     */
    @Override
    public void onResume() {

        super.onResume();

        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewMyWalet fragment  screen");
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.newmywallet, container, false);
        }

        // A fresh task on every onCreateView, because init executes walletData and a task cannot
        // be started twice.
        walletData = new GetWalletAsync();
        relMain = (RelativeLayout) view.findViewById(R.id.relMain);
        typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
        // Must be created before init, which checks connectivity to decide whether to start the
        // first load.
        cn = new ConnectionDetector(getActivity());
        valueSelected = false;
        // Drops any pack chosen on an earlier visit, since the selection lives in a static field
        // and would otherwise carry over.
        CommenUtil.CurentSelectedPack = null;
        init();

        float scale = getResources().getDisplayMetrics().density;

        return view;
    }

    /**
     * Finds the views and sets their fonts, attaches listeners to the field, the cards, the
     * refresh layout and the buttons, and then starts the first wallet load. It relies on view,
     * the typefaces and cn having been set by onCreateView.
     */
    public void init() {
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);

        linearQuickTopup = (LinearLayout) view.findViewById(R.id.linearQuickTopup);
        ExpertDurationDetail = new ArrayList();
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


        devider = (View) view.findViewById(R.id.devider);
        evPromoCode = (EditText) view.findViewById(R.id.evPromoCode);
        evPromoCode.setTypeface(typefaceRegular);


        // Highlights the amount field and its underline in blue when tapped. The touch listener
        // below does the same on the first touch.
        evPromoCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                evPromoCode.setTextColor(ContextCompat.getColor(getActivity(),R.color.blue));
                devider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
            }
        });

        tvLatesTrancaction = (TextView) view.findViewById(R.id.tvLatesTrancaction);
        tvLatesTrancaction.setTypeface(typefaceRegular);

        // A pull-to-refresh resets the card highlights and the pack selection and clears the
        // amount field before reloading. With no connection it only stops the spinner and shows
        // the snackbar.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                if (cn.isConnectingToInternet()) {

                    // While the list is still empty, for example before the first load has
                    // finished, a fresh load is started without looking at walletData at all.
                    if (!ExpertDurationDetail.isEmpty()) {
                        ChangeSelectionFlexi();
                        evPromoCode.setText("");

                        // Only the task created in onCreateView is checked here. While it is
                        // running, the refresh just stops the spinner and does not
                        // start a second load.
                        if (walletData.getStatus() == AsyncTask.Status.RUNNING) {
                          swipeContainer.setRefreshing(false);
                        } else {
                            new GetWalletAsync().execute();

                        }
                    } else {
                        ChangeSelectionFlexi();
                        evPromoCode.setText("");
                        new GetWalletAsync().execute();
                    }

                } else {
                    swipeContainer.setRefreshing(false);
                    showSnackBar();
                }
            }}
        );

        // The string resource is passed through Html.fromHtml, so any markup in it is rendered
        // rather than shown as text.
        tvLatesTrancaction.setText(Html.fromHtml(getString(R.string.Latest_Transaction)));

        // Keeps the field from taking focus when the screen opens, so the keyboard does not appear
        // until the user touches it.
        evPromoCode.clearFocus();

        evPromoCode.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                evPromoCode.setTextColor(ContextCompat.getColor(getActivity(),R.color.blue));
                devider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));

                // Returning false lets the EditText's own touch handling run, so it gains focus
                // and shows the keyboard.
                return false;
            }
        });

        tvLatesTrancaction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cn.isConnectingToInternet()) {
                    Intent i = new Intent(getActivity(),NewLatestTransactions.class);
                    startActivity(i);
                } else {
                    showSnackBar();
                }


            }
        });


        // Keeps the Proceed button in step with the typed amount. A valid amount enables it and
        // drops any card selection; empty, zero, negative or non-numeric text disables it.
        evPromoCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Empty text counts as 0. Any other text is parsed as a long into Amount; text that
                // is not a whole number within long range counts as 0.
                if (!s.toString().equalsIgnoreCase("")) {
                    try {
                        Amount = Long.parseLong(s.toString());
                    } catch (NumberFormatException e) {
                        Amount = 0;
                    }
                } else {
                    Amount = 0;
                }


                // For example, "50" sets Amount to 50 and takes this branch. "0", "-5", "abc" and
                // "" all leave Amount below 1 and take the else branch.
                if (!s.toString().equalsIgnoreCase("") && Amount >= 1) {
                    CommenUtil.CurentSelectedPack = null;
                    CommenUtil.currenselected = "";
                    CommenUtil.currenselectedToolName = "";

                    // Proceed is enabled directly by the lines that follow, so the typed-amount
                    // path does not rely on setTimeSlot.
                    setTimeSlot(1);
                    ChangeSelectionFlexi();
                    tvProceedToPay.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                    tvProceedToPay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
                    devider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
                    evPromoCode.setTextColor(ContextCompat.getColor(getActivity(),R.color.blue));
                    tvProceedToPay.setEnabled(true);
                } else {
                    devider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.ImageNameBorderClolor));
                    evPromoCode.setTextColor(ContextCompat.getColor(getActivity(),R.color.Seletedt));
                    devider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.ImageNameBorderClolor));
                    tvProceedToPay.setTextColor(ContextCompat.getColor(getActivity(), R.color.defaultButtonTextColor));
                    tvProceedToPay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.defaultButtongreayBg));
                    tvProceedToPay.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        PackNameUniq = new ArrayList<String>();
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
        // Both buttons are routed to this fragment's onClick, which tells them apart by view id.
        tvProceedToPay.setOnClickListener(this);
        tvPromoCode.setOnClickListener(this);

        // Order matters in this listener. Clearing the field first lets the watcher's empty branch
        // run, and that branch does not null the pack. The loop below can then re-enable Proceed.
        // Matching is by the displayed label, so the cards must be filled with the same sign +
        // space + "0.00" price. If two packs share a label, the last one in the list wins.
        crdvFirstUserPAck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Highlights this card in blue with white text and returns the other two cards to
                // white with the unselected text colour.
                crdvFirstUserPAck.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
                crdvSecondUserPack.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                crdvThirdUserPAck.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

                tvFirstUserPAck.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                tvSecondUserPack.setTextColor(ContextCompat.getColor(getActivity(), R.color.ClickeFaules));
                tvThirdUserPAck.setTextColor(ContextCompat.getColor(getActivity(), R.color.ClickeFaules));
                evPromoCode.setText("");

                CommenUtil.currenselected = "";
                CommenUtil.currenselectedToolName = "";

                // At this point this call can enable Proceed only for a pack still selected from
                // before. The loop below then replaces that selection with the pack matching this
                // card.
                setTimeSlot(1);

                // If no bean matches the label, for example because the card was never filled,
                // CurentSelectedPack keeps its earlier value. For example, a bean with price
                // "99.00" and sign S matches a card showing S + " 99.00".
                for (NewDurationPackBean bean : CommenUtil.ExpertDurationDetail) {
                    if (bean.getTool().equalsIgnoreCase("UserCallingPacks") && String.valueOf(bean.getCurrencySign()+" "+bean.getPrice()).equalsIgnoreCase(tvFirstUserPAck.getText().toString())) {
                        CommenUtil.CurentSelectedPack = bean;
                        tvProceedToPay.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                        tvProceedToPay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
                        tvProceedToPay.setEnabled(true);
                    }
                }
            }
        });

        // Works like the first card's listener, but highlights and matches the second card.
        crdvSecondUserPack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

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
                for (NewDurationPackBean bean : CommenUtil.ExpertDurationDetail) {
                    if (bean.getTool().equalsIgnoreCase("UserCallingPacks") && String.valueOf(bean.getCurrencySign()+" "+bean.getPrice()).equalsIgnoreCase(tvSecondUserPack.getText().toString())) {
                        CommenUtil.CurentSelectedPack = bean;
                        tvProceedToPay.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                        tvProceedToPay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
                        tvProceedToPay.setEnabled(true);
                    }
                }
            }
        });

        // Works like the first card's listener, but highlights and matches the third card.
        crdvThirdUserPAck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
                for (NewDurationPackBean bean : CommenUtil.ExpertDurationDetail) {
                    if (bean.getTool().equalsIgnoreCase("UserCallingPacks") && String.valueOf(bean.getCurrencySign()+" "+bean.getPrice()).equalsIgnoreCase(tvThirdUserPAck.getText().toString())) {
                        CommenUtil.CurentSelectedPack = bean;
                        tvProceedToPay.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                        tvProceedToPay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
                        tvProceedToPay.setEnabled(true);
                    }
                }
            }
        });


        // With no connection at start-up, nothing is loaded until the user pulls to refresh.
        if (cn.isConnectingToInternet()) {
            walletData.execute();
        } else {
            showSnackBar();
        }

        // Clearing the field fires the watcher's empty branch, so Proceed starts out disabled
        // until a card is picked or an amount is typed.
        ChangeSelectionFlexi();
        evPromoCode.setText("");
    }

    /**
     * Anchored to relMain, so the message appears at the bottom of this fragment's layout.
     */
    private void showSnackBar() {

        Snackbar.make(relMain, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Removes the highlight from all three cards and drops the pack selection. It does not touch
     * the amount field or the Proceed button.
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
     * Un-highlights the cards and clears the field. Clearing fires the watcher, which disables
     * Proceed, so Proceed is enabled again only after that. Reversing the two steps would leave it
     * disabled.
     */
    public void ChangeSelection() {
        crdvThirdUserPAck.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        crdvSecondUserPack.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        crdvFirstUserPAck.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        tvThirdUserPAck.setTextColor(ContextCompat.getColor(getActivity(), R.color.ClickeFaules));
        tvSecondUserPack.setTextColor(ContextCompat.getColor(getActivity(), R.color.ClickeFaules));
        tvFirstUserPAck.setTextColor(ContextCompat.getColor(getActivity(), R.color.ClickeFaules));
        evPromoCode.setText("");
        tvProceedToPay.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
        tvProceedToPay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
        tvProceedToPay.setEnabled(true);
    }

    /**
     * Enables Proceed once packs are loaded and a pack is selected. It never disables the button;
     * disabling is left to the text watcher.
     */
    public void setTimeSlot(int position) {
        if (!CommenUtil.ExpertDurationDetail.isEmpty()) {
                if (CommenUtil.CurentSelectedPack != null) {
                    tvProceedToPay.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                    tvProceedToPay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
                    tvProceedToPay.setEnabled(true);
                }
        }
    }

    /**
     * Handles the Proceed and promo-code buttons. Each one needs a connection and shows the
     * snackbar otherwise.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvProceedToPay: {
                if (cn.isConnectingToInternet()) {
                    NewMyApplication.getInstance().trackEvent("recharge proceed button wallet screen", "click", "Wallet screen recharge proceed");

                    try {
                        // Proceed is refused only when there is neither a selected pack nor any
                        // text in the field.
                        if (CommenUtil.CurentSelectedPack == null && evPromoCode.getText().toString().isEmpty()) {
                            Toast.makeText(getActivity(), "Please select an amount.", Toast.LENGTH_SHORT).show();
                        } else {

                            // A selected pack takes priority over typed text. Normally they do not
                            // coexist, because typing a valid amount clears the pack.
                            if (CommenUtil.CurentSelectedPack != null) {
                                if (cn.isConnectingToInternet()) {
                                    new LoadBalanceAsync().execute();
                                } else {
                                    showSnackBar();
                                }
                            } else {
                                // Text that does not parse as an int throws. The catch below shows
                                // a message and no order is sent.
                                if (Integer.parseInt(evPromoCode.getText().toString().trim()) < 1) {
                                    Toast.makeText(getActivity(), "The minimum amount to Recharg is " + CommenUtil.userCurrencySign + " 1", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The untrimmed text is stored, and LoadBalanceAsync converts
                                    // it again when it builds the order request.
                                    FlexiRecarg = evPromoCode.getText().toString();
                                    if (cn.isConnectingToInternet()) {
                                        new LoadBalanceAsync().execute();
                                    } else {
                                        showSnackBar();
                                    }
                                }

                            }
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(getActivity(), "Please enter a valid amount.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showSnackBar();
                }
                break;
            }

            case R.id.tvPromoCode: {
                if (cn.isConnectingToInternet()) {
                    NewMyApplication.getInstance().trackEvent("promo code button in New wallet screen", "click", "promo code new wallet screen");

                    // A title-less dialog that asks for a promo code. Cancel closes it, and Apply
                    // validates the code and then closes it.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.newpromocodedialogscreen);

                    final EditText evPromocode;
                    TextView tvCancel;
                    TextView tvApply;
                    evPromocode = (EditText) dialog.findViewById(R.id.evPromocode);
                    tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
                    tvApply = (TextView) dialog.findViewById(R.id.tvApply);

                    tvCancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });

                    tvApply.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty code gets a message, but the dialog still closes after the
                            // message below, so the user must reopen it to try again.
                            if (evPromocode.getText().toString().equalsIgnoreCase("")) {
                                Toast.makeText(getActivity(), "Please enter a valid promo code", Toast.LENGTH_SHORT).show();
                            } else {
                                if (cn.isConnectingToInternet()) {
                                    // The trimmed code travels to the task as params[0].
                                    new ApplyCoupenAsync().execute(evPromocode.getText().toString().trim());
                                } else {
                                    showSnackBar();
                                }
                            }
                            dialog.cancel();
                        }
                    });

                    dialog.show();

                    // Forces the soft keyboard up so the user can type into the dialog's field
                    // straight away.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }

                } else {
                    showSnackBar();
                }

                break;
            }
        }
    }


    /**
     * Fetches the wallet with calling packs and fills the balance label, the amount hint, the
     * three cards and the shared pack list. It runs at start-up, on pull-to-refresh and after a
     * promo code has been applied.
     */
    class GetWalletAsync extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        String url, token, response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Failures from show are only printed, and the dialog is styled afterwards regardless.
            dialog = new ProgressDialog(getActivity());
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            // Makes the window background transparent so only the custom spinner layout is
            // visible.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            // Not cancelable, so the user waits for the load to finish before touching the screen.
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // The token is read from preferences on the background thread and passed along
                // with the url to ServiceProcessor.
                token = Preferences.getREAL_TOKEN(getActivity());

                url = "https://wallet.example/api/UserBillingV2/GetMyWallet?includeCallingPacks=true&includeExpertConsultPacks=false";
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

            try {

                response = ServiceProcessor.getServiceWithHeaderToken(getActivity(), url, token);
                return response;
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Any failure returns null, which onPostExecute turns into the "try again" toast.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if ((dialog != null) && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            // Stops the pull-to-refresh spinner for every load, including the first one that was
            // not started by a pull.
            swipeContainer.setRefreshing(false);
            if (result == null) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();

            } else {
                try {
                    // The response must hold a "Balance" object with CurrencySign and Value.
                    // "UserCallingPacks" is optional. Balance is read with getString and parsed
                    // again, which works when it arrives as a nested object.
                    JSONObject object = new JSONObject(result);
                    ExpertDurationDetail.clear();
                    JSONObject jsonBalance = new JSONObject(object.getString("Balance"));
                    String userCurrencySign = jsonBalance.getString("CurrencySign");
                    // Published for other code. Proceed's minimum-amount message in this fragment
                    // reads it.
                    CommenUtil.userCurrencySign = userCurrencySign;
                    userBalance = jsonBalance.getDouble("Value");
                    ExpertDurationDetail.clear();

                    // A zero or negative balance shows "0.00". A positive one is formatted with
                    // "0.00", so 1234.5 becomes "1234.50" and 0.5 becomes "0.50".
                    if (userBalance > 0) {
                        DecimalFormat formatter = new DecimalFormat("0.00");
                        String value = formatter.format(userBalance);
                        tvWalletBalance.setText(userCurrencySign + " " + value);
                    } else {
                        String value = "0.00";
                        tvWalletBalance.setText(userCurrencySign + " " + value);
                    }

                    // Puts the currency into the amount field's hint, for example "Amount (S)" for
                    // sign S.
                    String currencySign = jsonBalance.getString("CurrencySign");
                    evPromoCode.setHint("Amount (" + currencySign + ")");

                    // Without this key the list stays empty, and the cards keep whatever text they
                    // showed before.
                    if (object.has("UserCallingPacks")) {
                        JSONArray UserCallingPacks = new JSONArray(object.getString("UserCallingPacks"));
                        // the first three entries of the list fill the pack cards
                        for (int i = 0; i < UserCallingPacks.length(); i++) {
                            // Every entry is added to the list, not just the
                            // ones that reach a card. Price and card label use the same "0.00"
                            // format, so a card click can find its bean by label. For example,
                            // value 49 gives price "49.00" and label sign + " 49.00".
                            NewDurationPackBean bean = new NewDurationPackBean();
                            bean.setTool("UserCallingPacks");
                            String PackName = UserCallingPacks.getJSONObject(i).getString("PackName");
                            String Id = UserCallingPacks.getJSONObject(i).getString("Id");
                            bean.setId(Id);
                            bean.setPackName(PackName);
                            JSONObject PackValue = new JSONObject(UserCallingPacks.getJSONObject(i).getString("PackValue"));
                            double finalPackValue = PackValue.getDouble("Value");
                            DecimalFormat formatter = new DecimalFormat("0.00");
                            String finalPack = formatter.format(finalPackValue);
                            bean.setPrice(finalPack);
                            bean.setValue(finalPackValue);
                            String CurrencySign = PackValue.getString("CurrencySign");
                            bean.setCurrencySign(CurrencySign);

                            // With fewer than three packs, the cards beyond the last pack keep
                            // their previous text.
                            if (i == 0) {
                                tvFirstUserPAck.setText(CurrencySign + " " + finalPack);
                            }
                            if (i == 1) {
                                tvSecondUserPack.setText(CurrencySign + " " + finalPack);
                            }
                            if (i == 2) {
                                tvThirdUserPAck.setText(CurrencySign + " " + finalPack);
                            }
                            ExpertDurationDetail.add(bean);

                        }
                    }
                    // Published only when parsing reaches this point. After a first successful
                    // load, though, CommenUtil already holds this same list object, so changes
                    // made before a later failure are still visible through it.
                    CommenUtil.ExpertDurationDetail = ExpertDurationDetail;
                    // Re-enables Proceed only if a pack is still selected, for example one chosen
                    // before this load finished.
                    setTimeSlot(1);

                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Prints whole values without decimals and other values with Double.toString. For example, 5.0
     * gives "5" and 5.25 gives "5.25". For 1e20 the long cast saturates, the comparison fails, and
     * the result is "1.0E20".
     */
    public static String fmtdoubl(double d) {
        if (d == (long) d)
            return String.format("%d", (long) d);
        else
            return String.format("%s", d);
    }

    /**
     * Asks the server for an order for either the selected pack or the typed amount. It then reads
     * back the amount, tax and total and opens the payment confirmation screen with them.
     */
    class LoadBalanceAsync extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        String url, token, response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(getActivity());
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
                // Beans built in this fragment always carry the tool "UserCallingPacks" and are
                // ordered by their Id with quantity 1. A pack with any other tool is ordered as
                // plan 5, with its price cut to whole units: for example, "49.99" gives Quantity
                // "49".
                if (CommenUtil.CurentSelectedPack != null) {
                    if (CommenUtil.CurentSelectedPack.getTool().equalsIgnoreCase("UserCallingPacks")) {
                        PlanId = CommenUtil.CurentSelectedPack.getId();
                        Quantity = "1";
                        url = "https://wallet.example/api/UserBilling/GenerateVirtualOrder?PlanId=" + CommenUtil.CurentSelectedPack.getId() + "&Quantity=1";
                    } else {
                        Quantity = CommenUtil.CurentSelectedPack.getPrice();
                        int amount = (int) Double.parseDouble(Quantity);
                        Quantity = String.valueOf(amount);
                        PlanId = "5";
                        url = "https://wallet.example/api/UserBilling/GenerateVirtualOrder?PlanId=5+&Quantity="+ Quantity;
                    }
                } else {
                    // The typed-amount path orders plan 5. Proceed has already checked that the
                    // text parses as an int of at least 1, so for example "250" becomes Quantity
                    // "250".
                    Quantity = FlexiRecarg;
                    PlanId = "5";
                    int amount = (int) Double.parseDouble(Quantity);
                    Quantity = String.valueOf(amount);
                    url = "https://wallet.example/api/UserBilling/GenerateVirtualOrder?PlanId=5&Quantity=" + Quantity;
                }
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

            try {
                // The token is read again here, at request time, rather than being cached in the
                // fragment.
                token = Preferences.getREAL_TOKEN(getActivity());
                response = ServiceProcessor.getServiceWithHeaderToken(getActivity(), url, token);
                return response;
            } catch (IllegalStateException e1) {
                NewMyApplication.getInstance().trackException(e1);
                e1.printStackTrace();
            } catch (Exception e2) {
                NewMyApplication.getInstance().trackException(e2);
                e2.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if ((dialog != null) && dialog.isShowing()) {
                    dialog.dismiss();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result == null) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();

            } else {

                try {
                    JSONObject object = new JSONObject(result);
                    // All of these objects are read before the OrderId check. If the response
                    // lacks any of them, the catch below is reached and no payment screen opens.
                    JSONObject amountRecharg = new JSONObject(object.getString("Amount"));
                    JSONObject servicrTax = new JSONObject(object.getString("ServiceTax"));
                    JSONObject totalAmount = new JSONObject(object.getString("TotalAmount"));
                    // Stored as text before the OrderId check, so it is updated even when no order
                    // is created.
                    Final_amount_val = totalAmount.getString("Value");
                    JSONObject callingPack = new JSONObject(object.getString("CallingPack"));
                    JSONObject packValue = new JSONObject(callingPack.getString("PackValue"));
                    JSONObject billingAddress = new JSONObject(object.getString("BillingAddress"));
                    JSONArray stateList = new JSONArray(billingAddress.getString("StateList"));

                    // An empty OrderId ends the flow silently, without any message.
                    if (!object.getString("OrderId").equals("")) {

                        //amountRecharg
                        String currency = amountRecharg.getString("CurrencySign");
                        double AmntValues = amountRecharg.getDouble("Value");
                        String amountValue;
                        if (AmntValues > 0) {
                            DecimalFormat formatter = new DecimalFormat("0.00");
                            amountValue = formatter.format(AmntValues);
                        } else {
                            amountValue = "0.00";
                        }

                        //servicrTax
                        String currencySerTax = servicrTax.getString("CurrencySign");
                        double serviceTax = servicrTax.getDouble("Value");
                        String serviceTaxValue;
                        // The check is on the base amount, not on the tax. A base of 0 shows the
                        // tax as "0.00" whatever the server sent, while a base of 100 with a tax
                        // of 18 gives "18.00".
                        if (AmntValues > 0) {
                            DecimalFormat formatter = new DecimalFormat("0.00");
                            serviceTaxValue = formatter.format(serviceTax);
                        } else {
                            serviceTaxValue = "0.00";
                        }

                        //totalAmount

                        String currencyTotalAmount = totalAmount.getString("CurrencySign");
                        double totalAmnt = totalAmount.getDouble("Value");
                        String totalAmountValue;
                        if (AmntValues > 0) {
                            DecimalFormat formatter = new DecimalFormat("0.00");
                            totalAmountValue = formatter.format(totalAmnt);
                        } else {
                            totalAmountValue = "0.00";
                        }


                        // The next screen receives the amounts as formatted strings, each with its
                        // own currency sign, along with the plan id.
                        Intent payAndwallet = new Intent(getActivity(), NewPayAndConfiermWallet.class);
                        payAndwallet.putExtra("AmountValue", amountValue);
                        payAndwallet.putExtra("currency", currency);
                        payAndwallet.putExtra("AmountServiceText", serviceTaxValue);
                        payAndwallet.putExtra("currencyServicText", currencySerTax);
                        payAndwallet.putExtra("AmountTotalAmount", totalAmountValue);
                        payAndwallet.putExtra("currencyTotalAmount", currencyTotalAmount);
                        payAndwallet.putExtra("Wallet", true);
                        payAndwallet.putExtra("PlanId", PlanId);
                        // For example, a calling pack sends 1.0, and a typed "250" sends 250.0.
                        // Double.valueOf would throw here if Quantity had not been set.
                        payAndwallet.putExtra("RequiredCharge", Double.valueOf(Quantity));
                        startActivity(payAndwallet);
                    }

                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Sends the entered promo code to the server as a JSON body with a PromoCode field. It then
     * shows the server's message and reloads the wallet.
     */
    class ApplyCoupenAsync extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        String url, token, response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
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
                url = "https://wallet.example/api/UserTransaction/ApplyPromoCodeToWallet";
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

            try {
                token = Preferences.getREAL_TOKEN(getActivity());
                JSONObject jsonBody = new JSONObject();
                // params[0] is the trimmed code passed in from the dialog's Apply button.
                jsonBody.put("PromoCode", params[0]);
                response = ServiceProcessor.postLoginRegisterService(getActivity(), jsonBody, url, token);
                return response;
            } catch (IllegalStateException e1) {
                NewMyApplication.getInstance().trackException(e1);
                e1.printStackTrace();
            } catch (Exception e2) {
                NewMyApplication.getInstance().trackException(e2);
                e2.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if ((dialog != null) && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == null) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();

            } else {
                try {
                    JSONObject object = new JSONObject(result);
                    // The server's Message is shown whether or not the code was accepted. A
                    // response without Message goes to the catch, and no reload happens.
                    Toast.makeText(getActivity(), object.getString("Message"), Toast.LENGTH_SHORT).show();

                    if (cn.isConnectingToInternet()) {
                        // The wallet is reloaded so that any credit from the code shows up in the
                        // balance and the cards.
                        new GetWalletAsync().execute();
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

}
