/*
 * Exercises feedback reached from the main page's drawer. setUp clears Backend, signs in user 1
 * and builds the main activity. fromDrawer clicks drawer row 4 and a choice in its dialog and
 * returns the started intent; form goes on through the e-mail screen to one of its form buttons.
 * The OPD tests answer questions per category through FeedBackSubview dialogs, submit, and read
 * back what Backend stored under Feedback.Submitted. The other tests check the organisation forms
 * and the mail intent.
 */
package com.qualetec.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cylanor.FeedBackSubview;
import com.qualetec.R;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.Wait;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the drawer: OPD feedback to the server, the organisation forms and e-mail. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Rebuilt in setUp for each test; fromDrawer reads the intents it starts.
     */
    MainPageQualeTec main;

    @Before
    public void setUp() {
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), 1);
        main = Robolectric.buildActivity(MainPageQualeTec.class).setup().get();
    }

    /** The drawer's feedback entry (row 4), then the dialog's choice. */
    private Intent fromDrawer(int choice) {
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.reclDrawerPanel);
        // The drawer's rows are bound only after layout, so the helper waits until row 4 has a
        // holder.
        Wait.until(() -> drawer.findViewHolderForAdapterPosition(4) != null);
        drawer.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.linearMain).performClick();
        // The row's click opens a dialog; choice is the id of a view in it, and the intent that
        // choice starts is returned without being launched.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Drawer → e-mail feedback screen → one of its form buttons: that form, started. */
    private <T extends Activity> T form(Class<T> type, int button) {
        // The form buttons live on the e-mail feedback screen, so each form is reached through
        // that screen.
        NewFeedBack feedback = Robolectric.buildActivity(NewFeedBack.class, fromDrawer(R.id.tvEmail)).setup().get();
        feedback.findViewById(button).performClick();
        return Robolectric.buildActivity(type, shadowOf(feedback).getNextStartedActivity()).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first lets rows off screen get bound, since findViewHolderForAdapterPosition
        // returns null for an unbound position.
        list.scrollToPosition(position);
        Wait.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens a category's questions and gives the answers: a radio id per question, then the remark (or null). */
    private static void answer(RecyclerView categories, int category, int[] radios, String remark) {
        // Clicking a category's heading opens the FeedBackSubview dialog with that category's
        // questions.
        row(categories, category).findViewById(R.id.relvHeadingMain).performClick();
        Dialog sub = ShadowDialog.getLatestDialog();
        assertTrue(sub instanceof FeedBackSubview);
        RecyclerView questions = (RecyclerView) sub.findViewById(R.id.reclvAddOpdData);
        for (int i = 0; i < radios.length; i++) {
            View q = row(questions, i);
            // A question row has either a rating group or a yes/no group; radios[i] must be an id
            // inside whichever group the row has.
            RadioGroup group = (RadioGroup) (q.findViewById(R.id.rdgRating) != null ? q.findViewById(R.id.rdgRating) : q.findViewById(R.id.rdgYesNo));
            group.check(radios[i]);
        }
        // The remark field is the row after the last question, at position radios.length.
        if (remark != null) ((EditText) row(questions, radios.length).findViewById(R.id.evSuggestion)).setText(remark);
        // tvFeedBackRemark keeps the answers and closes the dialog.
        sub.findViewById(R.id.tvFeedBackRemark).performClick();
    }

    private static JSONArray submitted() throws Exception {
        return Backend.state().getJSONObject("Feedback").getJSONArray("Submitted");
    }

    @Test
    public void opdFeedbackIsStoredWithEveryAnswer() throws Exception {
        newFeedBackMainOpd opd = form(newFeedBackMainOpd.class, R.id.btnOpdFeedback);
        TextView department = (TextView) opd.findViewById(R.id.tvSplecality);
        // The default department shows before the picker is used.
        Wait.until(() -> "Cardiology OPD".equals(department.getText().toString()));
        opd.findViewById(R.id.crdSplecality).performClick();
        RecyclerView departments = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.reclvDepartmentList);
        // Row 0 of the picker sets the department; this choice becomes DeptId 1, while the next
        // test leaves the default and stores DeptId 2.
        row(departments, 0).findViewById(R.id.crdSplecality).performClick();
        assertEquals("Outpatient (OPD)", department.getText().toString());

        RecyclerView categories = (RecyclerView) opd.findViewById(R.id.reclvFeedBackMain);
        answer(categories, 0, new int[]{R.id.cb_doc_first_q1, R.id.cb_doc_first_q3}, "Quick counter");
        answer(categories, 1, new int[]{R.id.cb_doc_first_q2, R.id.cb_doc_first_q1}, null);
        answer(categories, 2, new int[]{R.id.cb_doc_first_q5, R.id.cb_doc_first_q2}, null);
        // Two questions were answered in category 2, so its count reads 2.
        assertEquals("Feedback Given: 2", ((TextView) row(categories, 2).findViewById(R.id.tvNoOfRemark)).getText().toString());
        opd.findViewById(R.id.tvSubmitFeedBack).performClick();

        // The form finishes only after the server replies, and the thank-you toast follows.
        Wait.until(opd::isFinishing);
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
        JSONObject held = submitted().getJSONObject(0);
        assertEquals(1, held.getInt("UserId"));
        assertEquals(1, held.getInt("DeptId"));
        // Question ids run 1 to 6, two per category; rating choice cb_doc_first_qN is stored as
        // type 6−N, so category 0's q1 gives type 5 and q3 gives 3, and category 2's q5 gives 1.
        assertEquals("[{\"AiimsFbRatingQuesId\":\"1\",\"AiimsFbRatingTypeId\":\"5\"},{\"AiimsFbRatingQuesId\":\"2\",\"AiimsFbRatingTypeId\":\"3\"},"
                + "{\"AiimsFbRatingQuesId\":\"3\",\"AiimsFbRatingTypeId\":\"4\"},{\"AiimsFbRatingQuesId\":\"5\",\"AiimsFbRatingTypeId\":\"1\"}]",
                held.getJSONArray("AiimsFbRating").toString());
        // Questions 4 and 6 are yes/no: q1 is stored as true and q2 as false.
        assertEquals("[{\"AiimsFbBinaryQuesId\":\"4\",\"Affirmative\":true},{\"AiimsFbBinaryQuesId\":\"6\",\"Affirmative\":false}]",
                held.getJSONArray("AiimsFbBinary").toString());
        // Only category 0 got a remark, so a single entry carries category id 1.
        assertEquals("[{\"AiimsFbQuesCatId\":\"1\",\"Remark\":\"Quick counter\"}]", held.getJSONArray("AiimsFbRemark").toString());
    }

    @Test
    public void opdFeedbackNeedsAnAnswerAndConfirmsAPartOne() throws Exception {
        newFeedBackMainOpd opd = form(newFeedBackMainOpd.class, R.id.btnOpdFeedback);
        RecyclerView categories = (RecyclerView) opd.findViewById(R.id.reclvFeedBackMain);
        // Binds category 0 so the list has loaded before the empty submit.
        row(categories, 0);
        opd.findViewById(R.id.tvSubmitFeedBack).performClick();
        // With nothing answered, submit only shows this toast and sends nothing.
        assertEquals("Please provide Remark Or Suggestion ", ShadowToast.getTextOfLatestToast());

        answer(categories, 1, new int[]{R.id.cb_doc_first_q4}, null);
        opd.findViewById(R.id.tvSubmitFeedBack).performClick();
        // Partial feedback first asks for confirmation, and nothing is stored until tvYes.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.txt2)).getText().toString().startsWith("You are about to submit your feedback for Cardiology OPD."));
        assertEquals(0, submitted().length());
        confirm.findViewById(R.id.tvYes).performClick();

        Wait.until(opd::isFinishing);
        JSONObject held = submitted().getJSONObject(0);
        assertEquals(2, held.getInt("DeptId"));
        assertEquals("[{\"AiimsFbRatingQuesId\":\"3\",\"AiimsFbRatingTypeId\":\"2\"}]", held.getJSONArray("AiimsFbRating").toString());
        // The unanswered yes/no questions add no entries, so the array is empty rather than
        // padded.
        assertEquals(0, held.getJSONArray("AiimsFbBinary").length());
    }

    @Test
    public void organisationForms() {
        Orgfeedbacknew ward = form(Orgfeedbacknew.class, R.id.btnWardFeedback);
        ward.findViewById(R.id.crdvWard).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Choosing row 2 of the ward picker fills tvWard and closes the picker.
        row((RecyclerView) picker.findViewById(R.id.ltvDoctorSubCatagory), 2).findViewById(R.id.relativMain).performClick();
        assertEquals("IIIB", ((TextView) ward.findViewById(R.id.tvWard)).getText().toString());
        assertTrue(!picker.isShowing());
        // ivDoctor reveals the doctors' question section of the ward form.
        ward.findViewById(R.id.ivDoctor).performClick();
        assertEquals(View.VISIBLE, ward.findViewById(R.id.ll_doctorsQuiz).getVisibility());

        OrgFeedbackScreen questions = form(OrgFeedbackScreen.class, R.id.btnHospitalFeedback);
        RecyclerView list = (RecyclerView) questions.findViewById(R.id.rclvFeedbck);
        Wait.until(() -> list.getAdapter() != null);
        // The server's four questions are followed by three fixed rows, so the last position is 6.
        assertEquals("the user questions, the form and the buttons", 4 + 3, list.getAdapter().getItemCount());
        assertEquals("How do I book an appointment?", ((TextView) row(list, 0).findViewById(R.id.tvQuation)).getText().toString());
        // The proceed button sits in the last row, position 6, which row() scrolls into view.
        row(list, 6).findViewById(R.id.tvproceed).performClick();
        assertEquals("Successfully submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(questions.isFinishing());
    }

    @Test
    public void emailFeedbackGoesToTheMailApp() {
        NewFeedBack feedback = Robolectric.buildActivity(NewFeedBack.class, fromDrawer(R.id.tvEmail)).setup().get();
        ((EditText) feedback.findViewById(R.id.evSubject)).setText("Waiting time");
        ((EditText) feedback.findViewById(R.id.evMessage)).setText("The OPD queue was long.");
        // The send button builds a mail intent with the subject and message copied into its
        // extras.
        feedback.findViewById(R.id.btnSendFeedback).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@hospital.example", mail.getDataString());
        assertEquals("Waiting time", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("The OPD queue was long.", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
