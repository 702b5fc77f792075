package com.google.android.gms.cast;

final class zzw
  implements Runnable
{
  private final CastRemoteDisplayLocalService zzci;
  private final boolean zzcj;
  
  zzw(CastRemoteDisplayLocalService service, boolean flag)
  {
    zzci = service;
    zzcj = flag;
  }
  
  @Override
  public final void run()
  {
    // Passes on the flag given at construction, deferring the call until the Runnable runs.
    CastRemoteDisplayLocalService.access$5500(zzci, zzcj);
  }
}
