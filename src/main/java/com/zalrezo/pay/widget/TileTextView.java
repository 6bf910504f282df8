/*
 * Makes a text tile that shrinks or tilts in 3D while pressed and springs back on release.
 * onTouchEvent stores the press point and sets mTouchFlag. doAnimate then takes one step,
 * rebuilding mMatrix and invalidating, and onDraw applies the matrix and calls doAnimate again
 * until a limit stops the steps. A central press scales the tile about its centre, and an edge
 * press tilts it about the opposite edge. Release unwinds the steps and resets the flag to
 * NOT_TOUCH.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TileTextView extends TextView {

	private final DrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	/**
	 * Drawn in onDraw after the matrix is applied, so it tilts and shrinks along with the text.
	 */
	private Drawable mBGDrawable;

	private static final int MAX_ROTATE_DEGREE = 10;

	private static final int PER_ROTATE_DEGREE = 2;

	private int mCurrentRotateDegree = 0;

	// 点击位置
	private float mTouchX;
	private float mTouchY;

	// 缩放比例
	private static final float SCALE_RATE = 0.95f;
	/**
	 * After four steps, each multiplying by the fourth root of SCALE_RATE, this reaches 0.95: 1.0,
	 * about 0.9873, 0.9747, 0.9623, then 0.95.
	 */
	private float mCurrentScaleRate = 1.0f;
	private int mCurrentScaleNum = 0;
	private static final int MAX_SCALE_FREQUENCY = 4;

	/**
	 * On a 300-pixel-wide tile, x below 99 is the left zone and x above 201 is the right zone.
	 */
	private static final float EDGE_PERCENTAGE = 0.33f;

	// 变换标记
	enum TouchFlags {
		NOT_TOUCH, TOUCH_DOWN, TOUCH_UP
	};

	private TouchFlags mTouchFlag = TouchFlags.NOT_TOUCH;

	private Camera mCamera;
	private Matrix mMatrix;

	public TileTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TileTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TileTextView(Context context) {
		super(context);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		setWillNotDraw(false);
		setClickable(true);
		mCamera = new Camera();
		mMatrix = new Matrix();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.TextView#onDraw(android.graphics.Canvas)
	 */
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(mDrawFilter);
		canvas.concat(mMatrix);

		// draw背景图
		if (mBGDrawable != null) {
			mBGDrawable.setBounds(0, 0, getWidth(), getHeight());
			mBGDrawable.draw(canvas);
		}

		super.onDraw(canvas);

		// Keeps the animation going: each step invalidates again, and once a limit is reached no
		// step runs and redrawing stops.
		doAnimate();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#setBackgroundDrawable(android.graphics.drawable.Drawable)
	 */
	public void setBackgroundDrawable(Drawable background) {
		if (background == mBGDrawable) {
			return;
		}
		mBGDrawable = background;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_UP leaves mTouchX and mTouchY as they were set on press, so release unwinds the
		// same zone.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchX = event.getX();
			mTouchY = event.getY();
			mTouchFlag = TouchFlags.TOUCH_DOWN;
			doAnimate();
			// Stops the parent from taking over the gesture while the tile is pressed; this is
			// undone on up or cancel.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mTouchFlag = TouchFlags.TOUCH_UP;
			doAnimate();
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.onTouchEvent(event);
	}

	private void doAnimate() {
		switch (mTouchFlag) {
		case NOT_TOUCH:
			return;

		case TOUCH_DOWN:
			touchDown();
			break;

		case TOUCH_UP:
			touchUp();
			break;
		}
	}

	private void touchDown() {
		// Zones are tested left, right, top, bottom in turn, so a press in the top-left corner
		// counts as left.
		boolean left = (mTouchX < getWidth() * EDGE_PERCENTAGE);
		boolean right = (mTouchX > (getWidth() - getWidth() * EDGE_PERCENTAGE));
		boolean top = (mTouchY < getHeight() * EDGE_PERCENTAGE);
		boolean bottom = (mTouchY > (getHeight() - getHeight() * EDGE_PERCENTAGE));

		boolean isCenter = (!left && !right && !top && !bottom);

		if (isCenter) {
			if (mCurrentScaleNum < MAX_SCALE_FREQUENCY) {
				mCurrentScaleNum++;
				mCurrentScaleRate *= Math.sqrt(Math.sqrt(SCALE_RATE));
				scale();
			}
		} else {
			if (mCurrentRotateDegree < MAX_ROTATE_DEGREE) {
				mCurrentRotateDegree += PER_ROTATE_DEGREE;
				if (left) {
					rotateAroundRight();
				} else if (right) {
					rotateAroundLeft();
				} else if (top) {
					rotateAroundBottom();
				} else if (bottom) {
					rotateAroundTop();
				}
			}
		}
	}

	/**
	 * Mirrors touchDown with the inverse factor or minus two degrees. Once the counter is back at
	 * zero it sets NOT_TOUCH, which ends the loop.
	 */
	private void touchUp() {
		boolean left = (mTouchX < getWidth() * EDGE_PERCENTAGE);
		boolean right = (mTouchX > (getWidth() - getWidth() * EDGE_PERCENTAGE));
		boolean top = (mTouchY < getHeight() * EDGE_PERCENTAGE);
		boolean bottom = (mTouchY > (getHeight() - getHeight() * EDGE_PERCENTAGE));

		boolean isCenter = (!left && !right && !top && !bottom);
		if (isCenter) {
			if (mCurrentScaleNum > 0) {
				mCurrentScaleNum--;
				mCurrentScaleRate *= Math.sqrt(Math.sqrt(1 / SCALE_RATE));
				scale();
			} else {
				mTouchFlag = TouchFlags.NOT_TOUCH;
			}
		} else {
			if (mCurrentRotateDegree > 0) {
				mCurrentRotateDegree -= PER_ROTATE_DEGREE;
				if (left) {
					rotateAroundRight();
				} else if (right) {
					rotateAroundLeft();
				} else if (top) {
					rotateAroundBottom();
				} else if (bottom) {
					rotateAroundTop();
				}
			} else {
				mTouchFlag = TouchFlags.NOT_TOUCH;
			}
		}
	}

	/**
	 * 缩放
	 */
	private void scale() {
		// Reset first so the matrix holds only the current scale, never an old rotation.
		mMatrix.reset();
		mMatrix.postScale(mCurrentScaleRate, mCurrentScaleRate, getWidth() / 2, getHeight() / 2);
		invalidate();
	}

	/**
	 * 绕上边缘水平轴旋转
	 */
	private void rotateAroundTop() {
		mMatrix.reset();

		// save and restore keep the shared Camera unchanged, so each rotation is built from
		// mCurrentRotateDegree alone instead of adding to the last one.
		mCamera.save();
		mCamera.rotateX(-mCurrentRotateDegree);
		mCamera.getMatrix(mMatrix);
		mCamera.restore();

		// The pre- and post-translation move the pivot to the middle of the top edge, (w/2, 0).
		mMatrix.preTranslate(-getWidth() / 2, 0);
		mMatrix.postTranslate(getWidth() / 2, 0);
		invalidate();
	}

	/**
	 * 绕下边缘水平轴旋转
	 */
	private void rotateAroundBottom() {
		mMatrix.reset();

		mCamera.save();
		mCamera.rotateX(mCurrentRotateDegree);
		mCamera.getMatrix(mMatrix);
		mCamera.restore();

		mMatrix.preTranslate(-getWidth() / 2, -getHeight());
		mMatrix.postTranslate(getWidth() / 2, getHeight());
		invalidate();
	}

	/**
	 * 绕左边编垂直轴旋转
	 */
	private void rotateAroundLeft() {
		mMatrix.reset();

		mCamera.save();
		mCamera.rotateY(mCurrentRotateDegree);
		mCamera.getMatrix(mMatrix);
		mCamera.restore();

		mMatrix.preTranslate(0, -getHeight() / 2);
		mMatrix.postTranslate(0, getHeight() / 2);
		invalidate();
	}

	/**
	 * 绕右边编垂直轴旋转
	 */
	private void rotateAroundRight() {
		mMatrix.reset();

		mCamera.save();
		mCamera.rotateY(-mCurrentRotateDegree);
		mCamera.getMatrix(mMatrix);
		mCamera.restore();

		// Pivot at the middle of the right edge, (w, h/2), so a left press tilts the left side.
		mMatrix.preTranslate(-getWidth(), -getHeight() / 2);
		mMatrix.postTranslate(getWidth(), getHeight() / 2);
		invalidate();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onAttachedToWindow()
	 */
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mBGDrawable != null) {
			// Lets the drawable request redraws while attached; detaching clears it.
			mBGDrawable.setCallback(this);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onDetachedFromWindow()
	 */
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mBGDrawable != null) {
			mBGDrawable.setCallback(null);
		}
	}
}
