package com.ixsavo.ir.blaster;

/**
 * Implement this interface to get notifications from the IR Blaster that the
 * IR Blaster is ready, a device was added, or IR Learning was completed
 * (has system timed out, failed, etc) 
 */
public interface IRBlasterCallback
{
	/**
	 * Called when the IRBlaster is ready for use. Required to use just about
	 * any IRBlaster functionality.
	 */
	public abstract void IRBlasterReady();

	/**
	 * Called when a broadcast message was received indicating a new device
	 * was added
	 * 
	 * @param deviceId
	 *            The ID of the newly added device
	 */
	public abstract void newDeviceId(int deviceId);

	/**
	 * Called when IR Learning has completed (success, failure, or time out)
	 * 
	 * @param statusCode
	 *            The status code of the learned IR
	 */
	public abstract void learnIRCompleted(int statusCode);
}
