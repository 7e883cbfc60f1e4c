/*
 * Holds one required lens facing, as a string, which CameraSelector reads when choosing a camera.
 */
package unnamed;

final class LensFacingRequirement implements CameraRequirement {
    final String lensFacing;

    public LensFacingRequirement(String lensFacing) {
        this.lensFacing = lensFacing;
    }
}
