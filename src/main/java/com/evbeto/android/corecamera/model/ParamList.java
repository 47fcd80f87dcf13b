/*
 * Holds camera parameter key/value pairs parsed from a "key=value;key=value" string, and writes
 * them onto a CameraParameters object. A value may be a literal or a "[?name]" placeholder that is
 * filled from a map at apply time; toMap builds such a map from a flat argument list.
 */
package com.evbeto.android.corecamera.model;

import com.evbeto.android.camera.compat.CameraParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ParamList extends ArrayList<Param> {

    public ParamList(String params) {
        for (String entry : params.split(";")) {
            String[] pair = entry.split("=");
            // Entries without exactly one '=' are dropped, so "iso=100;flash;a=b=c" yields only
            // iso=100, and "a=" also splits to one part.
            if (pair.length == 2) {
                Param p = new Param();
                p.key = pair[0];
                p.value = pair[1];
                add(p);
            }
        }
    }

    public ParamList() {
    }

    public final void apply(CameraParameters cp, Map m) {
        Iterator it = iterator();
        while (it.hasNext()) {
            Param p = (Param) it.next();
            // A value of the form "[?name]" is looked up by name in the given map
            if (p.value.startsWith("[?") && p.value.endsWith("]")) {
                String lookup = p.value.substring(2, p.value.length() - 1);
                if (m != null && m.containsKey(lookup)) {
                    // A placeholder with a null map or no matching key sets nothing, and an
                    // exception from this set is not caught here.
                    cp.set(p.key, (String) m.get(lookup));
                }
            } else {
                try {
                    cp.set(p.key, p.value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Map toMap(String... values) {
        Map map = new HashMap();
        // The values are key/value pairs
        for (int i = 0; i < values.length; i += 2) {
            // An odd number of values reads one past the end on the last step and throws.
            map.put(values[i], values[i + 1]);
        }
        return map;
    }
}
