/*
 * Maps each matting mode to a sample image URL. The when expression has no else, so it must cover
 * every enum constant; AUTO and CHANGE_BACKGROUND share one URL.
 */
package unnamed

import com.qihoo.browser.scanner.matting.ImageMattingActivity

fun urlFor(mode: ImageMattingActivity.Mode): String {
    return when (mode) {
        ImageMattingActivity.Mode.AUTO -> "https://p0.cdn.example/t0150ab9a30366c7e57.png"
        ImageMattingActivity.Mode.RED_SEAL -> "https://p4.cdn.example/t015982b051b74aea22.png"
        ImageMattingActivity.Mode.CHANGE_BACKGROUND -> "https://p0.cdn.example/t0150ab9a30366c7e57.png"
    }
}
