// Stand-in for the maru (AST) icon-ad SDK's loader (outside code): each icon is a plain View, and
// a log line (tag "ads").
package jp.maru.mrd;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class IconLoader<T> {
    private final Context context;
    private final String mediaCode;

    public IconLoader(String mediaCode, Context context) {
        this.context = context;
        this.mediaCode = mediaCode;
    }

    public View createIconView(T key) {
        Log.i("ads", "AST icon " + mediaCode + " " + key);
        return new View(context);
    }

    public void startLoading() {
    }

    public void stopLoading() {
    }
}
