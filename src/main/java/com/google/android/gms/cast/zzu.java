package com.google.android.gms.cast;

final class zzu
  implements Runnable
{
  private final CastRemoteDisplayLocalService zzci;
  
  zzu(CastRemoteDisplayLocalService service)
  {
    zzci = service;
  }
  
  @Override
  public final void run()
  {
    CastRemoteDisplayLocalService service = zzci;
    boolean started = service.zzcd;
    CastRemoteDisplayLocalService.access$4800(service, "onCreate after delay. The local service been started: " + started);
    // Reads zzcd again instead of the logged value, so a start that lands after the log line still
    // prevents stopSelf.
    if (!zzci.zzcd)
    {
      CastRemoteDisplayLocalService.access$5100(zzci, "The local service has not been been started, stopping it");
      zzci.stopSelf();
    }
  }
}
