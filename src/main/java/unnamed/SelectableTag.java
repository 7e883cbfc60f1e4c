/*
 * A TextView tag that toggles a public selected flag on click and redraws itself with a selected
 * or normal background and text colour. Every redraw through refreshState notifies an optional
 * SelectChangeListener, which lets the owner count or veto selections.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.qihoo.browser.scanner.R;

/**
 * 可选择的标签对象
 */
public final class SelectableTag extends AppCompatTextView {

    private SelectChangeListener selectChangeListener;

    /**
     * Assigning this field directly changes neither the look nor the listener; refreshState must
     * be called afterwards.
     */
    public boolean selected = false;

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            selected = !selected;
            refreshState();
        }
    };

    public SelectableTag(Context context) {
        super(context);
        // The first refreshState runs before any listener can be set, so the constructor only
        // draws the unselected state and notifies no one.
        setOnClickListener(clickListener);
        refreshState();
    }

    /**
     * Selected tags get the selected background with white text, and unselected ones get the
     * normal background with grey text 0xff666777.
     */
    public final void refreshState() {
        if (selected) {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_selectable_inform_selected_bg));
            setTextColor(0xffffffff);
        } else {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_selectable_inform_bg));
            setTextColor(0xff666777);
        }
        // Notification happens on every refresh, including ones a listener triggers itself, so a
        // listener that calls refreshState is called again.
        notifySelectChange();
    }

    private void notifySelectChange() {
        if (selectChangeListener != null) {
            selectChangeListener.onSelectChanged(this);
        }
    }

    public final void setSelectChangeListener(SelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    public interface SelectChangeListener {
        void onSelectChanged(SelectableTag selectableTag);
    }
}
