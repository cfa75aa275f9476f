/*
 * Plain data holder for one suggested profile row; its public fields are set directly by whoever
 * builds it.
 */
package models;

/**
 * A profile suggested under another profile ("similar users"): id, name, a subtitle (age and
 * city), the picture and whether the user is online.
 */
public final class SimilarUser {
    public long userId;
    public String name;
    public String subtitle;
    public String pictureUrl;
    public boolean isOnline;
}
