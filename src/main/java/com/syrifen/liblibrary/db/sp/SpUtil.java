/*
 * Reads and writes private SharedPreferences files, opened through LibUtils' context on every
 * call. Writes use apply, so they finish in the background while reads in the same process already
 * see the new value. putObject serializes with Java serialization, Base64-encodes the bytes and
 * stores them as a string; getObject reverses those steps.
 */
package com.syrifen.liblibrary.db.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.syrifen.liblibrary.utils.LibUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences access by file name and key. Objects are stored serialized, as Base64 text.
 */
public class SpUtil {

    private static SharedPreferences sp(String name) {
        return LibUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String name, String key, boolean defValue) {
        return sp(name).getBoolean(key, defValue);
    }

    public static void putBoolean(String name, String key, boolean value) {
        sp(name).edit().putBoolean(key, value).apply();
    }

    public static String getString(String name, String key, String defValue) {
        return sp(name).getString(key, defValue);
    }

    public static void putString(String name, String key, String value) {
        sp(name).edit().putString(key, value).apply();
    }

    /**
     * Null is returned when nothing is stored or the stored text can't be read back.
     */
    public static Object getObject(String name, String key) {
        String text = sp(name).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            // The Base64 flag must match the one putObject uses, or decoding fails and null is
            // returned.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The object must be Serializable; otherwise writeObject throws, the exception is printed and
     * any earlier stored value stays.
     */
    public static void putObject(Object object, String name, String key) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closed before toByteArray so the object stream flushes its buffered data into the
            // array.
            out.close();
            putString(name, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
