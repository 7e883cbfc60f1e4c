/*
 * Starts enhancement of one image through the view model, showing the loading dialog first. When
 * the activity reports no paper type for the path, the dialog is closed instead and nothing is
 * sent. An empty path returns at once without touching the dialog.
 */
package unnamed

import android.text.TextUtils
import com.qihoo.browser.scanner.ai.ScanResultActivity
import com.qihoo.browser.scanner.viewmodel.EnhanceImageViewModel
import org.json.JSONArray

/**
 * 单页小工具
 */
class ScanResultHelper {
    companion object {
        fun handleResult(activity: ScanResultActivity, loadingDialog: LoadingDialog, model: EnhanceImageViewModel, previewWidth: Int, previewHeight: Int,path: String) {

            if (TextUtils.isEmpty(path)) return
            if (!loadingDialog.isShowing) loadingDialog.showLoading()

            // A value of -1 means no paper type. getPaperType is called again for the argument
            // below, so it must return the same value both times.
            if(activity.getPaperType(path) != -1){
                // Output paths are empty strings, layout is 1 and the quads array is empty, and
                // the input path is passed again as the final argument.
                model.enhanceImage(
                    path,
                    "",//output1
                    "",// output2
                    "",//output3
                    1,//layout
                    activity.getPaperType(path),
                    false,
                    previewWidth,
                    previewHeight,
                    JSONArray(),//quadsArray
                    path
                )
            }else{
                if(loadingDialog.isShowing) loadingDialog.dismiss()
            }
        }
    }
}
