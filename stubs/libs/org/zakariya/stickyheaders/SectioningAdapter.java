// Stand-in for the sticky-headers library's SectioningAdapter (org.zakariya.stickyheaders), which no
// registry serves. Written from its callers (com.adapter.StickyTestAdapter, DocotrAppointmentScreen):
// a RecyclerView adapter over sections, each an optional header followed by its items.
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SectioningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    // view type = user type * 2 + 1 for a header, user type * 2 for an item (items have user type 0)
    private static final int HEADER = 1;

    // the adapter positions as last reported to the RecyclerView: first position of each section,
    // and whether it has a header; sectionStart has one more entry, the item count
    private int[] sectionStart;
    private boolean[] sectionHeader;

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public abstract boolean doesSectionHaveHeader(int sectionIndex);

    public abstract int getSectionHeaderUserType(int sectionIndex);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType);

    private void buildIndex() {
        int sections = getNumberOfSections();
        sectionStart = new int[sections + 1];
        sectionHeader = new boolean[sections];
        int position = 0;
        for (int s = 0; s < sections; s++) {
            sectionStart[s] = position;
            sectionHeader[s] = doesSectionHaveHeader(s);
            // Each section adds only its optional header and its items here, while the library's
            // adapter can also add a footer row after a section's items, where
            // doesSectionHaveFooter says so.
            position += (sectionHeader[s] ? 1 : 0) + getNumberOfItemsInSection(s);
        }
        sectionStart[sections] = position;
    }

    private int[] index() {
        if (sectionStart == null) {
            buildIndex();
        }
        return sectionStart;
    }

    private int sectionOf(int position) {
        index();
        int s = 0;
        while (sectionStart[s + 1] <= position) {
            s++;
        }
        return s;
    }

    @Override
    public int getItemCount() {
        int[] start = index();
        return start[start.length - 1];
    }

    @Override
    public int getItemViewType(int position) {
        int s = sectionOf(position);
        if (sectionHeader[s] && position == sectionStart[s]) {
            return getSectionHeaderUserType(s) * 2 + HEADER;
        }
        // Every item row gets view type 0, so items always reach onCreate and onBind with user
        // type 0, while the library's adapter asks getSectionItemUserType for a per-item type.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if ((viewType & HEADER) != 0) {
            return onCreateHeaderViewHolder(parent, viewType >> 1);
        }
        return onCreateItemViewHolder(parent, viewType >> 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int s = sectionOf(position);
        int viewType = holder.getItemViewType();
        if ((viewType & HEADER) != 0) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, s, viewType >> 1);
        } else {
            int item = position - sectionStart[s] - (sectionHeader[s] ? 1 : 0);
            onBindItemViewHolder((ItemViewHolder) holder, s, item, viewType >> 1);
        }
    }

    public void notifyAllSectionsDataSetChanged() {
        buildIndex();
        notifyDataSetChanged();
    }

    public void notifySectionRemoved(int sectionIndex) {
        int start = index()[sectionIndex];
        int count = sectionStart[sectionIndex + 1] - start;
        buildIndex();
        notifyItemRangeRemoved(start, count);
    }

    public void notifySectionItemChanged(int sectionIndex, int itemIndex) {
        notifyItemChanged(index()[sectionIndex] + (sectionHeader[sectionIndex] ? 1 : 0) + itemIndex);
    }
}
