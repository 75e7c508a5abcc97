/*
 * Binds to the lamp service by package and action, keeps the returned IStateLamp proxy in
 * mService, and drives six lamps named "Led-1" to "Led-6" from the activity_main layout.
 * onLedClick sends a looping command for one lamp, onLongClick sends a single-lamp command, and
 * the switch sends one looping command for every checked box. Each button's tag records the last
 * state sent, so that repeated presses alternate between 0 and 1. The connection callbacks set and
 * clear mService, and onDestroy closes all lamps before unbinding.
 */
package com.test.myapplication;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;

import com.sunmi.statuslampmanager.IStateLamp;

import java.util.ArrayList;
import java.util.List;

public class LampTestActivity extends AppCompatActivity implements View.OnLongClickListener {
    /**
     * Null until onServiceConnected runs and again after a disconnect; every lamp call below
     * dereferences it, so the presses and onDestroy check it first.
     */
    private IStateLamp mService;
    /**
     * Only these callbacks write mService: asInterface wraps the raw binder as an IStateLamp
     * proxy, and a disconnect sets it back to null.
     */
    private ServiceConnection con = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IStateLamp.Stub.asInterface(service);
            Log.d("LampTest", "Service Connected.");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("LampTest", "Service Disconnected.");
            mService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setOnLongClick, because findViewById looks the buttons,
        // boxes and switch up in it.
        setContentView(R.layout.activity_main);

        setOnLongClick();

