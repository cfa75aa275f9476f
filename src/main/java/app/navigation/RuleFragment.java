/*
 * One page of the rules pager. onCreate reads the text, image resource name and yes/no flags from
 * the arguments set by RulesPagerAdapter, resolving the name to a drawable. onCreateView shows the
 * text and, only when a drawable was found, the image and the yes and no markers.
 */
package app.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireza.R;

import app.base.BaseFragment;
import androidx.core.content.ContextCompat;

public class RuleFragment extends BaseFragment {

    public String details;
    public Drawable image;
    public boolean hasYes;
    public boolean hasNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if( getArguments() != null )
        {
            details = getArguments().getString( "details" );

            String imageName = getArguments().getString( "imageName" );
            image = null;
            // The yes and no flags are read only when an image name is present, so a page without
            // one keeps both false.
            if( imageName != null )
            {
                // getContext() is available here because onCreate runs while the fragment is
                // attached.
                Context context = getContext();
                // getIdentifier returns 0 when no drawable has that name. image then stays null,
                // and onCreateView leaves the image and both markers as the layout has them.
                int imageId = context.getResources().getIdentifier( imageName, "drawable", context.getApplicationContext().getPackageName() );
                image = imageId == 0 ? null : ContextCompat.getDrawable( context, imageId );
                hasYes = getArguments().getBoolean( "has_yes" );
                hasNo = getArguments().getBoolean( "has_no" );
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_rule, container, false);

        ( (TextView)view.findViewById( R.id.details ) ).setText( details );
        if (image != null) {
            ((ImageView) view.findViewById(R.id.image)).setImageDrawable(image);
            // Each marker shows only when its flag is set; otherwise GONE removes it from the
            // layout.
            view.findViewById(R.id.yesAnswer).setVisibility(hasYes ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.noAnswer).setVisibility(hasNo ? View.VISIBLE : View.GONE);
        }

        return view;
    }
}
