/*
 * Holds a tab's title, normal and selected colours, bitmaps, background and display type. The
 * colour type is generic, so colours can be given as strings or integers, which HiTabView turns
 * into colour ints.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qihoo.browser.scanner.R;

public final class HiTabInfo<Color> {
    public String title;
    // Tab一般会有n种状态的表示
    public Color normalColor;
    public Color selectedColor;
    public Bitmap normalImage;
    public Bitmap selectedImage;
    public int backgroundRes;
    public int type;

    public static final class TabType {
        public static final int IMAGE = 0x1;
        public static final int TEXT = 0x2;
    }

    
    public HiTabInfo(String title, Color normalColor, Color selectedColor, int type) {
        this.title = title;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.type = TabType.TEXT;
        backgroundRes = R.drawable.photo_tab_bg;
    } 
}
