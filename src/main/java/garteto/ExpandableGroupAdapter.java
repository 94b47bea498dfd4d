/*
 * Flattens groups into adapter positions: each group takes one row, and an expanded group's
 * children follow it. row maps a position back to its object, and getItemCount counts the same
 * way, so the two must change together. View type 0 is a group on main_category_row, and type 1 is
 * a child on final_content_row. Binding styles the text from the application's font settings and
 * colours the divider. Which groups are open is kept in expandedGroups, and every toggle triggers
 * a full notifyDataSetChanged.
 */
package garteto;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.BaseActivity;
import androidx.recyclerview.widget.RecyclerView;

import da.law.dsa.R;

import java.util.ArrayList;

import kotlin.sequences.ContentDisplayActivity;
import kotlin.sequences.FavoriteActivity;
import kotlin.sequences.SearchAllActivity;

/**
 * The expandable list of FavoriteActivity and SearchAllActivity: a row per main category, followed
 * by its items while the group is open. A tap on a group opens or closes it; a tap on an item opens
 * the reader, which runs the screen's query again ("FAVORITE" or "SEARCH_ALL1") and shows the row at
 * the item's index. The rows are counted from the activity's group list each time, so a list the
 * activity has cleared shows no rows.
 */
public final class ExpandableGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface GroupClickListener {}
    public interface ChildClickListener {}

    public final ArrayList<FavoriteGroup> groups;
    public final BaseActivity activity;
    /**
     * The groups that are currently open, looked up with contains and remove, so membership
     * follows FavoriteGroup's equals.
     */
    public final ArrayList<FavoriteGroup> expandedGroups = new ArrayList<>();

    public ExpandableGroupAdapter(ArrayList<FavoriteGroup> groups, BaseActivity activity,
                                  GroupClickListener groupClickListener, ChildClickListener childClickListener) {
        this.groups = groups;
        this.activity = activity;
    }

    public boolean isGroupExpanded(FavoriteGroup group) {
        return expandedGroups.contains(group);
    }

    public void toggleGroup(FavoriteGroup group) {
        // remove returns false when the group was closed, so a single call closes an open group
        // and opens a closed one.
        if (!expandedGroups.remove(group)) {
            expandedGroups.add(group);
        }
        // Every later row shifts position, so the whole list is refreshed rather than a range.
        notifyDataSetChanged();
    }

    /** The group or child shown at the position. */
    private Object row(int position) {
        for (FavoriteGroup group : groups) {
            // Post-decrement: if position was 0, this is the group's own row; otherwise the
            // reduced value counts from the first child. Example: with A open holding 2 items,
            // then B, positions 0 to 3 give A, A's item 0, A's item 1, then B.
            if (position-- == 0) {
                return group;
            }
            int children = isGroupExpanded(group) ? group.items.size() : 0;
            if (position < children) {
                return group.items.get(position);
            }
            // Skips past this group's visible children before moving on to the next group.
            position -= children;
        }
        // Reached only for a position at or beyond getItemCount.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Any row that is not a group, including null, is given the child type.
        return row(position) instanceof FavoriteGroup ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same layouts serve other lists, so the views this list never fills are hidden once
        // here; a holder only ever receives rows of its own type, so those views stay hidden
        // across rebinds.
        View view = ViewInflater.inflate(parent, viewType == 0 ? R.layout.main_category_row : R.layout.final_content_row, parent, false);
        int[] hiddenIds = viewType == 0 ? new int[]{R.id.mainHeader, R.id.mainDescription}
                : new int[]{R.id.finalHeader, R.id.image, R.id.finalDescription, R.id.finalExtra,
                R.id.finalData, R.id.finalStatus, R.id.favorite};
        for (int id : hiddenIds) {
            view.findViewById(id).setVisibility(View.GONE);
        }
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Object row = row(position);
        TextView title = holder.itemView.findViewById(R.id.title);
        FontUtil.applyStyle(activity.application, activity.getResources(), title);
        title.setTextSize(activity.application.getFontSize());
        // The primary colour is stored as the decimal string of a colour resource id; it is parsed
        // and resolved again on every bind.
        holder.itemView.findViewById(R.id.divider).setBackgroundColor(activity.getResources().getColor(Integer.parseInt(activity.application.getPrimaryColor())));
        if (row instanceof FavoriteGroup) {
            title.setText(((FavoriteGroup) row).title);
            int icon = ((FavoriteGroup) row).iconResId;
            // No drawable carries the name from the database: the launcher icon stands in.
            ((ImageView) holder.itemView.findViewById(R.id.image)).setImageResource(icon != 0 ? icon : R.drawable.ic_launcher);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleGroup((FavoriteGroup) row);
                }
            });
        } else {
            final ChildItem child = (ChildItem) row;
            title.setText(Html.fromHtml(child.title));
            TextView demo = holder.itemView.findViewById(R.id.finalDemo);
            // demo must not be null. Visibility is set on every bind, so a reused row whose text
            // is blank after trimming drops its old demo view.
            demo.setVisibility(child.demo.trim().equals("") ? View.GONE : View.VISIBLE);
            demo.setText(Html.fromHtml(child.demo.trim()));
            FontUtil.applyStyle(activity.application, activity.getResources(), demo);
            // The demo text is drawn 4 units smaller than the title, following the same font-size
            // setting.
            demo.setTextSize(activity.application.getFontSize() - 4);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChild(child);
                }
            });
        }
    }

    /** Favourites count taps like the other lists: every ads_click_count-th one shows an interstitial instead. */
    private void openChild(ChildItem child) {
        Intent intent = new Intent(activity, ContentDisplayActivity.class)
                .putExtra("MAIN_ID", child.mainId).putExtra("SUB_ID", child.subId)
                .putExtra("FINAL_ID", child.id).putExtra("CURRENT_POSITION", child.index);
        // This applies to favourites only; search results always open the reader. Example with an
        // ads_click_count of 3: the first two taps open the reader, and the third resets counter
        // to 0 and shows the ad without opening anything.
        if (activity instanceof FavoriteActivity) {
            FavoriteActivity favorites = (FavoriteActivity) activity;
            if (++favorites.counter == favorites.contentDb.getAdsClickCount()) {
                favorites.counter = 0;
                favorites.showInterstitial();
                return;
            }
            // The query and the screen name let the reader build the same list again, so
            // CURRENT_POSITION points at the tapped row.
            intent.putExtra("FILTER_DATA", favorites.searchQuery).putExtra("ACTIVITY", "FAVORITE");
        } else {
            // Any activity that is not a FavoriteActivity must be a SearchAllActivity, or this
            // cast fails.
            intent.putExtra("FILTER_DATA", ((SearchAllActivity) activity).query).putExtra("ACTIVITY", "SEARCH_ALL1");
        }
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (FavoriteGroup group : groups) {
            // One row per group, plus its children while it is open; this must match the walk in
            // row. Example: A open with 2 items and B closed gives 4.
            count += 1 + (isGroupExpanded(group) ? group.items.size() : 0);
        }
        return count;
    }
}
