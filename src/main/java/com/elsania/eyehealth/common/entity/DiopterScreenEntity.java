/*
 * Groups the sphere, cylinder and axis TextViews of one refraction row so code can fill or clear
 * the three together; the constructor sets the public fields once.
 */
package com.elsania.eyehealth.common.entity;

import android.widget.TextView;

/**
 * 验光界面一行：球镜、柱镜、轴位
 */
public class DiopterScreenEntity {
    public TextView tvS;
    public TextView tvC;
    public TextView tvA;

    public DiopterScreenEntity(TextView tvS, TextView tvC, TextView tvA) {
        this.tvS = tvS;
        this.tvC = tvC;
        this.tvA = tvA;
    }
}
