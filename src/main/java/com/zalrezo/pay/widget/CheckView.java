/*
 * Draws a captcha image from the given code strings, shows it in this view and returns the strings
 * joined. getValidataAndSetImage sizes a fresh bitmap from the view, or from a default before
 * layout. It draws each string tilted at random, overlays random dots and four lines in the noise
 * colour, then swaps the bitmap in. settingCheckView only changes the colours and dot count that
 * later draws use. The view keeps the last bitmap it drew so that the next draw or recycleResource
 * can recycle it.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * 图形验证码：把服务器下发的验证码字符画成带干扰点和干扰线的图片
 */
public class CheckView extends ImageView {

	private int textColor = Color.BLACK;
	private int pointCount = 300;
	private int lineColor = Color.GRAY;

	/**
	 * The bitmap currently on screen, owned here and recycled when it is replaced or released.
	 */
	private Bitmap codeBitmap;
	private final Random random = new Random();

	public CheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param textColor 字符颜色
	 * @param pointCount 干扰点个数
	 * @param lineColor 干扰点和干扰线的颜色
	 */
	public void settingCheckView(int textColor, int pointCount, int lineColor) {
		this.textColor = textColor;
		this.pointCount = pointCount;
		this.lineColor = lineColor;
	}

	/**
	 * 画出验证码并显示
	 * 
	 * @param codes 验证码，每项一个字符
	 * @return 画出的验证码
	 */
	public String getValidataAndSetImage(String[] codes) {
		float density = getResources().getDisplayMetrics().density;
		// Before layout the view's size is zero, so the size falls back to 80 by 32 dp; at density
		// 2 that is 160 by 64 px.
		int width = getWidth() > 0 ? getWidth() : (int) (80 * density);
		int height = getHeight() > 0 ? getHeight() : (int) (32 * density);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		paint.setTextSize(height * 0.7f);
		paint.setFakeBoldText(true);
		StringBuilder code = new StringBuilder();
		// The width is split into one more slot than there are strings, and each string starts at
		// the middle of its slot: width 160 with four strings gives step 32 and x at 16, 48, 80
		// and 112. With no strings only noise is drawn and an empty string is returned.
		float step = (float) width / (codes.length + 1);
		for (int i = 0; i < codes.length; i++) {
			code.append(codes[i]);
			// Each tilt of -15 to 15 degrees turns around the string's own baseline point, and
			// restore undoes it so the tilts do not add up.
			canvas.save();
			float x = step * (i + 0.5f);
			float y = height * 0.75f;
			canvas.rotate(random.nextInt(31) - 15, x, y);
			canvas.drawText(codes[i], x, y, paint);
			canvas.restore();
		}

		paint.setColor(lineColor);
		for (int i = 0; i < pointCount; i++) {
			canvas.drawPoint(random.nextInt(width), random.nextInt(height), paint);
		}
		paint.setStrokeWidth(density);
		for (int i = 0; i < 4; i++) {
			canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width),
					random.nextInt(height), paint);
		}

		// The new bitmap goes on screen before the old one is recycled, so the view never draws a
		// recycled bitmap.
		setImageBitmap(bitmap);
		if (codeBitmap != null) {
			codeBitmap.recycle();
		}
		codeBitmap = bitmap;
		return code.toString();
	}

	/** 释放验证码图片 */
	public void recycleResource() {
		// The image is detached first for the same reason, before the bitmap is recycled.
		setImageBitmap(null);
		if (codeBitmap != null) {
			codeBitmap.recycle();
			codeBitmap = null;
		}
	}
}
