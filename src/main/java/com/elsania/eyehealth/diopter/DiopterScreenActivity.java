/*
 * Drives one refraction screening session: it starts the link to the selected measuring device,
 * shows up to three readings plus a mean row and a spherical-equivalent (SE) row for each eye, and
 * then saves or uploads them. The presenter pushes device data in through the IDiopterScreen
 * callbacks. These callbacks fill the per-eye row lists and copy values into EyeModel objects
 * keyed by reading index. Submit checks the cylinder sign, missing eyes and the spread between
 * readings before it passes mEyeModels, eyeSeModel and snapshots of the mean rows back to the
 * presenter. An intent flag switches to a simulated-eye check that uses only the right-eye column.
 */
package com.elsania.eyehealth.diopter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.ButtonUtils;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.EyeResultEntity;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;
import com.elsania.device.analysize.util.ParseHeZiData;
import com.elsania.device.analysize.util.ParseNidekData;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.ble.WeiQingStatus;
import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.EyeModel;
import com.elsania.device.db.models.EyeSeModel;
import com.elsania.device.db.models.StudentModel;
import com.elsania.device.db.models.VisionDiopterUploadModel;
import com.elsania.device.http.weilun.WlHttpCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.entity.DiopterEntity;
import com.elsania.eyehealth.common.entity.DiopterScreenEntity;
import com.elsania.eyehealth.common.entity.LoginResponse;
import com.elsania.eyehealth.common.entity.ScreenInfo;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.utils.NumUtil;
import com.elsania.eyehealth.common.utils.ReminderDialog;
import com.elsania.eyehealth.common.utils.ScreenUtil;
import com.elsania.eyehealth.common.widget.InputDialog;
import com.elsania.eyehealth.common.widget.InputReasonDialog;
import com.elsania.eyehealth.common.widget.ReminderTwoActionDialog;
import com.elsania.eyehealth.diopter.mvp.DiopterScreenPresenter;
import com.elsania.eyehealth.diopter.mvp.IDiopterScreen;
import com.elsania.eyehealth.vision.VisionTypeChooseDialog;
import com.clj.fastble.BleManager;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import me.jessyan.autosize.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the IDiopterScreen view for DiopterScreenPresenter, as the confirm callback of the
 * invalid-data dialog and as the result callback of the reason dialog opened by inputReasonOrSave.
 * Nearly all state lives in fields filled by onInit and by presenter callbacks, so every callback
 * assumes onInit has already built the row lists and created the presenter.
 */
public class DiopterScreenActivity extends BaseWrapperActivity implements IDiopterScreen, ReminderDialog.DialogConfirmCallback, VisionTypeChooseDialog.DialogCallBack {

    /**
     * Each reading row is a label view plus sphere, cylinder and axis value views. Rows 1 to 3 of
     * each eye hold single readings, and tvGroupInit collects their value views, in that order,
     * ahead of the mean and SE rows.
     */
    @BindView(R.id.tv_left_1)
    TextView tvLeft1;
    @BindView(R.id.tv_left_1_sph)
    TextView tvLeft1Sph;
    @BindView(R.id.tv_left_1_cyl)
    TextView tvLeft1Cyl;
    @BindView(R.id.tv_left_1_axi)
    TextView tvLeft1Axi;
    @BindView(R.id.tv_right_1)
    TextView tvRight1;
    @BindView(R.id.tv_right_1_sph)
    TextView tvRight1Sph;
    @BindView(R.id.tv_right_1_cyl)
    TextView tvRight1Cyl;
    @BindView(R.id.tv_right_1_axi)
    TextView tvRight1Axi;
    @BindView(R.id.tv_right_2)
    TextView tvRight2;
    @BindView(R.id.tv_right_2_sph)
    TextView tvRight2Sph;
    @BindView(R.id.tv_right_2_cyl)
    TextView tvRight2Cyl;
    @BindView(R.id.tv_right_2_axi)
    TextView tvRight2Axi;
    @BindView(R.id.tv_right_3)
    TextView tvRight3;
    @BindView(R.id.tv_right_3_sph)
    TextView tvRight3Sph;
    @BindView(R.id.tv_right_3_cyl)
    TextView tvRight3Cyl;
    @BindView(R.id.tv_right_3_axi)
    TextView tvRight3Axi;

    /**
     * Mean row of the right eye. It sits at index 3 of mDiopterScreenRightList, receives
     * single-group results, and its texts are read back by getScaModel, getSePdModel,
     * isHasPositiveCyl and the simulated-eye upload.
     */
    @BindView(R.id.tv_right_mean)
    TextView tvRightMeanValue;
    @BindView(R.id.tv_right_mean_sph)
    TextView tvRightMeanValueSph;
    @BindView(R.id.tv_right_mean_cyl)
    TextView tvRightMeanValueCyl;
    @BindView(R.id.tv_right_mean_axi)
    TextView tvRightMeanValueAxi;

    /**
     * SE row, at index 4 of the right-eye list. Only its sphere view is ever written, by
     * setRightSe or setAvgTestEye, and getSePdModel reads it back for some machines.
     */
    @BindView(R.id.tv_right_se)
    TextView tvRightSe;
    @BindView(R.id.tv_right_se_sph)
    TextView tvRightSeSph;
    @BindView(R.id.tv_right_se_cyl)
    TextView tvRightSeCyl;
    @BindView(R.id.tv_right_se_axi)
    TextView tvRightSeAxi;

    @BindView(R.id.tv_left_2)
    TextView tvLeft2;
    @BindView(R.id.tv_left_2_sph)
    TextView tvLeft2Sph;
    @BindView(R.id.tv_left_2_cyl)
    TextView tvLeft2Cyl;
    @BindView(R.id.tv_left_2_axi)
    TextView tvLeft2Axi;

    @BindView(R.id.tv_left_3)
    TextView tvLeft3;
    @BindView(R.id.tv_left_3_sph)
    TextView tvLeft3Sph;
    @BindView(R.id.tv_left_3_cyl)
    TextView tvLeft3Cyl;
    @BindView(R.id.tv_left_3_axi)
    TextView tvLeft3Axi;

    @BindView(R.id.tv_left_mean)
    TextView tvLeftMeanValue;
    @BindView(R.id.tv_left_mean_sph)
    TextView tvLeftMeanValueSph;
    @BindView(R.id.tv_left_mean_cyl)
    TextView tvLeftMeanValueCyl;
    @BindView(R.id.tv_left_mean_axi)
    TextView tvLeftMeanValueAxi;

    @BindView(R.id.tv_left_se)
    TextView tvLeftSe;
    @BindView(R.id.tv_left_se_sph)
    TextView tvLeftSeSph;
    @BindView(R.id.tv_left_se_cyl)
    TextView tvLeftSeCyl;
    @BindView(R.id.tv_left_se_axi)
    TextView tvLeftSeAxi;

