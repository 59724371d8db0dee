package com.qualetec;

import android.app.Activity;

import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.Launch;
import com.qualetec.testsupport.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start under Robolectric (README: `mvn -B -q test -Dtest=StartApp`): starts the
 * replacement servers, launches the manifest's launcher activity, plays the splash out frame by
 * frame, opens the screen the splash starts and prints it with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Backend.reset();
        Activity splash = Launch.open(Launch.launcherIntent());
        final Activity screen = Launch.open(Launch.playOut(splash));
        final List<String> texts = new ArrayList<>();
        final int[] still = {0};
        Wait.until(() -> {
            List<String> now = Launch.textsOnScreen(screen);
            still[0] = now.equals(texts) ? still[0] + 1 : 0;
            texts.clear();
            texts.addAll(now);
            return still[0] >= 10;
        });
        System.out.println("Started " + splash.getClass().getSimpleName() + ", landed on " + screen.getClass().getName());
        for (String t : texts) System.out.println("  " + t);
    }
}
