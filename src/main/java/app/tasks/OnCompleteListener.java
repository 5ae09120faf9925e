/*
 * Public callback given the task by ExecutorCompleteListener, whatever its outcome.
 */
package app.tasks;

import androidx.fragment.app.s_2;

public interface OnCompleteListener<ResultT> {
  void onComplete(s_2 task);
}
