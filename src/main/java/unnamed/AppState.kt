package unnamed

import android.text.TextUtils
import com.qihoo.browser.scanner.ScannerApp
import com.qihoo.browser.scanner.activity.BaseActivity

/**
 * 全局状态管理类
 *
 * 统一管理应用中的全局状态，包括：
 * - 应用上下文和 Activity 上下文
 * - 若干全局状态标记
 * - 选中的文件路径列表
 *
 * 所有状态均通过 getter/setter 方法操作
 */
object AppState {
    /**
     * 全局应用上下文 — 通过 [setAppContext] 赋值
     */
    private lateinit var appContext: ScannerApp

    /**
     * 当前 Activity 上下文 — 通过 [setActivityContext] 赋值
     */
    private lateinit var activityContext: BaseActivity

    // ==================== 私有状态标记 ====================

    /**
     * 是否自动保存
     */
    private var isAutoSave = false

    /**
     * 预览页面是否已显示
     */
    private var isPreviewShown = false

    /**
     * VIP 页面是否正在等待
     */
    private var isVipPending = false

    /**
     * 是否正在等待导出操作
     */
    private var isPendingExport = false

    /**
     * 导出操作是否正在进行中
     */
    private var isExportInProgress = false

    /**
     * 当前选中的文件路径列表
     */
    private var selectedPaths: MutableList<String> = mutableListOf()

    // ==================== 应用上下文 ====================

    /**
     * 获取全局应用上下文
     *
     * @return ScannerApp 应用实例
     */
    @JvmStatic
    fun getAppContext(): ScannerApp {
        // appContext is lateinit, so calling this before setAppContext throws
        // UninitializedPropertyAccessException.
        return appContext
    }

    /**
     * 设置全局应用上下文
     *
     * @param context 应用上下文
     */
    @JvmStatic
    fun setAppContext(context: ScannerApp) {
        appContext = context
    }

    /**
     * 设置 Activity 上下文
     *
     * @param activity 当前 Activity 实例
     */
    @JvmStatic
    fun setActivityContext(activity: BaseActivity) {
        // Overwrites the previous activity; only the last one set is kept, and it is held until
        // replaced.
        activityContext = activity
    }

    /**
     * 获取当前 Activity 上下文
     *
     * @return BaseActivity 当前活动
     */
    @JvmStatic
    fun getActivityContext(): BaseActivity {
        // Throws UninitializedPropertyAccessException if setActivityContext has not been called
        // yet.
        return activityContext
    }

    // ==================== 自动保存状态 ====================

    /**
     * 设置自动保存标记
     *
     * @param auto 是否自动保存
     */
    @JvmStatic
    fun setAutoSave(auto: Boolean) {
        isAutoSave = auto
    }

    /**
     * 查询是否为自动保存模式
     *
     * @return true 表示自动保存模式
     */
    @JvmStatic
    fun isAutoSave(): Boolean {
        return isAutoSave
    }

    // ==================== 预览页面状态 ====================

    /**
     * 设置预览页面显示状态
     *
     * @param shown 预览页面是否已显示
     */
    @JvmStatic
    fun setPreviewShown(shown: Boolean) {
        isPreviewShown = shown
    }

    /**
     * 检查预览页面是否已显示或 VIP 页面是否待显示
     *
     * @return true 表示预览页面已显示或 VIP 页面待显示
     */
    @JvmStatic
    fun isPreviewOrVipShown(): Boolean {
        // True when either flag is set, so callers cannot tell which one caused it. Setting
        // isVipPending alone makes this true even if the preview was never shown.
        return isPreviewShown || isVipPending
    }

    // ==================== VIP 页面状态 ====================

    /**
     * 查询 VIP 页面是否正在等待显示
     *
     * @return true 表示 VIP 页面待显示
     */
    @JvmStatic
    fun isVipPending(): Boolean {
        return isVipPending
    }

    /**
     * 设置 VIP 页面等待状态
     *
     * @param pending 是否等待显示 VIP 页面
     */
    @JvmStatic
    fun setVipPending(pending: Boolean) {
        isVipPending = pending
    }

    // ==================== 文件路径管理 ====================

    /**
     * 获取当前选中的文件路径列表
     *
     * @return MutableList<String> 文件路径列表
     */
    @JvmStatic
    fun getSelectedPaths(): MutableList<String> {
        // Returns the stored list itself, not a copy, so changes made by the caller change the
        // shared selection.
        return selectedPaths
    }

    /**
     * 设置选中的文件路径列表
     *
     * @param paths 文件路径列表
     */
    @JvmStatic
    fun setSelectedPaths(paths: MutableList<String>) {
        // Keeps the caller's list reference; later changes to that list by the caller show up
        // here.
        selectedPaths = paths
    }

    // ==================== 导出操作状态 ====================

    /**
     * 查询是否正在等待导出
     *
     * @return true 表示等待导出操作
     */
    @JvmStatic
    fun isPendingExport(): Boolean {
        return isPendingExport
    }

    /**
     * 设置等待导出标记
     *
     * @param pending 是否等待导出
     */
    @JvmStatic
    fun setPendingExport(pending: Boolean) {
        isPendingExport = pending
    }

    /**
     * 查询导出操作是否正在进行中
     *
     * @return true 表示导出操作进行中
     */
    @JvmStatic
    fun isExportInProgress(): Boolean {
        return isExportInProgress
    }

    /**
     * 设置导出操作进行中标记
     *
     * @param inProgress 导出是否正在进行
     */
    @JvmStatic
    fun setExportInProgress(inProgress: Boolean) {
        isExportInProgress = inProgress
    }

    /**
     * 检查偏好设置中 SP_KEY_THROUGH_ACTION 是否有值
     *
     * @return true 表示已保存该值
     */
    @JvmStatic
    fun hasThroughAction(): Boolean {
        val preferences = AppPreferences.getInstance()
        val throughAction = preferences.getString("SP_KEY_THROUGH_ACTION", "")
        // A missing key falls back to the default and reads as false, and so does a stored empty
        // value.
        return !TextUtils.isEmpty(throughAction)
    }
}
