/*
 * Callback base with empty success and failure hooks, each with and without a value, for
 * subclasses to override as needed.
 */
package jp.co.a.a.a.callback;

public class ResultCallback<T> {

	public void completionBlock() {
	}

	public void completionBlock(T arg) {
	}

	public void failureBlock() {
	}

	public void failureBlock(T arg) {
	}
}
