/*
 * Builds a merge request for a list of spreadsheet ids, serializes it with Gson, encrypts the JSON
 * through AesCrypto and posts it as an application/json body to the repository's mergeExcel
 * endpoint, returning that call's ApiResult.
 */
package unnamed

import com.google.gson.Gson
import com.qihoo.browser.scanner.apiservice.bean.ApiResult
import com.qihoo.browser.scanner.apiservice.bean.EnlargeLosslessRequestBean
import com.qihoo.browser.scanner.apiservice.repository.UploadImageResult
import okhttp3.MediaType
import okhttp3.RequestBody

class ExcelUploadCoroutine(
    private val repository: ImageUploadRepository,
    private val excelIds : List<String>
) {
    suspend fun run(): ApiResult<UploadImageResult> {
        val excelInput = EnlargeLosslessRequestBean().ExcelInput()
        val bean = EnlargeLosslessRequestBean()
        bean.product = ScannerConfig.getProductKey()
        bean.qid = AccountManager2.getAccountInfo()?.qid
        bean.uuid = ScannerConfig.getUserUuid()
        // Milliseconds are divided by 1000 and then narrowed to Int, so the field holds whole
        // seconds.
        bean.timestamp = (System.currentTimeMillis() / 1000L).toInt()
        bean.excel_input = excelInput
        bean.common = repository.common

        // The ids must be set before toJson runs so that they reach the serialized body.
        excelInput.excel_ids = excelIds
        val json = Gson().toJson(bean)
        val rq =
          RequestBody.create(MediaType.parse("application/json"), AesCrypto.encrypt(json))

        return repository.api.mergeExcel(rq)
    }
}
