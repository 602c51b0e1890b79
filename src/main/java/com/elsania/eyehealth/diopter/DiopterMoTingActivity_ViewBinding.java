/*
 * Binds the views of DiopterMoTingActivity's layout to the activity's fields, on top of the
 * bindings made by the PhysiqueCommonActivity_ViewBinding superclass. It also routes clicks on
 * five views to the activity's single onViewClicked method. The constructor looks up each required
 * view under source and casts it where a typed field needs it. It keeps every clickable view in
 * its own view7f… field so that unbind can detach the listener later. unbind clears the activity
 * fields and the listeners, then calls the superclass unbind, and it can succeed only once per
 * binding.
 */
package com.elsania.eyehealth.diopter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity_ViewBinding;

public class DiopterMoTingActivity_ViewBinding extends PhysiqueCommonActivity_ViewBinding {
  private DiopterMoTingActivity target;

  private View view7f09053d;

  private View view7f0904f2;

  private View view7f0900ba;

  private View view7f090431;

  private View view7f09042f;

  public DiopterMoTingActivity_ViewBinding(DiopterMoTingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DiopterMoTingActivity_ViewBinding(final DiopterMoTingActivity target, View source) {
    // The superclass binds its own fields first, so they are in place before this class binds the
    // rest.
    super(target, source);

    this.target = target;

    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_mo_ting_hint, "field 'tvHint'", TextView.class);
    target.tvRightEyeD = Utils.findRequiredViewAsType(source, R.id.tv_right_eye_d_value, "field 'tvRightEyeD'", TextView.class);
    target.tvLeftEyeD = Utils.findRequiredViewAsType(source, R.id.tv_left_eye_d_value, "field 'tvLeftEyeD'", TextView.class);
    // Utils.findRequiredView fails with an exception that quotes this description if the id is
    // absent. The same view is both stored in a field and given a click handler.
    View view = Utils.findRequiredView(source, R.id.tv_right_eye_ast_d_value, "field 'tvRightAstD' and method 'onViewClicked'");
    target.tvRightAstD = Utils.castView(view, R.id.tv_right_eye_ast_d_value, "field 'tvRightAstD'", TextView.class);
    view7f09053d = view;
    // The debouncing listener suppresses a rapid repeat click, so one double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left_eye_ast_d_value, "field 'tvLeftAstD' and method 'onViewClicked'");
    target.tvLeftAstD = Utils.castView(view, R.id.tv_left_eye_ast_d_value, "field 'tvLeftAstD'", TextView.class);
    view7f0904f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRightAstAxial = Utils.findRequiredViewAsType(source, R.id.tv_right_eye_ast_axial_value, "field 'tvRightAstAxial'", TextView.class);
    target.tvLeftAstAxial = Utils.findRequiredViewAsType(source, R.id.tv_left_eye_ast_axial_value, "field 'tvLeftAstAxial'", TextView.class);
    target.cvPd = Utils.findRequiredViewAsType(source, R.id.cv_pd, "field 'cvPd'", CardView.class);
    target.etPdValue = Utils.findRequiredViewAsType(source, R.id.et_pd_value, "field 'etPdValue'", EditText.class);
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.cvEye = Utils.findRequiredViewAsType(source, R.id.cv_eye_sight, "field 'cvEye'", CardView.class);
    // The commit button, clear-data title and back icon are bound only for clicks and have no
    // field on the activity. onViewClicked must tell all five views apart by the id of p0.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
    view7f0900ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_tv_clear_data, "method 'onViewClicked'");
    view7f090431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_rl_icon_back, "method 'onViewClicked'");
    view7f09042f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DiopterMoTingActivity target = this.target;
    // A second call to unbind throws here, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserIcon = null;
    target.tvHint = null;
    target.tvRightEyeD = null;
    target.tvLeftEyeD = null;
    target.tvRightAstD = null;
    target.tvLeftAstD = null;
    target.tvRightAstAxial = null;
    target.tvLeftAstAxial = null;
    target.cvPd = null;
    target.etPdValue = null;
    target.view1 = null;
    target.view2 = null;
    target.cvEye = null;

    // The anonymous click listeners capture target, so removing them stops these views from
    // keeping the activity reachable after unbind.
    view7f09053d.setOnClickListener(null);
    view7f09053d = null;
    view7f0904f2.setOnClickListener(null);
    view7f0904f2 = null;
    view7f0900ba.setOnClickListener(null);
    view7f0900ba = null;
    view7f090431.setOnClickListener(null);
    view7f090431 = null;
    view7f09042f.setOnClickListener(null);
    view7f09042f = null;

    // The superclass is unbound last, which mirrors the constructor, where it was bound first.
    super.unbind();
  }
}
