/*
 * Describes, for Gson, a JSON document that holds a list of scanned images. Each image has
 * original, rotated and cropped file paths, flags for deletion, rotation and cropping, and its
 * quad corner points. Every field is nullable and starts as null, so any key missing from the JSON
 * stays null after parsing.
 */
package unnamed

import android.graphics.PointF
import com.google.gson.annotations.SerializedName

class ScanDocumentBean {
    /**
     * images : [{"original_file_path":"original_file_path","is_deleted":true,"is_rotated":true,"is_cropped":true,"cropped_path":"cropped_path","quads":[{"x":1,"y":2}],"rotated_file_path":"rotated_file_path"},{"original_file_path":"original_file_path","is_deleted":true,"is_rotated":true,"is_cropped":true,"cropped_path":"cropped_path","quads":[{"x":1,"y":2}],"rotated_file_path":"rotated_file_path"}]
     */

    @SerializedName("images")
    var images: List<ImageEntry>? = null

    /**
     * This is a nested class with a no-arg constructor, so Gson can create one for each element of
     * the images array.
     */
    class ImageEntry {
        /**
         * original_file_path : original_file_path
         * is_deleted : true
         * is_rotated : true
         * is_cropped : true  是否裁剪/透视过
         * cropped_path : cropped_path 透视过后的路径
         * quads : [{"x":1,"y":2}]  四个点的坐标
         * rotated_file_path : rotated_file_path 旋转后的路径
         */

        @SerializedName("original_file_path")
        var originalFilePath: String? = null
        /**
         * A boxed Boolean lets a missing key read as null, which stays distinct from false.
         */
        @SerializedName("is_deleted")
        var isDeleted: Boolean? = null
        @SerializedName("is_rotated")
        var isRotated: Boolean? = null
        @SerializedName("is_cropped")
        var isCropped: Boolean? = null
        @SerializedName("cropped_path")
        var croppedPath: String? = null
        /**
         * Gson fills each PointF from an object with x and y keys.
         */
        @SerializedName("quads")
        var quads: ArrayList<PointF>? = null
        @SerializedName("rotated_file_path")
        var rotatedFilePath: String? = null
    }
}
