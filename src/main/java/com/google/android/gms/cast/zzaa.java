package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa
  implements OnCompleteListener<Void>
{
  private final CastRemoteDisplayLocalService zzci;
  
  zzaa(CastRemoteDisplayLocalService service)
  {
    zzci = service;
  }
  
  @Override
  public final void onComplete(Task<Void> task)
  {
    // On failure the callbacks, if still present, get an error Status 2202; both paths then call
    // access$6600 with null.
    if (!task.isSuccessful())
    {
      CastRemoteDisplayLocalService.access$4800(zzci, "Unable to stop the remote display, result unsuccessful");
      // zzbs is read twice, so the callbacks could be cleared between the check and the call.
      if (zzci.zzbs.get() != null) {
        ((CastRemoteDisplayLocalService.Callbacks)zzci.zzbs.get()).onRemoteDisplaySessionError(new Status(2202));
      }
      CastRemoteDisplayLocalService.access$6600(zzci, null);
      return;
    }
    CastRemoteDisplayLocalService.access$4800(zzci, "remote display stopped");
    CastRemoteDisplayLocalService.access$6600(zzci, null);
  }
}
