/*
 * Waits for every StartupManager task future to finish, then records whether loading succeeded. On
 * success with an event id, it saves an Evento. It reports the result to the owner's listener,
 * shuts the owner's executor down and, if loading failed, has the owner register its connectivity
 * receiver. It reads and changes the owner's futures, executor and listener, so it must start only
 * after those are set.
 */
package com.solvavik.general;

import android.text.TextUtils;
import android.util.Log;

import com.solvavik.models.Evento;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.DeviceUtils;

import java.util.concurrent.Future;

//==================================================
// TaskWatcher
//==================================================

class TaskWatcher implements Runnable {
  
  final StartupManager owner;
  
  // Constructor
  TaskWatcher(final StartupManager owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    Log.d(StartupManager.TAG, "Watcher thread ready to start");
    // With no futures list it returns at once, so nothing is saved, no listener is called and the
    // executor is not shut down.
    if (owner.futures == null) {
      return;
    }
    // Busy-wait until every task is done; stop if the executor has already terminated
    while (true) {
      // If something else already terminated the executor, the watcher exits without reporting a
      // result.
      if (owner.executor.isTerminated()) {
        return;
      }
      boolean done = true;
      for (Future<?> f: owner.futures) {
        // Null entries count as finished, so only non-null futures that are still running keep the
        // loop spinning.
        if (f != null && !f.isDone())
          done = false;
      }
      if (done) {
        Log.d(StartupManager.TAG, "Everything is done!!");
        break;
      }
    }
    
    // The failure flag is read once, after all tasks end, and both the saved downloaded flag and
    // the listener result come from this value.
    boolean failed = KnApplication.hasLoadFailed();
    AppPreferences.setDataDownloaded(KnApplication.getInstance().getApplicationContext(), !failed);
  
    Log.d(StartupManager.TAG, "Everything is done2!!");
  
    String eventId = DeviceUtils.getEventId();
  
    Log.d(StartupManager.TAG, "Everything is done21!!");
    
    // Evento is saved only on success and with a non-empty event id. A save failure is logged and
    // ignored.
    if (!failed && !TextUtils.isEmpty(eventId)) {
      Log.d(StartupManager.TAG, "Everything is done22!!");
      Evento evento = new Evento();
      evento.setEvtId(eventId);
      
      Log.d(StartupManager.TAG, "Everything is done23!!");
      try {
        evento.save();
      }catch (Exception e) {
        Log.d(StartupManager.TAG, "Everything is exception!!");
      }
      
      Log.d(StartupManager.TAG, "Everything is done24!!");
    }
  
    Log.d(StartupManager.TAG, "Everything is done25!!");
    if (owner.listener != null) {
  
      Log.d(StartupManager.TAG, "Everything is done26!!");
      // The listener gets true for success and false for failure.
      owner.listener.onResult(!failed);
      Log.d(StartupManager.TAG, "Everything is done27!!");
    }
    Log.d(StartupManager.TAG, "Everything is done3!!");
    // Shut down the executor
    owner.executor.shutdown();
    Log.d(StartupManager.TAG, "Everything is done4!!");
    // The flag is read again here, so if it changed after the earlier read, this step can disagree
    // with what the listener was told.
    if (KnApplication.hasLoadFailed()) {
      owner.registerConnectivityReceiver();
    }
  }
}
