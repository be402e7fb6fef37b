package app.base.ui;

import android.app.AlertDialog;
import android.content.Context;

import app.base.dialog.DialogBuilder;

public class DialogManager {
    public static final DialogManager INSTANCE = new DialogManager();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the message with a cancel button and the positive button, which runs its listener.
     */
    public AlertDialog show(Context context, DialogBuilder builder) {
        return new AlertDialog.Builder(context)
                .setMessage(builder.message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(builder.positiveText, (dialog, which) -> {
                    if (builder.positiveListener != null) {
                        builder.positiveListener.onClick(null);
                    }
                })
                .show();
    }
}
