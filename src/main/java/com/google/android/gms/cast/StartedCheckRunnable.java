package com.google.android.gms.cast;

/**
 * Runs after a delay following the service's creation, and stops the service when nothing has
 * started it by then.
 */
final class StartedCheckRunnable
  implements Runnable
{
  private final CastRemoteDisplayLocalService service;
  
  StartedCheckRunnable(CastRemoteDisplayLocalService service)
  {
    this.service = service;
  }
  
  @Override
  public final void run()
  {
    boolean started = service.started;
    CastRemoteDisplayLocalService.logDebug(service, "onCreate after delay. The local service been started: " + started);
    // Reads started again instead of the logged value, so a start that lands after the log line still
    // prevents stopSelf.
    if (!service.started)
    {
      // This is only reached when started is still false at the second read.
      CastRemoteDisplayLocalService.logWarning(service, "The local service has not been been started, stopping it");
      service.stopSelf();
    }
  }
}
