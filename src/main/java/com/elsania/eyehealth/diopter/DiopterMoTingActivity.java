/*
 * Runs a refraction screen. onInit fills the student labels from DataCenter, loads the current
 * student model and screen machine, and registers with EventBus, whose EyeResultBean posts fill
 * both eyes and PD. The user can retype cylinder values, clear all fields or commit. uploadDiopter
 * sends every field, with blanks as 0.00, through saveVisualResult, and the server's result code
 * decides whether the student is saved locally as screened, a reminder is shown, or both.
 * onDestroy unregisters from EventBus.
 */
package com.elsania.eyehealth.diopter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;
import com.elsania.device.analysize.util.ParseNidekData;
import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.StudentModel;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.utils.ReminderDialog;
import com.elsania.eyehealth.common.widget.InputDialog;
import com.elsania.eyehealth.common.widget.ReminderTwoActionDialog;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MoTing refraction screen: per-eye sphere (D), cylinder (astigmatism D) and axis plus PD,
 * filled from the EyeResultBean posted on EventBus, and uploaded like the other refraction screens.
 * Views are bound by the committed DiopterMoTingActivity_ViewBinding.
 */
public class DiopterMoTingActivity extends PhysiqueCommonActivity {

    /**
     * View fields are left non-private so a binder class in the same package can assign them.
     */
    ImageView ivUserIcon;
    TextView tvHint;
    TextView tvRightEyeD;
    TextView tvLeftEyeD;
    TextView tvRightAstD;
    TextView tvLeftAstD;
    TextView tvRightAstAxial;
    TextView tvLeftAstAxial;
    CardView cvPd;
    EditText etPdValue;
    View view1;
    View view2;
    CardView cvEye;

    /**
     * Read from the launching Intent, default 0, and passed unchanged as the last upload argument.
     */
    private int saveType;
    private String currentScreenMachine;
    /**
     * Taken from DataCenter in onInit and used for the id card sent with the upload and for the
     * local save. If it is null, the upload throws inside the try and shows the format error.
     */
    private StudentModel mStudentModel;

