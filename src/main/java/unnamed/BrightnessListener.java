/*
 * Receives a dark flag for each camera frame handed to the barcode decoder.
 */
package unnamed;

public interface BrightnessListener {
    void onBrightnessChanged(boolean dark);
}
