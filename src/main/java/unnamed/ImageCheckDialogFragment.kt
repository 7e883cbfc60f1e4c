package unnamed

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView

import com.qihoo.browser.scanner.R

/**
 * Shows the cropped picture ("path" argument) that the AI portrait is to be made from.
 */
class ImageCheckDialogFragment : BaseDialog() {
    override fun getLayoutId() = R.layout.dialog_image_check

    override fun initViews(view: View) {
        view.findViewById<ImageView>(R.id.image_check_picture).setImageBitmap(BitmapFactory.decodeFile(arguments?.getString("path")))
    }
}
