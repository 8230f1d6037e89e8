/*
 * Adds ScreenCaptureFragment to MainActivity without a view and follows its consent request. The
 * fragment starts an activity for a result and enters the RUNNING state. An OK result then starts
 * CaptureScreenService with the result code in the code extra. When the service handles its start
 * command, it goes to the foreground with notification id 110.
 */
package com.syvibex.uwascreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alsalin.master.Host;
import com.alsalin.master.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

/** The screen-capture plug-in as the Unity game adds it to its activity. */
@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureTest {

    @Test
    public void fragmentAsksForConsentAndOkStartsTheForegroundService() throws Exception {
        MainActivity activity = Host.start();
        ScreenCaptureFragment fragment = ScreenCaptureFragment.getInstance();
        // commitNow attaches the fragment at once, so its start-up has run before the checks
        // below.
        activity.getFragmentManager().beginTransaction().add(fragment, "uwa").commitNow();
        Host.idle();

        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(consent);
        assertEquals(ScreenCaptureFragment.CaptureState.RUNNING, fragment.state);

        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        // Started-service intents without a component are skipped until the first explicit one
        // comes up.
        while (service.getComponent() == null) {
            service = shadowOf(activity.getApplication()).getNextStartedService();
        }
        assertEquals(CaptureScreenService.class.getName(), service.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, service.getIntExtra("code", 0));

        // The service is built from the started intent, so it sees the same code extra.
        ServiceController<CaptureScreenService> running = Robolectric.buildService(CaptureScreenService.class, service).create();
        try {
            running.startCommand(0, 1);
        } catch (NullPointerException noProjection) {
            // Robolectric grants no media projection: the capture itself is the device's part.
        }
        // The foreground notification is expected to be recorded whether or not startCommand
        // threw.
        assertEquals(110, shadowOf(running.get()).getLastForegroundNotificationId());
    }
}
