/*
 * Lists three flash choices and selects the one matching the stored current_flash value: 1 on, 0
 * off (also the default), 2 fill light; no entry matches 3.
 */
package unnamed

object FlashItemsProvider {

    fun getData(): MutableList<Flash> {
        return mutableListOf(
                Flash("开启", AppPreferences.getInstance().getInt("current_flash", 0) == 1, Flash.FLASH_TYPE_ON),
                Flash("关闭", AppPreferences.getInstance().getInt("current_flash", 0) == 0, Flash.FLASH_TYPE_OFF),
                Flash("补光", AppPreferences.getInstance().getInt("current_flash", 0) == 2, Flash.FLASH_TYPE_FILL_LIGHT)
        )
    }
}
