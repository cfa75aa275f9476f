/*
 * Shows one tip page chosen by the "position" argument. It loads the tip titles and puts the app
 * name into each. For index 3 it may add a second line about the tips video, then shows the
 * selected title and the matching description.
 */
package app.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brireza.R;

import app.locale.AppUtils;

public class TipFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater,
	        ViewGroup container,
	        Bundle savedInstanceState)
	{
		ViewGroup view = (ViewGroup) inflater.inflate( R.layout.fragment_tip, container, false );
		
		// Arguments must be set, and position must be a valid index into both tips_titles and
		// tips_descriptions.
		final int position = getArguments().getInt( "position" );
		
		String[] titles = getResources().getStringArray( R.array.tips_titles );
		
		for( int i = 0; i < titles.length; i++ )
		{
			titles[i] = AppUtils.replaceAppName( getContext(), titles[i] );
			try
			{
				// The extra line is added only to index 3, and only when isTipsVideo is true, the
				// lang string is "en", and both j.F0 checks for "super_lowp_mode" and "lowp_mode"
				// return false.
				if( getContext().getResources().getBoolean( R.bool.isTipsVideo )
				        && i == 3
				        && getContext().getString( R.string.lang ).equalsIgnoreCase( "en" )
				        && !com.facebook.appevents.j.F0( getContext(), "super_lowp_mode", false )
				        && !com.facebook.appevents.j.F0( getContext(), "lowp_mode", false ) )
					titles[i] += "\n" + getResources().getString( R.string.tipsVideoToDownload );
			}
			catch( Exception e )
			{
				// A failure in these checks affects only this title; the loop goes on with the
				// next one.
				com.facebook.appevents.g_2.z0( e );
			}
			
		}
		
		( (TextView)view.findViewById( R.id.title ) ).setText( titles[position] );
		
		String[] descriptions = getResources().getStringArray( R.array.tips_descriptions );
		
		( (TextView)view.findViewById( R.id.description ) ).setText( descriptions[position] );

		return view;
	}
}
