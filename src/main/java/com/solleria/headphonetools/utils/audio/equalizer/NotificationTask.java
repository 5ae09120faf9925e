/*
 * Lets the service's immediate notification refresh be handed around as a NotifyTask and run later
 * by whoever holds it.
 */
package com.solleria.headphonetools.utils.audio.equalizer;

/**
 * Posts the service's current notification.
 */
final class NotificationTask implements EqualizationService.NotifyTask {
    private final EqualizationService service;

    NotificationTask(EqualizationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.refreshNotificationNow();
    }
}
