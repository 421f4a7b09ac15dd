/*
 * Avatar cropping view. setDrawable or a size change runs layoutDrawable, which fits the image
 * inside the padding and, while mNeedInitCrop is set, centers a fresh crop box. onDraw paints the
 * image, the dimmed surround, the border and the corner marks. A touch on a corner resizes the box
 * at a fixed aspect ratio; a touch inside moves it, always within mDrawableRect. getCropImage maps
 * the box back onto source pixels.
 */
package com.jalrobex.icontest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 头像裁剪控件：图片按比例完整显示在控件中，上面有一个可拖动、可从四角缩放（保持宽高比）的裁剪框，
 * 框外变暗。getCropImage 取出框内的原图部分。
 */
public class CropImageView extends View {

	private static final int MODE_NONE = 0;
	private static final int MODE_MOVE = 1;
	private static final int MODE_RESIZE = 2;

	private Drawable mDrawable;
	/** 裁剪框的初始宽高（dp） */
	private int cropWidth;
	private int cropHeight;

	/** 图片在控件中的显示区域 */
	private final Rect mDrawableRect = new Rect();
	/** 裁剪框（控件坐标） */
	private final Rect mCropRect = new Rect();
	/**
	 * Set by setDrawable and onSizeChanged so the next layout rebuilds the box; other layouts keep
	 * the user's box.
	 */
	private boolean mNeedInitCrop = true;

	private int mode = MODE_NONE;
	/** 缩放时不动的那个角 */
	private float anchorX, anchorY;
	private float lastX, lastY;

	private final Paint mShadowPaint = new Paint();
	private final Paint mBorderPaint = new Paint();

	public CropImageView(Context context) {
		super(context);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mShadowPaint.setColor(Color.parseColor("#99000000"));
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(dp(2));
		mBorderPaint.setAntiAlias(true);
	}

