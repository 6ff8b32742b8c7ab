package com.quanotec.prirarix.lib.svg;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public class Area {
	private String mId;
	private String mName;
	
	private String mBuildingId;
	private RectF mBounds;
	private RectF mTextBox;
	private Path mPath;
	/**
	 * true --> the area is covered, don't draw its content.
	 * false --> the area is not covered, draw its content normally.
	 */
	private boolean mIsCovered = false;
	private boolean mIsFocus = false;
	private boolean mIsHighlight = false;
	private boolean mIsRect = false;
	/** The unique colour of the area. */
	private int mUniqueColor;
	/** Transform matrix. */
	private Matrix mMatrix = null;
	private String mBizId = "";
	
	private PointF mCxy = new PointF();
	
	private String mLogoFileName;
	
	private Bitmap mBmpLogo;
	/** the failed times of loading the logo image */
	private int mLoadLogoFailedTimes = 0;
	
	/**
	 * Returns the bounding box of this area.
	 */
	public RectF bounds() {
		// Bounds are computed from the path only once and cached, so a path changed later through
		// setPath keeps the old bounds.
		if (mBounds == null) {
			mBounds = new RectF();
			mPath.computeBounds(mBounds, false);
		}
		// A copy is returned, so callers can change it without touching the cached bounds.
		return new RectF(mBounds);
	}
	/**
	 * Returns the text box, or the bounding box if no text box is set.
	 */
	public RectF textBox(){
		// Without a text box, label placement falls back to the full bounding box.
		if(mTextBox==null){
			return bounds();
		}else{
			return new RectF(mTextBox);
		}
	}
	/**
	 * Returns true if this area's bounding box contains <code>p</code>.
	 */
	public boolean boundsContains(PointF p) {
		return bounds().contains(p.x, p.y);
	}

	/**
	 * Returns true if this area is a rectangle whose bounds contain <code>p</code>.
	 */
	public boolean exactContains(PointF p) {
		if (mIsRect) {
			return mBounds.contains(p.x, p.y);
		}
		return false;
	}

	public String getBizId() {
		return mBizId;
	}
	
	/**
	 * Returns the live bounds object, unlike bounds(); changes made by the caller alter this area.
	 */
	public RectF getBounds() {
		return mBounds;
	}

	public String getBuildingId() {
		return mBuildingId;
	}
	public PointF getCxy(){
		return mCxy;
	}
	public String getId() {
		return mId;
	}

	public int getLoadLogoFailedTimes() {
		return mLoadLogoFailedTimes;
	}

	public Bitmap getLogo() {
		return mBmpLogo;
	}

	public String getLogoFileName() {
		return mLogoFileName;
	}

	public Matrix getMatrix() {
		return mMatrix;
	}

	public String getName() {
		return mName;
	}

	public Path getPath() {
		return mPath;
	}

	public int getUniqueColor() {
		return mUniqueColor;
	}

	public boolean isCovered() {
		return mIsCovered;
	}

	public boolean isFocus() {
		return mIsFocus;
	}

	public boolean isHighlight() {
		return mIsHighlight;
	}

	/**
	 * 
	 * @param color
	 * 
	 * @return <code>true</code> if this area uses <code>color</code>.
	 */
	public boolean matchColor(int color) {
		return mUniqueColor == color;
	}

	public void setBizId(String id) {
		mBizId = id;
	}

	public void setBuildingId(String id){
		mBuildingId = id;
	}
	public void setCircleOutline(float cx, float cy, float r) {
		Path p = new Path();
		p.addCircle(cx, cy, r, Path.Direction.CW);
		p.close();
		mPath = p;
		// Bounds are set from centre and radius; for example cx 10, cy 20, r 5 gives (5, 15, 15,
		// 25).
		mBounds = new RectF(cx - r, cy - r, cx + r, cy + r);
	}

	/**
	 * Sets if the area is covered.
	 * 
	 * @param isCovered
	 *            true --> the area is covered, don't draw its content.
	 *            false --> the area is not covered, draw its content normally.
	 */
	public void setCoveredState(boolean isCovered) {
		mIsCovered = isCovered;
	}
	public void setCxy(float cx, float cy){
		mCxy.set(cx, cy);
	}
	public void setFocusState(boolean isFocus) {
		mIsFocus = isFocus;
	}

	/**
	 * Sets if the area is highlighted or not.
	 * 
	 * @param isHighlight
	 */
	public void setHighlightState(boolean isHighlight) {
		mIsHighlight = isHighlight;
	}

	public void setId(String id) {
		mId = id;
	}

	/**
	 * 
	 * @param times
	 *            the failed times.
	 */
	public void setLoadLogoFailedTimes(int times) {
		mLoadLogoFailedTimes = times;
	}

	/**
	 * @param bmp
	 */
	public void setLogo(Bitmap bmp) {
		mBmpLogo = bmp;
	}

	public void setLogoFileName(String logoFileName) {
		mLogoFileName = logoFileName;
	}

	/**
	 * Set the transform matrix.
	 * 
	 * @param matrix
	 */
	public void setMatrix(Matrix matrix) {
		mMatrix = matrix;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setOvalOutline(RectF oval) {
		Path p = new Path();
		p.addOval(oval, Path.Direction.CW);
		p.close();
		mPath = p;
		mBounds = new RectF(oval);
	}

	/**
	 * Only the path is replaced; bounds and the rectangle flag keep their old values.
	 */
	public void setPath(Path p) {
		mPath = p;
	}

	/**
	 * Sets outline path and automatically calculates the bounding rect.
	 * 
	 * @param path
	 */
	public void setPathOutline(Path path) {
		mPath = path;
		mBounds = new RectF();
		path.computeBounds(mBounds, false);
	}

	/**
	 * The corners are traced clockwise from top-left and closed back at the start.
	 */
	public void setRectOutline(float left, float top, float right, float bottom) {
		Path p = new Path();
		p.moveTo(left, top);
		p.lineTo(right, top);
		p.lineTo(right, bottom);
		p.lineTo(left, bottom);
		p.lineTo(left, top);
		p.close();
		mPath = p;
		mBounds = new RectF(left, top, right, bottom);
		mIsRect = true;
	}

	public void setRoundRectOutline(RectF rect, float rx, float ry) {
		Path p = new Path();
		p.addRoundRect(rect, rx, ry, Path.Direction.CW);
		p.close();
		mPath = p;
		mBounds = new RectF(rect);
	}

	public void setUniqueColor(int uniqueColor) {
		mUniqueColor = uniqueColor;
	}
}
