package com.test.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.sunmi.statuslampmanager.StateLampStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part, with Robolectric as the host: binds the stand-in lamp service to the activity's
 * Intent, starts LampTestActivity, presses the views named in -Dpress ("long:" before a name makes
 * it a long press), printing the lamps after each press, then leaves the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LampTestStart {
    static ActivityController<LampTestActivity> start(StateLampStandIn lamps) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setPackage("com.sunmi.statuslampmanager")
                .setAction("com.sunmi.statuslamp.service");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.sunmi.statuslampmanager", "StatusLampService"), lamps);
        return Robolectric.buildActivity(LampTestActivity.class).setup();
    }

    static boolean press(LampTestActivity activity, String name) {
        boolean isLong = name.startsWith("long:");
        name = name.substring(isLong ? 5 : 0);
        View view = activity.findViewById(
                activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
        return isLong ? view.performLongClick() : view.performClick();
    }

    @Test
    public void run() {
        StateLampStandIn lamps = new StateLampStandIn();
        ActivityController<LampTestActivity> screen = start(lamps);
        for (String name : System.getProperty("press", "").trim().split("\\s+")) {
            if (!name.isEmpty()) {
                press(screen.get(), name);
                System.out.println(name + ": " + lamps);
            }
        }
        screen.pause().stop().destroy();
        System.out.println("left the screen: " + lamps);
    }
}
