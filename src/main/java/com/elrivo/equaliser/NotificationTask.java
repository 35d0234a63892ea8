package com.elrivo.equaliser;

/**
 * Posts the app's notification, on the thread that ServiceBoosterxxx starts for it.
 */
class NotificationTask implements Runnable {
	final ServiceBoosterxxx service;

	NotificationTask(ServiceBoosterxxx service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.showNotification();
	}
}
