/*
 * Text rules for input fields: helpers that detect and strip chars flagged by isEmojiCharacter,
 * keep only letters, digits and CJK ideographs, and build InputFilter arrays for EditText. The
 * static helpers rely on the per-char isEmojiCharacter test at the end, while
 * setEditTextEmojiFilter uses its own regex; each filter array pairs a content filter with a
 * LengthFilter, applied in array order. Only setPasswordEditTextFilter needs the singleton
 * instance.
 */
package cc.vv.baselibrary.util.remind;

import android.text.InputFilter;
import android.text.Spanned;

import cc.vv.baselibrary.util.LKLogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入规范类
 */
public class EditTextInputRuleUtil {

    private static EditTextInputRuleUtil mInstance;

    private EditTextInputRuleUtil() {
    }

    public static EditTextInputRuleUtil getInstance() {
        if (mInstance == null) {
            synchronized (EditTextInputRuleUtil.class) {
                if (mInstance == null) {
                    mInstance = new EditTextInputRuleUtil();
                }
            }
        }
        return mInstance;
    }
    /**
     * 屏蔽父布局EditText中的表情等非法字符
     *
     * @param source
     * @param start
     * @param end 　
     */
    public static String banInputEmoji(CharSequence source, int start, int end){
        // Reads source from start up to end+start, so that sum must not exceed the source length
        // or subSequence throws. Example: source "ab😀", start 0, end 3 reads "ab" plus the emoji's
        // high surrogate, which is flagged, so the result is "ab"; with no flagged char the result
        // is "".
        CharSequence sequenceKey = source.subSequence(start, end + start);
        if (isEmojiCharacter(sequenceKey)) {
            return removeEmoji(source);
        }
        return "";
    }
    /**
     * 检测输入是否含表情
     * @param codePoint
     * @return
     */
    public static boolean isEmojiCharacter(CharSequence codePoint) {
        for (int i = 0; i < codePoint.length(); i++) {
            if(isEmojiCharacter(codePoint.charAt(i))){
                return true;
            }
        }
        return false;
    }
    /**
     * 去除emoji 表情
     * @param str
     * @return
     */
    public static String removeEmoji(CharSequence str) {
        String nonMatches = "";
        for (int i = 0; i < str.length(); i++) {
            char content = str.charAt(i);
            if (!isEmojiCharacter(content)) {
                nonMatches += content;
            }
        }
        return nonMatches;
    }
    /**
     * Returns str unchanged when it is non-empty and made only of allowed chars, e.g. "ab中1", and
     * "" otherwise, e.g. for "ab c" or an empty string.
     */
    public static String InputNumAndLetterAndChinese(String str){
        if(checkAccountMark(str)){
            return stringNameFilter(str);
        }
        return "";
    }

    /**
     * 检查是否只含字母、数字和汉字
     *
     * @param chineseName
     * @return
     */
    public static boolean checkAccountMark(String chineseName) {
        String chineseNameValidation = "^[a-zA-Z0-9\\u4e00-\\u9fa5]+$";
        Pattern.compile(chineseNameValidation);
        return Pattern.matches(chineseNameValidation, chineseName);
    }

    /**
     * 校验过滤特殊字符
     *
     * @param str
     * @return
     */
    public static String stringNameFilter(String str) {
        // Covers the same letters, digits and U+4E00 to U+9FA5 range as checkAccountMark, so this
        // removes each char that check rejects, then trims.
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";

        // 清除掉所有特殊字符
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("").trim();
    }

    public static InputFilter[] setEditTextEmojiFilter(final int maxLength) {
        return new InputFilter[]{new InputFilter() {
                Pattern emoji = Pattern.compile(
                        "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                           int dstart, int dend) {

                    Matcher emojiMatcher = emoji.matcher(source);
                    if (emojiMatcher.find()) {
                        LKLogUtil.e("不能输入表情");
                        return "";
                    }
                    if (" ".equals(source)) {
                        return "";
                    }
                    return source;
                }
            }, new InputFilter.LengthFilter(maxLength)};
    }

    public InputFilter[] setPasswordEditTextFilter(final int maxLength) {
        return new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Keeps only ASCII letters and digits from the inserted text, e.g. pasting "a-b 1"
                // inserts "ab1"; the LengthFilter after it then caps the total length at
                // maxLength.
                String s=source.toString();
                StringBuilder sb=new StringBuilder();

                for(int k=0;k<s.length();k++){
                    char c=s.charAt(k);
                    String ss=""+c;
                    Pattern pattern = Pattern.compile("[a-zA-Z0-9]");
                    Matcher matcher=pattern.matcher(ss);
                    if (matcher.matches()){
                        sb.append(c);
                    }
                }
                return sb;
            }
        }, new InputFilter.LengthFilter(maxLength)};
    }

    /**
     * Flags each char outside NUL, tab, LF, CR, U+0020 to U+D7FF except U+263A, and U+E000 to
     * U+FFFD; so each surrogate half of an emoji is flagged, 'A' is not, and U+263A is.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF) && (codePoint != 0x263A))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }
}
