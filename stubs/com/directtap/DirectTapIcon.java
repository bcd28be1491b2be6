// Stand-in for the DirectTap ad SDK's icon view (outside code): a plain View; showing it is a log
// line (tag "ads").
package com.directtap;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class DirectTapIcon extends View {
    public DirectTapIcon(Context context) {
        super(context);
        Log.i("ads", "DirectTap icon");
    }

    public void release() {
    }
}
