/*
 * Static helpers that strip spaces, mask a mobile number, rewrite certain HTML attributes and
 * tags, and collect image src URLs from HTML. getImgUrls calls splitImgData repeatedly, and each
 * call consumes the text up to and including one URL's closing quote.
 */
package cc.vv.baselibrary.util;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 字符串处理工具类
 */

public class StringProcessingUtil {

    /**
     * 去除字符串中的空格，参数为空时原样返回
     */
    public static String stringRemoveBlankSpace(String str){
        if(!TextUtils.isEmpty(str)){
            return str.replace(" ", "");
        }else {
            return str;
        }
    }

    /**
     * 显示手机号码，中间四位以*号代替
     */
    public static String setNumFormat(String str) {
        if (TextUtils.isEmpty(str)) return "";
        if (FormatUtil.isMobileNO(str)) {
            // Keeps the first three and last four characters of an eleven-character number, e.g.
            // 13812345678 becomes 138****5678. These substring bounds need at least 11 characters.
            str = str.substring(0, 3) + "****" + str.substring(7, 11);
        }
        return str;
    }

    /***
     * 过滤html字符串
     */
    public static String htmlIllegalCharacterFiltering(String html) {
        if (TextUtils.isEmpty(html)) return "";
        html = html.replace(" alt", " title")
                .replace(" href", " name")
                .replace("<center ", "<p ")
                .replace("</center>", "</p>")
                .replace(" text-indent", " title");
        return html;
    }


    /***
     * 获取所有图片webUrl 数据
     *
     * @param string html
     */
    public static ArrayList<String> getImgUrls(String string) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (TextUtils.isEmpty(string)) return arrayList;
        // The loop ends because each call returns a shorter remainder, or an empty string when an
        // img has no double-quoted src.
        while (string.contains("<img")) {
            string = splitImgData(arrayList, string);
        }
        return arrayList;
    }


    /***
     * 取出第一张图片的webUrl加入列表，返回其后剩余的字符串
     */
    private static String splitImgData(ArrayList<String> arrayList, String string) {
        if (TextUtils.isEmpty(string) || null == arrayList) return string;
        String startImg = "<img";
        String endImg = "\"";
        String img = string.substring(string.indexOf(startImg));
        // No double-quoted src is left, so no more URL can be taken.
        if (!img.contains("src=\"")) return "";
        // For example, <img src="a.png" /> adds a.png and returns " />".
        String imgUrl = img.substring(img.indexOf("src=\"") + "src=\"".length());
        arrayList.add(imgUrl.substring(0, imgUrl.indexOf(endImg)));
        return imgUrl.substring(imgUrl.indexOf(endImg) + endImg.length());
    }
}
