/*
 * Holds one measurement record as 61 plain String properties: six header fields about the person
 * and the measurement, then values in left/right pairs prefixed eyeL_ and eyeR_, plus the single
 * eye_PD. The class has no logic and no validation. Values go in through the setters, come back
 * out through the getters, and toString renders the whole set. No constructor is declared, so the
 * implicit no-argument one leaves every field null until its setter runs, and no call order is
 * required. Because every value is a String, parsing, units and number formats are left to
 * whatever code fills or reads the record.
 */
package com.elsania.device.http.entity;

/**
 * There is no equals or hashCode override, so two records holding identical values still compare
 * unequal and count as distinct keys in hash-based collections; compare field by field when
 * content equality matters.
 */
public class LJData {
    /**
     * Header strings are stored exactly as given, with no format imposed; birth and measureDate
     * keep whatever text was set and return it unchanged.
     */
    private String name;
    private String birth;
    private String mobile;
    private String gender;
    private String measureType;
    private String measureDate;

    /**
     * The S group is an unsuffixed pair plus pairs with suffixes 0, 1 and 2, giving eight fields.
     * The C and A groups below repeat this layout, and toString lists the three groups in this
     * same order.
     */
    private String eyeL_S;
    private String eyeR_S;
    private String eyeL_S0;
    private String eyeR_S0;
    private String eyeL_S1;
    private String eyeR_S1;
    private String eyeL_S2;
    private String eyeR_S2;


    /**
     * The C group mirrors the S group suffix for suffix. Each field is stored on its own, so
     * setting one suffix never touches another.
     */
    private String eyeL_C;
    private String eyeR_C;
    private String eyeL_C0;
    private String eyeR_C0;
    private String eyeL_C1;
    private String eyeR_C1;
    private String eyeL_C2;
    private String eyeR_C2;


    /**
     * The A group follows the same eight-field layout as S and C; all of them are independent
     * strings with no link between the L and R sides.
     */
    private String eyeL_A;
    private String eyeR_A;
    private String eyeL_A0;
    private String eyeR_A0;
    private String eyeL_A1;
    private String eyeR_A1;
    private String eyeL_A2;
    private String eyeR_A2;


    /**
     * eyeL_SE and eyeR_SE are stored values, not computed from the S or C fields here; if a caller
     * sets S and C but not SE, SE stays null.
     */
    private String eyeL_SE;

    private String eyeR_SE;
    /**
     * eye_PD is the only measurement without an L or R side; its accessors getEye_PD and setEye_PD
     * keep the underscore form.
     */
    private String eye_PD;

    /**
     * The ALAVG, CCT and ACD pairs are plain stored strings like the rest, with no range or unit
     * check on either side.
     */
    private String eyeL_ALAVG;
    private String eyeR_ALAVG;
    private String eyeL_CCT;
    private String eyeR_CCT;
    private String eyeL_ACD;
    private String eyeR_ACD;

    //人眼参数
    private String eyeL_LT;
    /**
     * The D-suffixed fields further down (K1D, K2D, ASTD) are separate from K1, K2 and AST;
     * setting one never updates its counterpart, so a caller has to fill both.
     */
    private String eyeR_LT;
    private String eyeL_K1;
    private String eyeR_K1;
    private String eyeL_K2;
    private String eyeR_K2;
    private String eyeL_D1;
    private String eyeR_D1;
    private String eyeL_D2;
    private String eyeR_D2;
    private String eyeL_K1D;
    private String eyeR_K1D;
    private String eyeL_K2D;
    private String eyeR_K2D;
    private String eyeL_AST;
    private String eyeR_AST;
    private String eyeL_ASTD;
    private String eyeR_ASTD;

    /**
     * The WTW and PS pairs close the field list and are therefore the last entries in the toString
     * output.
     */
    private String eyeL_WTW;
    private String eyeR_WTW;
    private String eyeL_PS;
    private String eyeR_PS;


