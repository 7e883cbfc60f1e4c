/*
 * Holds app-wide scanner settings and lazily loaded data in one singleton. Appearance and
 * watermark values live in plain fields. Tool, export, watermark-colour and cutout-background data
 * are read from asset JSON through readAsset, parsed with Gson and cached. Each list getter
 * returns its cached list after the first load that gives a non-empty result; an empty result
 * isn't cached, so the asset is read again on the next call. Device identifiers are created once
 * and stored in AppPreferences, except in debug mode, where each call returns a new one.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.qihoo.browser.scanner.apiservice.bean.FileExportData
import com.qihoo.browser.scanner.apiservice.bean.ItemsList
import com.qihoo.browser.scanner.home.bean.ToolsData
import com.qihoo.browser.scanner.matting.model.AiMattingEditBackgroundModel
import com.qihoo.browser.scanner.pdf.api.pdf.ConvertType
import com.qihoo.browser.scanner.room.models.ToolListModel
import com.qihoo.browser.scanner.watermark.WaterMarkTextColorBean
import com.qihoo360.replugin.RePlugin
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale
import java.util.Random
import java.util.UUID

object ScannerConfig {

    private var toolGroups: MutableList<HomeRecentFile> = ArrayList()
    private var defaultTools: MutableList<ToolListModel> = ArrayList()
    /**
     * Flat list filled by loadToolGroups, holding group-title header entries interleaved with tool
     * entries in asset order.
     */
    private var toolGroupItems: MutableList<ToolItem> = ArrayList()
    /**
     * Title models that loadToolGroups adds alongside their header entries in toolGroupItems.
     */
    private var groupTitles: MutableList<ToolListModel> = ArrayList()
    private var fileExportItems: MutableList<ItemsList> = ArrayList()
    private var waterMarkColors: MutableList<WaterMarkTextColorBean.WaterMarkTextColor> = ArrayList()
    /**
     * Null until getAiCutoutBackground first runs, then kept for every later call.
     */
    private var cutoutBackground: AiMattingEditBackgroundModel? = null
    private var downloadPath: String = ""
    private var apiBaseUrl: String = "https://api.example/"
    /**
     * Plain stored values with defaults; the setters below don't check ranges.
     */
    private var textOpacity: Int = 51
    private var cornerRadius: Float = 16f
    private var shadowColor: Int = 0x33000000
    private var watermarkText: String = "侵权必究"
    private var watermarkAlpha: Int = 130
    private var watermarkMargin: Int = 51
    /**
     * Empty until getProductKey resolves it, and still empty after a lookup that threw, so the
     * next call tries again.
     */
    private var productKey: String = ""


    /**
     * Returns the live list, which stays empty until loadToolGroups has run.
     */
    fun getToolGroupItems() : MutableList<ToolItem>{
        return toolGroupItems
    }

    fun getGroupTitles() : MutableList<ToolListModel>{
        return groupTitles
    }


    /**
     * Set the base URL for API calls.
     */
    fun setApiBaseUrl(baseUrl: String) {
        apiBaseUrl = baseUrl
    }

    /**
     * Get the configured API base URL.
     */
    fun getApiBaseUrl(): String {
        return apiBaseUrl
    }

    /**
     * Set text opacity (alpha value)
     */
    fun setTextOpacity(opacity: Int) {
        textOpacity = opacity
    }

    /**
     * Get text opacity (alpha value)
     */
    fun getTextOpacity(): Int {
        return textOpacity
    }

    /**
     * Set corner radius
     */
    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
    }

    /**
     * Get corner radius
     */
    fun getCornerRadius(): Float {
        return cornerRadius
    }

    /**
     * Set shadow color
     */
    fun setShadowColor(color: Int) {
        shadowColor = color
    }

    /**
     * Get shadow color
     */
    fun getShadowColor(): Int {
        return shadowColor
    }
    
    /**
     * Set watermark text
     */
    fun setWatermarkText(text: String) {
        watermarkText = text
    }
    
    /**
     * Get watermark text
     */
    fun getWatermarkText(): String {
        return watermarkText
    }
    
    /**
     * Set watermark alpha (transparency)
     */
    fun setWatermarkAlpha(alpha: Int) {
        watermarkAlpha = alpha
    }
    
    /**
     * Get watermark alpha (transparency)
     */
    fun getWatermarkAlpha(): Int {
        return watermarkAlpha
    }
    
    /**
     * Set watermark margin
     */
    fun setWatermarkMargin(margin: Int) {
        watermarkMargin = margin
    }
    
    /**
     * Get watermark margin
     */
    fun getWatermarkMargin(): Int {
        return watermarkMargin
    }

    /**
     * Get the product key from the host app's meta-data, falling back to "litellq".
     */
    @JvmStatic
    fun getProductKey(): String {
        // The package manager is only queried while no key is cached.
        if (productKey.isNullOrEmpty()) {
            try {
                val context: Context? = RePlugin.getHostContext()
                // Falls back to the default key when the host context is null, the metadata is
                // absent or the key isn't set. A thrown exception instead leaves productKey as it
                // was.
                productKey = context?.let {
                    val appInfo = it.packageManager.getApplicationInfo(it.packageName, PackageManager.GET_META_DATA)
                    val metaData = appInfo?.metaData
                    metaData?.getString("scanner_ai_product") ?: "litellq"
                } ?: "litellq"
            }catch (e:Throwable){
                e.printStackTrace()
                Log.d("product","ORC_PRODUCT_KEY e = ${e.message}" + " "+productKey)
            }
        }
        Log.d("product","ORC_PRODUCT_KEY$productKey")
        return productKey
    }

    @JvmStatic
    fun getDefaultTools():List<ToolListModel>{
        // A non-empty list means an earlier load succeeded. If the asset parses to nothing, every
        // call reads and parses it again.
        if(defaultTools.size>0){
            return defaultTools
        }
        val toolsString=readAsset("defaultTools.json")
        defaultTools.addAll(parseTools(toolsString))
        return defaultTools
    }


    @JvmStatic
    fun loadToolGroups(): List<ToolItem> {
        // Builds only while the list is empty. groupTitles is cleared first, so a rebuild after an
        // empty run can't duplicate titles.
        if (toolGroupItems.size <= 0) {
            groupTitles.clear()
            // Load tool groups
            val toolsString = readAsset("toolsGroup.json")
            val toolsList = parseTools(toolsString)
            for (i in toolsList.indices) {
                val model = toolsList[i]
                // Entries of type group_title become section headers and the rest become tool
                // items, keeping asset order. For example, [title A, tool x, title B, tool y]
                // gives header A, x, header B, y.
                if (model.toolType.equals("group_title")) {
                    // In AI-browser free-use mode the "AI工作室" header is dropped, and the check
                    // below drops tools whose toolType carries that same name.
                    if (!FreeUseChecker.isAiBrowserFreeUse() || !TextUtils.equals(model.toolName, "AI工作室")) {
                        groupTitles.add(model)
                        toolGroupItems.add(ToolItem(true, model.toolName))
                    }
                } else {
                    if (!FreeUseChecker.isAiBrowserFreeUse() || !TextUtils.equals(model.toolType, "AI工作室")) {
                        toolGroupItems.add(ToolItem(model))
                    }

                }
            }
        }

        return toolGroupItems
    }
    @JvmStatic
    fun getAiCutoutBackground():AiMattingEditBackgroundModel{
        // Once any model has been stored, including the fallback from a failed parse, the asset
        // isn't read again.
        if(cutoutBackground!=null){
            return cutoutBackground as AiMattingEditBackgroundModel
        }
        val toolsString=readAsset("AiCutoutBackground.json")
        cutoutBackground=parseCutoutBackground(toolsString)
        return cutoutBackground as AiMattingEditBackgroundModel
    }
    @JvmStatic
    fun getFileExportItems():List<ItemsList>{
        if(fileExportItems.size>0){
            return fileExportItems
        }
        val toolsString=readAsset("fileExport.json")
        fileExportItems.addAll(parseFileExports(toolsString))
        return fileExportItems
    }


    @JvmStatic
    fun getWaterMarkColors():List<WaterMarkTextColorBean.WaterMarkTextColor>{
        if(waterMarkColors.size>0){
            return waterMarkColors
        }
        val toolsString=readAsset("waterTextColor.json")
        waterMarkColors.addAll(parseWaterMarkColors(toolsString))
        return waterMarkColors
    }




    @JvmStatic
    private fun readAsset(fileName: String): String {
        // Lines are joined with no separator between them.
        val sb = StringBuilder()
        var reader: BufferedReader? = null
        try {
            val mgr = AppState.getAppContext().applicationContext.assets
            val `is` = mgr.open(fileName)
            reader = BufferedReader(InputStreamReader(`is`))
            var line = reader.readLine()
            while (line != null) {
                sb.append(line)
                line=reader.readLine()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            reader?.close()
        }
        // Only the default tools asset goes through JsonTransformer, and only while DebugLog is
        // enabled.
        if(DebugLog.isEnabled&&"defaultTools.json"==fileName){
            return JsonTransformer.transform(sb.toString())
        }
        return sb.toString()
    }

    @JvmStatic
    private fun parseTools(input: String?): List<ToolListModel> {
        // Copies the file's top-level version onto each channel model. A missing channels array
        // throws at the !! and, like malformed JSON, ends in an empty list.
        try {
            val toolsData = Gson().fromJson(input, ToolsData::class.java)
            for (model in toolsData.channels!!){
                model.version = toolsData.version
            }
            return toolsData.channels!!
        }catch (e:Exception){
            e.printStackTrace()
        }
        return ArrayList()

    }


    @JvmStatic
    private fun parseCutoutBackground(input: String?): AiMattingEditBackgroundModel {
        try {
            // If parsing throws, a newly constructed default model is returned instead.
            return Gson().fromJson(input, AiMattingEditBackgroundModel::class.java)
        }catch (e:Exception){
            e.printStackTrace()
        }
        return AiMattingEditBackgroundModel()

    }
    @JvmStatic
    private fun parseFileExports(input: String?): List<ItemsList> {
        try {
            val data = Gson().fromJson(input, FileExportData::class.java)
            // A missing item field throws at the !! and is caught, giving the same empty list as
            // malformed JSON.
            return data.item!!
        }catch (e:Exception){
            e.printStackTrace()
        }
        return ArrayList()

    }

    @JvmStatic
    private fun parseWaterMarkColors(input: String?): List<WaterMarkTextColorBean.WaterMarkTextColor> {
        try {
            val data = Gson().fromJson(input, WaterMarkTextColorBean::class.java)
            return data.item!!
        }catch (e:Exception){
            e.printStackTrace()
        }
        return ArrayList()

    }



    fun getDownloadPath():String{
        // Built once from the app's external downloads directory, then reused.
        if(TextUtils.isEmpty(downloadPath)){
            downloadPath= "${AppState.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}/360litebrowser/download";
        }
        return downloadPath;
    }

    @JvmStatic
    fun getUserUuid():String{
        // In debug mode a new id is returned on every call and never saved.
        if(isTestMode()){
            return generateUuid()
        }
        // Otherwise the stored id is returned, or a new one is generated and saved on first use.
        val uuid = if (TextUtils.isEmpty(AppPreferences.getInstance().getString(AppPreferences.USER_UUID, ""))) {
            val uuid = generateUuid();
            AppPreferences.getInstance().putString(AppPreferences.USER_UUID, uuid);
            uuid;
        } else AppPreferences.getInstance().getString(AppPreferences.USER_UUID, "");
        return uuid;
    }


    /**
     * Uses the same stored id as getUserUuid but ignores debug mode, so it always reads or creates
     * the saved value.
     */
    fun getUuid():String{
        val uuid = AppPreferences.getInstance().getString(AppPreferences.USER_UUID, "")
        if(TextUtils.isEmpty(uuid)){
            val newUuid = generateUuid()
            AppPreferences.getInstance().putString(AppPreferences.USER_UUID, newUuid)
            return newUuid
        }
        return uuid
    }

    /**
     * Overwrites the id that getUserUuid and getUuid return.
     */
    fun saveUuid(uuidString:String){
        AppPreferences.getInstance().putString(AppPreferences.USER_UUID, uuidString);
    }


    fun generateUuid(): String {
        var uuid = UUID.randomUUID().toString()
        // Removes the four hyphens and uppercases the rest, leaving 32 hex characters; for
        // example, 123e4567-e89b-… becomes 123E4567E89B….
        uuid = uuid.replace("-".toRegex(), "").uppercase(Locale.getDefault())
        return uuid
    }
    @JvmStatic
    fun getAid(): String {
        if(isTestMode()){
            return generateAid()
        }
        // Follows the same create-once-and-store pattern as getUserUuid, under its own preference
        // key.
        val aid = if (TextUtils.isEmpty(AppPreferences.getInstance().getString(AppPreferences.USER_AID, ""))) {
            val uuid = generateAid();
            AppPreferences.getInstance().putString(AppPreferences.USER_AID, uuid);
            uuid;
        } else AppPreferences.getInstance().getString(AppPreferences.USER_AID, "");
        return aid;
    }

    @JvmStatic
    fun getAnid(): String {
        if(isTestMode()){
            return generateAnid()
        }
        val anid = if (TextUtils.isEmpty(AppPreferences.getInstance().getString(AppPreferences.USER_ANID, ""))) {
            val uuid = generateAnid();
            AppPreferences.getInstance().putString(AppPreferences.USER_ANID, uuid);
            uuid;
        } else AppPreferences.getInstance().getString(AppPreferences.USER_ANID, "");
        return anid;
    }

    fun isTestMode():Boolean{
        return AppPreferences.getInstance().getBoolean(AppPreferences.KEY_DEBUG_MODEL, false);
    }

    private fun generateAid(): String {
        // After the prefix and an underscore come three 4-digit groups, each followed by an
        // underscore, and then 12 digits, which adds 27 characters to the prefix.
        val sb = StringBuffer("360DEFAULT")
        sb.append("_")
        for (i in 0..3) {
            if (i == 0 || i == 1 || i == 2) {
                sb.append(randomDigits(4))
                sb.append("_")
            }
            if (i == 3) {
                sb.append(randomDigits(12))
            }
        }
        return sb.toString()
    }

    private fun generateAnid(): String {
        val sb = StringBuffer("360DEFAULT")
        for (i in 0..3) {
            // Each of the four chunks is 16 random decimal digits read as a Long and written in
            // lowercase hex without padding, so chunk length varies. For example, 0000000000000255
            // becomes ff, and the largest value, 9999999999999999, becomes 2386f26fc0ffff.
            sb.append(randomDigits(16).toLong().toString(16))
        }
        return sb.toString()
    }

    /**
     * Each digit from 0 to 9 is drawn independently, so leading zeros can occur.
     */
    private fun randomDigits(count: Int): String {
        val rnd = Random()
        val sb = StringBuilder()
        for (i in 0 until count) {
            sb.append(rnd.nextInt(10))
        }
        return sb.toString()
    }

    @JvmStatic
    fun resolveToolType(toolType: String): ConvertTypeSpec {
        // Matches the exact, case-sensitive type name and returns a scan mode, a PDF conversion
        // type or an AI image function, all typed as ConvertTypeSpec. PHOTO_COLOR maps to
        // AI_IMAGE_COLOR.
        return when (toolType) {
            "UNIVERSAL" -> ScanMode.UNIVERSAL
            "UNIVERSAL_HANDWRITING" -> ScanMode.UNIVERSAL_HANDWRITING
            "UNIVERSAL_RECORD_SCREEN" -> ScanMode.UNIVERSAL_RECORD_SCREEN
            "TRANSLATE" -> ScanMode.TRANSLATE
            "EXTRACT_TEXT" -> ScanMode.EXTRACT_TEXT
            "COUNT" -> ScanMode.COUNT
            "TAKE_PHOTOS_MEASURE_AREA" -> ScanMode.TAKE_PHOTOS_MEASURE_AREA
            "TAKE_PHOTOS_MEASURE_HEIGHT" ->  ScanMode.TAKE_PHOTOS_MEASURE_HEIGHT
            "COUNT_SIGN" -> ScanMode.COUNT_SIGN
            "COUNT_PERSON" -> ScanMode.COUNT_PERSON
            "UNIVERSAL_SCAN_CERTIFICATE" -> ScanMode.UNIVERSAL_SCAN_CERTIFICATE
            "UNIVERSAL_SCAN_BOOK" -> ScanMode.UNIVERSAL_SCAN_BOOK
            "SOLVE_PROBLEM" -> ScanMode.SOLVE_PROBLEM
            "PDF2JPG" -> ConvertType.PDF2JPG
            "PDF2EXCEL" -> ConvertType.PDF2EXCEL
            "PDF2WORD" -> ConvertType.PDF2WORD
            //AI图像功能
            "CLEAR_WATER_MARK" ->AiFunctionType.CLEAR_WATER_MARK
            "PHOTO_RESTORATION" -> AiFunctionType.PHOTO_RESTORATION
            "PHOTO_COLOR" -> AiFunctionType.AI_IMAGE_COLOR
            "ENLARGE_LOSSLESS" ->AiFunctionType.ENLARGE_LOSSLESS
            "ADD_WATER_MARK"->AiFunctionType.ADD_WATER_MARK
            "MIND_CLEAN"->AiFunctionType.MIND_CLEAN
            else -> {
                // Unknown or empty type names fall back to universal scanning.
                ScanMode.UNIVERSAL
            }
        }
    }


    fun getScanTypeName(type: Int): String {
        // Codes not matched below keep this default label, which is also the label for code 1.
        var str = "万能扫描";
        if (type == 1) {
            str = "万能扫描";
        } else if (type == 2) {
            str = "扫描书籍";
        } else if (type == 3) {
            str = "扫描证件";
        } else if (type == 4) {
            str = "扫描文件";
        } else if (type == 5) {
            str = "去手写";
        } else if (type == 6) {
            str = "记录屏幕";
        } else if (type == 7) {
            str = "提取文字";
        } else if (type == 8) {
            str = "拍照计数";
        } else if (type == 9) {
            str = "数楼层";
        } else if (type == 10) {
            str = "数签子";
        } else if (type == 11) {
            str = "拍照计数";
        } else if (type == 12) {
            str = "通用证件";
        } else if (type == 13) {
            str = "扫描身份证";
        } else if (type == 14) {
            str = "扫描学生证";
        } else if (type == 15) {
            str = "户口本";
        } else if (type == 16) {
            str = "扫描书籍拍单页";
        } else if (type == 17) {
            str = "扫描书籍拍双页";
        } else if (type == 18) {
            str = "扫码";
        } else if (type == 19) {
            str = "添加水印";
        }else if (type == ScanModeCodes.EXTRACT_TABLE) {
            str = "提取表格";
        }else if (type == ScanModeCodes.COUNT_COMMON) {
            str = "通用";
        }else if (type == ScanModeCodes.COUNT_STEEL_PIPE) {
            str = "数钢管";
        }else if (type == ScanModeCodes.COUNT_MORE) {
            // This label comes from whichever count object type is currently selected, so it can
            // differ between calls.
            str = CountObjectType.findSelected().label;
        }
        return str;
    }

    fun getFilterName(filter: Int): String {
        // Codes 1 to 8 have their own labels; any other value, including 0 or a negative, gets the
        // default label.
        return when (filter) {
            1 -> "去阴影"
            2 -> "增强并锐化"
            3 -> "黑白滤镜"
            4 -> "黑白滤镜并增强"
            5 -> "去手写"
            6 -> "去手写并增强"
            7 -> "去手写,不进行矫正和检测"
            8 -> "去水印"
            else -> "默认"
        }
    }

}
