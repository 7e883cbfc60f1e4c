/*
 * Builds string key-value maps for camera-page actions and passes each one to
 * EventTracker.trackEvent under a fixed or caller-given event name. The class has a private
 * constructor and only companion functions, so nothing is instantiated and each call builds its
 * own HashMap. Three of the methods turn the scan mode read from DEFAULT_MODE into a "function"
 * label through an if-else chain, taking CountObjectType's selected label for COUNT_MORE. Two of
 * those, logScanClick and reportFunction, then send a second event with the generic label 计数 when
 * the mode is one of the five counting modes.
 */
package unnamed

import android.text.TextUtils
import unnamed.ScanModeCodes.COUNT_COMMON
import unnamed.ScanModeCodes.COUNT_MORE
import unnamed.ScanModeCodes.COUNT_PERSON
import unnamed.ScanModeCodes.COUNT_SIGN
import unnamed.ScanModeCodes.COUNT_STEEL_PIPE
import unnamed.ScanModeCodes.DEFAULT_MODE
import unnamed.ScanModeCodes.ENTIRE_PAGE
import unnamed.ScanModeCodes.EXTRACT_TABLE
import unnamed.ScanModeCodes.EXTRACT_TEXT
import unnamed.ScanModeCodes.SINGLE_QUESTION
import unnamed.ScanModeCodes.TRANSLATE
import unnamed.ScanModeCodes.UNIVERSAL_HANDWRITING
import unnamed.ScanModeCodes.UNIVERSAL_RECORD_SCREEN
import unnamed.ScanModeCodes.UNIVERSAL_SCAN_BOOK
import unnamed.ScanModeCodes.UNIVERSAL_SCAN_FILE
import unnamed.ScanModeCodes.UNIVERSAL_SCAN_ID_CARD

/**
 * 拍照打点类。用于拍照页面所有与统计相关的操作
 */
