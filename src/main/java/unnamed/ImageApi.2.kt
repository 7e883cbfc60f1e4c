package unnamed

import com.qihoo.browser.scanner.apiservice.bean.ApiResult
import com.qihoo.browser.scanner.apiservice.repository.UploadImageResult

interface ImageApi {

    /**
     * Suspending call returning the upload outcome wrapped in ApiResult.
     */
    suspend fun uploadImage(uploadRequest: UploadRequest): ApiResult<UploadImageResult>
}
