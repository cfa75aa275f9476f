// Stand-in for Google Play services Tasks: the one concrete Task of the stand-in.
package com.google.android.gms.tasks;

final class SimpleTask<TResult> extends Task<TResult> {
}
