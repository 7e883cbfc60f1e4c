/*
 * Measures a length from the phone's tilt. Registered listeners copy the orientation sensor's
 * pitch into shared fields of the singleton and, once asked, turn the current pitch into one
 * whole-number result. The order of calls matters: init supplies the context that startListening
 * needs, and setOffset sets the base length and puts state at 0 so that each reading refreshes
 * scale. setState(1) makes the next reading produce the result and then sets state to -2, which
 * freezes all updates, while setState(-1) snapshots the first pitch for the two-angle mode.
 * calcScale and formatDistance are separate static helpers for a distance between the first two
 * points of a CalcCoverView.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.qihoo.sensormeasurelib.CalcCoverView;

/**
 * Process-wide singleton that turns orientation pitch into measurements. SingleAngleListener and
 * TwoAngleListener read and write its package fields directly.
 */
public class SensorAngleMeter {
    private Context appContext;

    private static volatile SensorAngleMeter instance = null;

    public SensorEventListener sensorListener;
    public SensorManager sensorManager;

    /**
     * State 0, set by setOffset, means every reading recomputes scale; any value other than 0, 1
     * and -2 only stores the reading.
     */
    int state;//-1:记录第一个角度，1:记录第二个角度，-2:停止记录
    /**
     * Base length set by setOffset, already reduced by 12.
     */
    int offset;
    /**
     * Latest pitch in degrees, taken from event values[1] and written by whichever listener is
     * registered.
     */
    double lastReading;
    double scale;
    double angleA;//第一个角度
    double angleB;//第二个角度

    public interface AngleListener {
        void onAngleChanged(int angle);
    }

    private SensorAngleMeter() {
        // Guards against a second instance being made other than through getInstance, such as by
        // reflection.
        if (instance != null)
            throw new IllegalStateException("Singleton instance already exists!");
    }

    public static SensorAngleMeter getInstance() {
        // Double-checked locking: because instance is volatile, a thread that sees it non-null
        // also sees it fully built, and the lock is taken only while it is still null.
        if (instance == null) {
            synchronized (SensorAngleMeter.class) {
                if (instance == null) {
                    instance = new SensorAngleMeter();
                }
            }
        }
        return instance;
    }

    public final SensorAngleMeter init(Context context) {
        // Keeping the application context rather than the given one avoids holding an Activity for
        // the life of the singleton.
        this.appContext = context.getApplicationContext();
        return instance;
    }

    public final SensorAngleMeter setOffset(int offset) {
        // Example: setOffset(112) stores 100, and with a last pitch of 45 degrees, scale becomes
        // 100.
        this.offset = offset - 12;
        this.state = 0;
        this.scale = calcAngle(this.offset, this.lastReading);
        return instance;
    }
    public final void setState(int s) {
        this.state = s;
        if (this.state == -1) {
            this.angleA = this.lastReading;
        } else if (this.state == 1) {
            this.angleB = this.lastReading;
        }
    }

    /**
     * Dividing by tan(90 - a) equals multiplying by tan(a), so offset 100 and a reading of 30 give
     * about 57.7. A reading of plus or minus 90 divides by zero and yields Infinity.
     */
    static double calcAngle(int offset, double reading) {
        return offset / Math.tan(Math.toRadians(90 - Math.abs(reading)));
    }

    /**
     * 获取两点间距离，单位cm
     */
    public static String formatDistance(CalcCoverView calcCoverview, float scale, String units) {
        // Only the first two points are used, so the view must hold at least two.
        PointF p1 = (PointF) calcCoverview.getCurrPoints().get(0);
        PointF p2 = (PointF) calcCoverview.getCurrPoints().get(1);
        float dx = p1.x - p2.x;
        float dy = p1.y - p2.y;
        // Example: points (0, 0) and (30, 40) are 50 apart, which a scale of 0.5 turns into 25.
        float value = (float) (Math.sqrt(dx * dx + dy * dy) * scale);
        return calcCoverview.formatValue(value, 1, units, "cm",false);
    }

    public static float calcScale(Context cx, int top) {
        WindowManager wm = (WindowManager) cx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        String navBarOverride;
        String brand = Build.BRAND;
        // A null or empty brand, and the first brand tested, get the same key as any brand not
        // listed, so only the two inner branches change which setting is read.
        if (!TextUtils.isEmpty(brand) && !brand.equalsIgnoreCase("HUAWEI")) {
            if (brand.equalsIgnoreCase("XIAOMI")) {
                navBarOverride = "force_fsg_nav_bar";
            } else if (brand.equalsIgnoreCase("VIVO") || brand.equalsIgnoreCase("OPPO")) {
                navBarOverride = "navigation_gesture_on";
            } else {
                navBarOverride = "navigationbar_is_min";
            }
        } else {
            navBarOverride = "navigationbar_is_min";
        }

        boolean ret = false;
        // The flag is read only on API 17 and up, where Settings.Global exists; below that, ret
        // stays false and getMetrics is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ret = Settings.Global.getInt(cx.getContentResolver(), navBarOverride, 0) != 0;
        }

