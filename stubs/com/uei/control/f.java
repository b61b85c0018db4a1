/*
 * Stand-in for the LG QuickSet SDK client (its service lives on the phone): the callback by which
 * the setup service tells that the services are ready.
 */
package com.uei.control;

import android.os.IInterface;

public interface f extends IInterface {

    void a(int statusCode);
}
