/*
 * Provides the container that holds UserPhotosActivity's ad. When that activity is the host, the
 * new container becomes activity.adContainer. It then either receives a banner through showBanner
 * after a failed ad, or has the existing adView moved into it. Any other host gets only the plain
 * layout.
 */
package app.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireza.R;
import com.brireza.activities.UserPhotosActivity;

import app.base.BaseFragment;

public class PhotosContainerFragment extends BaseFragment
{
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		ViewGroup view = ( ViewGroup ) inflater.inflate( R.layout.fragment_photos_container, container, false );

		try
		{
			if( getActivity() instanceof UserPhotosActivity )
			{
				UserPhotosActivity activity = ( UserPhotosActivity ) getActivity();

				ViewGroup container2 = view.findViewById( R.id.photosContainer );
				// Clears anything the layout placed in the container before an ad view is put
				// there.
				container2.removeAllViews();
				activity.adContainer = container2;

				if( activity.adFailed )
				{
					activity.showBanner( container2 );
				}
				else if( activity.adView != null )
				{
					// addView throws if adView still has a parent, so removeAdView is called
					// first.
					activity.removeAdView();
					activity.adContainer.addView( activity.adView );
				}
			}
		}
		catch( Exception ex )
		{
			// Exceptions are caught so the inflated view is returned even if the ad handoff fails.
			com.facebook.appevents.g_2.F( "", ex );
		}

		return view;
	}
}
