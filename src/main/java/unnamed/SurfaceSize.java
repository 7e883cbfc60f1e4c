/*
 * An immutable holder for one preview Size, handed to a surface provider.
 */
package unnamed;

import android.util.Size;

/**
 * 包装预览尺寸
 */
public final class SurfaceSize {
    public final Size size;

    public SurfaceSize(Size size) {
        this.size = size;
    }
}
