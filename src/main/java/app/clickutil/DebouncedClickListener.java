package app.clickutil;

import android.os.Handler;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * @param gate: Checks if we can use the action or not.
 * @param action: The actual action we use when people click on our view.
 * @param delayMillis: The delay time period when we can use the action again.
 *
 */
public final class DebouncedClickListener implements View.OnClickListener {

    public final Ref.BooleanRef gate;
    public final Function0 action;
    public final long delayMillis;

    public DebouncedClickListener(Ref.BooleanRef gate, Function0 action,
            long delayMillis) {
        this.gate = gate;
        this.action = action;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void onClick(View v) {
        // Clicks while the gate is closed are dropped, not queued. Listeners that share one gate
        // block each other.
        if (gate.element) {
            // Execute the action.
            action.invoke();

            // Currently, the action is not available.
            gate.element = false;

            // Make the action available again after a period of time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // new Handler() uses the Looper of the thread that ran onClick. If
                    // action.invoke() throws, the gate is never closed.
                    DebouncedClickListener.this.gate.element = true;
                }
            }, delayMillis);
        }
    }
}
