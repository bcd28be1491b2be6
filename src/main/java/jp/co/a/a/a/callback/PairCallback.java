/*
 * Two-argument callback base with an empty accept; subclasses override it to receive a pair of
 * values, such as a cached path and a decoded image.
 */
package jp.co.a.a.a.callback;

public class PairCallback<T, R> {

	public void accept(T first, R second) {
	}
}