    @Override
    public void onInit() {
        saveType = getIntent().getIntExtra("saveType", 0);
        tvTitle.setText(R.string.diopter_check);

        // Labels are filled only for link style 1. Direct style 0 reads the plan record, and any
        // other direct style reads the local student entity. Other link styles leave the labels as
        // they are.
        if (SgApp.getCurrentLinkStyle() == 1) {
            if (SgApp.getCurrentDirectStyle() == 0) {
                ScreeningPlanInfoModel infoModel = DataCenter.getInstance().getPlanInfoModel();
                if (infoModel != null) {
                    tvUserName.setText(infoModel.getStudentName());
                    // Sex 1 shows 男; any other value shows 女.
                    tvUserGender.setText(infoModel.getSex() == 1 ? "男" : "女");
                    tvUserAge.setText(String.valueOf(infoModel.getAge()));
                }
            } else {
                StudentEntity.ScreeningStudentLocalEntity studentLocalEntity = DataCenter.getInstance()
                        .getStudentLocalEntity();
                if (studentLocalEntity != null) {
                    tvUserName.setText(studentLocalEntity.getStudentName());
                    tvUserGender.setText(studentLocalEntity.getSex() == 1 ? "男" : "女");
                    tvUserAge.setText(String.valueOf(studentLocalEntity.getAge()));
                }
            }
        }

        currentScreenMachine = DataCenter.getInstance().getCurrentScreenMachine();
        mStudentModel = DataCenter.getInstance().getCurrentStudentModel();
        // Registered last, after the fields the handler uses are loaded.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int onCreateRootView(final Bundle savedInstanceState) {
        return R.layout.activity_diopter_mo_ting;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    /**
     * MAIN thread mode delivers on the UI thread, so the views can be set even when the post comes
     * from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPostData(EyeResultBean eyeResultBean) {
        // Only entry 0 of each map is used. Each eye's sphere, cylinder and axis go to its EyeD,
        // AstD and AstAxial labels, and PD goes into the editable field.
        OrEyes orEyes = eyeResultBean.getOrEyesMap().get(0);
        tvRightEyeD.setText(orEyes.getOr_s());
        tvRightAstD.setText(orEyes.getOr_c());
        tvRightAstAxial.setText(orEyes.getOr_a());
        OlEyes olEyes = eyeResultBean.getOlEyesMap().get(0);
        tvLeftEyeD.setText(olEyes.getOl_s());
        tvLeftAstD.setText(olEyes.getOl_c());
        tvLeftAstAxial.setText(olEyes.getOl_a());
        etPdValue.setText(eyeResultBean.getPd());
    }

    /**
     * Commit and back both check isNotEmpty: commit needs at least one filled field, and back with
     * any data asks for confirmation first.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only the two cylinder labels open the input dialog.
            case R.id.tv_right_eye_ast_d_value:
            case R.id.tv_left_eye_ast_d_value:
                inputAstD((TextView) view);
                break;
            case R.id.btn_commit:
                if (isNotEmpty()) {
                    uploadDiopter();
                } else {
                    showMessage(getString(R.string.remind_please_check_data));
                }
                break;
            case R.id.title_tv_clear_data:
                clearData();
                break;
            case R.id.title_rl_icon_back:
                if (isNotEmpty()) {
                    // Confirming calls finish() directly, while the empty case uses
                    // finishActivity().
                    ReminderDialog.getConfirmCancelDialog(this
                            , getResources().getString(R.string.txt_ts)
                            , getResources().getString(R.string.reminder_data_un_upload)
                            , (dialog, which) -> finish());
                } else {
                    finishActivity();
                }
                break;
        }
    }

    /**
     * Cancel leaves the label unchanged; confirm writes the trimmed input even when it is empty,
     * which clears the label.
     */
    private void inputAstD(TextView target) {
        InputDialog dialog = new InputDialog(this).setTitle(getString(R.string.dialog_input_ast_d));
        dialog.setDialogCallback(new InputDialog.DialogCallback() {
            @Override
            public void onCancel(InputDialog dialog, View v) {
            }

            @Override
            public void onConfirm(InputDialog dialog, View v) {
                target.setText(dialog.getContent());
            }
        });
        dialog.show();
    }

    private void clearData() {
        tvRightEyeD.setText("");
        tvRightAstD.setText("");
        tvRightAstAxial.setText("");
        tvLeftEyeD.setText("");
        tvLeftAstD.setText("");
        tvLeftAstAxial.setText("");
        etPdValue.setText("");
    }

    /**
     * True if any one of the seven fields has text, so a partial entry may be committed; its
     * blanks become 0.00 in textOf.
     */
    private boolean isNotEmpty() {
        return !TextUtils.isEmpty(tvRightEyeD.getText()) || !TextUtils.isEmpty(tvRightAstD.getText())
                || !TextUtils.isEmpty(tvRightAstAxial.getText()) || !TextUtils.isEmpty(tvLeftEyeD.getText())
                || !TextUtils.isEmpty(tvLeftAstD.getText()) || !TextUtils.isEmpty(tvLeftAstAxial.getText())
                || !TextUtils.isEmpty(etPdValue.getText());
    }

    private String textOf(TextView tv) {
        String value = tv.getText().toString().trim();
        // Example: "  -1.25 " gives "-1.25", and "" or "   " gives "0.00", which
        // Double.parseDouble reads as 0.0.
        return TextUtils.isEmpty(value) ? "0.00" : value;
    }

    private void uploadDiopter() {
        // Text that is not a number makes Double.parseDouble throw while the arguments are built,
        // before any request. The catch then hides the loading view and shows the format error.
        try {
            String rightS = textOf(tvRightEyeD);
            String rightC = textOf(tvRightAstD);
            String leftS = textOf(tvLeftEyeD);
            String leftC = textOf(tvLeftAstD);
            showLoading();
            // Arguments follow the ApiService parameter order. First come PD, the student id card
            // and DataCenter's getIsSubmit value. Next come left axis, cylinder, sphere and SE,
            // then the same four for the right eye. Last come the machine, an empty string, the
            // device type and saveType. SE comes from ParseNidekData.getSe with cylinder first,
            // then sphere.
            Api.getApiService().saveVisualResult(
                    Double.parseDouble(textOf(etPdValue)),
                    mStudentModel.getIdCard(),
                    DataCenter.getInstance().getIsSubmit(),
                    Double.parseDouble(textOf(tvLeftAstAxial)),
                    Double.parseDouble(leftC),
                    Double.parseDouble(leftS),
                    ParseNidekData.getSe(leftC, leftS).doubleValue(),
                    Double.parseDouble(textOf(tvRightAstAxial)),
                    Double.parseDouble(rightC),
                    Double.parseDouble(rightS),
                    ParseNidekData.getSe(rightC, rightS).doubleValue(),
                    currentScreenMachine,
                    "",
                    DataCenter.getInstance().getDeviceType(),
                    saveType
            ).compose(RxHelper.io_main()).subscribe(new CommonObserver<BaseResponse>() {
                @Override
                protected void onError(String errorMsg) {
                    // On a request failure only a network error is shown; nothing is saved and the
                    // fields stay for another try.
                    hideLoading();
                    showMessage(getResources().getString(R.string.text_internet_error));
                }

                @Override
                protected void onSuccess(BaseResponse baseResponse) {
                    hideLoading();
                    LogUtils.d("onSuccess baseResponse.message : " + baseResponse.message);
                    // The server message is shown for every reply, before the result code is
                    // checked.
                    showMessage(baseResponse.message);
                    // Success saves and closes the screen. Code 4 asks through a two-button
                    // reminder whose ok saves. Code 10 only reminds, and code 5 saves and then
                    // reminds. Any other code only shows the message.
                    if (baseResponse.succeed()) {
                        saveDiopterData();
                    } else if (baseResponse.resultCode == 4) {
                        remindWillCheck3Times(baseResponse.message);
                    } else if (baseResponse.resultCode == 10) {
                        showRemind(baseResponse.message);
                    } else if (baseResponse.resultCode == 5) {
                        saveDiopterData();
                        showRemind(baseResponse.message);
                    }
                    // Runs for every reply that reaches onSuccess, keyed by DataCenter's current
                    // student id card rather than mStudentModel.
                    DBCenter.getInstance().clearDiopterCount(DataCenter.getInstance().getCurrentStudentIdCard());
                }
            });
        } catch (Exception e) {
            hideLoading();
            showMessage(getResources().getString(R.string.text_data_format_error));
            LogUtils.d("uploadDiopter Exception e : " + e);
        }
    }

    /**
     * Ok saves, dismisses and closes the screen; cancel only closes the dialog, leaving the data
     * on screen for another commit.
     */
    private void remindWillCheck3Times(final String msg) {
        new ReminderTwoActionDialog(this, new ReminderTwoActionDialog.DialogCallBack() {
            @Override
            public void getResult(ReminderTwoActionDialog dialog) {
                saveDiopterData();
                dialog.dismiss();
                finishActivity();
            }
        }).setContent(msg).show();
    }

    private void saveDiopterData() {
        // Writes screen type 2 onto the shared student model, saves it through DBCenter, then
        // finishes, so every save path also leaves the screen.
        mStudentModel.setScreenType(2);
        DBCenter.getInstance().saveStudentScreenInfo(mStudentModel);
        finish();
    }
}
