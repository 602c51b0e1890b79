/*
 * Turns raw refraction-instrument output, given as text or bytes, into eye result objects. Each
 * public parse method is self-contained: it matches its input against one of the pattern constants
 * or splits it by hand, then copies the captured strings for each eye into OrEyes and OlEyes
 * entries in keyed maps. Where the format supplies them, it also sets a PD and a value from
 * ParseNidekData.getSe. EyeResultEntity results use String keys in TreeMaps, and EyeResultBean
 * results use Integer keys in HashMaps. Most text parsers catch exceptions, print them and return
 * null, and reformat throws on text that is not numeric.
 */
package com.elsania.device.analysize.util;

import android.text.TextUtils;

import com.elsania.common.util.LogUtils;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.EyeResultEntity;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseHeZiData {
    /**
     * Matches a REFR frame and then a REFL frame, each between "#!<" and "#!>". Groups 3 to 10
     * belong to the right frame and groups 14 to 21 to the left. Each eye's values sit in the last
     * three groups of its frame: 8, 9 and 10 for the right, 19, 20 and 21 for the left. Group 4
     * (two digits, any character, one digit) holds the PD. The class [+|-] accepts '+', '|' or
     * '-', and an unescaped '.' accepts any single character.
     */
    public static String Reg_FLO_FR710_FKR710 = "(#!<)(REFR)(\\d{2})(\\d{2}.\\d)(\\d{2}.\\d{2})([+|-]\\d{2}.\\d{2})([+|-]{2})([+|-]\\d{2}.\\d{2})([+|-]\\d{2}.\\d{2})(\\d{3})(#!>)(#!<)(REFL)(\\d{2})(\\d{2}.\\d)(\\d{2}.\\d{2})([+|-]\\d{2}.\\d{2})([+|-]{2})([+|-]\\d{2}.\\d{2})([+|-]\\d{2}.\\d{2})(\\d{3})(#!>)";
    /**
     * Matches a single REFR frame whose first ten groups have the same layout as the two-frame
     * pattern, followed by two more triples before "#!>". Triple i is therefore groups 8+3i, 9+3i
     * and 10+3i, for i from 0 to 2. This frame cannot also match the two-frame pattern, because
     * that pattern needs "#!>" right after group 10.
     */
    public static String Reg_FLO_FR710_FKR710_3 = "(#!<)(REFR)(\\d{2})(\\d{2}.\\d)(\\d{2}.\\d{2})([+|-]\\d{2}.\\d{2})([+|-]{2})([+|-]\\d{2}.\\d{2})([+|-]\\d{2}.\\d{2})(\\d{3})([+|-]\\d{2}.\\d{2})([+|-]\\d{2}.\\d{2})(\\d{3})([+|-]\\d{2}.\\d{2})([+|-]\\d{2}.\\d{2})(\\d{3})(#!>)";
    /**
     * Has the same layout as the pattern above, but for the REFL frame, so the left triples use
     * the same group numbers 8 to 16.
     */
    public static String Reg_FLO_FR710_FKR710_3_L = "(#!<)(REFL)(\\d{2})(\\d{2}.\\d)(\\d{2}.\\d{2})([+|-]\\d{2}.\\d{2})([+|-]{2})([+|-]\\d{2}.\\d{2})([+|-]\\d{2}.\\d{2})(\\d{3})([+|-]\\d{2}.\\d{2})([+|-]\\d{2}.\\d{2})(\\d{3})([+|-]\\d{2}.\\d{2})([+|-]\\d{2}.\\d{2})(\\d{3})(#!>)";
    /**
     * Captures the whole control-byte-framed DRM block. The OL and OR records are then searched
     * only inside the first such block.
     */
    public static final String Reg_Nidek_AR1_ARK1 = "\\x01DRM\\x02[^\\x04]*\\x04";
    /**
     * For an OR record, group 1 is a signed value with its sign in group 2. Group 3 holds the next
     * six characters and group 4 the next three, raw and possibly padded. The record runs to the
     * next \x17 byte and an optional newline.
     */
    public static final String Reg_Nidek_AR1_ARK1_OR = "OR((\\+|\\-)\\d{2}.\\d{2})(.{6})(.{3})[^\\x17]*\\x17\\n?";
    /**
     * Has the same groups as the OR pattern; this one is for OL records.
     */
    public static final String Reg_Nidek_AR1_ARK1_OL = "OL((\\+|\\-)\\d{2}.\\d{2})(.{6})(.{3})[^\\x17]*\\x17\\n?";
    /**
     * Group 1 holds the two or three PD digits, which must be followed by exactly four '?'
     * characters.
     */
    public static final String Reg_Nidek_AR1_ARK1_PD = "PD(\\d{2,3})(\\?{4})";
    /**
     * A two-branch alternation where each match is one record. Groups 1 to 4 are set only by the R
     * branch, and groups 5 to 8 only by the L branch. The fields are comma-separated and may be
     * empty, because [^,]* accepts zero characters.
     */
    public static String Reg_Tomey_RC800 = "\\[POWER_(R)\\],A,([^,]*),([^,]*),([^,]*)," +
            "|" +
            "\\[POWER_(L)\\],A,([^,]*),([^,]*),([^,]*),";
    /**
     * Matches both eyes inside one "<REF," tag; the reluctant [^>]+? parts cannot cross a '>'.
     * Group 1 is the first eye letter, with S, C and A in groups 2, 4 and 6. Group 7 is the second
     * eye letter, with values in 8, 10 and 12. Group 13 is the PD. Groups 3, 5, 9 and 11 are just
     * the signs.
     */
    public static String Reg_FLO_FR8900_FKR8900 = "<REF,[^>]+?(R|L),S=((\\+|\\-)\\d{2}.\\d{2}),C=((\\+|\\-)\\d{2}.\\d{2}),A=(\\d{1,3})[^>]+?" +
            "(R|L),S=((\\+|\\-)\\d{2}.\\d{2}),C=((\\+|\\-)\\d{2}.\\d{2}),A=(\\d{1,3})[^>]+?," +
            "PD=(\\d{2,3})[\\s\\S]+?";
    /**
     * The single-eye form. Group 1 is the eye letter and groups 2, 4 and 6 hold S, C and A. The
     * greedy ".*>" runs to the last '>' on the same line, since '.' does not match a newline here.
     */
    public static String Reg_FLO_FR8900_TEST = "<REF,[^>]+?(R|L),S=((\\+|\\-)\\d{2}.\\d{2}),C=((\\+|\\-)\\d{2}.\\d{2}),A=(\\d{1,3}).*>";
    /**
     * 井工
     */
    public static final String Reg_JingGong_WAM5500 = "SU 2,.+;SS 2;([^;]+);R ([^,]+),([^,]+),([^;]+);RP .+(,.+)?;RV .+;RS .+;RI .+;MC .+;SE;\\n|" +
            "SU 2,.+;SS 2;([^;]+);R ([^,]+),([^,]+),([^;]+);RV .+;RS .+;RI .+;MC .+;SE;\\n";

    public static final String Reg_Topcon_KM800_RM800 = "@S40\\n(.*\\n)+?(OAR\\s(.{6})(.{6})(.{3})\\n)(.*\\n)*?(OAL\\s(.{6})(.{6})(.{3})\\n)(.*\\n)*\\x04";

    /**
     * Three alternatives share one pattern of 19 groups. Mode B fills groups 1 to 9: right tokens
     * in 2, 3 and 4, the right tail in 5, left tokens in 6, 7 and 8, and the left tail in 9. Mode
     * R fills groups 10 to 14, and mode L fills groups 15 to 19. Each tail [^E]* is whatever
     * follows the axis up to the next 'E'.
     */
    public static final String Reg_Tianle_Jialepu_B = "S\\s+No=\\d+ \\w (B) ES-R-R\\s+([^\\s]+)\\s+([^\\s]+)\\s+([^\\s]+)([^E]*)" +
            "ES-R-L\\s+([^\\s]+)\\s+([^\\s]+)\\s+([^\\s]+)([^E]*)" +
            "E|" +
            "S\\s+No=\\d+ \\w (R) ES-R-R\\s+([^\\s]+)\\s+([^\\s]+)\\s+([^\\s]+)([^E]*)E|" +
            "S\\s+No=\\d+ \\w (L) ES-R-L\\s+([^\\s]+)\\s+([^\\s]+)\\s+([^\\s]+)([^E]*)E";

    /**
     * sw
     */
    public static final String Reg_Sw_SW800 = "SW\\d{18}\\d{1}(1|2)\\d+(\\d{1}.\\d{1})((\\+|\\-)\\d{1}.\\d{2})((\\+|\\-)\\d{1}.\\d{2})((\\+|\\-)\\d{1}.\\d{2})(\\d{3}).*FE";
    public static final String Reg_Sw_SW800_NEW = "SW\\d{18}\\d{1}(1|2)\\d+(\\d{1}.\\d{1})((\\+|\\-)\\d{1}.\\d{2})((\\+|\\-)\\d{1}.\\d{2})((\\+|\\-)\\d{1}.\\d{2})(\\d{3})((\\+|\\-)\\d{1}.\\d{2})((\\+|\\-)\\d{1}.\\d{2})((\\+|\\-)\\d{1}.\\d{2})(\\d{3})(\\d{2})[\\s\\S]+?FE";
    /**
     * Group 1 is R or L, and groups 2, 3 and 4 are the S, C and A numbers. The S and C numbers
     * allow leading minus signs but no plus. Each separator is one character from the class
     * [\n|\s], which means a newline, '|' or any whitespace.
     */
    public static final String Reg_XinYuan_FA6500 = "(R|L):[\\n|\\s]S\\s*=\\s*(-*\\d+\\.\\d+)[\\n|\\s]C\\s*=\\s*(-*\\d+\\.\\d+)[\\n|\\s]A\\s*=\\s*(\\d+)";

    /**
     * Within the first framed block, the first OL and first OR record are stored under "OAL" and
     * "OAR". Up to three further records per eye go under "0", "1" and "2". The PD is searched in
     * the whole input and defaults to "0". The method returns null for empty input, for no block,
     * or when any step throws.
     */
    public static EyeResultEntity parseNidek(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        EyeResultEntity eyeresult = new EyeResultEntity();
        Pattern pattern = Pattern.compile(Reg_Nidek_AR1_ARK1);
//        将要测试的字符串传递过去
        Matcher matcher = pattern.matcher(result);
        try {
            if (matcher.find()) {
                // Only the first block is used; any later blocks in the input are ignored.
                String context = matcher.group(0);
                Pattern olPattern = Pattern.compile(Reg_Nidek_AR1_ARK1_OL);
                Pattern orPattern = Pattern.compile(Reg_Nidek_AR1_ARK1_OR);

                Map<String, OrEyes> orEyesMap = new TreeMap<>(); // 方便解析完毕时判断数据是否齐全,Map按key排序
                Map<String, OlEyes> olEyesMap = new TreeMap<>(); // Map按key排序“：OAR、0、1、2 ……“

                /*
                 * Nidek将第四组数据即自动测量的数据放到第一组，需要特殊处理
                 * 最常见 0-OAR，1、2、3-OL ，完美情况 OAR,0,1,2
                 */
                int olLastId = -1; // 记录左右眼数据中的最后一条(从第4条开始)在数组中的位置
                Matcher olMatcher = olPattern.matcher(context);
                // At most four records are kept per eye: the first as "OAL", then "0", "1" and
                // "2". After the loop olLastId is the number of stored records minus one, or -1
                // when none were found.
                while (olMatcher.find() && olLastId <= 2) {
                    OlEyes DataOL = new OlEyes();
                    String dataform = olMatcher.group(0); // 数据原貌
                    DataOL.setOl_s(olMatcher.group(1));
                    DataOL.setOl_c(olMatcher.group(3));
                    DataOL.setOl_a(olMatcher.group(4));

                    if (olLastId == -1) {
                        olEyesMap.put("OAL", DataOL); // 自动测量数据放在首位
                    } else {
                        olEyesMap.put(String.valueOf(olLastId), DataOL);
                    }
                    olLastId++;
                }

                // Reverses the extra records. Example: four OL records A, B, C, D are first stored
                // as OAL=A, 0=B, 1=C, 2=D, with olLastId ending at 3. Swapping "0" and "2" gives
                // 0=D, 1=C, 2=B. With three records, olLastId is 2 and "0" and "1" are swapped.
                // With one or two records nothing changes.
                if (olLastId == 2) {
                    OlEyes DataOL = olEyesMap.get("0");
                    olEyesMap.put("0", olEyesMap.get("1"));
                    olEyesMap.put("1", DataOL);
                } else if (olLastId == 3) {
                    OlEyes DataOL = olEyesMap.get("0");
                    olEyesMap.put("0", olEyesMap.get("2"));
                    olEyesMap.put("2", DataOL);
                }

                // 若olLastId == -1,说明自动测量数据丢失
                int orLastId = -1;
                // Uses the same capping, keying and reversal as the OL loop above, applied to OR
                // records.
                Matcher orMatcher = orPattern.matcher(context);
                while (orMatcher.find() && orLastId <= 2) {
                    OrEyes DataOR = new OrEyes();
                    String dataform = orMatcher.group(0); // 数据原貌
                    DataOR.setOr_s(orMatcher.group(1));
                    DataOR.setOr_c(orMatcher.group(3));
                    DataOR.setOr_a(orMatcher.group(4));
                    if (orLastId == -1) {
                        orEyesMap.put("OAR", DataOR); // 自动测量数据放在首位
                    } else {
                        orEyesMap.put(String.valueOf(orLastId), DataOR);
                    }
                    orLastId++;
                }

                if (orLastId == 2) {
                    OrEyes DataOR = orEyesMap.get("0");
                    orEyesMap.put("0", orEyesMap.get("1"));
                    orEyesMap.put("1", DataOR);
                } else if (orLastId == 3) {
                    OrEyes DataOR = orEyesMap.get("0");
                    orEyesMap.put("0", orEyesMap.get("2"));
                    orEyesMap.put("2", DataOR);
                }

//            （此处应增加对数据的校验和补缺）
                eyeresult.setOlEyesMap(olEyesMap);
                eyeresult.setOrEyesMap(orEyesMap);
                // In String order digits sort before letters, so the TreeMap iterates "0", "1",
                // "2" and then "OAL". The auto value must therefore be fetched by key, not by
                // position.
                OlEyes oleyes = olEyesMap.get("OAL");
                if (oleyes != null) {
                    String ose = ParseNidekData.getSe(oleyes.getOl_c(), oleyes.getOl_s()) + "";
                    eyeresult.setOlEar(ose);
                }
                OrEyes oreyes = orEyesMap.get("OAR");
                if (oreyes != null) {
                    String ose = ParseNidekData.getSe(oreyes.getOr_c(), oreyes.getOr_s()) + "";
                    eyeresult.setOrEar(ose);
                }

                Pattern PDpattern = Pattern.compile(Reg_Nidek_AR1_ARK1_PD);
//                将要测试的字符串传递过去
                Matcher PDmatcher = PDpattern.matcher(result);
                // The PD search runs over the whole input rather than only the matched block.
                if (PDmatcher.find()) {
                    String PDdata = PDmatcher.group(1);
                    eyeresult.setPd(PDdata);
                } else {
                    eyeresult.setPd("0");
                }
                return eyeresult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached when no block is found and after a caught exception.
        return null;
    }

    /**
     * Scans every match in the input. Group 1 selects the eye: "1" for right and "2" for left, per
     * the branch comments. Each record is stored under keys "0" to "3" in order of arrival. No PD
     * or getSe value is set.
     */
    public static EyeResultEntity parseSw(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        EyeResultEntity eyeresult = new EyeResultEntity();
        Pattern pattern = Pattern.compile(Reg_Sw_SW800);
//        将要测试的字符串传递过去
        Matcher matcher = pattern.matcher(result);
        Map<String, OrEyes> orEyesMap = new TreeMap<>();// 方便解析完毕时判断数据是否齐全,Map按key排序
        Map<String, OlEyes> olEyesMap = new TreeMap<>();// Map按key排序“：0、1、2”

        int RId = 0;
        int LId = 0;
        try {
            // Each eye may have at most four records, keyed "0" to "3". A fifth record for either
            // eye breaks out of the whole loop, so no later records of the other eye are read.
            while (matcher.find()) {
                String RL = matcher.group(1);
                if (TextUtils.equals(RL, "1")) {            // 右眼
                    if (RId <= 3) {
                        OrEyes DataOR = new OrEyes();
                        String dataform = matcher.group(0); // 数据原貌
                        // Groups 5, 7 and 9 are the second and third signed values and the
                        // three-digit field; groups 2 and 3 are not read.
                        DataOR.setOr_s(matcher.group(5));
                        DataOR.setOr_c(matcher.group(7));
                        DataOR.setOr_a(matcher.group(9));
                        orEyesMap.put(String.valueOf(RId), DataOR);

                        RId++;
                        continue;
                    } else break;
                }
                if (TextUtils.equals(RL, "2")) {            // 左眼
                    if (LId <= 3) {
                        OlEyes DataOL = new OlEyes();
                        String dataform = matcher.group(0); // 数据原貌
                        DataOL.setOl_s(matcher.group(5));
                        DataOL.setOl_c(matcher.group(7));
                        DataOL.setOl_a(matcher.group(9));
                        olEyesMap.put(String.valueOf(LId), DataOL);

                        LId++;
                        continue;
                    } else break;
                }
            }

//            （此处应增加对数据的校验和补缺）
            eyeresult.setOlEyesMap(olEyesMap);
            eyeresult.setOrEyesMap(orEyesMap);
            // Returns an entity even when nothing matched; its maps are then empty.
            return eyeresult;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /*像儿科没有示值的，解析出来的0为‘0. ’
    需要转化下*/
    @Deprecated
    public static EyeResultEntity parseTopcon(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        EyeResultEntity eyeresult = new EyeResultEntity();
        Pattern pattern = Pattern.compile(Reg_Topcon_KM800_RM800);
//        将要测试的字符串传递过去
        Matcher matcher = pattern.matcher(result);
        Map<String, OrEyes> orEyesMap = new TreeMap<>();// 方便解析完毕时判断数据是否齐全,Map按key排序
        Map<String, OlEyes> olEyesMap = new TreeMap<>();// Map按key排序“：0、1、2”
        int RId = 0;
        int LId = 0;
        try {
            // Each match spans one whole block and yields exactly one right and one left record.
            // Only the first three blocks are kept, keyed "0", "1" and "2".
            while (matcher.find()) {
                if (RId < 3) {
                    OrEyes DataOR = new OrEyes();
                    // Each fixed-width field goes through reformat. If a field is blank or not
                    // numeric, reformat throws, and the catch below makes the whole result null.
                    DataOR.setOr_s(reformat(matcher.group(3)));
                    DataOR.setOr_c(reformat(matcher.group(4)));
                    DataOR.setOr_a(reformat(matcher.group(5)));
                    orEyesMap.put(String.valueOf(RId), DataOR);
                    RId++;
                }
                if (LId < 3) {
                    OlEyes DataOL = new OlEyes();
                    DataOL.setOl_s(reformat(matcher.group(8)));
                    DataOL.setOl_c(reformat(matcher.group(9)));
                    DataOL.setOl_a(reformat(matcher.group(10)));
                    olEyesMap.put(String.valueOf(LId), DataOL);
                    LId++;
                }

            }

//            （此处应增加对数据的校验和补缺）
            eyeresult.setOlEyesMap(olEyesMap);
            eyeresult.setOrEyesMap(orEyesMap);
            return eyeresult;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 若像儿科这种0带空格的情况需要去掉空格
     *
     * @param str
     */
    private static String reformat(String str) {
        String newstr = null;
        // Removes every whitespace character and then checks the value with Float.parseFloat. That
        // call throws NumberFormatException for empty or non-numeric text, and a null argument
        // throws as well. For example, "- 0.25" becomes "-0.25".
        String restr = str.replaceAll("\\s+", "");
        float val = Float.parseFloat(restr);
        // Every zero spelling collapses to "0": "0. " becomes "0." and returns "0", and so does
        // "-0.00". Non-zero values keep their stripped text unchanged, so "+1.25" stays "+1.25".
        if (val == 0) {
            newstr = "0";
        } else {
            newstr = restr;
        }
        return newstr;
    }

    /** A blank text after the axis leaves the PD unset; other text goes through reformat. */
    private static void setTailPd(EyeResultBean eyeResultBean, String tail) {
        // Calling trim on a null tail throws. In the shown callers the tail group always takes
        // part in the matched branch, so the tail is at least an empty string.
        if (!TextUtils.isEmpty(tail.trim())) {
            eyeResultBean.setPd(reformat(tail));
        }
    }

    public static EyeResultBean parseTianle(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        // Only the first match is used, and each eye present is stored under Integer key 0.
        Map<Integer, OrEyes> orEyesMap = new HashMap<>();
        Map<Integer, OlEyes> olEyesMap = new HashMap<>();
        EyeResultBean eyeResultBean = new EyeResultBean();
        Pattern pattern = Pattern.compile(Reg_Tianle_Jialepu_B);
//        将要测试的字符串传递过去
        Matcher matcher = pattern.matcher(result);
        try {
            if (matcher.find()) {
                //B,R,L
                String g1 = matcher.group(1);
                // groupCount counts the groups in the pattern, not the groups that matched. It is
                // therefore always 19 here, and both checks pass. The groups of branches that did
                // not match return null, and that is what selects the case below.
                String g10 = matcher.groupCount() >= 10 ? matcher.group(10) : null;
                String g15 = matcher.groupCount() >= 15 ? matcher.group(15) : null;
                String rsph = null, lsph = null;    // 球镜
                String rcyl = null, lcyl = null;    // 柱镜
                BigDecimal rse = null, lse = null;  // 等效球镜
                // Example: "S No=12 x B ES-R-R -1.25 -0.50 180 ES-R-L -1.00 -0.25 5 E" takes the B
                // branch. It gives right values -1.25, -0.50 and 180 and left values -1.00, -0.25
                // and 5. Both tails are single spaces, so the PD stays unset.
                if (TextUtils.equals(g1, "B")) {
                    rsph = reformat(matcher.group(2));
                    rcyl = reformat(matcher.group(3));
                    {
                        OrEyes rc = new OrEyes();
                        rc.setOr_s(reformat(matcher.group(2)));
                        rc.setOr_c(reformat(matcher.group(3)));
                        rc.setOr_a(reformat(matcher.group(4)));
                        // Text after the axis that is not blank must parse as a number;
                        // otherwise reformat throws and the method returns null.
                        setTailPd(eyeResultBean, matcher.group(5));
                        orEyesMap.put(0, rc);
                    }
                    lsph = reformat(matcher.group(6));
                    lcyl = reformat(matcher.group(7));
                    {
                        OlEyes lc = new OlEyes();
                        lc.setOl_s(reformat(matcher.group(6)));
                        lc.setOl_c(reformat(matcher.group(7)));
                        lc.setOl_a(reformat(matcher.group(8)));
                        // In the both-eyes case a left tail that is not blank overwrites the PD
                        // just taken from the right eye's tail.
                        setTailPd(eyeResultBean, matcher.group(9));
                        olEyesMap.put(0, lc);
                    }
                    // getSe is given the reformatted cylinder first and the sphere second,
                    // matching the argument order used throughout this class.
                    lse = ParseNidekData.getSe(lcyl, lsph);
                    rse = ParseNidekData.getSe(rcyl, rsph);
                } else if (TextUtils.equals(g10, "R")) {
                    rsph = reformat(matcher.group(11));
                    rcyl = reformat(matcher.group(12));
                    {
                        OrEyes rc = new OrEyes();
                        rc.setOr_s(reformat(matcher.group(11)));
                        rc.setOr_c(reformat(matcher.group(12)));
                        rc.setOr_a(reformat(matcher.group(13)));
                        setTailPd(eyeResultBean, matcher.group(14));
                        orEyesMap.put(0, rc);
                    }
                    rse = ParseNidekData.getSe(rcyl, rsph);
                } else if (TextUtils.equals(g15, "L")) {          // 左眼
                    lsph = reformat(matcher.group(16));
                    lcyl = reformat(matcher.group(17));
                    {
                        OlEyes lc = new OlEyes();
                        lc.setOl_s(reformat(matcher.group(16)));
                        lc.setOl_c(reformat(matcher.group(17)));
                        lc.setOl_a(reformat(matcher.group(18)));
                        setTailPd(eyeResultBean, matcher.group(19));
                        olEyesMap.put(0, lc);
                    }
                    lse = ParseNidekData.getSe(lcyl, lsph);
                }
                // An eye absent from the matched branch leaves its value null, rather than the
                // text "null".
                eyeResultBean.setOlEal(lse == null ? null : String.valueOf(lse));
                eyeResultBean.setOrEar(rse == null ? null : String.valueOf(rse));

                eyeResultBean.setOlEyesMap(olEyesMap);
                eyeResultBean.setOrEyesMap(orEyesMap);
                return eyeResultBean;
            } else {
                // A failed match is logged with the full input before the method returns null.
                LogUtils.d("天乐匹配不上，result:" + result);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Runs the same match and branch choice as parseTianle, but returns only one OrEyes with the
     * first eye's values. Its fields are left unset only if nothing matched, and in that case the
     * method returns null instead.
     */
    public static OrEyes parseTianleTestEye(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        OrEyes orEyes = new OrEyes();
        Pattern pattern = Pattern.compile(Reg_Tianle_Jialepu_B);
//        将要测试的字符串传递过去
        Matcher matcher = pattern.matcher(result);
        try {
            if (matcher.find()) {
                //B,R,L
                String g1 = matcher.group(1);
                String g10 = matcher.groupCount() >= 10 ? matcher.group(10) : null;
                String g15 = matcher.groupCount() >= 15 ? matcher.group(15) : null;
                if (TextUtils.equals(g1, "B")) {
                    orEyes.setOr_s(reformat(matcher.group(2)));
                    orEyes.setOr_c(reformat(matcher.group(3)));
                    orEyes.setOr_a(reformat(matcher.group(4)));
                } else if (TextUtils.equals(g10, "R")) {
                    orEyes.setOr_s(reformat(matcher.group(11)));
                    orEyes.setOr_c(reformat(matcher.group(12)));
                    orEyes.setOr_a(reformat(matcher.group(13)));
                } else if (TextUtils.equals(g15, "L")) {          // 左眼
                    orEyes.setOr_s(reformat(matcher.group(16)));
                    orEyes.setOr_c(reformat(matcher.group(17)));
                    orEyes.setOr_a(reformat(matcher.group(18)));
                }
                return orEyes;
            } else {
                LogUtils.d("天乐匹配不上，result:" + result);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Collects every R and L match, with up to four per eye keyed "0" to "3". Like parseSw, a
     * fifth record for either eye ends the scan. The method returns an entity even when no matches
     * are found.
     */
    public static EyeResultEntity parseXinyuan(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        EyeResultEntity eyeresult = new EyeResultEntity();
        Pattern pattern = Pattern.compile(Reg_XinYuan_FA6500);
//        将要测试的字符串传递过去
        Matcher matcher = pattern.matcher(result);
        Map<String, OrEyes> orEyesMap = new TreeMap<>();    // 方便解析完毕时判断数据是否齐全,Map按key排序
        Map<String, OlEyes> olEyesMap = new TreeMap<>();    // Map按key排序“：0、1、2”

        int RId = 0;
        int LId = 0;
        try {
            while (matcher.find()) {
                String g1 = matcher.group(1);
                if (TextUtils.equals(g1, "R")) {          // 右眼
                    if (RId <= 3) {
                        OrEyes DataOR = new OrEyes();
                        // The captured strings are stored as matched, without going through
                        // reformat.
                        DataOR.setOr_s(matcher.group(2));
                        DataOR.setOr_c(matcher.group(3));
                        DataOR.setOr_a(matcher.group(4));
                        orEyesMap.put(String.valueOf(RId), DataOR);
                        RId++;
                        continue;
                    } else break;
                }
                if (TextUtils.equals(g1, "L")) {          // 左眼
                    if (LId <= 3) {
                        OlEyes DataOL = new OlEyes();
                        DataOL.setOl_s(matcher.group(2));
                        DataOL.setOl_c(matcher.group(3));
                        DataOL.setOl_a(matcher.group(4));
                        olEyesMap.put(String.valueOf(LId), DataOL);
                        LId++;
                        continue;
                    } else break;
                }
            }

//            （此处应增加对数据的校验和补缺）
            eyeresult.setOlEyesMap(olEyesMap);
            eyeresult.setOrEyesMap(orEyesMap);
            return eyeresult;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Each match is one R or one L record. The first three of each eye are kept, keyed "0", "1"
     * and "2". Further records are skipped but scanning continues.
     */
    public static EyeResultEntity parseTomeyrc(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        EyeResultEntity eyeresult = new EyeResultEntity();
        Pattern pattern = Pattern.compile(Reg_Tomey_RC800);
//        将要测试的字符串传递过去
        Matcher matcher = pattern.matcher(result);
        Map<String, OrEyes> orEyesMap = new TreeMap<>(); // 方便解析完毕时判断数据是否齐全,Map按key排序
        Map<String, OlEyes> olEyesMap = new TreeMap<>(); // Map按key排序“：0、1、2”
        int RId = 0;
        int LId = 0;
        try {
            while (matcher.find()) {
                // Group 1 is non-null only when the R branch matched. Otherwise the L branch
                // matched, and its letter is in group 5.
                String g1 = matcher.group(1);
                if (TextUtils.equals(g1, "R")) {
                    if (RId < 3) {
                        OrEyes DataOR = new OrEyes();
                        // An empty field between commas makes reformat throw. The catch below then
                        // discards the whole result and returns null.
                        DataOR.setOr_s(reformat(matcher.group(2)));
                        DataOR.setOr_c(reformat(matcher.group(3)));
                        DataOR.setOr_a(reformat(matcher.group(4)));
                        orEyesMap.put(String.valueOf(RId), DataOR);

                        RId++;
                    }
                    continue;
                }
                if (TextUtils.equals(matcher.group(5), "L")) {              // 左眼
                    if (LId < 3) {
                        OlEyes DataOL = new OlEyes();
                        DataOL.setOl_s(reformat(matcher.group(6)));
                        DataOL.setOl_c(reformat(matcher.group(7)));
                        DataOL.setOl_a(reformat(matcher.group(8)));
                        olEyesMap.put(String.valueOf(LId), DataOL);

                        LId++;
                    }

                }
            }
            eyeresult.setOlEyesMap(olEyesMap);
            eyeresult.setOrEyesMap(orEyesMap);
            return eyeresult;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Each match is one line ending in "SE;" and a newline. Only lines tagged "MR" or "ML" are
     * used, up to three each keyed "0" to "2", and other tags are skipped. The fields come from
     * the "R a,b,c;" part, in its three groups.
     */
    public static EyeResultEntity parseJinggong(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        EyeResultEntity eyeresult = new EyeResultEntity();
        Pattern pattern = Pattern.compile(Reg_JingGong_WAM5500);
//        将要测试的字符串传递过去
        Matcher matcher = pattern.matcher(result);
        Map<String, OrEyes> orEyesMap = new TreeMap<>(); // 方便解析完毕时判断数据是否齐全,Map按key排序
        Map<String, OlEyes> olEyesMap = new TreeMap<>(); // Map按key排序“：0、1、2”
        int RId = 0;
        int LId = 0;
        try {
            while (matcher.find()) {
                // Group 1 is the record tag, or group 6 for a record without RP. Only "MR" and
                // "ML" are taken, three of each at most.
                int o = matcher.group(1) != null ? 0 : 5;
                String g1 = matcher.group(1 + o);
                if (TextUtils.equals(g1, "MR")) {
                    if (RId < 3) {
                        OrEyes DataOR = new OrEyes();
                        // The fields are reformatted, so a non-numeric field makes the catch
                        // return null for the whole result.
                        DataOR.setOr_s(reformat(matcher.group(2 + o)));
                        DataOR.setOr_c(reformat(matcher.group(3 + o)));
                        DataOR.setOr_a(reformat(matcher.group(4 + o)));
                        orEyesMap.put(String.valueOf(RId), DataOR);

                        RId++;
                    }
                    continue;
                }
                if (TextUtils.equals(g1, "ML")) {              // 左眼
                    if (LId < 3) {
                        OlEyes DataOL = new OlEyes();
                        DataOL.setOl_s(reformat(matcher.group(2 + o)));
                        DataOL.setOl_c(reformat(matcher.group(3 + o)));
                        DataOL.setOl_a(reformat(matcher.group(4 + o)));
                        olEyesMap.put(String.valueOf(LId), DataOL);

                        LId++;
                    }

                }
            }
            eyeresult.setOlEyesMap(olEyesMap);
            eyeresult.setOrEyesMap(orEyesMap);
            return eyeresult;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 解析佳乐浦验光仪数据
     */
    public static EyeResultBean parseJiaLePu8800(String result) {
        // Works by splitting the text rather than by regex. There is no try block, so an exception
        // from the token indexing or from getSe propagates to the caller. The method always
        // returns a bean for non-empty input.
        if (TextUtils.isEmpty(result)) return null;
        EyeResultBean eyeResultBean = new EyeResultBean();
        // Splitting on 'E' turns "... B ES-R-R -1.25 -0.50 180 ES-R-L ..." into pieces starting
        // with "S No=", "S-R-R" and "S-R-L".
        String[] strings = result.split("E");
        Map<Integer, OrEyes> orEyesMap = new HashMap<>();
        OrEyes orEyes = new OrEyes();
        Map<Integer, OlEyes> olEyesMap = new HashMap<>();
        OlEyes olEyes = new OlEyes();
        // Each map holds one shared entry under key 0. A map is attached to the bean only when a
        // record for that eye is found, and a later record of the same eye overwrites the same
        // object.
        orEyesMap.put(0, orEyes);
        olEyesMap.put(0, olEyes);
        for (String data : strings) {
            if (data.startsWith("S No=")) {// 过滤无用数据

            } else if (data.startsWith("S-R-R")) {
                // The piece is split on single spaces. "S-R-R -1.25 -0.50 180 " gives four tokens,
                // because the trailing empty token is dropped. Tokens 1, 2 and 3 are the values,
                // and token 4 is an optional PD. Two spaces in a row produce an empty token and
                // shift the indexes.
                String[] strings1 = data.split(" ");
                orEyes.setOr_s(strings1[1]);
                orEyes.setOr_c(strings1[2]);
                orEyes.setOr_a(strings1[3]);
                String orSe = ParseNidekData.getSe(orEyes.getOr_c(), orEyes.getOr_s()) + "";
                eyeResultBean.setOrEar(orSe);
                // When both eyes carry a fifth token, the left record's PD replaces the right
                // one's.
                if (strings1.length >= 5) {
                    eyeResultBean.setPd(strings1[4]);
                }
                eyeResultBean.setOrEyesMap(orEyesMap);
            } else if (data.startsWith("S-R-L")) {
                String[] strings1 = data.split(" ");
                olEyes.setOl_s(strings1[1]);
                olEyes.setOl_c(strings1[2]);
                olEyes.setOl_a(strings1[3]);
                String ole = ParseNidekData.getSe(olEyes.getOl_c(), olEyes.getOl_s()) + "";
                eyeResultBean.setOlEal(ole);
                if (strings1.length >= 5) {
                    eyeResultBean.setPd(strings1[4]);
                }
                eyeResultBean.setOlEyesMap(olEyesMap);
            } else if (data.startsWith("S-K-R")) {// 过滤无用数据

            } else if (data.startsWith("S-K-L")) {// 过滤无用数据

            }
        }
        return eyeResultBean;
    }

    /**
     * Hex转浮点型
     *
     * @param value     要转换的 byte 数组
     * @param start     起始位置
     * @param end       结束位置
     * @param precision 需要保留小数点位数
     * @return 保留precision位小数点的浮点数
     */
    public static String hexFloat2String(byte[] value, int start, int end, int precision) {
        // The bytes from start to end form one IEEE 754 float, read little-endian, and the result
        // is formatted to precision decimals. For example, the bytes 00 00 80 3F from start to end
        // give "3f800000", which is 1.0, and with precision 2 the result is "1.00". If start is
        // greater than end, the builder stays empty and new BigInteger throws.
        StringBuilder sb = new StringBuilder();
        // Walking from end down to start puts the byte at start in the lowest position. Each byte
        // is padded to two hex digits so the bit positions stay correct.
        for (int i = end; i >= start; i--) {
            String tempStr = Integer.toHexString(0xFF & value[i]);
            if (tempStr.length() <= 1) {
                sb.append(0).append(tempStr);
            } else {
                sb.append(tempStr);
            }
        }
        // intValue keeps only the low 32 bits. For a range of more than four bytes, that means
        // only the bytes from start to start+3 count.
        BigInteger bigInteger = new BigInteger(sb.toString(), 16);
        int intBits = bigInteger.intValue();
        float f = Float.intBitsToFloat(intBits);
        // String.format uses the default locale, so the decimal separator follows it. Rounding is
        // half-up, so precision 0 turns 179.6 into "180".
        return String.format("%." + precision + "f", f);
    }

    /**
     * 将聚明后台返回的二进制源数据转换为数据
     *
     * @param result 后台返回的二进制数据
     */
    public static EyeResultBean parseJuMn(byte[] result) {
        // Fixed offsets: right eye at 9-12, 13-16 and 17-20, left eye at 21-24, 25-28 and 29-32,
        // PD at 65-68. The array needs at least 69 bytes.
        EyeResultBean eyeResultBean = new EyeResultBean();
        // Each eye goes into its own map under key 0. There is no null or length check, so a short
        // array throws out of this method.
        Map<Integer, OrEyes> OrEyesMap = new HashMap<>();
        OrEyes orEyes = new OrEyes();
        orEyes.setOr_s(hexFloat2String(result, 9, 12, 2));
        orEyes.setOr_c(hexFloat2String(result, 13, 16, 2));
        // Axes use precision 0, so they come out as whole numbers such as "90".
        orEyes.setOr_a(hexFloat2String(result, 17, 20, 0));
        OrEyesMap.put(0, orEyes);
        // getSe receives the formatted strings, which are already rounded to two decimals.
        String orEar = ParseNidekData.getSe(orEyes.getOr_c(), orEyes.getOr_s()) + "";
        eyeResultBean.setOrEar(orEar);
        eyeResultBean.setOrEyesMap(OrEyesMap);

        Map<Integer, OlEyes> OlEyesMap = new HashMap<>();
        OlEyes olEyes = new OlEyes();
        olEyes.setOl_s(hexFloat2String(result, 21, 24, 2));
        olEyes.setOl_c(hexFloat2String(result, 25, 28, 2));
        olEyes.setOl_a(hexFloat2String(result, 29, 32, 0));
        OlEyesMap.put(0, olEyes);
        String olEar = ParseNidekData.getSe(olEyes.getOl_c(), olEyes.getOl_s()) + "";
        eyeResultBean.setOlEal(olEar);
        eyeResultBean.setOlEyesMap(OlEyesMap);

        // The PD is taken from bytes 65 to 68, formatted to two decimals.
        String pd = hexFloat2String(result, 65, 68, 2);
        eyeResultBean.setPd(pd);

        return eyeResultBean;
    }

    /**
     * 将聚明后台返回的按行分隔的源数据转换为数据
     *
     * @param result 后台返回的二进制数据
     */
    public static EyeResultBean parseJuMnHz(byte[] result) {
        String[] responses = new String(result).split("\n");
        EyeResultBean eyeResultBean = new EyeResultBean();
        Map<Integer, OrEyes> OrEyesMap = new HashMap<>();
        OrEyes orEyes = new OrEyes();
        // Every character except digits, '.', '+' and '-' is removed. For example, "S: -1.25D\r"
        // becomes "-1.25", and any trailing carriage return is removed as well.
        orEyes.setOr_s(responses[1].replaceAll("[^\\d.+-]", ""));
        orEyes.setOr_c(responses[2].replaceAll("[^\\d.+-]", ""));
        orEyes.setOr_a(responses[3].replaceAll("[^\\d.+-]", ""));
        OrEyesMap.put(0, orEyes);
        String orEar = ParseNidekData.getSe(orEyes.getOr_c(), orEyes.getOr_s()) + "";
        eyeResultBean.setOrEar(orEar);
        eyeResultBean.setOrEyesMap(OrEyesMap);

        Map<Integer, OlEyes> OlEyesMap = new HashMap<>();
        OlEyes olEyes = new OlEyes();
        olEyes.setOl_s(responses[5].replaceAll("[^\\d.+-]", ""));
        olEyes.setOl_c(responses[6].replaceAll("[^\\d.+-]", ""));
        olEyes.setOl_a(responses[7].replaceAll("[^\\d.+-]", ""));
        OlEyesMap.put(0, olEyes);
        String olEar = ParseNidekData.getSe(olEyes.getOl_c(), olEyes.getOl_s()) + "";
        eyeResultBean.setOlEal(olEar);
        eyeResultBean.setOlEyesMap(OlEyesMap);

        // The same filter applies to the PD line, so a label or unit around the number is dropped.
        String pd = responses[8].replaceAll("[^\\d.+-]", "");
        eyeResultBean.setPd(pd);

        return eyeResultBean;
    }

    /**
     * Uses only the first match. The method returns null for empty input or no match, and has no
     * try block.
     */
    public static EyeResultBean parseFkr710(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        Pattern pattern = Pattern.compile(Reg_FLO_FR710_FKR710);
        Matcher matcher = pattern.matcher(result);
        if (!matcher.find()) {
            return null;
        }
        EyeResultBean eyeresult = new EyeResultBean();
        Map<Integer, OrEyes> orEyesMap = new HashMap<>();
        OrEyes ore = new OrEyes();
        // The right values are groups 8, 9 and 10; the left values are groups 19, 20 and 21.
        ore.setOr_s(matcher.group(8));
        ore.setOr_c(matcher.group(9));
        ore.setOr_a(matcher.group(10));
        orEyesMap.put(0, ore);
        eyeresult.setOrEar(ParseNidekData.getSe(matcher.group(9), matcher.group(8)) + "");
        eyeresult.setOrEyesMap(orEyesMap);
        Map<Integer, OlEyes> olEyesMap = new HashMap<>();
        OlEyes ole = new OlEyes();
        ole.setOl_s(matcher.group(19));
        ole.setOl_c(matcher.group(20));
        ole.setOl_a(matcher.group(21));
        olEyesMap.put(0, ole);
        eyeresult.setOlEal(ParseNidekData.getSe(matcher.group(20), matcher.group(19)) + "");
        eyeresult.setOlEyesMap(olEyesMap);
        // The PD is the first two characters of group 4, so "62.5" gives "62". Group 4 always
        // takes part in a match, so requireNonNull passes.
        eyeresult.setPd(Objects.requireNonNull(matcher.group(4)).substring(0, 2));
        return eyeresult;
    }

    /**
     * The primary two-frame match fills "OAR" and "OAL" and the PD, and without it the method
     * returns null. Each eye's long three-reading frame is then searched separately and fills keys
     * "0", "1" and "2" when found.
     */
    public static EyeResultEntity parseFkr710New(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        EyeResultEntity eyeresult = new EyeResultEntity();
        Pattern pattern1 = Pattern.compile(Reg_FLO_FR710_FKR710);
        Matcher matcher1 = pattern1.matcher(result);
        try {
            if (!matcher1.find()) {
                return null;
            }
            Map<String, OrEyes> rightOrEyesMap = new TreeMap<>();
            Map<String, OlEyes> leftOlEyesMap = new TreeMap<>();
            OrEyes ore = new OrEyes();
            ore.setOr_s(matcher1.group(8));
            ore.setOr_c(matcher1.group(9));
            ore.setOr_a(matcher1.group(10));
            // In the TreeMap, "0", "1" and "2" sort before "OAR".
            rightOrEyesMap.put("OAR", ore);
            eyeresult.setOrEar(ParseNidekData.getSe(matcher1.group(9), matcher1.group(8)) + "");

            OlEyes ole = new OlEyes();
            ole.setOl_s(matcher1.group(19));
            ole.setOl_c(matcher1.group(20));
            ole.setOl_a(matcher1.group(21));
            leftOlEyesMap.put("OAL", ole);
            eyeresult.setOlEar(ParseNidekData.getSe(matcher1.group(20), matcher1.group(19)) + "");
            eyeresult.setPd(Objects.requireNonNull(matcher1.group(4)).substring(0, 2));
            try {
                // The long-frame search scans the whole input on its own. Each eye has its own
                // try, so a failure there is printed and the entries already stored are kept.
                Pattern pattern2 = Pattern.compile(Reg_FLO_FR710_FKR710_3);
                Matcher matcher2 = pattern2.matcher(result);
                if (matcher2.find()) {
                    for (int i = 0; i < 3; i++) {
                        OrEyes ore2 = new OrEyes();
                        // For i from 0 to 2, c is 0, 3 and 6. That reads triples (8,9,10),
                        // (11,12,13) and (14,15,16).
                        int c = i * 3;
                        ore2.setOr_s(matcher2.group(8 + c));
                        ore2.setOr_c(matcher2.group(9 + c));
                        ore2.setOr_a(matcher2.group(10 + c));
                        rightOrEyesMap.put(String.valueOf(i), ore2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Pattern pattern3 = Pattern.compile(Reg_FLO_FR710_FKR710_3_L);
                Matcher matcher3 = pattern3.matcher(result);
                if (matcher3.find()) {
                    for (int i = 0; i < 3; i++) {
                        OlEyes Ole2 = new OlEyes();
                        int c = i * 3;
                        Ole2.setOl_s(matcher3.group(8 + c));
                        Ole2.setOl_c(matcher3.group(9 + c));
                        Ole2.setOl_a(matcher3.group(10 + c));
                        leftOlEyesMap.put(String.valueOf(i), Ole2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            eyeresult.setOrEyesMap(rightOrEyesMap);
            eyeresult.setOlEyesMap(leftOlEyesMap);
            return eyeresult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the three right-eye readings from the long REFR frame under "0", "1" and "2", and
     * stores their average under "3". getSe is computed from that average entry. There is no try
     * block, so a value Float.parseFloat rejects throws to the caller.
     */
    public static EyeResultEntity parseFkr710Right(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        Pattern pattern = Pattern.compile(Reg_FLO_FR710_FKR710_3);
        Matcher matcher = pattern.matcher(result);
        if (!matcher.find()) {
            return null;
        }
        EyeResultEntity eyeresult = new EyeResultEntity();
        Map<String, OrEyes> orEyesMap = new TreeMap<>();
        float r_s = 0;
        float r_c = 0;
        float r_a = 0;
        for (int i = 0; i < 3; i++) {
            OrEyes orEyes = new OrEyes();
            int start = i * 3;
            orEyes.setOr_s(matcher.group(8 + start));
            orEyes.setOr_c(matcher.group(9 + start));
            orEyes.setOr_a(matcher.group(10 + start));
            orEyesMap.put(String.valueOf(i), orEyes);
            // parseFloat accepts the leading sign, so "+01.25" gives 1.25.
            r_s += Float.parseFloat(orEyes.getOr_s());
            r_c += Float.parseFloat(orEyes.getOr_c());
            r_a += Float.parseFloat(orEyes.getOr_a());
        }
        OrEyes ore = new OrEyes();
        // Each sum is divided by three and formatted with two decimals, axis included. For
        // example, spheres of -1.00, -1.25 and -1.50 sum to -3.75 and give "-1.25", and axes of
        // 10, 20 and 30 give "20.00".
        ore.setOr_s(String.format("%.2f", (r_s / 3)));
        ore.setOr_c(String.format("%.2f", (r_c / 3)));
        ore.setOr_a(String.format("%.2f", (r_a / 3)));
        orEyesMap.put(String.valueOf(3), ore);
        // The map always holds four entries here, so size()-1 is 3 and the lookup returns the
        // average entry.
        OrEyes orEyes = orEyesMap.get("" + (orEyesMap.size() - 1));
        eyeresult.setOrEar(ParseNidekData.getSe(orEyes.getOr_c(), orEyes.getOr_s()) + "");
        eyeresult.setOrEyesMap(orEyesMap);
        return eyeresult;
    }

    /**
     * Tries the two-eye tag first. If that does not match, it falls back to the single-eye tag,
     * whose result fills only the eye its letter names. Both attempts share one pair of OrEyes and
     * OlEyes objects, but only one attempt writes to them.
     */
    public static EyeResultBean parseFkr8900(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        Map<Integer, OrEyes> orEyesMap = new HashMap<>();
        Map<Integer, OlEyes> olEyesMap = new HashMap<>();
        EyeResultBean eyeResultBean = new EyeResultBean();
        OlEyes olEyes = new OlEyes();
        OrEyes orEyes = new OrEyes();
        Pattern pattern = Pattern.compile(Reg_FLO_FR8900_FKR8900);
        Matcher m = pattern.matcher(result);
        try {
            if (m.find()) {
                // Only an R in the first slot and an L in the second slot are used. A tag that
                // lists L first leaves both maps empty, but the PD is still set.
                String lr1 = m.group(1);
                String lr2 = m.group(7);
                String lsph = null, rsph = null;
                String lcyl = null, rcyl = null;
                BigDecimal lse,//左眼等效球镜
                        rse; //右眼等效球镜
                if (TextUtils.equals(lr1, "R")) {  //右眼
                    rsph = m.group(2);
                    rcyl = m.group(4);
                    orEyes.setOr_s(m.group(2));
                    orEyes.setOr_c(m.group(4));
                    orEyes.setOr_a(m.group(6));

                    orEyesMap.put(0, orEyes);
                }

                if (TextUtils.equals(lr2, "L")) {          // 左眼
                    lsph = m.group(8);
                    lcyl = m.group(10);
                    olEyes.setOl_s(m.group(8));
                    olEyes.setOl_c(m.group(10));
                    olEyes.setOl_a(m.group(12));

                    olEyesMap.put(0, olEyes);
                }
                // Group 13 holds the PD digits exactly as sent.
                eyeResultBean.setPd(m.group(13));
                lse = ParseNidekData.getSe(lcyl, lsph);
                rse = ParseNidekData.getSe(rcyl, rsph);
                eyeResultBean.setOlEal(String.valueOf(lse));
                eyeResultBean.setOrEar(String.valueOf(rse));

                eyeResultBean.setOlEyesMap(olEyesMap);
                eyeResultBean.setOrEyesMap(orEyesMap);
                return eyeResultBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception here returns null straight away, and the fallback pattern is not tried.
            return null;
        }
        // This is reached only when the two-eye pattern found no match.
        Pattern pattern2 = Pattern.compile(Reg_FLO_FR8900_TEST);
        Matcher m2 = pattern2.matcher(result);
        try {
            if (m2.find()) {
                String lr1 = null;
                // The test pattern has six groups, so this check always passes.
                if (m2.groupCount() >= 1) {
                    lr1 = m2.group(1);
                }
                if (TextUtils.equals(lr1, "R")) {  //右眼
                    String rsph = m2.group(2);
                    String rcyl = m2.group(4);
                    orEyes.setOr_s(m2.group(2));
                    orEyes.setOr_c(m2.group(4));
                    orEyes.setOr_a(m2.group(6));

                    orEyesMap.put(0, orEyes);
                    eyeResultBean.setOrEar(String.valueOf(ParseNidekData.getSe(rcyl, rsph)));
                    eyeResultBean.setOrEyesMap(orEyesMap);
                }
                if (TextUtils.equals(lr1, "L")) {          // 左眼
                    String lsph = m2.group(2);
                    String lcyl = m2.group(4);
                    olEyes.setOl_s(m2.group(2));
                    olEyes.setOl_c(m2.group(4));
                    olEyes.setOl_a(m2.group(6));

                    olEyesMap.put(0, olEyes);
                    eyeResultBean.setOlEal(String.valueOf(ParseNidekData.getSe(lcyl, lsph)));
                    eyeResultBean.setOlEyesMap(olEyesMap);
                }
                // Returns the bean even if the letter was neither R nor L; its maps are then
                // unset.
                return eyeResultBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both R and L readings go into the OrEyes fields after reformat. A non-numeric value makes
     * the catch return null.
     */
    public static OrEyes parseFkr8900TestEye(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        OrEyes orEyes = new OrEyes();
        Pattern pattern2 = Pattern.compile(Reg_FLO_FR8900_TEST);
        Matcher m2 = pattern2.matcher(result);
        try {
            if (m2.find()) {
                String lr1 = null;
                if (m2.groupCount() >= 1) {
                    lr1 = m2.group(1);
                }
                // The pattern allows only R or L in group 1, so whenever a match is found the
                // fields are set.
                if (TextUtils.equals(lr1, "R") || TextUtils.equals(lr1, "L")) {
                    orEyes.setOr_s(reformat(m2.group(2)));
                    orEyes.setOr_c(reformat(m2.group(4)));
                    orEyes.setOr_a(reformat(m2.group(6)));
                }
                return orEyes;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
