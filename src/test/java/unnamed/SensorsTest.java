/*
 * Drives the angle meter, the measuring cover view and two orientation listeners with sensor
 * events injected through Robolectric's shadow SensorManager. sensorManager registers shadow
 * sensors of the requested types so that getDefaultSensor finds them. send builds an event for
 * that sensor and delivers it to every registered listener. Each test checks what the code under
 * test reports, and that stopping detaches its listener.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.qihoo.sensormeasurelib.CalcCoverView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SensorsTest {

    private static SensorManager sensorManager(Context context, int... types) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        for (int type : types) {
            shadowOf(manager).addSensor(ShadowSensor.newInstance(type));
        }
        return manager;
    }

    private static void send(SensorManager manager, int type, float... values) {
        // Timestamps use elapsedRealtimeNanos, the time base of SensorEvent.timestamp.
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(manager.getDefaultSensor(type))
                .setValues(values).setTimestamp(SystemClock.elapsedRealtimeNanos()).build();
        shadowOf(manager).sendSensorEventToListeners(event);
    }

    @Test
    public void tiltMeterReportsOneMeasurementThenStops() {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager manager = sensorManager(app, Sensor.TYPE_ORIENTATION);
        List<Integer> angles = new ArrayList<>();
        SensorAngleMeter meter = SensorAngleMeter.getInstance().init(app).setOffset(100);
        meter.startListening(angles::add);
        // startListening registers meter.sensorListener with the system SensorManager.
        assertTrue(shadowOf(manager).hasListener(meter.sensorListener));

        send(manager, Sensor.TYPE_ORIENTATION, 0f, 30f, 0f);   // aiming: scale follows the pitch
        meter.setState(1);
        send(manager, Sensor.TYPE_ORIENTATION, 0f, 60f, 0f);   // measuring: 88 - 50.8 / tan 60°
        send(manager, Sensor.TYPE_ORIENTATION, 0f, 10f, 0f);   // finished: ignored
        // Only the measuring reading produced a value. 50.8 / tan 60° ≈ 29.3, and 88 − 29.3 ≈ 58.7
        // is reported as 58, with the fraction dropped. The aiming and finished readings add
        // nothing.
        assertEquals(List.of(58), angles);

        meter.stopListening();
        // stopListening unregisters the listener, leaving the shadow manager with none.
        assertTrue(shadowOf(manager).getListeners().isEmpty());
    }

    /**
     * At xhdpi (2×), the 360 × 800 dp screen is 720 × 1600 px, which the scale check below depends
     * on.
     */
    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi")
    public void distanceAndScaleForTheMeasuringPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalcCoverView cover = new CalcCoverView(activity, null);
        long now = SystemClock.uptimeMillis();
        // Two ACTION_UP touches at (0, 0) and (30, 40) lie 50 px apart, a 3-4-5 triangle. The
        // expected 10.0cm at factor 0.2 equals 50 × 0.2.
        cover.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        cover.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 30, 40, 0));
        assertEquals("10.0cm", SensorAngleMeter.formatDistance(cover, 0.2f, "cm"));
        // The expected 0.10m equals 10 cm written in metres with two decimals.
        assertEquals("0.10m", cover.formatValue(10, 2, "m", "cm", false));
        // 1600 px high, less 190 dp (380 px): a top of 610 px gives half.
        assertEquals(0.5f, SensorAngleMeter.calcScale(activity, 610), 1e-6);
    }

    @Test
    public void orientationListenersGiveTheDeviceAngles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager manager = sensorManager(activity, Sensor.TYPE_ROTATION_VECTOR,
                Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);

        OrientationListener rotation = new OrientationListener(activity);
        List<float[]> seen = new ArrayList<>();
        rotation.setOnOrientationChanged((pitch, roll, azimuth) -> {
            seen.add(new float[]{pitch, roll, azimuth});
            return kotlin.Unit.INSTANCE;
        });
        rotation.startListening();
        // (sin 30°, 0, 0, cos 30°) is the unit quaternion for a 60° turn about the x axis.
        float s = (float) Math.sin(Math.toRadians(30)), c = (float) Math.cos(Math.toRadians(30));
        send(manager, Sensor.TYPE_ROTATION_VECTOR, s, 0f, 0f, c);   // ignored until accuracy is known
        assertTrue(seen.isEmpty());
        // Once high accuracy is reported, the same vector produces exactly one callback.
        rotation.onAccuracyChanged(null, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        send(manager, Sensor.TYPE_ROTATION_VECTOR, s, 0f, 0f, c);   // raised 60° from flat
        assertEquals(1, seen.size());
        // The expected pitch, −30 × 57 × π/180, is about −29.8, checked within 0.5; roll stays at
        // 0.
        assertEquals(-30 * 57f * (float) Math.PI / 180, seen.get(0)[0], 0.5f);
        assertEquals(0f, seen.get(0)[1], 0.5f);
        rotation.stopListening();

        AccelerometerCompassListener compass = new AccelerometerCompassListener(activity);
        compass.setOnOrientationChanged((roll, pitch, azimuth) -> {
            seen.add(new float[]{roll, pitch, azimuth});
            return kotlin.Unit.INSTANCE;
        });
        compass.startListening();
        // Gravity straight along z, with a field of (30, 0, −40), yields zero roll and pitch and
        // an azimuth of −π/2 in the last callback.
        send(manager, Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f);       // flat, screen up
        send(manager, Sensor.TYPE_MAGNETIC_FIELD, 30f, 0f, -40f);      // north to the right
        float[] last = seen.get(seen.size() - 1);
        assertEquals(0f, last[0], 1e-3f);
        assertEquals(0f, last[1], 1e-3f);
        assertEquals(-Math.PI / 2, last[2], 1e-3);
        compass.stopListening();
        // The compass object is itself the registered listener, so hasListener is checked against
        // it.
        assertFalse(shadowOf(manager).hasListener(compass));
    }
}
