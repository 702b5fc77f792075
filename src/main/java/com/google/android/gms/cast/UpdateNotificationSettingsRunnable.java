/*
 * Holds a service and a notification-settings object and, when run, passes both to
 * CastRemoteDisplayLocalService.setNotificationSettings, so that call can be handed around as a
 * Runnable.
 */
package com.google.android.gms.cast;

final class UpdateNotificationSettingsRunnable
  implements Runnable
{
  private final CastRemoteDisplayLocalService service;
  private final CastRemoteDisplayLocalService.NotificationSettings settings;
  
  UpdateNotificationSettingsRunnable(CastRemoteDisplayLocalService service, CastRemoteDisplayLocalService.NotificationSettings settings)
  {
    this.service = service;
    this.settings = settings;
  }
  
  @Override
  public final void run()
  {
    CastRemoteDisplayLocalService.setNotificationSettings(service, settings);
  }
}
