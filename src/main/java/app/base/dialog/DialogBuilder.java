package app.base.dialog;

import android.content.Context;
import android.view.View;

/**
 * What a dialog says and what its positive button does.
 */
public class DialogBuilder {
    public Context context;
    public int message;
    public int positiveText;
    public View.OnClickListener positiveListener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setMessage(int message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setPositiveText(int positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public DialogBuilder setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }
}
