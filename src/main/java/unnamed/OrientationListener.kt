/*
 * Reads the rotation-vector sensor and reports the device's pitch and roll in degrees, adjusted
 * for how the screen is rotated. startListening registers for events and stopListening removes
 * them. onAccuracyChanged records the latest accuracy. onSensorChanged drops events while that
 * accuracy is unreliable; otherwise it builds a rotation matrix, remaps it to the display
 * orientation and passes the angles to the callback.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Surface
import android.view.WindowManager

class OrientationListener(activity: Activity) : SensorEventListener {
    companion object {
        /**
         * Values above the SENSOR_DELAY constants are taken by registerListener as a period in
         * microseconds, so this is about 16 ms, roughly 62 events per second.
         */
        private const val sampleFreq = 16_000
    }

    var onOrientationChanged: ((Float, Float, Float) -> Unit)? = null
    /**
     * Starts unreliable, so no angles are reported until the sensor reports a better accuracy.
     */
    private var accuracy = SensorManager.SENSOR_STATUS_UNRELIABLE
    private var windowManager: WindowManager? = null
    private var sensorManager: SensorManager? = null
    private var rotationSensor: Sensor? = null

    init {
        windowManager = activity.window.windowManager
        sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        rotationSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
    }


    fun startListening() {
        sensorManager?.registerListener(
            this, rotationSensor, sampleFreq
        )
    }


    fun stopListening() {
        sensorManager?.unregisterListener(this)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        if (this.accuracy != accuracy) {
            this.accuracy = accuracy
        }
    }

    /**
     * Angle calculation by the orientation sensor.
     */
    override fun onSensorChanged(event: SensorEvent) {
        if (accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
            return
        }

        if (event.sensor == rotationSensor) {

            val rMat = FloatArray(9)
            SensorManager.getRotationMatrixFromVector(rMat, event.values)
            val worldAxisX: Int
            val worldAxisY: Int
            // Each display rotation picks the pair of axes to remap onto; ROTATION_0 and a missing
            // display both fall to the default pair.
            when (windowManager?.defaultDisplay?.rotation) {
                Surface.ROTATION_90      -> {
                    worldAxisX = SensorManager.AXIS_Z
                    worldAxisY = SensorManager.AXIS_MINUS_X
                }
                Surface.ROTATION_180     -> {
                    worldAxisX = SensorManager.AXIS_MINUS_X
                    worldAxisY = SensorManager.AXIS_MINUS_Z
                }
                Surface.ROTATION_270     -> {
                    worldAxisX = SensorManager.AXIS_MINUS_Z
                    worldAxisY = SensorManager.AXIS_X
                }
                else -> {
                    worldAxisX = SensorManager.AXIS_X
                    worldAxisY = SensorManager.AXIS_Z
                }
            }

            val adjustedRotationMatrix = FloatArray(9)
            SensorManager.remapCoordinateSystem(
                rMat,
                worldAxisX,
                worldAxisY,
                adjustedRotationMatrix
            )
            val orientation = FloatArray(3)
            SensorManager.getOrientation(adjustedRotationMatrix, orientation)
            // Scales radians to about degrees and flips the sign: a pitch of 0.5 rad becomes
            // -28.5.
            val pitch = orientation[1] * -57
            val roll = orientation[2] * -57

            // Pitch comes first, then roll; the third argument is always 0f.
            onOrientationChanged?.invoke(pitch, roll, 0f)
        }
    }


}
