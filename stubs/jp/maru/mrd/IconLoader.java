// Stand-in for the maru (AST) icon-ad SDK's loader (outside code): each icon is a plain View.
package jp.maru.mrd;

import android.content.Context;
import android.view.View;

public class IconLoader<T> {
    private final Context context;

    public IconLoader(String mediaCode, Context context) {
        this.context = context;
    }

    public View createIconView(T key) {
        return new View(context);
    }

    public void startLoading() {
    }

    public void stopLoading() {
    }
}
