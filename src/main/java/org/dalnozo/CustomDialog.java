/*
 * Builds a confirm dialog from the custom_dialog layout, filling its title and content views and
 * giving each of the two buttons a caller-supplied label and click listener. Nothing here
 * dismisses the dialog, so any closing on a press must come from those listeners.
 */
package org.dalnozo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Confirm dialog with a title, a content text and a sure and a cancel button.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, String title, String content, View.OnClickListener sureListener,
                        View.OnClickListener cancelListener, String sureText, String cancelText) {
        super(context);
        // The layout must be set before the findViewById calls below, which otherwise would find
        // no views.
        setContentView(R.layout.custom_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
        Button sure = findViewById(R.id.btn_sure);
        sure.setText(sureText);
        sure.setOnClickListener(sureListener);
        Button cancel = findViewById(R.id.btn_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(cancelListener);
    }
}
