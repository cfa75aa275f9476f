// Stand-in for Play In-App Review (not served by Maven Central): the token of one review flow.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
