package com.ixsavo.ir.blaster;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads and parses information found in {@code assets/util} before storing it for future use.
 */
class TokenLoader
{
	private static boolean debug = false;
	private com.uei.a.b.a codec;
	private byte[] tokenBytes;

	public TokenLoader()
	{
		super();

		codec = null;
		tokenBytes = null;
		
		codec = new com.uei.a.b.a();
		InputStream tokenInputStream = openTokenStream();
		if (tokenInputStream != null)
		{
			parseToken(tokenInputStream);
		} else
		{
			if (debug)
			{
				Log.d("Initializer", "Problem with resources to initialize additional functionalities (e.g. learning) of IR blaster.");
			}
		}
	}

	/**
	 * Returns the encoded token. Used for support operations on Setup services.
	 * 
	 * @return The encoded token
	 */
	public String getToken()
	{
		if (tokenBytes != null)
		{
			// Encoded afresh from the stored bytes on every call.
			return codec.a(tokenBytes);
		}
		return null;
	}

	/**
	 * Parses the token input stream
	 * 
	 * @param input The stream of bytes to parse
	 */
	private void parseToken(InputStream input)
	{
		if (debug)
		{
			Log.d("Initializer", "parseToken start");
		}

		byte[] buffer = null;

		try
		{
			// Read whole stream into buffer
			buffer = new byte[input.available()];
			input.read(buffer);
			// Close the input stream
			input.close();

			buffer = com.uei.a.a.b.a(buffer);

		} catch (IOException e)
		{
			e.printStackTrace();

			if (debug)
			{
				Log.d("Initializer", "parseToken fail");
			}
		}

		// A failed read or an empty result leaves tokenBytes null instead of storing an empty
		// token.
		if (buffer != null && buffer.length > 0)
		{
			tokenBytes = buffer;
		} else
		{
			if (debug)
			{
				Log.w("Initializer", "Token of additional functionalities had initialization problem.");
			}
		}

		if (debug)
		{
			Log.d("Initializer", "parseToken OK");
		}
	}

	/**
	 * Selects the Thread Context Classloader to load the token resource
	 * Returns the InputStream connected to the token itself.
	 * 
	 * @return The InputStream connected to the resource
	 */
	protected InputStream openTokenStream()
	{
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null)
		{
			loader = Class.class.getClassLoader();
		}
		// Looked up on the class path, not through AssetManager. A missing resource leaves
		// tokenBytes null, so getToken() returns null, and hasValidSession treats that as no setup
		// support.
		return loader.getResourceAsStream("assets/util");
	}
}
