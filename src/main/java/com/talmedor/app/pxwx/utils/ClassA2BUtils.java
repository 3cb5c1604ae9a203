/*
 * Copies an object into another class through a Gson JSON round trip, so fields match by name; any
 * exception during conversion returns null.
 */
package com.talmedor.app.pxwx.utils;

import com.google.gson.Gson;

public class ClassA2BUtils {
    private static String TAG = ClassA2BUtils.class.getSimpleName();

    public static <B> B modelA2B(Object modelA,Class<B> bClass ){
        B bModel = null;
        try {
            Gson gson = new Gson();
            String modelAJson = gson.toJson(modelA);
            bModel = gson.fromJson(modelAJson,bClass);
        }catch (Exception e){
            bModel = null;
        }
        return bModel;
    }
}
