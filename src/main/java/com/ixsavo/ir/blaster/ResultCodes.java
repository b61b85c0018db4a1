package com.ixsavo.ir.blaster;

/**
 * Result codes associated with SDK method calls.
 * 
 */
class ResultCodes {

	/**
	 * Method Completed Successfully.
	 */
	public static final int SUCCESS = 0;

	/**
	 * Generic Error.
	 */
	public static final int ERROR = 1;

	/**
	 * Out of Memory in IRBlaster.
	 */
	public static final int ERROR_LIBERROR = 7;

	/**
	 * Maximum devices allowed has reached.
	 */
	public static final int ERROR_MAXDEVICES = 8;

	/**
	 * SDK services are not ready during the initialization process.
	 */
	public static final int ERROR_SDKSNOTREADY = 9;

	/**
	 * Invalid Authentication Key.
	 */
	public static final int ERROR_AUTHKEYINVALID = 10;

	/**
	 * Error occurred while opening database.
	 */
	public static final int ERROR_DATABASEOPERR = 11;

	/**
	 * IR learning is failed.
	 */
	public static final int ERROR_IRLEARNFAIL = 12;

	/**
	 * IR learning is timed out.
	 */
	public static final int ERROR_IRLEANRTIMEOUT = 13;

	/**
	 * IR learning is aborted.
	 */
	public static final int ERROR_IRLEANRABORT = 14;

	/**
	 * Maximum learned functions allowed has reached.
	 */
	public static final int ERROR_MAXIRHABITS = 15;

	/**
	 * Cannot delete this device.
	 */
	public static final int ERROR_HABITDELFAIL = 17;

	/**
	 * Maps a raw service status to a known result code; any other status
	 * becomes ERROR.
	 * 
	 * @param originalCode The raw status
	 * @return The mapped result code
	 */
	public static int toResultCode(int originalCode) {
		int newCode = ERROR;

		// Listed raw values keep their number. Anything else comes back as ERROR, including the -1
		// and 6 that hasValidSession handles itself.
		switch (originalCode) {
		case 0:
			newCode = SUCCESS;
			break;
		case 7:
			newCode = ERROR_LIBERROR;
			break;
		case 8:
			newCode = ERROR_MAXDEVICES;
			break;
		case 9:
			newCode = ERROR_SDKSNOTREADY;
			break;
		case 10:
			newCode = ERROR_AUTHKEYINVALID;
			break;
		case 11:
			newCode = ERROR_DATABASEOPERR;
			break;
		case 12:
			newCode = ERROR_IRLEARNFAIL;
			break;
		case 13:
			newCode = ERROR_IRLEANRTIMEOUT;
			break;
		case 14:
			newCode = ERROR_IRLEANRABORT;
			break;
		case 15:
			newCode = ERROR_MAXIRHABITS;
			break;
		case 17:
			newCode = ERROR_HABITDELFAIL;
			break;
		// A raw 1 also lands here and becomes ERROR, which has the same value.
		default:
			newCode = ERROR;
		}

		return newCode;
	}
}
