/*
 * Starts MainActivity the way the launcher would, with ACTION_MAIN and CATEGORY_LAUNCHER, and lets
 * the main looper settle. It then prints every activity that was started, with its data URI when
 * there is one. It asserts nothing, so it fails only if start-up throws.
 */
package ca.dorrolor.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The README's start command: MainActivity launched as Android launches the app. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric hands back started intents one at a time and gives null once none are left,
        // which ends the loop.
        for (Intent opened; (opened = shadowOf(app.get()).getNextStartedActivity()) != null; ) {
            System.out.println("Opened: " + opened + (opened.getData() != null ? " " + opened.getData() : ""));
        }
    }
}
