/*
 * Pages through a fixed list of already built views, adding a page to the pager on instantiation
 * and removing it on destroy. The page view itself is the key object, so isViewFromObject is a
 * plain identity check.
 */
package com.zalrezo.pay.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter
{

  /**
   * Stored as given; getCount reads its size directly.
   */
  private List<View> pages;
  
  public ViewPagerAdapter(List<View> pages) 
  {
    this.pages = pages;
  }

  @Override
  public int getCount() 
  {
    return pages.size();
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) 
  {
    super.setPrimaryItem(container, position, object);
  }

  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    if (view == object) 
    {
        return true;
    }
    else
    {
        return false;
    }
  }
  
  /**
   * Removes the view looked up by position in the list, not the object passed in.
   */
  @Override
  public void destroyItem(View container, int position, Object object)
  {
      ((ViewPager) container).removeView(pages.get(position));
  }
  
  @Override
  public Object instantiateItem(View container, int position)
  {
    ((ViewPager) container).addView(pages.get(position), 0);
    return pages.get(position);
  }

}
