// The device's status lamp service, with the calls that LampTestActivity makes: key 0 lights a
// lamp, key 1 puts it out.
package com.sunmi.statuslampmanager;

interface IStateLamp {
    void controlLamp(int key, String lamp);
    void controlLampForLoop(int key, int onTime, int offTime, String lamp);
    void controlLampForLoops(int key, int onTime, int offTime, in String[] lamps);
    void closeAllLamp();
}
