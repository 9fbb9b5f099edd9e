/*
 * Reads a text file from the app's assets into one string, line by line, so callers can parse
 * bundled JSON. The method is not static, so callers need an instance.
 */
package cc.vv.baselibrary.util.PCChose;

import android.content.Context;
import android.content.res.AssetManager;

import cc.vv.baselibrary.util.LKLogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {

    /**
     * 传入文件名进行获取json
     * @param context  上下文
     * @param fileName  JSON文件名
     * @return
     */
    public String getJson(Context context, String fileName) {

        // readLine strips line breaks, so the lines are joined without them. An IOException is
        // logged and returns whatever was read before it, often an empty string. The reader uses
        // the platform default charset.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            LKLogUtil.e(e.getMessage(),e);
        }

        return stringBuilder.toString();
    }

}
