/*
 * Checks that the About Us sub-pages and the FAQ show what the backend holds. showsPage() clicks a
 * row, checks which screen was started, builds that screen from the recorded intent, and waits
 * until its HTML text view shows the backend's markup rendered to plain text. The FAQ test waits
 * for four items, lays the list out by hand, then checks that the first question is numbered and
 * that tapping it shows its answer.
 */
package com.qualetec.hospital;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.Wait;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** About Us and the pages it opens, and the FAQ, each showing what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Clicks the About Us row, starts the screen it opened and waits for the server's page in it. */
    private void showsPage(Activity about, int row, Class<? extends Activity> screen, String key) throws Exception {
        about.findViewById(row).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(screen, opened).setup().get();
        String html = Backend.state().getJSONObject("InfoPages").getString(key);
        // The stored markup goes through Html.fromHtml and is compared as a plain string, so the
        // check looks at the shown text and ignores spans and styling.
        final String expected = Html.fromHtml(html).toString();
        final TextView text = (TextView) page.findViewById(R.id.txt_html_data);
        Wait.until(() -> text.getText().toString().equals(expected));
    }

    @Test
    public void aboutUsPagesShowTheServersContent() throws Exception {
        Backend.reset();
        Backend.signIn(app, 1);
        Activity about = Robolectric.buildActivity(NewAboutUs.class, new Intent(app, NewAboutUs.class)).setup().get();
        showsPage(about, R.id.linearTermOfUSE, NewTermsUse.class, "TermsOfUse");
        showsPage(about, R.id.linearReturAndRefund, NewRefundPolicy.class, "ReturnAndRefundPolicy");
        showsPage(about, R.id.linearPrivacePolice, NewPrivacypolicy.class, "PrivacyPolicy");
        showsPage(about, R.id.linearContactUs, NewContactUs.class, "ContactUs");
    }

    @Test
    public void faqListsTheUsersQuestions() throws Exception {
        Backend.reset();
        Backend.signIn(app, 1);
        NewFAQs faq = Robolectric.buildActivity(NewFAQs.class, new Intent(app, NewFAQs.class)).setup().get();
        final RecyclerView list = (RecyclerView) faq.findViewById(R.id.rclvFAQs);
        // User 1 has four FAQ entries on the backend.
        Wait.until(() -> list.getAdapter().getItemCount() == 4);
        // RecyclerView only creates child views during layout, so measuring and laying out by hand
        // makes child 0 exist.
        list.measure(0, 0);
        list.layout(0, 0, 600, 3000);
        JSONObject first = Backend.state().getJSONArray("Faq").getJSONObject(0);
        TextView question = (TextView) list.getChildAt(0).findViewById(R.id.tvQuestion);
        // Questions are shown numbered from 1, so the first reads "1. " followed by its text.
        assertEquals("1. " + first.getString("Question"), question.getText().toString());
        question.performClick();
        // The answer view is not shown until its question is tapped.
        Wait.until(() -> list.getChildAt(0).findViewById(R.id.tvAnswer).isShown());
        assertEquals(first.getString("Answer"), ((TextView) list.getChildAt(0).findViewById(R.id.tvAnswer)).getText().toString());
    }
}
