/*
 * Handler that turns message codes into calls on one LoopView. Code 1000 redraws the view, 2000
 * runs LoopView's static smooth scroll and 3000 reports the selection.
 */
package com.Util.TimeWheel;

import android.os.Handler;
import android.os.Message;

final class  MessageHandler extends Handler
{
    final LoopView loopview;

    MessageHandler(LoopView loopview1)
    {
        super();
        loopview = loopview1;
    }

    public final void handleMessage(Message message)
    {
        // Code 1000 is tested on its own, but the codes are distinct, so each message triggers at
        // most one action.
        if (message.what == 1000)
            loopview.invalidate();
        if (message.what == 2000)
            LoopView.smoothScroll(loopview);
        else
        if (message.what == 3000)
            loopview.itemSelected();
        super.handleMessage(message);
    }
}
