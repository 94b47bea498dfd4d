/*
 * Shows search results and native ads from two ad networks in one RecyclerView. getItemViewType
 * picks a row kind from each element's runtime class, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it. Text is styled with the font size, text color and primary
 * color held by the hosting SearchAllActivity2's application object. The item list is shared with
 * each result row's click handlers. A row click opens the content screen or, when the activity's
 * click counter reaches its limit, an interstitial. The favorite click toggles the flag in two
 * stores and then asks the activity's adapter to redraw.
 */
package garteto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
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
import java.util.List;

import kotlin.sequences.ContentDisplayActivity;
import kotlin.sequences.SearchAllActivity2;

public final class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder. Code 0 is also the fallback for any element that is not one of the two ad
     * classes.
     */
    private static final int SEARCH_ITEM_TYPE = 0;
    private static final int CONTENT_AD_TYPE = 1;
    private static final int CONTENT_AD_TYPE_FACEBOOK = 2;

    /**
     * mContext is always the SearchAllActivity2 given to the constructor. Every cast of mContext
     * in this class relies on that to reach the activity's application settings.
     */
    public final Context mContext;
    /**
     * Assigned directly from the constructor argument, so this is the caller's own list. The
     * favorite handler also changes its SearchItem elements in place.
     */
    public final ArrayList<Object> mItems;

    /**
     * Both listeners are the activity itself. The click handlers cast them back to
     * SearchAllActivity2 to reach its counters, database helpers and adapter.
     */
    public final SelectionListener mSelectionListener;
    public final ActionListener mActionListener;

    public SearchResultAdapter(SearchAllActivity2 context, ArrayList searchItemArrayList, SearchAllActivity2 searchActivity, SearchAllActivity2 homeActivity) {
        mContext = context;
        mItems = searchItemArrayList;
        this.mSelectionListener = searchActivity;
        this.mActionListener = homeActivity;
    }

    /**
     * Chooses the row kind by runtime class: a Google native ad gives 1, a Facebook native ad
     * gives 2, and anything else gives 0. The search-item branch of binding casts to SearchItem,
     * so the list may hold only these three classes.
     */
    @Override
    public final int getItemViewType(int position) {
        Object item = mItems.get(position);
        if (item instanceof NativeAd) {
            return CONTENT_AD_TYPE;
        } else if (item instanceof com.facebook.ads.NativeAd) {
            return CONTENT_AD_TYPE_FACEBOOK;
        } else {
            return SEARCH_ITEM_TYPE;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown type code falls through to the search row layout, which matches
        // getItemViewType's default.
        switch (viewType) {
            case CONTENT_AD_TYPE:
                View unifiedNativeLayoutView = ViewInflater.inflate(parent, R.layout.ad_unified, parent, false);
                return new AdUnifiedViewHolder(unifiedNativeLayoutView);
            case CONTENT_AD_TYPE_FACEBOOK:
                View fbAdView = ViewInflater.inflate(parent, R.layout.facebook_native_ad_row, parent, false);
                return new FacebookAdHolder(fbAdView);
            case SEARCH_ITEM_TYPE:
            default:
                View v = ViewInflater.inflate(parent, R.layout.all_search2_row, parent, false);
                return new SearchItemHolder(v);
        }
    }

    /**
     * Every bind rereads the application's colors and font size, so a change to those settings
     * shows up as soon as the rows rebind.
     */
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Switches on the element's current type rather than on the holder's class. RecyclerView
        // hands back a holder created for that same type, so the holder casts below hold.
        switch (getItemViewType(position)) {
            case CONTENT_AD_TYPE:
                final NativeAd nativeAd = (NativeAd) mItems.get(position);
                // The headline gets the full font size, bold, in the text color. The secondary
                // fields below use the font size minus 4, so a size of 18 gives 14.
                final NativeAdView adView = ((AdUnifiedViewHolder) holder).adView;

                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

                ((TextView) adView.getHeadlineView()).setTextColor(mContext.getResources().getColor(Integer.parseInt(((SearchAllActivity2) mContext).application.getTextColor())));
                ((TextView) adView.getHeadlineView()).setTextSize(((SearchAllActivity2) mContext).application.getFontSize());
                ((TextView) adView.getHeadlineView()).setTypeface(null, Typeface.BOLD);

                if (nativeAd.getMediaContent() == null) {
                    adView.getMediaView().setVisibility(View.VISIBLE);
                } else {
                    adView.getMediaView().setVisibility(View.VISIBLE);
                    adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
                }

                // The icon view is hidden when the ad carries no icon; otherwise it shows the
                // icon's drawable.
                NativeAd.Image icon = nativeAd.getIcon();

                if (icon == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                ((TextView) adView.getBodyView()).setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                ((TextView) adView.getBodyView()).setTextColor(mContext.getResources().getColor(Integer.parseInt(((SearchAllActivity2) mContext).application.getTextColor())));
                ((TextView) adView.getBodyView()).setTextSize(((SearchAllActivity2) mContext).application.getFontSize() - 4);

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
                    ((TextView) adView.getPriceView()).setTextColor(mContext.getResources().getColor(Integer.parseInt(((SearchAllActivity2) mContext).application.getTextColor())));
                    ((TextView) adView.getPriceView()).setTextSize(((SearchAllActivity2) mContext).application.getFontSize() - 4);

                }

                if (nativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.GONE);

                } else {
                    adView.getStoreView().setVisibility(View.GONE);
                    ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                    ((TextView) adView.getStoreView()).setTextColor(mContext.getResources().getColor(Integer.parseInt(((SearchAllActivity2) mContext).application.getTextColor())));
                    ((TextView) adView.getStoreView()).setTextSize(((SearchAllActivity2) mContext).application.getFontSize() - 4);
                }

                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.GONE);

                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.GONE);
                }

                // The advertiser line is shown only when the ad names an advertiser. It is then
                // colored and sized like the other secondary text.
                if (nativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.GONE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getAdvertiserView()).setTextColor(mContext.getResources().getColor(Integer.parseInt(((SearchAllActivity2) mContext).application.getTextColor())));
                    ((TextView) adView.getAdvertiserView()).setTextSize(((SearchAllActivity2) mContext).application.getFontSize() - 4);
                }

                // Assign native ad object to the native view.
                adView.setNativeAd(nativeAd);

                // getTextColor() holds a color resource id as decimal text. parseInt throws
                // NumberFormatException on non-numeric text, and getColor throws for an unknown
                // id.
                int adDividerColor = mContext.getResources().getColor(Integer.parseInt(((SearchAllActivity2) mContext).application.getTextColor()));
                ((AdUnifiedViewHolder) holder).divider.setBackgroundColor(adDividerColor);

                break;
            case CONTENT_AD_TYPE_FACEBOOK:

                // Each bind first detaches the ad from any earlier view, then builds a fresh row
                // inside the holder's NativeAdLayout. Nothing from a previous binding of this
                // holder survives.
                FacebookAdHolder fbAdHolder = ((FacebookAdHolder) holder);
                com.facebook.ads.NativeAd fbNativeAd = (com.facebook.ads.NativeAd) mItems.get(position);

                // Unregister last ad
                fbNativeAd.unregisterView();

                // Add the Ad view into the ad container.
                NativeAdLayout nativeAdLayout = fbAdHolder.nativeAdLayout;
                LayoutInflater inflater = LayoutInflater.from(mContext);
                // Inflate the Ad view.
                nativeAdLayout.removeAllViews();
                // Inflated with attachToRoot false and added by hand right after the layout is
                // cleared, so the layout holds exactly one row per bind.
                LinearLayout fbAdView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad_row_layout, nativeAdLayout, false);
                nativeAdLayout.addView(fbAdView);

                // Add the AdOptionsView
                LinearLayout adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);
                // The options view is built for this ad and layout. It goes first in the cleared
                // choices container, whose background takes the text color.
                AdOptionsView adOptionsView = new AdOptionsView(mContext, fbNativeAd, nativeAdLayout);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);
                adChoicesContainer.setBackgroundColor(mContext.getResources().getColor(Integer.parseInt(((SearchAllActivity2) mContext).application.getTextColor())));

                // Create native UI using the ad metadata.
                View dividerStart = fbAdView.findViewById(R.id.dividerStart);
                // All these views are looked up in the freshly inflated row, so each id must exist
                // in fb_native_ad_row_layout. A missing id yields null and a NullPointerException
                // on first use.
                View divider = fbAdView.findViewById(R.id.divider);
                MediaView nativeAdIcon = fbAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = fbAdView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = fbAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = fbAdView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = fbAdView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = fbAdView.findViewById(R.id.native_ad_call_to_action);

                // The title shows the advertiser name when there is one, styled by FontUtil at the
                // full font size; otherwise it is hidden.
                if (fbNativeAd.getAdvertiserName() == null) {
                    nativeAdTitle.setVisibility(View.GONE);
                } else {
                    nativeAdTitle.setText(fbNativeAd.getAdvertiserName());

                    FontUtil.applyStyle(((SearchAllActivity2) mContext).application, mContext.getResources(), nativeAdTitle);
                    nativeAdTitle.setTextSize(((SearchAllActivity2) mContext).application.getFontSize());
                    nativeAdTitle.setVisibility(View.VISIBLE);
                }

                // Body and social context are filled and styled at the font size minus 4 when
                // present; a missing one is hidden.
                if (fbNativeAd.getAdBodyText() == null) {
                    nativeAdBody.setVisibility(View.GONE);
                } else {
                    nativeAdBody.setText(fbNativeAd.getAdBodyText());

                    FontUtil.applyStyle(((SearchAllActivity2) mContext).application, mContext.getResources(), nativeAdBody);
                    nativeAdBody.setTextSize(((SearchAllActivity2) mContext).application.getFontSize() - 4);
                    nativeAdBody.setVisibility(View.GONE);
                }

                if (fbNativeAd.getAdSocialContext() == null) {
                    nativeAdSocialContext.setVisibility(View.GONE);
                } else {
                    nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());

                    FontUtil.applyStyle(((SearchAllActivity2) mContext).application, mContext.getResources(), nativeAdSocialContext);
                    nativeAdSocialContext.setTextSize(((SearchAllActivity2) mContext).application.getFontSize() - 4);
                    nativeAdSocialContext.setVisibility(View.GONE);
                }

                // When the ad gives no sponsored translation, the label keeps the layout's own
                // text. Otherwise it shows the translation at the font size minus 4.
                if (fbNativeAd.getSponsoredTranslation() == null) {
                    sponsoredLabel.setVisibility(View.VISIBLE);
                } else {
                    sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());

                    FontUtil.applyStyle(((SearchAllActivity2) mContext).application, mContext.getResources(), sponsoredLabel);
                    sponsoredLabel.setTextSize(((SearchAllActivity2) mContext).application.getFontSize() - 4);
                    sponsoredLabel.setVisibility(View.VISIBLE);
                }

                // Both dividers take the primary color, unlike the text-colored dividers of the
                // other two row kinds.
                dividerStart.setBackgroundColor(mContext.getResources().getColor(Integer.parseInt(((SearchAllActivity2) mContext).application.getPrimaryColor())));
                divider.setBackgroundColor(mContext.getResources().getColor(Integer.parseInt(((SearchAllActivity2) mContext).application.getPrimaryColor())));

                // Register the clickable views for interaction.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdBody);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(nativeAdCallToAction);
                // fbAdView is the whole row and nativeAdIcon is the icon view. Only views in the
                // list get click handling; the sponsored label and dividers are not in it.
                fbNativeAd.registerViewForInteraction(fbAdView, nativeAdIcon, clickableViews);

                break;
            case SEARCH_ITEM_TYPE:
            default:

                SearchItemHolder searchListHolder = ((SearchItemHolder) holder);

                ImageView imageView = searchListHolder.imageView;

                String imagePath = "";

                // getDatabasePath resolves the trimmed image name inside the app's database
                // directory. If that file exists it is loaded by URI. Otherwise, or on any
                // exception such as a null image name reaching trim(), the launcher icon is shown.
                try {

                    imagePath = mContext.getDatabasePath(((SearchItem) mItems.get(position)).image.trim()).getAbsolutePath();

                    if (mContext.getDatabasePath(((SearchItem) mItems.get(position)).image.trim()).exists()) {

                        imageView.setImageURI(Uri.parse(imagePath));

                    } else {

                        imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_launcher));

                    }

                } catch (Exception e) {

                    imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_launcher));

                }

                // The header, description, demo, extra, data and status fields are trimmed outside
                // any try, so each must be non-null. A header that is blank after trimming, such
                // as "  ", hides the header view. Otherwise the untrimmed text is rendered as HTML
                // on a primary-colored background.
                if (((SearchItem) mItems.get(position)).header.trim().equals("")) {

                    searchListHolder.headerView.setVisibility(View.GONE);

                } else {

                    searchListHolder.headerView.setVisibility(View.VISIBLE);
                    searchListHolder.headerView.setText(Html.fromHtml(((SearchItem) mItems.get(position)).header));

                    FontUtil.applyStyle(((SearchAllActivity2) mContext).application, mContext.getResources(), searchListHolder.headerView);

                    searchListHolder.headerView.setTextSize(((SearchAllActivity2) mContext).application.getFontSize());
                    searchListHolder.headerView.setBackgroundColor(mContext.getResources().getColor(Integer.parseInt(((SearchAllActivity2) mContext).application.getPrimaryColor())));
                }

                // Title and main title have no blank check, so they are always rendered as HTML.
                // The title uses the full font size and the main title the font size minus 4.
                searchListHolder.titleView.setText(Html.fromHtml(((SearchItem) mItems.get(position)).title));

                FontUtil.applyStyle(((SearchAllActivity2) mContext).application, mContext.getResources(), searchListHolder.titleView);

                searchListHolder.titleView.setTextSize(((SearchAllActivity2) mContext).application.getFontSize());

                searchListHolder.mainTitleView.setText(Html.fromHtml(((SearchItem) mItems.get(position)).mainTitle));

                FontUtil.applyStyle(((SearchAllActivity2) mContext).application, mContext.getResources(), searchListHolder.mainTitleView);

                searchListHolder.mainTitleView.setTextSize(((SearchAllActivity2) mContext).application.getFontSize() - 4);

                if (((SearchItem) mItems.get(position)).description.trim().equals("")) {
                    searchListHolder.descriptionView.setVisibility(View.GONE);
                } else {
                    searchListHolder.descriptionView.setVisibility(View.GONE);
                    searchListHolder.descriptionView.setText(Html.fromHtml(((SearchItem) mItems.get(position)).description));

                    FontUtil.applyStyle(((SearchAllActivity2) mContext).application, mContext.getResources(), searchListHolder.descriptionView);

                    searchListHolder.descriptionView.setTextSize(((SearchAllActivity2) mContext).application.getFontSize() - 4);
                }

                // Demo is shown only when it is non-blank, and the trimmed text is what gets
                // rendered as HTML.
                if (((SearchItem) mItems.get(position)).demo.trim().equals("")) {
                    searchListHolder.demoView.setVisibility(View.GONE);
                } else {
                    searchListHolder.demoView.setVisibility(View.VISIBLE);
                    searchListHolder.demoView.setText(Html.fromHtml("" + ((SearchItem) mItems.get(position)).demo.trim()));

                    FontUtil.applyStyle(((SearchAllActivity2) mContext).application, mContext.getResources(), searchListHolder.demoView);

                    searchListHolder.demoView.setTextSize(((SearchAllActivity2) mContext).application.getFontSize() - 4);
                }

                if (((SearchItem) mItems.get(position)).extra.trim().equals("")) {
                    searchListHolder.extraView.setVisibility(View.GONE);
                } else {
                    searchListHolder.extraView.setVisibility(View.GONE);
                    searchListHolder.extraView.setText(Html.fromHtml("" + ((SearchItem) mItems.get(position)).extra));

                    FontUtil.applyStyle(((SearchAllActivity2) mContext).application, mContext.getResources(), searchListHolder.extraView);

                    searchListHolder.extraView.setTextSize(((SearchAllActivity2) mContext).application.getFontSize() - 4);
                }

                if (((SearchItem) mItems.get(position)).data.trim().equals("")) {
                    searchListHolder.dataView.setVisibility(View.GONE);
                } else {
                    searchListHolder.dataView.setVisibility(View.GONE);
                    searchListHolder.dataView.setText(Html.fromHtml("" + ((SearchItem) mItems.get(position)).data));

                    FontUtil.applyStyle(((SearchAllActivity2) mContext).application, mContext.getResources(), searchListHolder.dataView);

                    searchListHolder.dataView.setTextSize(((SearchAllActivity2) mContext).application.getFontSize() - 4);
                }

                if (((SearchItem) mItems.get(position)).status.trim().equals("")) {
                    searchListHolder.statusView.setVisibility(View.GONE);
                } else {
                    searchListHolder.statusView.setVisibility(View.GONE);
                    searchListHolder.statusView.setText(Html.fromHtml("" + ((SearchItem) mItems.get(position)).status));

                    FontUtil.applyStyle(((SearchAllActivity2) mContext).application, mContext.getResources(), searchListHolder.statusView);

                    searchListHolder.statusView.setTextSize(((SearchAllActivity2) mContext).application.getFontSize() - 4);
                }

                // Only a favorite value of "1" after trimming, such as " 1", picks the filled
                // icon; "0", blank or any other text shows the empty one. The favorite handler
                // writes exactly these two values.
                if (((SearchItem) mItems.get(position)).favorite.trim().equals("1")) {

                    searchListHolder.favoriteView.setImageDrawable(mContext.getDrawable(R.drawable.favorite_icon));

                } else {

                    searchListHolder.favoriteView.setImageDrawable(mContext.getDrawable(R.drawable.unfavorite_icon));

                }

                // The row divider uses the text color, the same as the Google ad row.
                int dividerColor = mContext.getResources().getColor(Integer.parseInt(((SearchAllActivity2) mContext).application.getTextColor()));
                searchListHolder.dividerView.setBackgroundColor(dividerColor);

                break;
        }
    }

    @Override
    public final int getItemCount() {
        // Counts ads and search items alike, since each one occupies a row.
        return mItems.size();
    }

    /**
     * A non-static inner class, so its listeners read the adapter's mContext and mItems directly.
     * Views are looked up once here and reused on every bind of this holder.
     */
    public final class SearchItemHolder extends RecyclerView.ViewHolder {

        public final TextView headerView;
        public final ImageView imageView;
        public final TextView titleView;
        public final TextView mainTitleView;
        public final TextView descriptionView;
        public final TextView extraView;
        public final TextView dataView;
        public final TextView statusView;
        public final TextView demoView;
        public final ImageView favoriteView;
        public final View dividerView;

        public SearchItemHolder(View v) {
            super(v);

            headerView = v.findViewById(R.id.finalHeader);

            imageView = v.findViewById(R.id.image);

            titleView = v.findViewById(R.id.title);
            mainTitleView = v.findViewById(R.id.mainTitle);

            // The title is styled here and again on every bind, so the bind-time values override
            // these.
            FontUtil.applyStyle(((SearchAllActivity2) mContext).application, mContext.getResources(), titleView);

            titleView.setTextSize(((SearchAllActivity2) mContext).application.getFontSize());

            descriptionView = v.findViewById(R.id.finalDescription);

            demoView = v.findViewById(R.id.finalDemo);

            extraView = v.findViewById(R.id.finalExtra);

            dataView = v.findViewById(R.id.finalData);

            statusView = v.findViewById(R.id.finalStatus);

            favoriteView = v.findViewById(R.id.favorite);

            dividerView = v.findViewById(R.id.divider);

            // getAdapterPosition is read at click time, so the handler sees the item at that
            // position now, not the one that was bound when the listener was set.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchItem searchItem = (SearchItem) mItems.get(getAdapterPosition());

                    // Position of the clicked item among the search items only; 0 when it is not found.
                    int count = -1;
                    int index;
                    // With items [ad, A, B, ad, C] and C clicked, count becomes 0 at A, 1 at B and
                    // 2 at C, and the loop breaks with count 2. Ads are skipped. Matching is by
                    // id, so the first search item sharing the clicked id wins.
                    for (index = 0; index < mItems.size(); index++) {
                        if (mItems.get(index) instanceof SearchItem) {
                            count++;
                            if (((SearchItem) mItems.get(index)).id.equals(searchItem.id)) break;
                        }
                    }
                    // Only when the loop runs off the end without a match is count reset to 0 from
                    // the number of search items it saw.
                    if (index >= mItems.size()) count = 0;

                    SearchAllActivity2 activity = (SearchAllActivity2) mSelectionListener;
                    // Every click increments the activity's counter. When the counter equals
                    // getAdsClickCount(), it resets and showInterstitial runs instead of opening
                    // content. With a limit of 3, for example, the 3rd and 6th clicks open
                    // nothing.
                    if (++activity.clickCount == activity.dbHelper.getAdsClickCount()) {
                        activity.clickCount = 0;
                        activity.showInterstitial();
                    } else {
                        // Opens the content screen with the item's ids, its extra field under
                        // MAIN_TITLE, its position among search items only, the activity's current
                        // query and the source tag SEARCH_ALL.
                        activity.startActivity(new Intent(activity, ContentDisplayActivity.class)
                                .putExtra("MAIN_ID", searchItem.mainId).putExtra("MAIN_TITLE", searchItem.extra)
                                .putExtra("SUB_ID", searchItem.subId).putExtra("FINAL_ID", searchItem.id)
                                .putExtra("CURRENT_POSITION", count).putExtra("FILTER_DATA", activity.query)
                                .putExtra("ACTIVITY", "SEARCH_ALL"));
                    }
                }
            });

            // Toggles the favorite flag in three places kept in step: the main database via
            // updateFavorite, the separate favorites store, and the in-memory item.
            favoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchItem searchItem = (SearchItem) mItems.get(getAdapterPosition());
                    SearchAllActivity2 activity = (SearchAllActivity2) mActionListener;
                    String id = searchItem.id;
                    // Unfavoriting removes the entry by id. Favoriting copies the item's fields
                    // into a new ContentItem with flag "1" and passes mainTitle separately.
                    if (searchItem.favorite.trim().equals("1")) {
                        activity.dbHelper.updateFavorite("0", id);
                        activity.favoriteDb.removeFavorite(id);
                        searchItem.favorite = "0";
                    } else {
                        activity.dbHelper.updateFavorite("1", id);
                        searchItem.favorite = "1";
                        activity.favoriteDb.addFavorite(new ContentItem(searchItem.id, searchItem.groupId, searchItem.mainId,
                                searchItem.subId, searchItem.title, searchItem.header, searchItem.image,
                                searchItem.description, searchItem.demo, searchItem.extra, searchItem.data,
                                searchItem.status, "1"), searchItem.mainTitle);
                    }
                    // Calls notifyDataSetChanged on the adapter held by the activity, so its rows
                    // rebind and the favorite icon is redrawn from the updated flag.
                    activity.adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Declares no methods. The favorite handler casts the stored listener back to
     * SearchAllActivity2 to use it.
     */
    public interface ActionListener {
    }

    /**
     * Also empty. The row click handler casts it to SearchAllActivity2 to reach clickCount,
     * dbHelper and query.
     */
    public interface SelectionListener {
    }
}
