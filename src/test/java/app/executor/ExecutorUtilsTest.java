/*
 * Checks how the executors from ExecutorUtils and MainThreadExecutor order their tasks. A
 * sequential executor over a four-thread pool runs tasks one at a time in submission order, and a
 * task that throws does not block the tasks queued after it. The direct executor runs a task
 * inline, while the main-thread executor leaves it to the main looper. Runs under Robolectric so
 * the main looper can be driven by hand.
 */
package app.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExecutorUtilsTest {
    @Test
    public void sequentialExecutorRunsTasksOneAtATimeInOrder() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(4);
        Executor serial = ExecutorUtils.sequentialExecutor(pool);
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger running = new AtomicInteger();
        // Counts tasks that start while another is still running; any count above zero means the
        // executor let tasks overlap.
        AtomicInteger overlaps = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(20);
        for (int i = 0; i < 20; i++) {
            int n = i;
            serial.execute(() -> {
                if (running.incrementAndGet() > 1) overlaps.incrementAndGet();
                order.add(n);
                running.decrementAndGet();
                done.countDown();
            });
        }
        // Waiting on the latch first keeps the checks from reading the lists while pool threads
        // are still writing to them.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        pool.shutdown();
        assertEquals(0, overlaps.get());
        List<Integer> expected = new ArrayList<>();
        for (int i = 0; i < 20; i++) expected.add(i);
        assertEquals(expected, order);
    }

    @Test
    public void aThrowingTaskDoesNotStopTheQueue() {
        List<String> ran = new ArrayList<>();
        // The wrapped executor runs each task inline and catches the exception itself, so the test
        // stays on one thread and can check right away that the second task ran.
        Executor serial = ExecutorUtils.sequentialExecutor(r -> {
            try {
                r.run();
            } catch (IllegalStateException expected) {
                ran.add("threw");
            }
        });
        serial.execute(() -> { throw new IllegalStateException(); });
        serial.execute(() -> ran.add("next"));
        assertEquals(Arrays.asList("threw", "next"), ran);
    }

    @Test
    public void directRunsAtOnceAndMainThreadPostsForLater() {
        List<String> ran = new ArrayList<>();
        ExecutorUtils.directExecutor().execute(() -> ran.add("direct"));
        MainThreadExecutor.INSTANCE.execute(() -> ran.add("main"));
        // Only the direct task has run at this point; the main-thread task waits in the main
        // looper until idle runs it.
        assertEquals(Arrays.asList("direct"), ran);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("direct", "main"), ran);
    }
}
