/*
 * Turns a click on a more-apps list row into an outside activity. onClick finds the row's AppInfo
 * through the parent RecyclerView's adapter and passes it to open, which builds a view intent from
 * the app's extra code and link.
 */
package garteto;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Opens the more-app of a list row (AdListAdapter or ItemAdapter) as the exit dialog does: the
 * type code picks the action and the package column holds its target. AppListAdapter's more-apps
 * rows use open too.
 */
public final class MoreAppClickListener implements View.OnClickListener {
    /**
     * The holder's itemView must still be attached to its RecyclerView when the click arrives,
     * because the adapter is reached through that parent.
     */
    public final RecyclerView.ViewHolder holder;

    public MoreAppClickListener(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The adapter is read at click time, so one listener class serves both list types; any
        // adapter that is not an AdListAdapter is cast to ItemAdapter.
        RecyclerView.Adapter adapter = ((RecyclerView) holder.itemView.getParent()).getAdapter();
        AppInfo app;
        if (adapter instanceof AdListAdapter) {
            // More-apps rows come after the data rows, so subtracting data.size gives the moreApps
            // index; with 10 data rows, position 12 maps to moreApps index 2.
            app = ((AdListAdapter) adapter).moreApps.get(holder.getAdapterPosition() - ((AdListAdapter) adapter).data.size());
        } else {
            app = ((ItemAdapter) adapter).moreApps.get(holder.getAdapterPosition() - ((ItemAdapter) adapter).items.size());
        }
        open(view.getContext(), app);
    }

    /**
     * Acts on the app's code: 1 the developer's store search, 2 and 5 the store page, 3 the
     * address itself, 4 the fb page.
     */
    public static void open(Context context, AppInfo app) {
        String target = app.getAppLink();
        if ("1".equals(app.getAppExtra())) {
            String developer = AppDatabase.getInstance(context).getDeveloperName();
            // The market scheme needs a store app; when none handles it, ActivityNotFoundException
            // is caught and the web search page opens instead.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + developer)));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + developer)));
            }
        } else if ("3".equals(app.getAppExtra())) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
        } else if ("4".equals(app.getAppExtra())) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://" + target)));
            } catch (Exception e) {
                Toast.makeText(context.getApplicationContext(), "Facebook App not Found.", Toast.LENGTH_SHORT).show();
            }
        } else if ("2".equals(app.getAppExtra()) || "5".equals(app.getAppExtra())) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + target)));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + target)));
            }
        }
    }
}
