package com.calnozo.minitempusfree;

public class WidgetUtils {
	
	/**
	 * Action string that identifies broadcasts meant to update the widget.
	 */
	final static String WIDGET_UPDATE_ACTION="com.calnozo.intent.action.UPDATE_WIDGET";	
	
}
