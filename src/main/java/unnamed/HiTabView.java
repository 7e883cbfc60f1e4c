/*
 * Shows one tab as either a text label or an image, with a normal and a selected look.
 * setHiTabInfo stores the tab data and applies the unselected style with the matching child
 * visible. After that, onTabChanged is called for each change in the container and restyles this
 * view only when its own tab is losing or gaining the selection. The tab data must be set before
 * any change event arrives, since styling reads it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.scanner.R;

public final class HiTabView extends RelativeLayout implements TabContainer.OnTabChangeListener<HiTabInfo<?>> {
    private ImageView tabImageView;
    private TextView tabNameView;
    private HiTabInfo<?> hiTabInfo;

    public HiTabView(Context context) {
        this(context, null);
    }

    private HiTabView(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    private HiTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        LayoutInflater.from(getContext())
                .inflate(R.layout.tab_top, this);
        tabNameView = findViewById(R.id.tv_name);
        tabImageView = findViewById(R.id.iv_image);
    } 

    public void setHiTabInfo(HiTabInfo<?> hiTabInfo) {
        this.hiTabInfo = hiTabInfo;
        updateTabStyle(false, true);
    }

    public HiTabInfo<?> getHiTabInfo() {
        return hiTabInfo;
    }

    @Override
    public void onTabChanged(int index, HiTabInfo<?> prevInfo, HiTabInfo<?> nextInfo) {
        // Skips events about other tabs and reselection of the same tab. For example, on a switch
        // from tab A to B, the views of A and B go on, while a view for tab C returns here.
        if (prevInfo != hiTabInfo && nextInfo != hiTabInfo || prevInfo == nextInfo) {
            return;
        }

        // This tab lost the selection, so it is drawn unselected; otherwise it is the newly
        // selected one.
        if (prevInfo == hiTabInfo) {
            updateTabStyle(false, false);
        } else {
            updateTabStyle(true, false);
        }
    }

    private void updateTabStyle(boolean selected, boolean init) {
        if (hiTabInfo.type == HiTabInfo.TabType.TEXT) {
            if (init) {
                tabNameView.setVisibility(View.VISIBLE);
                tabImageView.setVisibility(View.GONE);

                // 初始化
                if (!TextUtils.isEmpty(hiTabInfo.title)) {
                    tabNameView.setText(hiTabInfo.title);
                }
            }

            if (selected) {
                tabNameView.setTextColor(parseColor(hiTabInfo.selectedColor));
                // Only a selected text tab gets the background; the unselected branch clears it.
                tabNameView.setBackgroundResource(hiTabInfo.backgroundRes);
            } else {
                tabNameView.setTextColor(parseColor(hiTabInfo.normalColor));
                tabNameView.setBackground(null);
            }
        } else if (hiTabInfo.type == HiTabInfo.TabType.IMAGE) {
            if (init) {
                tabImageView.setVisibility(View.VISIBLE);
                tabNameView.setVisibility(View.GONE);
            }

            if (selected) {
                tabImageView.setImageBitmap(hiTabInfo.selectedImage);
            } else {
                tabImageView.setImageBitmap(hiTabInfo.normalImage);
            }
        }
    }

    private static int parseColor(Object color) {
        // Strings go through Color.parseColor, such as "#FF0000". Any other value must be an
        // Integer colour, or the cast throws ClassCastException.
        if (color instanceof String) {
            return Color.parseColor((String) color);
        } else {
            return (Integer) color;
        }
    }

    public ImageView getTabImageView() {
        return tabImageView;
    }

    public TextView getTabNameView() {
        return tabNameView;
    }
}