    @Override
    public String toString() {
        // Concatenates every field as key='value' in declaration order. A null field prints as
        // 'null' inside the quotes, so an unset field and one holding the text "null" look the
        // same. For example, a record with only name set to "A" starts LJData{name='A',
        // birth='null', …. Fields are listed by hand, so a new field shows up here only when it is
        // added to this chain.
        return "LJData{" +
                "name='" + name + '\'' +
                ", birth='" + birth + '\'' +
                ", mobile='" + mobile + '\'' +
                ", gender='" + gender + '\'' +
                ", measureType='" + measureType + '\'' +
                ", measureDate='" + measureDate + '\'' +
                ", eyeL_S='" + eyeL_S + '\'' +
                ", eyeR_S='" + eyeR_S + '\'' +
                ", eyeL_S0='" + eyeL_S0 + '\'' +
                ", eyeR_S0='" + eyeR_S0 + '\'' +
                ", eyeL_S1='" + eyeL_S1 + '\'' +
                ", eyeR_S1='" + eyeR_S1 + '\'' +
                ", eyeL_S2='" + eyeL_S2 + '\'' +
                ", eyeR_S2='" + eyeR_S2 + '\'' +
                ", eyeL_C='" + eyeL_C + '\'' +
                ", eyeR_C='" + eyeR_C + '\'' +
                ", eyeL_C0='" + eyeL_C0 + '\'' +
                ", eyeR_C0='" + eyeR_C0 + '\'' +
                ", eyeL_C1='" + eyeL_C1 + '\'' +
                ", eyeR_C1='" + eyeR_C1 + '\'' +
                ", eyeL_C2='" + eyeL_C2 + '\'' +
                ", eyeR_C2='" + eyeR_C2 + '\'' +
                ", eyeL_A='" + eyeL_A + '\'' +
                ", eyeR_A='" + eyeR_A + '\'' +
                ", eyeL_A0='" + eyeL_A0 + '\'' +
                ", eyeR_A0='" + eyeR_A0 + '\'' +
                ", eyeL_A1='" + eyeL_A1 + '\'' +
                ", eyeR_A1='" + eyeR_A1 + '\'' +
                ", eyeL_A2='" + eyeL_A2 + '\'' +
                ", eyeR_A2='" + eyeR_A2 + '\'' +
                ", eyeL_SE='" + eyeL_SE + '\'' +
                ", eyeR_SE='" + eyeR_SE + '\'' +
                ", eye_PD='" + eye_PD + '\'' +
                ", eyeL_ALAVG='" + eyeL_ALAVG + '\'' +
                ", eyeR_ALAVG='" + eyeR_ALAVG + '\'' +
                ", eyeL_CCT='" + eyeL_CCT + '\'' +
                ", eyeR_CCT='" + eyeR_CCT + '\'' +
                ", eyeL_ACD='" + eyeL_ACD + '\'' +
                ", eyeR_ACD='" + eyeR_ACD + '\'' +
                ", eyeL_LT='" + eyeL_LT + '\'' +
                ", eyeR_LT='" + eyeR_LT + '\'' +
                ", eyeL_K1='" + eyeL_K1 + '\'' +
                ", eyeR_K1='" + eyeR_K1 + '\'' +
                ", eyeL_K2='" + eyeL_K2 + '\'' +
                ", eyeR_K2='" + eyeR_K2 + '\'' +
                ", eyeL_D1='" + eyeL_D1 + '\'' +
                ", eyeR_D1='" + eyeR_D1 + '\'' +
                ", eyeL_D2='" + eyeL_D2 + '\'' +
                ", eyeR_D2='" + eyeR_D2 + '\'' +
                ", eyeL_K1D='" + eyeL_K1D + '\'' +
                ", eyeR_K1D='" + eyeR_K1D + '\'' +
                ", eyeL_K2D='" + eyeL_K2D + '\'' +
                ", eyeR_K2D='" + eyeR_K2D + '\'' +
                ", eyeL_AST='" + eyeL_AST + '\'' +
                ", eyeR_AST='" + eyeR_AST + '\'' +
                ", eyeL_ASTD='" + eyeL_ASTD + '\'' +
                ", eyeR_ASTD='" + eyeR_ASTD + '\'' +
                ", eyeL_WTW='" + eyeL_WTW + '\'' +
                ", eyeR_WTW='" + eyeR_WTW + '\'' +
                ", eyeL_PS='" + eyeL_PS + '\'' +
                ", eyeR_PS='" + eyeR_PS + '\'' +
                '}';
    }

