/*
 * Process-wide picker settings and the current selection, kept in one singleton so every screen
 * reads and writes the same state. Photos (type 1) and documents (type 2) sit in separate lists,
 * but the limit counts both together through selectedCount. Callers add through addSelected, which
 * checks canAddMore first. The lists last for the life of the process, so reset or clearSelected
 * has to run between picking sessions.
 */
package unnamed

import com.qihoo.browser.scanner.R

import android.net.Uri
import droidninja.filepicker.models.FileType

object FilePickerConfig {
    var pickerMode: DocumentSortOrder = DocumentSortOrder.NONE
    var cameraIcon: Int = R.drawable.ic_camera
    var theme: Int = R.style.LibAppTheme
    val selectedPhotos: ArrayList<Uri> = ArrayList<Uri>()
    val selectedDocs: ArrayList<Uri> = ArrayList<Uri>()
    /**
     * Compared against selectedCount, which is the sum of both selection lists.
     */
    var limit: Int = -1 // default disabled as -1
    var allowGif: Boolean = true
    var allowCamera: Boolean = false
        set(value) {
            field = false // false表示无论怎么赋值都得false , 完全屏蔽
        }
    var maxImageCount: Int = Int.MAX_VALUE // 最多选择图片数量
    var maxVideoCount: Int = Int.MAX_VALUE // 最多选择视频数量
    var requestCode: Int = -1 // 自定义请求码

    var showCamera: Boolean = true // 显示摄像头按钮
    var showDocs: Boolean = true
        set(value) {
            field = false
        }
    var showFolderView: Boolean = true// 显示文件夹视图
    var showVideos: Boolean = false// 显示视频
    var allowAll: Boolean = false// 显示所有类型
    /**
     * The map is mutable, so callers can change one span without replacing the whole map.
     */
    var spanCounts: MutableMap<SpanConfig.SpanType, Int> = mutableMapOf(
        SpanConfig.SpanType.FOLDER_SPAN to 2,
        SpanConfig.SpanType.DETAIL_SPAN to 3
    )

    var dirPath: String? = null
    /**
     * Filled only by initDocTypes and emptied by reset; callers read it through getFileTypes.
     */
    private val fileTypes: MutableSet<FileType> = mutableSetOf()

    /**
     * Skips a null uri, a full selection, a uri already in the target list, and any type other
     * than 1 or 2. Example: with limit 3, two photos and one doc selected, selectedCount is 3, so
     * canAddMore is false and nothing is added.
     */
    fun addSelected(uri: Uri?, type: Int) {
        if (uri != null && canAddMore()) {
            if (!selectedPhotos.contains(uri) && type == 1) {
                selectedPhotos.add(uri)
            } else if (!selectedDocs.contains(uri) && type == 2) {
                selectedDocs.add(uri)
            }
        }
    }

    /**
     * Each uri goes through addSelected, so the limit can stop adds partway: with limit 2 and an
     * empty selection, only the first two of three new uris are added.
     */
    fun addSelectedList(uris: List<Uri>, type: Int) {
        for (uri in uris) {
            addSelected(uri, type)
        }
    }

    /**
     * Type 2 needs no contains check, because remove does nothing when the uri is absent.
     */
    fun removeSelected(uri: Uri, type: Int) {
        if (type == 1 && selectedPhotos.contains(uri)) {
            selectedPhotos.remove(uri)
        } else if (type == 2) {
            selectedDocs.remove(uri)
        }
    }

    fun canAddMore(): Boolean {
        return if (limit == -1) true else selectedCount < limit
    }

    /**
     * Clears the selections and file types and turns the limit off; other settings such as theme
     * or allowGif keep their values.
     */
    fun reset() {
        selectedDocs.clear()
        selectedPhotos.clear()
        fileTypes.clear()
        limit = -1
    }

    fun clearSelected() {
        selectedPhotos.clear()
        selectedDocs.clear()
    }

    /**
     * Only the photo list is touched, so document uris in the argument stay selected.
     */
    fun removeUris(uris: List<Uri>) {
        selectedPhotos.removeAll(uris)
    }

    /**
     * True only when no limit is set and allowAll is on.
     */
    fun isUnlimited(): Boolean {
        return limit == -1 && allowAll
    }

    val selectedCount: Int
        get() = selectedPhotos.size + selectedDocs.size

    fun initDocTypes() {
        fileTypes.add(FileType("PDF", arrayOf("pdf"), R.drawable.icon_file_pdf))
        fileTypes.add(FileType("DOC", arrayOf("doc", "docx","dot", "dotx"), R.drawable.icon_file_doc))
        fileTypes.add(FileType("PPT", arrayOf("ppt", "pptx"), R.drawable.icon_file_ppt))
        fileTypes.add(FileType("XLS", arrayOf("xls", "xlsx"), R.drawable.icon_file_xls))
        fileTypes.add(FileType("TXT", arrayOf("txt"), R.drawable.icon_file_unknown))
    }

    /**
     * The ArrayList constructor copies the set, so callers cannot change the private set through
     * the result.
     */
    fun getFileTypes(): ArrayList<FileType> {
        return ArrayList<FileType>(fileTypes)
    }
}
