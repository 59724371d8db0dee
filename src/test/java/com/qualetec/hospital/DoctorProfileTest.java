/*
 * Drives a doctor's profile screen through Robolectric. Each test opens the online-doctor list
 * with helpers shared from FindOnlineDoctorsTest, clicks a card, and builds the profile activity
 * from the intent the list started. Because the profile fills its fields asynchronously, each
 * check first waits on one field it loads. The tests then cover the share menu, the price grid
 * screen, the notify-me toggle as recorded in Backend's state, and a status change pushed over the
 * profile's pusher channel. The list controller is created in setUp and read by profile(), so it
 * must exist before any profile opens.
 */
package com.qualetec.hospital;

import static com.qualetec.hospital.FindOnlineDoctorsTest.card;
import static com.qualetec.hospital.FindOnlineDoctorsTest.next;
import static com.qualetec.hospital.FindOnlineDoctorsTest.openList;
import static com.qualetec.hospital.FindOnlineDoctorsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A doctor's profile, opened from a card of the online-doctor list (tall screen: every card laid out). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class DoctorProfileTest {

    /**
     * Controller of the list activity, built anew for each test; profile() clicks its cards and
     * reads the intent it started.
     */
    private ActivityController<NewOnlineDoctor> list;

    @Before
    public void setUp() {
        list = openList();
        // card returns null until that row has been laid out, so waiting for one known doctor
        // keeps later clicks from reaching a list that is still loading.
        Wait.until(() -> card(list, "Vikram Rao") != null);
    }

    @Test
    public void theProfileShowsSummarySkillsScheduleAndChargesAgainstTheWallet() {
        Activity profile = profile("Lakshmi Menon");
        // The skills arrive after setup, so the first skill's text is the sign that the profile
        // has loaded before the other fields are read.
        Wait.until(() -> text(profile, R.id.tvExpertSkil1).equals("Anxiety"));
        assertEquals("Lakshmi Menon", text(profile, R.id.tvDrName));
        assertTrue(text(profile, R.id.tvAboutExpert).startsWith("Anxiety, depression and sleep problems."));
        assertEquals("Depression", text(profile, R.id.tvExpertSkil2));
        // The third skill has no fixed field; it is inflated as the first child of linearvSkill
        // and read through that child's own tvExpertSkill.
        assertEquals("Sleep", text(((ViewGroup) profile.findViewById(R.id.linearvSkill)).getChildAt(0), R.id.tvExpertSkill));
        // The schedule loads apart from the skills, so it needs its own wait; the text is a day
        // followed by a start and end time.
        Wait.until(() -> text(profile, R.id.tvTimeFirst).equals("-  Thu 17:00:00 - 21:00:00"));
        assertEquals("₹ 600.00 onwards", text(profile, R.id.tvConcultaionFee));

        shadowOf(profile).clickMenuItem(R.id.text_chat_icon);
        // The menu item starts a chooser, so the shared text is inside the wrapped intent under
        // EXTRA_INTENT, not on the started intent itself.
        Intent share = shadowOf(profile).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/profile/lakshmi-menon&"));

        // The price grid: columns are the packs' names; each price is red or green by the wallet's 500.
        Activity onwards = next(profile, R.id.RelativOnwards);
        Wait.until(() -> text(onwards, R.id.tvWalletBalance).equals("₹ 500.00"));
        assertEquals("30 Minutes", cell(onwards, R.id.linDuration));
        assertEquals(" 900.00", cell(onwards, R.id.linVedio));
        assertEquals(" 600.00", cell(onwards, R.id.linChat));
        // A dash stands for a consultation mode this doctor does not offer.
        assertEquals("-", cell(onwards, R.id.linPhone));
        // Chat costs 600, which is above the 500 wallet balance, so its cell gets the red colour;
        // child 0 of the row is the icon column, so child 1 is the first price, as in cell().
        assertEquals(ContextCompat.getColor(onwards, R.color.red),
                ((TextView) ((ViewGroup) onwards.findViewById(R.id.linChat)).getChildAt(1).findViewById(R.id.tvPerMin)).getCurrentTextColor());

        // A free-consultation doctor: no charge, and the price grid does not open.
        Activity free = profile("Sara Thomas");
        Wait.until(() -> text(free, R.id.tvExpertSkil1).equals("Acne"));
        assertEquals("₹ 0.00", text(free, R.id.tvConcultaionFee));
        assertEquals(View.GONE, free.findViewById(R.id.RelativOnwards).getVisibility());
        // performClick still runs on a GONE view, so this proves that no click handler starts the
        // price grid, not merely that the tile is hidden.
        free.findViewById(R.id.RelativOnwards).performClick();
        assertNull(shadowOf(free).getNextStartedActivity());
    }

    @Test
    public void notifyMeWhenOnlineTogglesOnTheServer() throws Exception {
        Activity profile = profile("Vikram Rao");
        Wait.until(() -> text(profile, R.id.tvExpertSkil1).equals("Vaccination"));
        // fab opens the floating menu, which reveals the tv1 label showing the current notify
        // state.
        profile.findViewById(R.id.fab).performClick();
        assertEquals("Notify me when online (off)", text(profile, R.id.tv1));

        profile.findViewById(R.id.fab1).performClick();
        // fab1 asks for confirmation first; only tvYes sends the request to the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        Wait.until(() -> Backend.state().getJSONArray("NotifyMe").length() == 1);
        assertEquals("Once", Backend.state().getJSONArray("NotifyMe").getJSONObject(0).getString("NotifyType"));
        // ExpertId 4 is the same id that the status test below passes to Backend.setOnlineStatus
        // for this doctor.
        assertEquals(4, Backend.state().getJSONArray("NotifyMe").getJSONObject(0).getInt("ExpertId"));
        // The thank-you dialog appears only after the server answers, so the test waits for it
        // rather than reading getLatestDialog at once.
        Wait.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.b_ok_thanks) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.b_ok_thanks).performClick();
        assertEquals("Notify me when online (on)", text(profile, R.id.tv1));

        // While notifications are on, the same button asks to turn them off instead of offering a
        // new subscription.
        profile.findViewById(R.id.fab1).performClick();
        Dialog turnOff = ShadowDialog.getLatestDialog();
        assertEquals("Turn off notifications?", ((TextView) turnOff.findViewById(R.id.txt1)).getText().toString());
        turnOff.findViewById(R.id.tvYes).performClick();
        Wait.until(() -> Backend.state().getJSONArray("NotifyMe").length() == 0);
        // The label returns to off only after the server has removed the entry, hence a wait
        // rather than a direct assert.
        Wait.until(() -> text(profile, R.id.tv1).equals("Notify me when online (off)"));
    }

    @Test
    public void aStatusChangeOnTheServerShowsOnTheOpenProfile() {
        NewExperProfileScreen profile = (NewExperProfileScreen) profile("Vikram Rao");
        Wait.until(() -> text(profile, R.id.tvExpertSkil1).equals("Vaccination"));
        // In the fixture this doctor starts offline.
        assertEquals(R.drawable.newofflineexpert, drawable(profile));
        // A push reaches the screen only once the channel is subscribed; changing the status
        // earlier could be missed, and the wait below would then time out.
        Wait.until(() -> profile.pusher.getChannel("onlineExpertsStatusChannel") != null
                && profile.pusher.getChannel("onlineExpertsStatusChannel").isSubscribed());

        Backend.setOnlineStatus(4, "Online");

        Wait.until(() -> drawable(profile) == R.drawable.newonlineexpert);
    }

    /**
     * Clicks the card's relMainDoctor, takes the intent the list started and builds a fresh
     * profile from it with setup, which creates, starts and resumes the activity; each call opens
     * a new profile from the same list.
     */
    private Activity profile(String name) {
        card(list, name).findViewById(R.id.relMainDoctor).performClick();
        return Robolectric.buildActivity(NewExperProfileScreen.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
    }

    /** The text of the first price cell (after the icon column) of a row of the price grid. */
    private static String cell(Activity onwards, int rowId) {
        return text(((ViewGroup) onwards.findViewById(rowId)).getChildAt(1), R.id.tvPerMin);
    }

    /**
     * The shadow records which resource the drawable was created from, so the result can be
     * compared with R.drawable ids.
     */
    private static int drawable(Activity profile) {
        return shadowOf(((ImageView) profile.findViewById(R.id.imgvOnlineOfline)).getDrawable()).getCreatedFromResId();
    }
}
