/*
 * Shows a two-button message dialog built from a layout, with the message set through setContent.
 */
package com.elsania.eyehealth.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsania.eyehealth.R;

/**
 * Reminder with cancel and ok. Cancel closes it; ok hands the dialog to the callback, which decides.
 */
public class ReminderTwoActionDialog extends Dialog {

    private TextView tvContent;
    private DialogCallBack callBack;

    /**
     * The dialog keeps the default cancelable setting, so back also closes it without calling the
     * callback.
     */
    public ReminderTwoActionDialog(Context context, DialogCallBack callBack) {
        super(context, R.style.myDialog);
        this.callBack = callBack;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reminder_two_action, null);
        setContentView(view);
        tvContent = view.findViewById(R.id.tv_reminder_content);
        // Cancel closes the dialog without calling the callback.
        view.findViewById(R.id.btn_reminder_cancel).setOnClickListener(v -> dismiss());
        // Ok does not dismiss; the callback must do that, as
        // DiopterMoTingActivity.remindWillCheck3Times does. With a null callback, ok does nothing.
        view.findViewById(R.id.btn_reminder_ok).setOnClickListener(v -> {
            if (this.callBack != null) {
                this.callBack.getResult(ReminderTwoActionDialog.this);
            }
        });
    }

    public ReminderTwoActionDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    public interface DialogCallBack {
        void getResult(ReminderTwoActionDialog dialog);
    }
}
