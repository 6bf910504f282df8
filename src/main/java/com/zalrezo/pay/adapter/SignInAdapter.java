/*
 * Shows a list of daily sign-in rewards, each row with a day label, its points, a done marker and
 * a bag icon. On first inflation getView saves the constant states of the row's and marker's
 * original backgrounds so later binds can restore them after overriding them. findCurrentDayIndex
 * scans the whole list on every bind to find the boundary between completed and pending days, and
 * that row is highlighted. Adjacent rows alternate between a fixed colour and the saved original
 * background.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.model.response.UserSignInfo;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.List;

public final class SignInAdapter extends BaseAdapter
{

  private Context mContext;

  /**
   * May be null; getCount then reports 0 and getItem returns null.
   */
  private List<UserSignInfo> signInList;

  public SignInAdapter(Context context, List<UserSignInfo> signInIntegral)
  {
    mContext = context;
    signInList = signInIntegral;
  }

  @Override
  public int getCount()
  {
    int count = 0;
    if (signInList != null)
    {
      count = signInList.size();
    }
    return count;
  }

  @Override
  public Object getItem(int position)
  {
    Object object = null;
    if (signInList != null)
    {
      return signInList.get(position);
    }
    return object;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  /**
   * Every visual property is set on every bind, because a recycled row otherwise keeps the colours
   * and icons of the day it showed before.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    SignInViewHolder holder = null;
    if (convertView == null)
    {
      convertView = ReflectResource.getInstance(mContext).getLayoutView("sign_in_item_layout");
      holder = new SignInViewHolder();
      holder.dateText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_sign_date_tv");
      holder.signInIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_sign_in_iv");
      holder.creditText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_sign_credit_tv");
      holder.bagIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_sign_iv");
      holder.itemLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_sign_item_ly");
      // The original backgrounds are captured once at inflation, since the binds below replace
      // them and would otherwise lose them on reuse.
      holder.layoutBackground = stateOf(holder.itemLayout.getBackground());
      holder.iconBackground = stateOf(holder.signInIcon.getBackground());
      convertView.setTag(holder);
    }
    else 
    {
      holder = (SignInViewHolder) convertView.getTag();
    }
    UserSignInfo userSignInfo = signInList.get(position);
    // Only the last row appends a plus after the number; for completeDay 6 the number shown is 7,
    // so the last row reads 7+.
    if (position + 1 == signInList.size()) 
    {
      holder.dateText.setText("\u7b2c" + (userSignInfo.getCompleteDay() + 1) + "+" + "\u5929");  
    }
    else
    {
      holder.dateText.setText("\u7b2c" + (userSignInfo.getCompleteDay() + 1) + "\u5929");  
    } 
    holder.creditText.setText("+" + userSignInfo.getIntegral() + "\u79ef\u5206");
    // Recomputed on every bind, so each row costs a full scan of the list.
    int currendDayIndex = findCurrentDayIndex();
    //判断是否已经签到
    if (userSignInfo.getComplete() == 1) 
    {
      // Completed days show the marker and a grey bag; pending days hide the marker and show a
      // yellow bag.
      holder.signInIcon.setVisibility(View.VISIBLE);
      holder.bagIcon.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_sign_icon_bag_grey"));
    }
    else
    {
      holder.signInIcon.setVisibility(View.GONE);
      holder.bagIcon.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_sign_icon_bag_yellow"));
    }
    //对相邻的两行做设置不同背景色，区分
    if (position % 2 != 0)
    {
      // Odd positions get a fixed colour, and even positions get a fresh drawable from the saved
      // original background.
      holder.itemLayout.setBackgroundColor(0xffe3ecf3);
    }
    else
    {
      holder.itemLayout.setBackground(newDrawable(holder.layoutBackground));
    }
    //判断今天的签到时间
    if (position == currendDayIndex) 
    {
      // Today's row overrides the alternating colour and bag; its marker is already visible,
      // because the index found always points at a completed day.
      holder.itemLayout.setBackgroundColor(0xffafdfe6);
      holder.bagIcon.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_sign_icon_bag_yellow"));
      holder.signInIcon.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_sign_text_today_icon"));
    }
    else
    {
      // Every other row restores the marker's saved background, undoing any today icon left by
      // reuse.
      holder.signInIcon.setBackground(newDrawable(holder.iconBackground));
    }
    return convertView;
  }

  final class SignInViewHolder {
    public TextView dateText;
    public ImageView signInIcon;
    public TextView creditText;
    public ImageView bagIcon;
    public LinearLayout itemLayout;
    /**
     * Constant states rather than drawables are kept so each bind can create its own drawable
     * instance.
     */
    public Drawable.ConstantState layoutBackground;
    public Drawable.ConstantState iconBackground;
  }

  private static Drawable.ConstantState stateOf(Drawable drawable)
  {
    // Returns null when the view had no background, and newDrawable maps that null back to a null
    // background.
    return drawable == null ? null : drawable.getConstantState();
  }

  private static Drawable newDrawable(Drawable.ConstantState state)
  {
    return state == null ? null : state.newDrawable();
  }
  
  //找到当前是第几天，默认-1
  private int findCurrentDayIndex() 
  {
    // Returns the first i whose day is complete while day i+1 is not; for flags 1,1,0,0 it returns
    // 1, while lists of size 0 or 1 or with no such pair, such as 1,1,1, return -1.
    int currendDayIndex = -1;
    if (signInList.size() > 1)
    {
      // Stops one short of the end so that i + 1 stays in range.
      for (int i = 0; i < signInList.size() - 1; i++) 
      {
        UserSignInfo userSignInfo = signInList.get(i);
        UserSignInfo userSignInfoNext = signInList.get(i + 1);
        if (userSignInfo.getComplete() == 1 && userSignInfoNext.getComplete() == 0) 
        {
          currendDayIndex = i;
          break;
        }
      }
    }
    return currendDayIndex;
  }
 
}
