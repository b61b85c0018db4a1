package com.ixsavo.ir.blaster;

/**
 * Provides descriptions for various result codes associated with SDK method
 * calls.
 * 
 */
public class ResultMessages
{

	/**
	 * Returns a String describing the given result code
	 * 
	 * @param resultCode A result code returned from the IR blaster
	 * 
	 * @return A String describing the given resultCode
	 */
	public static String getMessage(int resultCode)
	{
		// Every branch, including default, overwrites this value, so the empty string is never
		// returned.
		String description = "";

		switch (resultCode)
		{
		case ResultCodes.SUCCESS:
			description = "Success.";
			break;
		case ResultCodes.ERROR:
			description = "Error.";
			break;
		case ResultCodes.ERROR_LIBERROR:
			description = "Out of Memory in IRBlaster.";
			break;
		case ResultCodes.ERROR_MAXDEVICES:
			description = "Maximum devices allowed has reached.";
			break;
		case ResultCodes.ERROR_SDKSNOTREADY:
			description = "SDK services are not ready during the initialization process.";
			break;
		case ResultCodes.ERROR_AUTHKEYINVALID:
			description = "Invalid Authentication Key.";
			break;
		case ResultCodes.ERROR_DATABASEOPERR:
			description = "Error occurred while opening database.";
			break;
		case ResultCodes.ERROR_IRLEARNFAIL:
			description = "IR learning is failed.";
			break;
		case ResultCodes.ERROR_IRLEANRTIMEOUT:
			description = "IR learning is timed out.";
			break;
		case ResultCodes.ERROR_IRLEANRABORT:
			description = "IR learning is aborted.";
			break;
		case ResultCodes.ERROR_MAXIRHABITS:
			description = "Maximum learned functions allowed has reached.";
			break;
		case ResultCodes.ERROR_HABITDELFAIL:
			description = "Cannot delete this device.";
			break;
		// Unlisted codes get the same text as ERROR, so an unknown code cannot be told from a
		// generic error by its message.
		default:
			description = "Error.";
		}
		return description;
	}
}
