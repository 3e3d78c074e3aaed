/*
 * Small helpers shared by the library: a chainable builder for insertion-ordered maps, lookups of
 * the app's version code and name from its own package info, and the application Context obtained
 * by reflection, so callers need none passed in.
 */
package com.elvenor.advlib.__remote__.core;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public interface ICliUtils {

    /**
     * append returns this so puts chain, and getMap returns the live field, so appends made later
     * still show in a map already handed out.
     */
    class MapFactory<K, V> {
        private final Map<K, V> map = new LinkedHashMap<>();

        public MapFactory<K, V> append(K key, V value){
            map.put(key, value);
            return this;
        }

        public Map<K, V> getMap(){
            return map;
        }
    }

    class APKUtils {
        public static int getAppVersionCode(Context context){
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                return 0;
            }
        }

        public static String getAppVersionName(Context context){
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                return "";
            }
        }
    }

    class ContextUtil {
        // The running application, found without anyone handing it in.
        public static Context getAppContext(){
            try {
                // Reflective call of the static ActivityThread.currentApplication; any failure,
                // such as a missing class or method, gives null.
                return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
