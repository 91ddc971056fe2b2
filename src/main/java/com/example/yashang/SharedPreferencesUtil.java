/*
 * Static helpers that store and read single string values in a named private preferences file; the
 * caller passes the file name and the key.
 */
package com.example.yashang;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    //定义常量
    public static final String USER_INFO = "userInfo";
    public static final String USER_NAME = "userName";

    /**
     * 保存数据
     * @param fileName
     * @param filData
     * @param data
     * @param context
     */
    public static void saveData(String fileName,String filData,String data,Context context){
        SharedPreferences sp = context.getSharedPreferences(fileName,context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(filData,data);
        // commit writes synchronously, and its success flag is ignored.
        et.commit();
    }
    /**
     * 读取数据
     */
    public static String getData(String fileName,String filData,Context context){
        SharedPreferences sp = context.getSharedPreferences(fileName,context.MODE_PRIVATE);
        // A missing key yields an empty string, which cannot be told apart from a stored empty
        // value.
        return sp.getString(filData,"");
    }
}
