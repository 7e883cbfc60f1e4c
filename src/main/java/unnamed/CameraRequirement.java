package unnamed;

/** One condition a camera must meet for CameraSelector (LensFacingRequirement is one). */
interface CameraRequirement {
}
