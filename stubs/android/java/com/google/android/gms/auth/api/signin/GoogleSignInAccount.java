package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in, which can't be had here: the account of the device's one user.
 */
public class GoogleSignInAccount {
}