    /**
     * Under the JavaBeans naming rule the property behind getEyeL_S0 is eyeL_S0, because the first
     * letter is lowercased. Tools that bind by accessor therefore see the same names as the
     * fields, and renaming an accessor changes that derived name.
     */
    public String getEyeL_S0() {
        return eyeL_S0;
    }

    /**
     * Setters store the given reference with no trimming, validation or null check. Passing null
     * clears the value, and a later call overwrites an earlier one.
     */
    public void setEyeL_S0(String eyeL_S0) {
        this.eyeL_S0 = eyeL_S0;
    }

    public String getEyeR_S0() {
        return eyeR_S0;
    }

    public void setEyeR_S0(String eyeR_S0) {
        this.eyeR_S0 = eyeR_S0;
    }

    public String getEyeL_S1() {
        return eyeL_S1;
    }

    public void setEyeL_S1(String eyeL_S1) {
        this.eyeL_S1 = eyeL_S1;
    }

    public String getEyeR_S1() {
        return eyeR_S1;
    }

    public void setEyeR_S1(String eyeR_S1) {
        this.eyeR_S1 = eyeR_S1;
    }

    public String getEyeL_S2() {
        return eyeL_S2;
    }

    public void setEyeL_S2(String eyeL_S2) {
        this.eyeL_S2 = eyeL_S2;
    }

    public String getEyeR_S2() {
        return eyeR_S2;
    }

    public void setEyeR_S2(String eyeR_S2) {
        this.eyeR_S2 = eyeR_S2;
    }

    /**
     * The C0–C2 accessors follow the same get/set pairing as the S0–S2 ones above. The accessors
     * for the unsuffixed C pair sit further down with the other unsuffixed groups.
     */
    public String getEyeL_C0() {
        return eyeL_C0;
    }

    public void setEyeL_C0(String eyeL_C0) {
        this.eyeL_C0 = eyeL_C0;
    }

    public String getEyeR_C0() {
        return eyeR_C0;
    }

    public void setEyeR_C0(String eyeR_C0) {
        this.eyeR_C0 = eyeR_C0;
    }

    public String getEyeL_C1() {
        return eyeL_C1;
    }

    public void setEyeL_C1(String eyeL_C1) {
        this.eyeL_C1 = eyeL_C1;
    }

    public String getEyeR_C1() {
        return eyeR_C1;
    }

    public void setEyeR_C1(String eyeR_C1) {
        this.eyeR_C1 = eyeR_C1;
    }

    public String getEyeL_C2() {
        return eyeL_C2;
    }

    public void setEyeL_C2(String eyeL_C2) {
        this.eyeL_C2 = eyeL_C2;
    }

    public String getEyeR_C2() {
        return eyeR_C2;
    }

    public void setEyeR_C2(String eyeR_C2) {
        this.eyeR_C2 = eyeR_C2;
    }

    /**
     * The A0–A2 accessors close the suffixed run. Accessor order here differs from field order,
     * while toString follows field order.
     */
    public String getEyeL_A0() {
        return eyeL_A0;
    }

    public void setEyeL_A0(String eyeL_A0) {
        this.eyeL_A0 = eyeL_A0;
    }

    public String getEyeR_A0() {
        return eyeR_A0;
    }

    public void setEyeR_A0(String eyeR_A0) {
        this.eyeR_A0 = eyeR_A0;
    }

    public String getEyeL_A1() {
        return eyeL_A1;
    }

    public void setEyeL_A1(String eyeL_A1) {
        this.eyeL_A1 = eyeL_A1;
    }

    public String getEyeR_A1() {
        return eyeR_A1;
    }

    public void setEyeR_A1(String eyeR_A1) {
        this.eyeR_A1 = eyeR_A1;
    }

    public String getEyeL_A2() {
        return eyeL_A2;
    }

    public void setEyeL_A2(String eyeL_A2) {
        this.eyeL_A2 = eyeL_A2;
    }

    public String getEyeR_A2() {
        return eyeR_A2;
    }

    public void setEyeR_A2(String eyeR_A2) {
        this.eyeR_A2 = eyeR_A2;
    }

    /**
     * The SE accessors only read and write the stored value; nothing recomputes SE when the S or C
     * fields change.
     */
    public String getEyeL_SE() {
        return eyeL_SE;
    }

