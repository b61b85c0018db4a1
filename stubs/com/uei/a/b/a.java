/*
 * Stand-in for the LG QuickSet SDK client (its service lives on the phone): encodes the token
 * bytes as Base64 text, the form in which IRBlaster hands them to the setup service.
 */
package com.uei.a.b;

import android.util.Base64;

public class a {

    public String a(byte[] token) {
        return Base64.encodeToString(token, Base64.NO_WRAP);
    }
}
