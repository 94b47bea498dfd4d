package garteto;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import da.law.dsa.R;

import java.util.ArrayList;

import kotlin.sequences.ContentDisplayActivity;
import kotlin.sequences.SearchAllActivity;

/**
 * SearchAllActivity's expandable list: a row per main category, followed by its items while the
 * group is open. A tap on a group opens or closes it; a tap on an item opens the reader, which
 * runs the same query again ("SEARCH_ALL1") and shows the row at the item's index.
 */
public final class ExpandableGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface GroupClickListener {}
    public interface ChildClickListener {}

    public final ArrayList<FavoriteGroup> groups;
    public final SearchAllActivity activity;
    public final ArrayList<FavoriteGroup> expandedGroups = new ArrayList<>();
    /** The rows on screen: each group, followed by its children while it is open. */
    public final ArrayList<Object> rows = new ArrayList<>();

    public ExpandableGroupAdapter(ArrayList<FavoriteGroup> groups, SearchAllActivity activity,
                                  GroupClickListener groupClickListener, ChildClickListener childClickListener) {
        this.groups = groups;
        this.activity = activity;
        buildRows();
    }

    public boolean isGroupExpanded(FavoriteGroup group) {
        return expandedGroups.contains(group);
    }

    public void toggleGroup(FavoriteGroup group) {
        if (!expandedGroups.remove(group)) {
            expandedGroups.add(group);
        }
        buildRows();
        notifyDataSetChanged();
    }

    private void buildRows() {
        rows.clear();
        for (FavoriteGroup group : groups) {
            rows.add(group);
            if (isGroupExpanded(group)) {
                rows.addAll(group.items);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof FavoriteGroup ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, viewType == 0 ? R.layout.main_category_row : R.layout.final_content_row, parent, false);
        int[] unused = viewType == 0 ? new int[]{R.id.mainHeader, R.id.mainDescription}
                : new int[]{R.id.finalHeader, R.id.image, R.id.finalDescription, R.id.finalDemo, R.id.finalExtra,
                R.id.finalData, R.id.finalStatus, R.id.favorite};
        for (int id : unused) {
            view.findViewById(id).setVisibility(View.GONE);
        }
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Object row = rows.get(position);
        TextView title = holder.itemView.findViewById(R.id.title);
        FontUtil.applyStyle(activity.application, activity.getResources(), title);
        title.setTextSize(activity.application.getFontSize());
        holder.itemView.findViewById(R.id.divider).setBackgroundColor(activity.getResources().getColor(Integer.parseInt(activity.application.getPrimaryColor())));
        if (row instanceof FavoriteGroup) {
            title.setText(((FavoriteGroup) row).title);
            int icon = ((FavoriteGroup) row).iconResId;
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
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, ContentDisplayActivity.class)
                            .putExtra("MAIN_ID", child.mainId).putExtra("SUB_ID", child.subId)
                            .putExtra("FINAL_ID", child.id).putExtra("CURRENT_POSITION", child.index)
                            .putExtra("FILTER_DATA", activity.query).putExtra("ACTIVITY", "SEARCH_ALL1"));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
