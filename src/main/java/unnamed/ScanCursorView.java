package unnamed;

/** The frame drawn over the barcode preview (DefaultScanCursorView). */
public interface ScanCursorView {

    void startScanLine();

    void stopScanLine();

    void refresh();

    void setCursorMode(CursorMode cursorMode);

    /** The frame's shape: its height as a part of its width. */
    enum CursorMode {
        SQUARE(1f),
        RECTANGULAR(0.5f);

        public final float heightRatio;

        CursorMode(float heightRatio) {
            this.heightRatio = heightRatio;
        }
    }
}
