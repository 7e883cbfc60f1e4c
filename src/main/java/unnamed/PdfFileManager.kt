/*
 * Keeps the recent-files store in step with converted or edited documents. saveFilesAsync builds a
 * HomeRecentFile on a new IO coroutine, summing file sizes and PDF page counts. It then inserts
 * the record, or deletes the record with the same uniqueId when the list is empty. renameRecord
 * looks a record up by id and updates its name, path and timestamp inside the query callback. The
 * @JvmField properties are exposed to Java as plain static fields.
 */
package unnamed

import android.text.TextUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PdfFileManager {

    @JvmField
    var fileType = 10001

    @JvmField
    var convertPrefix = "pdf_convert_"

    @JvmField
    var editPrefix = "pdf_edit_"

    @JvmStatic
    fun saveFilesAsync(imageList: List<String>, name: String, thumbnailPath: String?, fileSetType: String, uniqueId: String, filePageInfo: String,requestCode:Int,filePathListSize:Int) {
        // fileType is read before the coroutine starts, so changing it later does not affect a
        // save that is already pending.
        val type = fileType
        // 在后台线程中保存文件记录
        // launch 启动一个新协程而不阻塞当前线程
        CoroutineScope(Dispatchers.IO).launch {
            // Any exception in building or storing the record is dropped without logging.
            try {
                val record = HomeRecentFile()

                // Pages are counted only for entries whose extension ends with "pdf", while every
                // entry adds to the size. For example, a 3-page "a.pdf" plus "b.jpg" gives 3 pages
                // and the sum of both sizes.
                var pageCount: Int = 0
                var totalSize:Long = 0
                for (file in imageList) {
                    if (MediaFiles.getFileExtension(file).endsWith("pdf")) {
                        val countPages = PageCounter.countPages(file)
                        pageCount += countPages
                    }
                    totalSize += MediaFiles.getFileSize(file)
                }

                record.fileSize = FileSizeUtil.formatFileSize(AppState.getAppContext(), totalSize)
                record.filePageCount = pageCount

                // filePath is set only for a single-entry list; with several entries it keeps
                // HomeRecentFile's default.
                if (imageList.size == 1) {
                    record.filePath = imageList[0]
                }

                record.uniqueId = uniqueId
                // Entries are joined with "&&", so ["a.jpg", "b.jpg"] is stored as "a.jpg&&b.jpg".
                record.fileImages = imageList.joinToString(separator = "&&")
                record.fileName = name
                record.fileType = type
                // 转换来源
                record.fileSetType = fileSetType
                record.fileUpdateTime = System.currentTimeMillis()
                // 封面
                record.fileThumbnail = thumbnailPath
                // An empty list removes any stored record for this uniqueId instead of inserting
                // an empty one.
                if (imageList.size > 0) {
                    FileRecordManager.instance.insert(record)
                }else{
                    FileRecordManager.instance.deleteById(record.uniqueId)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Only the first matching record is changed. An empty filePath keeps the stored path and
     * images; otherwise both become that single path.
     */
    @JvmStatic
    fun renameRecord(showName: String, imagesCacheIdentify: String, filePath: String) {
        // 修改数据库中的数据
        FileRecordManager.instance.query(imagesCacheIdentify, object :
            ResultCallback<HomeRecentFile> {
            override fun onResult(result: List<HomeRecentFile>?) {
                result?.firstOrNull()?.run {
                    this.fileName = showName
                    if (!TextUtils.isEmpty(filePath)){
                        this.filePath = filePath
                        this.fileImages = filePath
                    }
                    // 更新fileUpdateTime
                    this.fileUpdateTime = System.currentTimeMillis()
                    FileRecordManager.instance.update(this)
                }
            }
        })
    }
}
