/*
 * Binds a list of NewGameInfo items to rows that show an icon loaded through Universal Image
 * Loader, a game name, an optional size label and a download button. getView inflates the row
 * layout only when no recycled view is given. In that case it looks up the widgets by resource
 * name through ReflectResource and caches them in a NewGameViewHolder stored as the view's tag.
 * Each bind then refills the widgets from the item at that position and wires the button to record
 * a stats action and start an APK download through JumpManager.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.response.NewGameInfo;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.zalrezo.pay.util.UserStatsParams;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.zalrezo.pay.manager.JumpManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class NewGameAdapter extends BaseAdapter {
    /**
     * Held as given rather than copied, so later changes to the caller's list show up here; a null
     * list makes getCount throw.
     */
    private List<NewGameInfo> gameList;
    Context mContext;

    public NewGameAdapter(List<NewGameInfo> list, Context context) {
        gameList = list;
        mContext = context;
    }

    @Override
    public final int getCount() {
        return gameList.size();
    }

    @Override
    public final Object getItem(int i) {
        return gameList.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {

        if (view == null) {
            view = ReflectResource.getInstance(mContext).getLayoutView("kp_item_home_game");
            holder = new NewGameViewHolder();
            holder.icon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view, "kaopu_iv_newgame_icon1");
            holder.titleText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "kaopu_iv_newgame_title1");
            holder.sizeText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "kaopu_btn_newgame_size1");
            holder.downloadButton = ReflectResource.getInstance(mContext).getWidgetView(view, "kaopu_btn_newgame_down1");
            view.setTag(holder);
        } else {
            holder = (NewGameViewHolder) view.getTag();
        }
        NewGameInfo newGameInfo = gameList.get(i);
        // Appending "" turns a null icon URL or name into the text "null" instead of passing null
        // on.
        ImageLoader.getInstance().displayImage(newGameInfo.getGameico() + "", holder.icon, ImageLoaderOptions.getAccountImageOptions(mContext));
        holder.titleText.setText(newGameInfo.getGamename() + "");
        try {
            // Portrait screens hide the size. Otherwise the size is treated as kilobytes, e.g.
            // "20480" gives 20480 / 1024 = 20.0 and the label "20.0 MB".
            if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_PORT) {
                holder.sizeText.setVisibility(View.GONE);
            } else {
                double size = Double.parseDouble(newGameInfo.getGamesize());
                float mb = (float) (size / 1024.0);
                holder.sizeText.setText(String.format("%.1f MB", mb));
                holder.sizeText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            holder.sizeText.setVisibility(View.GONE);
        }

        // The download URL travels on the button's tag
        holder.downloadButton.setTag(newGameInfo.getGameurl() + "");
        // A new listener is set on every bind. It reads the URL from the tag at click time, so a
        // recycled button downloads whatever its latest bind stored.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserStatsParams.getUserStatsParams(mContext).saveUserAct(UserStatsParams.UserAct.HOME_GAME_DOWNLOAD);
                String url = v.getTag() + "";
                JumpManager.downloadApk(mContext,url, false);
            }
        });
        return view;
    }

    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound.
     */
    private NewGameViewHolder holder;

    final class NewGameViewHolder {
        public ImageView icon;
        public TextView  titleText;
        public TextView  sizeText;
        public     View    downloadButton;
    }
}
