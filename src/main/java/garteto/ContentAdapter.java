/*
 * Adapts one mixed list of content items, Google native ads and Facebook native ads for a
 * RecyclerView. getItemViewType picks a view type from each element's class, onCreateViewHolder
 * inflates the layout for that type, and onBindViewHolder fills it in. Styling comes from the font
 * size and primary color held by the activity's application object. Every Context and listener
 * argument is a FinalContentActivity, and the code casts back to it to reach that activity's
 * database helpers, click counter and adapter. A row click either opens the detail screen or shows
 * an interstitial. The favorite icon toggles a flag stored both in the database and on the item.
 */
package garteto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import da.law.dsa.R;

import java.util.ArrayList;

import kotlin.sequences.ContentDisplayActivity;
import kotlin.sequences.FinalContentActivity;

public final class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Always a FinalContentActivity, since the only constructor accepts nothing else; bind code
     * casts it back to read the application's font size and primary color.
     */
    public final Context context;
    /**
     * The caller's list itself, not a copy. Adapter positions index straight into it, and ad
     * objects sit among ContentItem entries at whatever positions the caller put them.
     */
    public final ArrayList<Object> items;
    /**
     * Stored as the empty interface type, but the row click handler casts it back to
     * FinalContentActivity to read clickCount, mainTitle and searchQuery.
     */
    public final ItemListener listener;
    /**
     * Cast back to FinalContentActivity by the favorite click handler to reach dbHelper,
     * favoriteDb and adapter.
     */
    public final FavoriteListener favoriteListener;

    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder. They
     * must stay distinct, because each switch relies on them to pick the holder class and the
     * cast.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_AD_UNIFIED = 1;
    private static final int TYPE_AD_FACEBOOK = 2;

    /**
     * Both interfaces are empty. The constructor assigns FinalContentActivity arguments to them,
     * so that class must implement both.
     */
    public interface ItemListener {}
    public interface FavoriteListener {}

    /**
     * The context argument doubles as the adapter's Context, so it must be a live activity when
     * rows are bound.
     */
    public ContentAdapter(FinalContentActivity context, ArrayList<Object> items, FinalContentActivity listener,
                          FinalContentActivity favoriteListener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.favoriteListener = favoriteListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Google native ads are checked first. Any element that is neither ad class is treated as
        // a ContentItem and cast as such when bound or clicked.
        if (items.get(position) instanceof NativeAd) {
            return TYPE_AD_UNIFIED;
        } else if (items.get(position) instanceof com.facebook.ads.NativeAd) {
            return TYPE_AD_FACEBOOK;
        }
        return TYPE_CONTENT;
    }

    /**
     * The holder passed in must be the class created for getItemViewType(position), since each
     * case casts it without checking. Recycled holders keep the state of their last binding, so
     * each branch sets visibility and text again rather than assuming defaults.
     */
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        switch (getItemViewType(position)) {
            case TYPE_CONTENT:
                // Every field read below comes from the ContentItem at this position; the cast
                // succeeds because getItemViewType only returns TYPE_CONTENT for elements that are
                // not ads.
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                ImageView image = contentViewHolder.image;

                int color;
                try {
                    // The image field is a file name resolved under the app's database directory
                    // after trimming; for example " a.png " looks up getDatabasePath("a.png"). A
                    // missing file, or any exception while resolving it, falls back to the
                    // launcher icon.
                    String fileName = context.getDatabasePath(((ContentItem) items.get(position)).image.trim()).getAbsolutePath();
                    if (context.getDatabasePath(((ContentItem) items.get(position)).image.trim()).exists()) {
                        image.setImageURI(Uri.parse(fileName));
                    } else
                        image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_launcher));
                } catch (Exception e) {
                    image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_launcher));
                }

                // A header that is empty or only whitespace hides the header view. Otherwise the
                // header is rendered as HTML, in white text on the primary color.
                if (((ContentItem) items.get(position)).header.trim().equals("")) {
                    contentViewHolder.header.setVisibility(View.GONE);
                } else {
                    contentViewHolder.header.setVisibility(View.VISIBLE);
                    contentViewHolder.header.setText(Html.fromHtml(((ContentItem) items.get(position)).header));

                    contentViewHolder.header.setTextColor(context.getResources().getColor(R.color.white));
                    // Header and title use the base font size from the application; the secondary
                    // lines below use that size minus 4.
                    contentViewHolder.header.setTextSize(((FinalContentActivity) context).application.getFontSize());

                    // The primary color setting is a string holding a color resource id. It is
                    // parsed to an int and then resolved, so a non-numeric value throws
                    // NumberFormatException here.
                    color = context.getResources().getColor(Integer.parseInt(((FinalContentActivity) context).application.getPrimaryColor()));
                    contentViewHolder.header.setBackgroundColor(color);
                }


                // The title has no emptiness check and is always set, then styled through FontUtil
                // and sized to the base font size.
                Spanned title = Html.fromHtml(((ContentItem) items.get(position)).title);
                contentViewHolder.title.setText(title);
                FontUtil.applyStyle(((FinalContentActivity) context).application, context.getResources(), contentViewHolder.title);
                contentViewHolder.title.setTextSize(((FinalContentActivity) context).application.getFontSize());

                if (((ContentItem) items.get(position)).description.trim().equals("")) {
                    contentViewHolder.description.setVisibility(View.GONE);
                } else {
                    contentViewHolder.description.setVisibility(View.GONE);
                    contentViewHolder.description.setText(Html.fromHtml(((ContentItem) items.get(position)).description));
                    FontUtil.applyStyle(((FinalContentActivity) context).application, context.getResources(), contentViewHolder.description);
                    // For example, a base font size of 18 gives secondary text of size 14.
                    contentViewHolder.description.setTextSize(((FinalContentActivity) context).application.getFontSize() - 4);
                }

                // The demo text is trimmed before being rendered as HTML, unlike the header,
                // extra, data and status text, which are rendered untrimmed.
                if (((ContentItem) items.get(position)).demo.trim().equals("")) {
                    contentViewHolder.demo.setVisibility(View.GONE);
                } else {
                    contentViewHolder.demo.setVisibility(View.VISIBLE);
                    contentViewHolder.demo.setText(Html.fromHtml("" + ((ContentItem) items.get(position)).demo.trim()));
                    FontUtil.applyStyle(((FinalContentActivity) context).application, context.getResources(), contentViewHolder.demo);
                    contentViewHolder.demo.setTextSize(((FinalContentActivity) context).application.getFontSize() - 4);
                }

                if (((ContentItem) items.get(position)).extra.trim().equals("")) {
                    contentViewHolder.extra.setVisibility(View.GONE);
                } else {
                    contentViewHolder.extra.setVisibility(View.GONE);
                    contentViewHolder.extra.setText(Html.fromHtml("" + ((ContentItem) items.get(position)).extra));
                    FontUtil.applyStyle(((FinalContentActivity) context).application, context.getResources(), contentViewHolder.extra);
                    contentViewHolder.extra.setTextSize(((FinalContentActivity) context).application.getFontSize() - 4);
                }

                if (((ContentItem) items.get(position)).data.trim().equals("")) {
                    contentViewHolder.data.setVisibility(View.GONE);
                } else {
                    contentViewHolder.data.setVisibility(View.GONE);
                    contentViewHolder.data.setText(Html.fromHtml("" + ((ContentItem) items.get(position)).data));
                    FontUtil.applyStyle(((FinalContentActivity) context).application, context.getResources(), contentViewHolder.data);
                    contentViewHolder.data.setTextSize(((FinalContentActivity) context).application.getFontSize() - 4);
                }

                if (((ContentItem) items.get(position)).status.trim().equals("")) {
                    contentViewHolder.status.setVisibility(View.GONE);
                } else {
                    contentViewHolder.status.setVisibility(View.GONE);
                    contentViewHolder.status.setText(Html.fromHtml("" + ((ContentItem) items.get(position)).status));
                    FontUtil.applyStyle(((FinalContentActivity) context).application, context.getResources(), contentViewHolder.status);
                    contentViewHolder.status.setTextSize(((FinalContentActivity) context).application.getFontSize() - 4);
                }

                // Only the exact value "1" after trimming counts as a favorite; "0", an empty
                // string or any other value shows the unfavorite icon. The favorite click handler
                // writes these same two values.
                if (((ContentItem) items.get(position)).favorite.trim().equals("1")) {
                    contentViewHolder.favorite.setImageDrawable(context.getDrawable(R.drawable.favorite_icon));
                } else {
                    contentViewHolder.favorite.setImageDrawable(context.getDrawable(R.drawable.unfavorite_icon));
                }

                // The divider takes the primary color, which is resolved the same way as for the
                // header above.
                color = context.getResources().getColor(Integer.parseInt(((FinalContentActivity) context).application.getPrimaryColor()));
                contentViewHolder.divider.setBackgroundColor(color);
                break;
            // The Google ad's views are reached through the NativeAdView getters, so the
            // ad_unified layout must register a headline, media, icon, body, call-to-action,
            // price, store, star-rating and advertiser view, or these casts and calls fail.
            case TYPE_AD_UNIFIED:
                AdUnifiedViewHolder adUnifiedViewHolder = (AdUnifiedViewHolder) holder;
                NativeAd nativeAd = (NativeAd) items.get(position);
                NativeAdView adView = adUnifiedViewHolder.adView;
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) adView.getHeadlineView()).setTextColor(context.getResources().getColor(Integer.parseInt(((FinalContentActivity) context).application.getPrimaryColor())));
                ((TextView) adView.getHeadlineView()).setTextSize(((FinalContentActivity) context).application.getFontSize());
                ((TextView) adView.getHeadlineView()).setTypeface(null, Typeface.BOLD);
                if (nativeAd.getMediaContent() == null) {
                    adView.getMediaView().setVisibility(View.VISIBLE);
                } else {
                    adView.getMediaView().setVisibility(View.VISIBLE);
                    adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
                }
                // Only ads that supply an icon show the icon view; the drawable comes straight
                // from the ad's image.
                NativeAd.Image icon = nativeAd.getIcon();
                if (icon == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }
                ((TextView) adView.getBodyView()).setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                ((TextView) adView.getBodyView()).setTextColor(context.getResources().getColor(Integer.parseInt(((FinalContentActivity) context).application.getPrimaryColor())));
                ((TextView) adView.getBodyView()).setTextSize(((FinalContentActivity) context).application.getFontSize() - 4);
                if (nativeAd.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.GONE);
                } else {
                    adView.getCallToActionView().setVisibility(View.GONE);
                    ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                }
                if (nativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.GONE);
                } else {
                    adView.getPriceView().setVisibility(View.GONE);
                    ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                    ((TextView) adView.getPriceView()).setTextColor(context.getResources().getColor(Integer.parseInt(((FinalContentActivity) context).application.getPrimaryColor())));
                    ((TextView) adView.getPriceView()).setTextSize(((FinalContentActivity) context).application.getFontSize() - 4);
                }
                if (nativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.GONE);
                } else {
                    adView.getStoreView().setVisibility(View.GONE);
                    ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                    ((TextView) adView.getStoreView()).setTextColor(context.getResources().getColor(Integer.parseInt(((FinalContentActivity) context).application.getPrimaryColor())));
                    ((TextView) adView.getStoreView()).setTextSize(((FinalContentActivity) context).application.getFontSize() - 4);
                }
                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.GONE);
                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.GONE);
                }
                // The advertiser line is shown only when the ad names an advertiser, and it takes
                // the primary color and the smaller font size.
                if (nativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.GONE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getAdvertiserView())
                            .setTextColor(context.getResources().getColor(Integer.parseInt(((FinalContentActivity) context).application.getPrimaryColor())));
                    ((TextView) adView.getAdvertiserView()).setTextSize(((FinalContentActivity) context).application.getFontSize() - 4);
                }
                // Hands the ad to the view once its assets have been placed in the asset views
                // above.
                adView.setNativeAd(nativeAd);
                // The divider is colored the same way as the content row's divider, from the
                // primary color resource id parsed out of the setting.
                int adDividerColor = context.getResources().getColor(Integer.parseInt(((FinalContentActivity) context).application.getPrimaryColor()));
                adUnifiedViewHolder.divider.setBackgroundColor(adDividerColor);
                break;
            // Facebook rows rebuild their content on every bind instead of reusing child views
            // held by the holder.
            case TYPE_AD_FACEBOOK:
                FacebookAdHolder facebookAdHolder = (FacebookAdHolder) holder;
                com.facebook.ads.NativeAd ad = (com.facebook.ads.NativeAd) items.get(position);
                // Detaches this ad from any view it was registered with on an earlier bind, before
                // registerViewForInteraction registers it again below.
                ad.unregisterView();
                NativeAdLayout adContainer = facebookAdHolder.nativeAdLayout;
                // Clears the previous bind's row, so recycled containers do not stack layouts.
                adContainer.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated with attachToRoot false and then added by hand, so the row is a direct
                // child of the freshly cleared container.
                LinearLayout adLayout = (LinearLayout) inflater.inflate(R.layout.fb_native_ad_row_layout, adContainer, false);
                adContainer.addView(adLayout);

                // The choices container is looked up through adContainer, so this must follow
                // addView above.
                LinearLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
                // Gets a fresh AdOptionsView on every bind. The container is emptied first, so
                // only one options view is present, placed at index 0.
                AdOptionsView adOptionsView = new AdOptionsView(context, ad, adContainer);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);
                adChoicesContainer.setBackgroundColor(context.getResources().getColor(Integer.parseInt(((FinalContentActivity) context).application.getPrimaryColor())));

                View dividerStart = adLayout.findViewById(R.id.dividerStart);

                View divider = adLayout.findViewById(R.id.divider);

                MediaView nativeAdIcon = (MediaView) adLayout.findViewById(R.id.native_ad_icon);

                TextView nativeAdTitle = (TextView) adLayout.findViewById(R.id.native_ad_title);

                TextView nativeAdSocialContext = (TextView) adLayout.findViewById(R.id.native_ad_social_context);

                TextView nativeAdBody = (TextView) adLayout.findViewById(R.id.native_ad_body);

                TextView sponsoredLabel = (TextView) adLayout.findViewById(R.id.native_ad_sponsored_label);

                Button nativeAdCallToAction = (Button) adLayout.findViewById(R.id.native_ad_call_to_action);

                // The title slot shows the advertiser name and is hidden when the ad has none.
                if (ad.getAdvertiserName() == null) {
                    nativeAdTitle.setVisibility(View.GONE);
                } else {
                    nativeAdTitle.setText(ad.getAdvertiserName());
                    FontUtil.applyStyle(((FinalContentActivity) context).application, context.getResources(), nativeAdTitle);
                    nativeAdTitle.setTextSize(((FinalContentActivity) context).application.getFontSize());
                    nativeAdTitle.setVisibility(View.VISIBLE);
                }

                if (ad.getAdBodyText() == null) {
                    nativeAdBody.setVisibility(View.GONE);
                } else {
                    nativeAdBody.setText(ad.getAdBodyText());
                    FontUtil.applyStyle(((FinalContentActivity) context).application, context.getResources(), nativeAdBody);
                    nativeAdBody.setTextSize(((FinalContentActivity) context).application.getFontSize() - 4);
                    nativeAdBody.setVisibility(View.GONE);
                }


                if (ad.getAdSocialContext() == null) {
                    nativeAdSocialContext.setVisibility(View.GONE);
                } else {
                    nativeAdSocialContext.setText(ad.getAdSocialContext());
                    FontUtil.applyStyle(((FinalContentActivity) context).application, context.getResources(), nativeAdSocialContext);
                    nativeAdSocialContext.setTextSize(((FinalContentActivity) context).application.getFontSize() - 4);
                    nativeAdSocialContext.setVisibility(View.GONE);
                }
                // The sponsored label stays visible either way; without a translation it keeps the
                // text from the layout.
                if (ad.getSponsoredTranslation() == null) {
                    sponsoredLabel.setVisibility(View.VISIBLE);
                } else {
                    sponsoredLabel.setText(ad.getSponsoredTranslation());
                    FontUtil.applyStyle(((FinalContentActivity) context).application, context.getResources(), sponsoredLabel);
                    sponsoredLabel.setTextSize(((FinalContentActivity) context).application.getFontSize() - 4);
                    sponsoredLabel.setVisibility(View.VISIBLE);
                }

                // Both divider lines take the primary color, resolved exactly as for the content
                // row.
                int dividerStartColor = context.getResources().getColor(Integer.parseInt(((FinalContentActivity) context).application.getPrimaryColor()));
                dividerStart.setBackgroundColor(dividerStartColor);
                int dividerColor = context.getResources().getColor(Integer.parseInt(((FinalContentActivity) context).application.getPrimaryColor()));
                divider.setBackgroundColor(dividerColor);

                // Touches on any of these five views are routed to the ad; the icon MediaView is
                // also passed on its own as the ad's icon view.
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdBody);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(nativeAdCallToAction);

                ad.registerViewForInteraction(adLayout, nativeAdIcon, clickableViews);

                break;
        }
    }

    /**
     * Each view type gets its own layout and holder class, and any unknown type falls back to the
     * content row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case TYPE_CONTENT:
                view = ViewInflater.inflate(parent, R.layout.final_content_row, parent, false);
                return new ContentViewHolder(view);
            case TYPE_AD_UNIFIED:
                view = ViewInflater.inflate(parent, R.layout.ad_unified, parent, false);
                return new AdUnifiedViewHolder(view);
            case TYPE_AD_FACEBOOK:
                view = ViewInflater.inflate(parent, R.layout.facebook_native_ad_row, parent, false);
                return new FacebookAdHolder(view);
            default:
                view = ViewInflater.inflate(parent, R.layout.final_content_row, parent, false);
                return new ContentViewHolder(view);
        }
    }

    /**
     * Ads count as rows, so this is the full list size, not the number of content items.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the row's views once per holder and wires two click handlers. Both handlers read the
     * item at the holder's current adapter position when clicked, not the position it was bound
     * at, so they follow later changes to the list.
     */
    public final class ContentViewHolder extends RecyclerView.ViewHolder {
        public final TextView header;
        public final ImageView image;
        public final TextView title;
        public final TextView description;
        public final TextView demo;
        public final TextView extra;
        public final TextView data;
        public final TextView status;
        public final View divider;
        public final ImageView favorite;

        public ContentViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.finalHeader);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.finalDescription);
            demo = itemView.findViewById(R.id.finalDemo);
            extra = itemView.findViewById(R.id.finalExtra);
            data = itemView.findViewById(R.id.finalData);
            status = itemView.findViewById(R.id.finalStatus);
            divider = itemView.findViewById(R.id.divider);
            favorite = itemView.findViewById(R.id.favorite);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked element is cast to ContentItem, which holds because only content
                    // rows get this holder.
                    String mainId = ((ContentItem) items.get(getAdapterPosition())).mainId;
                    String subId = ((ContentItem) items.get(getAdapterPosition())).subId;
                    String finalId = ((ContentItem) items.get(getAdapterPosition())).id;
                    // CURRENT_POSITION is the index among content items only. For example, with
                    // items [ad, A, B], clicking B passes 1 even though its adapter position is 2.
                    int itemPosition = getOuter().getItemPosition(getAdapterPosition());

                    FinalContentActivity activity = (FinalContentActivity) listener;
                    // Every N-th click shows an ad instead of opening the content
                    if (++activity.clickCount == activity.dbHelper.getAdsClickCount()) {
                        // Resetting to 0 starts the count again. For example, with a setting of 3,
                        // clicks one and two open content and click three shows the interstitial
                        // instead of opening anything.
                        activity.clickCount = 0;
                        activity.showInterstitial();
                    } else {
                        // Extras carry the clicked item's three ids together with the activity's
                        // current title and search query.
                        activity.startActivity(new Intent(activity, ContentDisplayActivity.class)
                                .putExtra("MAIN_ID", mainId).putExtra("MAIN_TITLE", activity.mainTitle).putExtra("SUB_ID", subId)
                                .putExtra("FINAL_ID", finalId).putExtra("CURRENT_POSITION", itemPosition)
                                .putExtra("FILTER_DATA", activity.searchQuery).putExtra("ACTIVITY", "FINAL_CONTENT"));
                    }
                }

                // Gives the anonymous listener a reference to the enclosing adapter, so it can
                // call the adapter's private getItemPosition.
                private ContentAdapter getOuter() {
                    return ContentAdapter.this;
                }
            });

            // Toggles the favorite flag in three places: the database row through dbHelper, the
            // favorites store through favoriteDb, and the in-memory item, so that the next bind
            // picks the right icon.
            favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContentItem item = (ContentItem) items.get(getAdapterPosition());
                    FinalContentActivity activity = (FinalContentActivity) favoriteListener;
                    String id = item.id;
                    if (item.favorite.trim().equals("1")) {
                        activity.dbHelper.updateFavorite("0", id);
                        activity.favoriteDb.removeFavorite(id);
                        item.favorite = "0";
                    } else {
                        activity.dbHelper.updateFavorite("1", id);
                        // Set before addFavorite, so the item handed to the store already carries
                        // "1".
                        item.favorite = "1";
                        activity.favoriteDb.addFavorite(item, activity.mainTitle);
                    }
                    // Calls notifyDataSetChanged on the activity's adapter field, which rebinds
                    // every row, not just the clicked one.
                    activity.adapter.notifyDataSetChanged();
                }
            });
        }
    }

    // Index of the item among content items only (ads skipped); 0 if not found
    private int getItemPosition(int adapterPosition) {
        // adapterPosition must point at a ContentItem, otherwise the cast fails. Items are
        // matched by id, so when ids repeat, the first match's index is returned.
        ContentItem item = (ContentItem) items.get(adapterPosition);
        // Starts at -1, so the first content item counted gets index 0.
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ContentItem) {
                position++;
                // For example, with items [A, ad, B, ad, C] and adapterPosition 4 (C), position
                // becomes 0 at A, 1 at B and 2 at C, so 2 is returned.
                if (((ContentItem) items.get(i)).id.equals(item.id)) {
                    return position;
                }
            }
        }
        return 0;
    }
}
