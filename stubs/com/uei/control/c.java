/*
 * Stand-in for the LG QuickSet SDK client (its service lives on the phone): the learning
 * callback of the setup service.
 */
package com.uei.control;

import android.os.IInterface;

public interface c extends IInterface {

    void a(int reserved);

    /** IR learning has ended with this status. */
    void b(int statusCode);
}
