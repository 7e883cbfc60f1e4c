package com.qihoo.browser.scanner.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.graphics.BitmapFactory
import android.util.Base64
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AesCrypto
import unnamed.AppPreferences
import unnamed.AppState
import unnamed.BaseApiCall
import unnamed.BitmapBase64Encoder
import unnamed.CoroutineScopes
import unnamed.ScannerConfig
import unnamed.UniversalOcrApi
import java.io.File

/**
 * Enhances scanned pages through the cloud service's enhance call and posts the enhanced page's
 * path to [enhancedPath], or null when the call failed.
 */
class EnhanceImageViewModel : ViewModel() {

    val enhancedPath = MutableLiveData<String?>()

    private val api = BaseApiCall(UniversalOcrApi::class.java)

    /**
     * Sends [path] with its layout, paper type and corner [quads] (in a preview of
     * [previewWidth] x [previewHeight]); the result goes to [output1], or to a cache file named
     * after [originalPath] when that is empty.
     */
    fun enhanceImage(path: String, output1: String, output2: String, output3: String, layout: Int, paperType: Int,
                     isDoubleSide: Boolean, previewWidth: Int, previewHeight: Int, quads: JSONArray, originalPath: String) {
        CoroutineScopes.ioScope.launch {
            val out = output1.ifEmpty { File(AppState.getAppContext().cacheDir, "enhanced_" + File(originalPath).name).path }
            val body = JSONObject()
                .put("product", ScannerConfig.getProductKey())
                .put("uuid", ScannerConfig.getUserUuid())
                .put("session", AppPreferences.getInstance().getString(AppPreferences.KEY_SESSION, ""))
                .put("image", BitmapBase64Encoder.encodeToBase64(BitmapFactory.decodeFile(path)))
                .put("layout", layout).put("paper_type", paperType).put("double_side", isDoubleSide)
                .put("preview_width", previewWidth).put("preview_height", previewHeight).put("quads", quads)
            try {
                val result = api.service.enhanceImage(
                    RequestBody.create(MediaType.parse("application/json"), AesCrypto.encrypt(body.toString())))
                val image = result.data?.image
                if (result.errCode != 0 || image == null) {
                    enhancedPath.postValue(null)
                } else {
                    File(out).writeBytes(Base64.decode(image, Base64.DEFAULT))
                    enhancedPath.postValue(out)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                enhancedPath.postValue(null)
            }
        }
    }
}
