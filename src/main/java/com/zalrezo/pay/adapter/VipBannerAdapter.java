/*
 * Supplies pages for a VipActInfo banner carousel, where each page is an ImageView that shows an
 * entry's large image and opens a web dialog on its URL when tapped. Looping is switched on in the
 * constructor, so with at least one entry the count is Integer.MAX_VALUE and each page position
 * wraps to an entry by remainder.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.kpresponse.VipActInfo;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 处理会员中心的广告轮播图片
 */
public final class VipBannerAdapter extends RecyclingPagerAdapter {

    private Context           context;
    private List<VipActInfo>  vipActs;
    private boolean           looping;


    private static <V> int sizeOf(List<V> values) {
        return values == null ? 0 : values.size();
    }


    public VipBannerAdapter(Context context, List<VipActInfo> values) {
        super();
        this.context = context;
        this.vipActs = values;
        sizeOf(values);
        this.looping = true;
    }

    @Override
    public final int getCount() {
        // A null or empty list reports 0 pages. Otherwise, with 3 entries, page 7 maps to entry 7
        // % 3 = 1.
        return looping && sizeOf(vipActs) > 0 ? Integer.MAX_VALUE : sizeOf(vipActs);
    }

    @Override
    public final View getPageView(final int position, View convertView) {
        ImageView imageView = (ImageView) convertView;
        if (null == imageView) {
            imageView = new ImageView(context);
        }
        // A reused ImageView gets a new listener each time so the tap opens this position's URL
        // rather than the one it showed before.
        imageView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	DialogManager.getInstance().showAdvertWebDialog(context, vipActs.get(position % vipActs.size()).getUrl(), "活动推荐");
                }
            });
        ImageLoader.getInstance().displayImage(vipActs.get(position % vipActs.size()).getV5BigImageStr(), imageView,
                ImageLoaderOptions.getLandOptions(context));
        return imageView;
    }
}
