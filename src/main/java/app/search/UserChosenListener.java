/*
 * BaseOnlineFragment implements it by opening that user's profile.
 */
package app.search;

/**
 * Told which user a listing row stands for when the row is tapped.
 */
public interface UserChosenListener {
    void onUserChosen(long userId, String userName);
}
