package unnamed

import com.qihoo.browser.scanner.room.models.ToolListModel

/** A row of the home tools list: a group title, or a tool. */
class ToolItem : SectionItem<ToolListModel> {
    constructor(isHeader: Boolean, header: String?) : super(isHeader, header)

    constructor(toolModel: ToolListModel) : super(toolModel)

    val toolModel: ToolListModel?
        get() = content
}
