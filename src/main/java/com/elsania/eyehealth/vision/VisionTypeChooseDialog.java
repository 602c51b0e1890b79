package com.elsania.eyehealth.vision;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.elsania.eyehealth.R;

/**
 * Reason input dialog. Confirm hands the dialog and the confirm view's id to the callback,
 * which reads getInputString() and dismisses when it is done.
 */
public class VisionTypeChooseDialog extends Dialog {

    private EditText etReason;
    private View btnCancel;
    private DialogCallBack callBack;

    public VisionTypeChooseDialog(Context context, DialogCallBack callBack) {
        super(context, R.style.myDialog);
        this.callBack = callBack;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vision_type_choose, null);
        setContentView(view);
        etReason = view.findViewById(R.id.et_vision_reason);
        btnCancel = view.findViewById(R.id.btn_vision_cancel);
        btnCancel.setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_vision_confirm).setOnClickListener(v -> {
            if (this.callBack != null) {
                this.callBack.getResultId(VisionTypeChooseDialog.this, v.getId());
            }
        });
    }

    /**
     * Leaves only the reason input and confirm.
     */
    public void onlyShowReason() {
        btnCancel.setVisibility(View.GONE);
    }

    public void setHintString(String hint) {
        etReason.setHint(hint);
    }

    public String getInputString() {
        return etReason.getText().toString().trim();
    }

    public interface DialogCallBack {
        void getResultId(VisionTypeChooseDialog dialog, int id);
    }
}
