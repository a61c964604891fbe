package tasks;

import tasks.h_2;

public class TaskCompletionSource<TResult> {

  public final h_2<TResult> task;

  public TaskCompletionSource() {
    task = new h_2<>();
  }


  public void cancel() {
    if (!task.j()) {
      throw new IllegalStateException("Cannot cancel a completed task.");
    }
  }


  public void setException(Exception error) {
    h_2<TResult> task = this.task;
    boolean set;
    // Completes the task with the error unless it has already finished.
    synchronized (task.a_4) {
      set = false;
      if (!task.b) {
        task.b = true;
        task.e = error;
        task.f = false;
        // Wakes waiters on a_4 and runs i() while still holding the lock.
        task.a_4.notifyAll();
        task.i();
        set = true;
      }
    }
    // Only the first completion succeeds. Later calls throw, outside the lock.
    if (!set) {
      throw new IllegalStateException("Cannot set the error on a completed task.");
    }
  }


  public void setResult(TResult result) {
    // Throws whenever k rejects the result.
    if (!task.k(result)) {
      throw new IllegalStateException("Cannot set the result of a completed task.");
    }
  }
}
