/*
 * Base of the examination screens: it reads the current local student from DataCenter before the
 * base class's onCreate runs, keeps one loading dialog made on first use, and gives subclasses
 * thin helpers for toasts, info reminders, closing the screen and dismissing a given dialog.
 */
package com.elsania.eyehealth.physique;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.util.ToastUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.utils.ReminderDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of the examination screens: title and student header, the current local student,
 * loading dialog and message helpers.
 */
public abstract class PhysiqueCommonActivity extends BaseWrapperActivity {

    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.tv_user_name)
    protected TextView tvUserName;
    @BindView(R.id.tv_user_gender)
    protected TextView tvUserGender;
    @BindView(R.id.tv_user_age)
    protected TextView tvUserAge;

    /**
     * Filled once in onCreate and not refreshed afterwards, so a later change in DataCenter is not
     * seen by a screen that is already open.
     */
    protected StudentEntity.ScreeningStudentLocalEntity student;

    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate 里会调用 onInit，所以先取学生
        student = DataCenter.getInstance().getStudentLocalEntity();
        super.onCreate(savedInstanceState);
    }

    public void showLoading() {
        // Built on the first call and reused, so repeated calls show the same dialog again.
        if (loadingDialog == null) {
            loadingDialog = ReminderDialog.getLoadingDialog(this, QMUITipDialog.Builder.ICON_TYPE_LOADING,
                    getString(R.string.reminder_upload), false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing if showLoading never ran.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showMessage(String message) {
        ToastUtils.showToast(message);
    }

    public void showRemind(String msg) {
        ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_INFO, msg);
    }

    public void finishActivity() {
        finish();
    }

    public void dismissDialog(Dialog dialog) {
        // Accepts null and a dialog that is already closed, so callers need no checks of their
        // own.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
