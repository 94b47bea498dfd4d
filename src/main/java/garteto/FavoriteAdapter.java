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
import kotlin.sequences.FavoriteActivity;

/**
 * FavoriteActivity's expandable list: a row per group (main title and icon), followed by the
 * group's favorites while the group is open. A tap on a group opens or closes it; a tap on a
 * favorite opens it in ContentDisplayActivity, which loads the same favorites query again.
 */
public final class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ItemClickListener {}
    public interface GroupClickListener {}

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    public final ArrayList<FavoriteGroup> groups;
    public final FavoriteActivity activity;
    public final ArrayList<FavoriteGroup> expandedGroups = new ArrayList<>();
    /** The rows on screen: each group, followed by its children while it is open. */
    public final ArrayList<Object> rows = new ArrayList<>();

    public FavoriteAdapter(ArrayList<FavoriteGroup> groups, FavoriteActivity activity,
                           ItemClickListener itemClickListener, GroupClickListener groupClickListener) {
        this.groups = groups;
        this.activity = activity;
        buildRows();
    }

    public boolean isExpanded(FavoriteGroup group) {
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
            if (isExpanded(group)) {
                rows.addAll(group.items);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof FavoriteGroup ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            return new GroupHolder(ViewInflater.inflate(parent, R.layout.main_category_row, parent, false));
        }
        return new ChildHolder(ViewInflater.inflate(parent, R.layout.final_content_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int primary = activity.getResources().getColor(Integer.parseInt(activity.application.getPrimaryColor()));
        if (holder instanceof GroupHolder) {
            GroupHolder groupHolder = (GroupHolder) holder;
            FavoriteGroup group = (FavoriteGroup) rows.get(position);
            groupHolder.title.setText(group.title);
            FontUtil.applyStyle(activity.application, activity.getResources(), groupHolder.title);
            groupHolder.title.setTextSize(activity.application.getFontSize());
            // No drawable carries the name from the database: the launcher icon stands in.
            groupHolder.image.setImageResource(group.iconResId != 0 ? group.iconResId : R.drawable.ic_launcher);
            groupHolder.divider.setBackgroundColor(primary);
        } else {
            ChildHolder childHolder = (ChildHolder) holder;
            ChildItem child = (ChildItem) rows.get(position);
            childHolder.title.setText(Html.fromHtml(child.title));
            FontUtil.applyStyle(activity.application, activity.getResources(), childHolder.title);
            childHolder.title.setTextSize(activity.application.getFontSize());
            if (child.demo.trim().equals("")) {
                childHolder.demo.setVisibility(View.GONE);
            } else {
                childHolder.demo.setVisibility(View.VISIBLE);
                childHolder.demo.setText(Html.fromHtml(child.demo.trim()));
                FontUtil.applyStyle(activity.application, activity.getResources(), childHolder.demo);
                childHolder.demo.setTextSize(activity.application.getFontSize() - 4);
            }
            childHolder.divider.setBackgroundColor(primary);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public final class GroupHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final View divider;

        public GroupHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            divider = itemView.findViewById(R.id.divider);
            itemView.findViewById(R.id.mainHeader).setVisibility(View.GONE);
            itemView.findViewById(R.id.mainDescription).setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleGroup((FavoriteGroup) rows.get(getAdapterPosition()));
                }
            });
        }
    }

    public final class ChildHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView demo;
        public final View divider;

        public ChildHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            demo = itemView.findViewById(R.id.finalDemo);
            divider = itemView.findViewById(R.id.divider);
            for (int id : new int[]{R.id.finalHeader, R.id.image, R.id.finalDescription, R.id.finalExtra,
                    R.id.finalData, R.id.finalStatus, R.id.favorite}) {
                itemView.findViewById(id).setVisibility(View.GONE);
            }
            // Like the other lists, every N-th tap shows an interstitial instead of opening the item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChildItem child = (ChildItem) rows.get(getAdapterPosition());
                    if (++activity.counter == activity.contentDb.getAdsClickCount()) {
                        activity.counter = 0;
                        activity.showInterstitial();
                    } else {
                        activity.startActivity(new Intent(activity, ContentDisplayActivity.class)
                                .putExtra("MAIN_ID", child.mainId).putExtra("SUB_ID", child.subId)
                                .putExtra("FINAL_ID", child.id).putExtra("CURRENT_POSITION", child.index)
                                .putExtra("FILTER_DATA", activity.searchQuery).putExtra("ACTIVITY", "FAVORITE"));
                    }
                }
            });
        }
    }
}
