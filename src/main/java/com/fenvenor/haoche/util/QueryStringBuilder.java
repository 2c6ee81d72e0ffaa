/*
 * Turns an object's public getters into a query string by reflection: each get method other than
 * getClass is called and written as name=value, with pairs joined by &.
 */
package com.fenvenor.haoche.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class QueryStringBuilder {
    public static String toQueryString(Object obj) {
        StringBuffer query = new StringBuffer();

        Class cla = obj.getClass();
        // getMethods includes inherited public methods and returns them in no fixed order, so pair
        // order varies.
        Method[] mets = cla.getMethods();

        try {
            for (Method met : mets) {
                String name = met.getName();
                if (name.startsWith("get") && !"getClass".equals(name)) {
                    String val = "";
                    // A getter that needs arguments or throws ends the loop through the catches
                    // below; the pairs built so far are still returned.
                    Object v = met.invoke(obj);
                    if (v != null) {
                        // Null values and empty arrays are skipped. Arrays are joined by commas,
                        // so getIds returning [1, 2] gives ids=1,2.
                        if (v instanceof Object[]) {
                            Object[] vs = (Object[]) v;
                            if (vs == null || vs.length == 0) continue;
                            for (Object value : vs) {
                                val += "," + value.toString();
                            }
                            if (val != null && !val.isEmpty()) val = val.substring(1);
                        } else {
                            val = v.toString();
                        }
                        query.append("&");
                        query.append(name.substring(3, 4).toLowerCase() + name.substring(4));
                        query.append("=");
                        query.append(val);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Drops the leading & of the first pair; with no pairs the result is empty.
        if (query.length() != 0) {
            return query.substring(1);
        } else {
            return query.toString();
        }
    }
}
