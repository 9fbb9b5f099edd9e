/*
 * Derives an int request code from a string key and compares request and result code pairs. The
 * key's char values are summed, and any sum of 65535 or more is cut to its first three digits.
 */
package cc.vv.baselibrary.util;

import android.text.TextUtils;

import cc.vv.lklibrary.log.LogOperate;

/**
 * 请求码、结果码工具
 */
public class BTRequestAndResultCodeUtil {
    /**
     * 将字符串各字符值求和作为请求码，结果不小于65535时取其前三位数字
     * @param keyValue
     * @return
     */
    public static final int stringConversionInt(String keyValue){
        int result = 0;
        // Null and empty keys both give 0.
        if(TextUtils.isEmpty(keyValue)){
            return result;
        }        
        char[] arr = keyValue.toCharArray();
        
        for(int i=0; i<arr.length; i++){
            int charValue = 0;
            try {
                charValue = arr[i];
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(charValue<0) {
                charValue = -charValue;
            }
            result += charValue;
        }
        LogOperate.e(keyValue+"_Int:"+result);
        // Any sum this large has at least five digits, so substring(0, 3) cannot fail. For
        // example, 70123 becomes "701", which gives 701.
        if(result >= 65535){
            try {
                String str = String.valueOf(result);
                String substring = str.substring(0, 3);
                result = Integer.parseInt(substring);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    public static boolean isRequestAndResultCodeMatching(int requestCode, int selfRequestCode, int resultCode, int selfResultCode){
        // Returns true only when both pairs match, for example (1, 1, -1, -1).
        if(requestCode == selfRequestCode && resultCode == selfResultCode){
            return true;
        }
        return false;
    }
}
