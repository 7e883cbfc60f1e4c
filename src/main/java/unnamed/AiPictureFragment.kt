/*
 * Builds the AI picture home from an asset. It inflates the fragment layout and parses
 * aiPicture.json synchronously in onCreateView into a private Home holder. Each of Home's three
 * lists then goes through an adapter to its own RecyclerView: a horizontal header row and two
 * vertical lists.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.portrait.entity.AIHeaderGuide
import com.qihoo.browser.scanner.portrait.entity.AIPictureBean
import com.qihoo.browser.scanner.portrait.entity.AiPicture

/**
 * The AI image-processing home: the tool header, the template cards and the portrait rows, as
 * listed in the asset aiPicture.json.
 */
class AiPictureFragment : Fragment() {
    /**
     * Gson fills these fields by name from the JSON's top-level keys guides, templates and
     * portraits. Through reflection, a key absent from the file leaves its field null despite the
     * non-null type.
     */
    private class Home(val guides: List<AIHeaderGuide>, val templates: ArrayList<AiPicture>, val portraits: ArrayList<AIPictureBean>)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_ai_picture, container, false)
        /**
         * use closes the reader even when parsing throws; a missing asset or malformed JSON
         * propagates out of onCreateView.
         */
        val home = inflater.context.assets.open("aiPicture.json").reader().use { Gson().fromJson(it, Home::class.java) }
        bind(view.findViewById(R.id.ai_picture_header_rv), LinearLayoutManager.HORIZONTAL, AiHeaderAdapter(R.layout.item_header_layout, home.guides))
        bind(view.findViewById(R.id.ai_picture_template_rv), LinearLayoutManager.VERTICAL, AiPictureTemplateAdapter(R.layout.item_ai_picture, home.templates))
        bind(view.findViewById(R.id.ai_picture_portrait_rv), LinearLayoutManager.VERTICAL, AiPictureAdapter(R.layout.item_ai_meitu_picture, home.portraits))
        return view
    }

    /**
     * The layout manager is set before bindToRecyclerView, which records the list and its context
     * in the adapter and then sets itself as the list's adapter.
     */
    private fun bind(list: RecyclerView, orientation: Int, adapter: BaseQuickAdapter<*, *>) {
        list.layoutManager = LinearLayoutManager(list.context, orientation, false)
        adapter.bindToRecyclerView(list)
    }
}
