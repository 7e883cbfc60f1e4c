package unnamed

import android.view.View
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.ai.model.ImageProcessModel

/**
 * 照片排序适配器
 *
 * 用于显示和调整照片的顺序。
 * 支持拖拽重排和滑动删除功能。
 *
 * 包含的关键特性：
 * - 实现 ItemTouchListener 支持拖拽交互
 * - 支持删除单张照片
 * - 记录是否发生过删除或拖拽
 */
class PhotoSortAdapter(layoutResId: Int, data: ArrayList<ImageProcessModel>) :
    BaseQuickAdapter<ImageProcessModel, BaseViewHolder>(R.layout.item_result_sort_layout, data),
    ItemTouchListener {

    /**
     * This must be assigned before any delete click, or onClick throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onDeleteItemClickListener: OnDeleteItemClickListener

    /**
     * 适配器状态标记
     *
     * - isDeleting：点击删除按钮或拖拽结束后设置为 true
     */
    var isDeleting = false

    /**
     * 绑定列表项到视图
     *
     * 显示序列号、缩略图和删除按钮。
     *
     * @param baseViewHolder 视图持有者
     * @param item ImageProcessModel 图片处理模型
     */
    override fun convert(baseViewHolder: BaseViewHolder?, item: ImageProcessModel?) {
        // A null item throws on this cast, and a null holder throws on the next line.
        val model = item as ImageProcessModel
        // 显示序列号指示器
        val titleTv = baseViewHolder!!.getView<AppCompatTextView>(R.id.item_result_sort_num)
        // The format arguments are the position + 1 and the current list size, both as strings.
        titleTv.text = mContext.getString(
            R.string.picture_number, (baseViewHolder.adapterPosition + 1).toString(),
            data.size.toString()
        )
        // 加载照片缩略图
        val resultIv = baseViewHolder.getView<ImageView>(R.id.item_result_sort_img)
        Glide.with(mContext).load(model.image).into(resultIv)
        // 绑定删除按钮点击事件
        val deleteIv = baseViewHolder.getView<AppCompatImageView>(R.id.item_result_sort_delete)
        // A new listener is made on every bind. It keeps the holder and reads its position only
        // when the click happens.
        deleteIv.setOnClickListener(DeleteClickListener(this, baseViewHolder))
    }

    /**
     * 处理拖拽移动事件
     *
     * @param from 原位置索引
     * @param to 目标位置索引
     */
    override fun onItemMove(from: Int, to: Int) {
        notifyItemMoved(from, to)
    }

    /**
     * 处理滑动删除事件
     *
     * 从数据中移除该项。
     *
     * @param position 删除位置索引
     */
    override fun onItemSwiped(position: Int) {
        // The entry is removed from data before the list is told.
        data.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * 处理拖拽重排事件
     *
     * 将数据中的项从原位置移动到目标位置。
     *
     * @param from 原位置索引
     * @param to 目标位置索引
     */
    override fun onItemDropped(from: Int, to: Int) {
        // The target index applies to the shortened list. Example: [A,B,C,D] with from 0 and to 2
        // gives [B,C,A,D]. The index to must be at most size - 1, or add throws.
        data.removeAt(from).run {
            data.add(to, this)
        }
    }

    /**
     * 拖拽完毕回调
     *
     * 延迟 200ms 后设置 isDeleting 标记。
     */
    override fun onDragFinished() {
        // The flag is set 200 ms after the drag ends, not immediately, and the rows are renumbered.
        ThreadUtils.postMainDelayed(
            Runnable { isDeleting = true; notifyDataSetChanged() },
            200L
        )
    }

    /**
     * 删除按钮点击监听器
     *
     * 用于处理用户点击删除按钮，设置删除标记并通知回调。
     */
    class DeleteClickListener(private val adapter: PhotoSortAdapter, private val holder: BaseViewHolder) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // The flag is set before the callback runs, so the callback already sees it as true.
            adapter.isDeleting = true
            adapter.onDeleteItemClickListener.onDeleteItem(holder.adapterPosition)
        }
    }

    /**
     * 删除项回调接口
     *
     * 点击某项的删除按钮时调用。
     */
    interface OnDeleteItemClickListener {
        /**
         * 删除项回调
         *
         * @param position 删除位置索引
         */
        fun onDeleteItem(position: Int)
    }
}
