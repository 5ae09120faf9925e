/*
 * Declares how a message source accepts an incoming message and registers listeners, each with its
 * own executor.
 */
package app.messaging;

import com.google.firebase.messaging.t_2;

import java.util.concurrent.Executor;

public interface MessageSource {

  void handleMessage(t_2 remoteMessage);

  void addListener(Executor executor, MessageListener listener);
}
