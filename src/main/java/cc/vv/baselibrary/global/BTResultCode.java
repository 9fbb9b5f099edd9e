/*
 * Activity result codes, each derived from a unique name string by
 * BTRequestAndResultCodeUtil.stringConversionInt when the interface is initialized. Since they
 * come from method calls, they are not compile-time constants and cannot be used as switch case
 * labels.
 */
package cc.vv.baselibrary.global;

import cc.vv.baselibrary.util.BTRequestAndResultCodeUtil;

/**
 * activityForResult   RESULT_CODE 集合
 */
public interface BTResultCode {
    /**
     * Distinct codes depend on stringConversionInt mapping these different strings to different
     * ints.
     */
    public static final int SelectContactActivity_RESULT_CODE = BTRequestAndResultCodeUtil.stringConversionInt("SelectContactActivity_RESULT_CODE");
    public static final int DangDetailActivity_RESULT_CODE = BTRequestAndResultCodeUtil.stringConversionInt("DangDetailActivity_RESULT_CODE");
    public static final int ShootActivity_RESULT_CODE = BTRequestAndResultCodeUtil.stringConversionInt("ShootActivity_RESULT_CODE");
    public static final int ImageSelectorActivity_RESULT_CODE = BTRequestAndResultCodeUtil.stringConversionInt("ImageSelectorActivity_RESULT_CODE");
    public static final int SelectGroupMemberActivity_RESULT_CODE = BTRequestAndResultCodeUtil.stringConversionInt("SelectGroupMemberActivity_RESULT_CODE");
}
