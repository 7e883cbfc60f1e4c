/*
 * Callback that receives the int value of a tapped menu item.
 */
package unnamed;

/**
 * Item点击监听器
 */
public interface ItemClickListener {
    void onItemClick(int value);
}
