/*
 * Receives refraction readings from the current screening device over a Bluetooth socket or a GATT
 * data listener, cuts the byte stream into records, parses each record with the ParseHeZiData
 * parser chosen by the current machine name, and fills the IDiopterScreen view on the main thread.
 * Bytes flow from readSocket or the GATT listener into onDeviceBytes, then to handleRecord, which
 * passes parsed results to setSingleGroupData, setMultiGroupData or setTestEye. The last displayed
 * result sets hasMeanGroup, and the caller sets unCheckReason; saveVisualResult and
 * noCheckRefractReason later read them. Simulated-eye readings rotate through three rows via
 * testEyeCount, and isUpToStandardS judges three such readings.
 */
package com.elsania.eyehealth.diopter.mvp;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.EyeResultEntity;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;
import com.elsania.device.analysize.util.ParseHeZiData;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.ble.WeiQingStatus;
import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.EyeModel;
import com.elsania.device.db.models.EyeSeModel;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.entity.DiopterEntity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 屈光筛查：收设备数据 -> 按当前设备选 ParseHeZiData 的解析器 -> 填界面；上传结果。
 * 设备记录的切分：尼德克按 \x01DRM\x02...\x04 一帧，拓普康按 \x04，FKR8900 按 <REF,...>；
 * 其余格式没有可靠的结束标记，数据停顿 RECORD_QUIET_MS 即视为一条记录收完。
 */
public class DiopterScreenPresenter implements BasePresenter {
    /**
     * Quiet gap for machines whose recordEnd is null: each new chunk restarts the flush timer, so
     * such a record ends only after 500 ms with no bytes.
     */
    private static final long RECORD_QUIET_MS = 500;
    // 法里奥710 盒子的取数命令：代码中没有写出命令字节，这里发 ASCII ENQ（询问）
    private static final byte[] FKR710_GET_DATA = {0x05};
    // 模拟眼三次球镜读数两两之差不超过 0.25D（单位 1/100 D）为合格
    private static final int EYE_TEST_TOLERANCE = 25;

    // 一个 socket 只由一个线程读，读到的数据交给最新的界面
    private static volatile DiopterScreenPresenter socketTarget;
    /**
     * Socket that already has a reader thread, guarded by the class lock. notifyBleDeviceBySocket
     * will not start a second thread for it, and readSocket clears it when its loop ends, so a
     * reconnected socket can get a new thread.
     */
    private static BluetoothSocket readingSocket;

    private final IDiopterScreen view;
    /**
     * View updates go through this main-looper handler because bytes may arrive on the socket
     * reader thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Bytes not yet cut into a record, decoded as ISO-8859-1 so each byte maps to one char and
     * back without loss. Every access is synchronized on this builder.
     */
    private final StringBuilder received = new StringBuilder();
    /**
     * Runs on the main thread after the quiet gap. It takes and clears the buffer under the lock,
     * then parses outside the lock so new bytes can keep arriving meanwhile.
     */
    private final Runnable flushRecord = new Runnable() {
        @Override
        public void run() {
            String record;
            synchronized (received) {
                record = received.toString();
                received.setLength(0);
            }
            // An empty buffer is not parsed.
            if (record.length() > 0) {
                handleRecord(record);
            }
        }
    };

    /**
     * Sent with both saveVisualResult and noCheckRefractReason; null until setUnCheckReason is
     * called.
     */
    private String unCheckReason;
    private String eyeTestNum;
    /**
     * Number of simulated-eye readings shown so far. Its value modulo 3 picks the row, so the rows
     * keep cycling, and nothing in this class resets it.
     */
    private int testEyeCount;
    // 最近一组多组数据带有单独的平均值（OAR/OAL），即设备应给出三组 + 平均值
    private boolean hasMeanGroup;
    /**
     * Raw text of the last Nidek record, kept so nidekTest can parse it again in single or multi
     * mode; null until a Nidek record arrives.
     */
    private String lastNidekRecord;

    public DiopterScreenPresenter(IDiopterScreen view) {
        this.view = view;
    }

