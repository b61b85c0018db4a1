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
		case SUCCESS:
			newCode = SUCCESS;
			break;
		case ERROR_LIBERROR:
			newCode = ERROR_LIBERROR;
			break;
		case ERROR_MAXDEVICES:
			newCode = ERROR_MAXDEVICES;
			break;
		case ERROR_SDKSNOTREADY:
			newCode = ERROR_SDKSNOTREADY;
			break;
		case ERROR_AUTHKEYINVALID:
			newCode = ERROR_AUTHKEYINVALID;
			break;
		case ERROR_DATABASEOPERR:
			newCode = ERROR_DATABASEOPERR;
			break;
		case ERROR_IRLEARNFAIL:
			newCode = ERROR_IRLEARNFAIL;
			break;
		case ERROR_IRLEANRTIMEOUT:
			newCode = ERROR_IRLEANRTIMEOUT;
			break;
		case ERROR_IRLEANRABORT:
			newCode = ERROR_IRLEANRABORT;
			break;
		case ERROR_MAXIRHABITS:
			newCode = ERROR_MAXIRHABITS;
			break;
		case ERROR_HABITDELFAIL:
			newCode = ERROR_HABITDELFAIL;
			break;
		// A raw 1 also lands here and becomes ERROR, which has the same value.
		default:
			newCode = ERROR;
		}

		return newCode;
	}
}
