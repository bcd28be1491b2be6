/*
 * Converts nested maps and collections into org.json objects and arrays. toJsonObject and
 * toJsonArray call each other, turning inner maps into JSONObject, inner collections into
 * JSONArray and nulls into JSONObject.NULL, and putting any other value unchanged. If anything
 * throws during the walk, the partial result is discarded and the library's own constructor
 * converts the whole input instead.
 */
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
	 * Collection counterpart of toJsonObject; element order follows the collection's iteration
	 * order.
	 */
	private static JSONArray toJsonArray(final Collection<Object> c) {
		JSONArray array;
		try {
			array = new JSONArray();
			for (Object e : c) {
				if (e == null) {
					array.put(JSONObject.NULL);
				} else if (e instanceof Collection) {
					array.put(toJsonArray((Collection<Object>) e));
				} else if (e instanceof Map) {
					array.put(toJsonObject((Map<String, Object>) e));
				} else {
					array.put(e);
				}
			}
		} catch (Exception e) {
			// Fallback converts the original collection in one step with the library constructor.
			array = new JSONArray(c);
		}

		return array;
	}

	/**
	 * Mapで保持していた値を再帰的にJSON形式の各型に変換します。
	 */
	public static JSONObject toJsonObject(final Map<String, Object> m) {
		JSONObject json;
		try {
			json = new JSONObject();
			for (Map.Entry<String, Object> e : m.entrySet()) {
				String key = e.getKey();
				Object val = e.getValue();
				if (val == null) {
					// JSONObject.put with a null value removes the key, so the NULL sentinel keeps
					// it: {"a": [1, null], "b": null} becomes {"a":[1,null],"b":null}.
					json.put(key, JSONObject.NULL);
				} else if (val instanceof Collection) {
					json.put(key, toJsonArray((Collection<Object>) val));
				} else if (val instanceof Map) {
					json.put(key, toJsonObject((Map<String, Object>) val));
				} else {
					json.put(key, val);
				}
			}
		} catch (Exception e) {
			json = new JSONObject(m);
		}

		return json;
	}
}
