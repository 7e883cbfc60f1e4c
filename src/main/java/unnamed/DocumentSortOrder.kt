/*
 * Pairs each document sort option with its comparator; NONE carries null instead.
 */
package unnamed

import droidninja.filepicker.models.Document
import java.util.Comparator

enum class DocumentSortOrder private constructor(val comparator: Comparator<Document>?) {
    NAME(DocumentNameComparator()),
    NONE(null)
}
