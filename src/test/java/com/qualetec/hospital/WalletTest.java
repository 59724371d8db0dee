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

    @Before
    public void setUp() {
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), 1);
        wallet = Robolectric.buildActivity(WalletActivtiy.class, new Intent(RuntimeEnvironment.getApplication(), WalletActivtiy.class)).setup().get();
        Wait.until(() -> balanceText().equals("\u20b9 500.00"));
    }

    private String balanceText() {
        return ((TextView) wallet.findViewById(R.id.tvWalletBalance)).getText().toString();
    }

    private double serverBalance() {
        return Backend.item("Users", 1).optDouble("Balance");
    }

    private void applyPromo(String code) {
        wallet.findViewById(R.id.tvPromoCode).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.evPromocode)).setText(code);
        d.findViewById(R.id.tvApply).performClick();
    }

    @Test
    public void promoCodeRaisesTheBalanceAndAnUnknownOneDoesNot() {
        applyPromo("NOSUCHCODE");
        Wait.until(() -> "This promo code is not valid.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(500, serverBalance(), 0);

        applyPromo("WELCOME100");
        Wait.until(() -> balanceText().equals("\u20b9 600.00"));
        assertEquals(600, serverBalance(), 0);
    }

    /** Proceed → order summary → billing page; the page's answer goes back through the JSInterface. */
    private TextView pay(String expectedPlan, String expectedAmount) throws Exception {
        wallet.findViewById(R.id.tvProceedToPay).performClick();
        Intent summaryIntent = Launch.started(NewPayAndConfiermWallet.class);
        assertEquals(expectedPlan, summaryIntent.getStringExtra("PlanId"));
        Activity summary = Robolectric.buildActivity(NewPayAndConfiermWallet.class, summaryIntent).setup().get();
        assertEquals("\u20b9 " + expectedAmount, ((TextView) summary.findViewById(R.id.tvRechargAmount)).getText().toString());

        summary.findViewById(R.id.tvProceed).performClick();
        Intent billingIntent = shadowOf(summary).getNextStartedActivity();
        Activity billing = Robolectric.buildActivity(NewBillingShippingActivity.class, billingIntent).setup().get();
        WebView web = (WebView) billing.findViewById(R.id.webviewCcavanue);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/user/billing/quickpay?planid=" + expectedPlan + "&"));

        // What the page's script would do: it calls JSInterface.processPaymentResponse(paid, message).
        String page = ServiceProcessor.getServiceWithHeader(billing, url);
        Matcher m = Pattern.compile("JSInterface\\.processPaymentResponse\\((true|false), \"([^\"]*)\"\\)").matcher(page);
        assertTrue(page, m.find());
        Object bridge = shadowOf(web).getJavascriptInterface("JSInterface");
        bridge.getClass().getMethod("processPaymentResponse", boolean.class, String.class).invoke(bridge, Boolean.parseBoolean(m.group(1)), m.group(2));
        assertTrue(billing.isFinishing());

        shadowOf(summary).receiveResult(billingIntent, Activity.RESULT_OK, shadowOf(billing).getResultIntent());
        return (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvPaymentMessage);
    }

    @Test
    public void rechargeOfAPackComesBackUnpaidAndTheBalanceStays() throws Exception {
        View proceed = wallet.findViewById(R.id.tvProceedToPay);
        assertFalse(proceed.isEnabled());
        ((EditText) wallet.findViewById(R.id.evPromoCode)).setText("0");
        assertFalse(proceed.isEnabled());

        // The first pack the server sends is skipped: the second card shows the third pack (Id 3, ₹500).
        wallet.findViewById(R.id.crdvSecondUserPack).performClick();
        assertTrue(proceed.isEnabled());
        TextView message = pay("3", "500.00");

        assertEquals("The payment was not completed.", message.getText().toString());
        assertEquals(500, serverBalance(), 0);
        assertFalse(Backend.item("Orders", 2).optBoolean("Paid"));
        assertEquals(500, Backend.item("Orders", 2).optDouble("Credit"), 0);
    }

    @Test
    public void aTypedAmountPaidByTheBillingServiceRaisesTheBalance() throws Exception {
        Backend.paymentPageAnswersPaid(true);
        ((EditText) wallet.findViewById(R.id.evPromoCode)).setText("250");
        TextView message = pay("5", "250.00");

        assertEquals("Payment received for order CC100002.", message.getText().toString());
        assertTrue(Backend.item("Orders", 2).optBoolean("Paid"));
        assertEquals(750, serverBalance(), 0);
    }

    @Test
    public void transactionsListRechargesAndCalls() {
        wallet.findViewById(R.id.tvLatesTrancaction).performClick();
        Activity list = Robolectric.buildActivity(NewLatestTransactions.class, Launch.started(NewLatestTransactions.class)).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rclvTransactions);
        Wait.until(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);

        assertEquals("Consultation", rowText(rows, 0, R.id.tvTransactionName));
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
