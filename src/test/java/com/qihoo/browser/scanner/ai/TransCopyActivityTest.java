/*
 * Robolectric tests of the translation copy page, which reads its source and translated texts from
 * companion fields set before launch. With both texts set, the page shows them after a recreate,
 * copies each one to the clipboard with its own toast, and finishes from the back button. With no
 * translation it finishes at once.
 */
package com.qihoo.browser.scanner.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.qihoo.browser.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransCopyActivityTest {

    @Test
    public void showsBothTextsAndCopiesEach() {
        // The texts sit on the companion, not in an intent, so they are set before the activity is
        // built.
        TransCopyActivity.Companion.setSourceText("good morning");
        TransCopyActivity.Companion.setTranslatedText("早上好");
        // A rotation recreates the page, which still has both texts.
        TransCopyActivity activity = Robolectric.buildActivity(TransCopyActivity.class).setup().recreate().get();
        assertFalse(activity.isFinishing());
        assertEquals("good morning", ((TextView) activity.findViewById(R.id.src_text)).getText().toString());
        assertEquals("早上好", ((TextView) activity.findViewById(R.id.trans_text)).getText().toString());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        activity.findViewById(R.id.src_copy).performClick();
        // Idling lets work the click posted run before the clipboard and the toast are read.
        ShadowLooper.idleMainLooper();
        assertEquals("good morning", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("原文已复制成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.trans_copy).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("早上好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("译文已复制成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesAtOnceWithoutTexts() {
        TransCopyActivity.Companion.setSourceText("only the source");
        // A null translation alone is enough to finish the page, even though the source text is
        // set.
        TransCopyActivity.Companion.setTranslatedText(null);
        assertTrue(Robolectric.buildActivity(TransCopyActivity.class).setup().get().isFinishing());
    }
}
