// Stand-in for vlayout com.alibaba.android.vlayout.DelegateAdapter, on androidx RecyclerView.
package com.alibaba.android.vlayout;

import android.graphics.Rect;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several adapters one after another, each as a section laid out by its LayoutHelper.
 * Positions given to a sub-adapter are its own (0 for its first item); notifications from a
 * sub-adapter are passed on shifted by the section's start.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final VirtualLayoutManager layoutManager;
    private final boolean hasConsistItemType;
    private final List<Adapter> adapters = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    private final List<SectionObserver> observers = new ArrayList<>();
    // View type given to RecyclerView -> the sub-adapter and the type it reported.
    private final SparseArray<Adapter> typeOwners = new SparseArray<>();
    private final SparseIntArray localTypes = new SparseIntArray();
    private final SectionDecoration decoration = new SectionDecoration();
    private int spanCount = 1;

    /**
     * @param hasConsistItemType true: the sub-adapters' view types are used as they are, so
     *                           adapters that share a type share recycled views; false: each
     *                           section gets types of its own.
     */
    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.layoutManager = layoutManager;
        this.hasConsistItemType = hasConsistItemType;
        // Sections are laid out here by a grid span lookup and margins from an item decoration,
        // unlike vlayout, whose DelegateAdapter hands each section's LayoutHelper to
        // VirtualLayoutManager, which lays the sections out itself.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int index = sectionOf(position);
                return index < 0 ? spanCount : spanCount / columnsOf(index);
            }
        });
    }

    public void setAdapters(List<Adapter> newAdapters) {
        for (int i = 0; i < observers.size(); i++) {
            adapters.get(i).unregisterAdapterDataObserver(observers.get(i));
        }
        adapters.clear();
        helpers.clear();
        observers.clear();
        typeOwners.clear();
        localTypes.clear();
        spanCount = 1;
        if (newAdapters != null) {
            for (Adapter adapter : newAdapters) {
                SectionObserver observer = new SectionObserver(adapters.size());
                adapters.add(adapter);
                helpers.add(adapter.onCreateLayoutHelper());
                observers.add(observer);
                adapter.registerAdapterDataObserver(observer);
                spanCount = lcm(spanCount, columnsOf(adapters.size() - 1));
            }
        }
        layoutManager.setSpanCount(spanCount);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int index = sectionOf(position);
        Adapter adapter = adapters.get(index);
        int localType = adapter.getItemViewType(position - startOf(index));
        int type = hasConsistItemType ? localType : (index << 16) + (localType & 0xFFFF);
        typeOwners.put(type, adapter);
        localTypes.put(type, localType);
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typeOwners.get(viewType).onCreateViewHolder(parent, localTypes.get(viewType));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = sectionOf(position);
        Adapter adapter = adapters.get(index);
        int local = position - startOf(index);
        adapter.onBindViewHolder(holder, local);
        adapter.onBindViewHolderWithOffset(holder, local, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(decoration);
    }

    /**
     * Index of the section holding the global position, or -1.
     */
    private int sectionOf(int position) {
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            start += adapters.get(i).getItemCount();
            if (position < start) {
                return position < 0 ? -1 : i;
            }
        }
        return -1;
    }

    private int startOf(int index) {
        int start = 0;
        for (int i = 0; i < index; i++) {
            start += adapters.get(i).getItemCount();
        }
        return start;
    }

    private int columnsOf(int index) {
        LayoutHelper helper = helpers.get(index);
        return helper == null ? 1 : helper.getColumns();
    }

    private static int lcm(int a, int b) {
        int x = a, y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }

    /**
     * Section margins around the section's items, and divider gaps between rows.
     */
    private class SectionDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, 0);
            int position = parent.getChildAdapterPosition(view);
            int index = position == RecyclerView.NO_POSITION ? -1 : sectionOf(position);
            if (index < 0 || helpers.get(index) == null) {
                return;
            }
            LayoutHelper helper = helpers.get(index);
            int columns = helper.getColumns();
            int local = position - startOf(index);
            int row = local / columns;
            int column = local % columns;
            int lastRow = (adapters.get(index).getItemCount() - 1) / columns;
            outRect.top = row == 0 ? helper.mMarginTop : helper.getGapAbove();
            outRect.bottom = row == lastRow ? helper.mMarginBottom : 0;
            outRect.left = column == 0 ? helper.mMarginLeft : 0;
            outRect.right = column == columns - 1 ? helper.mMarginRight : 0;
        }
    }

    private class SectionObserver extends RecyclerView.AdapterDataObserver {
        private final int index;

        SectionObserver(int index) {
            this.index = index;
        }

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(startOf(index) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(startOf(index) + positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(startOf(index) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(startOf(index) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // RecyclerView moves one item at a time.
            int start = startOf(index);
            notifyItemMoved(start + fromPosition, start + toPosition);
        }
    }

    /**
     * A section's adapter. Its layout helper is asked for once, in setAdapters.
     */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

        public abstract LayoutHelper onCreateLayoutHelper();

        /**
         * Called after onBindViewHolder with the same local position; offsetTotal is the
         * item's position in the whole list.
         */
        protected void onBindViewHolderWithOffset(VH holder, int position, int offsetTotal) {
        }
    }
}
