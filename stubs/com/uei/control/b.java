/*
 * Stand-in for the LG QuickSet SDK client (its service lives on the phone): the callback that
 * IRBlaster registers with the control service.
 */
package com.uei.control;

import android.os.IInterface;

public interface b extends IInterface {
}
