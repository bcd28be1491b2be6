package jp.co.a.a.a.util;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON形式への変換を行うクラスです。
 */
public class JsonConverter {

	/**
	 * Nested collections and maps become nested arrays and objects, and null elements become
	 * JSONObject.NULL.
	 */
	private static JSONArray toJsonArray(final Collection<Object> c) {
		JSONArray a;
		try {
			a = new JSONArray();
			for (Object e : c) {
				if (e == null) {
					a.put(JSONObject.NULL);
				} else if (e instanceof Collection) {
					a.put(toJsonArray((Collection<Object>) e));
				} else if (e instanceof Map) {
					a.put(toJsonObject((Map<String, Object>) e));
				} else {
					a.put(e);
				}
			}
		} catch (Exception e) {
			a = new JSONArray(c);
		}

		return a;
	}

	/**
	 * Mapで保持していた値を再帰的にJSON形式の各型に変換します。
	 */
	public static JSONObject toJsonObject(final Map<String, Object> m) {
		JSONObject o;
		try {
			o = new JSONObject();
			for (Map.Entry<String, Object> e : m.entrySet()) {
				String key = e.getKey();
				Object val = e.getValue();
				if (val == null) {
					o.put(key, JSONObject.NULL);
				} else if (val instanceof Collection) {
					o.put(key, toJsonArray((Collection<Object>) val));
				} else if (val instanceof Map) {
					o.put(key, toJsonObject((Map<String, Object>) val));
				} else {
					o.put(key, val);
				}
			}
		} catch (Exception e) {
			o = new JSONObject(m);
		}

		return o;
	}
}
