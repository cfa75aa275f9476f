/*
 * Opens UserProfileActivity for the SimilarUser at the clicked position. The intent marks the
 * profile as someone else's and tags it as reached from the similar-users list.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brireza.activities.UserProfileActivity;

import models.SimilarUser;

public final class SimilarUserClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter must hold SimilarUser items, or this cast throws.
        SimilarUser similarUser = (SimilarUser) adapterView.getItemAtPosition(position);
        try {
            Bundle bundle = new Bundle();
            bundle.putString("has_pic", String.valueOf(false));
            bundle.putString("is_online", String.valueOf(similarUser.isOnline));
            bundle.putString("userid", String.valueOf(similarUser.userId));
        } catch (Exception ignored) {
        }
        Context context = view.getContext();
        // The clicked view's context both builds and starts the intent.
        Intent intent = new Intent(view.getContext(), UserProfileActivity.class);
        // user_id carries userId with its own type, so the profile screen must read it with the
        // matching getter.
        intent.putExtra("user_id", similarUser.userId);
        intent.putExtra("is_my_profile", false);
        // fromName and is_from_similars both record the source for the profile screen.
        intent.putExtra("fromName", "similar");
        intent.putExtra("is_from_similars", true);
        context.startActivity(intent);
    }
}
