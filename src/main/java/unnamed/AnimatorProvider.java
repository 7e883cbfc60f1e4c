/*
 * Supplies the animators to run on a given view.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

public interface AnimatorProvider {
    Animator[] createAnimators(View view);
}
