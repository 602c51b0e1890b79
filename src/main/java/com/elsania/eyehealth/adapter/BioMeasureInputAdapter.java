/*
 * Binds a list of BioMeasureInputEntity rows to RecyclerView items, each showing a label and two
 * EditTexts. The adapter keeps a reference to the caller's list itself, so typing writes straight
 * into the caller's entities, and clearData blanks those same objects. Each ViewHolder tracks the
 * entity it currently shows. onBindViewHolder swaps that entity only around the setText calls, so
 * recycling a view never copies one row's text into another.
 */
package com.elsania.eyehealth.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.entity.BioMeasureInputEntity;

import java.util.ArrayList;

/**
 * Biometry rows: label, right value, left value. Manual rows (type 1) are editable and write
 * their text back into the row; device rows (type 0) are read-only.
 */
public class BioMeasureInputAdapter extends RecyclerView.Adapter<BioMeasureInputAdapter.ViewHolder> {

    private Context context;
    private ArrayList<BioMeasureInputEntity> list;

    public BioMeasureInputAdapter(Context context, ArrayList<BioMeasureInputEntity> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bio_measure_input, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BioMeasureInputEntity entity = list.get(position);
        // 先解除绑定，setText 不回写
        holder.entity = null;
        holder.tvLabel.setText(entity.getLabel());
        holder.etLeft.setText(entity.getLeft());
        holder.etRight.setText(entity.getRight());
        boolean editable = entity.getType() == 1;
        // Signed numbers are always allowed; the decimal flag is added only when isDecimal is
        // true. For example, isDecimal false yields TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_SIGNED,
        // an integer-only keyboard.
        int inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                | (entity.isDecimal() ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0);
        setEditable(holder.etLeft, editable, inputType);
        setEditable(holder.etRight, editable, inputType);
        // The entity is reattached only after all text has been set, so later typing writes into
        // this row while none of the binding calls above did.
        holder.entity = entity;
    }

    private void setEditable(EditText editText, boolean editable, int inputType) {
        // The input type changes only for editable rows. Read-only rows keep whatever type the
        // recycled view last had and are instead disabled and made unfocusable.
        if (editable) {
            editText.setInputType(inputType);
        }
        editText.setEnabled(editable);
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clearData() {
        for (BioMeasureInputEntity entity : list) {
            entity.setLeft("");
            entity.setRight("");
        }
        // Blanks device rows and manual rows alike, then rebinds every visible item so it shows
        // the empty values.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLabel;
        EditText etLeft;
        EditText etRight;
        /**
         * Holds the row currently shown, or null while onBindViewHolder updates the views. The
         * watchers write only while it is set and its type is 1.
         */
        BioMeasureInputEntity entity;

        ViewHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tv_bio_input_label);
            etLeft = itemView.findViewById(R.id.et_bio_input_left);
            etRight = itemView.findViewById(R.id.et_bio_input_right);
            // Watchers are added once per holder rather than on each bind, so they survive
            // recycling and always write to whichever entity the holder points at.
            etLeft.addTextChangedListener(new SimpleWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (entity != null && entity.getType() == 1) {
                        entity.setLeft(s.toString());
                    }
                }
            });
            etRight.addTextChangedListener(new SimpleWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (entity != null && entity.getType() == 1) {
                        entity.setRight(s.toString());
                    }
                }
            });
        }
    }

    private abstract static class SimpleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