    @BindView(R.id.line)
    TextView tvLine;
    @BindView(R.id.line_t)
    TextView tvLineT;
    @BindView(R.id.diopter_data_title_right)
    TextView diopterDataTitleRight;
    @BindView(R.id.diopter_data_title_left)
    TextView diopterDataTitleLeft;
    @BindView(R.id.diopter_data_title_sph)
    TextView diopterDataTitleSph;
    @BindView(R.id.diopter_data_title_cyl)
    TextView diopterDataTitleCyl;
    @BindView(R.id.diopter_data_title_axi)
    TextView diopterDataTitleAxi;
    @BindView(R.id.diopter_data_title_sph_left)
    TextView diopterDataTitleSphLeft;
    @BindView(R.id.diopter_data_title_cyl_left)
    TextView diopterDataTitleCylLeft;
    @BindView(R.id.diopter_data_title_axi_left)
    TextView diopterDataTitleAxiLeft;
    @BindView(R.id.diopter_title_pd)
    TextView diopterTitlePd;
    @BindView(R.id.tv_diopter_pd)
    TextView tvDiopterPd;
    @BindView(R.id.ll_student_info)
    LinearLayout llStudentInfo;
    @BindView(R.id.cs_parent)
    ConstraintLayout csParent;
    @BindView(R.id.tv_is_up_to_standard)
    TextView tvIsUpToStandard;
    @BindView(R.id.tv_check_result)
    TextView tvCheckResult;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.img_sch)
    ImageView imgSch;
    @BindView(R.id.img_msg)
    ImageView imgMsg;
    @BindView(R.id.cs_container)
    ConstraintLayout csContainer;
    @BindView(R.id.cs_container_class)
    ConstraintLayout csContainerClass;
    @BindView(R.id.tv_student_age)
    TextView tvStudentAge;
    @BindView(R.id.tv_student_class)
    TextView tvClass;
    @BindView(R.id.tv_student_grade)
    TextView tvGrade;
    @BindView(R.id.tv_student_name)
    TextView tvStudentName;
    @BindView(R.id.btn_get_data)
    Button btnGetData;

    @BindView(R.id.sp_eye_style)
    Spinner spEyeStyle;

    /**
     * Spinner labels for machine_weiqing. The get-data handler switches on these exact strings, so
     * a changed label silently falls into the default both-eyes command.
     */
    String[] styleArray = {"双眼", "左眼", "右眼"};

    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Handles the bound buttons. On submit, a chain of guards each return early, so their order
     * decides which reminder the user sees first. The get-data button dispatches on the current
     * machine name.
     */
    @OnClick({R.id.btn_get_data, R.id.btn_single, R.id.btn_multi, R.id.tv_submit, R.id.tv_is_up_to_standard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Double taps are ignored here, so one submit cannot start two saves or dialogs.
                if (ButtonUtils.isFastClick()) {
                    return;
                }
                // Simulated-eye mode skips every student check. The right-column readings are
                // packed into a DiopterEntity together with any reason typed after a failed check,
                // and a parse failure of a blank or non-numeric cell becomes a please-check toast
                // instead of a crash.
                if (isEyeTest()) {//调用模拟眼球校验接口
                    if (SgApp.getCurrentLinkStyle() == 1) {
                        ToastUtils.showToast("直连版本，模拟眼球测试接口未开放");
                        return;
                    }
                    try {
                        DiopterEntity eyeTestDiopterEntity = getEyeTestDiopterEntity();
                        eyeTestDiopterEntity.setReserve1(machineNotUpToStandardReason);
                        mDiopterScreenPresenter.saveEyeTestVisualResult(eyeTestDiopterEntity);
                    } catch (Exception e) {
                        ToastUtils.showToast(getResources().getString(R.string.remind_please_check_data));
                        LogUtils.d("saveEyeTestVisualResult e : " + e);
                    }
                    return;
                }

                // isMinusCyl comes from the presenter through setIsMinusCyl, and nothing can be
                // submitted while it is false.
                if (!isMinusCyl) {
                    minusCylReminder();
                    return;
                }

                // Any displayed cylinder above zero, on either eye, blocks submission until the
                // device is set up again and the screening repeated.
                if (isHasPositiveCyl()) {
                    ToastUtils.longToast("柱镜不可以>0,请设置好仪器后重新筛查");
                    return;
                }

                // When one or both eyes are missing, a reason is always required. If both are
                // missing, only the no-check reason is recorded; if just one is missing, the
                // partial result is saved together with the reason.
                if (orEyes.isEmpty() || olEyes.isEmpty()) {
                    InputReasonDialog dialog = new InputReasonDialog(this, new InputReasonDialog.EnsureListener() {
                        @Override
                        public void ensure(String unCheckReason) {
                            mDiopterScreenPresenter.setUnCheckReason(unCheckReason);
                            if (orEyes.isEmpty() && olEyes.isEmpty()) {
                                mDiopterScreenPresenter.noCheckRefractReason();
                            } else {
                                saveVisualResult();
                            }
                        }
                    });
                    dialog.show();
                    ScreenUtil.setDialogWidthMathParent(DiopterScreenActivity.this, dialog);
                } else {
                    // The spread check runs when eyeType, the glasses value from the server,
                    // equals 2, or when DataCenter does not require all screening styles. In every
                    // other case the user only gets the confirm dialog from showMsg.
                    if (eyeType == 2 || !DataCenter.getInstance().isNeedCheckScreenAllStyle()) {
                        // isCanUpload returns 0 for normal data, 1 for data that deserves a
                        // warning, and 2 for data that is blocked.
                        int canUpload = isCanUpload();
                        if (canUpload == 0) {//可以上传
                            saveVisualResult();
                        } else if (canUpload == 2) {//不能上传，提示三次之后可以强制上传
                            //数据异常，无法上传
                            VisionDiopterUploadModel visionDiopterUploadModel = DBCenter.getInstance().getVisionDiopterUploadModel(mStudentModel.getIdCard());
                            LogUtils.d("visionDiopterUploadModel : " + visionDiopterUploadModel);
                            // Blocked attempts are counted per ID card in
                            // VisionDiopterUploadModel. While the stored count is below 3, the
                            // screen warns and closes without uploading. Once the count reaches 3,
                            // the user may upload after entering a reason.
                            if (visionDiopterUploadModel == null || visionDiopterUploadModel.getDiopterCount() < 3) {
                                ReminderDialog.getTipRemindDialogNoDismiss(DiopterScreenActivity.this, QMUITipDialog.Builder.ICON_TYPE_INFO, getResources().getString(R.string.text_remind_value_exception)).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // The record is read again on dismiss instead of reusing
                                        // the outer lookup. A missing record starts at count 0, so
                                        // the first blocked attempt stores 1. The screen closes
                                        // only when the save reports success.
                                        VisionDiopterUploadModel visionDiopterUploadModel = DBCenter.getInstance().getVisionDiopterUploadModel(mStudentModel.getIdCard());
                                        if (visionDiopterUploadModel == null) {
                                            visionDiopterUploadModel = new VisionDiopterUploadModel();
                                        }
                                        visionDiopterUploadModel.setCardNo(mStudentModel.getIdCard());
                                        visionDiopterUploadModel.setDiopterCount(visionDiopterUploadModel.getDiopterCount() + 1);
                                        boolean save = visionDiopterUploadModel.save();
                                        if (save) {
                                            finish();
                                        }
                                    }
                                });
                            } else {
                                //填写原因后可以直接上传
                                inputReasonAndSave();
                            }
                        } else if (canUpload == 1) {//可以上传，但是提示数据异常！
                            // Code 1 shows the value-error warning and saves once that dialog is
                            // dismissed.
                            ReminderDialog.getTipRemindDialogNoDismiss(DiopterScreenActivity.this, QMUITipDialog.Builder.ICON_TYPE_INFO, getResources().getString(R.string.text_remind_value_error)).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    saveVisualResult();
                                }
                            });
                        }
                    } else {
                        showMsg();
                    }
                }
                break;
            case R.id.btn_single:
                // The single and multi buttons both call nidekTest on the presenter, passing true
                // from the single button and false from the multi button.
                mDiopterScreenPresenter.nidekTest(true);
                break;
            case R.id.btn_multi:
                mDiopterScreenPresenter.nidekTest(false);
                break;
            case R.id.btn_get_data:
                // Rapid repeats are rejected with a message instead of sending another device
                // request.
                if (ButtonUtils.isFastClick()) {
                    showMessage("点击频率过快");
                    return;
                }
                // The two machine_fkr710 box entries pull data through the presenter.
                // machine_weiqing receives a JSON command over BLE. machine_weilun_new requests
                // CSV data over HTTP, and that result arrives later through callback.
                if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(),getResources().getString(R.string.machine_fkr710_bluetooth_box))) {
                    mDiopterScreenPresenter.sendGetData();
                }  else if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(),getResources().getString(R.string.machine_fkr710_bluetooth_box_new))) {
                    mDiopterScreenPresenter.sendGetData();
                }  else if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(),getResources().getString(R.string.machine_weiqing))) {
                    // WeiQingStatus.getIsScreening reports a run in progress, and no new start
                    // command is sent until it returns false.
                    if (WeiQingStatus.getIsScreening()) {
                        showMessage("微清筛查仪正在测试中，请稍等...");
                        return;
                    }

                    // The spinner label picks the value stored under the key msg. For example, the
                    // second label produces the one-entry map {"msg":"openos"}, which Gson
                    // serialises and BleCenter sends.
                    String selectedItem = spEyeStyle.getSelectedItem().toString();
                    Map<String, String> map = new HashMap<>();
                    switch (selectedItem) {
                        case "双眼":
                            map.put("msg","open");
                            break;
                        case "左眼":
                            map.put("msg","openos");
                            break;
                        case "右眼":
                            map.put("msg","openod");
                            break;
                        default:
                            map.put("msg","open");
                            break;
                    }
                    BleCenter.getInstance().send(new Gson().toJson(map));
                } else  if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(),getResources().getString(R.string.machine_weilun_new))) {
                    WlHttpCenter.getInstance().getCsvData();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Created in onInit after the row lists are built, because presenter callbacks index into
     * those lists.
     */
    private DiopterScreenPresenter mDiopterScreenPresenter;
    /**
     * Per-eye row lists filled by tvGroupInit. Indices 0 to 2 are the three readings, 3 is the
     * mean row and 4 the SE row, and every callback addresses rows by these fixed indices.
     */
    private List<DiopterScreenEntity> mDiopterScreenRightList = new ArrayList<>();
    private List<DiopterScreenEntity> mDiopterScreenLeftList = new ArrayList<>();

    /**
     * Eye models handed to the presenter on save, one per reading index. setRightEyeData and
     * setLeftEyeData append a model when its index is first filled; eyeModelHashMap holds it
     * under that index.
     */
    private List<EyeModel> mEyeModels = new ArrayList<>();
    private HashMap<Integer, EyeModel> eyeModelHashMap = new HashMap<>();

    private StudentModel mStudentModel;
    private ScreeningPlanInfoModel infoModel;
    private StudentEntity.ScreeningStudentLocalEntity studentEntity;
    EyeModel eyeModel;
    /**
     * Starts true, so submission stays allowed until the presenter reports a non-minus cylinder
     * format.
     */
    private boolean isMinusCyl = true;

    /**
     * Raw DIOPTER_EYE_TEST_KEY extra, -1 when the extra is absent. isEyeTest treats only 1 as
     * simulated-eye mode.
     */
    private int eyeTestFlag;
    private VisionTypeChooseDialog eyesErrorDialog;

    /**
     * Readings received per eye, whose emptiness decides the missing-eye branches on submit.
     * setValueForRight and setValueForLeft append to them, the list setters replace them with the
     * caller's list, and the empty setters clear them.
     */
    List<OrEyes> orEyes = new ArrayList<>();
    List<OlEyes> olEyes = new ArrayList<>();

    /**
     * Receives HTTP results for machine_weilun_new. onInit registers it and onDestroy removes it,
     * so results stop once the screen is gone.
     */
    private WlHttpCenter.CallbackUI callback = new WlHttpCenter.CallbackUI() {
        @Override
        public void onFailure(final Exception e) {
            // A failure may be reported off the main thread, so the dialog is posted to the UI
            // thread unless the call already runs on the main looper.
            if (getMainLooper() != Looper.myLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ReminderDialog.getTipRemindDialog(DiopterScreenActivity.this,QMUITipDialog.Builder.ICON_TYPE_FAIL,e.getMessage());
                    }
                });
            } else {
                ReminderDialog.getTipRemindDialog(DiopterScreenActivity.this,QMUITipDialog.Builder.ICON_TYPE_FAIL,e.getMessage());
            }

        }

        @Override
        public void onResponse() {

        }

        @Override
        public void onResponse(EyeResultBean eyeResultBean) {
            mDiopterScreenPresenter.setSingleGroupDataOnUi(eyeResultBean);
        }
    };

    /**
     * The order matters here. Texts are cleared and rows grouped before the presenter exists. Then
     * the device link starts, then student details and the intent flag are read, and finally the
     * simulated-eye layout is applied on top.
     */
    @Override
    public void onInit() {
        valueInit();
        tvGroupInit();
        initTitle();
        mDiopterScreenPresenter = new DiopterScreenPresenter(this);

        LogUtils.d("mDiopterScreenPresenter allConnectedDevice : " + BleManager.getInstance().getAllConnectedDevice());
        String currentScreenMachine = DataCenter.getInstance().getCurrentScreenMachine();
        // Only this machine streams results through EventBus. onDestroy unregisters under the same
        // machine check.
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_wanling))) {//实时监听万铃
            EventBus.getDefault().register(this);
        }

        // Socket-type machines reset closedByDiopter here; onDestroy sets it to true after this
        // screen closes the socket. The presenter is told to listen only when BleCenter already
        // has a connected device, and otherwise a reconnect reminder is shown.
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_topcon))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_vision))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_nidek_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_suowei_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_tianle_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_jumu_hz))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_jialepu_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_huvicz_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_topcon_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_xinyuan_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_tomeyrc_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_jinggong_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_fkr8900_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_weiqing))) {
            DataCenter.getInstance().setClosedByDiopter(false);
            if (BleCenter.getInstance().getConnectedBleDevice() == null) {
                ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_FAIL, getResources().getString(R.string.reminder_connect_close));
            } else {
                mDiopterScreenPresenter.notifyBleDeviceBySocket(0);
            }
        } else if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_nidek))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_suowei_ble))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_meiwo_ble))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_jumu_ble))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_fkr710_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_fkr710_bluetooth_box_new))
                ) {
            // GATT-type machines follow the same rule: without a connected device the user sees
            // the reminder and no notification is set up.
            if (BleCenter.getInstance().getConnectedBleDevice() == null) {
                ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_FAIL, getResources().getString(R.string.reminder_connect_close));
            } else {
                mDiopterScreenPresenter.notifyBleDeviceByGatt();
            }
        }else if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_weilun_new))) {
            btnGetData.setVisibility(View.VISIBLE);
            WlHttpCenter.getInstance().setCallback(callback);
        }

        // These machines start a measurement only when the get-data button is pressed, as the
        // get-data handler shows, so the button is made visible for them.
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_fkr710_bluetooth_box))  ||
                TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_fkr710_bluetooth_box_new)) ||
                TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_weiqing))) {
            btnGetData.setVisibility(View.VISIBLE);
        }
        // machine_weiqing also gets the eye-choice spinner and a start label, and its status flag
        // is reset before the first start.
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_weiqing))) {
            btnGetData.setText("启动测试");
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, styleArray);
            // 下拉
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spEyeStyle.setAdapter(adapter);

            spEyeStyle.setVisibility(View.VISIBLE);
            WeiQingStatus.setStatus(false);
        }
        // If no machine is selected at all, the user gets the same connection reminder as for a
        // missing device.
        if (TextUtils.isEmpty(currentScreenMachine)) {
            ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_FAIL, getResources().getString(R.string.reminder_connect_close));
        }

        // mStudentModel is read for every link style. Eye-model building and saving later use its
        // ID card and screen time even when the header shows plan or local-entity details.
        mStudentModel = DataCenter.getInstance().getCurrentStudentModel();
        if (SgApp.getCurrentLinkStyle() == 2) {
            tvSchool.setText(mStudentModel.getSchool());
            tvStudentAge.setText(mStudentModel.getAge());
            tvClass.setText(mStudentModel.getClazzName());
            tvGrade.setText(mStudentModel.getGradeName());
            tvStudentName.setText(mStudentModel.getName());
            if (!isEyeTest()) {
                String idCard = mStudentModel.getIdCard();
                getScreeningInfo(idCard);
            }

        } else if (SgApp.getCurrentLinkStyle() == 1) {
            // In direct mode the header comes from the plan model when the direct style is 0, and
            // from the local student entity otherwise. Either may be null, and then the header
            // keeps its layout text.
            if (SgApp.getCurrentDirectStyle() == 0) {
                infoModel = DataCenter.getInstance().getPlanInfoModel();
                if (infoModel != null) {
                    tvSchool.setText(infoModel.getSchoolName());
                    tvStudentAge.setText(String.valueOf(infoModel.getAge()));
                    tvClass.setText(infoModel.getClazzName());
                    tvGrade.setText(infoModel.getGradeName());
                    tvStudentName.setText(infoModel.getStudentName());
                }
            } else {
                studentEntity = DataCenter.getInstance().getStudentLocalEntity();
                if (studentEntity != null) {
                    tvSchool.setText(studentEntity.getSchoolName());
                    tvStudentAge.setText(String.valueOf(studentEntity.getAge()));
                    tvClass.setText(studentEntity.getClassName());
                    tvGrade.setText(studentEntity.getGradeName());
                    tvStudentName.setText(studentEntity.getStudentName());
                }
            }
        }

        // Created here, so showLoading and hideLoading depend on onInit having reached this point.
        loadingDialog = ReminderDialog.getLoadingDialog(this, QMUITipDialog.Builder.ICON_TYPE_LOADING, getResources().getString(R.string.reminder_upload), false);
        Intent intent = getIntent();
        if (intent != null) {
            // Only the value 1 turns on simulated-eye mode. Any other value, including the -1
            // default, means a normal screening.
            eyeTestFlag = intent.getIntExtra("DIOPTER_EYE_TEST_KEY", -1);
            LogUtils.d("diopter :  " + eyeTestFlag);
        }

        // Simulated-eye mode gives operator hints for some machines: the machine_fkr710 boxes must
        // measure the right eye, and machine_jumu_ble needs both eyes measured three times.
        if ((TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_fkr710_bluetooth_box)) ||
                TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_fkr710_bluetooth_box_new))) && isEyeTest()) {
            Toast.makeText(Utils.getApp(), "法里奥710 请选择右眼进行测试模拟眼！", Toast.LENGTH_LONG).show();
        }
        if(TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_jumu_ble)) && isEyeTest()){
            Toast.makeText(Utils.getApp(), "模拟眼需要测左右眼并且测3次", Toast.LENGTH_LONG).show();
        }

        // Runs after the header has been filled, because simulated-eye setup overwrites the school
        // and name fields.
        singleEyeTestModel();


    }

    private void setWsrmk800View(String currentScreenMachine) {
       if (TextUtils.equals(getResources().getString(R.string.machine_wsrmk800), currentScreenMachine)) {
           tvRight1.setVisibility(View.GONE);
           tvRight1Sph.setVisibility(View.GONE);
           tvRight1Cyl.setVisibility(View.GONE);
           tvRight1Axi.setVisibility(View.GONE);

           tvRight2.setVisibility(View.GONE);
           tvRight2Sph.setVisibility(View.GONE);
           tvRight2Cyl.setVisibility(View.GONE);
           tvRight2Axi.setVisibility(View.GONE);

           tvRight3.setVisibility(View.GONE);
           tvRight3Sph.setVisibility(View.GONE);
           tvRight3Cyl.setVisibility(View.GONE);
           tvRight3Axi.setVisibility(View.GONE);


           tvLeft1.setVisibility(View.GONE);
           tvLeft1Sph.setVisibility(View.GONE);
           tvLeft1Cyl.setVisibility(View.GONE);
           tvLeft1Axi.setVisibility(View.GONE);

           tvLeft2.setVisibility(View.GONE);
           tvLeft2Sph.setVisibility(View.GONE);
           tvLeft2Cyl.setVisibility(View.GONE);
           tvLeft2Axi.setVisibility(View.GONE);

           tvLeft3.setVisibility(View.GONE);
           tvLeft3Sph.setVisibility(View.GONE);
           tvLeft3Cyl.setVisibility(View.GONE);
           tvLeft3Axi.setVisibility(View.GONE);


       }

    }

    //实时监听万铃的屈光数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPostData(EyeResultBean eyeResultBean) {
        // ThreadMode.MAIN makes EventBus deliver this event on the main thread, and the bean goes
        // straight to the presenter's single-group handler.
        mDiopterScreenPresenter.setSingleGroupData(eyeResultBean);
    }


    @Override
    public boolean isEyeTest() {
        return eyeTestFlag == 1;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void remindWillCheck3Times(String msg) {
        // Confirming first stores the current readings locally through saveDiopterData, then
        // closes the dialog and the screen.
        new ReminderTwoActionDialog(this, new ReminderTwoActionDialog.DialogCallBack() {
            @Override
            public void getResult(ReminderTwoActionDialog dialog) {
                saveDiopterData();
                dialog.dismiss();
                finishActivity();
            }
        }).setContent(msg).show();

    }

    @Override
    public void showUpload3DataRemind() {
        // Confirming only closes the dialog and the screen; nothing is saved on this path.
        new ReminderTwoActionDialog(this, new ReminderTwoActionDialog.DialogCallBack() {
            @Override
            public void getResult(ReminderTwoActionDialog dialog) {
                dialog.dismiss();
                finishActivity();
            }
        }).setContent("请确定是否有三组+平均值屈光数据！").show();
    }

    @Override
    public void showRemind(String content) {
        new ReminderTwoActionDialog(this, new ReminderTwoActionDialog.DialogCallBack() {
            @Override
            public void getResult(ReminderTwoActionDialog dialog) {
                dialog.dismiss();
                finishActivity();
            }
        }).setContent(content).show();

    }

    @Override
    public boolean isShortModel() {
        LogUtils.d("isShortModel isShortModel.size() : " + eyeModelHashMap.size());
        // A single entry in eyeModelHashMap means only one reading index was filled, for example
        // just mean row 3 from a single-group device.
        return eyeModelHashMap.size() == 1;
    }

    @Override
    public BasePresenter getPresenter() {
        return mDiopterScreenPresenter;
    }

    /**
     * Clears every value text of both eyes. It leaves the row lists, orEyes, olEyes and the eye
     * models alone, and setValueForRight calls it before each redraw.
     */
    public void valueInit() {
        tvRight1Sph.setText("");
        tvRight1Cyl.setText("");
        tvRight1Axi.setText("");

        tvRight2Sph.setText("");
        tvRight2Cyl.setText("");
        tvRight2Axi.setText("");

        tvRight3Sph.setText("");
        tvRight3Cyl.setText("");
        tvRight3Axi.setText("");

        tvRightMeanValueSph.setText("");
        tvRightMeanValueCyl.setText("");
        tvRightMeanValueAxi.setText("");

        tvRightSeSph.setText("");
        tvRightSeCyl.setText("");
        tvRightSeAxi.setText("");

        tvLeft1Sph.setText("");
        tvLeft1Cyl.setText("");
        tvLeft1Axi.setText("");

        tvLeft2Sph.setText("");
        tvLeft2Cyl.setText("");
        tvLeft2Axi.setText("");

        tvLeft3Sph.setText("");
        tvLeft3Cyl.setText("");
        tvLeft3Axi.setText("");

        tvLeftMeanValueSph.setText("");
        tvLeftMeanValueCyl.setText("");
        tvLeftMeanValueAxi.setText("");

        tvLeftSeSph.setText("");
        tvLeftSeCyl.setText("");
        tvLeftSeAxi.setText("");
    }

    /**
     * Called once from onInit. These five adds per eye fix the indices 0 to 4 used by every row
     * lookup, so inserting a row here shifts all callers.
     */
    public void tvGroupInit() {
        mDiopterScreenRightList.add(new DiopterScreenEntity(tvRight1Sph, tvRight1Cyl, tvRight1Axi));
        mDiopterScreenRightList.add(new DiopterScreenEntity(tvRight2Sph, tvRight2Cyl, tvRight2Axi));
        mDiopterScreenRightList.add(new DiopterScreenEntity(tvRight3Sph, tvRight3Cyl, tvRight3Axi));
        mDiopterScreenRightList.add(new DiopterScreenEntity(tvRightMeanValueSph, tvRightMeanValueCyl, tvRightMeanValueAxi));
        mDiopterScreenRightList.add(new DiopterScreenEntity(tvRightSeSph, tvRightSeCyl, tvRightSeAxi));

        mDiopterScreenLeftList.add(new DiopterScreenEntity(tvLeft1Sph, tvLeft1Cyl, tvLeft1Axi));
        mDiopterScreenLeftList.add(new DiopterScreenEntity(tvLeft2Sph, tvLeft2Cyl, tvLeft2Axi));
        mDiopterScreenLeftList.add(new DiopterScreenEntity(tvLeft3Sph, tvLeft3Cyl, tvLeft3Axi));
        mDiopterScreenLeftList.add(new DiopterScreenEntity(tvLeftMeanValueSph, tvLeftMeanValueCyl, tvLeftMeanValueAxi));
        mDiopterScreenLeftList.add(new DiopterScreenEntity(tvLeftSeSph, tvLeftSeCyl, tvLeftSeAxi));
    }


    /**
     * Sets up simulated-eye mode: it asks for the test-eye number, hides the left column, PD and
     * student block, shows the result views and moves the bottom bar down. A normal screening only
     * appends its log line.
     */
    private void singleEyeTestModel() {
        if (isEyeTest()) {
            LogUtils.LOG_TXT.append("\n").append("测试模拟眼校验");
        }else{
            LogUtils.LOG_TXT.append("\n").append("测试屈光");
        }

        if (isEyeTest()) {
            // In direct link mode the submit view is hidden, which matches the toast in
            // onViewClicked saying simulated-eye upload is not open there.
            if (SgApp.getCurrentLinkStyle() == 1) {
                tvSubmit.setVisibility(View.INVISIBLE);
            }
            // Cancelling the number dialog closes the screen. Confirming hands the text to the
            // presenter, whose getEyeTestNum later supplies the avgLeftDs value, and replaces the
            // name field with the number label.
            InputDialog dialog = new InputDialog(this).setTitle(getResources().getString(R.string.text_eye_test_num));
            dialog.setDialogCallback(new InputDialog.DialogCallback() {
                @Override
                public void onCancel(InputDialog dialog, View v) {
                    finish();
                }

                @Override
                public void onConfirm(InputDialog dialog, View v) {
                    String content = dialog.getContent();
                    mDiopterScreenPresenter.setEyeTestNum(content);
                    tvStudentName.setText(getResources().getString(R.string.text_eye_test_num) + " " + content);
                }
            });
            dialog.show();
            tvDiopterPd.setVisibility(View.GONE);
            tvLine.setVisibility(View.GONE);

            // The left value views are hidden through the row list, so every left row disappears,
            // including mean and SE.
            for (DiopterScreenEntity diopterScreenEntity : mDiopterScreenLeftList) {
                diopterScreenEntity.tvA.setVisibility(View.GONE);
                diopterScreenEntity.tvC.setVisibility(View.GONE);
                diopterScreenEntity.tvS.setVisibility(View.GONE);
            }

            diopterDataTitleAxiLeft.setVisibility(View.GONE);
            diopterDataTitleCylLeft.setVisibility(View.GONE);
            diopterDataTitleLeft.setVisibility(View.GONE);
            diopterDataTitleSphLeft.setVisibility(View.GONE);

            tvLeft1.setVisibility(View.GONE);
            tvLeft2.setVisibility(View.GONE);
            tvLeft3.setVisibility(View.GONE);
            tvLeftSe.setVisibility(View.GONE);


            tvLeftMeanValue.setVisibility(View.GONE);
            tvLeftMeanValueAxi.setVisibility(View.GONE);
            tvLeftMeanValueCyl.setVisibility(View.GONE);
            tvLeftMeanValueSph.setVisibility(View.GONE);

            tvLineT.setVisibility(View.INVISIBLE);


            diopterTitlePd.setVisibility(View.GONE);

            llStudentInfo.setVisibility(View.GONE);
            tvIsUpToStandard.setVisibility(View.VISIBLE);
            tvCheckResult.setVisibility(View.VISIBLE);
            imgSch.setImageResource(R.mipmap.icon_time);
            tvSchool.setText(TimeUtils.getNowString(new SimpleDateFormat("yyyy年MM月dd日")));

            TextView toolbarMiddleTitle = findViewById(R.id.toolbar_title_middle);
            toolbarMiddleTitle.setText(getResources().getString(R.string.eye_test));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rlBottom.getLayoutParams();

            final int[] screenSize = ScreenUtils.getScreenSize(this);
            LogUtils.d("screen width : " + screenSize[0] + " height : " + screenSize[1]);
            final int height = screenSize[1];
            diopterDataTitleRight.setText(getResources().getString(R.string.text_eye_test));

            // The logged-in username fills the name field until the number dialog is confirmed,
            // which then overwrites the same field.
            LoginResponse.DataBean userData = DataCenter.getInstance().getUserData();
            if (userData != null) {
                LoginResponse.DataBean.UserBean user = userData.getUser();
                tvStudentName.setText(user.getUsername());
            }

            // One-shot layout listener. It removes itself first, so the margin change, which
            // causes another layout pass, does not trigger it again.
            rlBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rlBottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //获取rlBottom在屏幕上的位置，把它推到屏幕底部
                    int[] location = new int[2];
                    rlBottom.getLocationOnScreen(location);
                    LogUtils.d("rlBottom width : " + location[0] + " height : " + location[1]);
                    // Pushes the bar toward the bottom of the screen, in pixels. For example, a
                    // screen height of 1920, a bar top at 1500 and a status bar of 72 give a top
                    // margin of 1920 - 1500 - 72 - 16 = 332.
                    layoutParams.topMargin = height - location[1] - ScreenUtils.getStatusBarHeight() - 16;
                    rlBottom.setLayoutParams(layoutParams);
                }
            });
        }

    }

    /**
     * Fills the right-eye rows from the presenter's entry set and copies each entry into the eye
     * models. valueInit runs first and clears both eyes, so a left update drawn before this call
     * is wiped.
     */
    @Override
    public void setValueForRight(Set<Map.Entry<Integer, OrEyes>> entries, boolean isNidek) {
        valueInit();
        LogUtils.d("orEntitys : " + entries);
        int size = entries.size();
        // With more than one entry, the key picks the row: 0 to 2 for readings, 3 for the mean. A
        // lone entry always goes to mean row 3, whatever its key. Sphere and cylinder pass through
        // removeZero, while the axis is shown as received.
        boolean isMultiData = size > 1;
        for (Map.Entry<Integer, OrEyes> item : entries) {
            final Integer index = item.getKey();
            OrEyes orEyes = item.getValue();
            this.orEyes.add(orEyes);
            DiopterScreenEntity diopterScreenEntity = mDiopterScreenRightList.get(isMultiData ? index : 3);
            diopterScreenEntity.tvC.setText(removeZero(orEyes.getOr_c()));
            diopterScreenEntity.tvS.setText(removeZero(orEyes.getOr_s()));
            diopterScreenEntity.tvA.setText(orEyes.getOr_a());
            setRightEyeData(index, orEyes);
        }
    }

    @Override
    public void setEmptyValueForRight() {
        tvRightMeanValueSph.setText("");
        tvRightMeanValueCyl.setText("");
        tvRightMeanValueAxi.setText("");
        orEyes.clear();
    }

    @Override
    public void setEmptyValueForLeft() {
        tvLeftMeanValueSph.setText("");
        tvLeftMeanValueCyl.setText("");
        tvLeftMeanValueAxi.setText("");
        olEyes.clear();
    }

    /**
     * Reuses the model stored under this index in eyeModelHashMap, otherwise appends a new one to
     * mEyeModels, so right and left values for one index share a model. Example: right entry 0
     * creates a model; a later left entry 0 finds it and adds the left values to it.
     */
    private void setRightEyeData(Integer index, OrEyes orEyes) {
        eyeModel = eyeModelHashMap.get(index);
        if (eyeModel == null) {
            eyeModel = new EyeModel();
            mEyeModels.add(eyeModel);
        }
        // The setters chain on the same instance, and index 3 marks the model as the average row.
        // The model is then stored under its index in the map.
        eyeModel.setIdCard(mStudentModel.getIdCard()).
                setScreenTime(mStudentModel.getScreenTime()).
                setScreenCount(index).
                setR_c(orEyes.getOr_c()).
                setR_s(orEyes.getOr_s()).
                setR_a(orEyes.getOr_a()).
                setAverageValue(index == 3);
        eyeModelHashMap.put(index, eyeModel);
    }

    private void setLeftEyeData(Integer index, OlEyes olEyes) {
        eyeModel = eyeModelHashMap.get(index);
        if (eyeModel == null) {
            eyeModel = new EyeModel();
            mEyeModels.add(eyeModel);
        }
        eyeModel.setIdCard(mStudentModel.getIdCard()).
                setScreenTime(mStudentModel.getScreenTime()).
                setScreenCount(index).
                setL_c(olEyes.getOl_c()).
                setL_s(olEyes.getOl_s()).
                setL_a(olEyes.getOl_a()).
                setAverageValue(index == 3);
        eyeModelHashMap.put(index, eyeModel);

    }

    /**
     * Unlike the right side, this does not clear the views first. It picks the row by key only
     * when isNidek is true, and otherwise every entry goes to mean row 3.
     */
    @Override
    public void setValueForLeft(Set<Map.Entry<Integer, OlEyes>> entries, boolean isNidek) {
        LogUtils.d("orEntitys olEntitys : " + entries.size());
        for (Map.Entry<Integer, OlEyes> item : entries) {
            final Integer index = item.getKey();
            OlEyes olEyes = item.getValue();
            this.olEyes.add(olEyes);
            DiopterScreenEntity diopterScreenEntity = mDiopterScreenLeftList.get(isNidek ? index : 3);
            diopterScreenEntity.tvC.setText(removeZero(olEyes.getOl_c()));
            diopterScreenEntity.tvS.setText(removeZero(olEyes.getOl_s()));
            diopterScreenEntity.tvA.setText(olEyes.getOl_a());
            setLeftEyeData(index, olEyes);
        }
    }

    /**
     * Normalises a number by parsing it as a float. For example, "-00.50" becomes "-0.5" and
     * "+1.25" becomes "1.25". Text that fails to parse, such as an empty string, is returned
     * unchanged after a printed stack trace.
     */
    private String removeZero(String string) {
        try {
            return String.valueOf(Float.parseFloat(string));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Adopts the presenter's list as the new orEyes, so later appends act on that same list.
     * Values are shown as given, without removeZero.
     */
    @Override
    public void setValueForRightList(List<OrEyes> orEyes) {
        LogUtils.d("eyeTest1 setValueForRightList : " + orEyes);
        this.orEyes = orEyes;
        // A single reading from any machine other than machine_nidek_bluetooth_box counts as the
        // mean and fills row 3. This path returns before isUpToStandard runs.
        if (!TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(),getString(R.string.machine_nidek_bluetooth_box)) && orEyes.size() == 1) {
            OrEyes orEyes1 = orEyes.get(0);
            DiopterScreenEntity diopterScreenEntity = mDiopterScreenRightList.get(3);
            diopterScreenEntity.tvC.setText(orEyes1.getOr_c());
            diopterScreenEntity.tvS.setText(orEyes1.getOr_s());
            diopterScreenEntity.tvA.setText(orEyes1.getOr_a());
            setRightEyeData(3, orEyes1);
            return;
        }
        // Otherwise entry i fills row i, and entries beyond the five rows are skipped. A fourth
        // entry therefore lands in the mean row and a fifth in the SE row.
        for (int i = 0; i < orEyes.size(); i++) {
            OrEyes orEyes1 = null;
            if (i < mDiopterScreenRightList.size()) {
               orEyes1 = orEyes.get(i);
                DiopterScreenEntity diopterScreenEntity = mDiopterScreenRightList.get(i);
                diopterScreenEntity.tvC.setText(orEyes1.getOr_c());
                diopterScreenEntity.tvS.setText(orEyes1.getOr_s());
                diopterScreenEntity.tvA.setText(orEyes1.getOr_a());
                setRightEyeData(i, orEyes1);
            }
        }

        // Re-runs the simulated-eye check, which does nothing outside that mode.
        isUpToStandard();

    }


    @Override
    public void setValueForLeftList(List<OlEyes> olEyes) {
        LogUtils.d("eyeTest1 setValueForLeftList : " + olEyes);

        this.olEyes = olEyes;
        List<DiopterScreenEntity> screenLeftList = mDiopterScreenLeftList;
        // In simulated-eye mode the left column is hidden, so left data is drawn into the
        // right-eye rows while still being stored as left values in the eye models.
        if (isEyeTest()) {
            screenLeftList = mDiopterScreenRightList;
        }

        if (!TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(),getString(R.string.machine_nidek_bluetooth_box)) && olEyes.size() == 1) {
            OlEyes olEyes1 = olEyes.get(0);
            DiopterScreenEntity diopterScreenEntity = screenLeftList.get(3);
            diopterScreenEntity.tvC.setText(olEyes1.getOl_c());
            diopterScreenEntity.tvS.setText(olEyes1.getOl_s());
            diopterScreenEntity.tvA.setText(olEyes1.getOl_a());
            setLeftEyeData(3, olEyes1);
            return;
        }
        for (int i = 0; i < olEyes.size(); i++) {
            OlEyes olEyes1 = null;
            if (i < screenLeftList.size()) {
                olEyes1 = olEyes.get(i);
                DiopterScreenEntity diopterScreenEntity = screenLeftList.get(i);
                diopterScreenEntity.tvC.setText(olEyes1.getOl_c());
                diopterScreenEntity.tvS.setText(olEyes1.getOl_s());
                diopterScreenEntity.tvA.setText(olEyes1.getOl_a());
                setLeftEyeData(i, olEyes1);
            }
        }
        isUpToStandard();

    }


    /**
     * Mean-row setter. A null result is ignored; otherwise row 3 and eye model 3, flagged as
     * average, are filled.
     */
    @Override
    public void setValueForOar(OrEyes orEyes) {
        if (orEyes == null) {
            return;
        }
        DiopterScreenEntity diopterScreenEntity = mDiopterScreenRightList.get(3);
        diopterScreenEntity.tvC.setText(orEyes.getOr_c());
        diopterScreenEntity.tvS.setText(orEyes.getOr_s());
        diopterScreenEntity.tvA.setText(orEyes.getOr_a());
        setRightEyeData(3, orEyes);
    }

    @Override
    public void setValueForOal(OlEyes olEyes) {
        if (olEyes == null) {
            return;
        }
        DiopterScreenEntity diopterScreenEntity = mDiopterScreenLeftList.get(3);
        diopterScreenEntity.tvC.setText(olEyes.getOl_c());
        diopterScreenEntity.tvS.setText(olEyes.getOl_s());
        diopterScreenEntity.tvA.setText(olEyes.getOl_a());
        setLeftEyeData(3, olEyes);
    }

    /**
     * Collects the SE of both eyes and the PD as they arrive. saveDiopterData stores it and the
     * upload passes it on, while getSePdModel builds a separate copy from the visible rows.
     */
    private EyeSeModel eyeSeModel = new EyeSeModel();

    @Override
    public void setRightSe(String rightSe) {
        tvRightSeSph.setText(rightSe);
        eyeSeModel.setR_se(rightSe);
    }

    @Override
    public void setLeftSe(String leftSe) {
        tvLeftSeSph.setText(leftSe);
        eyeSeModel.setL_se(leftSe);
    }

    /**
     * Local save path: attaches the eye models and SE model to the student, marks screen type 2,
     * stores everything through DBCenter and closes the screen.
     */
    @Override
    public void saveDiopterData() {
        mStudentModel.addEyeModels(mEyeModels);
        mStudentModel.addEyeSeModel(eyeSeModel);
        mStudentModel.setScreenType(2);
        DBCenter.getInstance().saveStudentScreenInfo(mStudentModel);
        finish();
    }


    /**
     * The flag is remembered for submit, and a false value also shows the reminder at once.
     */
    @Override
    public void setIsMinusCyl(boolean minusCyl) {
        isMinusCyl = minusCyl;
        if (!minusCyl) {
            minusCylReminder();
        }
    }

    private void minusCylReminder() {
        ReminderDialog.getTipRemindDialog(this, QMUITipDialog.Builder.ICON_TYPE_FAIL, getResources().getString(R.string.remind_is_minus_cyl));
    }

    @Override
    public void saveInvalidDataReminder() {
        ReminderDialog.getConfirmCancelDialog(this, getResources().getString(R.string.txt_ts), getResources().getString(R.string.reminder_data_invalid), this);
    }

    /**
     * Confirm handler of the dialog opened by saveInvalidDataReminder. It repeats the upload with
     * the fifth argument set to true, where saveVisualResult passes false.
     */
    @Override
    public void onConfirm(QMUIDialog dialog, int index) {
        mDiopterScreenPresenter.saveVisualResult(mStudentModel.getIdCard(), DataCenter.getInstance().getIsSubmit(), mEyeModels, eyeSeModel, true, getScaModel(), getSePdModel());

    }

    @Override
    public void setPd(String pd) {
        eyeSeModel.setPd(pd);
        tvDiopterPd.setText(pd);
    }

    private QMUITipDialog loadingDialog;

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Empty messages are dropped. Otherwise the toast is posted to the UI thread when the call
     * comes from a worker thread.
     */
    @Override
    public void showMessage(final String message) {
        LogUtils.d("message : " + message);
        if (!TextUtils.isEmpty(message)) {
            if (getMainLooper() != Looper.myLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Utils.getApp(), message, Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                Toast.makeText(Utils.getApp(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public Fragment getFragmentContext() {
        return null;
    }


    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_diopter_screen;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    private void doTestSingle() {
        Map<Integer, OrEyes> orMap = new HashMap<>();

        Map<Integer, OlEyes> olMap = new HashMap<>();

        OrEyes orEyes = new OrEyes();
        orEyes.setOr_a("-2.00");
        orEyes.setOr_s("-0.5");
        orEyes.setOr_c("101");
        orMap.put(0, orEyes);

        OlEyes olEyes = new OlEyes();
        olEyes.setOl_a("-2.75");
        olEyes.setOl_s("75");
        olEyes.setOl_c("");
        olMap.put(0, olEyes);

        EyeResultBean entity = new EyeResultBean();
        entity.setOrEyesMap(orMap);
        entity.setOlEyesMap(olMap);
        entity.setPd("63");
        entity.setOrEar("-2.25");
        entity.setOlEal("-2.75");
        mDiopterScreenPresenter.setSingleGroupData(entity);
    }

    private void doTestMulti() {
        EyeResultEntity entity = new EyeResultEntity();
        Map<String, OrEyes> orMap = new TreeMap<>();

        OlEyes olEyes;
        Map<String, OlEyes> olMap = new TreeMap<>();
        for (int i = 0; i <= 3; i++) {
            olEyes = new OlEyes();
            olEyes.setOl_s("-5.0");
            olEyes.setOl_c("-0.0");
            olEyes.setOl_a("100");
            olMap.put(String.valueOf(i), olEyes);

        }

        for (int i = 0; i <= 3; i++) {
            OrEyes orEyes = new OrEyes();
            orEyes.setOr_s("-4.0");
            orEyes.setOr_c("-0.0");
            orEyes.setOr_a("80");
            orMap.put(String.valueOf(i), orEyes);
        }
        entity.setOlEyesMap(olMap);
        entity.setOrEyesMap(orMap);
        olEyes = olMap.get("" + (olMap.size() - 1));

        entity.setOlEar(String.valueOf(ParseNidekData.getSe(olEyes.getOl_c(), olEyes.getOl_s())));
        OrEyes orEyes1 = orMap.get("" + (orMap.size() - 1));
        entity.setOrEar(String.valueOf(ParseNidekData.getSe(orEyes1.getOr_c(), orEyes1.getOr_s())));

        entity.setPd("64.5");
        mDiopterScreenPresenter.setMultiGroupData(entity);
    }

    private void test() {

        String data = "#!<REFR0132.012.00-06.75+--06.60-00.12163#!>#!<REFL0132.012.00-06.75+--06.80-00.12164#!>#!<REFR0332.012.00-06.75+--06.61-00.12163-06.62-00.12161-06.63-00.37165#!>#!<REFL0332.012.00-06.75+--06.64-00.12163-06.65-00.12161-06.66-00.37165#!>";

        EyeResultEntity eyeResultEntity = ParseHeZiData.parseFkr710New(data);
        mDiopterScreenPresenter.setMultiGroupData(eyeResultEntity);
    }


    /**
     * Returns the spinner's current label, which is one of styleArray once the machine_weiqing
     * adapter has been set.
     */
    @Override
    public String getEyeStyle() {
        return spEyeStyle.getSelectedItem().toString();
    }

    /**
     * Saves when both eyes have readings. Otherwise it opens the reason-only dialog, whose result
     * comes back to getResultId in this class.
     */
    private void inputReasonOrSave() {
        LogUtils.d("eyeTest1 inputReasonOrSave \norEyes : " + orEyes + " \nolEyes : " + olEyes + " \n orEyes.isEmpty() : " + orEyes.isEmpty() + " olEyes.isEmpty() : " + olEyes.isEmpty() + " || : " + (orEyes.isEmpty() || olEyes.isEmpty()));
        if (!orEyes.isEmpty() && !olEyes.isEmpty()) {
            saveVisualResult();
        } else {
            VisionTypeChooseDialog dialog = new VisionTypeChooseDialog(this, this);
            dialog.show();
            dialog.onlyShowReason();


        }
    }

    private VisionTypeChooseDialog visionTypeChooseDialog;
    /**
     * Reason dialog for data the spread check blocked three or more times. It is created once and
     * reused on later submits. An empty reason shows a toast and returns, so the dialog stays
     * available for input.
     */
    private void inputReasonAndSave() {

        if (visionTypeChooseDialog == null) {
            visionTypeChooseDialog = new VisionTypeChooseDialog(this, new VisionTypeChooseDialog.DialogCallBack() {
                @Override
                public void getResultId(VisionTypeChooseDialog dialog, int id) {
                    LogUtils.d("inputReasonAndSave saveVisualResult");
                    String inputString = dialog.getInputString();
                    if (TextUtils.isEmpty(inputString)) {
                        ToastUtils.showToast(getResources().getString(R.string.text_remind_input_reason));
                        return;
                    }
                    mDiopterScreenPresenter.setUnCheckReason(inputString);
                    saveVisualResult();
                }
            });
        }
        visionTypeChooseDialog.show();
        visionTypeChooseDialog.setHintString(getResources().getString(R.string.text_remind_value_exception_input));
        visionTypeChooseDialog.onlyShowReason();

    }

    /**
     * Resolves the student ID for the current link style only to decide whether to save, and link
     * styles other than 1 and 2 leave it null so nothing is sent. The upload itself always uses
     * mStudentModel's ID card together with the eye models, the SE model and the mean-row
     * snapshots.
     */
    private void saveVisualResult() {
        String idCard = null;
        if (SgApp.getCurrentLinkStyle() == 2) {
            idCard = mStudentModel.getIdCard();
        } else if (SgApp.getCurrentLinkStyle() == 1) {
            if (SgApp.getCurrentDirectStyle() == 0) {
                idCard = infoModel == null ? null : infoModel.getStudentCard();
            } else {
                idCard = DataCenter.getInstance().getStudentLocalEntity().getCardNo();
            }
        }
        if (idCard != null) {
            mDiopterScreenPresenter.saveVisualResult(mStudentModel.getIdCard(), DataCenter.getInstance().getIsSubmit(), mEyeModels, eyeSeModel, false, getScaModel(), getSePdModel());
        }
    }

    /**
     * Snapshot of both mean rows exactly as displayed, so a blank cell becomes an empty string.
     */
    private EyeModel getScaModel() {
        EyeModel model = new EyeModel();
        model.setL_s(tvLeftMeanValueSph.getText().toString());
        model.setL_c(tvLeftMeanValueCyl.getText().toString());
        model.setL_a(tvLeftMeanValueAxi.getText().toString());

        model.setR_s(tvRightMeanValueSph.getText().toString());
        model.setR_c(tvRightMeanValueCyl.getText().toString());
        model.setR_a(tvRightMeanValueAxi.getText().toString());
        return model;
    }


    /**
     * The SE for upload is computed from the displayed mean cylinder and sphere through
     * ParseNidekData.getSe, and the PD is taken from its view.
     */
    private EyeSeModel getSePdModel() {
        EyeSeModel model = new EyeSeModel();
        String leftSe = String.valueOf(ParseNidekData.getSe(tvLeftMeanValueCyl.getText().toString(), tvLeftMeanValueSph.getText().toString()));
        String rightSe = String.valueOf(ParseNidekData.getSe(tvRightMeanValueCyl.getText().toString(), tvRightMeanValueSph.getText().toString()));
        String currentScreenMachine = DataCenter.getInstance().getCurrentScreenMachine();
        // For machine_weilun, or a machine name containing the given text, the SE shown on screen
        // replaces the computed one.
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_weilun)) || currentScreenMachine.contains("拓普康")) {
            leftSe = tvLeftSeSph.getText().toString();
            rightSe = tvRightSeSph.getText().toString();
        }
        model.setL_se(leftSe);
        model.setR_se(rightSe);
        model.setPd(tvDiopterPd.getText().toString());
        return model;
    }

    /**
     * Builds the simulated-eye upload entity from the three right readings. In simulated-eye mode,
     * blank axis, cylinder and SE cells become 0. Sphere cells get no default, so a blank sphere
     * makes Double.valueOf throw and the caller shows the check-data toast.
     */
    private DiopterEntity getEyeTestDiopterEntity() throws Exception {
        DiopterEntity diopterEntity = new DiopterEntity();
        String rightEyePowerSph1 = tvRight1Sph.getText().toString();
        String rightEyePowerAxi1 = tvRight1Axi.getText().toString();
        String rightEyePowerCyl1 = tvRight1Cyl.getText().toString();
        String rightEyePowerSph2 = tvRight2Sph.getText().toString();
        String rightEyePowerAxi2 = tvRight2Axi.getText().toString();
        String rightEyePowerCyl2 = tvRight2Cyl.getText().toString();

        String rightEyePowerSph3 = tvRight3Sph.getText().toString();
        String rightEyePowerAxi3 = tvRight3Axi.getText().toString();
        String rightEyePowerCyl3 = tvRight3Cyl.getText().toString();

        String rightSphericalMeanDegree = tvRightMeanValueSph.getText().toString();
        String rightAstigmatismAxis = tvRightMeanValueAxi.getText().toString();
        String rightAstigmatismDegreeEqual = tvRightMeanValueCyl.getText().toString();

        String rightSeMeanDegree = tvRightSeSph.getText().toString();

        if (isEyeTest()) {//模拟眼测试，处理异常为空的值

            rightEyePowerAxi1 = TextUtils.isEmpty(rightEyePowerAxi1) ? "0" : rightEyePowerAxi1;
            rightEyePowerCyl1 = TextUtils.isEmpty(rightEyePowerCyl1) ? "0" : rightEyePowerCyl1;

            rightEyePowerAxi2 = TextUtils.isEmpty(rightEyePowerAxi2) ? "0" : rightEyePowerAxi2;
            rightEyePowerCyl2 = TextUtils.isEmpty(rightEyePowerCyl2) ? "0" : rightEyePowerCyl2;

            rightEyePowerAxi3 = TextUtils.isEmpty(rightEyePowerAxi3) ? "0" : rightEyePowerAxi3;
            rightEyePowerCyl3 = TextUtils.isEmpty(rightEyePowerCyl3) ? "0" : rightEyePowerCyl3;

            rightSeMeanDegree = TextUtils.isEmpty(rightSeMeanDegree) ? "0" : rightSeMeanDegree;

            rightAstigmatismDegreeEqual = TextUtils.isEmpty(rightAstigmatismDegreeEqual) ? "0" : rightAstigmatismDegreeEqual;
            rightAstigmatismAxis = TextUtils.isEmpty(rightAstigmatismAxis) ? "0" : rightAstigmatismAxis;
            rightSphericalMeanDegree = TextUtils.isEmpty(rightSphericalMeanDegree) ? "0" : rightSphericalMeanDegree;
        }
        StudentModel currentStudentModel = DataCenter.getInstance().getCurrentStudentModel();
        if (currentStudentModel != null) {
            diopterEntity.setPlanCode(currentStudentModel.getPlanCode());//筛查计划编号
            diopterEntity.setStudentCard(currentStudentModel.getIdCard());//学生证件号
        }
        diopterEntity.setDeviceName(DataCenter.getInstance().getCurrentScreenMachine());//设备名称
        diopterEntity.setDeviceNo(DataCenter.getInstance().getDeviceType());//设备编号

        diopterEntity.setOneRightAxis(Double.valueOf(rightEyePowerAxi1));
        diopterEntity.setOneRightDc(Double.valueOf(rightEyePowerCyl1));
        diopterEntity.setOneRightDs(Double.valueOf(rightEyePowerSph1));
        diopterEntity.setTwoRightAxis(Double.valueOf(rightEyePowerAxi2));
        diopterEntity.setTwoRightDc(Double.valueOf(rightEyePowerCyl2));
        diopterEntity.setTwoRightDs(Double.valueOf(rightEyePowerSph2));
        diopterEntity.setThreeRightAxis(Double.valueOf(rightEyePowerAxi3));
        diopterEntity.setThreeRightDc(Double.valueOf(rightEyePowerCyl3));
        diopterEntity.setThreeRightDs(Double.valueOf(rightEyePowerSph3));
        // The mean sphere is the plain average only when the last check passed; for example,
        // -6.50, -6.75 and -6.50 give -6.5833. After a failed check, errorNum from the presenter
        // is stored instead.
        if (upToStandardS) {
            final double tmeanSph = (Double.valueOf(rightEyePowerSph1) + Double.valueOf(rightEyePowerSph2) + Double.valueOf(rightEyePowerSph3)) / 3.0d;
            diopterEntity.setAvgRightDs(tmeanSph);
        } else {
            diopterEntity.setAvgRightDs(errorNum);
        }

        // Mean cylinder and mean axis are always plain averages of the three readings, so axes 10,
        // 170 and 175 average to 118.33.
        diopterEntity.setAvgRightDc(
                (Double.valueOf(rightEyePowerCyl1) + Double.valueOf(rightEyePowerCyl2) + Double.valueOf(rightEyePowerCyl3)) / 3.0d
        );
        diopterEntity.setAvgRightAxis(
                (Double.valueOf(rightEyePowerAxi1) + Double.valueOf(rightEyePowerAxi2) + Double.valueOf(rightEyePowerAxi3)) / 3.0d
        );

        diopterEntity.setRightSe(Double.valueOf(rightSeMeanDegree));
        diopterEntity.setAvgRightSe(Double.valueOf(rightSeMeanDegree));

        // The test-eye number entered at start travels in the avgLeftDs field. It must parse as a
        // number, or the whole submit ends in the check-data toast.
        String eyeTestNum = mDiopterScreenPresenter.getEyeTestNum();
        diopterEntity.setAvgLeftDs(Double.valueOf(eyeTestNum));

        // The status text is whatever isUpToStandard wrote last, and the proofread result is the
        // matching flag.
        String refractStatus = tvIsUpToStandard.getText().toString();
        diopterEntity.setRefractStatus(refractStatus);
        diopterEntity.setProofreadResult(upToStandardS);

        return diopterEntity;
    }

    /**
     * Switches the toolbar to the centred white title and sets the logo drawable to level 3.
     */
    public void initTitle() {
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_title_middle)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.diopter_check);
        ((ImageView) findViewById(R.id.civ_logo)).setImageResource(R.drawable.img_level);
        ((ImageView) findViewById(R.id.civ_logo)).setImageLevel(3);
    }

    /**
     * Final confirm before saving when the spread check does not apply. Choosing submit goes
     * through inputReasonOrSave, so a missing eye still asks for a reason.
     */
    public QMUIDialog showMsg() {
        return new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(Utils.getApp().getResources().getString(R.string.txt_ts))
                .setMessage(Utils.getApp().getResources().getString(R.string.txt_toconfirm))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.text_cancel), (dialog, index) -> {
                    dialog.dismiss();
                }))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.setting_eyes_submit), (dialog, index) -> {
                    inputReasonOrSave();
                    dialog.dismiss();
                })).show();
    }

    /**
     * Back and the toolbar's left icon share this path. Simulated-eye mode and a screen with no
     * eye models close at once; otherwise the user must confirm leaving unsaved data.
     */
    @Override
    public void onLeftImageClick(View view) {
        if (isEyeTest()) {
            finishActivity();
        } else {
            if (mEyeModels == null || mEyeModels.isEmpty()) {
                finishActivity();
            } else {
                ReminderDialog.getConfirmCancelDialog(this, getResources().getString(R.string.txt_ts), getResources().getString(R.string.reminder_data_un_upload),
                        (dialog, index) -> finish());
            }
        }
    }

    /**
     * Undoes the per-machine setup from onInit: it unregisters from EventBus, closes the Bluetooth
     * socket and sets closedByDiopter, and removes the HTTP callback. Each check reads the current
     * machine again, so the machine must stay unchanged while this screen is open for the matching
     * cleanup to run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(), getResources().getString(R.string.machine_wanling))) {
            EventBus.getDefault().unregister(this);
        }
        // 断开socket
        if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(), getResources().getString(R.string.machine_topcon))) {
            try {
                if (BleCenter.getInstance().getCurrentBluetoothSocket() != null) {
                    BleCenter.getInstance().getCurrentBluetoothSocket().close();
                    DataCenter.getInstance().setClosedByDiopter(true);
                }
            } catch (IOException e) {
                LogUtils.e("IOException e : " + e);
            }
        }

        if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(), getResources().getString(R.string.machine_weilun_new))) {
            WlHttpCenter.getInstance().removeCallback();
        }
    }


    @Override
    public void onBackPressed() {
        onLeftImageClick(null);
    }

    /**
     * Result of the last simulated-eye check. It is false until isUpToStandard passes, and
     * getEyeTestDiopterEntity reads it.
     */
    private boolean upToStandardS;
    /**
     * Error value from the presenter's check. It is kept only after a failed check and is then
     * uploaded as the mean sphere.
     */
    private float errorNum = 0;

    /**
     * 模拟眼是否符合校验标准
     */
    public void isUpToStandard() {
        LogUtils.d("isUpToStandard : " + isEyeTest());
        // Runs only in simulated-eye mode. Any parse failure, such as a blank reading, is logged
        // and leaves the previous result untouched.
        try {
            if (isEyeTest()) {
                String s0Str = tvRight1Sph.getText().toString();
                String s1Str = tvRight2Sph.getText().toString();
                String s2Str = tvRight3Sph.getText().toString();
                // Readings are scaled to hundredths for the presenter, so "-6.75" becomes -675.0,
                // and the original strings are passed alongside.
                float s0Int = Float.valueOf(s0Str) * 100;
                float s1Int = Float.valueOf(s1Str) * 100;
                float s2Int = Float.valueOf(s2Str) * 100;

                LogUtils.d("s0Int : " + s0Int + " s1Int : " + s1Int + " s2Int : " + s2Int);
                DiopterScreenPresenter.ErrorBean errorBean = mDiopterScreenPresenter.isUpToStandardS(new float[]{s0Int, s1Int, s2Int}
                        , new String[]{s0Str, s1Str, s2Str});
                upToStandardS = errorBean.isUpToStandard();
                if (!upToStandardS) {
                    errorNum = errorBean.getErrorNum();
                }
                // The status text is refreshed on every run and later copied into the upload
                // entity as refractStatus.
                tvIsUpToStandard.setText(upToStandardS ? getResources().getString(R.string.text_up_to_standard) : getResources().getString(R.string.text_down_to_standard));
                if (!upToStandardS) {
                    // A failed check shows a delayed tip and a non-cancelable reason dialog. A new
                    // dialog is created only when none is showing, so repeated readings do not
                    // stack dialogs. The typed reason is kept for submit.
                    ReminderDialog.getTipRemindDialogDelay(this, QMUITipDialog.Builder.ICON_TYPE_INFO, getResources().getString(R.string.text_eye_test_down_to_standard), 3).show();
                    if (eyesErrorDialog == null || !eyesErrorDialog.isShowing()) {
                        eyesErrorDialog = new VisionTypeChooseDialog(this, new VisionTypeChooseDialog.DialogCallBack() {
                            @Override
                            public void getResultId(VisionTypeChooseDialog dialog, int id) {
                                machineNotUpToStandardReason = dialog.getInputString();
                                LogUtils.d("machineNotUpToStandardReason : " + machineNotUpToStandardReason);
                                eyesErrorDialog.dismiss();
                            }
                        });
                        eyesErrorDialog.show();
                        eyesErrorDialog.setHintString(getResources().getString(R.string.remind_input_error_reason));
                        eyesErrorDialog.setCancelable(false);
                        eyesErrorDialog.onlyShowReason();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d("isUpToStandard e : " + e);
        }

    }

    /**
     * Starts empty, so a passing check uploads an empty reason.
     */
    private String machineNotUpToStandardReason = "";

    /**
     * Callback from the dialog opened by inputReasonOrSave. An empty reason shows a toast and
     * keeps the dialog open. With both eyes missing only the no-check reason is recorded;
     * otherwise the partial result is saved and the dialog closed.
     */
    @Override
    public void getResultId(VisionTypeChooseDialog dialog, int id) {
        String inputString = dialog.getInputString();
        if (TextUtils.isEmpty(inputString)) {
            ToastUtils.showToast(getResources().getString(R.string.text_remind_input_reason));
            return;
        }
        mDiopterScreenPresenter.setUnCheckReason(inputString);
        if (orEyes.isEmpty() && olEyes.isEmpty()) {
            LogUtils.d("unCheckReason : " + inputString);
            mDiopterScreenPresenter.noCheckRefractReason();
        } else {
            saveVisualResult();
            dialog.dismiss();
        }
    }


    /**
     * Fetches the student's screening info used by submit and the spread check, with the intent's
     * saveType extra defaulting to 0. The request runs on IO, the result is handled on the main
     * thread, and the subscription is bound to this screen's lifecycle.
     */
    public void getScreeningInfo(String cardNo) {
        Api.getApiService().getScreeningInfo(cardNo, getIntent().getIntExtra("saveType", 0))
                .compose(RxHelper.io_main())
                .as(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(response -> {
                    if (response != null && response.succeed()) {
                        ScreenInfo data = response.data;
                        LogUtils.d("getScreenInfo data : " + data);
                        if (data != null) {
                            ScreenInfo.ScreeningPlanInfoEntity screeningPlanInfo = data.getScreeningPlanInfo();
                            if (screeningPlanInfo != null) {
                                // Only the glasses value and the naked vision are kept. A null
                                // vision becomes 0, which never equals 5 and so never triggers the
                                // block in isCanUpload.
                                eyeType = screeningPlanInfo.getGlasses();//是否佩戴眼镜
                                nakedVisionLeft = null == screeningPlanInfo.getNakedVisionLeft() ? 0.0f : screeningPlanInfo.getNakedVisionLeft();//裸眼视力左眼
                                Float nakedVisionRight1 = screeningPlanInfo.getNakedVisionRight();
                                nakedVisionRight = null == nakedVisionRight1 ? 0.0f : nakedVisionRight1;//裸眼视力右眼
                            }
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Glasses value from the server. It stays 0 until getScreeningInfo answers, and submit
     * compares it with 2.
     */
    private int eyeType;//是否佩戴眼镜
    private float nakedVisionLeft;
    private float nakedVisionRight;


    /**
     * Checks the three reading cylinders and the mean cylinder of each eye, each text judged by
     * NumUtil.isPositive. The SE rows are not part of the check.
     */
    private boolean isHasPositiveCyl() {
        String rightEyeAstigmatismDegree1 = tvRight1Cyl.getText().toString();
        String rightEyeAstigmatismDegree2 = tvRight2Cyl.getText().toString();
        String rightEyeAstigmatismDegree3 = tvRight3Cyl.getText().toString();
        String rightEyeAstigmatismDegreeEquale = tvRightMeanValueCyl.getText().toString();
        String leftEyeCyl1 = tvLeft1Cyl.getText().toString();
        String leftEyeCyl2 = tvLeft2Cyl.getText().toString();
        String leftEyeCyl3 = tvLeft3Cyl.getText().toString();
        String leftEyeCylMean = tvLeftMeanValueCyl.getText().toString();
        return NumUtil.isPositive(rightEyeAstigmatismDegree1) ||
                NumUtil.isPositive(rightEyeAstigmatismDegree2) ||
                NumUtil.isPositive(rightEyeAstigmatismDegree3) ||
                NumUtil.isPositive(rightEyeAstigmatismDegreeEquale) ||
                NumUtil.isPositive(leftEyeCyl1) ||
                NumUtil.isPositive(leftEyeCyl2) ||
                NumUtil.isPositive(leftEyeCyl3) ||
                NumUtil.isPositive(leftEyeCylMean);
    }

    /**
     * Classifies the six readings by how far their SEs differ. It returns 2 when an eye whose
     * naked vision is exactly 5 has two readings more than 2 apart; otherwise 1 when any pair in
     * either eye is at least 1.5 apart; otherwise 0. Example: right SEs -1.00, -2.75 and -1.25
     * give gaps 1.75, 0.25 and 1.5, so the right eye alone yields 1, since no gap exceeds 2.
     */
    public int isCanUpload() {
        // The strings are read as sphere/cylinder pairs: the first six are right readings 1 to 3
        // and the last six are left readings 1 to 3.
        String rightOneSph = tvRight1Sph.getText().toString();
        String rightOneCyl = tvRight1Cyl.getText().toString();
        String rightTwoSph = tvRight2Sph.getText().toString();
        String rightTwoCyl = tvRight2Cyl.getText().toString();
        String rightThreeSph = tvRight3Sph.getText().toString();
        String rightThreeCyl = tvRight3Cyl.getText().toString();
        String leftOneSph = tvLeft1Sph.getText().toString();
        String leftOneCyl = tvLeft1Cyl.getText().toString();
        String leftTwoSph = tvLeft2Sph.getText().toString();
        String leftTwoCyl = tvLeft2Cyl.getText().toString();
        String leftThreeSph = tvLeft3Sph.getText().toString();
        String leftThreeCyl = tvLeft3Cyl.getText().toString();

        BigDecimal right1Se = ParseNidekData.getSe(rightOneCyl, rightOneSph);
        BigDecimal right2Se = right1Se;
        // A blank second or third right reading, detected by its sphere text, reuses the previous
        // SE. That pair's gap is then 0 and cannot trip either threshold.
        if (!TextUtils.isEmpty(rightTwoSph)) {
            right2Se = ParseNidekData.getSe(rightTwoCyl, rightTwoSph);
        }

        BigDecimal right3Se = right2Se;
        if (!TextUtils.isEmpty(rightThreeSph)) {
            right3Se = ParseNidekData.getSe(rightThreeCyl, rightThreeSph);
        }

        LogUtils.d("right value :  right1Se : " + right1Se + " right2Se : " + right2Se + "right3Se : " + right3Se);
        // Each gap has 2 subtracted. A result above 0 means the gap exceeds 2, and a result at or
        // above -0.5 means the gap is at least 1.5.
        BigDecimal value = new BigDecimal(2);

        BigDecimal rightDecimal1 = right1Se.subtract(right2Se).abs().subtract(value);
        BigDecimal rightDecimal2 = right1Se.subtract(right3Se).abs().subtract(value);
        BigDecimal rightDecimal3 = right2Se.subtract(right3Se).abs().subtract(value);

        boolean right12 = rightDecimal1.compareTo(BigDecimal.ZERO) > 0;
        boolean right13 = rightDecimal2.compareTo(BigDecimal.ZERO) > 0;
        boolean right23 = rightDecimal3.compareTo(BigDecimal.ZERO) > 0;


        LogUtils.d("right boolean :  right12 : " + right12 + " right13 : " + right13 + "right23 : " + right23);
        BigDecimal errorValue = BigDecimal.valueOf(-0.5);


        boolean right12Exception = (rightDecimal1.compareTo(errorValue) >= 0);
        boolean right13Exception = (rightDecimal2.compareTo(errorValue) >= 0);
        boolean right23Exception = (rightDecimal3.compareTo(errorValue) >= 0);

        LogUtils.d("right exception :  right12Exception : " + right12Exception + " right13Exception : " + right13Exception + "right23Exception : " + right23Exception);
        boolean exceptionRight = right12Exception || right23Exception || right13Exception;


        // Naked vision is compared with exactly 5 through BigDecimal, so a value like 4.9 or the
        // default 0 never blocks.
        BigDecimal rightNakedVision = new BigDecimal(nakedVisionRight);
        BigDecimal leftNakedVision = new BigDecimal(nakedVisionLeft);

        boolean rightEyesEnough = false;//裸眼视力为5.0时才判断返检
        BigDecimal max = new BigDecimal(5);
        LogUtils.d("nakedVisionRight :  " + nakedVisionRight + " nakedVisionLeft : " + nakedVisionLeft);
        LogUtils.d("rightVision.compareTo(visionValue) == 0 : " + (rightNakedVision.compareTo(max) == 0));
        if (rightNakedVision.compareTo(max) == 0) {
            if (right12 || right13 || right23) {
                rightEyesEnough = true;
            }
        }


        BigDecimal left1Se = ParseNidekData.getSe(leftOneCyl, leftOneSph);

        BigDecimal left2Se = left1Se;
        // On the left, a blank later reading is detected by its cylinder text rather than its
        // sphere text.
        if (!TextUtils.isEmpty(leftTwoCyl)) {
            left2Se = ParseNidekData.getSe(leftTwoCyl, leftTwoSph);
        }

        BigDecimal left3Se = left2Se;
        if (!TextUtils.isEmpty(leftThreeCyl)) {
            left3Se = ParseNidekData.getSe(leftThreeCyl, leftThreeSph);
        }

        LogUtils.d("left value :  left1Se : " + left1Se + " left2Se : " + left2Se + "left3Se : " + left3Se);
        BigDecimal leftDecimal1 = left1Se.subtract(left2Se).abs().subtract(value);
        BigDecimal leftDecimal2 = left1Se.subtract(left3Se).abs().subtract(value);
        BigDecimal leftDecimal3 = left2Se.subtract(left3Se).abs().subtract(value);

        boolean left12 = leftDecimal1.compareTo(BigDecimal.ZERO) > 0;
        boolean left13 = leftDecimal2.compareTo(BigDecimal.ZERO) > 0;
        boolean left23 = leftDecimal3.compareTo(BigDecimal.ZERO) > 0;

        LogUtils.d("left boolean :  left12 : " + left12 + " left13 : " + left13 + "left23 : " + left23 + " leftVision.compareTo(visionValue) == 0 : " + (leftNakedVision.compareTo(max) == 0));
        boolean leftEyesEnough = false;
        if (leftNakedVision.compareTo(max) == 0) {
            if (left12 || left13 || left23) {
                leftEyesEnough = true;
            }
        }

        boolean left12Exception = (leftDecimal1.compareTo(errorValue) >= 0);
        boolean left13Exception = (leftDecimal2.compareTo(errorValue) >= 0);
        boolean left23Exception = (leftDecimal3.compareTo(errorValue) >= 0);
        LogUtils.d("left exception :  left12Exception : " + left12Exception + " left13Exception : " + left13Exception + "left23Exception : " + left23Exception);

        // Blocking (code 2) takes priority over the warning check, which runs only when neither
        // eye is blocked.
        boolean isCantUpload = leftEyesEnough || rightEyesEnough;//条件1
        LogUtils.d("isCantUpload  left || right :  " + isCantUpload);
        if (isCantUpload) {
            return 2;
        } else {
            boolean leftExceptionTemp = left12Exception || left13Exception || left23Exception;
            boolean exceptionTemp = leftExceptionTemp || exceptionRight;//条件2
            LogUtils.d("isCantUpload  exceptionLeft || exceptionRight :  " + exceptionTemp);
            return exceptionTemp ? 1 : 0;
        }
    }

    @Override
    public void setOneRightTestEye(OrEyes orEyes) {
        setItemRightTestEye(0, orEyes);
    }

    @Override
    public void setTwoRightTestEye(OrEyes orEyes) {
        setItemRightTestEye(1, orEyes);
    }

    @Override
    public void setThreeRightTestEye(OrEyes orEyes) {
        setItemRightTestEye(2, orEyes);
    }

    /**
     * 模拟眼测试，设置右眼数据
     */
    public void setItemRightTestEye(int position, OrEyes orEyes) {
        // Simulated-eye rows 0 to 2 are filled as received. No eye model is updated here, because
        // the simulated-eye upload reads the views directly.
        DiopterScreenEntity diopterScreenEntity = mDiopterScreenRightList.get(position);

        diopterScreenEntity.tvC.setText(orEyes.getOr_c());
        diopterScreenEntity.tvS.setText(orEyes.getOr_s());
        diopterScreenEntity.tvA.setText(orEyes.getOr_a());
    }

    /**
     * Averages the three right readings into the mean row, derives the SE from the mean cylinder
     * and sphere, then re-runs the check. A blank reading counts as 0, so a blank sphere alongside
     * -6.50 and -6.75 gives (-6.50 - 6.75 + 0) / 3 = -4.42.
     */
    @Override
    public void setAvgTestEye() {
        String tvRight1SphV;
        String tvRight2SphV;
        String tvRight3SphV;

        String tvRight1CylV;
        String tvRight2CylV;
        String tvRight3CylV;

        String tvRight1AxiV;
        String tvRight2AxiV;
        String tvRight3AxiV;

        tvRight1SphV = tvRight1Sph.getText().toString();
        tvRight1SphV = formatIfEmpty(tvRight1SphV);

        tvRight2SphV = tvRight2Sph.getText().toString();
        tvRight2SphV = formatIfEmpty(tvRight2SphV);


        tvRight3SphV = tvRight3Sph.getText().toString();
        tvRight3SphV = formatIfEmpty(tvRight3SphV);


        tvRight1CylV = tvRight1Cyl.getText().toString();
        tvRight1CylV = formatIfEmpty(tvRight1CylV);
        tvRight2CylV = tvRight2Cyl.getText().toString();
        tvRight2CylV = formatIfEmpty(tvRight2CylV);

        tvRight3CylV = tvRight3Cyl.getText().toString();
        tvRight3CylV = formatIfEmpty(tvRight3CylV);
        tvRight1AxiV = tvRight1Axi.getText().toString();
        tvRight1AxiV = formatIfEmpty(tvRight1AxiV);

        tvRight2AxiV = tvRight2Axi.getText().toString();
        tvRight2AxiV = formatIfEmpty(tvRight2AxiV);

        tvRight3AxiV = tvRight3Axi.getText().toString();
        tvRight3AxiV = formatIfEmpty(tvRight3AxiV);

        String meanSphV = getAvg(tvRight1SphV, tvRight2SphV, tvRight3SphV);

        tvRightMeanValueSph.setText(meanSphV);

        String meanCylV = getAvg(tvRight1CylV, tvRight2CylV, tvRight3CylV);
        tvRightMeanValueCyl.setText(meanCylV);

        String meanAxiV = getAvg(tvRight1AxiV, tvRight2AxiV, tvRight3AxiV);
        tvRightMeanValueAxi.setText(meanAxiV);
        BigDecimal se = ParseNidekData.getSe(meanCylV, meanSphV);
        tvRightSeSph.setText(String.valueOf(se));
        isUpToStandard();

    }

    /**
     * Averages three numeric strings to two decimals, so "-0.50", "-0.75" and "-0.25" give
     * "-0.50". Any value that fails to parse makes it return null, and setText then shows an empty
     * cell.
     */
    private String getAvg(String value1, String value2, String value3) {
        try {
            Double double1 = Double.valueOf(value1);
            Double double2 = Double.valueOf(value2);
            Double double3 = Double.valueOf(value3);

            double avg = (double1 + double2 + double3) / 3;
            return String.format("%.2f", avg);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Blank text counts as 0, so averages and the SE can still be computed from partial
     * simulated-eye readings.
     */
    private String formatIfEmpty(String s) {
        if (TextUtils.isEmpty(s)) {
            s = "0";
        }
        return s;
    }
}
