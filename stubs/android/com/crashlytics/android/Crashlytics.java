/*
 * Stand-in for com.crashlytics.android (Crashlytics), a remote crash-reporting service that is not
 * served here: the kit that AppController hands to Fabric.with, doing nothing.
 */
package com.crashlytics.android;

public class Crashlytics
{
}
