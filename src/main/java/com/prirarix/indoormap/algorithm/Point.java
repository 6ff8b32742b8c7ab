package com.prirarix.indoormap.algorithm;

public class Point {
	private double x = 0;
	private double y = 0;

	/**
	 * 无参初始化函数
	 */
	public Point() {
		this.x = 0;
		this.y = 0;
	}

	/**
	 * 初始化位置函数
	 * 
	 * @param x
	 * @param y
	 */
	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * 设定x坐标的位置
	 * 
	 * @param x
	 *            double
	 */
	public void setX(double x) {
		this.x = x;
	}

	/**
	 * 设定y坐标的位置
	 * 
	 * @param y
	 *            double
	 */
	public void setY(double y) {
		this.y = y;
	}

	/**
	 * 获取x标的实际位置
	 * 
	 * @return
	 */
	public double getX() {
		return this.x;
	}

	/**
	 * 获取y标的实际位置
	 * 
	 * @return
	 */
	public double getY() {
		return this.y;
	}

	/**
	 * 计算与另一个点的距离
	 * 
	 * @param point
	 *            Point
	 * @return double
	 */
	public double Distance(Point point) {
		double dx = point.getX() - this.x;
		double dy = point.getY() - this.y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * 打印字符串
	 */
	public String toString() {
		return "(" + this.x + "," + this.y + ")";
	}

	/**
	 * 将点转换成尺度
	 * 
	 * @param Length
	 *            double
	 * @param Height
	 *            double
	 */
	public Point ToScale(double Length, double Height) {
		// Treats coordinates with both x and y at most 1 as fractions and scales them by Length
		// and Height; any other point is returned unchanged as a copy. Negative coordinates count
		// as fractions as well.
		if (this.x <= 1 && this.y <= 1) {
			return new Point(this.x * Length, this.y * Height);
		}
		return new Point(this.x, this.y);
	}
}