    public void setEyeL_SE(String eyeL_SE) {
        this.eyeL_SE = eyeL_SE;
    }

    public String getEyeR_SE() {
        return eyeR_SE;
    }

    public void setEyeR_SE(String eyeR_SE) {
        this.eyeR_SE = eyeR_SE;
    }

    /**
     * The getter returns whatever string was last set for eye_PD, or null if setEye_PD was never
     * called.
     */
    public String getEye_PD() {
        return eye_PD;
    }

    public void setEye_PD(String eye_PD) {
        this.eye_PD = eye_PD;
    }

    /**
     * The D1 and D2 accessors sit with the other D-suffixed ones rather than beside K1 and K2,
     * whose accessors come near the end of the class.
     */
    public String getEyeL_D1() {
        return eyeL_D1;
    }

    public void setEyeL_D1(String eyeL_D1) {
        this.eyeL_D1 = eyeL_D1;
    }

    public String getEyeR_D1() {
        return eyeR_D1;
    }

    public void setEyeR_D1(String eyeR_D1) {
        this.eyeR_D1 = eyeR_D1;
    }

    public String getEyeL_D2() {
        return eyeL_D2;
    }

    public void setEyeL_D2(String eyeL_D2) {
        this.eyeL_D2 = eyeL_D2;
    }

    public String getEyeR_D2() {
        return eyeR_D2;
    }

    public void setEyeR_D2(String eyeR_D2) {
        this.eyeR_D2 = eyeR_D2;
    }

    /**
     * getEyeL_K1D reads its own field only and does not fall back to eyeL_K1 when unset.
     */
    public String getEyeL_K1D() {
        return eyeL_K1D;
    }

    public void setEyeL_K1D(String eyeL_K1D) {
        this.eyeL_K1D = eyeL_K1D;
    }

    public String getEyeR_K1D() {
        return eyeR_K1D;
    }

    public void setEyeR_K1D(String eyeR_K1D) {
        this.eyeR_K1D = eyeR_K1D;
    }

    public String getEyeL_K2D() {
        return eyeL_K2D;
    }

    public void setEyeL_K2D(String eyeL_K2D) {
        this.eyeL_K2D = eyeL_K2D;
    }

    public String getEyeR_K2D() {
        return eyeR_K2D;
    }

    public void setEyeR_K2D(String eyeR_K2D) {
        this.eyeR_K2D = eyeR_K2D;
    }

    public String getEyeL_ASTD() {
        return eyeL_ASTD;
    }

    public void setEyeL_ASTD(String eyeL_ASTD) {
        this.eyeL_ASTD = eyeL_ASTD;
    }

    public String getEyeR_ASTD() {
        return eyeR_ASTD;
    }

    public void setEyeR_ASTD(String eyeR_ASTD) {
        this.eyeR_ASTD = eyeR_ASTD;
    }

    /**
     * The header accessors place no length or format limit on name, birth, mobile or gender.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMeasureType() {
        return measureType;
    }

    public void setMeasureType(String measureType) {
        this.measureType = measureType;
    }

    public String getMeasureDate() {
        return measureDate;
    }

    public void setMeasureDate(String measureDate) {
        this.measureDate = measureDate;
    }

    /**
     * The accessors for the unsuffixed S pair are here, apart from the S0–S2 accessors near the
     * top; search by name rather than by position when editing.
     */
    public String getEyeL_S() {
        return eyeL_S;
    }

    public void setEyeL_S(String eyeL_S) {
        this.eyeL_S = eyeL_S;
    }

    public String getEyeR_S() {
        return eyeR_S;
    }

    public void setEyeR_S(String eyeR_S) {
        this.eyeR_S = eyeR_S;
    }

    /**
     * The unsuffixed C accessors, like the S ones above, read and write eyeL_C and eyeR_C
     * independently of C0–C2.
     */
    public String getEyeL_C() {
        return eyeL_C;
    }

    public void setEyeL_C(String eyeL_C) {
        this.eyeL_C = eyeL_C;
    }

    public String getEyeR_C() {
        return eyeR_C;
    }

    public void setEyeR_C(String eyeR_C) {
        this.eyeR_C = eyeR_C;
    }

    public String getEyeL_A() {
        return eyeL_A;
    }

