package com.qihoo.browser.scanner.portrait.entity

import unnamed.MultiItemEntity

/** A generated portrait: its title, whether it is done, and the pictures made. */
data class PortraitResultEntity(val subTitle: String, val isLoadSuccess: Boolean, val imagePaths: List<String>)

/** A row of PortraitAdapter: view type 1 a single portrait, 2 a portrait in the list. */
class PortraitItemEntity(@JvmField val t: PortraitResultEntity, private val itemType: Int) : MultiItemEntity() {
    override fun getItemType() = itemType
}
