/*
 * Two hooks the host implements: openthread receives a number string and startcheck takes nothing.
 */
package com.calnozo.minitempusfree;

/**
 * Callbacks that ImportActivity gives its step fragments.
 */
public interface ImportListener {

	public void openthread(String num);

	public void startcheck();
}
