/*
 * Drives the online-doctor list screen through Robolectric. Each test first resets the backend,
 * signs in user 1 and opens the list from the home screen's tile. Speciality choice and keyword
 * search happen on a second screen started from the list, and filters happen on a filter screen.
 * In both cases the list controller is paused before and resumed after, which is when the list
 * picks up the new choice. The helpers read names and texts from the cards laid out in the
 * RecyclerView, so assertions compare sets of shown doctor names rather than adapter data. Other
 * tests check server-pushed status changes and the notify-me dialog flow.
 */
package com.qualetec.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.Launch;
import com.qualetec.testsupport.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** Finding online doctors from MainPageQualeTec's online-consultation tile (a tall screen, so every card is laid out). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class FindOnlineDoctorsTest {

    /**
     * These are the seven doctors the backend serves when no speciality or filter is set. Tests
     * wrap this list in a TreeSet before comparing, so the order here does not matter.
     */
    private static final List<String> ALL = Arrays.asList("Arjun Kapoor", "Farhan Sheikh", "Lakshmi Menon", "Meera Iyer",
            "Priya Nair", "Sara Thomas", "Vikram Rao");
    /**
     * The controller is rebuilt before every test and kept so tests can pause and resume the list
     * around the screens it opens.
     */
    private ActivityController<NewOnlineDoctor> list;

    @Before
    public void setUp() {
        list = openList();
    }

    @Test
    public void aSpecialityAndThenAFilterNarrowTheList() {
        // This waits for all seven cards. The tall-screen qualifier lets the RecyclerView lay
        // every card out, so names() can see all of them.
        Wait.until(() -> names().equals(new TreeSet<>(ALL)));

        // The list is paused before the speciality screen comes to the front. next() clicks the
        // speciality field and starts whatever screen that click launched.
        Activity specialities = next(list.pause().get(), R.id.tvSplecality);
        // Rows of the speciality screen arrive asynchronously, so the wait for the row comes
        // before the click on it.
        Wait.until(() -> Launch.row(specialities, R.id.ltvDoctorSubCatagory, R.id.tvDropDownList, "General Medicine") != null);
        Launch.row(specialities, R.id.ltvDoctorSubCatagory, R.id.tvDropDownList, "General Medicine").findViewById(R.id.relativMain).performClick();
        // Picking a row finishes the speciality screen. Resuming the list afterwards lets it
        // reload with the chosen speciality, which leaves two of the seven doctors.
        Wait.until(specialities::isFinishing);
        list.resume();
        Wait.until(() -> names().equals(new TreeSet<>(Arrays.asList("Meera Iyer", "Vikram Rao"))));
        assertEquals("General Medicine", text(list.get(), R.id.tvSplecality));

        // filter() returns the filter screen, so this checks that Apply has finished it.
        assertTrue(filter(R.id.tvGenderMale).isFinishing());
        Wait.until(() -> names().equals(new TreeSet<>(Arrays.asList("Vikram Rao"))));
        // Advancing the main looper one second lets any pending page load or loading row appear
        // before the children are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With one doctor left, exactly one child means the card alone is shown and no loading row
        // trails it.
        assertEquals("no loading row stays below the last page", 1, ((RecyclerView) list.get().findViewById(R.id.reclDoctorList)).getChildCount());
    }

    @Test
    public void theFilterNarrowsByFeeModeAndOnlineAndClearAllBringsBackEveryone() {
        Wait.until(() -> names().size() == ALL.size());
        // A paid card shows its fee followed by "onwards".
        assertTrue(text(card("Meera Iyer"), R.id.tvDoctorOnwerd).contains("100.00 onwards"));

        // The free choice leaves two doctors, and their fee line is empty rather than showing a
        // zero fee.
        filter(R.id.relFree);
        Wait.until(() -> names().equals(new TreeSet<>(Arrays.asList("Farhan Sheikh", "Sara Thomas"))));
        assertEquals("", text(card("Sara Thomas"), R.id.tvDoctorOnwerd));

        // Clear All with nothing else clicked restores the full list, so the next filter starts
        // from no choices.
        filter(R.id.tvCleareAll);
        Wait.until(() -> names().size() == ALL.size());

        filter(R.id.relMoreThanFiveHundrade);
        Wait.until(() -> names().equals(new TreeSet<>(Arrays.asList("Lakshmi Menon"))));

        // Choices are clicked in the given order on one filter screen: Clear All first, then the
        // online toggle and a fee band, which leaves two doctors.
        filter(R.id.tvCleareAll, R.id.toggelonOff, R.id.relMediumPhone);
        Wait.until(() -> names().equals(new TreeSet<>(Arrays.asList("Meera Iyer", "Priya Nair"))));
    }

    @Test
    public void aTypedKeywordSearchesTheDoctorsAndSaysWhenNoneMatch() {
        Wait.until(() -> names().size() == ALL.size());
        // The speciality screen also serves as the keyword search.
        Activity specialities = next(list.pause().get(), R.id.tvSplecality);
        Wait.until(() -> Launch.row(specialities, R.id.ltvDoctorSubCatagory, R.id.tvDropDownList, "Cardiology") != null);

        ((EditText) specialities.findViewById(R.id.et_search)).setText("Arjun Kapoor");
        // Typing alone only prompts the user to press search, with the typed keyword quoted in the
        // prompt.
        assertEquals("Press search for 'Arjun Kapoor'", text(specialities, R.id.tvNoMatchFound));
        // The search icon starts a results screen that uses the same doctor-list ids as the main
        // list.
        Activity search = next(specialities, R.id.imageSearch);
        Wait.until(() -> Launch.row(search, R.id.reclDoctorList, R.id.tvDoctorName, "Arjun Kapoor") != null);

        ((EditText) specialities.findViewById(R.id.et_search)).setText("zzz");
        Activity none = next(specialities, R.id.imageSearch);
        // The empty-state text becomes visible only once the results have come back empty.
        Wait.until(() -> none.findViewById(R.id.tvNoListToShow).getVisibility() == View.VISIBLE);
        assertEquals("No search results found for 'zzz'", text(none, R.id.tvNoListToShow));
    }

    @Test
    public void aStatusChangeOnTheServerShowsOnTheOpenList() {
        Wait.until(() -> names().size() == ALL.size());
        // Before any push arrives, an offline doctor's button offers a notify-me toggle and an
        // online doctor's button offers a consultation.
        assertEquals("NOTIFY ME (OFF)", text(card("Vikram Rao"), R.id.tvConsult));
        assertEquals("CONSULT NOW", text(card("Meera Iyer"), R.id.tvConsult));
        // Pushes are only received after the list has subscribed to this channel, so statuses set
        // any earlier could be missed.
        Wait.until(() -> list.get().pusher.getChannel("onlineExpertsStatusChannel") != null
                && list.get().pusher.getChannel("onlineExpertsStatusChannel").isSubscribed());

        // These calls change two doctors' statuses on the server by numeric id. The wait below
        // ties each id to a card by its expected button text.
        Backend.setOnlineStatus(4, "Online");
        Backend.setOnlineStatus(1, "Busy");

        Wait.until(() -> text(card("Vikram Rao"), R.id.tvConsult).equals("CONSULT NOW") && text(card("Meera Iyer"), R.id.tvConsult).equals("BUSY"));
        // A card the push did not touch keeps its earlier text, which shows that only the matching
        // cards change.
        assertEquals("CONSULT NOW", text(card("Sara Thomas"), R.id.tvConsult));
    }

    @Test
    public void notifyMeOnACardStaysOnWhenItsThanksAreClosedWithBack() throws Exception {
        Wait.until(() -> names().size() == ALL.size());
        // Tapping notify-me on an offline doctor asks for confirmation, and Yes records exactly
        // one NotifyMe entry on the backend.
        card("Vikram Rao").findViewById(R.id.tvConsult).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        Wait.until(() -> Backend.state().getJSONArray("NotifyMe").length() == 1);
        // The thanks dialog only appears after the server answers, so the test waits for its OK
        // button to exist.
        Wait.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.b_ok_thanks) != null);

        // Closing the thanks dialog with Back instead of its OK button must still leave the toggle
        // on after the looper runs.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("NOTIFY ME (ON)", text(card("Vikram Rao"), R.id.tvConsult));
    }

    /** Signs in user 1 (disclaimer seen), opens the list from the home screen's online-consultation tile. */
    static ActivityController<NewOnlineDoctor> openList() {
        // The backend is reset first so notify-me entries and status changes from other tests do
        // not carry over. Clearing the disclaimer preference lets the home screen go straight to
        // its tiles.
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), 1);
        Preferences.setDialogMedicalDisclaimer(RuntimeEnvironment.getApplication(), false);
        MainPageQualeTec home = Robolectric.buildActivity(MainPageQualeTec.class).setup().get();
        // Tiles come from the server, so the first tile's id text is awaited before its card is
        // clicked.
        Wait.until(() -> "OnlineConsultation".equals(text(home, R.id.tvRowOneTextColumOneIdName)));
        home.findViewById(R.id.crdvRowOneColummOne).performClick();
        // Robolectric only records started activities. The recorded intent is checked and then
        // used to build the list, so the extras the tile set are kept.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewOnlineDoctor.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NewOnlineDoctor.class, next).setup();
    }

    /** Opens the filter screen from the list, clicks the choices and Apply, and returns to the list. */
    private Activity filter(int... choices) {
        // The icon opens the filter once the list's filter fields have come and no page is loading.
        list.pause();
        // The click sits inside the wait so it is retried until an activity is recorded.
        // peekNextStartedActivity leaves that intent in place, so Launch.next can still start it.
        Wait.until(() -> {
            list.get().findViewById(R.id.imgvFilter).performClick();
            return shadowOf(list.get()).peekNextStartedActivity() != null;
        });
        Activity filter = Launch.next();
        // The choices are clicked in array order before Apply, so a Clear All passed first resets
        // the screen before the other choices.
        for (int choice : choices) filter.findViewById(choice).performClick();
        filter.findViewById(R.id.tvFilter).performClick();
        // Resuming after Apply lets the list pick up the applied filter. The filter screen is
        // returned so callers can check that it finished.
        list.resume();
        return filter;
    }

    /** Clicks the view and starts the screen it opens. */
    static Activity next(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        return Launch.next();
    }

    static String text(View v, int id) {
        // findViewById gives null for a missing id and a non-TextView fails the cast, so either
        // case throws here instead of returning text.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // The lookup runs from the window's decor view, so any id anywhere in the activity's
        // window is found.
        return text(a.getWindow().getDecorView(), id);
    }

    private View card(String name) {
        return card(list, name);
    }

    static View card(ActivityController<NewOnlineDoctor> list, String name) {
        return Launch.row(list.get(), R.id.reclDoctorList, R.id.tvDoctorName, name);
    }

    /** The doctor names on the list's cards. */
    private TreeSet<String> names() {
        // Only attached children are read, so the result reflects what is laid out, not the
        // adapter's full data. Children without a name view, such as a loading row, are skipped.
        RecyclerView r = (RecyclerView) list.get().findViewById(R.id.reclDoctorList);
        TreeSet<String> out = new TreeSet<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            TextView t = (TextView) r.getChildAt(i).findViewById(R.id.tvDoctorName);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }
}
