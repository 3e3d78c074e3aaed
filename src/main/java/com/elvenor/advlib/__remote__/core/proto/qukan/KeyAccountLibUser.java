/*
 * The constructor ignores its Context, so member_id stays empty unless a caller assigns it.
 */
package com.elvenor.advlib.__remote__.core.proto.qukan;

import android.content.Context;

/**
 * Plain stand-in for the host app's signed-in account: nobody is signed in.
 */
public class KeyAccountLibUser {
    public String member_id = "";

    public KeyAccountLibUser(Context context){
    }
}
