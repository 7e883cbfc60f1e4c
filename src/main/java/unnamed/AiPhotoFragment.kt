/*
 * Shows one tab of the AiPhoto passed in the arguments. The tab chosen by "position" is listed by
 * an AiPhotoAdapter in a two-column vertical staggered grid built in code.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.portrait.entity.AiPhoto

/** A tab of the AI photo pages (AiPhotoPagerAdapter): the photos of its tab, two cards a row. */
class AiPhotoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The caller must put "aiPhoto" in the arguments: a missing bundle or photo throws here. A
        // missing "position" reads as 0, the first tab.
        val aiPhoto = arguments!!.getSerializable("aiPhoto") as AiPhoto
        val list = RecyclerView(inflater.context)
        list.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        AiPhotoAdapter(R.layout.item_ai_photo, aiPhoto.tabs[arguments!!.getInt("position")].photos, aiPhoto.type).bindToRecyclerView(list)
        return list
    }
}
