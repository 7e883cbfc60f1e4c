package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Like $1, but divides the result by the pitch change between the snapshots taken by setState(-1)
 * and setState(1).
 */
public final class SensorAngleMeter$2 implements SensorEventListener {
    final SensorAngleMeter angleMeter;
    final SensorAngleMeter.AngleListener listener;

    public SensorAngleMeter$2(SensorAngleMeter angleMeter, SensorAngleMeter.AngleListener angleListener) {
        this.angleMeter = angleMeter;
        this.listener = angleListener;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            if (this.angleMeter.state == -2)
                return;
            this.angleMeter.lastReading = event.values[1];
            if (this.angleMeter.state == 0) {
                this.angleMeter.scale = SensorAngleMeter.calcAngle(this.angleMeter.offset, this.angleMeter.lastReading);
            }
            if (this.angleMeter.state == 1) {
                this.angleMeter.state = -2;

                double ret = 0;
                double angle = java.lang.Math.abs(this.angleMeter.lastReading);
                if (!(angle < 0) && !(angle > 90)) {
                    ret = this.angleMeter.offset - this.angleMeter.scale / java.lang.Math.tan(java.lang.Math.toRadians(angle));
                } else if (90 <= angle && angle <= 180) {
                    ret = this.angleMeter.offset + this.angleMeter.scale * java.lang.Math.toRadians(angle - 90);
                } else if (angle == 90) {
                    ret = this.angleMeter.offset;
                }
                // e.g. a 30° swing gives tt 0.5, which doubles the result. Equal snapshots give tt
                // 0, so the division is infinite or NaN before the int cast.
                double tt = java.lang.Math.abs(this.angleMeter.angleA - this.angleMeter.angleB) / 60.0;
                if (this.listener != null) {
                    // Unlike $1, no abs is taken, so the sign is kept.
                    this.listener.onAngleChanged((int) (ret / tt));
                }
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor s, int accuracy) {
    }
}
