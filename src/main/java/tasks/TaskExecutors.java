package tasks;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutors {

  /**
   * Runs commands on the calling thread; once more than 15 calls are nested on one thread,
   * commands are handed to the thread pool instead.
   */
  public static class DepthLimitedExecutor implements Executor {

    /**
     * Nesting count for each thread. The entry is removed at zero so idle threads keep no value.
     */
    public ThreadLocal<Integer> executionDepth = new ThreadLocal<>();

    public final int decrementDepth() {
      Integer depth = executionDepth.get();
      if (depth == null) {
        depth = 0;
      }
      // Without a matching increment, the count becomes -1 and is stored.
      depth--;
      if (depth == 0) {
        executionDepth.remove();
      } else {
        executionDepth.set(depth);
      }

      return depth;
    }

    @Override
    public void execute(Runnable command) {
      Integer depth = executionDepth.get();
      depth = depth == null ? 0 : depth;
      ++depth;
      executionDepth.set(depth);
      try {
        // Depths 1 to 15 run inline; the 16th nested call goes to the pool, which bounds stack
        // growth.
        if (depth <= 15) {
          command.run();
        } else {
          instance.threadPool.execute(command);
        }
      } finally {
        decrementDepth();
      }
    }
  }

  /** Pool sizes for Android, as Bolts' AndroidExecutors sets them: CPUs + 1 core, 2 * CPUs + 1 at most. */
  public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
  public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
  public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

  // Declared after the pool sizes, which the constructor reads.
  public static final TaskExecutors instance = new TaskExecutors();

  /**
   * Background thread pool.
   */
  public final ExecutorService threadPool;

  /**
   * A {@link DepthLimitedExecutor}.
   */
  public final Executor serialExecutor;

  public TaskExecutors() {
    String name = System.getProperty("java.runtime.name");
    if (name == null || !name.toLowerCase(Locale.US).contains("android")) {
      threadPool = Executors.newCachedThreadPool();
    } else {
      // With an unbounded queue the pool never grows past CORE_POOL_SIZE threads. Idle threads, core
      // ones included, exit after 1 second.
      ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.SECONDS,
          new LinkedBlockingQueue<Runnable>());
      threadPool = executor;
      executor.allowCoreThreadTimeOut(true);
    }

    Executors.newSingleThreadScheduledExecutor();

    serialExecutor = new DepthLimitedExecutor();
  }
}
