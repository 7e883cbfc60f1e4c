/*
 * Glide target that shows a loaded bitmap and sets the ImageView's height to keep the bitmap's
 * aspect ratio at the view's current width.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * 根据控件宽度按图片比例设置视图高度
 */

@SuppressWarnings("unused")
public final class ImageHeightTarget extends ImageViewTarget<Bitmap> {

    private ImageView imageView;

    public ImageHeightTarget(ImageView view) {
        super(view);
        imageView = view;
    }

    @Override
    public final void setResource(Bitmap resource) {
        // A null resource leaves both the image and the layout unchanged.
        if (resource != null) {
            view.setImageBitmap(resource);
            int bmpW = resource.getWidth();
            int bmpH = resource.getHeight();
            // The 0.2 factors cancel, so the scale is view width over bitmap width: a 1080-wide
            // view and a 540x300 bitmap give 2.0 and a height of 600.
            float widthScale = (float) (imageView.getWidth() * 0.2) / (float) (bmpW * 0.2);
            int height = (int) (bmpH * widthScale);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = height;
            imageView.setLayoutParams(params);
        }
    }
}
