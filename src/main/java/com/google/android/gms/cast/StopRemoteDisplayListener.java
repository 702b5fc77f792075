package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Handles completion of the request to stop the remote display. Failure additionally reports to
 * the callbacks.
 */
final class StopRemoteDisplayListener
  implements OnCompleteListener<Void>
{
  private final CastRemoteDisplayLocalService service;
  
  StopRemoteDisplayListener(CastRemoteDisplayLocalService service)
  {
    this.service = service;
  }
  
  @Override
  public final void onComplete(Task<Void> task)
  {
    // On failure the callbacks, if still present, get an error Status 2202; both paths then call
    // setRemoteDisplay with null.
    if (!task.isSuccessful())
    {
      CastRemoteDisplayLocalService.logDebug(service, "Unable to stop the remote display, result unsuccessful");
      // callbacks is read twice, so they could be cleared between the check and the call.
      if (service.callbacks.get() != null) {
        service.callbacks.get().onRemoteDisplaySessionError(new Status(2202));
      }
      CastRemoteDisplayLocalService.setRemoteDisplay(service, null);
      // The return keeps the success log line from being written after a failure.
      return;
    }
    CastRemoteDisplayLocalService.logDebug(service, "remote display stopped");
    CastRemoteDisplayLocalService.setRemoteDisplay(service, null);
  }
}
