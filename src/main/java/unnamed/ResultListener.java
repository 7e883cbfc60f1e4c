package unnamed;

public interface ResultListener {
    /**
     * Called on the decode handler thread with scanning already false. Call startScanning to get
     * another result.
     */
    void onResult(BarcodeResult result);
}
