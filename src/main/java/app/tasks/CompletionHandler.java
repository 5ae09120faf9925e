/*
 * Common callback that a completion queue invokes with the finished task.
 */
package app.tasks;

import androidx.fragment.app.s_2;

interface CompletionHandler<ResultT> {

  void onComplete(s_2 task);
}
