/*
 * Thin wrapper over one private SharedPreferences file that picks the typed getter or setter from
 * the runtime type of the value or default passed in. A single Editor is created up front and
 * reused by put, remove and clear, each of which commits synchronously before returning.
 */
package com.app.juzhenip.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences操作工具类
 */
public class SPUtil {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public SPUtil(Context context, String fileName) {
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Types other than String, Integer, Boolean, Float and Long are stored as their toString text;
     * the value must be non-null, since null reaches that last branch and its toString call
     * throws.
     */
    public void put(String key, Object value) {
        if(value instanceof String) {
            editor.putString(key, (String)value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long)value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.commit();
    }

    /**
     * The default's runtime type selects the getter, so callers must pass a default of the type
     * that was stored; for example get(key, "") reads a String and returns "" when the key is
     * absent. Any other default, including null, reads a String with a null fallback.
     */
    public Object get(String key, Object defaultObject) {
        if(defaultObject instanceof String) {
            return sharedPreferences.getString(key, (String)defaultObject);
        } else if(defaultObject instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer)defaultObject);
        } else if(defaultObject instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean)defaultObject);
        } else if(defaultObject instanceof Float) {
            return sharedPreferences.getFloat(key, (Float)defaultObject);
        } else if(defaultObject instanceof Long) {
            return sharedPreferences.getLong(key, (Long)defaultObject);
        } else {
            return sharedPreferences.getString(key, null);
        }
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }
    public void clear() {
        editor.clear();
        editor.commit();
    }
    public Boolean contain(String key) {
        return sharedPreferences.contains(key);
    }
    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }
}
