/*
 * Reflection maps JSON onto entity fields: unMarshal walks the public fields, and toValue converts
 * each raw value by the field's declared generic type, recursing into lists, maps and nested
 * entities so a whole tree fills in one call.
 */
package com.elvenor.advlib.__remote__.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base of the JSON entities: unMarshal fills each public field annotated with JBeanAttr from the
 * key it names, and leaves it as it is when the key is absent.
 */
public class JSONBeanFrm {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface JBeanAttr {
        String fieldname();
    }

    public void unMarshal(JSONObject jsonObject) throws Exception {
        // getFields returns public fields only, inherited ones included, so annotated private or
        // protected fields are never filled.
        for (Field field : getClass().getFields()) {
            JBeanAttr attr = field.getAnnotation(JBeanAttr.class);
            // A key holding JSON null still passes has; a String field then gets the text "null",
            // and an int field throws ClassCastException.
            if (attr!=null&&jsonObject.has(attr.fieldname())){
                // An exception thrown here leaves the fields already set in place.
                field.set(this, toValue(jsonObject.get(attr.fieldname()), field.getGenericType()));
            }
        }
    }

    private static Object toValue(Object value, Type type) throws Exception {
        if (type==String.class){
            // Any JSON value becomes its text, e.g. the number 7001 becomes "7001".
            return String.valueOf(value);
        }
        if (type==int.class){
            // Needs a JSON number: 2.9 becomes 2, while the string "5" throws ClassCastException.
            return ((Number) value).intValue();
        }
        if (type==long.class){
            return ((Number) value).longValue();
        }
        if (type instanceof ParameterizedType){
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type[] arguments = parameterizedType.getActualTypeArguments();
            // A List takes its element type from argument 0; any other parameterized type is read
            // as a map with String keys and values of argument 1.
            if (parameterizedType.getRawType()==List.class){
                JSONArray array = (JSONArray) value;
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(toValue(array.get(i), arguments[0]));
                }
                return list;
            }
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(object.get(key), arguments[1]));
            }
            return map;
        }
        // Any other type must be a JSONBeanFrm subclass with a no-argument constructor, filled
        // from a nested JSON object by its own unMarshal.
        JSONBeanFrm bean = (JSONBeanFrm) ((Class<?>) type).getDeclaredConstructor().newInstance();
        bean.unMarshal((JSONObject) value);
        return bean;
    }
}
