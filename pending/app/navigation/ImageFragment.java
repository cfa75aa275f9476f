package app.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brireza.R;

import app.base.BaseFragment;
import app.image.ImageOptions;
import app.image2.ImageLoader;
import app.image2.ImageRequest;
import app.listeners.ProgressTargetListener;

public class ImageFragment extends BaseFragment {

    public String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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
                    ImageRequest request = ImageLoader.with(this).load(imageUrl);
                    request.apply(new ImageOptions().overrideSize(Integer.MIN_VALUE, Integer.MIN_VALUE));
                    request.listener = new ProgressTargetListener(loader);
                    request.into(imageView);
                } catch (Exception ex) {
                    com.facebook.appevents.g_2.n0(ex);
                }
            }
        }

        return view;
    }
}
