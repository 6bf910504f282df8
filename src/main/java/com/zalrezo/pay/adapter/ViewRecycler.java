package com.zalrezo.pay.adapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * Recycles views for a pager adapter. Scrap views are kept per view type,
 * keyed by the position they were last shown at, so they can be reused later.
 */
 public final class ViewRecycler {

    /**
     * Set only through setViewTypeCount; any value of 1 or more.
     */
    private int viewTypeCount;

    /**
     * Same object as scrapViews[0]; it is the fast path when there is only one view type.
     */
    private SparseArray<View> currentScrap;
    private SparseArray<View>[] scrapViews;

    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];

    /**
     * Sets the type count of the recycler and creates one scrap list per type.
     *
     * @param viewTypeCount The number of different types of views this adapter will use.
     */
    public final void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        currentScrap = scrapViews[0];
        this.scrapViews = scrapViews;
    }

    /**
     * Takes a scrap view out of the recycler, preferring one last used at the given position.
     *
     * @param position The position to display
     * @param viewType The type of the view wanted
     * @return A recycled view, or null if none is available
     */
    /* package */ final View getScrapView(int position, int viewType) {
        if (viewTypeCount == 1) {
            return retrieveFromScrap(currentScrap, position);
        }
        if (viewType < 0 || viewType >= scrapViews.length) {
            return null;
        }
        return retrieveFromScrap(scrapViews[viewType], position);
    }

    /**
     * Puts a view to the list of views that should be recycled on the next layout or recycling
     * operation.
     *
     * @param scrap The view that should be potentially recycled on the next layout/recycling
     *                  operation.
     * @param position The position of the view in the adapter
     * @param viewType The type of the view to add
     */
    /* package */ final void addScrapView(View scrap, int position, int viewType) {
        if (viewTypeCount == 1) {
            currentScrap.put(position, scrap);
        } else {
            scrapViews[viewType].put(position, scrap);
        }
        // setAccessibilityDelegate exists only from API 14, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }

     /**
      * Moves any active views into scrap, keyed by their array index, then cuts each type's scrap
      * to at most activeViews.length entries.
      */
     final void trimScrap() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleScraps = (viewTypeCount > 1);
        SparseArray<View> scrap = currentScrap;

        // Move remaining active views into the scrap views.
        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                final int whichScrap = activeViewTypes[i];

                activeViews[i] = null;
                activeViewTypes[i] = -1;

                if (whichScrap < 0) {
                    // We can't put this in the scrap views as we don't know which type it should
                    // belong to
                    continue;
                }

                if (multipleScraps) {
                    scrap = scrapViews[whichScrap];
                }
                scrap.put(i, victim);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }
        // While activeViews is empty, limit is 0 and every scrap view is dropped.
        final int limit = activeViews.length;

        // Also trim the scrap views so that no type holds more than the active views count.
        for (int type = 0, typeCount = this.viewTypeCount; type < typeCount; type++) {
            final SparseArray<View> typeScrap = scrapViews[type];
            // Removes size - limit entries, taking the highest keys first. For example, size 7 and
            // limit 3 makes four removals, leaving keys at indices 0 to 2.
            for (int i = typeScrap.size() - limit, index = typeScrap.size() - 1; i > 0; i--) {
                typeScrap.remove(typeScrap.keyAt(index--));
            }
        }
    }

   /**
    * Prefers the view last shown at this position. Otherwise it takes the entry with the highest
    * key, since SparseArray keys are sorted. The chosen view is removed from scrap, and an empty
    * list gives null.
    */
   private static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        final int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position or ID.
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }

            // Failing that, get that last item with the wrong position
            // and just re-bind it
            int index = size - 1;
            View view = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));

            return view;
        }
        return null;
    }

}
