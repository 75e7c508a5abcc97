/*
 * Stand-in for the device's status lamp service, which can't be had here: it keeps each lamp's state
 * from the calls it gets (key 0 lights the lamp, key 1 puts it out) and prints them.
 */
package com.sunmi.statuslampmanager;

import java.util.Map;
import java.util.TreeMap;

public class StateLampStandIn extends IStateLamp.Stub {
    private final Map<String, String> lamps = new TreeMap<>();

    @Override
    public void controlLamp(int key, String lamp) {
        set(key, lamp, "on");
    }

    @Override
    public void controlLampForLoop(int key, int onTime, int offTime, String lamp) {
        set(key, lamp, "blinking " + onTime + "/" + offTime + " ms");
    }

    @Override
    public void controlLampForLoops(int key, int onTime, int offTime, String[] lamps) {
        for (String lamp : lamps) {
            controlLampForLoop(key, onTime, offTime, lamp);
        }
    }

    @Override
    public void closeAllLamp() {
        lamps.replaceAll((lamp, state) -> "off");
    }

    private void set(int key, String lamp, String lit) {
        lamps.put(lamp, key == 0 ? lit : "off");
    }

    /** The lamp's state: "on", "blinking ON/OFF ms", or "off" for one that no call has lit. */
    public String state(String lamp) {
        return lamps.getOrDefault(lamp, "off");
    }

    /** Every lamp that a call has named, with its state. */
    @Override
    public String toString() {
        return lamps.toString();
    }
}
