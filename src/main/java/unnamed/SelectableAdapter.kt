/*
 * Base RecyclerView adapter that tracks selected items by their uri paths, in a list the caller
 * supplies. A selection made here shows up wherever that list is shared. toggleSelection changes
 * only the list, while clearSelection, selectAll and updateData also redraw.
 */
package unnamed

import android.net.Uri
import android.support.v7.widget.RecyclerView
import droidninja.filepicker.models.BaseFile

/**
 * Selection is keyed by each item's path, not by the item itself.
 */
abstract class SelectableAdapter<VH : RecyclerView.ViewHolder?, T : BaseFile?>(
    protected var items: List<T>,
    var selectedPaths: MutableList<Uri?>
) : RecyclerView.Adapter<VH?>() {

    companion object {
        private const val TAG: String = "SelectableAdapter"
    }

    fun getSelectedItemCount(): Int {
        return selectedPaths.size
    }

    /**
     * A null file throws at the !! before the lookup.
     */
    fun isSelected(file: T?): Boolean {
        return selectedPaths.contains(file!!.path)
    }

    fun toggleSelection(file: T?) {
        if (selectedPaths.contains(file!!.path)) {
            selectedPaths.remove(file.path)
        } else {
            selectedPaths.add(file.path)
        }
    }

    fun clearSelection() {
        selectedPaths.clear()
        notifyDataSetChanged()
    }

    /**
     * Replaces any earlier selection with the path of every item; a null item throws.
     */
    fun selectAll() {
        selectedPaths.clear()
        val allPaths: MutableList<Uri?> = ArrayList<Uri?>(items.size)
        for (item in items) {
            allPaths.add(item!!.path)
        }
        selectedPaths.addAll(allPaths)
        notifyDataSetChanged()
    }

    /**
     * Keeps the caller's own lists rather than copies, so later changes made by either side are
     * shared.
     */
    fun updateData(items: List<T>, selectedPaths: MutableList<Uri?>) {
        this.items = items
        this.selectedPaths = selectedPaths
        notifyDataSetChanged()
    }
}
