package com.elrivo.equaliser;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Holds the screens that listen to the volume knobs. Each is kept once, however often it registers,
 * and only while it is alive.
 */
final class ListenerHub {
	private static final ListenerHub instance = new ListenerHub();

	final Set<BalanceCallback> listeners = Collections.newSetFromMap(new WeakHashMap<BalanceCallback, Boolean>());

	private ListenerHub() {
	}

	static ListenerHub getInstance() {
		return instance;
	}

	void register(BalanceCallback listener) {
		listeners.add(listener);
	}
}
