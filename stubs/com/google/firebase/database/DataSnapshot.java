// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database): one node of the
// JSON tree read by DatabaseReference.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The child node; a missing child gives a snapshot whose value is null, as in Firebase. */
    public DataSnapshot child(String path) {
        Object node = value;
        String childKey = key;
        for (String part : path.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            // A step through a non-object node, such as an array, gives null in this stub, whereas
            // Firebase addresses list elements by index keys such as "0".
            node = node instanceof JSONObject ? ((JSONObject) node).opt(part) : null;
            childKey = part;
        }
        return new DataSnapshot(childKey, node);
    }

    /** The node's value as Firebase gives it: String, Long, Double, Boolean, Map, List, or null. */
    public Object getValue() {
        return toValue(value);
    }

    private static Object toValue(Object node) {
        if (node == null || node == JSONObject.NULL) {
            return null;
        }
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            Map<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                map.put(name, toValue(object.opt(name)));
            }
            return map;
        }
        if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        if (node instanceof Integer) {
            return ((Integer) node).longValue();
        }
        return node;
    }
}
