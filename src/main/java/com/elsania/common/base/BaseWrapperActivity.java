/*
 * Base activity. Its onCreate sets the layout returned by onCreateRootView and points the
 * title-bar back view, when the layout has one, at onLeftImageClick, which finishes by default. It
 * then binds ButterKnife and binds the presenter before onInit, so onInit can already use it.
 */
package com.elsania.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.eyehealth.R;

public abstract class BaseWrapperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateRootView(savedInstanceState));
        // 标题栏返回键；子类的 @OnClick 在 bind 时会覆盖它
        View back = findViewById(R.id.title_rl_icon_back);
        if (back != null) {
            back.setOnClickListener(v -> onLeftImageClick(v));
        }
        ButterKnife.bind(this);
        onLifecycleOwnerBindPresenter();
        onInit();
    }

    /**
     * Must return a layout resource id, not a view.
     */
    public abstract int onCreateRootView(Bundle savedInstanceState);

    public abstract void onInit();

    public abstract BasePresenter getPresenter();

    public abstract void onLifecycleOwnerBindPresenter();

    public void onLeftImageClick(View view) {
        finish();
    }
}
