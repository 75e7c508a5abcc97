package com.test.myapplication;

import static com.test.myapplication.LampTestStart.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ServiceConnection;
import android.graphics.Rect;

import com.sunmi.statuslampmanager.StateLampStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LampTestActivityTest {
    private static final String BLINKING = "blinking 1000/500 ms";

    private final StateLampStandIn lamps = new StateLampStandIn();
    /**
     * JUnit builds a new instance for each test, so lamp states and the binding never carry over
     * between tests.
     */
    private final ActivityController<LampTestActivity> screen = LampTestStart.start(lamps);
    private final LampTestActivity activity = screen.get();

    @Test
    public void screenBindsTheLampServiceAndAShortPressBlinksALampOrPutsItOut() {
        int[] ids = {R.id.btn_led_1, R.id.btn_led_2, R.id.btn_led_3, R.id.btn_led_4, R.id.btn_led_5,
                R.id.btn_led_6, R.id.cb_led_1, R.id.cb_led_2, R.id.cb_led_3, R.id.cb_led_4,
                R.id.cb_led_5, R.id.cb_led_6, R.id.sw_control};
        for (int id : ids) {
            // The call returns true only when part of the view is on screen, so all 13 controls
            // must be laid out visible.
            assertTrue(activity.findViewById(id).getGlobalVisibleRect(new Rect()));
        }
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        // A short press then reaches the bound service: it blinks that lamp, the next puts it out.
        press(activity, "btn_led_1");
        // toString lists every lamp named so far, so this also proves that the press touched only
        // Led-1.
        assertEquals("{Led-1=" + BLINKING + "}", lamps.toString());
        press(activity, "btn_led_1");
        assertEquals("off", lamps.state("Led-1"));
        press(activity, "btn_led_1");
        assertEquals(BLINKING, lamps.state("Led-1"));
    }

    @Test
    public void longPressLightsALampAndSharesTheShortPressToggle() {
        assertTrue(press(activity, "long:btn_led_2"));
        assertEquals("on", lamps.state("Led-2"));
        press(activity, "btn_led_4");
        // The short press left Led-4's shared toggle on the put-out side, so this long press sends
        // key 1 and Led-4 reads off rather than on.
        assertTrue(press(activity, "long:btn_led_4"));
        assertEquals("off", lamps.state("Led-4"));
    }

    @Test
    public void switchBlinksOrPutsOutTheTickedLamps() {
        press(activity, "sw_control");
        // With no box ticked, the switch names no lamp.
        assertEquals("{}", lamps.toString());
        press(activity, "cb_led_3");
        press(activity, "cb_led_5");
        press(activity, "sw_control");
        assertEquals("{Led-3=off, Led-5=off}", lamps.toString());
        press(activity, "sw_control");
        assertEquals("{Led-3=" + BLINKING + ", Led-5=" + BLINKING + "}", lamps.toString());
    }

    @Test
    public void leavingTheScreenPutsEveryLampOutAndUnbinds() {
        press(activity, "btn_led_1");
        press(activity, "long:btn_led_2");
        screen.pause().stop().destroy();
        // closeAllLamp turns off every recorded lamp, whether it was blinking or on.
        assertEquals("{Led-1=off, Led-2=off}", lamps.toString());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void pressesWithoutTheServiceChangeNothingAndLeavingStillUnbinds() {
        ServiceConnection con = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0);
        // Calling the captured callbacks directly mimics the service dropping and returning.
        con.onServiceDisconnected(null);
        press(activity, "btn_led_1");
        // Without a service, performLongClick returns false.
        assertFalse(press(activity, "long:btn_led_2"));
        con.onServiceConnected(null, lamps);
        press(activity, "btn_led_1");
        assertEquals("{Led-1=" + BLINKING + "}", lamps.toString());
        con.onServiceDisconnected(null);
        screen.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
