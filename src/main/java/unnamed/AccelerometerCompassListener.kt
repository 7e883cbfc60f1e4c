/*
 * Turns accelerometer and magnetometer readings into device orientation angles and hands them to a
 * callback. The constructor looks up both default sensors. startListening registers this object
 * for both of them, and stopListening removes it. Each event from either sensor replaces that
 * sensor's latest reading, then both latest readings are combined into a rotation matrix and
 * angles.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.WindowManager

class AccelerometerCompassListener(activity: Activity) : SensorEventListener {
    companion object {
        private const val sampleFreq = SensorManager.SENSOR_DELAY_NORMAL
    }

    /**
     * Receives roll, pitch and azimuth in that order, in radians as getOrientation gives them;
     * nothing is called while it is null.
     */
    var onOrientationChanged: ((Float, Float, Float) -> Unit)? = null
    private var gravity: FloatArray = FloatArray(3)
    private var geomagnetic = FloatArray(3)
    private val rotationMatrix = FloatArray(9)
    private val orientationAngles = FloatArray(3)

    private var windowManager: WindowManager? = null
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var magnetometer: Sensor? = null

    init {
        windowManager = activity.window.windowManager
        sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magnetometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    }


    fun startListening() {
        sensorManager?.registerListener(this, accelerometer, sampleFreq)
        sensorManager?.registerListener(this, magnetometer, sampleFreq)
    }


    fun stopListening() {
        sensorManager?.unregisterListener(this)
    }

    /**
     * Not worried about accuracy.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun onSensorChanged(event: SensorEvent) {
        val sensor: Sensor = event.sensor

        when (sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                // Cloned because the framework reuses event objects between deliveries; each
                // reading is kept until that sensor reports again.
                gravity = event.values.clone()
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                geomagnetic = event.values.clone()
            }
        }

        // Runs on every event from either sensor, so each new sample is paired with the other
        // sensor's most recent one, which stays all zeros before its first report.
        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)
        SensorManager.getOrientation(rotationMatrix, orientationAngles)
        var azimuth = orientationAngles[0] // orientation contains: azimuth, pitch and roll
        var pitch = orientationAngles[1]
        // Roll is negated before it is passed on, while azimuth and pitch keep the framework's
        // sign.
        var roll = -orientationAngles[2]

        onOrientationChanged?.invoke(roll, pitch, azimuth)

    }
}
