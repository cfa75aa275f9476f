/*
 * Shows one remote image at full size. onCreate reads the URL from the "image" argument.
 * onCreateView inflates the layout and starts a Glide load into the ImageView, passing the loader
 * view to the request listener. The layout is returned at once, and the image fills in when the
 * load completes.
 */
package app.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brireza.R;

import app.base.BaseFragment;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import app.ui.listeners.PushMessageHandler;

public class ImageFragment extends BaseFragment {

    public String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null here or this throws. A missing "image" key leaves
        // imageUrl null, and onCreateView then starts no load.
        imageUrl = getArguments().getString("image");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_image, container, false);

        final ImageView imageView = view.findViewById(R.id.imageView);

        if (imageUrl != null) {
            final View loader = view.findViewById(R.id.loader);
            if (imageView != null && imageView.getContext() != null) {
                try {
                    // Glide.with(this) binds the request to this fragment's lifecycle, so the
                    // request is paused and cleared along with the fragment.
                    RequestBuilder<Drawable> request = Glide.with(this).load(imageUrl);
                    // SIZE_ORIGINAL asks Glide for the image's own pixel size instead of
                    // downsampling it to the ImageView's bounds.
                    request = request.apply(new RequestOptions().override(Target.SIZE_ORIGINAL));
                    request = request.listener(new PushMessageHandler(loader, 13));
                    request.into(imageView);
                } catch (Exception ex) {
                    com.facebook.appevents.g_2.n0(ex);
                }
            }
        }

        return view;
    }
}
