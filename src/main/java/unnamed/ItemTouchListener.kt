/*
 * Receives the drag and swipe events that ItemDragSwipeCallback forwards: step-by-step moves, one
 * drop per finished drag, swipes and the end of each gesture.
 */
package unnamed

interface ItemTouchListener {
    /**
     * 松手之时调用，开发者这个时候可以做一些收尾工作
     */
    fun onDragFinished()

    /**
     * 拖拽状态移动时调用，开发者这个时候可以做交换两个数据之类的操作
     */
    fun onItemMove(fromPosition: Int, toPosition: Int)

    /**
     * 拖动结束回到空闲状态时调用，传入拖动的起始位置与最终位置
     */
    fun onItemDropped(fromPosition: Int, toPosition: Int)

    /**
     * 侧滑时调用
     */
    fun onItemSwiped(position: Int)
}
