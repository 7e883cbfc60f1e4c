/*
 * A report popup where the user picks up to three text tags and may type a description; submit is
 * enabled only when either is non-empty. setData rebuilds the tags in rows of three, every tag
 * reports its selection changes to tagListener, and text edits go through a TextWatcher, so both
 * paths recompute the submit state. On submit the popup is dismissed and the description and the
 * comma-joined tags go to SubmitDataListener. setPopWindow must be called before any click.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.browser.scanner.R;

import java.util.ArrayList;

/**
 * 举报浮窗口
 */
public final class InformView extends RelativeLayout implements View.OnClickListener, PopupContent {
    private Context context;
    private PopWindow popWindow;
    protected EditText infoEditText;
    protected View closeButton, submitButton;
    /**
     * Holds the tags created by the last setData call, in order; selection counting and the
     * submitted tag text both walk this list.
     */
    private ArrayList<SelectableTag> tags = new ArrayList<>();
    protected LinearLayout tagContainer;
    private SubmitDataListener submitDataListener;

    public InformView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.inform_layout, this);

        // In the layout editor the view stops after inflating, so none of the child fields are
        // assigned.
        if (isInEditMode()) {
            return;
        }

        closeButton = findViewById(R.id.inform_close_btn);
        submitButton = findViewById(R.id.inform_submit_btn);
        infoEditText = findViewById(R.id.inform_submit_info_txt);
        tagContainer = findViewById(R.id.inform_btn_container);

        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Only afterTextChanged acts, so each edit re-evaluates whether submit is enabled.
        infoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public final void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
    }

    @Override
    public final void setPopWindow(PopWindow popWindow) {
        this.popWindow = popWindow;
    }

    public final void setSubmitDataListener(SubmitDataListener submitDataListener) {
        this.submitDataListener = submitDataListener;
    }

    /**
     * Each call clears the previous text, tags and rows first, so repeated calls replace the
     * content instead of adding to it; null items leave an empty tag area.
     */
    public final void setData(String[] items) {
        infoEditText.setText("");
        tagContainer.removeAllViews();
        tags.clear();
        if (items == null) {
            return;
        }

        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        tagContainer.addView(linearLayout);


        // One LayoutParams instance is shared by every tag, which works because all tags use
        // identical size and margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtil.dpToPx(getContext(), 30f));
        int paddingH = ScreenUtil.dpToPx(getContext(), 6f);
        int paddingV = ScreenUtil.dpToPx(getContext(), 6f);
        int tagMarginRight = ScreenUtil.dpToPx(getContext(), 6f);
        int tagMarginBottom = ScreenUtil.dpToPx(getContext(), 6f);

        // index counts tags in the current row; for seven items the rows hold three, three and one
        // tags.
        int index = 0;

        for (String tagText : items) {

            // 每行最多放3个标签
            if (index > 2) {
                linearLayout = new LinearLayout(getContext());
                linearLayout.setLayoutParams(layoutParams);
                tagContainer.addView(linearLayout);
                index = 0;
            }

            SelectableTag tag = new SelectableTag(getContext());
            tag.setText(tagText);
            tag.setPadding(paddingH, paddingV, paddingH, paddingV);

            params.rightMargin = tagMarginRight;
            params.bottomMargin = tagMarginBottom;
            params.setMargins(0, 0, tagMarginRight, tagMarginBottom);
            tag.setLayoutParams(params);

            tag.setSelectChangeListener(tagListener);

            linearLayout.addView(tag);
            tags.add(tag);
            index++;
        }

        updateSubmitState();
    }

    /**
     * The tag string ends with a comma whenever any tag is selected, so the combined string is
     * empty only when no tag is selected and the text is empty.
     */
    private void updateSubmitState() {
        String tagsData = getSelectedData();
        String descStr = infoEditText.getText().toString();

        if (TextUtils.isEmpty(tagsData + descStr)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * Counts selected tags in list order, and once the count passes three it shows a toast and
     * deselects the tag that just changed. That tag's refreshState calls this listener again, and
     * the second pass then counts at most three.
     */
    private SelectableTag.SelectChangeListener tagListener = new SelectableTag.SelectChangeListener() {
        @Override
        public void onSelectChanged(SelectableTag tagView) {
            int count = 0;
            for (SelectableTag tag : tags) {
                if (tag.selected) {
                    count++;
                }

                if (count > 3) {
                    Logger2.logError("InfoView", count);
                    ToastUtils2.showToast(getContext(), "最多可以选择3个标签!");
                    tagView.selected = false;
                    tagView.refreshState();
                    break;
                }
            }

            updateSubmitState();
            // Pulls focus onto this view after each tag change, in both normal and touch mode.
            InformView.this.requestFocus();
            InformView.this.requestFocusFromTouch();
        }
    };

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.inform_close_btn) {
            // 关闭
            popWindow.dismiss();
        } else if (id == R.id.inform_submit_btn) {
            // 提交
            String tagsData = getSelectedData();
            String descStr = infoEditText.getText().toString();

            // Repeats the check from updateSubmitState so an empty report is refused with a toast
            // even if the button was clicked.
            if (TextUtils.isEmpty(tagsData + descStr)) {
                ToastUtils2.showToast(getContext(), "举报内容不能为空！");
                return;
            }

            // Dismissal happens before the listener call; reason is the selected tag texts joined
            // with trailing commas, for example "A,B,".
            popWindow.dismiss();
            if (submitDataListener != null) {
                submitDataListener.onSubmit(infoEditText.getText().toString(), getSelectedData());
            }
        }
    }

    /**
     * Builds the tag string by appending each selected tag's text and a comma, giving "" when none
     * is selected.
     */
    private String getSelectedData() {
        String tagsData = "";
        for (SelectableTag tag : tags) {
            if (tag.selected) {
                tagsData += tag.getText().toString() + ",";
            }
        }
        return tagsData;
    }

    public interface SubmitDataListener {
        void onSubmit(String desc, String reason);
    }
}
