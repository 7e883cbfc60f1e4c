package unnamed;

/** Hands Camera2Controller the surface its preview draws into. */
public interface SurfaceProvider {
    void onSurfaceRequested(SurfaceSize size);
}
