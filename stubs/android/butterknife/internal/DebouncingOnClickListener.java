// Stand-in for ButterKnife's internal DebouncingOnClickListener (written from the app's callers): the
// binders' click listeners subclass it and implement doClick. A click is taken only when no earlier
// click's end-of-frame marker is still waiting in the main queue, so clicks within one frame (a double
// tap, or two buttons at once) run one handler.
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static final Runnable FRAME_END = new Runnable() {
        @Override
        public void run() {
            // Its presence in the queue is the marker; leaving the queue re-enables clicks.
        }
    };
    private static Handler sMainHandler;

    @Override
    public final void onClick(View v) {
        if (sMainHandler == null || sMainHandler.getLooper() != Looper.getMainLooper()) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        if (sMainHandler.hasCallbacks(FRAME_END)) {
            return;
        }
        sMainHandler.post(FRAME_END);
        doClick(v);
    }

    public abstract void doClick(View v);
}
