/*
 * Stores and reads simple values in one private SharedPreferences file named config. The typed
 * getter or setter is chosen from the runtime class of the value or the default. init must run
 * before set or get, since both use the static sp and editor it creates.
 */
package com.lanvanix.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static final String FILE_NAME = "config";
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;

    public static void init(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    //根据传入的值 获得它的类型 调用不同的方法
    public static void set(String key,Object value){

        //获得类(类型)的名称
        String typeName = value.getClass().getSimpleName();

        // value must be non-null because its class is read first; a type outside the five listed
        // stores nothing, yet commit still runs.
        if("String".equals(typeName)){
           //如果是字符串类型就强制转换（参数是Object）
           editor.putString(key,(String)value);
        }else if("Integer".equals(typeName)){
            editor.putInt(key,(Integer)value);
        }else if("Boolean".equals(typeName)){
            editor.putBoolean(key,(Boolean)value);
        }else if("Float".equals(typeName)){
            editor.putFloat(key,(Float)value);
        }else if("Long".equals(typeName)){
            editor.putLong(key,(Long)value);
        }

        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    //exp: 传入默认值StringDefault= "", 根据StringDefault判断类型
    public static Object get(String key,Object defaultValue){

        //获得类(类型)的名称
        String typeName = defaultValue.getClass().getSimpleName();

        // The default fixes the type of the result, e.g. get(key, 0) returns an Integer; a default
        // of any other type returns null.
        if("String".equals(typeName)){
            return sp.getString(key,(String)defaultValue);
        }else if("Integer".equals(typeName)){
            return sp.getInt(key,(Integer)defaultValue);
        }else if("Boolean".equals(typeName)){
            return sp.getBoolean(key,(Boolean)defaultValue);
        }else if("Float".equals(typeName)){
            return sp.getFloat(key,(Float)defaultValue);
        }else if("Long".equals(typeName)){
            return sp.getLong(key,(Long)defaultValue);
        }

        return null;
    }

}
