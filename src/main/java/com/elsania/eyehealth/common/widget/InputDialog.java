/*
 * Builds a modal text-input dialog from a layout and hands button clicks to an optional callback.
 */
package com.elsania.eyehealth.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elsania.eyehealth.R;

/**
 * Text input dialog with a title, one input line, cancel and confirm. Either button closes it.
 */
public class InputDialog extends Dialog {

    private TextView tvTitle;
    private EditText etContent;
    private DialogCallback callback;

    public InputDialog(Context context) {
        super(context, R.style.myDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        setContentView(view);
        tvTitle = view.findViewById(R.id.tv_input_title);
        etContent = view.findViewById(R.id.et_input_content);
        // The callback runs before dismiss, so onConfirm can still read getContent; with a null
        // callback the button just closes the dialog.
        view.findViewById(R.id.btn_input_cancel).setOnClickListener(v -> {
            if (callback != null) {
                callback.onCancel(InputDialog.this, v);
            }
            dismiss();
        });
        view.findViewById(R.id.btn_input_confirm).setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirm(InputDialog.this, v);
            }
            dismiss();
        });
        // Not cancelable, so back and outside touches do nothing and only the two buttons close
        // it.
        setCancelable(false);
    }

    /**
     * This overload takes a String and sets the layout's title text, not the window title that
     * Dialog's own setTitle sets. Returning this allows chaining.
     */
    public InputDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public void setDialogCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the trimmed text; blank input yields an empty string.
     */
    public String getContent() {
        return etContent.getText().toString().trim();
    }

    public interface DialogCallback {
        void onCancel(InputDialog dialog, View v);

        void onConfirm(InputDialog dialog, View v);
    }
}
