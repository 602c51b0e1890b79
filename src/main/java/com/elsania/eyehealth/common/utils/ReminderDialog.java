package com.elsania.eyehealth.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elsania.eyehealth.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Reminder dialogs. type is a QMUITipDialog.Builder.ICON_TYPE_* value (1 loading, 3 fail, 4 info).
 */
public class ReminderDialog {

    private static final int TIP_DURATION = 1500;

    /**
     * Shows the tip and dismisses it after 1.5 s.
     */
    public static QMUITipDialog getTipRemindDialog(Context context, int type, String msg) {
        final QMUITipDialog dialog = new QMUITipDialog.Builder(context)
                .setIconType(type)
                .setTipWord(msg)
                .create();
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(dialog::dismiss, TIP_DURATION);
        return dialog;
    }

    /**
     * Shows the tip; it stays until the user touches outside it or presses back.
     */
    public static QMUITipDialog getTipRemindDialogNoDismiss(Context context, int type, String msg) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(context)
                .setIconType(type)
                .setTipWord(msg)
                .create(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * Returns the tip (not shown); it dismisses itself delaySeconds seconds later.
     */
    public static QMUITipDialog getTipRemindDialogDelay(Context context, int type, String msg, int delaySeconds) {
        final QMUITipDialog dialog = new QMUITipDialog.Builder(context)
                .setIconType(type)
                .setTipWord(msg)
                .create();
        new Handler(Looper.getMainLooper()).postDelayed(dialog::dismiss, delaySeconds * 1000L);
        return dialog;
    }

    /**
     * Returns a loading dialog, not shown.
     */
    public static QMUITipDialog getLoadingDialog(Context context, int type, String msg, boolean cancelable) {
        return new QMUITipDialog.Builder(context)
                .setIconType(type)
                .setTipWord(msg)
                .create(cancelable);
    }

    /**
     * Shows a message dialog with cancel and confirm; confirm calls the callback.
     */
    public static QMUIDialog getConfirmCancelDialog(Context context, String title, String msg, DialogConfirmCallback callback) {
        return new QMUIDialog.MessageDialogBuilder(context)
                .setTitle(title)
                .setMessage(msg)
                .addAction(context.getString(R.string.text_cancel), (dialog, index) -> dialog.dismiss())
                .addAction(context.getString(R.string.dialog_confirm), (dialog, index) -> {
                    dialog.dismiss();
                    callback.onConfirm(dialog, index);
                })
                .show();
    }

    public interface DialogConfirmCallback {
        void onConfirm(QMUIDialog dialog, int index);
    }
}
