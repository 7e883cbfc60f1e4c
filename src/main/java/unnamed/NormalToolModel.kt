/*
 * Holds one first-level tool entry with the same shape as BottomToolModel: a mutable id, label,
 * drawable resource and selection flag.
 */
package unnamed

/*
* 底部的一级图标的数据结构
*
* */
class NormalToolModel(var toolId: String = "", var toolName: String = "", var imageRes: Int = 0, var selected: Boolean = false) {

    /**
     * The selected flag is left out of the text.
     */
    override fun toString(): String {
        return "NormalToolModel{" +
                "id='" + toolId + '\'' +
                ", name='" + toolName + '\'' +
                ", image='" + imageRes + '\'' +
                '}'
    }

}
