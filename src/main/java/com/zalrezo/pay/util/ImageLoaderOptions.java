/*
 * Builds Universal Image Loader display options that use one drawable, looked up by name through
 * ReflectResource, as the placeholder while loading, for an empty Uri and on failure. Images are
 * cached on disc but not in memory, decoded as RGB_565 and stretched exactly. Each view is reset
 * and loading is delayed 100 ms, then the image fades in over 100 ms. Each public method below
 * only picks the placeholder name.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageLoaderOptions {

	public static DisplayImageOptions getOptions(Context context, String defaultResName) {
		// The same resource name is looked up three times, once for each placeholder state.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			// 设置图片下载期间显示的图片
			.showImageOnLoading(ReflectResource.getInstance(context).getDrawable(defaultResName))
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageForEmptyUri(ReflectResource.getInstance(context).getDrawable(defaultResName))
			// 设置图片加载/解码过程中错误时候显示的图片
			.showImageOnFail(ReflectResource.getInstance(context).getDrawable(defaultResName))
			// 设置下载的图片是否缓存在内存中
			.cacheInMemory(false)
			// 设置下载的图片是否缓存在SD卡中
			.cacheOnDisc(true)
			// 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.considerExifParams(true)
			// 设置图片可以放大（要填满ImageView必须配置memoryCacheExtraOptions大于Imageview）
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			// 设置图片的解码类型
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			// 要在显示之前加入的额外的延迟
			.delayBeforeLoading(100)
			// 设置图片在下载前是否重置，复位
			.resetViewBeforeLoading(true)
			// 是否支持渐入图片
			.displayer(new FadeInBitmapDisplayer(100))
			.build();
		return options;
	}
	
	
	public static DisplayImageOptions getListOptions(Context context) {
		// Uses "kp_privilege_default" as the placeholder for list images.
		return getOptions(context,"kp_privilege_default");
	}
	
	/**
	 * 帐号列表中帐号头像的图片
	 * @param context
	 * @return DisplayImageOptions
	 */
	public static DisplayImageOptions getAccountImageOptions(Context context) {
		// Uses "default_user" as the placeholder.
		return getOptions(context,"default_user");
	}
	
	
	/**
	 * 横版内容中的游戏icon
	 * @param context
	 * @return DisplayImageOptions
	 */
	public static DisplayImageOptions getLandOptions(Context context) {
		// Uses "default_vip_group" as the placeholder.
		return getOptions(context, "default_vip_group");
	}
	
	public static DisplayImageOptions getActOptions(Context context) {
		// Uses "kp_default_act" as the placeholder.
		return getOptions(context, "kp_default_act");
	}
}
