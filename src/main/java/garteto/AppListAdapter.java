/*
 * Adapts a shared item list to a RecyclerView. Each row's layout is chosen by the item's class,
 * and AdMob ads, Facebook ads, more-apps entries and search rows are each bound in their own way.
 * Because items is the caller's list, inserting ads or rows there changes what is shown, but the
 * caller must still notify the adapter. Clicks on every row except Facebook ads go through
 * openRow. Binding reads the text colour and font size from the host BaseActivity's application,
 * so context must be a BaseActivity.
 */
package garteto;

import android.content.Context;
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

import androidx.annotation.MyApplication;
import androidx.annotation.BaseActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import da.law.dsa.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows a list whose rows are chosen by class: SearchItem (the home list of MainActivity2), the
 * AdMob and Facebook native ads put between them, and AppInfo (the more-apps list). The list is
 * kept by reference. In GRID mode the layout manager lays the same rows out in columns.
 */
public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * A raw ArrayList, so any element type can be stored. An element of none of the known classes
     * is bound as a SearchItem and fails the cast.
     */
    public final ArrayList items;
    /**
     * Null when the more-apps constructor is used, so in that case openRow must not reach a search
     * row.
     */
    public final ItemClickListener itemClickListener;

    /**
     * viewType and groupClickListener are accepted but not stored.
     */
    public AppListAdapter(Context context, String viewType, ArrayList<Object> items, ItemClickListener itemClickListener,
                          GroupClickListener groupClickListener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    /**
     * The listener argument is ignored, and no item click listener is set.
     */
    public AppListAdapter(Context context, ArrayList<AppInfo> apps, AppListClickListener listener) {
        this.context = context;
        this.items = apps;
        this.itemClickListener = null;
    }

    // 0: search row, 1: AdMob native ad, 2: Facebook native ad, 3: more-apps row
    @Override
    public final int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof NativeAd) {
            return 1;
        } else if (item instanceof com.facebook.ads.NativeAd) {
            return 2;
        } else if (item instanceof AppInfo) {
            return 3;
        }
        // Anything else, including SearchItem, falls to type 0.
        return 0;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // AdMob rows need the holder that registers their asset views with the NativeAdView.
        if (viewType == 1) {
            return new AdUnifiedViewHolder(inflater.inflate(R.layout.ad_unified, parent, false));
        }
        int layout = viewType == 2 ? R.layout.facebook_native_ad_row : viewType == 3 ? R.layout.more_apps_row : R.layout.all_search2_row;
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
        // Facebook ad rows get no row click listener; the registerViewForInteraction call during
        // binding sends their clicks to the ad.
        if (viewType != 2) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured when the holder is
                    // created, so it stays correct after the holder is rebound to another row.
                    openRow(holder.getAdapterPosition());
                }
            });
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        View view = holder.itemView;
        // This cast requires context to be a BaseActivity; any other Context throws
        // ClassCastException here.
        MyApplication application = ((BaseActivity) context).application;
        if (item instanceof NativeAd) {
            NativeAdView adView = ((AdUnifiedViewHolder) holder).adView;
            ((TextView) adView.getHeadlineView()).setText(((NativeAd) item).getHeadline());
            ((TextView) adView.getBodyView()).setText(((NativeAd) item).getBody());
            // Binding the ad after its asset texts are filled lets the SDK track impressions and
            // clicks on the registered views.
            adView.setNativeAd((NativeAd) item);
        } else if (item instanceof com.facebook.ads.NativeAd) {
            com.facebook.ads.NativeAd ad = (com.facebook.ads.NativeAd) item;
            // A recycled row may still be registered to an earlier ad. It is therefore
            // unregistered and its container emptied before a fresh layout is inflated into it.
            ad.unregisterView();
            NativeAdLayout container = view.findViewById(R.id.native_ad_container);
            container.removeAllViews();
            View adRow = LayoutInflater.from(context).inflate(R.layout.fb_native_ad_row_layout, container, false);
            container.addView(adRow);
            LinearLayout adChoices = adRow.findViewById(R.id.ad_choices_container);
            adChoices.removeAllViews();
            // The AdChoices view goes into a container that was just cleared, so rebinding never
            // stacks duplicates.
            adChoices.addView(new AdOptionsView(context, ad, container), 0);
            MediaView icon = adRow.findViewById(R.id.native_ad_icon);
            TextView title = adRow.findViewById(R.id.native_ad_title);
            title.setText(ad.getAdvertiserName());
            Button action = adRow.findViewById(R.id.native_ad_call_to_action);
            action.setText(ad.getAdCallToAction());
            // Only the icon, the title and the call-to-action button take clicks; the rest of
            // adRow shows the ad but does not react.
            ad.registerViewForInteraction(adRow, icon, Arrays.<View>asList(icon, title, action));
        } else if (item instanceof AppInfo) {
            AppInfo app = (AppInfo) item;
            // getTextColor returns a colour resource id as decimal text, which is parsed and
            // resolved through the resources. A non-numeric value throws NumberFormatException.
            int textColor = context.getResources().getColor(Integer.parseInt(application.getTextColor()));
            // The header of more_apps_row is always hidden in this list.
            view.findViewById(R.id.moreApp_header).setVisibility(View.GONE);
            TextView title = view.findViewById(R.id.title);
            title.setText(Html.fromHtml(app.getTitle()));
            title.setTextColor(textColor);
            title.setTextSize(application.getFontSize());
            TextView description = view.findViewById(R.id.description);
            description.setText(app.getAppDescription());
            description.setTextColor(textColor);
            description.setVisibility(View.VISIBLE);
            // appImage holds the icon as Base64. decodeByteArray returns null for bytes that are
            // not an image, which leaves the ImageView empty.
            byte[] icon = Base64.decode(app.getImageData(), Base64.DEFAULT);
            ((ImageView) view.findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
        } else {
            SearchItem row = (SearchItem) item;
            int textColor = context.getResources().getColor(Integer.parseInt(application.getTextColor()));
            TextView header = view.findViewById(R.id.finalHeader);
            // A header that is blank after trimming hides the view. row.header must not be null,
            // because trim is called on it.
            header.setVisibility(row.header.trim().equals("") ? View.GONE : View.VISIBLE);
            header.setText(Html.fromHtml(row.header));
            TextView title = view.findViewById(R.id.title);
            title.setText(Html.fromHtml(row.title));
            title.setTextColor(textColor);
            title.setTextSize(application.getFontSize());
            TextView mainTitle = view.findViewById(R.id.mainTitle);
            mainTitle.setText(Html.fromHtml(row.mainTitle));
            mainTitle.setTextColor(textColor);
            // The main title is drawn four units smaller than the title; for example, font size 18
            // gives 14.
            mainTitle.setTextSize(application.getFontSize() - 4);
            // The image is a file name in the databases folder; without that file the launcher icon is shown.
            File image = context.getDatabasePath(row.image.trim());
            ImageView imageView = view.findViewById(R.id.image);
            if (image.isFile()) {
                imageView.setImageURI(Uri.fromFile(image));
            } else {
                imageView.setImageResource(R.drawable.ic_launcher);
            }
            ((ImageView) view.findViewById(R.id.favorite)).setImageResource(
                    row.favorite.trim().equals("1") ? R.drawable.favorite_icon : R.drawable.unfavorite_icon);
        }
    }

    /**
     * A more-apps row opens its app by its code, as MoreAppClickListener does. A search row opens
     * the reader with its index among the search rows, the ads left out.
     */
    public final void openRow(int position) {
        Object item = items.get(position);
        if (item instanceof AppInfo) {
            MoreAppClickListener.open(context, (AppInfo) item);
            return;
        }
        // Only SearchItem entries before the position are counted. For example, with items
        // [search, AdMob ad, search, Facebook ad, search], position 4 gives index 2.
        int index = 0;
        for (int i = 0; i < position; i++) {
            if (items.get(i) instanceof SearchItem) {
                index++;
            }
        }
        itemClickListener.openSearchItem((SearchItem) item, index);
    }

    /**
     * Implemented by whoever opens a search result; currentPosition is the index counted in
     * openRow.
     */
    public interface ItemClickListener {
        void openSearchItem(SearchItem item, int currentPosition);
    }

    /**
     * Has no methods; the first constructor accepts it only as a parameter type and does not keep
     * it.
     */
    public interface GroupClickListener {
    }

    /**
     * Has no methods, and the instance passed to the more-apps constructor is not kept.
     */
    public interface AppListClickListener {
    }
}
