/*
 * Wraps one shared Gson instance for turning objects into JSON and parsing JSON strings. The
 * static initializer creates it, and initGson creates it again if the field is ever null.
 */
package com.syrifen.liblibrary.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class GsonUtils {
    private static Gson gson;

    static {
        gson = new Gson();
    }

    public static String toJson(Object object) {

        initGson();

        return gson.toJson(object);
    }

    public static Gson getGson() {
        initGson();
        return gson;
    }

    public static <T> ArrayList<T> parseList(String desString, Class<T> clazz) {

        ArrayList<T> arrayList = new ArrayList<>();
        // Empty input or the literal text null gives an empty list without any parse attempt.
        if (TextUtils.isEmpty(desString) || TextUtils.equals(desString, "null")) {
            return arrayList;
        }
        initGson();
        // A malformed string, or one whose root is not an array, is caught and logged. Elements
        // converted before a failing element stay in the returned list.
        try {
            JsonArray arry = new JsonParser().parse(desString).getAsJsonArray();
            for (JsonElement jsonElement : arry) {
                arrayList.add(gson.fromJson(jsonElement, clazz));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    private static void initGson() {
        if (gson == null) {
            synchronized (GsonUtils.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
    }


    public static <T> T fromJson(String desString, Class<T> tClass) {
        initGson();
        // Uses the same empty and null-text guard as parseList, but returns null instead. Other
        // parse errors from Gson reach the caller.
        if (!TextUtils.isEmpty(desString) && !TextUtils.equals(desString, "null")) {
            return gson.fromJson(desString, tClass);
        }
        return null;

    }

}
