package com.elrivo.equaliser;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Test stand-in for the home screen's widget host: an update sent for a provider reaches each of its
 * placed widgets, which Robolectric's own widget manager leaves undone.
 */
@Implements(AppWidgetManager.class)
public class TestWidgetHost extends ShadowAppWidgetManager {
	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