	/**
	 * 设置要裁剪的图片和裁剪框的初始宽高（dp，超出图片时按比例缩小）
	 */
	public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
		this.mDrawable = drawable;
		this.cropWidth = cropWidth;
		this.cropHeight = cropHeight;
		// Drops the old box before layout, so a new image does not inherit the previous image's
		// crop coordinates.
		mNeedInitCrop = true;
		layoutDrawable();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mNeedInitCrop = true;
		layoutDrawable();
	}

	/** 计算图片显示区域（居中、完整显示）和初始裁剪框 */
	private void layoutDrawable() {
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Before the first measure the size is 0, so nothing is laid out; onSizeChanged reruns
		// this once a size exists and mNeedInitCrop is still true.
		if (mDrawable == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		int iw = mDrawable.getIntrinsicWidth();
		int ih = mDrawable.getIntrinsicHeight();
		// An image with no intrinsic size cannot be fitted, so both rectangles are emptied, which
		// stops both drawing and touch handling.
		if (iw <= 0 || ih <= 0) {
			mDrawableRect.setEmpty();
			mCropRect.setEmpty();
			return;
		}
		// Fit scale: a 2000x1000 image in a 1000x800 area gives min(0.5, 0.8) = 0.5, so it shows
		// as 1000x500 with 150 px left above and below.
		float scale = Math.min(viewWidth / (float) iw, viewHeight / (float) ih);
		int dw = Math.round(iw * scale);
		int dh = Math.round(ih * scale);
		int left = getPaddingLeft() + (viewWidth - dw) / 2;
		int top = getPaddingTop() + (viewHeight - dh) / 2;
		mDrawableRect.set(left, top, left + dw, top + dh);
		mDrawable.setBounds(mDrawableRect);

		if (mNeedInitCrop) {
			mNeedInitCrop = false;
			int cw = cropWidth > 0 ? dp(cropWidth) : dw;
			int ch = cropHeight > 0 ? dp(cropHeight) : dh;
			// Shrinks both sides by one factor so the box keeps its ratio inside the image. For
			// example, a 600x600 px request on a 1000x500 display gives fit 500/600 and a 500x500
			// box. It never enlarges the box, since fit is capped at 1.
			float fit = Math.min(1f, Math.min(dw / (float) cw, dh / (float) ch));
			cw = Math.max(1, (int) (cw * fit));
			ch = Math.max(1, (int) (ch * fit));
			int cl = mDrawableRect.centerX() - cw / 2;
			int ct = mDrawableRect.centerY() - ch / 2;
			mCropRect.set(cl, ct, cl + cw, ct + ch);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDrawable == null || mDrawableRect.isEmpty()) {
			return;
		}
		mDrawable.draw(canvas);
		if (mCropRect.isEmpty()) {
			return;
		}
		canvas.save();
		// Clips out the crop box so the shadow darkens only the part of the image outside it.
		canvas.clipRect(mCropRect, Region.Op.DIFFERENCE);
		canvas.drawRect(mDrawableRect, mShadowPaint);
		canvas.restore();
		canvas.drawRect(mCropRect, mBorderPaint);
		int corner = dp(12);
		// Uses a copy, so mBorderPaint keeps its 2dp stroke while the corner marks get 4dp.
		Paint cornerPaint = new Paint(mBorderPaint);
		cornerPaint.setStrokeWidth(dp(4));
		// 四角的缩放标记
		canvas.drawLine(mCropRect.left, mCropRect.top, mCropRect.left + corner, mCropRect.top, cornerPaint);
		canvas.drawLine(mCropRect.left, mCropRect.top, mCropRect.left, mCropRect.top + corner, cornerPaint);
		canvas.drawLine(mCropRect.right, mCropRect.top, mCropRect.right - corner, mCropRect.top, cornerPaint);
		canvas.drawLine(mCropRect.right, mCropRect.top, mCropRect.right, mCropRect.top + corner, cornerPaint);
		canvas.drawLine(mCropRect.left, mCropRect.bottom, mCropRect.left + corner, mCropRect.bottom, cornerPaint);
		canvas.drawLine(mCropRect.left, mCropRect.bottom, mCropRect.left, mCropRect.bottom - corner, cornerPaint);
		canvas.drawLine(mCropRect.right, mCropRect.bottom, mCropRect.right - corner, mCropRect.bottom, cornerPaint);
		canvas.drawLine(mCropRect.right, mCropRect.bottom, mCropRect.right, mCropRect.bottom - corner, cornerPaint);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no image or no box, the view handles touches like a plain View.
		if (mDrawable == null || mCropRect.isEmpty()) {
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mode = MODE_NONE;
			int touch = dp(24);
			// Corners are tested before the interior, each within 24dp on both axes, and the first
			// match wins where zones overlap. The diagonally opposite corner becomes the fixed
			// anchor.
			if (near(x, y, mCropRect.left, mCropRect.top, touch)) {
				startResize(mCropRect.right, mCropRect.bottom);
			} else if (near(x, y, mCropRect.right, mCropRect.top, touch)) {
				startResize(mCropRect.left, mCropRect.bottom);
			} else if (near(x, y, mCropRect.left, mCropRect.bottom, touch)) {
				startResize(mCropRect.right, mCropRect.top);
			} else if (near(x, y, mCropRect.right, mCropRect.bottom, touch)) {
				startResize(mCropRect.left, mCropRect.top);
			} else if (mCropRect.contains((int) x, (int) y)) {
				mode = MODE_MOVE;
			}
			lastX = x;
			lastY = y;
			// Returning false for a touch outside the box means later MOVE events go elsewhere.
			return mode != MODE_NONE;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_MOVE) {
				// Truncates toward zero: lastX 10.0 and x 12.7 give dx 2, and lastX becomes 12.0,
				// so the leftover 0.7 counts on the next move and slow drags still move the box.
				int dx = (int) (x - lastX);
				int dy = (int) (y - lastY);
				moveCrop(dx, dy);
				// 只前进已移动的整数部分，保留小数部分累积到下次
				x = lastX + dx;
				y = lastY + dy;
			} else if (mode == MODE_RESIZE) {
				resizeCrop(x, y);
			}
			lastX = x;
			lastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = MODE_NONE;
			return true;
		default:
			return true;
		}
	}

	private static boolean near(float x, float y, int px, int py, int distance) {
		return Math.abs(x - px) <= distance && Math.abs(y - py) <= distance;
	}

	private void startResize(int fixedX, int fixedY) {
		mode = MODE_RESIZE;
		anchorX = fixedX;
		anchorY = fixedY;
	}

	/** 平移裁剪框，不超出图片 */
	private void moveCrop(int dx, int dy) {
		int w = mCropRect.width();
		int h = mCropRect.height();
		int left = Math.max(mDrawableRect.left, Math.min(mCropRect.left + dx, mDrawableRect.right - w));
		int top = Math.max(mDrawableRect.top, Math.min(mCropRect.top + dy, mDrawableRect.bottom - h));
		mCropRect.set(left, top, left + w, top + h);
	}

	/** 以对角为定点缩放裁剪框，保持宽高比，不超出图片，不小于最小尺寸 */
	private void resizeCrop(float x, float y) {
		// The current box's ratio is kept, so the width-to-height shape chosen in setDrawable
		// carries through every resize.
		float ratio = mCropRect.width() / (float) mCropRect.height();
		// The finger's side of the anchor picks the growth direction, so dragging past the anchor
		// flips the box to the other side.
		int dirX = x < anchorX ? -1 : 1;
		int dirY = y < anchorY ? -1 : 1;
		float maxW = dirX < 0 ? anchorX - mDrawableRect.left : mDrawableRect.right - anchorX;
		float maxH = dirY < 0 ? anchorY - mDrawableRect.top : mDrawableRect.bottom - anchorY;
		float w = Math.abs(x - anchorX);
		// With ratio 1, anchor (100,100) and finger (300,250), w is 200 and h is 150; since 200 >
		// 150, h becomes 200, giving a 200x200 box.
		float h = Math.abs(y - anchorY);
		// 取较大的一边，按比例得到另一边
		if (w / ratio > h) {
			h = w / ratio;
		} else {
			w = h * ratio;
		}
		// Limits apply in order: first at least 48dp, then no more than the room between the
		// anchor and the image edge, so the edge limit wins when the two conflict.
		float minSize = dp(48);
		if (w < minSize) {
			w = minSize;
			h = w / ratio;
		}
		if (h < minSize) {
			h = minSize;
			w = h * ratio;
		}
		if (w > maxW) {
			w = maxW;
			h = w / ratio;
		}
		if (h > maxH) {
			h = maxH;
			w = h * ratio;
		}
		// With zero room, for example an anchor on the image edge, the box stays as it was.
		if (w < 1 || h < 1) {
			return;
		}
		int left = (int) (dirX < 0 ? anchorX - w : anchorX);
		int top = (int) (dirY < 0 ? anchorY - h : anchorY);
		mCropRect.set(left, top, left + (int) w, top + (int) h);
	}

	/**
	 * 取出裁剪框内的图片（按原图分辨率）；没有图片时返回 null。可在工作线程中调用。
	 */
	public Bitmap getCropImage() {
		// Works on local copies, so every later step reads the same values even if touch handling
		// changes the fields meanwhile.
		Drawable drawable = mDrawable;
		Rect drawRect = new Rect(mDrawableRect);
		Rect crop = new Rect(mCropRect);
		if (drawable == null || drawRect.isEmpty() || crop.isEmpty()) {
			return null;
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			Bitmap source = ((BitmapDrawable) drawable).getBitmap();
			// Display-to-source factors: a 2000 px wide bitmap shown 1000 px wide gives scaleX 2,
			// so a box starting 100 px from the image's left starts at source x 200.
			float scaleX = source.getWidth() / (float) drawRect.width();
			float scaleY = source.getHeight() / (float) drawRect.height();
			int x = Math.max(0, Math.round((crop.left - drawRect.left) * scaleX));
			int y = Math.max(0, Math.round((crop.top - drawRect.top) * scaleY));
			// Clamped to the bitmap edge so rounding cannot request pixels past the source.
			int w = Math.min(source.getWidth() - x, Math.round(crop.width() * scaleX));
			int h = Math.min(source.getHeight() - y, Math.round(crop.height() * scaleY));
			if (w <= 0 || h <= 0) {
				return null;
			}
			return Bitmap.createBitmap(source, x, y, w, h);
		}
		// 其他 Drawable：按显示大小画出裁剪框内的部分
		Bitmap result = Bitmap.createBitmap(crop.width(), crop.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// Shifts so the box's top-left lands at the bitmap origin. The drawable still draws at
		// mDrawableRect, so this result has display resolution rather than source resolution.
		canvas.translate(-crop.left, -crop.top);
		drawable.draw(canvas);
		return result;
	}

	/**
	 * Converts dp to pixels and truncates: 2dp at density 1.5 gives 3 px, and 3dp gives 4 px (4.5
	 * cut down).
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
