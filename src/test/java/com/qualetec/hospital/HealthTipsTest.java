package com.qualetec.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Job "health tips": the Blog tile lists the server's posts, newest first; one opens with its text and can be shared. */
@RunWith(RobolectricTestRunner.class)
public class HealthTipsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.reset();
        Backend.signIn(app, 1);
        // an earlier visit acknowledged the medical disclaimer (the first visit shows only that)
        Preferences.setDialogMedicalDisclaimer(app, false);
    }

    @Test
    public void theTileListsThePostsAndOneOpensAndIsShared() {
        final Activity main = Launch.open(new Intent(app, MainPageQualeTec.class));
        Wait.until(() -> Launch.shows(main, "Health Tips"));
        Launch.click(main, "Health Tips");
        final Activity list = Launch.next();
        Wait.until(() -> Launch.shows(list, "Winter skin care"));
        // newest first (the rows that fit on the screen)
        assertEquals(Arrays.asList("Health Tips", "Five habits for a healthy heart", "Dec 15, 2026", "Winter skin care", "Dec 09, 2026"), Launch.texts(list));

        Launch.click(list, "Winter skin care");
        Activity article = Launch.next();
        assertEquals("Winter skin care", text(article, R.id.text_heading));
        assertEquals("December 09 , 2026", text(article, R.id.txt_Date));
        assertEquals("Short warm showers, a fragrance-free moisturiser and sunscreen even in winter.", text(article, R.id.txt_Description));

        article.findViewById(R.id.imgvFilter).performClick();
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.healthapp.example/blog/winter-skin-care"));
    }

    /** The user leaves the list (home key) while its first page loads, then comes back to it. */
    @Test
    public void leavingWhileTheListLoadsAndComingBackShowsThePosts() {
        ActivityController<HealthTips> tips = Robolectric.buildActivity(HealthTips.class, new Intent(app, HealthTips.class)).setup();
        tips.pause().stop();
        tips.restart().start().resume();
        final HealthTips list = tips.get();
        Wait.until(() -> Launch.shows(list, "Winter skin care"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The deep link's screen (as SplashScreen starts it) for a slug the server doesn't have. */
    @Test
    public void anUnknownSlugShowsNoArticle() {
        final Activity article = Launch.open(new Intent(app, HealthTipsDetails.class).putExtra("UrlSlug", "no-such-post").putExtra("Notification", true));
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(article, R.id.text_heading));
        assertEquals("", text(article, R.id.txt_Description));
    }


    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }
}
