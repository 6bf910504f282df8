package com.zalrezo.pay.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter that reuses destroyed page views through a single-type ViewRecycler. Subclasses
 * only build or rebind pages in getPageView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final ViewRecycler recycler;

    /**
     * Instantiates a new recycling pager adapter.
     *
     */
    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    private RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        this.recycler = viewRecycler;
        // Always one view type, so the recycler calls below pass type 0.
        viewRecycler.setViewTypeCount(1);
    }

    @Override
    public void notifyDataSetChanged() {
        // Trim the view recycler of excess views. This may occur if items were removed from this
        // adapter.
        recycler.trimScrap();

        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // convertView is the scrap view last used at this position if there is one, else any scrap
        // view, else null.
        View view = getPageView(position, recycler.getScrapView(position, 0));

        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem.
        View view = (View) object;
        container.removeView(view);
        // Scrapped only after removal from the container, so a reused view has no parent when
        // getPageView returns it.
        recycler.addScrapView(view, position, 0);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        if (view == object) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Return a View that displays the data at the specified position in the
     * data set.
     *
     * @param position    The position of the item within the adapter's data set of
     *                    the item whose view we want.
     * @param convertView A recycled view to reuse, or null if none is available.
     * @return A View corresponding to the data at the specified position.
     */
    public abstract View getPageView(int position, View convertView);
}
