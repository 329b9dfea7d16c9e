package com.torvedor.meet.dialog;

import android.content.Context;

import com.torvedor.meet.bean.ActionSheetItem;

import java.util.List;

/**
 * Bottom sheet of choices: the CategoryDialog list with its plain style. A tap dismisses the sheet
 * and reports the position and item to the ItemClickListener.
 */
public class ActionSheetDialog extends CategoryDialog {

    public ActionSheetDialog(Context context, List<ActionSheetItem> items) {
        super(context, items);
    }

    /**
     * Adds no method; it lets callers name the listener through ActionSheetDialog.
     */
    public interface ItemClickListener extends CategoryDialog.ItemClickListener {
    }
}
