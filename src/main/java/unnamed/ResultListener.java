/*
 * Receives a decoded barcode; the scanning path calls it at most once for each startScanning.
 */
package unnamed;


import com.google.zxing.Result;
public interface ResultListener {
    void onResult(Result result);
}
