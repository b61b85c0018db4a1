package com.ixsavo.ir.blaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Html;
import android.util.Log;

/**
 * The IRBlaster provides an interface for controlling the device's built-in IR
 * Blaster (infrared transmitter) through the QuickSet SDK services.
 * 
 * <p>
 * Instances are obtained with {@link #create(Context, IRBlasterCallback)}.
 * 
 */
public class IRBlaster {
	/**
	 * Gates most of the logging. Some messages are logged regardless of this flag.
	 */
	protected static boolean debug = false;
	/** QuickSet SDK package name found on the device. */
	private static String sdkPackageName;
	private IrEntry[] entries = null;
	/** IR Blaster service. */
	protected com.uei.control.a control;
	/** QuickSet SDK service. */
	protected com.uei.control.e setupService;
	/** Control service connection state. */
	protected boolean controlConnected;
	boolean initialized;
	/** Provides the token used to activate the setup services. */
	protected TokenLoader tokenLoader;
	/** Setup service connection state. */
	boolean setupConnected;
	/** Setup services ready state. */
	boolean setupReady;
	/** Obtained ID of active setup session. */
	protected long setupSessionId;
	private final int timeout = 300;
	private final int bufferSize = 24;
	private int retryCount;
	/** Most recent result of any IRBlaster method call. */
	protected int lastResult;
	protected BroadcastReceiver deviceAddedReceiver;
	IRBlasterCallback callback;
	protected Context context;

	private boolean sessionValid;

	/**
	 * Callback registered with the control service.
	 */
	com.uei.control.b controlCallback;
	/**
	 * Allows for receiving notifications from the SDK service that the QuickSet
	 * services are ready.
	 */
	com.uei.control.f setupReadyCallback;
	/**
	 * Receives notifications that IR learning has completed.
	 */
	com.uei.control.c learnCallback;

	ServiceConnection controlConnection;
	private ServiceConnection setupConnection;

