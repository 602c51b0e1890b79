/*
 * Declares what the diopter screen must provide to its presenter: mode queries for simulated-eye
 * and short model, setters for the right and left reading rows, mean rows, SE, PD and the three
 * simulated-eye rows, and upload prompts, loading state and messages.
 */
package com.elsania.eyehealth.diopter.mvp;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 屈光筛查界面（DiopterScreenActivity）交给 DiopterScreenPresenter 的视图接口
 */
public interface IDiopterScreen {

    /**
     * When true, the presenter sends every reading to the three simulated-eye rows instead of the
     * patient rows.
     */
    boolean isEyeTest();

    void finishActivity();

    void remindWillCheck3Times(String msg);

    void showUpload3DataRemind();

    void showRemind(String content);

    /**
     * Checked before upload when the last result had a mean row; true leads to
     * showUpload3DataRemind.
     */
    boolean isShortModel();

    /**
     * The presenter always passes false for isNidek.
     */
    void setValueForRight(Set<Map.Entry<Integer, OrEyes>> entries, boolean isNidek);

    void setEmptyValueForRight();

    void setEmptyValueForLeft();

    void setValueForLeft(Set<Map.Entry<Integer, OlEyes>> entries, boolean isNidek);

    void setValueForRightList(List<OrEyes> orEyes);

    void setValueForLeftList(List<OlEyes> olEyes);

    void setValueForOar(OrEyes orEyes);

    void setValueForOal(OlEyes olEyes);

    void setRightSe(String rightSe);

    void setLeftSe(String leftSe);

    void saveDiopterData();

    /**
     * Receives true unless some shown cylinder is positive.
     */
    void setIsMinusCyl(boolean minusCyl);

    void saveInvalidDataReminder();

    void setPd(String pd);

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    Activity getActivityContext();

    Fragment getFragmentContext();

    String getEyeStyle();

    void setOneRightTestEye(OrEyes orEyes);

    void setTwoRightTestEye(OrEyes orEyes);

    void setThreeRightTestEye(OrEyes orEyes);

    /**
     * Called right after the third test row is set.
     */
    void setAvgTestEye();
}
