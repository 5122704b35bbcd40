package util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A main-thread Handler that starts paused. While paused, each message that storeMessage accepts
 * is held, the others are dropped; resume sends the held ones again in their order.
 */
public abstract class HandlerBase extends Handler {
    private final List<Message> held = new ArrayList<>();
    private boolean paused = true;

    public HandlerBase() {
        super(Looper.getMainLooper());
    }

    protected abstract boolean storeMessage(Message message);

    protected abstract void processMessage(Message message);

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
        for (Message message : held) {
            sendMessage(message);
        }
        held.clear();
    }

    @Override
    public final void handleMessage(Message message) {
        if (!paused) {
            processMessage(message);
        } else if (storeMessage(message)) {
            Message copy = Message.obtain();
            copy.copyFrom(message);
            held.add(copy);
        }
    }
}
