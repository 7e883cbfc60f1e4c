/*
 * Holds one bottom tool entry as a mutable id, label, drawable resource and selection flag.
 */
package unnamed

/*底部图标*/
class BottomToolModel(var toolId: String = "", var toolName: String = "", var imageRes: Int = 0, var selected: Boolean = false) {

    /**
     * The selected flag is left out of the text.
     */
    override fun toString(): String {
        return "BottomToolModel{" +
                "id='" + toolId + '\'' +
                ", name='" + toolName + '\'' +
                ", image='" + imageRes + '\'' +
                '}'
    }

}
