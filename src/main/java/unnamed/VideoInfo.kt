/*
 * Data class for a video's path, cover, duration, width, height and bitrate, made Serializable.
 * Only videoPath can be reassigned, and toString labels the object Video.
 */
package unnamed

import java.io.Serializable

data class VideoInfo(
    var videoPath: String?, // 视频路径
    val cover: String?, // 封面路径
    val duration: Long, // 时长
    val width: Int, // 宽
    val height: Int, // 高
    val bitrate: Long // 码率
) : Serializable {
    override fun toString(): String {
        return "Video(videoPath=$videoPath, cover=$cover, duration=$duration, width=$width, height=$height, bitrate=$bitrate)"
    }
}
