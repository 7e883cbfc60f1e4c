package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

/**
 * Single-shot listener. While state is 0 it keeps scale in step with each reading; on state 1 it
 * reports one value and freezes.
 */
public final class SensorAngleMeter$1 implements SensorEventListener {
    final SensorAngleMeter angleMeter;
    final SensorAngleMeter.AngleListener listener;

    public SensorAngleMeter$1(SensorAngleMeter angleMeter, SensorAngleMeter.AngleListener angleListener) {
        this.angleMeter = angleMeter;
        this.listener = angleListener;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {

            // -2 marks a finished measurement, so later readings no longer overwrite lastReading.
            if (this.angleMeter.state == -2)
                return;

            // For TYPE_ORIENTATION, values[1] is pitch in degrees.
            this.angleMeter.lastReading = event.values[1];

            Log.d("morgan", "sensorY " + this.angleMeter.lastReading);

            if (this.angleMeter.state == 0) {
                this.angleMeter.scale = SensorAngleMeter.calcAngle(this.angleMeter.offset, this.angleMeter.lastReading);
            }


            if (this.angleMeter.state == 1) {
                // Set before computing, so each measurement reports only one result.
                this.angleMeter.state = -2;

                double ret = 0;
                double angle = java.lang.Math.abs(this.angleMeter.lastReading);
                // e.g. offset 88, scale 88 and angle 45 give 0. At angle 0 the division is
                // infinite, and the int cast turns it into Integer.MAX_VALUE.
                if (!(angle < 0) && !(angle > 90)) {
                    ret = this.angleMeter.offset - this.angleMeter.scale / java.lang.Math.tan(java.lang.Math.toRadians(angle));
                } else if (90 <= angle && angle <= 180) {
                    ret = this.angleMeter.offset + this.angleMeter.scale * java.lang.Math.toRadians(angle - 90);
                } else if (angle == 90) {
                    ret = this.angleMeter.offset;
                }
                if (this.listener != null) {
                    this.listener.onAngleChanged((int) java.lang.Math.abs(ret));
                }
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor s, int accuracy) {
    }
}
