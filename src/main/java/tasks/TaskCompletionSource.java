package tasks;

import bolts.Task;

public class TaskCompletionSource<TResult> {

  public final Task<TResult> task;

  /** Bolts completes a Task only through its own source; this one hands each completion to it. */
  public final bolts.TaskCompletionSource<TResult> source;

  public TaskCompletionSource() {
    source = new bolts.TaskCompletionSource<>();
    task = source.getTask();
  }


  public void cancel() {
    if (!source.trySetCancelled()) {
      throw new IllegalStateException("Cannot cancel a completed task.");
    }
  }


  public void setException(Exception error) {
    // Completes the task with the error unless it has already finished; waiters wake and the
    // continuations run.
    boolean set = source.trySetError(error);
    // Only the first completion succeeds. Later calls throw.
    if (!set) {
      throw new IllegalStateException("Cannot set the error on a completed task.");
    }
  }


  public void setResult(TResult result) {
    // Throws when the task has already finished.
    if (!source.trySetResult(result)) {
      throw new IllegalStateException("Cannot set the result of a completed task.");
    }
  }
}
