/*
 * Binds a listing of photo items and ad rows to a RecyclerView for two host types, chosen by kind:
 * 0 for a BaseOnlineFragment and 1 for a ListingFragment. getItemViewType maps each entry to 0 for
 * a PhotoItem, 2 for an AltAdItem and 1 for any other entry, and creation and binding branch on
 * that type. Ad rows take the host's adView and altAdView, or banner and altBanner when
 * chartboostEnabled is set. Kind 0 picks these at bind time and kind 1 when the holder is created.
 * Binding a row in the last third of the list asks kind 0 hosts for their next page and calls
 * onAdsUpdated on kind 1 hosts.
 */
package app.search;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppUtils;
import app.ads.CenteredImageSpan;
import app.model.AltAdItem;
import app.model.ListItem;
import app.model.PhotoItem;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.BaseAdView;

import java.util.ArrayList;

public final class ListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 0 when built for a BaseOnlineFragment and 1 for a ListingFragment. The host casts in the
     * bind and create methods depend on it.
     */
    public final int kind;
    public final BaseListingFragment host;
    /**
     * Holds the host's own list reference, so entries the host adds appear once the adapter is
     * notified.
     */
    public final ArrayList items;

    public ListingAdapter(BaseOnlineFragment host, FragmentActivity activity, ArrayList items) {
        this.kind = 0;
        this.host = host;
        this.items = items;
    }

    public ListingAdapter(ListingFragment host, ArrayList items) {
        this.kind = 1;
        this.host = host;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        switch (this.kind) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final int getItemViewType(int position) {
        switch (this.kind) {
            case 0:
                ListItem item = (ListItem) this.items.get(position);
                if (item instanceof PhotoItem) {
                    return 0;
                }
                // Types 1 and 2 pick the primary and the alternate ad view in the create and bind
                // methods.
                return item instanceof AltAdItem ? 2 : 1;
            default:
                item = (ListItem) this.items.get(position);
                if (item instanceof PhotoItem) {
                    return 0;
                }
                return item instanceof AltAdItem ? 2 : 1;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseListingFragment host = this.host;
        int gone = 8;
        ArrayList items = this.items;
        if (position > items.size()) {
            com.facebook.appevents.g_2.F("logOutOfBoundsException", new IndexOutOfBoundsException());
        }
        ListItem item = (ListItem) items.get(position);
        switch (this.kind) {
            case 0:
                BaseOnlineFragment host2 = (BaseOnlineFragment) host;
                // Kind 0 ad holders are AdItemHolder instances from onCreateViewHolder, and the
                // casts below rely on that pairing.
                if (holder.getItemViewType() == 1 || holder.getItemViewType() == 2) {
                    if (!host2.chartboostEnabled) {
                        try {
                            // Type 1 shows adView and type 2 shows altAdView. Each branch then
                            // sends a fresh AppUtils.buildAdRequest to the other view.
                            if (holder.getItemViewType() == 1) {
                                ((AdItemHolder) holder).bind(host2.adView);
                                BaseAdView altAdView = host2.altAdView;
                                host2.getContext();
                                altAdView.loadAd(AppUtils.buildAdRequest());
                            } else {
                                ((AdItemHolder) holder).bind(host2.altAdView);
                                BaseAdView adView = host2.adView;
                                host2.getContext();
                                adView.loadAd(AppUtils.buildAdRequest());
                            }
                        } catch (Exception e) {
                            // On any failure, such as a null view, messages saying whether each
                            // view is null go to g_2.v0 before the exception goes to g_2.N0.
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("mAdView2 is null ");
                            stringBuilder.append(host2.altAdView == null);
                            com.facebook.appevents.g_2.v0(stringBuilder.toString());
                            StringBuilder stringBuilder2 = new StringBuilder();
                            stringBuilder2.append("mAdView is null ");
                            stringBuilder2.append(host2.adView == null);
                            com.facebook.appevents.g_2.v0(stringBuilder2.toString());
                            com.facebook.appevents.g_2.N0(e);
                        }
                    } else {
                        // With chartboostEnabled set, the banner is moved into the row and show is
                        // called on it. Failures go to g_2.N0.
                        try {
                            if (holder.getItemViewType() == 1) {
                                ((AdItemHolder) holder).bind(host2.banner);
                                host2.banner.show();
                            } else {
                                ((AdItemHolder) holder).bind(host2.altBanner);
                                host2.altBanner.show();
                            }
                        } catch (Exception e2) {
                            com.facebook.appevents.g_2.N0(e2);
                        }
                    }
                } else {
                    ListingItemHolder listingItemHolder = (ListingItemHolder) holder;
                    PhotoItem photoItem = (PhotoItem) item;
                    // photoItem.age must hold a whole number, since this Integer.parseInt sits
                    // outside any try and a NumberFormatException would end the bind.
                    int age = Integer.parseInt(photoItem.age);
                    View view = listingItemHolder.root;
                    // The subtitle is hidden when the age equals the configured value
                    boolean hideSubtitle = age == view.getContext().getResources().getInteger(2131427401);
                    TextView textView2 = (TextView) view.findViewById(2131362039);
                    // The plain username is set before the badge is prepended, so rebinding a
                    // recycled row starts from plain text and badges never stack.
                    textView2.setText(photoItem.username);
                    FragmentActivity activity = listingItemHolder.activity;
                    if (photoItem.verified) {
                        try {
                            Drawable drawable = ContextCompat.getDrawable(activity, 2131231944);
                            // The badge is scaled to 70% of its intrinsic size, so a 40 by 40
                            // drawable gets 28 by 28 bounds.
                            drawable.setBounds(0, 0, (int) (((double) drawable.getIntrinsicWidth()) * 0.7d), (int) (((double) drawable.getIntrinsicHeight()) * 0.7d));
                            // On API 29 and above, ImageSpan's own center alignment is used. Older
                            // versions use CenteredImageSpan.
                            ImageSpan imageSpan = Build.VERSION.SDK_INT >= 29 ? new ImageSpan(drawable, 2) : new CenteredImageSpan(drawable);
                            SpannableString spannableString = new SpannableString("* ");
                            // The image replaces the character at index 0 and the space stays as a
                            // gap before the name. 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                            spannableString.setSpan(imageSpan, 0, 1, 33);
                            textView2.setText(TextUtils.concat(spannableString, textView2.getText()));
                        } catch (Exception e3) {
                            com.facebook.appevents.g_2.F("logAccountStatusException", e3);
                        }
                    }
                    // 0 and 8 are View.VISIBLE and View.GONE.
                    view.findViewById(2131362723).setVisibility(photoItem.online ? 0 : 8);
                    TextView subtitleView = (TextView) view.findViewById(2131362040);
                    if (!hideSubtitle) {
                        subtitleView.setVisibility(View.VISIBLE);
                        subtitleView.setText(photoItem.subtitle);
                    } else {
                        subtitleView.setVisibility(View.GONE);
                    }
                    ((TextView) view.findViewById(2131362064)).setText(photoItem.detail);
                    try {
                        ImageView countryView = (ImageView) view.findViewById(2131362059);
                        String avatarUrl = photoItem.avatarUrl;
                        // A null or empty avatarUrl hides the view. Errors here go to g_2.C0
                        // without stopping the bind.
                        if (avatarUrl != null && avatarUrl.length() > 0) {
                            countryView.setVisibility(View.VISIBLE);
                            // The image is cleared first so a recycled row does not keep the
                            // previous item's image.
                            countryView.setImageDrawable(null);
                            AppUtils.setFlagImage(activity, photoItem.avatarUrl, countryView);
                        } else {
                            countryView.setVisibility(View.GONE);
                        }
                    } catch (Exception e4) {
                        com.facebook.appevents.g_2.C0(e4);
                    }
                    try {
                        View extraLayout = view.findViewById(2131362061);
                        String extraLabel = photoItem.extraLabel;
                        // The label is shown as a text resource, then " : ", then extraLabel. Its
                        // image is only loaded when extraImageUrl is non-null.
                        if (extraLabel != null && extraLabel.length() > 0) {
                            extraLayout.setVisibility(View.VISIBLE);
                            ((TextView) view.findViewById(2131362063))
                                    .setText(view.getContext().getText(2131952301) + " : " + photoItem.extraLabel);
                            if (photoItem.extraImageUrl != null) {
                                ImageView extraImageView = (ImageView) view.findViewById(2131362062);
                                extraImageView.setImageDrawable(null);
                                AppUtils.setFlagImage(activity, photoItem.extraImageUrl, extraImageView);
                            }
                        } else {
                            extraLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e5) {
                        com.facebook.appevents.g_2.C0(e5);
                    }
                    TextView countView = (TextView) view.findViewById(2131362777);
                    // The count shows only when it is above zero and the item is neither isHidden
                    // nor isMine. Otherwise the text is also cleared, so a recycled row shows no
                    // old number.
                    if (photoItem.count > 0 && !photoItem.isHidden && !photoItem.isMine) {
                        view.findViewById(2131362776).setVisibility(View.VISIBLE);
                        countView.setText(String.valueOf(photoItem.count));
                    } else {
                        view.findViewById(2131362776).setVisibility(View.GONE);
                        countView.setText("");
                    }
                    // Every bind sets one of the two backgrounds, so a recycled row never keeps a
                    // highlight it should not have.
                    if (photoItem.highlighted) {
                        view.setBackgroundResource(2131231559);
                    } else {
                        view.setBackgroundResource(2131231558);
                    }
                    ImageView userImageView = (ImageView) view.findViewById(2131362793);
                    userImageView.setImageDrawable(null);
                    AppUtils.loadImage(photoItem.imageUrl, userImageView);
                    TextView priceView = (TextView) view.findViewById(2131363049);
                    // description must be non-null. The text "null", in any letter case, counts as
                    // absent and hides the view.
                    if (!photoItem.description.equalsIgnoreCase("null")) {
                        priceView.setText(photoItem.description);
                        priceView.setVisibility(View.VISIBLE);
                    } else {
                        priceView.setText("");
                        priceView.setVisibility(View.GONE);
                    }
                    // A new listener is built on each bind so it carries this row's item. Its 0
                    // matches this adapter's kind.
                    holder.itemView.setOnClickListener(new ActionClickListener(this, item, 0));
                }
                // Request the next page once two thirds of the list are bound
                if (position >= items.size() * 2 / 3) {
                    // With 30 items the threshold is 30 * 2 / 3 = 20, so binding position 20 or
                    // later asks for page currentPage + 1. Setting loadingMore keeps later binds
                    // from asking again until it is cleared.
                    int page = host2.currentPage;
                    // page is advanced before loadMore, and no request is made once page reaches
                    // pageCount or while the page asked for before has not come.
                    if (page < host2.totalPages && !host2.loadingMore) {
                        host2.loadingMore = true;
                        host2.currentPage = page + 1;
                        host2.loadItems(true);
                    }
                }
                return;
            default:
                // Kind 1 ad holders already carry their view from onCreateViewHolder, so binding
                // only moves that view into the container.
                if (holder.getItemViewType() == 1 || holder.getItemViewType() == 2) {
                    AdItemHolder adItemHolder = (AdItemHolder) holder;
                    RelativeLayout container = adItemHolder.container;

                    try {
                        // A view may have only one parent, so the container is emptied and the
                        // view is detached from its old parent. This lets one banner view move
                        // between holders.
                        container.removeAllViews();
                        ViewGroup adItemHolderAdView = adItemHolder.adView;
                        // A null adView leaves the container empty.
                        if (adItemHolderAdView != null) {
                            try {
                                if (adItemHolderAdView.getParent() != null) {
                                    ((ViewGroup) adItemHolderAdView.getParent()).removeView(adItemHolderAdView);
                                }
                                container.addView(adItemHolderAdView);
                            } catch (Exception exception) {
                                com.facebook.appevents.g_2.N0(exception);
                            }
                        }
                    } catch (Exception exception2) {
                        com.facebook.appevents.g_2.N0(exception2);
                    }
                } else {
                    ContentItemHolder contentItemHolder = (ContentItemHolder) holder;
                    PhotoItem item2 = (PhotoItem) item;
                    View root = contentItemHolder.root;

                    ImageView userImage = (ImageView) root.findViewById(2131363067);
                    userImage.setImageDrawable(null);
                    AppUtils.loadImage(item2.imageUrl, userImage);

                    ((TextView) root.findViewById(2131363064)).setText(item2.username);

                    TextView subtitleText = (TextView) root.findViewById(2131363057);
                    subtitleText.setText(item2.subtitle);
                    // A null detail hides the detail block and fixes the subtitle at two lines.
                    if (item2.detail == null) {
                        root.findViewById(2131362065).setVisibility(View.GONE);
                        subtitleText.setLines(2);
                    } else {
                        root.findViewById(2131362065).setVisibility(View.VISIBLE);
                        // setLines(2) fixes both the minimum and the maximum, so both are reset
                        // here. Otherwise a recycled row would stay at two lines.
                        subtitleText.setMinLines(0);
                        subtitleText.setMaxLines(Integer.MAX_VALUE);
                        ((TextView) root.findViewById(2131363058)).setText(item2.detail);
                        ImageView countryImage = (ImageView) root.findViewById(2131362059);
                        FragmentActivity contentActivity = contentItemHolder.activity;
                        // Here only a null avatarUrl hides the image; unlike in kind 0, an empty
                        // one still shows it.
                        if (item2.avatarUrl != null) {
                            countryImage.setVisibility(View.VISIBLE);
                            countryImage.setImageDrawable(null);
                            AppUtils.setFlagImage(contentActivity, item2.avatarUrl, countryImage);
                        } else {
                            countryImage.setVisibility(View.GONE);
                        }
                        ImageView extraImage = (ImageView) root.findViewById(2131362062);
                        if (item2.extraImageUrl != null) {
                            extraImage.setImageDrawable(null);
                            extraImage.setVisibility(View.VISIBLE);
                            AppUtils.setFlagImage(contentActivity, item2.extraImageUrl, extraImage);
                        } else {
                            extraImage.setVisibility(View.GONE);
                        }
                    }

                    // gone holds 8, which is View.GONE.
                    root.findViewById(2131362723).setVisibility(item2.online ? 0 : gone);

                    holder.itemView.setOnClickListener(new ActionClickListener(this, item, 1));
                }
                // This uses the same two-thirds threshold as kind 0, and the host's onAdsUpdated
                // runs on each bind at or past it.
                if (position >= items.size() * 2 / 3) {
                    ((ListingFragment) host).onAdsUpdated();
                }
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate;
        switch (this.kind) {
            case 0:
                // Kind 0 ad holders get only a container. The banner is chosen in
                // onBindViewHolder.
                if (viewType == 1 || viewType == 2) {
                    inflate = LayoutInflater.from(parent.getContext()).inflate(2131558469, parent, false);
                    AdItemHolder adHolder = new AdItemHolder(inflate);
                    adHolder.container = (RelativeLayout) inflate.findViewById(2131361896);
                    return adHolder;
                }
                inflate = LayoutInflater.from(parent.getContext()).inflate(2131558472, parent, false);
                // The holder keeps the host's activity, which binding uses to load flag images.
                FragmentActivity activity = ((BaseOnlineFragment) this.host).getActivity();

                ListingItemHolder listingItemHolder = new ListingItemHolder(inflate);
                listingItemHolder.root = inflate;
                listingItemHolder.activity = activity;
                return listingItemHolder;
            default:
                ListingFragment listingHost = (ListingFragment) this.host;
                if (viewType == 1 || viewType == 2) {
                    ViewGroup bottomBanner;
                    // Kind 1 chooses the banner once, at creation: banner or adView for type 1,
                    // and altBanner or altAdView for type 2.
                    if (listingHost.chartboostEnabled) {
                        bottomBanner = null;
                        try {
                            if (viewType == 1) {
                                // The field is read before show is called, so a failing show still
                                // leaves the banner assigned to the holder.
                                bottomBanner = listingHost.banner;
                                listingHost.banner.show();
                            } else {
                                bottomBanner = listingHost.altBanner;
                                listingHost.altBanner.show();
                            }
                        } catch (Exception e) {
                            com.facebook.appevents.g_2.t0(e);
                        }
                    } else {
                        bottomBanner = viewType == 1 ? listingHost.adView : listingHost.altAdView;
                    }

                    inflate = LayoutInflater.from(parent.getContext()).inflate(2131558469, parent, false);

                    AdItemHolder adItemHolder = new AdItemHolder(inflate);
                    adItemHolder.container = (RelativeLayout) inflate.findViewById(2131361896);
                    // Stored for onBindViewHolder, which moves this view into the container.
                    adItemHolder.adView = bottomBanner;
                    return adItemHolder;
                }

                inflate = LayoutInflater.from(parent.getContext()).inflate(2131558524, parent, false);

                FragmentActivity hostActivity = listingHost.getActivity();

                ContentItemHolder contentItemHolder = new ContentItemHolder(inflate);
                contentItemHolder.root = inflate;
                contentItemHolder.activity = hostActivity;
                return contentItemHolder;
        }
    }

}
