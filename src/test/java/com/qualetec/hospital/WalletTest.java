/*
 * Drives the wallet screen against the stub backend: a promo code, recharging a pack or a typed
 * amount through the order summary and the billing web page, and the transactions list. setUp
 * signs in user 1 and waits for the 500.00 balance. openBillingPage walks from the wallet to
 * NewPayAndConfiermWallet and then NewBillingShippingActivity, keeping the summary, billing screen
 * and billing intent in fields. answer reads those fields, so it must follow openBillingPage in
 * the same test.
 */
package com.qualetec.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.Launch;
import com.qualetec.testsupport.Wait;
import com.service.ServiceProcessor;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The wallet from MainPageQualeTec's shortcut: promo code, recharge through the billing page, transactions. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private Activity wallet;
    /**
     * summary, billing and billingIntent are set only by openBillingPage and read by answer; until
     * then they are null.
     */
    private Activity summary;
    private Activity billing;
    private Intent billingIntent;

    @Before
    public void setUp() {
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), 1);
        wallet = Robolectric.buildActivity(WalletActivtiy.class, new Intent(RuntimeEnvironment.getApplication(), WalletActivtiy.class)).setup().get();
        // The balance is fetched after the screen opens, so every test starts only once the stored
        // 500.00 is shown.
        Wait.until(() -> balanceText().equals("\u20b9 500.00"));
    }

    private String balanceText() {
        return ((TextView) wallet.findViewById(R.id.tvWalletBalance)).getText().toString();
    }

    private double serverBalance() {
        // optDouble gives NaN when Balance is absent, and NaN fails each equality assertion, even
        // with a delta of 0.
        return Backend.item("Users", 1).optDouble("Balance");
    }

    private void applyPromo(String code) {
        // applyPromo does not wait; callers wait for the toast or for the new balance that the
        // reply brings.
        wallet.findViewById(R.id.tvPromoCode).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.evPromocode)).setText(code);
        d.findViewById(R.id.tvApply).performClick();
    }

    @Test
    public void promoCodeRaisesTheBalanceAndAnUnknownOneDoesNot() {
        applyPromo("NOSUCHCODE");
        Wait.until(() -> "This promo code is not valid.".equals(ShadowToast.getTextOfLatestToast()));
        // The unknown code leaves the server balance at 500; WELCOME100 then adds 100, giving 600
        // on both server and screen.
        assertEquals(500, serverBalance(), 0);

        applyPromo("WELCOME100");
        Wait.until(() -> balanceText().equals("\u20b9 600.00"));
        assertEquals(600, serverBalance(), 0);
    }

    /** Proceed → order summary → billing page; returns the page the billing screen loads. */
    private String openBillingPage(String expectedPlan, String expectedAmount) throws Exception {
        wallet.findViewById(R.id.tvProceedToPay).performClick();
        // started drops any other started intents until the summary appears; its PlanId extra
        // names the pack or the typed-amount plan.
        Intent summaryIntent = Launch.started(NewPayAndConfiermWallet.class);
        assertEquals(expectedPlan, summaryIntent.getStringExtra("PlanId"));
        summary = Robolectric.buildActivity(NewPayAndConfiermWallet.class, summaryIntent).setup().get();
        assertEquals("\u20b9 " + expectedAmount, ((TextView) summary.findViewById(R.id.tvRechargAmount)).getText().toString());

        summary.findViewById(R.id.tvProceed).performClick();
        billingIntent = shadowOf(summary).getNextStartedActivity();
        // The billing screen is built from the exact intent the summary started, so receiveResult
        // in answer can match it to that request.
        billing = Robolectric.buildActivity(NewBillingShippingActivity.class, billingIntent).setup().get();
        String url = shadowOf((WebView) billing.findViewById(R.id.webviewCcavanue)).getLastLoadedUrl();
        // The trailing & requires the plan id to be the whole parameter value, so planid 3 does
        // not match 30.
        assertTrue(url, url.contains("/user/billing/quickpay?planid=" + expectedPlan + "&"));
        // Fetches the same URL with the app's headers through ServiceProcessor, giving the page
        // text whose script the test then reads.
        return ServiceProcessor.getServiceWithHeader(billing, url);
    }

    /** What the page's script does: JSInterface.processPaymentResponse(paid, message); returns the summary's dialog. */
    private Dialog answer(boolean paid, String message) throws Exception {
        Object bridge = shadowOf((WebView) billing.findViewById(R.id.webviewCcavanue)).getJavascriptInterface("JSInterface");
        // The interface object is called by reflection with the argument types (boolean, String)
        // that the page's script passes.
        bridge.getClass().getMethod("processPaymentResponse", boolean.class, String.class).invoke(bridge, paid, message);
        assertTrue(billing.isFinishing());

        // The billing screen's result intent reaches the summary as the RESULT_OK answer to the
        // request that started it, and the summary then shows its dialog.
        shadowOf(summary).receiveResult(billingIntent, Activity.RESULT_OK, shadowOf(billing).getResultIntent());
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(R.id.tvPaymentMessage)).getText().toString();
    }

    @Test
    public void rechargeOfAPackComesBackUnpaidAndTheBalanceStays() throws Exception {
        View proceed = wallet.findViewById(R.id.tvProceedToPay);
        // Proceed stays disabled with no amount and with a typed 0; picking a pack card enables
        // it.
        assertFalse(proceed.isEnabled());
        ((EditText) wallet.findViewById(R.id.evPromoCode)).setText("0");
        assertFalse(proceed.isEnabled());

        // The cards show the packs in the server's order: the third card shows the third pack (Id 3, ₹500).
        wallet.findViewById(R.id.crdvThirdUserPAck).performClick();
        assertTrue(proceed.isEnabled());
        String page = openBillingPage("3", "500.00");
        // Captures the paid flag and the message from the page's processPaymentResponse call; the
        // message group ends at the first double quote.
        Matcher m = Pattern.compile("JSInterface\\.processPaymentResponse\\((true|false), \"([^\"]*)\"\\)").matcher(page);
        assertTrue(page, m.find());

        // The page answers unpaid, so the dialog says the payment was not completed, the balance
        // stays at 500, and order 2 stays unpaid with a credit of 500.
        assertEquals("The payment was not completed.", message(answer(Boolean.parseBoolean(m.group(1)), m.group(2))));
        assertEquals(500, serverBalance(), 0);
        assertFalse(Backend.item("Orders", 2).optBoolean("Paid"));
        assertEquals(500, Backend.item("Orders", 2).optDouble("Credit"), 0);
    }

    @Test
    public void aPaidAnswerForATypedAmountShowsTheTickAndLeavesTheSummary() throws Exception {
        ((EditText) wallet.findViewById(R.id.evPromoCode)).setText("250");
        openBillingPage("5", "250.00");
        // The typed 250 goes out as plan 5 and is recorded on order 2 as a credit of 250.
        assertEquals(250, Backend.item("Orders", 2).optDouble("Credit"), 0);

        // The page answers unpaid for every order; the paid answer its script would give comes from here.
        Dialog d = answer(true, "Payment received for order CC100002.");
        assertEquals("Payment received for order CC100002.", message(d));
        // getCreatedFromResId names the drawable resource the image came from; the check_circle
        // tick marks a paid answer.
        assertEquals(R.drawable.check_circle, shadowOf(((ImageView) d.findViewById(R.id.imgvPaymentConfirmorNot)).getDrawable()).getCreatedFromResId());
        // After a paid answer the summary closes itself, and by then the dialog is no longer
        // showing.
        Wait.until(summary::isFinishing);
        assertFalse(d.isShowing());
    }

    @Test
    public void transactionsListRechargesAndCalls() {
        wallet.findViewById(R.id.tvLatesTrancaction).performClick();
        Activity list = Robolectric.buildActivity(NewLatestTransactions.class, Launch.started(NewLatestTransactions.class)).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rclvTransactions);
        // The server's list has two rows, the consultation first and the recharge second, and the
        // checks below rely on that order.
        Wait.until(() -> rows.getAdapter().getItemCount() == 2);
        // Layout at 1000 x 2000 px creates the view holders; without it
        // findViewHolderForAdapterPosition returns null and rowText fails.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);

        assertEquals("Consultation", rowText(rows, 0, R.id.tvTransactionName));
        // The description puts the doctor, the duration and the date on separate lines; startsWith
        // allows further lines after them.
        assertTrue(rowText(rows, 0, R.id.tvTransactionDiscreption).startsWith("With Dr. Arjun Kapoor\nfor 10 Mins\n09 Dec 2026"));
        assertEquals("400", rowText(rows, 0, R.id.tvTransactionCharge));
        assertEquals("Recharge", rowText(rows, 1, R.id.tvTransactionName));
        assertTrue(rowText(rows, 1, R.id.tvTransactionDiscreption).contains("CC100001"));
        assertEquals("1000", rowText(rows, 1, R.id.tvTransactionCharge));
    }

    private static String rowText(RecyclerView rows, int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
