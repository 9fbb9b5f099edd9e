/*
 * Static wrapper over one SharedPreferences file chosen by createPref; every read and write goes
 * through pref(), which throws until that file is set. Plain values use the matching typed
 * accessors, objects are stored as Gson JSON strings under their key, and every write uses
 * apply(), which commits in the background.
 */
package cc.vv.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import cc.vv.lklibrary.log.LogOperate;

/**
 * SharedPreferences 工具; createPref 选定文件 (应用启动时调用一次)。对象以 JSON 保存。
 */
public class LKPrefUtil {
    private static SharedPreferences mPref;
    private static final Gson GSON = new Gson();

    public static void createPref(Context context, String fileName) {
        // The application context is kept so the static field does not hold an activity; calling
        // again switches every later call to the new file.
        mPref = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences pref() {
        if (mPref == null) {
            throw new IllegalStateException("LKPrefUtil.createPref() must be called first");
        }
        return mPref;
    }

    public static void putString(String key, String value) {
        pref().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return pref().getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        pref().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return pref().getBoolean(key, defValue);
    }

    /**
     * 保存对象 (JSON); null 删除该键。
     */
    public static void putObject(String key, Object obj) {
        if (obj == null) {
            pref().edit().remove(key).apply();
            return;
        }
        pref().edit().putString(key, GSON.toJson(obj)).apply();
    }

    /**
     * 读取对象, 类型取自 template; 没有保存或解析失败时返回 null。
     */
    public static Object getObject(String key, Object template) {
        String json = pref().getString(key, null);
        if (TextUtils.isEmpty(json) || template == null) {
            return null;
        }
        try {
            // The type comes from the template's runtime class, so generic arguments are lost:
            // passing an empty ArrayList yields a list of Gson's map objects, not of the element
            // type.
            return GSON.fromJson(json, template.getClass());
        } catch (Exception e) {
            LogOperate.e(e.getMessage(), e);
            return null;
        }
    }

    /**
     * 删除给定的键。
     */
    public static void clearSP(String... keys) {
        SharedPreferences.Editor editor = pref().edit();
        // Removals are batched into one editor and applied once; with no keys, an empty edit is
        // applied.
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