        // Binding is asynchronous, so mService stays null until onServiceConnected runs, and
        // button presses made before then return early.
        connectService();
    }

    private void setOnLongClick() {
        findViewById(R.id.btn_led_1).setOnLongClickListener(this);
        findViewById(R.id.btn_led_2).setOnLongClickListener(this);
        findViewById(R.id.btn_led_3).setOnLongClickListener(this);
        findViewById(R.id.btn_led_4).setOnLongClickListener(this);
        findViewById(R.id.btn_led_5).setOnLongClickListener(this);
        findViewById(R.id.btn_led_6).setOnLongClickListener(this);

        CheckBox cb1 = findViewById(R.id.cb_led_1);
        CheckBox cb2 = findViewById(R.id.cb_led_2);
        CheckBox cb3 = findViewById(R.id.cb_led_3);
        CheckBox cb4 = findViewById(R.id.cb_led_4);
        CheckBox cb5 = findViewById(R.id.cb_led_5);
        CheckBox cb6 = findViewById(R.id.cb_led_6);
        Switch sw = findViewById(R.id.sw_control);

        // Lamps are gathered in box order from 1 to 6. For example, with boxes 2 and 5 checked,
        // turning the switch on sends key 0 with ["Led-2", "Led-5"], and turning it off sends key
        // 1. If no box is checked, an empty array is still sent.
        sw.setOnClickListener(view -> {
            try {
                List<String> lamps = new ArrayList<>();
                if (cb1.isChecked()) {
                    lamps.add("Led-1");
                }
                if (cb2.isChecked()) {
                    lamps.add("Led-2");
                }
                if (cb3.isChecked()) {
                    lamps.add("Led-3");
                }
                if (cb4.isChecked()) {
                    lamps.add("Led-4");
                }
                if (cb5.isChecked()) {
                    lamps.add("Led-5");
                }
                if (cb6.isChecked()) {
                    lamps.add("Led-6");
                }
                // The switch's state after the click picks the key: on gives 0 and off gives 1.
                startForLoops(sw.isChecked() ? 0 : 1, lamps.toArray(new String[]{}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void connectService() {
        Intent intent = new Intent();
        // Setting the package makes the intent explicit. BIND_AUTO_CREATE asks the system to
        // create the service if it is not already running.
        intent.setPackage("com.sunmi.statuslampmanager");
        intent.setAction("com.sunmi.statuslamp.service");
        bindService(intent, con, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // The lamps are closed while the connection is still bound, because unbindService below
        // releases it.
        try {
            if (mService != null) {
                mService.closeAllLamp();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        unbindService(con);

        super.onDestroy();
    }

    /**
     * Asks the lamp service to loop the given lamps, using timings of 1000 ms and 500 ms.
     *
     * @param key           lamp state passed to the service
     * @param lamp_resource array of lamp names
     */
    public void startForLoops(int key, String[] lamp_resource) throws RemoteException {
        // The 1000 and 500 timings are fixed here, so every looping command from this screen uses
        // the same values.
        mService.controlLampForLoops(key, 1000, 500, lamp_resource);
    }

    /**
     * Asks the lamp service to loop a single lamp, using timings of 1000 ms and 500 ms.
     *
     * @param key           lamp state passed to the service
     * @param lamp_resource lamp name
     */
    public void startForLoop(int key, String lamp_resource) throws RemoteException {
        mService.controlLampForLoop(key, 1000, 500, lamp_resource);
    }

    /**
     * Asks the lamp service to set a single lamp.
     *
     * @param key           lamp state passed to the service
     * @param lamp_resource lamp name
     */
    public void startForSingle(int key, String lamp_resource) throws RemoteException {
        mService.controlLamp(key, lamp_resource);
    }

    /**
     * A tag that is null or 1 sets the tag to 0 and sends 0, and a tag of 0 sets it to 1 and sends
     * 1. So the first press sends 0, the second sends 1 and the third sends 0. onLongClick reads
     * and writes the same tag, so short and long presses on one button share a single alternation.
     */
    public void onLedClick(View view) {
        if (mService == null) {
            return;
        }
        try {
            // The cast holds because this class only ever stores the Integer values 0 or 1 in
            // these tags.
            boolean flag = (view.getTag() == null || (Integer) view.getTag() == 1);

            // Ids other than the six buttons match no case, so nothing is sent and no tag changes.
            switch (view.getId()) {
                case R.id.btn_led_1: {
                    if (flag) {
                        view.setTag(0);
                        startForLoop(0, "Led-1");
                    } else {
                        view.setTag(1);
                        startForLoop(1, "Led-1");
                    }
                    break;
                }
                case R.id.btn_led_2: {
                    if (flag) {
                        view.setTag(0);
                        startForLoop(0, "Led-2");
                    } else {
                        view.setTag(1);
                        startForLoop(1, "Led-2");
                    }
                    break;
                }
                case R.id.btn_led_3: {
                    if (flag) {
                        view.setTag(0);
                        startForLoop(0, "Led-3");
                    } else {
                        view.setTag(1);
                        startForLoop(1, "Led-3");
                    }
                    break;
                }
                case R.id.btn_led_4: {
                    if (flag) {
                        view.setTag(0);
                        startForLoop(0, "Led-4");
                    } else {
                        view.setTag(1);
                        startForLoop(1, "Led-4");
                    }
                    break;
                }
                case R.id.btn_led_5: {
                    if (flag) {
                        view.setTag(0);
                        startForLoop(0, "Led-5");
                    } else {
                        view.setTag(1);
                        startForLoop(1, "Led-5");
                    }
                    break;
                }
                case R.id.btn_led_6: {
                    if (flag) {
                        view.setTag(0);
                        startForLoop(0, "Led-6");
                    } else {
                        view.setTag(1);
                        startForLoop(1, "Led-6");
                    }
                    break;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mService == null) {
            return false;
        }
        try {
            // For example, a button that already had a short press (tag 0) now sends 1 on a long
            // press.
            boolean flag = (v.getTag() == null || (Integer) v.getTag() == 1);

            switch (v.getId()) {
                case R.id.btn_led_1: {
                    if (flag) {
                        v.setTag(0);
                        startForSingle(0, "Led-1");
                    } else {
                        v.setTag(1);
                        startForSingle(1, "Led-1");
                    }
                    return true;
                }
                case R.id.btn_led_2: {
                    if (flag) {
                        v.setTag(0);
                        startForSingle(0, "Led-2");
                    } else {
                        v.setTag(1);
                        startForSingle(1, "Led-2");
                    }
                    return true;
                }
                case R.id.btn_led_3: {
                    if (flag) {
                        v.setTag(0);
                        startForSingle(0, "Led-3");
                    } else {
                        v.setTag(1);
                        startForSingle(1, "Led-3");
                    }
                    return true;
                }
                case R.id.btn_led_4: {
                    if (flag) {
                        v.setTag(0);
                        startForSingle(0, "Led-4");
                    } else {
                        v.setTag(1);
                        startForSingle(1, "Led-4");
                    }
                    return true;
                }
                case R.id.btn_led_5: {
                    if (flag) {
                        v.setTag(0);
                        startForSingle(0, "Led-5");
                    } else {
                        v.setTag(1);
                        startForSingle(1, "Led-5");
                    }
                    return true;
                }
                case R.id.btn_led_6: {
                    if (flag) {
                        v.setTag(0);
                        startForSingle(0, "Led-6");
                    } else {
                        v.setTag(1);
                        startForSingle(1, "Led-6");
                    }
                    return true;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached without the service, for unlisted ids or after a RemoteException; the long press
        // is then not consumed.
        return false;
    }
}