        if (ret) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wm.getDefaultDisplay().getRealMetrics(dm);
            }
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        // Example: a height of 2000 pixels, a dpToPx result of 500 and top 750 give 750 / 1500 =
        // 0.5.
        return top / (((dm.heightPixels - ScreenUtil.dpToPx(cx, 190)) * 1f));
    }

    /** Reports one measurement from the pitch when setState(1) is called. */
    public final void startListening(AngleListener listener) {
        startListening(new SingleAngleListener(this, listener));
    }

    /** Reports one measurement scaled by the swing between the setState(-1) and setState(1) pitches. */
    public final void startTwoAngleListening(AngleListener listener) {
        startListening(new TwoAngleListener(this, listener));
    }

    public final void startListening(SensorEventListener l) {
        if (sensorManager == null) {
            // appContext comes from init, so calling this before init throws a
            // NullPointerException.
            sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        }
        // Only the latest listener is kept, and stopListening unregisters just that one.
        sensorListener = l;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        sensorManager.registerListener(l, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public final void stopListening() {
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
            sensorListener = null;
        }
    }

    public static final class SingleAngleListener implements SensorEventListener {
        final SensorAngleMeter angleMeter;
        final SensorAngleMeter.AngleListener listener;

        public SingleAngleListener(SensorAngleMeter angleMeter, SensorAngleMeter.AngleListener angleListener) {
            this.angleMeter = angleMeter;
            this.listener = angleListener;
        }

        @Override
        public final void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {

                // State -2 is set after a result is delivered, so later events neither change
                // lastReading nor report again until setState or setOffset changes state.
                if (this.angleMeter.state == -2)
                    return;

                this.angleMeter.lastReading = event.values[1];

                Log.d("morgan", "sensorY " + this.angleMeter.lastReading);

                if (this.angleMeter.state == 0) {
                    this.angleMeter.scale = SensorAngleMeter.calcAngle(this.angleMeter.offset, this.angleMeter.lastReading);
                }


                if (this.angleMeter.state == 1) {
                    this.angleMeter.state = -2;

                    double ret = 0;
                    double angle = java.lang.Math.abs(this.angleMeter.lastReading);
                    // Example: offset 100 and scale 100, measured at 60 degrees, give 100 - 100 /
                    // 1.732 = 42.3, reported as 42. At 120 degrees the second branch gives 100 +
                    // 100 * 0.524 = 152.4.
                    if (!(angle < 0) && !(angle > 90)) {
                        ret = this.angleMeter.offset - this.angleMeter.scale / java.lang.Math.tan(java.lang.Math.toRadians(angle));
                    } else if (90 <= angle && angle <= 180) {
                        ret = this.angleMeter.offset + this.angleMeter.scale * java.lang.Math.toRadians(angle - 90);
                    } else if (angle == 90) {
                        ret = this.angleMeter.offset;
                    }
                    if (this.listener != null) {
                        // The cast truncates toward zero after abs, so 42.9 reports 42 and a
                        // negative result reports its magnitude.
                        this.listener.onAngleChanged((int) java.lang.Math.abs(ret));
                    }
                }
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor s, int accuracy) {
        }
    }

    /**
     * Like SingleAngleListener, but divides the result by the pitch change between the snapshots
     * taken by setState(-1) and setState(1).
     */
    public static final class TwoAngleListener implements SensorEventListener {
        final SensorAngleMeter angleMeter;
        final SensorAngleMeter.AngleListener listener;

        public TwoAngleListener(SensorAngleMeter angleMeter, SensorAngleMeter.AngleListener angleListener) {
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
                    // Example: snapshots of 20 and 50 degrees give tt 0.5, which doubles the
                    // result. Equal snapshots give tt 0, so ret / tt is infinite or NaN and the
                    // cast reports Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
                    double tt = java.lang.Math.abs(this.angleMeter.angleA - this.angleMeter.angleB) / 60.0;
                    if (this.listener != null) {
                        // Unlike SingleAngleListener, no abs is taken, so the sign is kept.
                        this.listener.onAngleChanged((int) (ret / tt));
                    }
                }
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor s, int accuracy) {
        }
    }
}
