package util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HandlerBaseTest {

    private final List<Integer> processed = new ArrayList<>();

    /** Keeps only even messages while paused. */
    private final HandlerBase handler = new HandlerBase() {
        @Override
        protected boolean storeMessage(Message message) {
            return message.what % 2 == 0;
        }

        @Override
        protected void processMessage(Message message) {
            processed.add(message.what);
        }
    };

    private void send(int... whats) {
        for (int what : whats) handler.sendMessage(Message.obtain(handler, what));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void holdsStoredMessagesUntilResumedAndReplaysThemInOrder() {
        send(2, 1, 4);
        assertEquals(new ArrayList<Integer>(), processed);

        handler.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(2, 4), processed);

        send(5);
        handler.pause();
        send(6, 7);
        handler.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(2, 4, 5, 6), processed);
    }
}
