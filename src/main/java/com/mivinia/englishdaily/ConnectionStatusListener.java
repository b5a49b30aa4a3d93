/*
 * Single-method callback taking a boxed Boolean, which can therefore be null.
 */
package com.mivinia.englishdaily;

public interface ConnectionStatusListener
{
	void onConnectionStatusChanged(Boolean connectionStatus);
}
