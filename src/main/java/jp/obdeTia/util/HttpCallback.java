package jp.obdeTia.util;

/**
 * The answer of an {@link HttpPostTask}, given on the UI thread.
 */
public interface HttpCallback {
	void onSuccess(String response);

	void onFailure(String error);
}