    public void setEyeL_A(String eyeL_A) {
        this.eyeL_A = eyeL_A;
    }

    public String getEyeR_A() {
        return eyeR_A;
    }

    public void setEyeR_A(String eyeR_A) {
        this.eyeR_A = eyeR_A;
    }

    /**
     * The ALAVG, CCT and ACD accessors appear in the same order as their fields.
     */
    public String getEyeL_ALAVG() {
        return eyeL_ALAVG;
    }

    public void setEyeL_ALAVG(String eyeL_ALAVG) {
        this.eyeL_ALAVG = eyeL_ALAVG;
    }

    public String getEyeR_ALAVG() {
        return eyeR_ALAVG;
    }

    public void setEyeR_ALAVG(String eyeR_ALAVG) {
        this.eyeR_ALAVG = eyeR_ALAVG;
    }

    public String getEyeL_CCT() {
        return eyeL_CCT;
    }

    public void setEyeL_CCT(String eyeL_CCT) {
        this.eyeL_CCT = eyeL_CCT;
    }

    public String getEyeR_CCT() {
        return eyeR_CCT;
    }

    public void setEyeR_CCT(String eyeR_CCT) {
        this.eyeR_CCT = eyeR_CCT;
    }

    public String getEyeL_ACD() {
        return eyeL_ACD;
    }

    public void setEyeL_ACD(String eyeL_ACD) {
        this.eyeL_ACD = eyeL_ACD;
    }

    public String getEyeR_ACD() {
        return eyeR_ACD;
    }

    public void setEyeR_ACD(String eyeR_ACD) {
        this.eyeR_ACD = eyeR_ACD;
    }

    /**
     * The LT, K1, K2 and AST accessors follow; their D-suffixed counterparts are grouped earlier,
     * beside the D1 and D2 accessors.
     */
    public String getEyeL_LT() {
        return eyeL_LT;
    }

    public void setEyeL_LT(String eyeL_LT) {
        this.eyeL_LT = eyeL_LT;
    }

    public String getEyeR_LT() {
        return eyeR_LT;
    }

    public void setEyeR_LT(String eyeR_LT) {
        this.eyeR_LT = eyeR_LT;
    }

    public String getEyeL_K1() {
        return eyeL_K1;
    }

    public void setEyeL_K1(String eyeL_K1) {
        this.eyeL_K1 = eyeL_K1;
    }

    public String getEyeR_K1() {
        return eyeR_K1;
    }

    public void setEyeR_K1(String eyeR_K1) {
        this.eyeR_K1 = eyeR_K1;
    }

    public String getEyeL_K2() {
        return eyeL_K2;
    }

    public void setEyeL_K2(String eyeL_K2) {
        this.eyeL_K2 = eyeL_K2;
    }

    public String getEyeR_K2() {
        return eyeR_K2;
    }

    public void setEyeR_K2(String eyeR_K2) {
        this.eyeR_K2 = eyeR_K2;
    }

    public String getEyeL_AST() {
        return eyeL_AST;
    }

    public void setEyeL_AST(String eyeL_AST) {
        this.eyeL_AST = eyeL_AST;
    }

    public String getEyeR_AST() {
        return eyeR_AST;
    }

    public void setEyeR_AST(String eyeR_AST) {
        this.eyeR_AST = eyeR_AST;
    }

    /**
     * The WTW and PS accessors are the last members of the class; apart from toString, nothing
     * inside the class reads these values.
     */
    public String getEyeL_WTW() {
        return eyeL_WTW;
    }

    public void setEyeL_WTW(String eyeL_WTW) {
        this.eyeL_WTW = eyeL_WTW;
    }

    public String getEyeR_WTW() {
        return eyeR_WTW;
    }

    public void setEyeR_WTW(String eyeR_WTW) {
        this.eyeR_WTW = eyeR_WTW;
    }

    public String getEyeL_PS() {
        return eyeL_PS;
    }

    public void setEyeL_PS(String eyeL_PS) {
        this.eyeL_PS = eyeL_PS;
    }

    /**
     * getEyeR_PS returns null until setEyeR_PS has been called.
     */
    public String getEyeR_PS() {
        return eyeR_PS;
    }

    public void setEyeR_PS(String eyeR_PS) {
        this.eyeR_PS = eyeR_PS;
    }
}
