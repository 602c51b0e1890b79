package com.elsania.eyehealth.other;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.ButtonUtils;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.analysize.util.BioUtil;
import com.elsania.device.analysize.util.ParseNidekData;
import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.StudentModel;
import com.elsania.device.db.models.VisionDiopterUploadModel;
import com.elsania.device.http.entity.AskData;
import com.elsania.device.http.entity.Hydata;
import com.elsania.device.http.entity.LJData;
import com.elsania.device.http.entity.SWdata;
import com.elsania.device.http.entity.SysData;
import com.elsania.device.http.zeiss.ZeissData;
import com.elsania.device.http.zeiss.ZeissHttpCenter;
import com.elsania.device.netshare.NetShareZeissCenter;
import com.elsania.device.netshare.ZeissExportEntity;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.BioMeasureInputAdapter;
import com.elsania.eyehealth.adapter.entity.BioMeasureInputEntity;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.base.net.UploadInfoModel;
import com.elsania.eyehealth.common.database.CommitData;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoBioModel;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoCrud;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.entity.DiopterEntity;
import com.elsania.eyehealth.common.entity.EasyBean;
import com.elsania.eyehealth.common.entity.ResponsePhysique;
import com.elsania.eyehealth.common.entity.ScreenInfo;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.utils.CommonDateUtil;
import com.elsania.eyehealth.common.utils.NumUtil;
import com.elsania.eyehealth.common.utils.ReminderDialog;
import com.elsania.eyehealth.common.utils.ScreenUtil;
import com.elsania.eyehealth.common.utils.SoftKeyBoardListener;
import com.elsania.eyehealth.common.widget.InputReasonDialog;
import com.elsania.eyehealth.common.widget.ReminderTwoActionDialog;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity;
import com.elsania.eyehealth.vision.VisionTypeChooseDialog;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BioMeasureActivity extends PhysiqueCommonActivity {
    public boolean isNotReplay = true;

    @BindView(R.id.rv_bio_measure)
    RecyclerView rvDataInput;
    @BindView(R.id.llHint)
    LinearLayout llHint;
    @BindView(R.id.tvStart2)
    TextView tvGetData;
    @BindView(R.id.bio_cd_list)
    CardView cvList;
    private ArrayList<BioMeasureInputEntity> list;
    private BioMeasureInputAdapter adapter;
    private boolean isManual = false;
    private ZeissHttpCenter.CallbackUI callback = new ZeissHttpCenter.CallbackUI() {
        @Override
        public void onFailure(Exception e) {
            if (getMainLooper() != Looper.myLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ReminderDialog.getTipRemindDialog(BioMeasureActivity.this, QMUITipDialog.Builder.ICON_TYPE_FAIL, e.getMessage());
                    }
                });
            } else {
                ReminderDialog.getTipRemindDialog(BioMeasureActivity.this, QMUITipDialog.Builder.ICON_TYPE_FAIL, e.getMessage());

            }
        }

        @Override
        public void onResponse(ZeissData data) {
            if (getMainLooper() != Looper.myLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setZeissDataUI(data);
                    }
                });
            } else {
                setZeissDataUI(data);
            }
        }

        @Override
        public void onResponse() {

        }
    };
    private NetShareZeissCenter.CallbackUI netSharedCallback = new NetShareZeissCenter.CallbackUI() {
        @Override
        public void onFailure(Exception e) {
            if (getMainLooper() != Looper.myLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ReminderDialog.getTipRemindDialog(BioMeasureActivity.this, QMUITipDialog.Builder.ICON_TYPE_FAIL, e.getMessage());
                    }
                });

            } else {
                ReminderDialog.getTipRemindDialog(BioMeasureActivity.this, QMUITipDialog.Builder.ICON_TYPE_FAIL, e.getMessage());
            }
        }

        @Override
        public void onResponse(ZeissExportEntity data) {
            if (getMainLooper() != Looper.myLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setZeissUsbDataUI(data);
                    }
                });
            } else {
                setZeissUsbDataUI(data);
            }
        }

        @Override
        public void onResponse() {

        }
    };
    private int saveType;

    private void setZeissDataUI(ZeissData data) {
        list.get(0).setLeft(data.getL_axial_length_mean());
        list.get(2).setLeft(data.getL_acd_mean());
        list.get(5).setLeft(BioUtil.convertRK(data.getL_radius_r1()));
        list.get(6).setLeft(BioUtil.convertRK(data.getL_radius_r2()));
        list.get(7).setLeft(data.getL_radius_r1());
        list.get(8).setLeft(data.getL_radius_r2());
        list.get(9).setLeft(data.getL_radius_r1_axis());
        list.get(10).setLeft(data.getL_radius_r2_axis());
        list.get(13).setLeft(data.getL_wtw_mean());
        list.get(0).setRight(data.getR_axial_length_mean());
        list.get(2).setRight(data.getR_acd_mean());
        list.get(5).setRight(BioUtil.convertRK(data.getR_radius_r1()));
        list.get(6).setRight(BioUtil.convertRK(data.getR_radius_r2()));
        list.get(7).setRight(data.getR_radius_r1());
        list.get(8).setRight(data.getR_radius_r2());
        list.get(9).setRight(data.getR_radius_r1_axis());
        list.get(10).setRight(data.getR_radius_r2_axis());
        list.get(13).setRight(data.getR_wtw_mean());
        adapter.notifyDataSetChanged();
    }

    private void setZeissUsbDataUI(ZeissExportEntity entity) {
        list.get(0).setLeft(entity.getOsAl());
        list.get(2).setLeft(entity.getOsAcd());
        list.get(5).setLeft(entity.getOsK1());
        list.get(6).setLeft(entity.getOsK2());
        list.get(7).setLeft(BioUtil.convertRK(entity.getOsK1()));
        list.get(8).setLeft(BioUtil.convertRK(entity.getOsK2()));
        list.get(9).setLeft(entity.getOsAx());
        list.get(13).setLeft(entity.getOsWtw());
        list.get(0).setRight(entity.getOdAl());
        list.get(2).setRight(entity.getOdAcd());
        list.get(5).setRight(entity.getOdK1());
        list.get(6).setRight(entity.getOdK2());
        list.get(7).setRight(BioUtil.convertRK(entity.getOdK1()));
        list.get(8).setRight(BioUtil.convertRK(entity.getOdK2()));
        list.get(9).setRight(entity.getOdAx());
        list.get(13).setRight(entity.getOdWtw());
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAskPostData(AskData data) {
        if (!data.isOsEmpty()) {
            list.get(0).setLeft(String.valueOf(data.getOsAL()));
            list.get(5).setLeft(data.getOsK1V());
            list.get(6).setLeft(data.getOsK2V());
            list.get(7).setLeft(BioUtil.convertRK(data.getOsK1V()));
            list.get(8).setLeft(BioUtil.convertRK(data.getOsK2V()));
            list.get(9).setLeft(data.getOsK1D());
            list.get(10).setLeft(data.getOsK2D());
            list.get(11).setLeft(data.getOsAstV());
            list.get(12).setLeft(String.valueOf(data.getOsPD()));
            list.get(13).setLeft(String.valueOf(data.getOsWTW()));
        }

        if (!data.isOdEmpty()) {
            list.get(0).setRight(String.valueOf(data.getOdAL()));
            list.get(5).setRight(data.getOdK1V());
            list.get(6).setRight(data.getOdK2V());
            list.get(7).setRight(BioUtil.convertRK(data.getOdK1V()));
            list.get(8).setRight(BioUtil.convertRK(data.getOdK2V()));
            list.get(9).setRight(data.getOdK1D());
            list.get(10).setRight(data.getOdK2D());
            list.get(11).setRight(data.getOdAstV());
            list.get(12).setRight(String.valueOf(data.getOdPD()));
            list.get(13).setRight(String.valueOf(data.getOdWTW()));
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSWPostData(SWdata swData) {
        List<SWdata.ClinicResult> clinicResult = swData.getClinicResult();
        if (clinicResult == null || clinicResult.isEmpty() || clinicResult.get(0) == null) {
            ToastUtils.showShort("数据有误");
            return;
        }
        list.get(0).setLeft(clinicResult.get(0).getLAL());
        list.get(1).setLeft(clinicResult.get(0).getLCCT());
        list.get(2).setLeft(clinicResult.get(0).getLAD());
        list.get(3).setLeft(clinicResult.get(0).getLLT());
        list.get(4).setLeft(clinicResult.get(0).getLVT());
        list.get(5).setLeft(clinicResult.get(0).getLK1());
        list.get(6).setLeft(clinicResult.get(0).getLK2());
        list.get(7).setLeft(clinicResult.get(0).getLR1());
        list.get(8).setLeft(clinicResult.get(0).getLR2());
        list.get(9).setLeft(clinicResult.get(0).getLA1());
        list.get(10).setLeft(clinicResult.get(0).getLA2());
        list.get(11).setLeft(clinicResult.get(0).getLAST());
        list.get(12).setLeft(clinicResult.get(0).getLPupil());
        list.get(13).setLeft(clinicResult.get(0).getLWTW());

        list.get(0).setRight(clinicResult.get(0).getRAL());
        list.get(1).setRight(clinicResult.get(0).getRCCT());
        list.get(2).setRight(clinicResult.get(0).getRAD());
        list.get(3).setRight(clinicResult.get(0).getRLT());
        list.get(4).setRight(clinicResult.get(0).getRVT());
        list.get(5).setRight(clinicResult.get(0).getRK1());
        list.get(6).setRight(clinicResult.get(0).getRK2());
        list.get(7).setRight(clinicResult.get(0).getRR1());
        list.get(8).setRight(clinicResult.get(0).getRR2());
        list.get(9).setRight(clinicResult.get(0).getRA1());
        list.get(10).setRight(clinicResult.get(0).getRA2());
        list.get(11).setRight(clinicResult.get(0).getRAST());
        list.get(12).setRight(clinicResult.get(0).getRPupil());
        list.get(13).setRight(clinicResult.get(0).getRWTW());
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLJPostData(LJData data) {
        if (data == null) {
            ToastUtils.showShort("数据有误");
            return;
        }
        if (!TextUtils.equals("AScan", data.getMeasureType())) {
            ToastUtils.showLong("请在AScan模式下重新测量！！");
            return;
        }
        tvRight1Sph.setText(data.getEyeR_S0());
        tvRight1Cyl.setText(data.getEyeR_C0());
        tvRight1Axi.setText(data.getEyeR_A0());
        tvRight2Sph.setText(data.getEyeR_S1());
        tvRight2Cyl.setText(data.getEyeR_C1());
        tvRight2Axi.setText(data.getEyeR_A1());
        tvRight3Sph.setText(data.getEyeR_S2());
        tvRight3Cyl.setText(data.getEyeR_C2());
        tvRight3Axi.setText(data.getEyeR_A2());
        tvRightMeanValueSph.setText(data.getEyeR_S());
        tvRightMeanValueCyl.setText(data.getEyeR_C());
        tvRightMeanValueAxi.setText(data.getEyeR_A());
        tvRightSeSph.setText(data.getEyeR_SE());

        tvLeft1Sph.setText(data.getEyeL_S0());
        tvLeft1Cyl.setText(data.getEyeL_C0());
        tvLeft1Axi.setText(data.getEyeL_A0());
        tvLeft2Sph.setText(data.getEyeL_S1());
        tvLeft2Cyl.setText(data.getEyeL_C1());
        tvLeft2Axi.setText(data.getEyeL_A1());
        tvLeft3Sph.setText(data.getEyeL_S2());
        tvLeft3Cyl.setText(data.getEyeL_C2());
        tvLeft3Axi.setText(data.getEyeL_A2());
        tvLeftMeanValueSph.setText(data.getEyeL_S());
        tvLeftMeanValueCyl.setText(data.getEyeL_C());
        tvLeftMeanValueAxi.setText(data.getEyeL_A());
        tvLeftSeSph.setText(data.getEyeL_SE());

        tvDiopterPd.setText(data.getEye_PD());

        list.get(0).setLeft(data.getEyeL_ALAVG());
        list.get(1).setLeft(data.getEyeL_CCT());
        list.get(2).setLeft(data.getEyeL_ACD());
        list.get(3).setLeft(data.getEyeL_LT());
        list.get(5).setLeft(data.getEyeL_K1());
        list.get(6).setLeft(data.getEyeL_K2());
        list.get(7).setLeft(data.getEyeL_D1());
        list.get(8).setLeft(data.getEyeL_D2());
        list.get(9).setLeft(data.getEyeL_K1D());
        list.get(10).setLeft(data.getEyeL_K2D());
        list.get(11).setLeft(data.getEyeL_AST());
        list.get(12).setLeft(data.getEyeL_PS());
        list.get(13).setLeft(data.getEyeL_WTW());

        list.get(0).setRight(data.getEyeR_ALAVG());
        list.get(1).setRight(data.getEyeR_CCT());
        list.get(2).setRight(data.getEyeR_ACD());
        list.get(3).setRight(data.getEyeR_LT());
        list.get(5).setRight(data.getEyeR_K1());
        list.get(6).setRight(data.getEyeR_K2());
        list.get(7).setRight(data.getEyeR_D1());
        list.get(8).setRight(data.getEyeR_D2());
        list.get(9).setRight(data.getEyeR_K1D());
        list.get(10).setRight(data.getEyeR_K2D());
        list.get(11).setRight(data.getEyeR_AST());
        list.get(12).setRight(data.getEyeR_PS());
        list.get(13).setRight(data.getEyeR_WTW());
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHYPostData(Hydata hydata) {
        if (hydata.getLeftEye() != null) {
            list.get(0).setLeft(Utils.formatDecimal(2, hydata.getLeftEye().getAxial()));
            list.get(5).setLeft(setNotNull(hydata.getLeftEye().getK1()));
            list.get(6).setLeft(setNotNull(hydata.getLeftEye().getK2()));
            list.get(7).setLeft(setNotNull(hydata.getLeftEye().getR1()));
            list.get(8).setLeft(setNotNull(hydata.getLeftEye().getR2()));
            list.get(9).setLeft(setNotNull(hydata.getLeftEye().getDeg1()));
            list.get(10).setLeft(setNotNull(hydata.getLeftEye().getDeg2()));
            list.get(11).setLeft(setNotNull(hydata.getLeftEye().getCyl()));
        }

        if (hydata.getRightEye() != null) {
            list.get(0).setRight(Utils.formatDecimal(2, hydata.getRightEye().getAxial()));
            list.get(5).setRight(setNotNull(hydata.getRightEye().getK1()));
            list.get(6).setRight(setNotNull(hydata.getRightEye().getK2()));
            list.get(7).setRight(setNotNull(hydata.getRightEye().getR1()));
            list.get(8).setRight(setNotNull(hydata.getRightEye().getR2()));
            list.get(9).setRight(setNotNull(hydata.getRightEye().getDeg1()));
            list.get(10).setRight(setNotNull(hydata.getRightEye().getDeg2()));
            list.get(11).setRight(setNotNull(hydata.getRightEye().getCyl()));
        }
        adapter.notifyDataSetChanged();
    }

    private StudentModel mStudentModel;
    private boolean isDiopterWithBio = false;
    @Override
    public void onInit() {
        saveType = getIntent().getIntExtra("saveType", 0);
        tvTitle.setText(R.string.bio_measure);
        ivUserIcon.setImageResource(R.drawable.bg_bio_measure);
        findViewById(R.id.title_tv_clear_data).setVisibility(View.GONE);
        ((Button) findViewById(R.id.btn_commit)).setText(R.string.setting_eyes_submit);

        if (SgApp.getCurrentLinkStyle() == 1) {
            if (SgApp.getCurrentDirectStyle() == 0) {
                infoModel = DataCenter.getInstance().getPlanInfoModel();//获取学生信息
                if (infoModel != null) {
                    tvUserName.setText(infoModel.getStudentName());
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
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_axial_hand))) {
            isManual = true;
        }
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_axial_lj))) {
            isDiopterWithBio = true;
            mStudentModel = DataCenter.getInstance().getCurrentStudentModel();
            layoutDiopter.setVisibility(View.VISIBLE);
            valueInit();
            getScreeningInfo(mStudentModel.getIdCard());
        }


        list = new ArrayList<>();
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.axial_length)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.corneal_thickness)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.chamber_depth)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.lens_thickness)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.vitreous_thickness)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.corneal_curvature_k1)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.corneal_curvature_k2)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.corneal_curvature_r1)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.corneal_curvature_r2)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.axial_1), false));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.axial_2), false));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.acd)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.eye_pupil_size)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.white_2_white_distance)));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvDataInput.setLayoutManager(layoutManager);

        adapter = new BioMeasureInputAdapter(this, list);
        rvDataInput.setAdapter(adapter);

        initKeyListener();
        EventBus.getDefault().register(this);

        boolean isConnectMachine = false;

        if (TextUtils.equals(currentScreenMachine,
                getResources().getString(R.string.machine_zeiss))) {
            ZeissHttpCenter.getInstance().setCallback(callback);
            isConnectMachine = true;
        }

        if (TextUtils.equals(currentScreenMachine,
                getResources().getString(R.string.machine_zeiss_usb))) {
            NetShareZeissCenter.getInstance().setCallback(netSharedCallback);
            isConnectMachine = true;
        }

        if (isConnectMachine) {
            llHint.setVisibility(View.VISIBLE);
            tvGetData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getZeissData();
                }
            });
        }


        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String json = "{\n" +
                        "        \"id\": 1001,\n" +
                        "        \"jsonrpc\": \"2.0\",\n" +
                        "        \"method\": \"submitAxisResult\",\n" +
                        "        \"params\": {\n" +
                        "            \"devSerialNumber\": \"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd`\ufffd\ufffd\\u000e\ufffd\ufffd\ufffdW(\ufffdO\",\n" +
                        "            \"patInfo\": {\n" +
                        "                \"contact\": \"\",\n" +
                        "                \"dateOfBirth\": \"1980-01-01\",\n" +
                        "                \"id\": \"PID20220822-08F0E3A1\",\n" +
                        "                \"memo\": \"\",\n" +
                        "                \"name\": \"Bat\",\n" +
                        "                \"sex\": \"M\"\n" +
                        "            },\n" +
                        "            \"studyInfo\": [\n" +
                        "                {\n" +
                        "                    \"alInfo\": [\n" +
                        "                    ],\n" +
                        "                    \"ccInfo\": {\n" +
                        "                        \"ast\": {\n" +
                        "                            \"cd\": \"0.30\",\n" +
                        "                            \"deg\": \"6\"\n" +
                        "                        },\n" +
                        "                        \"k1\": {\n" +
                        "                            \"cd\": \"42.22\",\n" +
                        "                            \"deg\": \"6\"\n" +
                        "                        },\n" +
                        "                        \"k2\": {\n" +
                        "                            \"cd\": \"41.92\",\n" +
                        "                            \"deg\": \"96\"\n" +
                        "                        },\n" +
                        "                        \"se\": \"42.07\"\n" +
                        "                    },\n" +
                        "                    \"dateTime\": \"2022-08-22 15:36:44\",\n" +
                        "                    \"eye\": \"OS\",\n" +
                        "                    \"pdInfo\": {\n" +
                        "                        \"offset\": {\n" +
                        "                            \"px\": \"0.17\",\n" +
                        "                            \"py\": \"1.51\"\n" +
                        "                        },\n" +
                        "                        \"pd\": \"5.74\"\n" +
                        "                    },\n" +
                        "                    \"type\": \"phakic\",\n" +
                        "                    \"wtwInfo\": {\n" +
                        "                        \"offset\": {\n" +
                        "                            \"lx\": \"\",\n" +
                        "                            \"ly\": \"1.58\"\n" +
                        "                        },\n" +
                        "                        \"wtw\": \"7.56\"\n" +
                        "                    }\n" +
                        "                },\n" +
                        "                {\n" +
                        "                    \"alInfo\": [\n" +
                        "                        {\n" +
                        "                            \"acd\": \"1\",\n" +
                        "                            \"al\": \"28.14\",\n" +
                        "                            \"cct\": \"2\",\n" +
                        "                            \"lt\": \"\"\n" +
                        "                        },\n" +
                        "                        {\n" +
                        "                            \"acd\": \"1\",\n" +
                        "                            \"al\": \"28.14\",\n" +
                        "                            \"cct\": \"\",\n" +
                        "                            \"lt\": \"\"\n" +
                        "                        },\n" +
                        "                        {\n" +
                        "                            \"acd\": \"\",\n" +
                        "                            \"al\": \"28.14\",\n" +
                        "                            \"cct\": \"\",\n" +
                        "                            \"lt\": \"\"\n" +
                        "                        }\n" +
                        "                    ],\n" +
                        "                    \"ccInfo\": {\n" +
                        "                        \"ast\": {\n" +
                        "                            \"cd\": \"0.48\",\n" +
                        "                            \"deg\": \"172\"\n" +
                        "                        },\n" +
                        "                        \"k1\": {\n" +
                        "                            \"cd\": \"42.51\",\n" +
                        "                            \"deg\": \"172\"\n" +
                        "                        },\n" +
                        "                        \"k2\": {\n" +
                        "                            \"cd\": \"42.04\",\n" +
                        "                            \"deg\": \"82\"\n" +
                        "                        },\n" +
                        "                        \"se\": \"42.27\"\n" +
                        "                    },\n" +
                        "                    \"dateTime\": \"2022-08-22 15:36:44\",\n" +
                        "                    \"eye\": \"OD\",\n" +
                        "                    \"pdInfo\": {\n" +
                        "                        \"offset\": {\n" +
                        "                            \"px\": \"0.23\",\n" +
                        "                            \"py\": \"1.62\"\n" +
                        "                        },\n" +
                        "                        \"pd\": \"5.86\"\n" +
                        "                    },\n" +
                        "                    \"type\": \"phakic\",\n" +
                        "                    \"wtwInfo\": {\n" +
                        "                        \"offset\": {\n" +
                        "                            \"lx\": \"0.00\",\n" +
                        "                            \"ly\": \"0.00\"\n" +
                        "                        },\n" +
                        "                        \"wtw\": \"0.00\"\n" +
                        "                    }\n" +
                        "                }\n" +
                        "            ],\n" +
                        "            \"studyName\": \"20220822153644\",\n" +
                        "            \"token\": \"\"\n" +
                        "        }\n" +
                        "    }";


                SysData sysData = new Gson().fromJson(json, SysData.class);

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (TextUtils.equals(currentScreenMachine,
                getResources().getString(R.string.machine_zeiss))) {
            ZeissHttpCenter.getInstance().removeCallback();
        }

        if (TextUtils.equals(currentScreenMachine,
                getResources().getString(R.string.machine_zeiss_usb))) {
            NetShareZeissCenter.getInstance().removeCallback();
        }
    }

    public void getZeissData() {
        if (TextUtils.equals(currentScreenMachine,
                getResources().getString(R.string.machine_zeiss))) {
            ZeissHttpCenter.getInstance().getZeissData();
        }

        if (TextUtils.equals(currentScreenMachine,
                getResources().getString(R.string.machine_zeiss_usb))) {
            NetShareZeissCenter.getInstance().getShareData();
        }
    }


    private String currentScreenMachine;

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int onCreateRootView(final Bundle savedInstanceState) {
        return R.layout.activity_bio_measure;
    }

    private String setNotNull(Object object) {
        if (object == null) return "";
        return object + "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSysPostData(SysData sData) {
        ToastUtils.showShort("接收到数据");
        String leftAl = "";
        String leftCct = "";
        String leftAcd = "";
        String leftLt = "";
        String leftVt = "";
        String leftK1cd = "";
        String leftK2cd = "";
        String leftK1deg = "";
        String leftK2deg = "";
        String leftAst = "";
        String leftPd = "";
        String leftWtw = "";

        String rightAl = "";
        String rightCct = "";
        String rightAcd = "";
        String rightLt = "";
        String rightVt = "";
        String rightK1cd = "";
        String rightK2cd = "";
        String rightK1deg = "";
        String rightK2deg = "";
        String rightAst = "";
        String rightPd = "";
        String rightWtw = "";
        try {
            ArrayList<SysData.StudyInfo> info = sData.getParams().getStudyInfo();
            for (int i = 0; i < info.size(); i++) {
                SysData.StudyInfo studyInfo = info.get(i);
                if (TextUtils.equals("OS", studyInfo.getEye())) {
                    SysData.AlInfo alInfo = getAlAvg(studyInfo.getAlInfo());

                    if (null != alInfo) {
                        leftAl = alInfo.getAl();
                        leftCct = alInfo.getCct();
                        leftAcd = alInfo.getAcd();
                        leftLt = alInfo.getLt();
                    }
                    SysData.CcInfo ccInfo = studyInfo.getCcInfo();
                    leftK1cd = ccInfo.getK1().getCd();
                    leftK1deg = ccInfo.getK1().getDeg();
                    leftK2cd = ccInfo.getK2().getCd();
                    leftK2deg = ccInfo.getK2().getDeg();
                    leftAst = ccInfo.getAst().getCd();
                    leftPd = studyInfo.getPdInfo().getPd();
                    leftWtw = studyInfo.getWtwInfo().getWtw();
                } else if (TextUtils.equals("OD", studyInfo.getEye())) {
                    SysData.AlInfo alInfo = getAlAvg(studyInfo.getAlInfo());
                    if (null != alInfo) {
                        rightAl = alInfo.getAl();
                        rightCct = alInfo.getCct();
                        rightAcd = alInfo.getAcd();
                        rightLt = alInfo.getLt();
                    }
                    SysData.CcInfo ccInfo = studyInfo.getCcInfo();
                    rightK1cd = ccInfo.getK1().getCd();
                    rightK1deg = ccInfo.getK1().getDeg();
                    rightK2cd = ccInfo.getK2().getCd();
                    rightK2deg = ccInfo.getK2().getDeg();
                    rightAst = ccInfo.getAst().getCd();
                    rightPd = studyInfo.getPdInfo().getPd();
                    rightWtw = studyInfo.getWtwInfo().getWtw();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        list.get(0).setLeft(leftAl);
        list.get(1).setLeft(leftCct);
        list.get(2).setLeft(leftAcd);
        list.get(3).setLeft(leftLt);
        list.get(4).setLeft(leftVt);
        list.get(5).setLeft(leftK1cd);
        list.get(6).setLeft(leftK2cd);
        list.get(7).setLeft(BioUtil.convertRK(leftK1cd));
        list.get(8).setLeft(BioUtil.convertRK(leftK2cd));
        list.get(9).setLeft(leftK1deg);
        list.get(10).setLeft(leftK2deg);
        list.get(11).setLeft(leftAst);
        list.get(12).setLeft(leftPd);
        list.get(13).setLeft(leftWtw);

        list.get(0).setRight(rightAl);
        list.get(1).setRight(rightCct);
        list.get(2).setRight(rightAcd);
        list.get(3).setRight(rightLt);
        list.get(4).setRight(rightVt);
        list.get(5).setRight(rightK1cd);
        list.get(6).setRight(rightK2cd);
        list.get(7).setRight(BioUtil.convertRK(rightK1cd));
        list.get(8).setRight(BioUtil.convertRK(rightK2cd));
        list.get(9).setRight(rightK1deg);
        list.get(10).setRight(rightK2deg);
        list.get(11).setRight(rightAst);
        list.get(12).setRight(rightPd);
        list.get(13).setRight(rightWtw);
        adapter.notifyDataSetChanged();
    }

    private SysData.AlInfo getAlAvg(ArrayList<SysData.AlInfo> lists) {
        Float acdSum = 0f;
        Float alSum = 0f;
        Float cctSum = 0f;
        Float ltSum = 0f;
        int acdCount = 0;
        int cctCount = 0;
        int ltCount = 0;
        int alCount = 0;
        if (lists == null || lists.isEmpty()) {

            return null;
        }
        SysData.AlInfo info = new SysData.AlInfo();
        for (int i = 0; i < lists.size(); i++) {
            SysData.AlInfo alInfo = lists.get(i);
            if (!TextUtils.isEmpty(alInfo.getAcd())) {
                try {
                    Float acdTemp = Float.valueOf(alInfo.getAcd());
                    acdCount++;
                    acdSum += acdTemp;
                } catch (Exception e) {
                }
            }
            if (!TextUtils.isEmpty(alInfo.getAl())) {
                try {
                    Float alTemp = Float.valueOf(alInfo.getAl());
                    alCount++;
                    alSum += alTemp;
                } catch (Exception e) {
                }
            }
            if (!TextUtils.isEmpty(alInfo.getCct())) {
                try {
                    Float cctTemp = Float.valueOf(alInfo.getCct());
                    cctCount++;
                    cctSum += cctTemp;
                } catch (Exception e) {
                }

            }
            if (!TextUtils.isEmpty(alInfo.getLt())) {
                try {
                    Float ltTemp = Float.valueOf(alInfo.getLt());
                    ltCount++;
                    ltSum += ltTemp;
                } catch (Exception e) {
                }

            }
        }
        if (acdCount != 0)
            info.setAcd(String.format("%.2f", acdSum / acdCount));
        if (alCount != 0)
            info.setAl(String.format("%.2f", alSum / alCount));
        if (cctCount != 0)
            info.setCct(String.format("%.2f", cctSum / cctCount));
        if (ltCount != 0)
            info.setLt(String.format("%.2f", ltSum / ltCount));

        return info;
    }

    private void initKeyListener() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height, int screenH) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cvList.getLayoutParams();
                int margin = ScreenUtil.getPxByDp(BioMeasureActivity.this, 18);
                int bottomMargin = ScreenUtil.getPxByDp(BioMeasureActivity.this, 220);
                params.setMargins(margin, margin, margin, bottomMargin);
                cvList.setLayoutParams(params);
            }

            @Override
            public void keyBoardHide(int height, int screenH) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cvList.getLayoutParams();
                int margin = ScreenUtil.getPxByDp(BioMeasureActivity.this, 18);
                params.setMargins(margin, margin, margin, margin);
                cvList.setLayoutParams(params);
            }
        });
    }

    @OnClick({R.id.btn_commit, R.id.title_tv_clear_data, R.id.title_rl_icon_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_rl_icon_back:
                if (isNotEmpty()) {
                    ReminderDialog.getConfirmCancelDialog(BioMeasureActivity.this
                            , getResources().getString(R.string.txt_ts)
                            , getResources().getString(R.string.reminder_data_un_upload)
                            , (dialog, which) -> finish());
                } else {
                    finishActivity();
                }


                break;
            case R.id.title_tv_clear_data:
                adapter.clearData();
                break;
            case R.id.btn_commit:
                if (ButtonUtils.isFastClick()) return;
                commitData();
                break;

        }
    }

    private void commitData() {
        CommitData<ScreeningPlanInfoModel> prepareData = prepareCommitData();
        if (isDiopterWithBio) {
            diopterCommitData = prepareDiopterData();
            if(isHasPositiveCyl()){
                ToastUtils.longToast( "柱镜不可以>0,请设置好仪器后重新筛查");
                return;
            }
            VisionDiopterUploadModel model = DBCenter.getInstance().getVisionDiopterUploadModel(mStudentModel.getIdCard());
            int count = 0;
            if (model != null) {
                count = model.getDiopterCount();
            }

            if (diopterCommitData.dataDifFlag == 2 && count < 3) {
                ReminderDialog.getTipRemindDialogNoDismiss(this, QMUITipDialog.Builder.ICON_TYPE_INFO,
                        getResources().getString(R.string.text_remind_value_exception))
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                VisionDiopterUploadModel model = DBCenter.getInstance().getVisionDiopterUploadModel(mStudentModel.getIdCard());
                                if (model == null)
                                    model = new VisionDiopterUploadModel();

                                model.setCardNo(mStudentModel.getIdCard());
                                model.setDiopterCount(model.getDiopterCount() + 1);
                                if (model.save()) {
                                    finish();
                                }
                            }
                        });
            } else if (diopterCommitData.dataDifFlag == 1) {
                ReminderDialog.getTipRemindDialogNoDismiss(this, QMUITipDialog.Builder.ICON_TYPE_INFO,
                        getResources().getString(R.string.text_remind_value_error))
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (prepareData.isCanUpload() && diopterCommitData.isCanUpload()) {
                                    commitBioData(prepareData);
                                } else {
                                    finish();
                                }
                            }
                        });
            } else {
                if (prepareData.isCanUpload() && diopterCommitData.isCanUpload()) {
                    if (diopterCommitData.dataDifFlag == 2 && count >= 3) {
                        inputReasonAndSave(prepareData);
                    } else {
                        commitBioData(prepareData);
                    }
                } else {
                    if (prepareData.flag == CommitData.FLAG_ILLEGAL_OUT_RANGE) {
                        ToastUtils.showLong(prepareData.outRangeHint);
                    } else {
                        ToastUtils.showLong("数据格式有误");
                    }
                }
            }
        } else {
            commitBioData(prepareData);
        }

    }

    private boolean isHasPositiveCyl() {
        String rightOneCyl = tvRight1Cyl.getText().toString();
        String rightTwoCyl = tvRight2Cyl.getText().toString();
        String rightThreeCyl = tvRight3Cyl.getText().toString();
        String rightAvgCyl = tvRightMeanValueCyl.getText().toString();

        String leftOneCyl = tvLeft1Cyl.getText().toString();
        String leftTwoCyl = tvLeft2Cyl.getText().toString();
        String leftThreeCyl = tvLeft3Cyl.getText().toString();
        String leftAvgCyl = tvLeftMeanValueCyl.getText().toString();

        return NumUtil.isPositive(rightOneCyl)||
                NumUtil.isPositive(rightTwoCyl)||
                NumUtil.isPositive(rightThreeCyl)||
                NumUtil.isPositive(rightAvgCyl)||
                NumUtil.isPositive(leftOneCyl)||
                NumUtil.isPositive(leftTwoCyl)||
                NumUtil.isPositive(leftThreeCyl)||
                NumUtil.isPositive(leftAvgCyl);
    }

    private void inputReasonAndSave(final CommitData<ScreeningPlanInfoModel> finalPrepareData) {
        if (visionTypeChooseDialog == null) {
            visionTypeChooseDialog = new VisionTypeChooseDialog(BioMeasureActivity.this, new VisionTypeChooseDialog.DialogCallBack() {
                @Override
                public void getResultId(VisionTypeChooseDialog visionTypeChooseDialog, int id) {
                    LogUtils.d("inputReasonAndSave saveVisualResult");
                    String inputValue = visionTypeChooseDialog.getInputString();
                    if (TextUtils.isEmpty(inputValue)) {
                        ToastUtils.showToast(getResources().getString(R.string.text_remind_value_exception_input));
                    } else {
                        unCheckReason = inputValue;
                        commitBioData(reasonCommitData);
                    }
                }
            });
        }
        reasonCommitData = finalPrepareData;
        visionTypeChooseDialog.show();
        visionTypeChooseDialog.setHintString(getResources().getString(R.string.text_remind_value_exception_input));
        visionTypeChooseDialog.onlyShowReason();
    }

    private void commitBioData(CommitData<ScreeningPlanInfoModel> prepareData) {
        if (!isDiopterWithBio && !prepareData.isCanUpload()) {
            if (prepareData.flag == CommitData.FLAG_ILLEGAL_OUT_RANGE) {
                ToastUtils.showShort(prepareData.outRangeHint);
            } else {
                ToastUtils.showShort("数据格式有误");
            }
        } else if (eyeType != 2 && saveType == 1 && DataCenter.getInstance().isNeedCheckScreenAllStyle()) {
            showMsg(prepareData);
        } else {
            checkReasonAndCommit(prepareData);
        }
    }

    private String isEmpty2Zero(String value) {
        return TextUtils.isEmpty(value) ? "0.00" : value;
    }

    private CommitData<DiopterEntity> prepareDiopterData() {
        DiopterEntity data = new DiopterEntity();
        CommitData<DiopterEntity> commitData = new CommitData<>(data);
        String rightOneSph = tvRight1Sph.getText().toString();
        String rightOneCyl = tvRight1Cyl.getText().toString();
        String rightOneAxi = tvRight1Axi.getText().toString();
        String rightTwoSph = tvRight2Sph.getText().toString();
        String rightTwoCyl = tvRight2Cyl.getText().toString();
        String rightTwoAxi = tvRight2Axi.getText().toString();
        String rightThreeSph = tvRight3Sph.getText().toString();
        String rightThreeCyl = tvRight3Cyl.getText().toString();
        String rightThreeAxi = tvRight3Axi.getText().toString();
        String rightAvgSph = tvRightMeanValueSph.getText().toString();
        String rightAvgCyl = tvRightMeanValueCyl.getText().toString();
        String rightAvgAxi = tvRightMeanValueAxi.getText().toString();
        String rightSE = tvRightSeSph.getText().toString();

        String leftOneSph = tvLeft1Sph.getText().toString();
        String leftOneCyl = tvLeft1Cyl.getText().toString();
        String leftOneAxi = tvLeft1Axi.getText().toString();
        String leftTwoSph = tvLeft2Sph.getText().toString();
        String leftTwoCyl = tvLeft2Cyl.getText().toString();
        String leftTwoAxi = tvLeft2Axi.getText().toString();
        String leftThreeSph = tvLeft3Sph.getText().toString();
        String leftThreeCyl = tvLeft3Cyl.getText().toString();
        String leftThreeAxi = tvLeft3Axi.getText().toString();
        String leftAvgSph = tvLeftMeanValueSph.getText().toString();
        String leftAvgCyl = tvLeftMeanValueCyl.getText().toString();
        String leftAvgAxi = tvLeftMeanValueAxi.getText().toString();
        String leftSE = tvLeftSeSph.getText().toString();

        String pd = tvDiopterPd.getText().toString();

        if(TextUtils.isEmpty(rightAvgSph)||TextUtils.isEmpty(rightAvgCyl)||TextUtils.isEmpty(rightAvgAxi)||    TextUtils.isEmpty(leftAvgSph)||    TextUtils.isEmpty(leftAvgCyl)||    TextUtils.isEmpty(leftAvgAxi)){
            commitData.flag = CommitData.FLAG_HAS_EMPTY;
        }
        if(TextUtils.isEmpty(rightAvgSph)&&TextUtils.isEmpty(rightAvgCyl)&&TextUtils.isEmpty(rightAvgAxi)&&    TextUtils.isEmpty(leftAvgSph)&&    TextUtils.isEmpty(leftAvgCyl)&&    TextUtils.isEmpty(leftAvgAxi)){
            commitData.flag = CommitData.FLAG_ALL_EMPTY;
        }

        rightOneSph = isEmpty2Zero(rightOneSph);
        rightOneCyl = isEmpty2Zero(rightOneCyl);
        rightOneAxi = isEmpty2Zero(rightOneAxi);
        rightTwoSph = isEmpty2Zero(rightTwoSph);
        rightTwoCyl = isEmpty2Zero(rightTwoCyl);
        rightTwoAxi = isEmpty2Zero(rightTwoAxi);
        rightThreeSph = isEmpty2Zero(rightThreeSph);
        rightThreeCyl = isEmpty2Zero(rightThreeCyl);
        rightThreeAxi = isEmpty2Zero(rightThreeAxi);
        rightAvgSph = isEmpty2Zero(rightAvgSph);
        rightAvgCyl = isEmpty2Zero(rightAvgCyl);
        rightAvgAxi = isEmpty2Zero(rightAvgAxi);
        rightSE = isEmpty2Zero(rightSE);

        leftOneSph = isEmpty2Zero(leftOneSph);
        leftOneCyl = isEmpty2Zero(leftOneCyl);
        leftOneAxi = isEmpty2Zero(leftOneAxi);
        leftTwoSph = isEmpty2Zero(leftTwoSph);
        leftTwoCyl = isEmpty2Zero(leftTwoCyl);
        leftTwoAxi = isEmpty2Zero(leftTwoAxi);
        leftThreeSph = isEmpty2Zero(leftThreeSph);
        leftThreeCyl = isEmpty2Zero(leftThreeCyl);
        leftThreeAxi = isEmpty2Zero(leftThreeAxi);
        leftAvgSph = isEmpty2Zero(leftAvgSph);
        leftAvgCyl = isEmpty2Zero(leftAvgCyl);
        leftAvgAxi = isEmpty2Zero(leftAvgAxi);
        leftSE = isEmpty2Zero(leftSE);
        pd = isEmpty2Zero(pd);

        try {
            commitData.dataDifFlag = isCanUpload(rightOneSph,
                    rightOneCyl,
                    rightTwoSph,
                    rightTwoCyl,
                    rightThreeSph,
                    rightThreeCyl,
                    leftOneSph,
                    leftOneCyl,
                    leftTwoSph,
                    leftTwoCyl,
                    leftThreeSph,
                    leftThreeCyl);

            data.setOneRightDs(Double.parseDouble(rightOneSph));
            data.setOneRightDc(Double.parseDouble(rightOneCyl));
            data.setOneRightAxis(Double.parseDouble(rightOneAxi));
            data.setTwoRightDs(Double.parseDouble(rightTwoSph));
            data.setTwoRightDc(Double.parseDouble(rightTwoCyl));
            data.setTwoRightAxis(Double.parseDouble(rightTwoAxi));
            data.setThreeRightDs(Double.parseDouble(rightThreeSph));
            data.setThreeRightDc(Double.parseDouble(rightThreeCyl));
            data.setThreeRightAxis(Double.parseDouble(rightThreeAxi));
            data.setAvgRightDs(Double.parseDouble(rightAvgSph));
            data.setAvgRightDc(Double.parseDouble(rightAvgCyl));
            data.setAvgRightAxis(Double.parseDouble(rightAvgAxi));
            data.setRightSe(Double.parseDouble(rightSE));

            data.setOneLeftDs(Double.parseDouble(leftOneSph));
            data.setOneLeftDc(Double.parseDouble(leftOneCyl));
            data.setOneLeftAxis(Double.parseDouble(leftOneAxi));
            data.setTwoLeftDs(Double.parseDouble(leftTwoSph));
            data.setTwoLeftDc(Double.parseDouble(leftTwoCyl));
            data.setTwoLeftAxis(Double.parseDouble(leftTwoAxi));
            data.setThreeLeftDs(Double.parseDouble(leftThreeSph));
            data.setThreeLeftDc(Double.parseDouble(leftThreeCyl));
            data.setThreeLeftAxis(Double.parseDouble(leftThreeAxi));
            data.setAvgLeftDs(Double.parseDouble(leftAvgSph));
            data.setAvgLeftDc(Double.parseDouble(leftAvgCyl));
            data.setAvgLeftAxis(Double.parseDouble(leftAvgAxi));
            data.setLeftSe(Double.parseDouble(leftSE));

            data.setPd(Double.parseDouble(pd));
        } catch (Exception e) {
            commitData.flag = CommitData.FLAG_ILLEGAL;

        }
        return commitData;
    }

    /**
     * 是否可以上传
     *
     * @param rightOneSph
     * @param rightOneCyl
     * @param rightTwoSph
     * @param rightTwoCyl
     * @param rightThreeSph
     * @param rightThreeCyl
     * @param leftOneSph
     * @param leftOneCyl
     * @param leftTwoSph
     * @param leftTwoCyl
     * @param leftThreeSph
     * @param leftThreeCyl
     * @return 0 可以上传，1 数值错误，2 数值异常
     */
    public int isCanUpload(String rightOneSph,
                           String rightOneCyl,
                           String rightTwoSph,
                           String rightTwoCyl,
                           String rightThreeSph,
                           String rightThreeCyl,
                           String leftOneSph,
                           String leftOneCyl,
                           String leftTwoSph,
                           String leftTwoCyl,
                           String leftThreeSph,
                           String leftThreeCyl) {
        //right
        BigDecimal right1Se = ParseNidekData.getSe(rightOneCyl, rightOneSph);
        BigDecimal right2Se;
        if (TextUtils.isEmpty(rightTwoSph)) {
            right2Se = right1Se;
        } else {
            right2Se = ParseNidekData.getSe(rightTwoCyl, rightTwoSph);
        }
        BigDecimal right3Se;
        if (TextUtils.isEmpty(rightThreeSph)) {
            right3Se = right2Se;
        } else {
            right3Se = ParseNidekData.getSe(rightThreeCyl, rightThreeSph);
        }
        LogUtils.d("right value :  right1Se : " + right1Se + " right2Se : " + right2Se + "right3Se : " + right3Se);

        BigDecimal rightSeTwo = new BigDecimal(2);
        BigDecimal right12 = right1Se.subtract(right2Se).abs().subtract(rightSeTwo);
        BigDecimal right13 = right1Se.subtract(right3Se).abs().subtract(rightSeTwo);
        BigDecimal right23 = right2Se.subtract(right3Se).abs().subtract(rightSeTwo);

        boolean right12Flag = right12.compareTo(BigDecimal.ZERO) > 0;
        boolean right13Flag = right13.compareTo(BigDecimal.ZERO) > 0;
        boolean right23Flag = right23.compareTo(BigDecimal.ZERO) > 0;
        LogUtils.d("right boolean :  right12 : " + right12Flag +
                " right13 : " + right13Flag + "right23 : " + right23Flag);
        BigDecimal value_half = BigDecimal.valueOf(-0.5);
        boolean exceptionRight12 = right12.compareTo(value_half) >= 0;
        boolean exceptionRight13 = right13.compareTo(value_half) >= 0;
        boolean exceptionRight23 = right23.compareTo(value_half) >= 0;
        LogUtils.d("right exception :  right12Exception : " + exceptionRight12 +
                " right13Exception : " + exceptionRight13 + "right23Exception : " + exceptionRight23);

        boolean exceptionRight = exceptionRight12 || exceptionRight23 || exceptionRight13;

        boolean isCantUploadRight = false;
        BigDecimal nakedVisionRightBig = new BigDecimal(nakedVisionRight);
        BigDecimal nakedVisionLeftBig = new BigDecimal(nakedVisionLeft);
        BigDecimal standardValue1 = new BigDecimal(5);

        LogUtils.d("nakedVisionRight :  " + nakedVisionRight + " nakedVisionLeft : " + nakedVisionLeft);
        LogUtils.d("rightVision.compareTo(visionValue) == 0 : " + (nakedVisionRightBig.compareTo(standardValue1) == 0));

        // only checked when the naked vision is exactly 5.0
        if (nakedVisionRightBig.compareTo(standardValue1) == 0)
            isCantUploadRight = right12Flag || right13Flag || right23Flag;

        //left
        BigDecimal left1Se = ParseNidekData.getSe(leftOneCyl, leftOneSph);
        BigDecimal left2Se;
        if (TextUtils.isEmpty(leftTwoCyl)) {
            left2Se = left1Se;
        } else {
            left2Se = ParseNidekData.getSe(leftTwoCyl, leftTwoSph);
        }
        BigDecimal left3Se;
        if (TextUtils.isEmpty(leftThreeCyl)) {
            left3Se = left2Se;
        } else {
            left3Se = ParseNidekData.getSe(leftThreeCyl, leftThreeSph);
        }
        LogUtils.d("left value :  left1Se : " + left1Se + " left2Se : " + left2Se + "left3Se : " + left3Se);

        BigDecimal leftSeTwo = new BigDecimal(2);
        BigDecimal left12 = left1Se.subtract(left2Se).abs().subtract(leftSeTwo);
        BigDecimal left13 = left1Se.subtract(left3Se).abs().subtract(leftSeTwo);
        BigDecimal left23 = left2Se.subtract(left3Se).abs().subtract(leftSeTwo);
        boolean left12Flag = left12.compareTo(BigDecimal.ZERO) > 0;
        boolean left13Flag = left13.compareTo(BigDecimal.ZERO) > 0;
        boolean left23Flag = left23.compareTo(BigDecimal.ZERO) > 0;
        LogUtils.d("left boolean :  left12 : " + left12Flag +
                " left13 : " + left13Flag + "left23 : " + left23Flag + " leftVision.compareTo(visionValue) == 0 : "
                + (nakedVisionLeftBig.compareTo(standardValue1) == 0));


        boolean isCantUploadLeft = false;
        if (nakedVisionLeftBig.compareTo(standardValue1) == 0)
            isCantUploadLeft = left12Flag || left13Flag || left23Flag;

        boolean exceptionLeft12 = left12.compareTo(value_half) >= 0;
        boolean exceptionLeft13 = left13.compareTo(value_half) >= 0;
        boolean exceptionLeft23 = left23.compareTo(value_half) >= 0;
        LogUtils.d("left exception :  left12Exception : " + exceptionLeft12 +
                " left13Exception : " + exceptionLeft13 + "left23Exception : " + exceptionLeft23);
        boolean exceptionLeft = exceptionLeft12 || exceptionLeft23 || exceptionLeft13;

        boolean isCantUpload = isCantUploadLeft || isCantUploadRight;
        LogUtils.d("isCantUpload  left || right :  " + isCantUpload);

        if (isCantUpload) {
            return 2;
        }

        int isCantUpload1 = exceptionLeft || exceptionRight ? 1 : 0;
        LogUtils.d("isCantUpload  exceptionLeft || exceptionRight :  " + isCantUpload1);

        return isCantUpload1;
    }

    private CommitData<ScreeningPlanInfoModel> prepareCommitData() {
        CommitData<ScreeningPlanInfoModel> commitData = new CommitData<>(new ScreeningPlanInfoModel());
        try {
            for (int i = 0; i < list.size(); i++) {
                int min, max;
                if (isManual) {
                    min = 0;
                    max = 100;
                    if (i == 1) {
                        max = 1500;
                    } else if (i == 9 || i == 10) {
                        max = 180;
                    } else if (i == 11) {
                        min = -100;
                    }
                } else {
                    min = -2000;
                    max = 2000;
                }

                if (list.get(i).getLeftFloat() != null && (list.get(i).getLeftFloat() > max || list.get(i).getLeftFloat() < min)) {
                    commitData.flag = CommitData.FLAG_ILLEGAL_OUT_RANGE;
                    commitData.outRangeHint = "生物测量仪的数值超出范围";
                    return commitData;
                }
                if (list.get(i).getRightFloat() != null && (list.get(i).getRightFloat() > max || list.get(i).getRightFloat() < min)) {
                    commitData.flag = CommitData.FLAG_ILLEGAL_OUT_RANGE;
                    commitData.outRangeHint = "生物测量仪的数值超出范围";
                    return commitData;
                }
            }
        } catch (Exception e) {
            commitData.flag = CommitData.FLAG_ILLEGAL;
            return commitData;

        }

        if (TextUtils.isEmpty(list.get(0).getLeft()) ||
                TextUtils.isEmpty(list.get(0).getRight()) ) {
            commitData.flag = CommitData.FLAG_HAS_EMPTY;
        }

        ScreeningPlanInfoBioModel bioModel = new ScreeningPlanInfoBioModel();
        bioModel.setBioOsAl(list.get(0).getLeftFloat());
        bioModel.setBioOdAl(list.get(0).getRightFloat());
        bioModel.setBioOsCct(list.get(1).getLeftFloat());
        bioModel.setBioOdCct(list.get(1).getRightFloat());
        bioModel.setBioOsAd(list.get(2).getLeftFloat());
        bioModel.setBioOdAd(list.get(2).getRightFloat());
        bioModel.setBioOsLt(list.get(3).getLeftFloat());
        bioModel.setBioOdLt(list.get(3).getRightFloat());
        bioModel.setBioOsVt(list.get(4).getLeftFloat());
        bioModel.setBioOdVt(list.get(4).getRightFloat());
        bioModel.setBioOsK1(list.get(5).getLeftFloat());
        bioModel.setBioOdK1(list.get(5).getRightFloat());
        bioModel.setBioOsK2(list.get(6).getLeftFloat());
        bioModel.setBioOdK2(list.get(6).getRightFloat());
        bioModel.setBioOsR1(list.get(7).getLeftFloat());
        bioModel.setBioOdR1(list.get(7).getRightFloat());
        bioModel.setBioOsR2(list.get(8).getLeftFloat());
        bioModel.setBioOdR2(list.get(8).getRightFloat());
        bioModel.setBioOsAone(list.get(9).getLeftInteger());
        bioModel.setBioOdAone(list.get(9).getRightInteger());
        bioModel.setBioOsAtwo(list.get(10).getLeftInteger());
        bioModel.setBioOdAtwo(list.get(10).getRightInteger());
        bioModel.setBioOsAst(list.get(11).getLeftFloat());
        bioModel.setBioOdAst(list.get(11).getRightFloat());
        bioModel.setBioOsPd(list.get(12).getLeftFloat());
        bioModel.setBioOdPd(list.get(12).getRightFloat());
        bioModel.setBioOsWtw(list.get(13).getLeftFloat());
        bioModel.setBioOdWtw(list.get(13).getRightFloat());
        bioModel.setCreateUser(DataCenter.getInstance().getUserData().getUser().getId());
        bioModel.setBioDeviceName(currentScreenMachine.replace("(U盘)", ""));
        bioModel.setBioDeviceNo(DataCenter.getInstance().getDeviceType());
        bioModel.setSaveType(saveType);
        bioModel.setStudentCard(student.getCardNo());
        commitData.data.setBioExamineDate(CommonDateUtil.getCurrentDate());
        commitData.data.setDataBio(bioModel);
        return commitData;
    }


    private void checkReasonAndCommit(CommitData<ScreeningPlanInfoModel> prepareData) {
        if (isDiopterWithBio) {
            if (TextUtils.isEmpty(unCheckReason) && (prepareData.shouldShowReason() || diopterCommitData.shouldShowReason())) {
                inputReasonDialog(prepareData);
            } else {
                commitWithReason(prepareData, TextUtils.isEmpty(unCheckReason) ? null : unCheckReason);
            }
        } else {
            if (prepareData.shouldShowReason()) {
                inputReasonDialog(prepareData);
            } else {
                commitWithReason(prepareData, null);
            }
        }

    }

    private void commitWithReason(CommitData<ScreeningPlanInfoModel> commitData, String reasonStr) {
        unCheckReason = reasonStr;
        commitByLinkStyle(commitData, reasonStr);
    }

    private void commitByLinkStyle(CommitData<ScreeningPlanInfoModel> commitData, String reasonStr) {
        ScreeningPlanInfoModel prepareData = commitData.data;
        if (SgApp.getCurrentLinkStyle() == 2) {
            commitDataStyleLocal(prepareData, reasonStr);
        } else {
            commitDataStyleWifi(prepareData, reasonStr);
        }
    }

    private void commitDataStyleLocal(ScreeningPlanInfoModel prepareData, String reasonStr) {

        ScreeningPlanInfoBioModel bioModel = prepareData.getScreeningPlanInfoBio();
        bioModel.setBioReason(reasonStr);

        if (!isNotReplay) return;
        showLoading();
        isNotReplay = false;// 请求期间 再次调用 不处理

        if (isDiopterWithBio) {
            uploadBioAndAllDiopterData(bioModel);
        } else {
            Api.getApiService().uploadBioInfo(String.valueOf(DataCenter.getInstance()
                    .getUserData().getUser().getId()), saveType, bioModel)
                    .compose(RxHelper.io_main())
                    .subscribe(new CommonObserver<BaseResponse>() {
                        @Override
                        protected void onError(String errorMsg) {
                            isNotReplay = true;
                            hideLoading();
                            showMessage(TextUtils.isEmpty(errorMsg) ? Utils.getApp().getResources().getString(R.string.text_internet_error) : errorMsg);
                        }

                        @Override
                        protected void onSuccess(BaseResponse response) {
                            isNotReplay = true;
                            hideLoading();
                            if (response.succeed()) {
                                ToastUtils.showShort(R.string.reminder_upload_success);
                                finish();
                            } else if (response.resultCode == 10) {
                                showRemind(response.message);
                                finish();
                            } else if (response.resultCode == 5) {
                                showRemind(response.message);
                            } else {
                                showMessage(TextUtils.isEmpty(response.message) ? "上传失败" : response.message);
                            }
                        }
                    });

        }

    }

    private void uploadBioAndAllDiopterData(ScreeningPlanInfoBioModel bioModel) {
        Observable bioObservable = Api.getApiService()
                .uploadBioInfo(String.valueOf(DataCenter.getInstance()
                        .getUserData().getUser().getId()), saveType, bioModel)
                .compose(RxHelper.io_main());

        DiopterEntity data = diopterCommitData.data;
        data.setPlanCode(mStudentModel.getPlanCode());
        data.setStudentCard(mStudentModel.getIdCard());
        data.setExamDate(TimeUtils.millis2String(System.currentTimeMillis()));
        data.setSchoolId(123456L);
        data.setRefractReason(unCheckReason);
        data.setDeviceNo(DataCenter.getInstance().getDeviceType());
        data.setDeviceName(currentScreenMachine);

        BaseResponse base = new BaseResponse();
        base.resultCode = 1;
        Observable emptyObservable = Observable.just(base);

        Observable diopterObservable = Api.getApiService().dioptricData(data)
                .compose(RxHelper.io_main());

        Observable.zip(
                bioObservable, diopterCommitData.isAllEmpty() ? emptyObservable : diopterObservable,
                new BiFunction<BaseResponse, BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse apply(BaseResponse baseResponse, BaseResponse baseResponse2) throws Exception {
                        BaseResponse response = new BaseResponse();
                        response.resultCode = (baseResponse.succeed() && baseResponse2.succeed()) ? 1 : 0;
                        if (baseResponse.resultCode == 5) {
                            response.resultCode = 5;
                            response.message = baseResponse.message;
                        }
                        return response;
                    }
                }).subscribe(new CommonObserver<BaseResponse>() {
            @Override
            protected void onError(String errorMsg) {
                isNotReplay = true;
                hideLoading();
                showMessage(TextUtils.isEmpty(errorMsg) ? Utils.getApp().getResources().getString(R.string.text_internet_error) : errorMsg);
            }

            @Override
            protected void onSuccess(BaseResponse response) {
                if (response.resultCode == 5) {
                    showRemind(response.message, true);
                } else if (response.succeed()) {
                    saveVisualResult();
                } else {
                    isNotReplay = true;
                    hideLoading();
                    showMessage(TextUtils.isEmpty(response.message) ? "上传失败" : response.message);
                }

            }
        });
    }


    public boolean isNotEmpty() {
        if (!TextUtils.isEmpty(list.get(0).getLeft()) ||
                !TextUtils.isEmpty(list.get(0).getRight())) {
            return true;
        }

        return false;
    }

    private void commitDataStyleWifi(ScreeningPlanInfoModel prepareData, String reasonStr) {
        if (!isNotReplay) return;
        showLoading();
        isNotReplay = false;// 请求期间 再次调用 不处理
        try {
            if (SgApp.getCurrentLinkStyle() == 1) {
                prepareData.getScreeningPlanInfoBio().setBioReason(reasonStr);

                if (SgApp.getCurrentDirectStyle() != 0) {
                    infoModel = new ScreeningPlanInfoModel(DataCenter.getInstance().getStudentLocalEntity().getCardNo());
                }
                infoModel.setBioExamineDate(CommonDateUtil.getCurrentDate());
                infoModel.setScreeningPlanInfoBio(prepareData.getScreeningPlanInfoBio());
                infoModel.setBioStatus(1);
                if (SgApp.getCurrentDirectStyle() == 0) {
                    ScreeningPlanInfoCrud.upgradeWithSave(infoModel, 0, 0, 0, 1, 0);
                    ToastUtils.showToast("提交数据成功");
                    finish();
                } else {
                    new UploadInfoModel().uploadInfoWithType(infoModel, UploadInfoModel.TYPE_BIO, new UploadInfoModel.Callback() {
                        @Override
                        public void onError(String error) {
                            isNotReplay = true;
                            hideLoading();
                            showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error));
                        }

                        @Override
                        public void onSuccess(ResponsePhysique<EasyBean> baseBean) {
                            isNotReplay = true;
                            hideLoading();
                            ToastUtils.showToast(baseBean.succeed() && TextUtils.isEmpty(baseBean.getMessage()) ? "提交数据成功" : baseBean.getMessage());
                            if (baseBean.succeed()) {
                                finishActivity();
                            }
                        }
                    });
                }
            }
        } catch (Exception ex) {
            isNotReplay = true;
            hideLoading();
            showMessage(Utils.getApp().getResources().getString(R.string.text_data_format_error));
            LogUtils.d("saveVisionResult e : " + ex);
        }
    }

    private void inputReasonDialog(CommitData<ScreeningPlanInfoModel> prepareData) {
        InputReasonDialog dialog = new InputReasonDialog(this, new InputReasonDialog.EnsureListener() {
            @Override
            public void ensure(String reasonStr) {
                commitWithReason(prepareData, reasonStr);
            }
        });
        dialog.show();
        ScreenUtil.setDialogWidthMathParent(this, dialog);
    }

    private VisionTypeChooseDialog visionTypeChooseDialog;
    private CommitData<ScreeningPlanInfoModel> reasonCommitData;

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    private EditText etReason;
    private Dialog addReasonDialog;
    /**
     * 添加缺项原因dialog
     */
    private void showAddReasonDialog(final CommitData<ScreeningPlanInfoModel> prepareData) {
        if (addReasonDialog == null) {
            addReasonDialog = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_reason, null);
            addReasonDialog.setContentView(view);
            addReasonDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            etReason = view.findViewById(R.id.reason_et);
            view.findViewById(R.id.reason_btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog(addReasonDialog);
                }
            });

            view.findViewById(R.id.reason_btn_ensure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String reason = etReason.getText().toString().trim();
                    if (TextUtils.isEmpty(reason)) {
                        ToastUtils.showToast("请输入缺项原因");
                    } else {
                        commitWithReason(prepareData, reason);
                    }
                }
            });

            addReasonDialog.setCancelable(false);
            addReasonDialog.setCanceledOnTouchOutside(false);
            getWindow().setGravity(Gravity.CENTER);
        }

        if (addReasonDialog != null) {
            addReasonDialog.show();
        }
    }

    public QMUIDialog showMsg(CommitData<ScreeningPlanInfoModel> prepareData) {
        return new QMUIDialog.MessageDialogBuilder(this).setTitle(Utils.getApp().getResources().getString(R.string.txt_ts)).setMessage(Utils.getApp().getResources().getString(R.string.txt_toconfirm)).
                addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.text_cancel), (dialog, index) -> {
                    dialog.dismiss();
                })).
                addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.setting_eyes_submit), (dialog, index) -> {
                    checkReasonAndCommit(prepareData);
                    dialog.dismiss();
                })).show();
    }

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

    //diopter
    private ScreeningPlanInfoModel infoModel;
    CommitData<DiopterEntity> diopterCommitData;
    @BindView(R.id.tv_right_1_sph)
    TextView tvRight1Sph;
    @BindView(R.id.tv_right_1_cyl)
    TextView tvRight1Cyl;
    @BindView(R.id.tv_right_1_axi)
    TextView tvRight1Axi;
    @BindView(R.id.tv_right_2_sph)
    TextView tvRight2Sph;
    @BindView(R.id.tv_right_2_cyl)
    TextView tvRight2Cyl;
    @BindView(R.id.tv_right_2_axi)
    TextView tvRight2Axi;
    @BindView(R.id.tv_right_3_sph)
    TextView tvRight3Sph;
    @BindView(R.id.tv_right_3_cyl)
    TextView tvRight3Cyl;
    @BindView(R.id.tv_right_3_axi)
    TextView tvRight3Axi;

    @BindView(R.id.tv_right_mean)
    TextView tvRightMeanValue;

    @BindView(R.id.tv_right_mean_sph)
    TextView tvRightMeanValueSph;

    @BindView(R.id.tv_right_mean_cyl)
    TextView tvRightMeanValueCyl;

    @BindView(R.id.tv_right_mean_axi)
    TextView tvRightMeanValueAxi;

    @BindView(R.id.tv_right_se_sph)
    TextView tvRightSeSph;

    @BindView(R.id.tv_right_se_cyl)
    TextView tvRightSeCyl;

    @BindView(R.id.tv_right_se_axi)
    TextView tvRightSeAxi;


    @BindView(R.id.tv_left_1_sph)
    TextView tvLeft1Sph;

    @BindView(R.id.tv_left_1_cyl)
    TextView tvLeft1Cyl;

    @BindView(R.id.tv_left_1_axi)
    TextView tvLeft1Axi;

    @BindView(R.id.tv_left_2_sph)
    TextView tvLeft2Sph;

    @BindView(R.id.tv_left_2_cyl)
    TextView tvLeft2Cyl;

    @BindView(R.id.tv_left_2_axi)
    TextView tvLeft2Axi;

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

    @BindView(R.id.tv_left_se_sph)
    TextView tvLeftSeSph;

    @BindView(R.id.tv_left_se_cyl)
    TextView tvLeftSeCyl;

    @BindView(R.id.tv_left_se_axi)
    TextView tvLeftSeAxi;

    @BindView(R.id.line)
    TextView tvLine;

    @BindView(R.id.tv_diopter_pd)
    TextView tvDiopterPd;

    @BindView(R.id.cs_container)
    ConstraintLayout layoutDiopter;

    @BindView(R.id.iv_user_icon)
    public ImageView ivUserIcon;
    private float nakedVisionLeft;
    private float nakedVisionRight;
    private int eyeType;

    public void saveVisualResult() {

        if (diopterCommitData.isAllEmpty()) {
            noCheckRefractReason();
        } else {
            uploadDiopter();
        }

    }

    private void noCheckRefractReason() {
        Api.getApiService().noCheckRefractReason(mStudentModel.getIdCard(), unCheckReason)
                .compose(RxHelper.io_main())
                .subscribe(response -> {
                    isNotReplay = true;
                    hideLoading();
                    showMessage(response.message);
                    if (response.succeed()) {
                        finish();
                    }
                }, throwable -> {
                    isNotReplay = true;
                    hideLoading();
                    showMessage(getResources().getString(R.string.text_internet_error));
                });
    }

    private void uploadDiopter() {
        try {
            DiopterEntity data = diopterCommitData.data;

            Api.getApiService().saveVisualResult(
                    data.getPd(),
                    mStudentModel.getIdCard(),
                    DataCenter.getInstance().getIsSubmit(),
                    data.getAvgLeftAxis(),
                    data.getAvgLeftDc(),
                    data.getAvgLeftDs(),
                    data.getLeftSe(),
                    data.getAvgRightAxis(),
                    data.getAvgRightDc(),
                    data.getAvgRightDs(),
                    data.getRightSe(),
                    currentScreenMachine,
                    unCheckReason,
                    DataCenter.getInstance().getDeviceType(),
                    saveType
            ).compose(RxHelper.io_main()).subscribe(new CommonObserver<BaseResponse>() {
                @Override
                protected void onError(String errorMsg) {
                    isNotReplay = true;
                    hideLoading();
                    showMessage(getResources().getString(R.string.text_internet_error));
                }

                @Override
                protected void onSuccess(BaseResponse baseResponse) {
                    isNotReplay = true;
                    hideLoading();
                    LogUtils.d("onSuccess baseResponse.message : " + baseResponse.message);
                    showMessage(baseResponse.message);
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
                    DBCenter.getInstance().clearDiopterCount(DataCenter.getInstance().getCurrentStudentIdCard());
                }
            });
        } catch (Exception e) {
            isNotReplay = true;
            hideLoading();
            LogUtils.d("uploadDiopter Exception e : " + e);
        }
    }

    public void remindWillCheck3Times(final String msg) {
        new ReminderTwoActionDialog(BioMeasureActivity.this, new ReminderTwoActionDialog.DialogCallBack() {
            @Override
            public void getResult(ReminderTwoActionDialog reminderActionDialog) {
                saveDiopterData();
                reminderActionDialog.dismiss();
                finishActivity();
            }
        }).setContent(msg).show();
    }

    public void saveDiopterData() {
        mStudentModel.setScreenType(2);
        DBCenter.getInstance().saveStudentScreenInfo(mStudentModel);
        finish();
    }


    @Override
    public void showRemind(String msg) {
        new ReminderTwoActionDialog(BioMeasureActivity.this, new ReminderTwoActionDialog.DialogCallBack() {
            @Override
            public void getResult(ReminderTwoActionDialog reminderActionDialog) {
                reminderActionDialog.dismiss();
                finishActivity();
            }
        }).setContent(msg).show();
    }

    public void showRemind(String msg, boolean isSaveVisual) {
        new ReminderTwoActionDialog(BioMeasureActivity.this, new ReminderTwoActionDialog.DialogCallBack() {
            @Override
            public void getResult(ReminderTwoActionDialog reminderActionDialog) {
                reminderActionDialog.dismiss();
                if (isSaveVisual) {
                    saveVisualResult();
                } else {
                    finishActivity();
                }
            }
        }).setContent(msg).show();
    }


    public void getScreeningInfo(String cardNo) {
        try {
            Api.getApiService().getScreeningInfo(cardNo, saveType).compose(RxHelper.io_main())
                    .as(RxLifecycleUtils.bindLifecycle(this)).subscribe(response -> {
                if (response != null && response.succeed()) {
                    ScreenInfo data = response.data;
                    LogUtils.d("getScreenInfo data : " + data);
                    if (data != null) {
                        ScreenInfo.ScreeningPlanInfoEntity entity = data.getScreeningPlanInfo();
                        if (entity != null) {
                            eyeType = entity.getGlasses();
                            nakedVisionLeft = entity.getNakedVisionLeft() == null ? 0 : entity.getNakedVisionLeft().floatValue();

                            nakedVisionRight = entity.getNakedVisionRight() == null ? 0 : entity.getNakedVisionRight().floatValue();
                        }
                    }
                }

            }, Throwable::printStackTrace);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private String unCheckReason = "";


}
