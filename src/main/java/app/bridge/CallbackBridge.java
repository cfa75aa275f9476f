/*
 * The meaning of primary and secondary depends on the constructor used. Each callback casts them
 * to the types its role expects, so a callback from another role fails with a ClassCastException.
 * In the comment role, onLanguageDetected adds text_lang to the params map and passes it on. In
 * the DAO role, the relation loader fills a key-to-MailboxUser map from DBMailboxUser, querying at
 * most 999 keys at a time. In the location role, onSuccess geocodes the fix to one English
 * address, packs its fields as JSON and starts a GET_CITY request.
 */
package app.bridge;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import androidx.collection.LongSparseArray;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import api.RequestType;

import app.language.LanguageDetectionListener;
import app.service.RequestListener;
import app.service.ServiceRequestTask;
import app.util.AppUtils;

import com.brireza.Database.AppDatabase_Impl;
import com.brireza.activities.RegisterActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Three app roles under one name, fixed by the constructor used:
 * - no argument: the DAO of the DBMailboxUser table (AppDatabase_Impl sets database and insertAdapter);
 * - (params, RequestListener): the language found for a comment is added as text_lang, then the
 *   comment is sent (AppUtils.sendComments);
 * - (RegisterActivity, RegisterActivity): the last known location is geocoded and sent as GET_CITY.
 */
public class CallbackBridge implements LanguageDetectionListener, OnSuccessListener<Object> {

    /**
     * Depends on the role: the comment's params map, or the RegisterActivity used as the Geocoder
     * context.
     */
    public Object primary;

    /**
     * Depends on the role: the RequestListener for the comment, or the RegisterActivity that is
     * told how the city lookup ended.
     */
    public Object secondary;

    // DAO role
    public AppDatabase_Impl database;

    public EntityInsertAdapter insertAdapter;

    public CallbackBridge() {
    }

    public CallbackBridge(Object o) {
        secondary = o;
    }

