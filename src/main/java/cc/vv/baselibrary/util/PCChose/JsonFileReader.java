/*
 * Offers three static ways to load an asset file as a string, which differ in how they treat line
 * breaks, charset and failure. getJson copies raw bytes, so line breaks survive. getJsonHH and
 * getJsonNew join lines without their breaks and trim the result.
 */
package cc.vv.baselibrary.util.PCChose;

import android.content.Context;
import android.content.res.AssetManager;

import cc.vv.baselibrary.util.LKLogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsonFileReader {
    public static String getJson(Context context, String fileName) {
        // Bytes pass through an 8 KB buffer, and toString decodes them with the platform default
        // charset. On IOException it returns the bytes read so far, or an empty string.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            InputStream inputStream = assetManager.open(fileName);
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                stream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LKLogUtil.e(e.getMessage(),e);
        }
        return stream.toString();
    }


    public static String getJsonHH(Context context, String fileName) {
        //创建一个Stringbuffer对象，存储读取出来的数据
        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = context.getAssets();
        //通过管理器打开制定的文件，获取一个输入流
        //使用BufferedReader对输入流读取
        //循环读取
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            LKLogUtil.e(e.getMessage(),e);
            // Clearing the builder makes any read failure return an empty string rather than part
            // of the file.
            stringBuilder.delete(0, stringBuilder.length());
        }
        return stringBuilder.toString().trim();
    }


    public static String getJsonNew(Context context,String fileName){
        //创建一个Stringbuffer对象，存储读取出来的数据
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getResources().getAssets();
            //通过管理器打开文件并读取
            InputStream is = assetManager.open(fileName);
            // This reader names UTF-8 explicitly, unlike the other two, which use the platform
            // default.
            InputStreamReader isr = new InputStreamReader(is,"utf-8");
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null ){
                // Every line is logged as it is read, so a large file produces many log entries.
                LKLogUtil.e("MainActivity"+line);
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            LKLogUtil.e(e.getMessage(),e);
        }

        return stringBuilder.toString().trim();

    }
}