class ScanAnalytics private constructor() {
    companion object {
        @JvmStatic
        fun logCameraClick(function: String) {
            // The caller's function string is sent as given; no mode lookup happens here.
            val preValues = HashMap<String, String>()
            preValues["function"] = function
            EventTracker.trackEvent("scanking_cam_case_clk", preValues)
        }

        @JvmStatic
        fun logCameraShow(function: String, countType: String?, transStatus: String?) {
            val preValues = HashMap<String, String>()
            preValues["function"] = function
            // TextUtils.isEmpty is true for both null and "", so the optional keys are left out
            // rather than sent blank, and the !! only runs on a non-null value.
            if (!TextUtils.isEmpty(countType)) {
                preValues["count_type"] = countType!!
            }
            if (!TextUtils.isEmpty(transStatus)) {
                preValues["trans_status"] = transStatus!!
            }
            EventTracker.trackEvent("scanking_cam_show", preValues)
        }

        @JvmStatic
        fun logScanClick(type: String, hd: String) {
            val preValues = HashMap<String, String>()
            val mode = DEFAULT_MODE
            // First match wins: for example, mode UNIVERSAL_SCAN_BOOK gives function 万能扫描-扫描书籍,
            // and a mode outside every branch leaves the map with no function key.
            if (mode == EXTRACT_TEXT) {
                preValues["function"] = "提取文字"
            } else if (mode == EXTRACT_TABLE) {
                preValues["function"] = "提取表格"
            } else if (mode == UNIVERSAL_SCAN_FILE) {
                preValues["function"] = "万能扫描-扫描文件"
            } else if (mode == UNIVERSAL_SCAN_BOOK) {
                preValues["function"] = "万能扫描-扫描书籍"
            } else if (mode == UNIVERSAL_SCAN_ID_CARD) {
                preValues["function"] = "万能扫描-扫描证件"
            } else if (mode == UNIVERSAL_HANDWRITING) {
                preValues["function"] = "万能扫描-去手写"
            } else if (mode == UNIVERSAL_RECORD_SCREEN) {
                preValues["function"] = "万能扫描-记录屏幕"
            } else if (mode == SINGLE_QUESTION) {
                preValues["function"] = "拍照解题-拍单题"
            } else if (mode == ENTIRE_PAGE) {
                preValues["function"] = "拍照解题-拍整页"
            } else if (mode == COUNT_PERSON) {
                preValues["function"] = "数人"
            } else if (mode == COUNT_SIGN) {
                preValues["function"] = "数签子"
            } else if (mode == TRANSLATE) {
                preValues["function"] = "拍照翻译"
            } else if (mode == COUNT_COMMON) {
                preValues["function"] = "通用"
            } else if (mode == COUNT_STEEL_PIPE) {
                preValues["function"] = "数钢管"
            } else if (mode == COUNT_MORE) {
                // COUNT_MORE has no fixed label; it takes the label of whatever CountObjectType
                // findSelected returns at the moment of the call.
                preValues["function"] = CountObjectType.findSelected().label
            }
            // type and hd are written after the label, so they are present whatever the mode.
            preValues["type"] = type
            preValues["hd"] = hd
            EventTracker.trackEvent("scanking_cam_scan_clk", preValues)
            // For the five counting modes a second scanking_cam_scan_clk event follows:
            // COUNT_PERSON, for example, first sends function 数人 and then function 计数, both with
            // the same type and hd.
            if (DEFAULT_MODE == COUNT_SIGN) {
                // Clearing the reused map drops the mode-specific label before the generic one
                // goes in, so the second event holds exactly type, hd and function.
                preValues.clear()
                preValues["type"] = type
                preValues["hd"] = hd
                preValues["function"] = "计数"
                EventTracker.trackEvent("scanking_cam_scan_clk", preValues)
            } else if (DEFAULT_MODE == COUNT_MORE) {
                preValues.clear()
                preValues["type"] = type
                preValues["hd"] = hd
                preValues["function"] = "计数"
                EventTracker.trackEvent("scanking_cam_scan_clk", preValues)
            } else if (DEFAULT_MODE == COUNT_COMMON) {
                preValues.clear()
                preValues["type"] = type
                preValues["hd"] = hd
                preValues["function"] = "计数"
                EventTracker.trackEvent("scanking_cam_scan_clk", preValues)
            } else if (DEFAULT_MODE == COUNT_STEEL_PIPE) {
                preValues.clear()
                preValues["type"] = type
                preValues["hd"] = hd
                preValues["function"] = "计数"
                EventTracker.trackEvent("scanking_cam_scan_clk", preValues)
            } else if (DEFAULT_MODE == COUNT_PERSON) {
                preValues.clear()
                preValues["type"] = type
                preValues["hd"] = hd
                preValues["function"] = "计数"
                EventTracker.trackEvent("scanking_cam_scan_clk", preValues)
            }
        }

        /**
         * Sends the mode label under an event name the caller picks; unlike logScanClick it adds
         * no type or hd.
         */
        @JvmStatic
        fun reportFunction(eventName: String) {
            val preValues = HashMap<String, String>()
            // The mode-to-label mapping matches logScanClick's, including the COUNT_MORE lookup.
            val mode = DEFAULT_MODE
            if (mode == EXTRACT_TEXT) {
                preValues["function"] = "提取文字"
            } else if (mode == EXTRACT_TABLE) {
                preValues["function"] = "提取表格"
            } else if (mode == UNIVERSAL_SCAN_FILE) {
                preValues["function"] = "万能扫描-扫描文件"
            } else if (mode == UNIVERSAL_SCAN_BOOK) {
                preValues["function"] = "万能扫描-扫描书籍"
            } else if (mode == UNIVERSAL_SCAN_ID_CARD) {
                preValues["function"] = "万能扫描-扫描证件"
            } else if (mode == UNIVERSAL_HANDWRITING) {
                preValues["function"] = "万能扫描-去手写"
            } else if (mode == UNIVERSAL_RECORD_SCREEN) {
                preValues["function"] = "万能扫描-记录屏幕"
            } else if (mode == SINGLE_QUESTION) {
                preValues["function"] = "拍照解题-拍单题"
            } else if (mode == ENTIRE_PAGE) {
                preValues["function"] = "拍照解题-拍整页"
            } else if (mode == COUNT_PERSON) {
                preValues["function"] = "数人"
            } else if (mode == COUNT_SIGN) {
                preValues["function"] = "数签子"
            } else if (mode == TRANSLATE) {
                preValues["function"] = "拍照翻译"
            } else if (mode == COUNT_COMMON) {
                preValues["function"] = "通用"
            } else if (mode == COUNT_STEEL_PIPE) {
                preValues["function"] = "数钢管"
            } else if (mode == COUNT_MORE) {
                preValues["function"] = CountObjectType.findSelected().label
            }
            // If no branch matched, the event is still sent, with an empty map.
            EventTracker.trackEvent(eventName, preValues)

            // Same counting rule as logScanClick: each of the five counting modes repeats
            // eventName with a map holding only function 计数.
            if (DEFAULT_MODE == COUNT_SIGN) {
                preValues.clear()
                preValues["function"] = "计数"
                EventTracker.trackEvent(eventName, preValues)
            }
            else if (DEFAULT_MODE == COUNT_MORE) {
                preValues.clear()
                preValues["function"] = "计数"
                EventTracker.trackEvent(eventName, preValues)
            }
            else if (DEFAULT_MODE == COUNT_COMMON) {
                preValues.clear()
                preValues["function"] = "计数"
                EventTracker.trackEvent(eventName, preValues)
            }
            else if (DEFAULT_MODE == COUNT_STEEL_PIPE) {
                preValues.clear()
                preValues["function"] = "计数"
                EventTracker.trackEvent(eventName, preValues)
            }
            else if (DEFAULT_MODE == COUNT_PERSON) {
                preValues.clear()
                preValues["function"] = "计数"
                EventTracker.trackEvent(eventName, preValues)
            }
        }

        /**
         * 打点：计数类型弹窗展示
         */
        @JvmStatic
        fun logCountTypePopShow() {
            // No mode label or other parameter is attached; the event is known by its name alone.
            val preValues = HashMap<String, String>()
            EventTracker.trackEvent("scanking_cam_count_type_pop_show", preValues)
        }

        /**
         * 设置页单项点击
         */
        @JvmStatic
        fun logSettingsItemClick(item: String, value: String) {
            val preValues = HashMap<String, String>()
            val mode = DEFAULT_MODE
            // This chain uses shorter labels without the 万能扫描- or 拍照解题- prefix, and has no branch
            // for UNIVERSAL_SCAN_ID_CARD, SINGLE_QUESTION or ENTIRE_PAGE, so those modes send no
            // function key.
            if (mode == EXTRACT_TEXT) {
                preValues["function"] = "提取文字"
            } else if (mode == EXTRACT_TABLE) {
                preValues["function"] = "提取表格"
            } else if (mode == UNIVERSAL_SCAN_FILE) {
                preValues["function"] = "扫描文件"
            } else if (mode == UNIVERSAL_SCAN_BOOK) {
                preValues["function"] = "扫描书籍"
            } else if (mode == UNIVERSAL_HANDWRITING) {
                preValues["function"] = "去手写"
            } else if (mode == UNIVERSAL_RECORD_SCREEN) {
                preValues["function"] = "记录屏幕"
            } else if (mode == COUNT_PERSON) {
                preValues["function"] = "数人"
            } else if (mode == COUNT_SIGN) {
                preValues["function"] = "数签子"
            } else if (mode == TRANSLATE) {
                preValues["function"] = "拍照翻译"
            } else if (mode == COUNT_COMMON) {
                preValues["function"] = "通用"
            } else if (mode == COUNT_STEEL_PIPE) {
                preValues["function"] = "数钢管"
            } else if (mode == COUNT_MORE) {
                preValues["function"] = CountObjectType.findSelected().label
            }
            // item and value are added after the label, so they are sent even when no mode
            // matched; no second counting event follows here.
            preValues["item"] = item
            preValues["value"] = value
            EventTracker.trackEvent("scanking_settings_page_click", preValues)
        }
    }
}
