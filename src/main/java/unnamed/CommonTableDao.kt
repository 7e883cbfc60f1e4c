/*
 * Declares key-based lookup plus insert, update and delete of ZCommonTableItem rows.
 */
package unnamed

interface CommonTableDao {

    fun getItemsByKey(key : String): List<ZCommonTableItem>

    fun insertItem(item: ZCommonTableItem)

    fun updateItem(item: ZCommonTableItem)

    fun deleteItem(item: ZCommonTableItem)
}
