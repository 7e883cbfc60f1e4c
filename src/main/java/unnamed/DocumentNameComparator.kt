package unnamed

import droidninja.filepicker.models.Document

/** Orders documents by name, ignoring case. */
class DocumentNameComparator : Comparator<Document> {
    override fun compare(a: Document, b: Document): Int = a.name.compareTo(b.name, ignoreCase = true)
}
