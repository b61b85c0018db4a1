/*
 * Stand-in for the LG QuickSet SDK client (its service lives on the phone): the reader of the
 * token file, the SDK's hidden key. It decodes nothing and hands the bytes on as they are.
 */
package com.uei.a.a;

public class b {

    public static byte[] a(byte[] token) {
        return token;
    }
}