    /**
     * Points the shared reader at this presenter before checking the socket, so the bytes of a
     * socket that already has a reader now come here too. A null socket, or one already claimed,
     * starts no thread; any other socket is claimed under the class lock and read on a new thread.
     */
    public void notifyBleDeviceBySocket(int index) {
        final BluetoothSocket socket = BleCenter.getInstance().getCurrentBluetoothSocket();
        socketTarget = this;
        synchronized (DiopterScreenPresenter.class) {
            if (socket == null || socket == readingSocket) {
                return;
            }
            readingSocket = socket;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                readSocket(socket);
            }
        }).start();
    }

    /**
     * Blocks on read until end of stream or an IOException. Each chunk goes to whichever presenter
     * is socketTarget at that moment, and a chunk read while it is null is dropped. The buffer is
     * reused, and onDeviceBytes copies it into a String before the next read.
     */
    private static void readSocket(BluetoothSocket socket) {
        try {
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                DiopterScreenPresenter target = socketTarget;
                if (target != null) {
                    target.onDeviceBytes(buffer, length);
                }
            }
        } catch (IOException e) {
            LogUtils.e("readSocket : " + e);
        }
        // Releases the claim only if no other socket has replaced it in the meantime.
        synchronized (DiopterScreenPresenter.class) {
            if (readingSocket == socket) {
                readingSocket = null;
            }
        }
    }

    /**
     * Input path for GATT devices: each notification's whole array goes to onDeviceBytes, the same
     * route socket bytes take.
     */
    public void notifyBleDeviceByGatt() {
        BleCenter.getInstance().setDataListener(new BleCenter.DataListener() {
            @Override
            public void onData(byte[] data) {
                onDeviceBytes(data, data.length);
            }
        });
    }

    /**
     * The device's reply comes back through the normal data path, not as a return value.
     */
    public void sendGetData() {
        BleCenter.getInstance().write(FKR710_GET_DATA);
    }

    /**
     * Appends the chunk. It then either cuts every complete record at the machine's end pattern
     * and posts each one to the main thread in order, or, when the machine has no end pattern,
     * restarts the quiet timer. The pattern is looked up for every chunk, so a machine change
     * takes effect at once. For example, with Topcon the buffer "A\x04B" yields the record "A\x04"
     * and keeps "B" for later.
     */
    private void onDeviceBytes(byte[] data, int length) {
        Pattern end = recordEnd(DataCenter.getInstance().getCurrentScreenMachine());
        synchronized (received) {
            received.append(new String(data, 0, length, StandardCharsets.ISO_8859_1));
            if (end != null) {
                Matcher matcher;
                // A new matcher is made after each delete because the builder's contents changed.
                // The loop stops when no end marker remains, and any partial record stays
                // buffered.
                while ((matcher = end.matcher(received)).find()) {
                    final String record = received.substring(0, matcher.end());
                    received.delete(0, matcher.end());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleRecord(record);
                        }
                    });
                }
                // Machines that use an end marker never use the quiet timer.
                return;
            }
        }
        // Removing the pending flush first leaves only the latest chunk's timer, so the flush
        // fires RECORD_QUIET_MS after the most recent bytes.
        mainHandler.removeCallbacks(flushRecord);
        mainHandler.postDelayed(flushRecord, RECORD_QUIET_MS);
    }

    /**
     * Returns null for every machine not listed, and the caller then falls back to the quiet gap.
     * Each call compiles a new Pattern.
     */
    private static Pattern recordEnd(String machine) {
        if (is(machine, R.string.machine_nidek_bluetooth_box) || is(machine, R.string.machine_nidek)) {
            return Pattern.compile(ParseHeZiData.Reg_Nidek_AR1_ARK1);
        }
        if (is(machine, R.string.machine_topcon) || is(machine, R.string.machine_topcon_bluetooth_box)) {
            return Pattern.compile("\\x04");
        }
        if (is(machine, R.string.machine_fkr8900_bluetooth_box)) {
            return Pattern.compile("<REF,[^>]*>");
        }
        return null;
    }

    /**
     * TextUtils.equals makes a null machine name simply not match.
     */
    private static boolean is(String machine, int resId) {
        return TextUtils.equals(machine, Utils.getApp().getString(resId));
    }

    /**
     * 一条完整的设备记录（主线程）。没有解析器的设备（Vision、惠维兹、微清、美沃）只记日志。
     */
    private void handleRecord(String record) {
        String machine = DataCenter.getInstance().getCurrentScreenMachine();
        boolean eyeTest = view.isEyeTest();
        // Holds the exact original bytes, because ISO-8859-1 round-trips one byte per char. Only
        // the two JuMu parsers take bytes.
        byte[] bytes = record.getBytes(StandardCharsets.ISO_8859_1);
        LogUtils.d("device record " + machine + " : " + record);
        // Any parser exception is logged and that record is dropped, so one bad frame does not
        // stop later ones.
        try {
            if (is(machine, R.string.machine_nidek_bluetooth_box) || is(machine, R.string.machine_nidek)) {
                // Stored before parsing, so nidekTest can replay it even if this parse fails.
                lastNidekRecord = record;
                setMultiGroupData(ParseHeZiData.parseNidek(record));
            } else if (is(machine, R.string.machine_suowei_bluetooth_box) || is(machine, R.string.machine_suowei_ble)) {
                setMultiGroupData(ParseHeZiData.parseSw(record));
            } else if (is(machine, R.string.machine_topcon) || is(machine, R.string.machine_topcon_bluetooth_box)) {
                setMultiGroupData(ParseHeZiData.parseTopcon(record));
            } else if (is(machine, R.string.machine_tianle_bluetooth_box)) {
                // In simulated-eye mode, Tianle and FKR8900 records go straight to setTestEye, one
                // reading per record.
                if (eyeTest) {
                    setTestEye(ParseHeZiData.parseTianleTestEye(record));
                } else {
                    setSingleGroupData(ParseHeZiData.parseTianle(record));
                }
            } else if (is(machine, R.string.machine_jialepu_bluetooth_box)) {
                setSingleGroupData(ParseHeZiData.parseJiaLePu8800(record));
            } else if (is(machine, R.string.machine_jumu_hz)) {
                setSingleGroupData(ParseHeZiData.parseJuMnHz(bytes));
            } else if (is(machine, R.string.machine_xinyuan_bluetooth_box)) {
                setMultiGroupData(ParseHeZiData.parseXinyuan(record));
            } else if (is(machine, R.string.machine_tomeyrc_bluetooth_box)) {
                setMultiGroupData(ParseHeZiData.parseTomeyrc(record));
            } else if (is(machine, R.string.machine_jinggong_bluetooth_box)) {
                setMultiGroupData(ParseHeZiData.parseJinggong(record));
            } else if (is(machine, R.string.machine_fkr8900_bluetooth_box)) {
                if (eyeTest) {
                    setTestEye(ParseHeZiData.parseFkr8900TestEye(record));
                } else {
                    setSingleGroupData(ParseHeZiData.parseFkr8900(record));
                }
            } else if (is(machine, R.string.machine_jumu_ble)) {
                setSingleGroupData(ParseHeZiData.parseJuMn(bytes));
            } else if (is(machine, R.string.machine_fkr710_bluetooth_box)) {
                // 模拟眼只测右眼（界面提示），两眼格式的解析器匹配不上，用右眼三组的解析器
                if (eyeTest) {
                    setMultiGroupData(ParseHeZiData.parseFkr710Right(record));
                } else {
                    setSingleGroupData(ParseHeZiData.parseFkr710(record));
                }
            } else if (is(machine, R.string.machine_fkr710_bluetooth_box_new)) {
                setMultiGroupData(eyeTest ? ParseHeZiData.parseFkr710Right(record) : ParseHeZiData.parseFkr710New(record));
            } else if (is(machine, R.string.machine_weiqing)) {
                // 微清应答即本次测试结束；其数据格式没有解析器
                WeiQingStatus.setStatus(false);
            }
        } catch (Exception e) {
            LogUtils.e("handleRecord : " + e);
        }
    }

    /**
     * 单组数据（各眼 key 0，显示在平均值行）
     */
    public void setSingleGroupData(EyeResultBean bean) {
        // A parser that returns null leaves the screen unchanged.
        if (bean == null) {
            return;
        }
        Map<Integer, OrEyes> orMap = bean.getOrEyesMap();
        Map<Integer, OlEyes> olMap = bean.getOlEyesMap();
        // In simulated-eye mode only one reading is used per bean: the first right-eye entry, or
        // else the first left-eye entry converted to right-eye fields.
        if (view.isEyeTest()) {
            if (orMap != null && !orMap.isEmpty()) {
                setTestEye(orMap.values().iterator().next());
            } else if (olMap != null && !olMap.isEmpty()) {
                setTestEye(toOrEyes(olMap.values().iterator().next()));
            }
            return;
        }
        List<String> cyls = new ArrayList<>();
        // 记录里没有的眼不动（有的设备左右眼分开发送）；有但没有球镜值的眼清空
        if (orMap != null && !orMap.isEmpty()) {
            OrEyes orEyes = orMap.values().iterator().next();
            if (TextUtils.isEmpty(orEyes.getOr_s())) {
                view.setEmptyValueForRight();
                view.setRightSe("");
            } else {
                view.setValueForRight(orMap.entrySet(), false);
                view.setRightSe(bean.getOrEar());
                cyls.add(orEyes.getOr_c());
            }
        }
        if (olMap != null && !olMap.isEmpty()) {
            OlEyes olEyes = olMap.values().iterator().next();
            if (TextUtils.isEmpty(olEyes.getOl_s())) {
                view.setEmptyValueForLeft();
                view.setLeftSe("");
            } else {
                view.setValueForLeft(olMap.entrySet(), false);
                view.setLeftSe(bean.getOlEal());
                cyls.add(olEyes.getOl_c());
            }
        }
        // PD is overwritten only when present, so a record without it keeps the PD already shown.
        if (!TextUtils.isEmpty(bean.getPd())) {
            view.setPd(bean.getPd());
        }
        // A single group has no separate mean, so saveVisualResult will not ask for three groups.
        hasMeanGroup = false;
        // Minus-cylinder form is chosen unless some cylinder is above zero. For example, cyls
        // ["-0.50", "+0.75"] gives false, and an empty list gives true.
        view.setIsMinusCyl(!hasPositive(cyls));
    }

    /**
     * For callers off the main thread: posts the same work to the main looper.
     */
    public void setSingleGroupDataOnUi(final EyeResultBean bean) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setSingleGroupData(bean);
            }
        });
    }

    /**
     * 多组数据：key "0".."3" 依次为各行读数，"OAR"/"OAL" 为平均值行
     */
    public void setMultiGroupData(EyeResultEntity entity) {
        if (entity == null) {
            return;
        }
        Map<String, OrEyes> orMap = entity.getOrEyesMap();
        Map<String, OlEyes> olMap = entity.getOlEyesMap();
        // numbered keeps only digit-only keys, so the "OAR" and "OAL" mean rows are left out of
        // the reading lists.
        List<OrEyes> orList = numbered(orMap);
        List<OlEyes> olList = numbered(olMap);
        OrEyes oar = orMap == null ? null : orMap.get("OAR");
        OlEyes oal = olMap == null ? null : olMap.get("OAL");
        if (view.isEyeTest()) {
            // 模拟眼：前三组读数依次进三行，没有读数时用平均值
            List<OrEyes> readings = new ArrayList<>(orList);
            // Fallback order is right readings, then the right mean, then left readings converted,
            // then the left mean.
            if (readings.isEmpty() && oar != null) {
                readings.add(oar);
            }
            if (readings.isEmpty()) {
                for (OlEyes olEyes : olList) {
                    readings.add(toOrEyes(olEyes));
                }
                if (readings.isEmpty() && oal != null) {
                    readings.add(toOrEyes(oal));
                }
            }
            // At most three readings are passed on, each to the next row in testEyeCount's
            // rotation.
            for (int i = 0; i < readings.size() && i < 3; i++) {
                setTestEye(readings.get(i));
            }
            return;
        }
        List<String> cyls = new ArrayList<>();
        // 只有平均值时它也进读数列表（界面据此知道该眼有数据），平均值行照样填：尼德克盒子的单条列表只进第 1 行
        if (!orList.isEmpty() || oar != null) {
            // The list is a fresh ArrayList from numbered, so adding the mean here does not touch
            // the entity's map.
            if (orList.isEmpty()) {
                orList.add(oar);
            }
            view.setValueForRightList(orList);
            view.setValueForOar(oar);
            for (OrEyes orEyes : orList) {
                cyls.add(orEyes.getOr_c());
            }
            if (oar != null) {
                cyls.add(oar.getOr_c());
            }
            view.setRightSe(entity.getOrEar());
        }
        if (!olList.isEmpty() || oal != null) {
            if (olList.isEmpty()) {
                olList.add(oal);
            }
            view.setValueForLeftList(olList);
            view.setValueForOal(oal);
            for (OlEyes olEyes : olList) {
                cyls.add(olEyes.getOl_c());
            }
            if (oal != null) {
                cyls.add(oal.getOl_c());
            }
            view.setLeftSe(entity.getOlEar());
        }
        if (!TextUtils.isEmpty(entity.getPd())) {
            view.setPd(entity.getPd());
        }
        // A mean row marks a device that gives several groups plus a mean; saveVisualResult then
        // checks isShortModel.
        hasMeanGroup = oar != null || oal != null;
        view.setIsMinusCyl(!hasPositive(cyls));
    }

    /**
     * Digit-only keys with non-null values, in TreeMap string order. With keys "0".."3" that is
     * also numeric order.
     */
    private static <T> List<T> numbered(Map<String, T> map) {
        List<T> list = new ArrayList<>();
        if (map == null) {
            return list;
        }
        for (Map.Entry<String, T> entry : new TreeMap<>(map).entrySet()) {
            if (TextUtils.isDigitsOnly(entry.getKey()) && entry.getValue() != null) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    /**
     * Copies only sphere, cylinder and axis into a new right-eye object, so left-only data can
     * fill the right-eye test rows.
     */
    private static OrEyes toOrEyes(OlEyes olEyes) {
        OrEyes orEyes = new OrEyes();
        orEyes.setOr_s(olEyes.getOl_s());
        orEyes.setOr_c(olEyes.getOl_c());
        orEyes.setOr_a(olEyes.getOl_a());
        return orEyes;
    }

    /**
     * Returns true as soon as one cylinder parses above zero. A null entry or non-numeric text
     * throws inside the try and is skipped.
     */
    private static boolean hasPositive(List<String> cyls) {
        for (String cyl : cyls) {
            try {
                if (Float.parseFloat(cyl.trim()) > 0) {
                    return true;
                }
            } catch (Exception e) {
                // 非数字的柱镜不参与判断
            }
        }
        return false;
    }

    /**
     * 模拟眼：读数依次填入第一、二、三行，第三行后求平均
     */
    private void setTestEye(OrEyes orEyes) {
        if (orEyes == null) {
            return;
        }
        // For example, testEyeCount 4 gives row 1 (the second row) and becomes 5. The third row,
        // row 2, also triggers the average.
        int row = testEyeCount % 3;
        testEyeCount++;
        if (row == 0) {
            view.setOneRightTestEye(orEyes);
        } else if (row == 1) {
            view.setTwoRightTestEye(orEyes);
        } else {
            view.setThreeRightTestEye(orEyes);
            view.setAvgTestEye();
        }
    }

    /**
     * 用最近一帧尼德克数据重显：单次只显示自动测量值（平均值行），多次显示全部读数
     */
    public void nidekTest(boolean isSingle) {
        // If the parse gives null, a check-data message is shown and nothing else changes.
        EyeResultEntity entity = ParseHeZiData.parseNidek(lastNidekRecord);
        if (entity == null) {
            view.showMessage(Utils.getApp().getString(R.string.remind_please_check_data));
            return;
        }
        if (!isSingle) {
            setMultiGroupData(entity);
            return;
        }
        // Single mode rebuilds a bean that holds only the OAR/OAL mean rows under key 0.
        // setSingleGroupData then shows them as one group and clears hasMeanGroup.
        EyeResultBean bean = new EyeResultBean();
        Map<Integer, OrEyes> orMap = new HashMap<>();
        Map<Integer, OlEyes> olMap = new HashMap<>();
        if (entity.getOrEyesMap().get("OAR") != null) {
            orMap.put(0, entity.getOrEyesMap().get("OAR"));
        }
        if (entity.getOlEyesMap().get("OAL") != null) {
            olMap.put(0, entity.getOlEyesMap().get("OAL"));
        }
        bean.setOrEyesMap(orMap);
        bean.setOlEyesMap(olMap);
        bean.setOrEar(entity.getOrEar());
        bean.setOlEal(entity.getOlEar());
        bean.setPd(entity.getPd());
        setSingleGroupData(bean);
    }

    public void setUnCheckReason(String unCheckReason) {
        this.unCheckReason = unCheckReason;
    }

    public void setEyeTestNum(String eyeTestNum) {
        this.eyeTestNum = eyeTestNum;
    }

    public String getEyeTestNum() {
        return eyeTestNum;
    }

    /**
     * 上传屈光结果。isConfirmed 为 false 时先检查：设备应给三组 + 平均值却只显示了一组 -> showUpload3DataRemind；
     * 数据无效（有非数字的值，或两眼都没有平均值）-> saveInvalidDataReminder，用户确认后以 true 再调一次。
     */
    public void saveVisualResult(final String idCard, int isSubmit, List<EyeModel> eyeModels, EyeSeModel eyeSeModel,
                                 boolean isConfirmed, EyeModel meanModel, EyeSeModel sePdModel) {
        // The three-groups prompt is checked before validity, so short-model data from a device
        // that gives a mean triggers that prompt first. A retry with isConfirmed true skips both
        // checks.
        if (!isConfirmed) {
            if (hasMeanGroup && view.isShortModel()) {
                view.showUpload3DataRemind();
                return;
            }
            if (!isValid(eyeModels, meanModel)) {
                view.saveInvalidDataReminder();
                return;
            }
        }
        // Taken from the hosting activity's intent; defaults to 0.
        int saveType = view.getActivityContext().getIntent().getIntExtra("saveType", 0);
        view.showLoading();
        Api.getApiService().saveVisualResult(
                toDouble(sePdModel.getPd()),
                idCard,
                isSubmit,
                toDouble(meanModel.getL_a()),
                toDouble(meanModel.getL_c()),
                toDouble(meanModel.getL_s()),
                toDouble(sePdModel.getL_se()),
                toDouble(meanModel.getR_a()),
                toDouble(meanModel.getR_c()),
                toDouble(meanModel.getR_s()),
                toDouble(sePdModel.getR_se()),
                DataCenter.getInstance().getCurrentScreenMachine(),
                unCheckReason,
                DataCenter.getInstance().getDeviceType(),
                saveType
        ).compose(RxHelper.io_main()).subscribe(new CommonObserver<BaseResponse>() {
            @Override
            protected void onError(String errorMsg) {
                view.hideLoading();
                view.showMessage(Utils.getApp().getString(R.string.text_internet_error));
            }

            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                view.hideLoading();
                LogUtils.d("saveVisualResult message : " + baseResponse.message);
                view.showMessage(baseResponse.message);
                // Success and code 5 both save locally, and 5 also shows a reminder. Code 4 asks
                // for three checks, and code 10 only shows a reminder. Other failures show just
                // the toast above.
                if (baseResponse.succeed()) {
                    view.saveDiopterData();
                } else if (baseResponse.resultCode == 4) {
                    view.remindWillCheck3Times(baseResponse.message);
                } else if (baseResponse.resultCode == 10) {
                    view.showRemind(baseResponse.message);
                } else if (baseResponse.resultCode == 5) {
                    view.saveDiopterData();
                    view.showRemind(baseResponse.message);
                }
                // Runs after any server reply, successful or not, but not after a network error.
                DBCenter.getInstance().clearDiopterCount(idCard);
            }
        });
    }

    /**
     * Fails when the mean has no sphere for either eye. Otherwise every non-empty sphere, cylinder
     * and axis in all models and in the mean must parse as a double. Empty values pass, so a
     * one-eye result is valid. For example, R_s "-1.25" with L_s "" passes, and R_c "abc" fails.
     */
    private static boolean isValid(List<EyeModel> eyeModels, EyeModel meanModel) {
        if (TextUtils.isEmpty(meanModel.getR_s()) && TextUtils.isEmpty(meanModel.getL_s())) {
            return false;
        }
        List<EyeModel> models = new ArrayList<>(eyeModels);
        models.add(meanModel);
        for (EyeModel model : models) {
            for (String value : new String[]{model.getR_s(), model.getR_c(), model.getR_a(),
                    model.getL_s(), model.getL_c(), model.getL_a()}) {
                if (!TextUtils.isEmpty(value)) {
                    try {
                        Double.parseDouble(value.trim());
                    } catch (NumberFormatException e) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Null, blank or non-numeric text gives 0; trim allows spaces around the number.
     */
    private static double toDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Uses the current student's id card from DataCenter. The screen closes only on success.
     */
    public void noCheckRefractReason() {
        view.showLoading();
        Api.getApiService().noCheckRefractReason(DataCenter.getInstance().getCurrentStudentIdCard(), unCheckReason)
                .compose(RxHelper.io_main())
                .subscribe(new CommonObserver<BaseResponse>() {
                    @Override
                    protected void onError(String errorMsg) {
                        view.hideLoading();
                        view.showMessage(Utils.getApp().getString(R.string.text_internet_error));
                    }

                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        view.hideLoading();
                        view.showMessage(baseResponse.message);
                        if (baseResponse.succeed()) {
                            view.finishActivity();
                        }
                    }
                });
    }

    /**
     * 模拟眼校验结果上传（屈光数据接口）
     */
    public void saveEyeTestVisualResult(DiopterEntity diopterEntity) {
        // The screen closes only on success; a failed reply just shows its message.
        view.showLoading();
        Api.getApiService().dioptricData(diopterEntity)
                .compose(RxHelper.io_main())
                .subscribe(new CommonObserver<BaseResponse>() {
                    @Override
                    protected void onError(String errorMsg) {
                        view.hideLoading();
                        view.showMessage(Utils.getApp().getString(R.string.text_internet_error));
                    }

                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        view.hideLoading();
                        view.showMessage(baseResponse.message);
                        if (baseResponse.succeed()) {
                            view.finishActivity();
                        }
                    }
                });
    }

    /**
     * 模拟眼三次球镜读数（×100）两两之差都不超过 0.25D 为合格；
     * 不合格时 errorNum 为偏离其余读数最多的那次读数（取原文本的值）。
     */
    public ErrorBean isUpToStandardS(float[] sphX100, String[] sph) {
        // Rounds each value to whole hundredths. For each reading it sums the absolute differences
        // to all readings and tracks the largest pairwise difference, which decides the result.
        // For example, -100, -125, -175: the largest difference is 75, which exceeds 25, so it
        // fails. The sums are 100, 75 and 125, so the third reading's text is returned. An empty
        // array passes with 0.
        int maxDiff = 0;
        int worst = 0;
        int worstSum = -1;
        for (int i = 0; i < sphX100.length; i++) {
            int sum = 0;
            for (int j = 0; j < sphX100.length; j++) {
                int diff = Math.abs(Math.round(sphX100[i]) - Math.round(sphX100[j]));
                sum += diff;
                maxDiff = Math.max(maxDiff, diff);
            }
            // Only a strictly larger sum replaces the worst reading, so on a tie the earliest
            // reading is kept.
            if (sum > worstSum) {
                worstSum = sum;
                worst = i;
            }
        }
        boolean upToStandard = maxDiff <= EYE_TEST_TOLERANCE;
        // sph must hold the same readings, in the same order, as sphX100; it is parsed only on
        // failure.
        return new ErrorBean(upToStandard, upToStandard ? 0 : Float.parseFloat(sph[worst]));
    }

    /**
     * Immutable result; errorNum is 0 when the readings pass.
     */
    public static class ErrorBean {
        private final boolean upToStandard;
        private final float errorNum;

        public ErrorBean(boolean upToStandard, float errorNum) {
            this.upToStandard = upToStandard;
            this.errorNum = errorNum;
        }

        public boolean isUpToStandard() {
            return upToStandard;
        }

        public float getErrorNum() {
            return errorNum;
        }
    }
}
