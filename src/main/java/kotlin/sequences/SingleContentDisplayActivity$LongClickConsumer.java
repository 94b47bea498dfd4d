package kotlin.sequences;

import android.view.View;

/**
 * Consumes every long press so the WebView never starts text selection.
 */
public final class SingleContentDisplayActivity$LongClickConsumer implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        return true; // Consume all long-clicks
    }
}
