/*
 * Shows one RecyclerView list that mixes category rows, AdMob native ads and Facebook native ads
 * from the data list, followed by more-apps entries from moreApps. getItemViewType picks a type
 * from the position and the class of the entry. onCreateViewHolder inflates a list or grid layout
 * for that type according to layoutMode, and onBindViewHolder fills it. Colours and font size are
 * read from the MainActivity's application, reached by casting context back to MainActivity.
 * Clicks on category rows count toward an interstitial threshold kept in that activity, while
 * clicks on more-apps rows go to MoreAppClickListener.
 */
package garteto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import da.law.dsa.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.sequences.MainActivity;

/**
 * Shows one list in which positions below data.size() come from data (categories, AdMob ads,
 * Facebook ads) and the positions after them come from moreApps.
 */
public final class AdListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Kept by reference, so changes the caller makes show up here. Entries must be a CategoryItem,
     * an AdMob NativeAd or a Facebook NativeAd, because any other class falls into the Facebook
     * branch and its cast.
     */
    public final ArrayList<Object> data;
    /**
     * The MainActivity given to the constructor. Binding and the holders cast it back to
     * MainActivity to read colours and font size.
     */
    public final Context context;
    /**
     * Compared with equals, so it must not be null. onCreateViewHolder uses the grid layouts for
     * any value other than "LIST", but the GRID-only styling applies only when the value is
     * exactly "GRID".
     */
    public final String layoutMode;
    public final ItemListener itemListener;
    /**
     * Starts empty and is shown after data. Row position p in this range reads moreApps.get(p -
     * data.size()).
     */
    public final ArrayList<AppInfo> moreApps = new ArrayList<>();
    /**
     * Cast to MainActivity in the category click handler to reach the click counter, the database
     * helper and the navigation methods.
     */
    public final ActionListener actionListener;

    /**
     * The list is stored as given, not copied, and the same activity object can serve as context,
     * action listener and item listener.
     */
    public AdListAdapter(MainActivity mainActivity, String layoutMode, ArrayList list, MainActivity actionListener, MainActivity itemListener)
    {
        context = mainActivity;
        this.layoutMode = layoutMode;
        data = list;
        this.actionListener = actionListener;
        this.itemListener = itemListener;
    }


    // 0: category, 1: AdMob native ad, 2: Facebook native ad, 3: more-apps entry after the data list
    @Override
    public int getItemViewType(int position) {


        // Example: with 5 data entries and 2 moreApps, positions 5 and 6 are type 3 and show moreApps 0
        // and 1. Any data entry that is not a CategoryItem or an AdMob NativeAd is treated as a
        // Facebook ad.
        if( position > data.size() -1 )
            return 3;
        else if( data.get(position) instanceof CategoryItem)
            return 0;
        else if (data.get(position) instanceof NativeAd)
            return 1;
        else
            return 2;
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onBindViewHolder( RecyclerView.ViewHolder viewholder, int position) {






        // For more-apps rows the index into moreApps is position - data.size(), so data itself is
        // never read here.
        if(getItemViewType(position) == 3){
            MoreAppViewHolder holder = (MoreAppViewHolder) viewholder;

            if(layoutMode .equals("LIST")) {
                // Only the first more-apps entry shows the header, which labels the section once.
                // A recycled holder can still have the header visible from an earlier bind, so the
                // else branch hides it again.
                if (position - data.size() == 0 ) {
                    holder.header.setVisibility(View.VISIBLE);
                    // getPrimaryColor returns a string that is parsed as a colour resource id. A
                    // non-numeric string makes Integer.parseInt throw NumberFormatException.
                    holder.header.setBackgroundColor(context.getResources().getColor(Integer.parseInt(((MainActivity) context).application.getPrimaryColor())));
                    holder.header.setTextSize(((MainActivity) context).application.getFontSize());
                }else{
                    holder.header.setVisibility(View.GONE);
                }
                // The divider exists only in LIST holders, so it is coloured only inside this LIST
                // check.
                int color = context.getResources().getColor(Integer.parseInt(((MainActivity) context).application.getTextColor()));
                holder.divider.setBackgroundColor(color);
            }

            // Titles may contain HTML markup, which Html.fromHtml turns into styled text.
            Spanned text = Html.fromHtml(moreApps.get( position - data.size()).getTitle());
            holder.title.setText(text);
            FontUtil.applyStyle(((MainActivity) context).application,context.getResources(),holder.title);
            holder.title.setTextSize(((MainActivity) context).application.getFontSize());

            // The icon is stored as a Base64 string and decoded into bytes and then into a Bitmap.
            // BitmapFactory returns null for bytes it cannot decode, and then the row shows no
            // image.
            byte[] imageAsBytes = Base64.decode(moreApps.get( position - data.size()).getImageData(), Base64.DEFAULT);
            Bitmap bm = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            holder.image.setImageBitmap(bm);

            // Returning here keeps the branches below from indexing data with a position that lies
            // past its end.
            return;
        }



        if(getItemViewType(position) == 0){
            CategoryViewHolder holder = (CategoryViewHolder) viewholder;

            // The category's image field is trimmed and resolved against the app's database
            // directory. The resulting path and File name the same file, one used for the
            // existence check and one for the URI.
            String imagePath = context.getDatabasePath(((CategoryItem)data.get(position)).image.trim()).getAbsolutePath();
            File imgFile = context.getDatabasePath(((CategoryItem)data.get(position)).image.trim());

            // When the file is missing, the launcher icon is shown instead. This also replaces any
            // image left behind by a recycled holder.
            if (imgFile.exists()) {

                holder.image.setImageURI(Uri.parse(imagePath));
            }else{
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_launcher));
            }


            if(layoutMode .equals("LIST")) {

                // The header must not be null because it is trimmed. A header of only whitespace
                // hides the view, and any other text is shown in white on the primary colour.
                if (((CategoryItem) data.get(position)).header.trim().equals("")) {
                    holder.header.setVisibility(View.GONE);
                } else {
                    holder.header.setVisibility(View.VISIBLE);
                    Spanned categoryName = Html.fromHtml(((CategoryItem) data.get(position)).header);
                    holder.header.setText(categoryName);
                    holder.header.setTextColor(context.getResources().getColor(R.color.white));
                    holder.header.setTextSize(((MainActivity) context).application.getFontSize());
                    holder.header.setBackgroundColor(context.getResources().getColor(Integer.parseInt(((MainActivity) context).application.getPrimaryColor())));
                }




            }

            // Name and description are treated as HTML, just like the more-apps title.
            Spanned text = Html.fromHtml(((CategoryItem) data.get(position)).name);
            holder.title.setText(text);
            FontUtil.applyStyle(((MainActivity) context).application,context.getResources(),holder.title);
            holder.title.setTextSize(((MainActivity) context).application.getFontSize());


            text = Html.fromHtml(((CategoryItem) data.get(position)).description);
            holder.description.setText(text);
            holder.description.setTextColor(context.getResources().getColor(Integer.parseInt(((MainActivity) context).application.getTextColor())));

            // The divider is null in GRID holders, so it is only touched in LIST mode.
            if(layoutMode.equals("LIST")) {
                int color = context.getResources().getColor(Integer.parseInt(((MainActivity) context).application.getTextColor()));
                holder.divider.setBackgroundColor(color);
            }


        }else if(getItemViewType(position) == 1){

            // AdMob branch: each asset view of the prebuilt NativeAdView is filled from the ad
            // first, and the ad is handed to the view with setNativeAd at the end.
            AdUnifiedViewHolder holder = (AdUnifiedViewHolder) viewholder;
            NativeAd nativeAd = (NativeAd) data.get(position);
            NativeAdView adView = holder.adView;



            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getHeadlineView()).setTextColor(context.getResources().getColor(Integer.parseInt(((MainActivity) context).application.getTextColor())));
            ((TextView) adView.getHeadlineView()).setTextSize(((MainActivity) context).application.getFontSize());
            ((TextView) adView.getHeadlineView()).setTypeface(null, Typeface.BOLD);

            if (nativeAd.getMediaContent() == null) {
                adView.getMediaView().setVisibility(View.VISIBLE);
            } else {
                adView.getMediaView().setVisibility(View.VISIBLE);

                adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            }

            // In GRID mode the container takes the background colour and the headline scrolls as a
            // marquee instead of being cut off.
            if(layoutMode.equals("GRID")) {
                int color = context.getResources().getColor(Integer.parseInt(((MainActivity) context).application.getBgColor()));

                holder.container.setBackgroundColor(color);

                TextView tv = (TextView) adView.getHeadlineView();
                applyMarquee(tv);

            }

            NativeAd.Image icon = nativeAd.getIcon();

            // An ad without an icon hides the icon view, so a recycled holder does not keep the
            // previous ad's icon.
            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);

            } else {

                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }


            // Body, call to action, price, store, rating and advertiser are only filled in LIST
            // mode; in GRID mode these steps are skipped.
            if(layoutMode.equals("LIST")) {
                ((TextView) adView.getBodyView()).setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                ((TextView) adView.getBodyView()).setTextColor(context.getResources().getColor(Integer.parseInt(((MainActivity) context).application.getTextColor())));
                ((TextView) adView.getBodyView()).setTextSize(((MainActivity) context).application.getFontSize() - 4);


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
                    ((TextView) adView.getPriceView()).setTextColor(context.getResources().getColor(Integer.parseInt(((MainActivity) context).application.getTextColor())));
                    ((TextView) adView.getPriceView()).setTextSize(((MainActivity) context).application.getFontSize() - 4);
                }

                if (nativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.GONE);
                } else {
                    adView.getStoreView().setVisibility(View.GONE);
                    ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                    ((TextView) adView.getStoreView()).setTextColor(context.getResources().getColor(Integer.parseInt(((MainActivity) context).application.getTextColor())));
                    ((TextView) adView.getStoreView()).setTextSize(((MainActivity) context).application.getFontSize() - 4);
                }

                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.GONE);
                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.GONE);

                }

                if (nativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.GONE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getAdvertiserView()).setTextColor(context.getResources().getColor(Integer.parseInt(((MainActivity) context).application.getTextColor())));
                    ((TextView) adView.getAdvertiserView()).setTextSize(((MainActivity) context).application.getFontSize() - 4);
                }
            }
            // Called only after every asset view above has been filled.
            adView.setNativeAd(nativeAd);

            if (layoutMode.equals("LIST")) {
                int color = context.getResources().getColor(Integer.parseInt(((MainActivity) context).application.getTextColor()));
                holder.divider.setBackgroundColor(color);
            }

        }else{

            // Facebook branch: the holder's NativeAdLayout is rebuilt on every bind. The ad is
            // unregistered, old children are removed, and a fresh row or grid layout is inflated
            // and added.
            FacebookAdHolder holder = (FacebookAdHolder) viewholder;
            com.facebook.ads.NativeAd ad = (com.facebook.ads.NativeAd) data.get(position);

            // Detaches the ad from any view it was registered with earlier, before
            // registerViewForInteraction below registers it again.
            ad.unregisterView();
            LinearLayout adChoicesContainer;

            NativeAdLayout nativeAdLayout = holder.nativeAdLayout;

            // Drops the ad view inflated by an earlier bind, so views do not pile up as holders
            // are recycled.
            nativeAdLayout.removeAllViews();


            View adView;
            LayoutInflater inflater = LayoutInflater.from(context);



            if(layoutMode.equals("LIST")) {
                // Inflated with attachToRoot false, so nativeAdLayout supplies the layout params
                // and the view is added explicitly just below.
                adView = inflater.inflate(R.layout.fb_native_ad_row_layout, nativeAdLayout, false);

            }else{
                adView = inflater.inflate(R.layout.fb_native_ad_grid_layout, nativeAdLayout, false);

            }

            nativeAdLayout.addView(adView);

             // Looked up from nativeAdLayout, which after removeAllViews holds only the newly
             // added adView, so this finds the fresh container. Clearing it first leaves exactly
             // one AdOptionsView, at index 0.
             adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(context, ad, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
            adChoicesContainer.setBackgroundColor(context.getResources().getColor(Integer.parseInt(((MainActivity) context).application.getTextColor())));

            // Create native UI using the ad metadata.
            MediaView nativeAdIcon =  adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle =  adView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext =  adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody =  adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel =  adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction =  adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            if (ad.getAdvertiserName() != null) {
                nativeAdTitle.setText(ad.getAdvertiserName());
                FontUtil.applyStyle(((MainActivity) context).application,context.getResources(),nativeAdTitle);
                nativeAdTitle.setTextSize(((MainActivity) context).application.getFontSize());
                nativeAdTitle.setVisibility(View.VISIBLE);
                nativeAdTitle.setTypeface(null, Typeface.BOLD);
            }else{
                nativeAdTitle.setVisibility(View.GONE);
            }

            if (ad.getAdBodyText() != null) {
                nativeAdBody.setText(ad.getAdBodyText());
                FontUtil.applyStyle(((MainActivity) context).application,context.getResources(),nativeAdBody);
                nativeAdBody.setTextSize(((MainActivity) context).application.getFontSize()-4);
                nativeAdBody.setVisibility(View.GONE);
            }else{
                nativeAdBody.setVisibility(View.GONE);
            }

            if (ad.getAdSocialContext() != null) {
                nativeAdSocialContext.setText(ad.getAdSocialContext());
                FontUtil.applyStyle(((MainActivity) context).application,context.getResources(),nativeAdSocialContext);
                nativeAdSocialContext.setTextSize(((MainActivity) context).application.getFontSize()-4);
                nativeAdSocialContext.setVisibility(View.GONE);

            }else{
                nativeAdSocialContext.setVisibility(View.GONE);
            }


            // The sponsored label gets the same smaller text size as the body and social context.
            if (ad.getSponsoredTranslation() != null) {
                sponsoredLabel.setText(ad.getSponsoredTranslation());
                FontUtil.applyStyle(((MainActivity) context).application,context.getResources(),sponsoredLabel);
                sponsoredLabel.setTextSize(((MainActivity) context).application.getFontSize()-4);
                sponsoredLabel.setVisibility(View.VISIBLE);
            }else{
                sponsoredLabel.setVisibility(View.VISIBLE);
            }


            // GRID mode adds marquee scrolling and the background colour. Any other mode colours
            // the two dividers of the row layout with the primary colour.
            if(layoutMode.equals("GRID")) {
                applyMarquee(nativeAdTitle);
                applyMarquee(sponsoredLabel);



                LinearLayout llView = adView.findViewById(R.id.llView);
                llView.setBackgroundColor(context.getResources().getColor(Integer.parseInt(((MainActivity) context).application.getBgColor())));


            }else {

                View dividerStart = adView.findViewById(R.id.dividerStart);
                dividerStart.setBackgroundColor(context.getResources().getColor(Integer.parseInt(((MainActivity) context).application.getPrimaryColor())));

                View divider = adView.findViewById(R.id.divider);
                divider.setBackgroundColor(context.getResources().getColor(Integer.parseInt(((MainActivity) context).application.getPrimaryColor())));
            }

                //finally we will register the clickable view for interactions.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdBody);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(nativeAdCallToAction);

                // Registers the whole ad view, with the icon MediaView and the listed views as the
                // click targets. The sponsored label is not added to the list.
                ad.registerViewForInteraction(adView, nativeAdIcon,clickableViews);




        }
    }

    /**
     * Type 0 gets the category layout, type 1 the AdMob layout and type 2 the Facebook layout. Any
     * other type, which can only be 3 given getItemViewType, gets the more-apps layout. Each
     * layout has a list and a grid form, chosen by layoutMode.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int type) {


        View view;

        if(type == 0) {
            if(layoutMode.equals("LIST"))
                view = ViewInflater.inflate(recyclerView,R.layout.main_category_row, recyclerView,false);
            else
                view = ViewInflater.inflate(recyclerView,R.layout.main_category_row_grid, recyclerView,false);
            return new CategoryViewHolder(view);
        }else if(type ==1){
            if(layoutMode.equals("LIST"))
                view = ViewInflater.inflate(recyclerView,R.layout.ad_unified, recyclerView,false);
            else
                view = ViewInflater.inflate(recyclerView,R.layout.ad_unified_grid, recyclerView,false);
            return new AdUnifiedViewHolder(view);
        }else if(type != 2){

            if(layoutMode.equals("LIST"))
                view = ViewInflater.inflate(recyclerView,R.layout.more_apps_row, recyclerView,false);
            else
                view = ViewInflater.inflate(recyclerView,R.layout.more_apps_row_grid, recyclerView,false);


            return new MoreAppViewHolder(view);
        }else{
            if(layoutMode.equals("LIST"))
                view = ViewInflater.inflate(recyclerView,R.layout.facebook_native_ad_row, recyclerView,false);
            else
                view = ViewInflater.inflate(recyclerView,R.layout.facebook_native_ad_grid, recyclerView,false);


            return new FacebookAdHolder(view);

        }
    }








    /**
     * Turns the view into a single line that scrolls sideways without end. A repeat limit of -1
     * means repeat forever, and setSelected(true) starts the marquee, which only runs on a
     * selected or focused view.
     */
    public void applyMarquee(TextView textView) {
        textView.setHorizontallyScrolling(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        textView.setSingleLine();
        textView.setSelected(true);
    }



    /**
     * Looks up the row's views once. In GRID mode it styles the background and puts marquees on
     * the title and description; otherwise it keeps the divider, which stays null in grid holders.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {


        public final ImageView image;
        public final TextView title;
        public final TextView header;
        public final TextView description;
        public View divider;

        public CategoryViewHolder( View view) {
            super(view);


            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            header = (TextView) view.findViewById(R.id.mainHeader);
            description = (TextView) view.findViewById(R.id.mainDescription);

            if(layoutMode.equals("GRID")) {
                LinearLayout llView = view.findViewById(R.id.llView);
                llView.setBackgroundColor(context.getResources().getColor(Integer.parseInt(((MainActivity) context).application.getBgColor())));
                applyMarquee(title);
                applyMarquee(description);
            }else{
                divider = view.findViewById(R.id.divider);
            }


            // The category is read at click time through getAdapterPosition, so the id and name
            // match the row shown at that moment, not the one at creation.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    String cat_id = ((CategoryItem) data.get(getAdapterPosition())).id;
                    String cat_name = ((CategoryItem) data.get(getAdapterPosition())).name;
                    MainActivity activity = (MainActivity) actionListener;
                    // A short toast with the category name appears on every click, whichever path
                    // follows.
                    Toast.makeText(activity.application, cat_name, Toast.LENGTH_SHORT).show();
                    // every getAdsClickCount() clicks the interstitial path is taken unless its loader task is still running
                    if (++activity.clickCount == activity.dbHelper.getAdsClickCount()) {
                        // The counter restarts at 0 on the click that reaches the threshold.
                        // Example: with a threshold of 3, clicks 1 and 2 call openCategory and click 3 takes
                        // the branch below.
                        activity.clickCount = 0;
                        // A null task counts as not running, so the interstitial is shown when the
                        // loader was never started.
                        AsyncTask task = activity.moreAppsTask;
                        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                            activity.openCategory(cat_id, cat_name);
                        } else {
                            activity.showInterstitial();
                        }
                    } else {
                        activity.openCategory(cat_id, cat_name);
                    }
                }
            });
        }
    }

    /**
     * Holds the views of a more-apps row. Click handling is delegated to MoreAppClickListener,
     * which receives this holder.
     */
    public class MoreAppViewHolder extends RecyclerView.ViewHolder {


        public final ImageView image;
        public final TextView header;
        public final TextView title;
        public View divider;

        public MoreAppViewHolder( View view) {
            super(view);


            header = (TextView) view.findViewById(R.id.moreApp_header);
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            if(layoutMode.equals("GRID")) {
                LinearLayout llView = view.findViewById(R.id.llView);
                llView.setBackgroundColor(context.getResources().getColor(Integer.parseInt(((MainActivity) context).application.getBgColor())));
                applyMarquee(title);
            }else{
                divider = view.findViewById(R.id.divider);
            }


            view.setOnClickListener(new MoreAppClickListener(this));
        }
    }




    public interface ActionListener {
    }

    public interface ItemListener {
        void onAdapterItemClick(String query);
    }

    /**
     * Data rows come first and moreApps rows after them. For example, 5 data entries and 2 more
     * apps give 7 rows, at positions 0 to 6.
     */
    @Override
    public int getItemCount() {
        return data.size() + moreApps.size();
    }

}
