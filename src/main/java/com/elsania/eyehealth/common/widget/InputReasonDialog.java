/*
 * Shows a centered, cancelable dialog in which the user picks one of six fixed reasons from a
 * spinner and confirms the choice. The constructor inflates the layout, wires the spinner and the
 * confirm button, then sets the window behavior. The spinner listener stores the chosen label in
 * reason, and the confirm button passes that field to the EnsureListener and closes the dialog.
 */
package com.elsania.eyehealth.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.elsania.common.util.ToastUtils;
import com.elsania.eyehealth.R;

public class InputReasonDialog extends Dialog {

    private EnsureListener listener;
    Spinner spinner;
    String reason;
    /**
     * Spinner positions map one-to-one onto this array, so onItemSelected reads the label by
     * index; reordering the array changes which label each position gives.
     */
    String[] REASONS = {"请假", "义眼", "外伤", "不便检查", "检查结果如此", "其他"};
    private Context context;

    public InputReasonDialog(Context context, EnsureListener listener) {
        super(context, R.style.myDialog);
        this.context = context;
        this.listener = listener;
        View view = setView(R.layout.dialog_input_reason);
        initView(view);
        setDialog();
    }

    private void initView(View view) {
        spinner = view.findViewById(R.id.spinner);
        //将可选内容与ArrayAdapter连接起来
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, REASONS);
        //设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将adapter 添加到spinner中
        spinner.setAdapter(adapter);
        // reason stays null until the spinner reports a selection through the listener below.
        spinner.setSelection(0);
        //添加事件Spinner事件监听
        spinner.setOnItemSelectedListener(new  AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                reason = REASONS[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // With a null listener the button does nothing, not even dismiss. An empty reason shows a
        // toast and keeps the dialog open, so the callback only ever receives a non-empty label.
        view.findViewById(R.id.btnEnsure).setOnClickListener(v -> {
            if (listener != null) {
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort(R.string.reminder_empty_data);
                } else {
                    listener.ensure(reason);
                    dismiss();
                }
            }
        });
    }

    private View setView(int res) {
        // Inflated with no parent, so the layout's root view is used as the dialog content as it
        // stands.
        View view = LayoutInflater.from(this.context).inflate(res, null);
        setContentView(view);
        return view;
    }

    private void setDialog() {
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        this.getWindow().setGravity(Gravity.CENTER);
    }

    public interface EnsureListener {
        void ensure(String msg);
    }
}
