/*
 * Detects a shake from accelerometer readings and reports it to the web page as JSON messages
 * through the caller's handler. toggleShakeListening switches the sensor registration on and off.
 * While registered, onSensorChanged watches for a strong reading; on one it sends a "start"
 * status, vibrates and starts a thread that sends "stop" one second later. The shaking flag covers
 * that window, and readings that arrive while it is set are ignored.
 */
package com.drabetro.cloud.jssdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkShakeEntity;
import com.cmstopcloud.librarys.utils.FastJsonTools;

/**
 * 摇一摇
 */
@SuppressLint("HandlerLeak")
public class ShakeListener implements SensorEventListener {

    private SensorManager sensorManager = null;
    private Vibrator vibrator = null;
    /**
     * True from a detected shake until the delayed "stop" is sent; while it is true, strong
     * readings start nothing new.
     */
    private boolean shaking;
    /**
     * Records whether this listener is registered, so that successive toggleShakeListening calls
     * alternate between registering and unregistering.
     */
    private boolean listening = false;
    private Activity activity;
    private Handler handler;

    //这里activity为调用者的实例，用于UI刷新需要，如果还有继续的操作要处理，建议用handler控制；
    public ShakeListener(Activity activity, Handler handler) {
        this.activity = activity;
        sensorManager = (SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE);
        vibrator = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE);
        this.handler = handler;
    }

    /**
     * Wraps the status in a "shakeEnable" entity, serializes it to JSON and sends it to the
     * handler with what = 200. A serialization failure is only printed, and no message is sent.
     */
    private void sendShakeStatus(String status) {
        JsSdkEntity<JsSdkShakeEntity> jsSdkEntity = new JsSdkEntity<>();
        jsSdkEntity.setMethod("shakeEnable");
        JsSdkShakeEntity jsSdkShakeEntity = new JsSdkShakeEntity();
        jsSdkShakeEntity.setStatus(status);
        jsSdkEntity.setData(jsSdkShakeEntity);
        try {
            String json = FastJsonTools.createJsonString(jsSdkEntity);
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = json;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toggleShakeListening() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        } else {
            listening = true;
            // Registers for the default accelerometer at the normal delay rate; the next toggle
            // call removes it again.
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        int sensorType = event.sensor.getType();
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // A single axis above 17 in absolute value counts as a shake, so gravity alone (about
            // 9.8 m/s² on one axis) does not trigger it. For readings (3, 18.2, 9.8), the second
            // axis passes the limit and a shake starts.
            if ((Math.abs(values[0]) > 17.0F)
                    || (Math.abs(values[1]) > 17.0F)
                    || (Math.abs(values[2]) > 17.0F)) {
                if (!shaking) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendShakeStatus("start");
                        }
                    });
                    shaking = true;
                    vibrator.vibrate(1000);
                    // The stop status waits one second on a separate thread, matching the 1000 ms
                    // vibration. Both the "stop" message and the flag reset then run on the UI
                    // thread.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendShakeStatus("stop");
                                    shaking = false;
                                }
                            });
                        }
                    }.start();
                }
            }
        }
    }
}
