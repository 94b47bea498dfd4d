/*
 * Drives one RecyclerView from two lists. Positions below items.size() come from items, and the
 * class of each element picks the row kind; positions from there on index into moreApps. The view
 * type decides both which holder onCreateViewHolder inflates and which branch onBindViewHolder
 * fills, so the two methods must agree on the numbering. Colours and text size are read from the
 * application settings on every bind. A sub-category tap updates the screen's shared click counter
 * before the row either opens or shows an ad.
 */
package garteto;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import da.law.dsa.R;

import kotlin.sequences.FinalContentActivity;
import kotlin.sequences.SubCategoryActivity;

/**
 * SubCategoryActivity's list: sub-category rows, AdMob and FB native ads placed between them, and
 * the more-apps rows (moreApps) after them. A sub-category opens its items in
 * FinalContentActivity; every ads_click_count-th click shows an interstitial instead.
 */
public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The owning screen. It supplies resources, the application settings, the click counter, the
     * database helper, the interstitial, and the main id and title passed on when a row opens.
     */
    public final SubCategoryActivity context;
    /**
     * Sub-categories and native ads mixed in display order. This is the caller's own list object,
     * read live on every count, type lookup, bind and click.
     */
    public final ArrayList<Object> items;
    public final ItemClickListener itemClickListener;
    public final AdClickListener adClickListener;
    /**
     * Filled from outside and shown after all items. It starts empty, so at first the adapter
     * shows only items.
     */
    public final ArrayList<AppInfo> moreApps = new ArrayList<>();

    public ItemAdapter(SubCategoryActivity context, ArrayList<Object> items, ItemClickListener itemClickListener, AdClickListener adClickListener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.adClickListener = adClickListener;
    }

    // 0: sub-category, 1: AdMob native ad, 2: FB native ad, 3: more-apps entry after the items
    @Override
    public int getItemViewType(int position) {
        // Any position past the last item belongs to moreApps. With 5 items and 2 apps, positions
        // 5 and 6 give type 3 and map to moreApps indices 0 and 1.
        if (position > items.size() - 1) {
            return 3;
        } else if (items.get(position) instanceof SubCategoryItem) {
            return 0;
        } else if (items.get(position) instanceof NativeAd) {
            return 1;
        }
        // Anything that is neither a SubCategoryItem nor an AdMob NativeAd is treated as a
        // Facebook native ad and cast to one when bound.
        return 2;
    }

    @Override
    public int getItemCount() {
        // Both lists together; an empty items list makes every row a more-apps row.
        return items.size() + moreApps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == 0) {
            // Each type has its own layout and holder; the final return covers type 3 and any
            // other value.
            return new SubCategoryViewHolder(ViewInflater.inflate(parent, R.layout.main_category_row, parent, false));
        } else if (type == 1) {
            return new AdUnifiedViewHolder(ViewInflater.inflate(parent, R.layout.ad_unified, parent, false));
        } else if (type == 2) {
            return new FacebookAdHolder(ViewInflater.inflate(parent, R.layout.facebook_native_ad_row, parent, false));
        }
        return new MoreAppViewHolder(ViewInflater.inflate(parent, R.layout.more_apps_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Settings are resolved on each bind, so a changed colour or size shows on rows bound
        // afterwards. The colour settings hold resource ids as decimal text.
        Resources resources = context.getResources();
        int textColor = resources.getColor(Integer.parseInt(context.application.getTextColor()));
        int primaryColor = resources.getColor(Integer.parseInt(context.application.getPrimaryColor()));
        int textSize = context.application.getFontSize();
        int type = getItemViewType(position);
        if (type == 0) {
            SubCategoryViewHolder holder = (SubCategoryViewHolder) viewHolder;
            SubCategoryItem item = (SubCategoryItem) items.get(position);
            // The image is looked up as a file in the app's database directory under the trimmed
            // image name. A missing file falls back to the launcher icon.
            File imgFile = context.getDatabasePath(item.image.trim());
            if (imgFile.exists()) {
                holder.image.setImageURI(Uri.parse(imgFile.getAbsolutePath()));
            } else {
                holder.image.setImageDrawable(resources.getDrawable(R.drawable.ic_launcher));
            }
            // A header of only whitespace hides the view; otherwise it is shown in white on the
            // primary colour. Because rows are recycled, both branches must set the visibility.
            if (item.header.trim().equals("")) {
                holder.header.setVisibility(View.GONE);
            } else {
                holder.header.setVisibility(View.VISIBLE);
                holder.header.setText(Html.fromHtml(item.header));
                holder.header.setTextColor(resources.getColor(R.color.white));
                holder.header.setTextSize(textSize);
                holder.header.setBackgroundColor(primaryColor);
            }
            holder.title.setText(Html.fromHtml(item.title));
            // applyStyle gives the title the same settings colour that textColor holds.
            FontUtil.applyStyle(context.application, resources, holder.title);
            holder.title.setTextSize(textSize);
            holder.description.setText(Html.fromHtml(item.description));
            holder.description.setTextColor(textColor);
            holder.divider.setBackgroundColor(textColor);
        } else if (type == 1) {
            AdUnifiedViewHolder holder = (AdUnifiedViewHolder) viewHolder;
            // AdMob branch: headline and body are copied into the holder's ad view, media and icon
            // are added when present, and setNativeAd runs last, after those asset views are
            // filled.
            NativeAd nativeAd = (NativeAd) items.get(position);
            ((TextView) holder.adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) holder.adView.getHeadlineView()).setTextColor(textColor);
            ((TextView) holder.adView.getBodyView()).setText(nativeAd.getBody());
            ((TextView) holder.adView.getBodyView()).setTextColor(textColor);
            // Media and icon are set only when the ad supplies them.
            if (nativeAd.getMediaContent() != null) {
                holder.adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            }
            if (nativeAd.getIcon() != null) {
                ((ImageView) holder.adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            }
            holder.adView.setNativeAd(nativeAd);
            holder.divider.setBackgroundColor(textColor);
        } else if (type == 2) {
            FacebookAdHolder holder = (FacebookAdHolder) viewHolder;
            com.facebook.ads.NativeAd ad = (com.facebook.ads.NativeAd) items.get(position);
            // The ad is detached from any earlier view and the container is emptied, so rebinding
            // a recycled holder never stacks row layouts.
            ad.unregisterView();
            holder.nativeAdLayout.removeAllViews();
            View adView = LayoutInflater.from(context).inflate(R.layout.fb_native_ad_row_layout, holder.nativeAdLayout, false);
            holder.nativeAdLayout.addView(adView);
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            adChoicesContainer.removeAllViews();
            // The ad choices view goes at index 0 of its emptied container and is tied to this ad
            // and its layout.
            adChoicesContainer.addView(new AdOptionsView(context, ad, holder.nativeAdLayout), 0);
            MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
            nativeAdTitle.setText(ad.getAdvertiserName());
            FontUtil.applyStyle(context.application, resources, nativeAdTitle);
            nativeAdTitle.setTextSize(textSize);
            sponsoredLabel.setText(ad.getSponsoredTranslation());
            FontUtil.applyStyle(context.application, resources, sponsoredLabel);
            nativeAdCallToAction.setText(ad.getAdCallToAction());
            // The call-to-action button is hidden when the ad has none.
            nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.GONE);
            adView.findViewById(R.id.dividerStart).setBackgroundColor(primaryColor);
            adView.findViewById(R.id.divider).setBackgroundColor(primaryColor);
            // Only the icon, title and call-to-action react to taps. registerViewForInteraction
            // ties them and the icon media view to this ad, and it runs last, once the row is
            // filled.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            ad.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
        } else {
            MoreAppViewHolder holder = (MoreAppViewHolder) viewHolder;
            // The position is shifted by items.size() into moreApps; with 3 items, position 3 is
            // app 0.
            AppInfo app = moreApps.get(position - items.size());
            // Only the first more-apps row shows the section header.
            if (position - items.size() == 0) {
                holder.header.setVisibility(View.VISIBLE);
                holder.header.setBackgroundColor(primaryColor);
                holder.header.setTextSize(textSize);
            } else {
                // Hidden explicitly, because a recycled holder may have shown the first row
                // before.
                holder.header.setVisibility(View.GONE);
            }
            holder.divider.setBackgroundColor(textColor);
            holder.title.setText(Html.fromHtml(app.getTitle()));
            FontUtil.applyStyle(context.application, resources, holder.title);
            holder.title.setTextSize(textSize);
            // The icon is stored as Base64 text. It is decoded to bytes and then to a bitmap on
            // every bind.
            byte[] imageAsBytes = Base64.decode(app.getImageData(), Base64.DEFAULT);
            holder.image.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
        }
    }

    /**
     * Holder for a sub-category row. Its click handler reads the item at the holder's current
     * adapter position, so it follows later changes to the list.
     */
    public class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView header;
        public final TextView description;
        public final View divider;

        public SubCategoryViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            header = (TextView) view.findViewById(R.id.mainHeader);
            description = (TextView) view.findViewById(R.id.mainDescription);
            divider = view.findViewById(R.id.divider);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // getAdapterPosition gives the position at click time, not at bind time.
                    SubCategoryItem item = (SubCategoryItem) items.get(getAdapterPosition());
                    // The listener hears of every click, including the ones that show an
                    // interstitial instead of opening.
                    itemClickListener.onItemClick(item.id);
                    // Every getAdsClickCount()-th click shows the interstitial instead of opening.
                    if (++context.clickCount == context.dbHelper.getAdsClickCount()) {
                        // With a count of 3, the first and second clicks open
                        // FinalContentActivity, and the third resets the counter and shows the ad,
                        // so that item is not opened.
                        context.clickCount = 0;
                        context.showInterstitial();
                    } else {
                        // The screen's main id and title go along with this item's id as the
                        // MAIN_ID, MAIN_TITLE and SUB_ID extras.
                        context.startActivity(new Intent(context, FinalContentActivity.class).putExtra("MAIN_ID", context.mainId).putExtra("MAIN_TITLE", context.mainTitle).putExtra("SUB_ID", item.id));
                    }
                }
            });
        }
    }

    /**
     * Holder for a more-apps row; taps go to a MoreAppClickListener built with this holder.
     */
    public class MoreAppViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView header;
        public final TextView title;
        public final View divider;

        public MoreAppViewHolder(View view) {
            super(view);
            header = (TextView) view.findViewById(R.id.moreApp_header);
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            divider = view.findViewById(R.id.divider);
            view.setOnClickListener(new MoreAppClickListener(this));
        }
    }

    /**
     * Receives the id of a tapped sub-category before it opens or the ad shows.
     */
    public interface ItemClickListener {
        void onItemClick(String id);
    }

    public interface AdClickListener {
    }
}
