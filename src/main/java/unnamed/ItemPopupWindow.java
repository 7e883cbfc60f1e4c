/*
 * Popup menu of text rows shown at screen coordinates inside an activity. addItem appends rows to
 * a list that an inner adapter feeds to the list view. show measures the content, keeps it inside
 * the screen height, opens it to the left or right of x depending on menuWidth, and records it in
 * a static field. Tapping a row passes that row's value to listener and dismisses the popup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.browser.scanner.R;
import com.qihoo.browser.scanner.widget.LimitWidthListView;

import java.util.ArrayList;
import java.util.List;

public final class ItemPopupWindow
  extends PopupWindow
  implements View.OnClickListener
{
  /**
   * Set by show and cleared by every dismiss, so it refers to the popup most recently shown and
   * not yet dismissed.
   */
  private static ItemPopupWindow currentPopup;
  private BaseAdapter adapter;
  private LayoutInflater inflater;
  private LimitWidthListView listView;
  public ItemClickListener listener;
  protected Context context;
  private FrameLayout container;
  /**
   * When true, a configuration change seen by the container frame dismisses the popup.
   */
  private boolean dismissOnConfigChange;
  /**
   * Row order here matches the adapter positions used by getView and getItem.
   */
  private List<Item> items;
  private int menuWidth;
  private int screenHeight;
  private int screenWidth;
  
  public ItemPopupWindow(Context context)
  {
    super(context);
    this.dismissOnConfigChange = false;
    this.items = new ArrayList<>();
    this.adapter = new BaseAdapter() {
      @Override
      public final View getView(int position, View convertView, ViewGroup parent) {
        Item item = ItemPopupWindow.this.items.get(position);
        if (convertView == null) {
          // Recycled rows are reused; new rows are inflated with no parent.
          convertView = ItemPopupWindow.this.inflater.inflate(R.layout.pop_item, null);
        }
        TextView textView = convertView.findViewById(R.id.text);
        // 没有资源id时使用文字
        if (item.resId == 0) {
          textView.setText(item.text);
        } else {
          textView.setText(item.resId);
        }
        textView.setTextSize(15.0F);
        if (item.enabled) {
          textView.setTextColor(ItemPopupWindow.this.context.getResources().getColor(R.color.c03));
        } else {
          textView.setTextColor(ItemPopupWindow.this.context.getResources().getColor(R.color.c03_4D));
        }
        textView.setBackgroundResource(R.drawable.common_item_press_bg_d);
        // The row's tag carries its Item, so onClick can read the value without a position lookup.
        convertView.setTag(item);
        convertView.setOnClickListener(ItemPopupWindow.this);
        return convertView;
      }

      @Override
      public final Object getItem(int position) {
        return ItemPopupWindow.this.items.get(position);
      }

      @Override
      public final int getCount() {
        return ItemPopupWindow.this.items.size();
      }

      @Override
      public final long getItemId(int position) {
        return position;
      }
    };
    
    if (context == null) {
      // With a null context, the constructor returns after creating the adapter, and the
      // container, inflater and list view stay null.
      return;
    }
    
    this.context = context;
    // The frame must exist before setContentView below, because the override adds the content view
    // to it.
    container = new FrameLayout(context) {
      @Override
      protected final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (ItemPopupWindow.this.dismissOnConfigChange) {
          ItemPopupWindow.this.dismiss();
        }
      }
    };
  
    this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    View view = this.inflater.inflate(R.layout.popup_window, null);
    // This goes through the overridden setContentView, so the inflated view is wrapped in the
    // frame.
    setContentView(view);
  
    menuWidth = (int) context.getResources().getDimension(R.dimen.custom_pop_menu_width);
    // Screen size is read once here, and show uses these stored values for clamping.
    screenWidth = ScreenUtil.getScreenWidth(context);
    screenHeight = ScreenUtil.getScreenHeight(context);
    
    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    
    this.listView = view.findViewById(R.id.list_content);
    this.listView.setAdapter(this.adapter);
    
    setTouchable(true);
    setOutsideTouchable(true);
    setFocusable(true);
    
    // ACTION_OUTSIDE is delivered because outside touches are enabled above. Returning true
    // consumes it; other events pass through.
    setTouchInterceptor(new View.OnTouchListener() {
      @Override
      public final boolean onTouch(View touchedView, MotionEvent event) {
        // 点击外部区域时关闭
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
          ItemPopupWindow.this.dismiss();
          return true;
        }
        return false;
      }
    });
    
    GradientDrawable drawable = new GradientDrawable();
    // The 20 dp radius rounds the rectangle's corners behind the inflated content.
    drawable.setShape(GradientDrawable.RECTANGLE);
    drawable.setCornerRadius(ScreenUtil.dpToPx(this.context, 20.0F));
    drawable.setColor(this.context.getResources().getColor(R.color.c12));
    
    view.setBackgroundDrawable(drawable);
    
    // The popup window gets its own background; the inflated view keeps its rounded drawable
    // inside it.
    setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.collect_menubg_day));
  }
  
  @Override
  public final void setContentView(View view) {
    // removeAllViews keeps the frame holding exactly one child, even when the content is replaced.
    container.removeAllViews();
    container.addView(view);
    super.setContentView(container);
  }
  
  @Override
  public final void dismiss() {
    // Any exception from dismissal is swallowed, and currentPopup is still cleared.
    try {
      super.dismiss();
      setFocusable(false);
    } catch (Exception e) {}
    
    currentPopup = null;
  }
  
  /**
   * Items added here show their string resource, are drawn as enabled, and report value when
   * clicked.
   */
  public final void addItem(int resId, int value) {
    Item item = new Item();
    item.resId = resId;
    item.value = value;
    item.enabled = true;
    this.items.add(item);
    this.adapter.notifyDataSetChanged();
  }
  
  public final void show(int x, int y)
  {
    // The context is cast to Activity, so a non-activity context fails here.
    if (((Activity)this.context).isFinishing()) {
      return;
    }
    
    if (isShowing()) {
      // A popup that is already showing is dismissed first, so show can also move it to a new
      // position.
      dismiss();
    }
    
    int top = y;
    // getHeight() is the wrap-content constant, so the menu is measured for its real height.
    getContentView().measure(View.MeasureSpec.makeMeasureSpec(this.screenWidth, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(this.screenHeight, View.MeasureSpec.AT_MOST));
    int height = getContentView().getMeasuredHeight();
    // The menu moves up to fit: with screenHeight 1920, height 600 and y 1500, top becomes 1320.
    // The measure limit keeps height at or below screenHeight, so top stays at or above 0.
    if (height + y > this.screenHeight)
      top = this.screenHeight - height;
    try {
      // x and y are offsets from the top-left. When the menu would cross the right edge it opens
      // to the left of x: with screenWidth 1080, menuWidth 400 and x 900, it starts at 500.
      if (x + this.menuWidth > this.screenWidth) {
        setAnimationStyle(R.style.popwindow_anim_style_right);
        showAtLocation(((Activity)this.context).getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, x - this.menuWidth, top);
      }
      else {
        setAnimationStyle(R.style.popwindow_anim_style_left);
        showAtLocation(((Activity)this.context).getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, x, top);
      }
      
      // Focus is turned back on because dismiss turned it off.
      setFocusable(true);
    } catch (Exception e) {}
    
    currentPopup = this;
    getContentView().setVisibility(View.VISIBLE);
  }
  
  @Override
  public final void onClick(View view) {
    // The tag was set in getView; the popup closes after the listener runs, or without calling
    // anything when no listener is set.
    Item item = (Item)view.getTag();
    if (this.listener != null)
      this.listener.onItemClick(item.value);
    dismiss();
  }

  
  public static final class Item
  {
    int resId;
    String text;
    int value;
    boolean enabled;
  }
}