	/**
	 * Constructs a new instance of IRBlaster without a context; no services
	 * are bound.
	 * 
	 * @see #create(Context, IRBlasterCallback)
	 * 
	 */
	@Deprecated
	public IRBlaster() {
		// This constructor keeps no context and binds or registers nothing. reconnect() and the
		// ready poll need a context before they can be used.
		super();

		controlConnected = false;
		initialized = false;
		tokenLoader = null;
		setupConnected = false;
		setupReady = false;
		setupSessionId = 0;
		retryCount = 0;
		lastResult = ResultCodes.ERROR;

		deviceAddedReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {

					int newDeviceId = intent.getIntExtra("openSdkDeviceId", -1);
					if (newDeviceId != -1) {

						Log.i("IRBlaster", "Broadcast received, added device ID broad = " + newDeviceId);

						if (callback != null) {
							callback.newDeviceId(newDeviceId);
						} else {
							Log.e("IRBlaster", "IRBlasterCallback is not registered.");
						}
					} else {
						Log.e("IRBlaster", "Broadcast received, wrong device ID.");
					}

				}
			}
		};

		controlCallback = new com.uei.control.b() {

			@Override
			public IBinder asBinder() {
				return null;
			}

		};

		controlConnection = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) {
				reconnect();

				if (debug)
					Log.d("IRBlaster", "IControl disconnected");

				control = null;
				controlConnected = false;
			}

			public void onServiceConnected(ComponentName name, IBinder obj) {
				if (debug)
					Log.d("IRBlaster", "IControl Connected");

				control = new com.uei.control.a(obj);
				controlConnected = true;
				try {
					control.a(controlCallback);
				} catch (RemoteException e) {
					Log.e("IRBlaster", e.getMessage());
					e.printStackTrace();
				}
			}
		};

		setupConnection = new ServiceConnection() {

			public void onServiceDisconnected(ComponentName name) {
				if (debug)
					Log.d("IRBlaster", "ISetup disconnected.");

				setupConnected = false;
				setupReady = false;
				setupService = null;
			}

			public void onServiceConnected(ComponentName name, IBinder obj) {
				if (debug)
					Log.d("IRBlaster", "Connect setup service...");

				try {
					setupService = new com.uei.control.e(obj);
					setupConnected = true;
					setupService.a(setupReadyCallback);
					if (debug) {
						Log.d("IRBlaster", "HW ready callback registered.");
					}

					setupSessionId = requestSetupSession();
					lastResult = getLastResult();
					if (debug) {
						Log.i("IRBlaster", "Setup service session ID obtained [" + setupSessionId + "].");
					}

				} catch (Exception e) {
					if (debug)
						Log.d("IRBlaster", e.toString());
				}

				onSetupConnected();
			}
		};

		setupReadyCallback = new com.uei.control.g() {
			public void a(int statusCode) {
				try {
					if (debug) {
						Log.d("IRBlaster", "QS SDK Services callback: StatusCode = " + statusCode);
					}

					boolean success = activateBlaster();
					lastResult = getLastResult();
					if (debug) {
						Log.d("IRBlaster", "Activate quicksetservices " + success + " : " + lastResult);
					}
					setupReady = true;

					if (debug) {
						Log.d("IRBlaster", "Unregistering ISetupReadyCallback...");
					}
					setupService.b(setupReadyCallback);
					if (debug) {
						Log.d("IRBlaster", "HW ready callback unregistered.");
					}

					if (setupConnected && controlConnected && setupReady) {
						callback.IRBlasterReady();
						if (debug)
							Log.i("IRBlaster", "Blaster ready callback dispatched.");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		learnCallback = new com.uei.control.d() {

			@Override
			public void a(int reserved) {
			}

			@Override
			public void b(int statusCode) {
				if (debug) {
					Log.d("IRBlaster", "learnIRCompleted  ReadyCallback...");
				}
				// The callback must first be set through setCallback, or this call throws.
				callback.learnIRCompleted(statusCode);
			}
		};

		Log.d("IRBlaster", "IRBlaster()");
	}

	/**
	 * Constructs a new instance of IRBlaster, and binds to the QuickSet SDK
	 * control and setup services.
	 * 
	 * @see #create(Context, IRBlasterCallback)
	 * 
	 */
	protected IRBlaster(Context context, IRBlasterCallback callback) {
		super();

		controlConnected = false;
		initialized = false;
		tokenLoader = null;
		setupConnected = false;
		setupReady = false;
		setupSessionId = 0;
		retryCount = 0;
		lastResult = ResultCodes.ERROR;

		deviceAddedReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {

					// A value of -1 means the broadcast had no device ID extra. Such broadcasts
					// are logged and dropped.
					int newDeviceId = intent.getIntExtra("openSdkDeviceId", -1);
					if (newDeviceId != -1) {

						Log.i("IRBlaster", "Broadcast received, added device ID broad = " + newDeviceId);

						if (IRBlaster.this.callback != null) {
							IRBlaster.this.callback.newDeviceId(newDeviceId);
						} else {
							Log.e("IRBlaster", "IRBlasterCallback is not registered.");
						}
					} else {
						Log.e("IRBlaster", "Broadcast received, wrong device ID.");
					}

				}
			}
		};

		controlCallback = new com.uei.control.b() {

			@Override
			public IBinder asBinder() {
				return null;
			}

		};

		controlConnection = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) {
				// Rebinds both services and restarts the ready poll. The new onServiceConnected
				// arrives later, so clearing control below does not undo it.
				reconnect();

				if (debug)
					Log.d("IRBlaster", "IControl disconnected");

				control = null;
				controlConnected = false;
			}

			public void onServiceConnected(ComponentName name, IBinder obj) {
				if (debug)
					Log.d("IRBlaster", "IControl Connected");

				control = new com.uei.control.a(obj);
				controlConnected = true;
				try {
					control.a(controlCallback);
				} catch (RemoteException e) {
					Log.e("IRBlaster", e.getMessage());
					e.printStackTrace();
				}
			}
		};

		setupConnection = new ServiceConnection() {

			public void onServiceDisconnected(ComponentName name) {
				if (debug)
					Log.d("IRBlaster", "ISetup disconnected.");

				setupConnected = false;
				setupReady = false;
				setupService = null;
			}

			public void onServiceConnected(ComponentName name, IBinder obj) {
				if (debug)
					Log.d("IRBlaster", "Connect setup service...");

				try {
					setupService = new com.uei.control.e(obj);
					setupConnected = true;
					// The ready callback is registered before the session is requested, so a
					// session that fails while the services are not ready yet still hears when they
					// are. Any failure in this block is only logged, and onSetupConnected still
					// runs to attempt activation.
					setupService.a(setupReadyCallback);
					if (debug) {
						Log.d("IRBlaster", "HW ready callback registered.");
					}

					setupSessionId = requestSetupSession();
					lastResult = getLastResult();
					if (debug) {
						Log.i("IRBlaster", "Setup service session ID obtained [" + setupSessionId + "].");
					}

				} catch (Exception e) {
					if (debug)
						Log.d("IRBlaster", e.toString());
				}

				onSetupConnected();
			}
		};

		setupReadyCallback = new com.uei.control.g() {
			public void a(int statusCode) {
				try {
					if (debug) {
						Log.d("IRBlaster", "QS SDK Services callback: StatusCode = " + statusCode);
					}

					// setupReady becomes true even when activation fails. The outcome is kept only
					// in lastResult.
					boolean success = activateBlaster();
					lastResult = getLastResult();
					if (debug) {
						Log.d("IRBlaster", "Activate quicksetservices " + success + " : " + lastResult);
					}
					setupReady = true;

					if (debug) {
						Log.d("IRBlaster", "Unregistering ISetupReadyCallback...");
					}
					// Unregistered after the first notification, so this handler runs once per
					// registration.
					setupService.b(setupReadyCallback);
					if (debug) {
						Log.d("IRBlaster", "HW ready callback unregistered.");
					}

					// If the control service has not connected yet, the poll thread dispatches
					// IRBlasterReady instead.
					if (setupConnected && controlConnected && setupReady) {
						IRBlaster.this.callback.IRBlasterReady();
						if (debug)
							Log.i("IRBlaster", "Blaster ready callback dispatched.");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		learnCallback = new com.uei.control.d() {

			@Override
			public void a(int reserved) {
			}

			@Override
			public void b(int statusCode) {
				if (debug) {
					Log.d("IRBlaster", "learnIRCompleted  ReadyCallback...");
				}
				// The callback passed to the constructor must not be null, or this call throws.
				IRBlaster.this.callback.learnIRCompleted(statusCode);
			}
		};

		if (debug) {
			Log.d("IRBlaster", "IRBlaster(context, callback)");
		}

		this.context = context;
		this.tokenLoader = new TokenLoader();

		initialize(callback);
	}

	protected void initialize(IRBlasterCallback callback) {

		// The callback is set before binding so that the connection callbacks and the poll thread
		// can reach it.
		setCallback(callback);
		bindServices(context);

		// The poll starts as soon as binding is requested, before either service has connected.
		startReadyPoll();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lge.qremote.action.DeviceAdded");

		context.registerReceiver(deviceAddedReceiver, filter);

	}

	/**
	 * Creates an IRBlaster. This method checks if QuickSet SDK is available,
	 * and if it is, binds to the QuickSet SDK control and setup services.
	 * 
	 * @param context
	 *            Application context
	 * @param callback
	 *            Callback for state changes of the IR Blaster
	 * @return A new IRBlaster, or null if the SDK is not available.
	 */
	public static IRBlaster create(Context context, IRBlasterCallback callback) {

		// Returns null rather than an unbound instance when no SDK is found, so callers must check
		// for null.
		if (isSdkAvailable(context)) {
			return new IRBlaster(context, callback);

		} else {
			return null;
		}
	}

	/**
	 * Send the passed in IR pattern.
	 * 
	 * @param deviceId
	 *            Device ID in database
	 * @param irCodes
	 *            IR codes to send
	 * @return Result code.
	 */
	public int sendPattern(int deviceId, int[] irCodes) {
		// ERROR when the control service is not connected, as in stop().
		lastResult = ResultCodes.ERROR;
		if (!isControlReady()) {
			return lastResult;
		}

		try {
			int status = control.a(deviceId, irCodes);
			// The raw status goes through toResultCode, so unknown statuses come back as ERROR, as
			// does a remote failure.
			lastResult = ResultCodes.toResultCode(status);
			Log.d("IRBlaster", "Send IR Pattern: " + lastResult + " - " + ResultMessages.getMessage(lastResult));

		} catch (RemoteException e) {
			lastResult = ResultCodes.ERROR;
			e.printStackTrace();
		}

		return lastResult;

	}

	/**
	 * Stops the command sequences to be sent to IR Blaster, and stop learning
	 * IR mode.
	 * 
	 * @return Result code of the operation.
	 */
	public int stop() {
		// Stays ERROR when the control service is not connected. No remote call is made in that
		// case.
		lastResult = ResultCodes.ERROR;

		try {
			if (isControlReady()) {
				lastResult = control.a();
				lastResult = ResultCodes.toResultCode(lastResult);
			}
			if (debug) {
				Log.d("IRBlaster", "IR stopped, result: " + describeResult(lastResult));
			}

		} catch (RemoteException e) {
			e.printStackTrace();
			Log.e("IRBlaster", "Stop IR failed: " + e.getMessage());
		}

		return this.lastResult;

	}

	/**
	 * Enable learn IR callback function after valid session.
	 * 
	 * @throws RemoteException
	 */
	protected void registerLearnCallback() throws RemoteException {
		// Registered only with a valid session. Otherwise no learnIRCompleted notification will
		// arrive.
		if (hasValidSession()) {
			setupService.a(learnCallback);
		}

	}

	/**
	 * Descriptive information of a given result code.
	 * 
	 * @param resultCode
	 *            The result code to check
	 * @return Description associated with the result code.
	 */
	public String describeResult(int resultCode) {
		return ResultMessages.getMessage(resultCode);
	}

	/**
	 * Ask for the most recent result code stored by the QuickSet SDK.
	 * 
	 * @return Result code - 0 on success, non-zero on error.
	 */
	protected int getLastResult() {
		int result = ResultCodes.ERROR;
		try {
			// Returns ERROR without asking the service when there is no valid session. The session
			// check may block while retrying.
			if (hasValidSession()) {
				result = setupService.b();
			}
		} catch (RemoteException e) {
			e.printStackTrace();

		}
		return result;
	}

	/**
	 * Checks to see whether a compatible QuickSet SDK implementation is
	 * available. If the remote app is missing or disabled, asks the update
	 * service to handle it; if no SDK package is found, displays an error
	 * message.
	 * 
	 * @param context
	 *            This is the results of getApplicationContext()
	 * @return If the SDK is available
	 */
	public static boolean isSdkAvailable(Context context) {

		boolean available = false;

		// check if QREmote is installed or not
		if (!isPackageInstalled(context, QREMOTE_PACKAGE)) {

			// if not installed, ask the update service to download it
			Intent i = new Intent("com.lge.appbox.commonservice.update");
			i.putExtra("packagename", QREMOTE_PACKAGE);
			i.putExtra("type", "download");
			context.startService(i);

		} else if (isPackageDisabled(context, QREMOTE_PACKAGE)) { // check if QREmote is disabled or not

			// if disabled, ask the update service to enable it
			Intent i = new Intent("com.lge.appbox.commonservice.update");
			i.putExtra("packagename", QREMOTE_PACKAGE);
			i.putExtra("type", "enable");
			context.startService(i);

		} else { // QREmote is installed
			// Check for QuickSetSDK

			boolean originalSdk = false;
			boolean maxqSdkPackage = false;
			boolean liteSdkPackage = false;

			// The three probes run in this order, and each hit overwrites sdkPackageName. When
			// several are installed, lite wins, then maxq616, then the original.
			try {
				context.getPackageManager().getPackageInfo(UEICONTROLPACKAGE, PackageManager.GET_ACTIVITIES);
				sdkPackageName = UEICONTROLPACKAGE;
				originalSdk = true;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				if (debug)
					Log.d("IRBlaster", "services UEICONTROLPACKAGE not available");
			}

			try {
				context.getPackageManager().getPackageInfo(UEICONTROLPACKAGE_MAXQ, PackageManager.GET_ACTIVITIES);
				sdkPackageName = UEICONTROLPACKAGE_MAXQ;
				maxqSdkPackage = true;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				if (debug)
					Log.d("IRBlaster", "services UEICONTROLPACKAGE_MAXQ not available");
			}

			try {
				context.getPackageManager().getPackageInfo(UEICONTROLPACKAGE_LITE, PackageManager.GET_ACTIVITIES);
				sdkPackageName = UEICONTROLPACKAGE_LITE;
				liteSdkPackage = true;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				if (debug)
					Log.d("IRBlaster", "services UEICONTROLPACKAGE_LITE not available");
			}

			// Any one of the three SDK packages is enough.
			if (originalSdk || maxqSdkPackage || liteSdkPackage) {

				available = true;

			}

			else {

				available = false;

				String title = Build.MODEL;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(title);
				builder.setMessage(Html.fromHtml("<b>QuickSetSDK is not installed</b>")).setCancelable(false).setPositiveButton(Html.fromHtml("<b>OK</b>"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}

						});

				AlertDialog alert = builder.create();
				// Only an activity has a window to show it in.
				if (context instanceof Activity) {
					alert.show();
				}

			}

		}

		return available;

	}

	/**
	 * Sets the callback that will be called when the various state changes occur
	 * in the IR Blaster.
	 * 
	 * @param callback
	 *            The callback to be set
	 */
	public void setCallback(IRBlasterCallback callback) {
		this.callback = callback;
	}

	/**
	 * Request to initialize setup service.
	 * 
	 * @return a long that represents the setup session ID.
	 * @throws RemoteException
	 */
	protected long requestSetupSession() throws RemoteException {
		if (hasValidSession()) {
			// 0 means no session was obtained.
			return setupService.a();
		}

		return 0;
	}

	// ----------------------------------------------------------------------
	// QuickSetSDK helpers
	// ----------------------------------------------------------------------

	/** QuickSet SDK packages. */
	private static final String UEICONTROLPACKAGE_LITE = "com.uei.lg.quicksetsdk.lite";
	/** QuickSet SDK packages. */
	private static final String UEICONTROLPACKAGE_MAXQ = "com.uei.lg.quicksetsdk.maxq616";
	/** QuickSet SDK packages. */
	protected static final String UEICONTROLPACKAGE = "com.uei.lg.quicksetsdk";
	/** Name of QREmote package. */
	protected static final String QREMOTE_PACKAGE = "com.lge.qremote";

	/**
	 * Returns the correct base (one of: com.uei.lg.quicksetsdk,
	 * com.uei.lg.quicksetsdk.lite, com.uei.lg.quicksetsdk.maxq616) for the
	 * package found.
	 * 
	 * @return The QuickSetSDK package found on the device.
	 */
	protected static String getSdkPackage() {
		return sdkPackageName;
	}

	/**
	 * The full name of the actual QuickSet SDK service class.
	 * 
	 * @return "com.uei.control.Service"
	 */
	protected static String getServiceClassName() {
		return "com.uei.control.Service";
	}

	protected void bindServices(Context context) {

		// Cleared before binding. The fields are filled again only in the connection callbacks.
		control = null;
		Intent myIntent;

		myIntent = new Intent("com.uei.control.IControl");
		// Both services live in the same class of the detected SDK package and are told apart only
		// by the intent action. getSdkPackage() is set by isSdkAvailable, which create() runs
		// first.
		myIntent.setClassName(IRBlaster.getSdkPackage(), IRBlaster.getServiceClassName());
		context.bindService(myIntent, controlConnection, Context.BIND_AUTO_CREATE);

		setupService = null;

		myIntent = new Intent("com.uei.control.ISetup");
		myIntent.setClassName(IRBlaster.getSdkPackage(), IRBlaster.getServiceClassName());
		context.bindService(myIntent, setupConnection, Context.BIND_AUTO_CREATE);

		if (debug)
			Log.d("IRBlaster", "IRBlaster bindServices() ");
	}

	/**
	 * Reconnects to the QuickSetSDK services and restarts the ready poll.
	 */
	final void reconnect() {
		bindServices(context);
		startReadyPoll();
	}

	/**
	 * Create a threads to poll the status of the setup service. This waits for
	 * the setup services to be ready, and then send a ready callback.
	 */
	private void startReadyPoll() {

		new Thread() {
			@Override
			public void run() {
				boolean installed = true;
				final long start = System.currentTimeMillis();

				try {
					// The poll runs only while the detected SDK package is installed.
					context.getPackageManager().getPackageInfo(getSdkPackage(), PackageManager.GET_ACTIVITIES);
				} catch (PackageManager.NameNotFoundException e) {
					installed = false;
				}

				if (installed) {
					try {
						// Polls every 50 ms for at most 10 seconds, about 200 rounds. If the
						// services are not all ready in that window, this thread ends without
						// calling IRBlasterReady.
						while ((System.currentTimeMillis() - start) < 10 * 1000) {
							if (debug)
								Log.d("IRBlaster", "Setup service ready [" + setupReady + "] and connected [" + setupConnected + "].");
							if (debug)
								Log.d("IRBlaster", "Control service connected [" + controlConnected + "] and initialized [" + initialized + "].");

							// stop() doubles as a probe. It returns SUCCESS only once the control
							// service answers, and it also halts any sending or learning in
							// progress.
							if (IRBlaster.this.stop() == ResultCodes.SUCCESS)
								initialized = true;

							if (setupConnected && controlConnected && setupReady && initialized) {

								// Called on this background thread, not the main thread. The setup
								// ready callback and onSetupConnected can also dispatch
								// IRBlasterReady, so a listener may receive it more than once.
								callback.IRBlasterReady();

								break;
							}

							Thread.sleep(50);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (debug)
						Log.e("IRBlaster", "No IR blaster SDK found.");
				}
			}
		}.start();
	}

	/**
	 * Activate the QuickSet SDK.
	 * 
	 * @return result of activation
	 */
	final boolean activateBlaster() {
		boolean result = false;
		try {
			if (hasValidSession()) {
				// hasValidSession succeeds only with a non-null token, so getToken() is not null
				// here. Returns false without a session or on a remote error.
				result = setupService.a(tokenLoader.getToken());
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Checks to see if a valid session exists with the QuickSet SDK.
	 * 
	 */
	protected boolean hasValidSession() throws RemoteException {

		// Reset on every call. The result is true only when the session check succeeds or a
		// recovery branch below succeeds. A missing token or a missing setup service leaves it
		// false.
		this.sessionValid = false;

		if (debug)
			Log.d("IRBlaster", "has ValidSession() start");

		int status = 0;

		// The deprecated constructor leaves tokenLoader null, so it is created on first use.
		if (null == tokenLoader) {
			tokenLoader = new TokenLoader();
		}

		// Without a token no setup call is made and false is returned, so session and learning
		// features stay off.
		if (null != tokenLoader && null != tokenLoader.getToken()) {
			if (null != setupService) {
				status = setupService.a(setupSessionId);

				if (status != ResultCodes.SUCCESS) {

					if (debug)
						Log.e("IRBlaster", "Invalid session result: " + status);

					switch (status) {
					case -1:
						// blaster needs to be activated first
						if (setupService.a(tokenLoader.getToken())) {
							if (debug)
								Log.d("IRBlaster", "Blaster activated.");
							this.sessionValid = true;
						} else {
							if (debug)
								Log.e("IRBlaster", "Failed to activate blaster. ");
							throw new RemoteException("IRBlaster not ready");
						}
						break;

					// For an expired session a fresh ID is requested. An ID of 0 is treated as
					// failure, matching the 0 that requestSetupSession returns when there is no
					// session.
					case 6:
						// session has to be renewed
						if (debug)
							Log.i("IRBlaster", "Renew setup session.");

						setupSessionId = setupService.a();
						if (setupSessionId == 0) {
							throw new RemoteException("IRBlaster not ready");
						}

						this.sessionValid = true;
						break;

					// Not-ready is retried by recursion, one second apart, up to three times. The
					// fourth consecutive not-ready throws and resets the counter. The calling
					// thread can block for about three seconds.
					case ResultCodes.ERROR_SDKSNOTREADY:
						if (retryCount >= 3) {
							retryCount = 0;
							throw new RemoteException("IRBlaster not ready");
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							retryCount++;

							return hasValidSession();
						}

					// Any other non-success status throws, including the known error codes.
					default:
						throw new RemoteException("IRBlaster not ready");
					}
				} else {
					retryCount = 0;
					this.sessionValid = true;
				}

			} else {
				// Binding is asynchronous, so the service is not available within this call. False
				// is returned until onServiceConnected has run.
				reconnect();
			}

		} else {
			if (debug)
				Log.w("IRBlaster", "Additional functionalities are not initialized to support setup operations.");
		}

		return this.sessionValid;
	}

	// ----------------------------------------------------------------------
	// Private helpers
	// ----------------------------------------------------------------------

	private static boolean isPackageInstalled(Context context, String packagename) {
		boolean packageInstalled = true;
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInstalled = false;
		}

		return packageInstalled;
	}

	private static boolean isPackageDisabled(Context context, String packageName) {
		boolean pkgDisabled = false;
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
			if (appInfo.enabled)
				pkgDisabled = false;
			else
				pkgDisabled = true;

		} catch (PackageManager.NameNotFoundException e) {
			// A missing package counts as not disabled. isSdkAvailable checks installation first.
			pkgDisabled = false;
		}

		return pkgDisabled;
	}

	private boolean isControlReady() {
		// Both the proxy and the flag must be set. They are set together in onServiceConnected and
		// cleared together on disconnect.
		if ((control == null) || !controlConnected) {
			return false;
		} else {
			return true;
		}
	}

	final void onSetupConnected() {
		if (null != setupService) {

			try {
				// Activates without checking the session first. The learn callback is registered
				// only when activation succeeds.
				if (setupService.a(tokenLoader.getToken())) {
					Log.d("IRBlaster", "Activated Quickset.");

					registerLearnCallback();

				} else {
					logSetupError("Failed to activated Quickset ");

				}
				lastResult = getLastResult();

			} catch (RemoteException e) {

				e.printStackTrace();
			}

			Log.d("IRBlaster", "ISetup is initialized.");

			// While setupReady is still false, dispatch is left to the setup ready callback or the
			// poll thread.
			if (setupConnected && controlConnected && setupReady) {
				callback.IRBlasterReady();
			}
		}
	}

	private void logSetupError(String message) {
		// Nothing is logged once the setup service is gone.
		if (setupService != null) {
			int status = ResultCodes.ERROR;
			try {
				status = setupService.b();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			Log.d("IRBlaster", message + " Last result code = " + status + " - " + ResultMessages.getMessage(status));
		}
	}

}
