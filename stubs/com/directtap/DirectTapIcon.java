// Stand-in for the DirectTap ad SDK's icon view (outside code): a plain View.
package com.directtap;

import android.content.Context;
import android.view.View;

public class DirectTapIcon extends View {
    public DirectTapIcon(Context context) {
        super(context);
    }

    public void release() {
    }
}
