package com.google.android.gms.cast;

final class zzz
  implements Runnable
{
  private final CastRemoteDisplayLocalService zzci;
  private final CastRemoteDisplayLocalService.NotificationSettings zzcm;
  
  zzz(CastRemoteDisplayLocalService service, CastRemoteDisplayLocalService.NotificationSettings settings)
  {
    zzci = service;
    zzcm = settings;
  }
  
  @Override
  public final void run()
  {
    // Uses the settings captured at construction, even if they change before the Runnable runs.
    CastRemoteDisplayLocalService.access$5600(zzci, zzcm);
  }
}
