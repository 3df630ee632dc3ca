/*
 * Follows an in-app update from MainActivity's launch through UpdateActivity and back, using the
 * update stub. With a flexible update, MainActivity starts UpdateActivity, which opens the store
 * flow with request 101. UpdateActivity calls completeUpdate when DOWNLOADED arrives and ends with
 * result 500 whatever the flow returns. MainActivity goes on to IntroActivity on that 500.
 */
package ca.dorrolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    @Before
    public void setUp() throws Exception {
        MainActivityTest.resetLaunchState();
    }

    @After
    public void tearDown() {
        // The stub's availability, listeners and completeUpdate count are static, so they are
        // cleared after every test.
        AppUpdateManager.reset();
    }

    private UpdateActivity startUpdate() {
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return update;
    }

    @Test
    public void offeredUpdateIsInstalledThenTheAppGoesOn() {
        AppUpdateManager.makeUpdateAvailable(AppUpdateType.FLEXIBLE);
        MainActivity main = MainActivityTest.launch(new Intent(Intent.ACTION_MAIN)).get();
        Intent updateIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), updateIntent.getComponent().getClassName());

        // Robolectric records started activities without creating them, so this UpdateActivity is
        // built separately.
        UpdateActivity update = startUpdate();
        ShadowActivity.IntentForResult flow = shadowOf(update).getNextStartedActivityForResult();
        assertEquals(101, flow.requestCode);
        // The status is reported on this thread to every registered listener, and exactly one
        // completeUpdate call must follow.
        AppUpdateManager.reportInstallStatus(InstallStatus.DOWNLOADED);
        assertEquals(1, AppUpdateManager.completeUpdateCalls());

        shadowOf(update).receiveResult(flow.intent, Activity.RESULT_OK, null);
        assertEquals(500, shadowOf(update).getResultCode());
        assertTrue(update.isFinishing());

        // Returning 500 on the intent that started the update screen is what lets MainActivity
        // carry on to IntroActivity.
        shadowOf(main).receiveResult(updateIntent, 500, null);
        assertEquals(IntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void flowRules() {
        AppUpdateManager.makeUpdateAvailable(AppUpdateType.IMMEDIATE);
        MainActivity main = MainActivityTest.launch(new Intent(Intent.ACTION_MAIN)).get();
        // With only IMMEDIATE allowed, the first screen MainActivity starts for result is
        // IntroActivity rather than the update screen.
        assertEquals(IntroActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        UpdateActivity immediateOnly = startUpdate();
        assertNull(shadowOf(immediateOnly).getNextStartedActivityForResult());
        assertTrue(immediateOnly.isFinishing()); // no flow: the screen closes

        // This replaces the allowed types instead of adding to them, and FLEXIBLE stays in force
        // for the rest of the test.
        AppUpdateManager.makeUpdateAvailable(AppUpdateType.FLEXIBLE);
        UpdateActivity update = startUpdate();
        ShadowActivity.IntentForResult flow = shadowOf(update).getNextStartedActivityForResult();
        shadowOf(update).receiveResult(flow.intent, Activity.RESULT_CANCELED, null);
        // A cancelled flow still ends with 500.
        assertEquals(500, shadowOf(update).getResultCode());

        UpdateActivity failing = startUpdate();
        ShadowActivity.IntentForResult failed = shadowOf(failing).getNextStartedActivityForResult();
        // A result code that is neither OK nor cancelled is answered with 500 too.
        shadowOf(failing).receiveResult(failed.intent, Activity.RESULT_FIRST_USER, null);
        assertEquals(500, shadowOf(failing).getResultCode());
        assertTrue(failing.isFinishing());
    }
}
