/*
 * Checks where the launcher's splash and deep links lead, depending on whether tokens are stored.
 * Launch.open resolves an intent to its activity and builds it, and Launch.playOut draws the
 * splash frame by frame until it starts the next screen. follow chains the two calls to open that
 * screen. Backend.signIn stores the tokens that make the app treat user 1 as signed in.
 */
package com.qualetec.hospital;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.Launch;
import com.qualetec.testsupport.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job "start and route": the launcher's splash plays out and routes by the stored token and the deep link. */
@RunWith(RobolectricTestRunner.class)
public class StartAndRouteTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void aFreshInstallLandsOnTheHomeScreenAndSignedInOnTheMainPage() {
        // Right after the reset no tokens are stored, so the splash routes to newHomeScreen; after
        // signIn the same launch goes to MainPageQualeTec.
        Intent next = Launch.playOut(Launch.open(Launch.launcherIntent()));
        assertEquals(newHomeScreen.class.getName(), next.getComponent().getClassName());

        Backend.signIn(RuntimeEnvironment.getApplication(), 1);
        next = Launch.playOut(Launch.open(Launch.launcherIntent()));
        assertEquals(MainPageQualeTec.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deepLinksOpenTheDoctorsProfileAndTheArticle() {
        Backend.signIn(RuntimeEnvironment.getApplication(), 1);

        final Activity profile = follow("https://www.clinicapp.example/profile/dr-a-7");
        assertEquals(NewExperProfileScreen.class, profile.getClass());
        // The doctor's name arrives from the stub server after the screen opens, so the test waits
        // for it rather than reading it at once.
        Wait.until(() -> "Farhan Sheikh".equals(text(profile, R.id.tvDrName)));

        final Activity article = follow("https://www.clinicapp.example/blog/winter-skin-care");
        assertEquals(HealthTipsDetails.class, article.getClass());
        Wait.until(() -> "Winter skin care".equals(text(article, R.id.text_heading)));
        assertEquals("Short warm showers, a fragrance-free moisturiser and sunscreen even in winter.", text(article, R.id.txt_Description));
    }

    @Test
    public void aProfileLinkWithoutAnIdStillLeavesTheSplash() {
        Backend.signIn(RuntimeEnvironment.getApplication(), 1);
        // The profile path ends with no id after "dr-a-"; the splash must still start a screen,
        // here the main page, or playOut fails after 20 s of clock.
        Intent next = Launch.playOut(Launch.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.clinicapp.example/profile/dr-a-"))));
        assertEquals(MainPageQualeTec.class.getName(), next.getComponent().getClassName());
    }

    /** The link opened as a browser would (an ACTION_VIEW the package manager resolves), its splash played out, and the screen it starts. */
    private static Activity follow(String link) {
        // The innermost open builds the splash for the ACTION_VIEW intent, playOut returns the
        // intent the splash starts, and the outer open builds that screen.
        return Launch.open(Launch.playOut(Launch.open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)))));
    }

    private static String text(Activity a, int id) {
        // trim removes whitespace the layouts may place around the loaded text, so comparisons use
        // the bare value.
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }
}
