/*
 * Runnable that, when run, hands its service and the stored flag unchanged to
 * CastRemoteDisplayLocalService.stopRemoteDisplay.
 */
package com.google.android.gms.cast;

final class StopRunnable
  implements Runnable
{
  private final CastRemoteDisplayLocalService service;
  private final boolean stopService;
  
  StopRunnable(CastRemoteDisplayLocalService service, boolean stopService)
  {
    this.service = service;
    this.stopService = stopService;
  }
  
  @Override
  public final void run()
  {
    CastRemoteDisplayLocalService.stopRemoteDisplay(service, stopService);
  }
}
