/*
 * Every call fetches the "uni_bundle" preferences afresh from the reflected application Context,
 * so callers never pass a Context.
 */
package com.elvenor.advlib.__remote__.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvenor.advlib.__remote__.core.ICliUtils;

/**
 * Key-value store of the library, kept in the application's SharedPreferences.
 */
public class UniBundle {

    private static SharedPreferences getPreferences(){
        // Throws NullPointerException when getAppContext returns null, so the store works only
        // with a running application.
        return ICliUtils.ContextUtil.getAppContext().getSharedPreferences("uni_bundle", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value){
        // apply updates memory at once and writes to disk later, so a following getString already
        // sees the value.
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue){
        return getPreferences().getString(key, defValue);
    }
}