    public CallbackBridge(Object first, Object second) {
        primary = first;
        secondary = second;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLanguageDetected(String arg) {
        HashMap<String, String> params = (HashMap<String, String>) primary;
        // A null or empty language leaves the shared params map unchanged, so any text_lang set by
        // an earlier call is still sent.
        if (arg != null && arg.length() > 0) {
            params.put("text_lang", arg);
        }
        // The same map object is passed on, now holding text_lang when a language was found.
        AppUtils.addDeviceInfo(
            (RequestListener) secondary,
            params
        );
    }

    /** The relation loader of AppDatabase's conversation query (LambdaWrapper kind 7). */
    @SuppressWarnings("unchecked")
    public final void fetchRelationship(SQLiteConnection connection, LongSparseArray<?> usersById) {
        // The cast is unchecked; values must be MailboxUser or null.
        queryUsersByConversation(connection, (LongSparseArray<MailboxUser>) usersById);
    }

    public final void queryUsersByConversation(SQLiteConnection connection, LongSparseArray<MailboxUser> usersById) {
        // An empty map runs no query and is left as it is.
        if (usersById.size() == 0) {
            return;
        }
        // 999 is SQLite's traditional limit on bound parameters per statement. Larger maps are
        // split, and each chunk runs through this method again.
        if (usersById.size() > 999) {
            // Too many keys for one statement; fetch in chunks.
            LongSparseArray<MailboxUser> chunk = new LongSparseArray<>(999);
            // Example: 2,100 keys run as chunks of 999, 999 and 102; the k == size − 1 test
            // flushes the last, partial chunk.
            for (int k = 0; k < usersById.size(); k++) {
                chunk.put(usersById.keyAt(k), usersById.valueAt(k));
                if (chunk.size() == 999 || k == usersById.size() - 1) {
                    queryUsersByConversation(connection, chunk);
                    // Copies the loaded values back under keys that already exist, so usersById
                    // keeps its size while it is being iterated.
                    for (int c = 0; c < chunk.size(); c++) {
                        usersById.put(chunk.keyAt(c), chunk.valueAt(c));
                    }
                    // Cleared so the next chunk starts empty; its rows have already been copied
                    // back.
                    chunk.clear();
                }
            }
            return;
        }
        StringBuilder str = new StringBuilder(
            "SELECT `" + "userId" + "`,`" + "urlSnap" + "`,`" + "line1" + "`,`" + "line2" + "`,`" + "line3" + "`,`" + "isOnline" + "`,`" + "status" + "`,`" + "isVerified" + "`,`" + "isFavorite" + "`,`" + "countryFlag" + "`,`" + "origin" + "`,`" + "originFlag" + "`,`" + "ownerConversationId" + "`" + " FROM `" + "DBMailboxUser" + "` WHERE `" + "ownerConversationId" + "` IN ("
        );
        // One ? per key; for example, three keys give IN (?,?,?).
        for (int p = 0; p < usersById.size(); p++) {
            str.append(p == 0 ? "?" : ",?");
        }
        SQLiteStatement returnMe = connection.prepare(str.append(")").toString());
        // SQLite bind indexes start at 1. Keys are bound in the map's index order, one per
        // placeholder.
        int argIndex = 1;
        int count = usersById.size();
        int i = 0;
        while (i < count) {
            returnMe.bindLong(argIndex, usersById.keyAt(i));
            argIndex++;
            i++;
        }
        try {
            // The key column is found by name, while the fields below are read by fixed indexes.
            int columnIndex = SQLiteStatementUtil.getColumnIndex(returnMe, "ownerConversationId");
            // Without the key column no rows can be matched, so nothing is loaded. The finally
            // block still closes the statement.
            if (columnIndex == -1) {
                return;
            }
            while (returnMe.step()) {
                long l = returnMe.getLong(columnIndex);
                // Results are written back into usersById: each matched key's value is replaced by
                // the loaded row. If several rows share an ownerConversationId, the last one read
                // wins. Keys with no row keep their previous value.
                if (usersById.indexOfKey(l) >= 0) {
                    MailboxUser dBMailboxUser = new MailboxUser();
                    // Column indexes 0 to 12 follow the order of the SELECT list above and must
                    // change with it.
                    dBMailboxUser.userId = returnMe.getLong(0);
                    dBMailboxUser.urlSnap = returnMe.isNull(1) ? null : returnMe.getText(1);
                    dBMailboxUser.line1 = returnMe.isNull(2) ? null : returnMe.getText(2);
                    dBMailboxUser.line2 = returnMe.isNull(3) ? null : returnMe.getText(3);
                    dBMailboxUser.line3 = returnMe.isNull(4) ? null : returnMe.getText(4);
                    // Booleans are stored as integers, and any non-zero value reads as true.
                    dBMailboxUser.isOnline = ((int) returnMe.getLong(5)) != 0;
                    dBMailboxUser.status =
                        returnMe.isNull(6) ? null : returnMe.getText(6);
                    dBMailboxUser.isVerified = ((int) returnMe.getLong(7)) != 0;
                    dBMailboxUser.isFavorite = ((int) returnMe.getLong(8)) != 0;
                    dBMailboxUser.countryFlag =
                        returnMe.isNull(9) ? null : returnMe.getText(9);
                    dBMailboxUser.origin = returnMe.isNull(10) ? null : returnMe.getText(10);
                    dBMailboxUser.originFlag =
                        returnMe.isNull(11) ? null : returnMe.getText(11);
                    dBMailboxUser.ownerConversationId = returnMe.getLong(12);
                    usersById.put(l, dBMailboxUser);
                }
            }
        } finally {
            returnMe.close();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // The task result must be a Location or null; null takes the failure branch.
        Location location = (Location) obj;
        // Only secondary receives the outcome; primary serves only as the Geocoder's context.
        RegisterActivity registerActivity =
            (RegisterActivity) secondary;
        // Every failure path ends in onLocationUnavailable(): no location, a geocoder IOException,
        // no address, or an error building the request.
        if (location != null) {
            Address address = null;
            try {
                // Locale.ENGLISH makes the address fields come back in English whatever the device
                // locale; at most one result is requested.
                List<Address> fromLocation =
                    new Geocoder(
                        (RegisterActivity) primary,
                        Locale.ENGLISH
                    ).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                // An empty result leaves address null, which falls to the else branch below.
                if (fromLocation.size() > 0) address = fromLocation.get(0);
            } catch (IOException e) {
                com.facebook.appevents.g_2.D0(e);
                registerActivity.onLocationUnavailable();
            }
            if (address != null) {
                try {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("country", address.getCountryCode());
                    hashMap.put("adminArea", address.getAdminArea());
                    hashMap.put("locality", address.getLocality());
                    hashMap.put("postalCode", address.getPostalCode());
                    hashMap.put("subAdminArea", address.getSubAdminArea());
                    // These are the geocoded address's coordinates, not the raw location's.
                    hashMap.put("lng", String.valueOf(address.getLongitude()));
                    hashMap.put("lat", String.valueOf(address.getLatitude()));
                    registerActivity.showProgressDialog();
                    HashMap<String, String> hashMap2 = new HashMap<>();
                    // addAuthParams fills hashMap2 with the activity and the fixed string "1650"
                    // before city_data is added.
                    AppUtils.addAuthParams(
                        registerActivity, hashMap2,
                        "1650"
                    );
                    // The address fields travel as one JSON string under city_data.
                    hashMap2.put("city_data", new JSONObject(hashMap).toString());
                    // registerActivity is the task's listener, so the GET_CITY reply goes back to
                    // it.
                    new ServiceRequestTask(
                        hashMap2, registerActivity,
                        RequestType.GET_CITY
                    ).execute();
                } catch (Exception e3) {
                    registerActivity.onLocationUnavailable();
                }
            } else {
                registerActivity.onLocationUnavailable();
            }
        } else {
            registerActivity.onLocationUnavailable();
        }
    }
}
