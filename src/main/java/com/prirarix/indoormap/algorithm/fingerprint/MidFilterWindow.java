/*
 * Holds an integer weight window for smoothing 2-D values: size 3 gives a cross of ones, size 9 a
 * full 3x3 block of ones, and any other size leaves midWin null. smooth_array applies the window
 * to every cell of an int array, dividing by the total weight.
 */
package com.prirarix.indoormap.algorithm.fingerprint;

public class MidFilterWindow {
	public int row;
	public int column;
	public int[][] midWin;
	public MidFilterWindow(int windowsize){
		row=windowsize;
		column=windowsize;

		switch (windowsize) {
			case 3:
				midWin=new int[][]{{0,1,0},{1,1,1},{0,1,0}};
				break;
			case 9:
				midWin=new int[][]{{1,1,1},{1,1,1},{1,1,1}};
				break;
			default:
				break;
		}

	}
	/**
	 * Total weight used as the divisor: 5 for size 3, 9 for size 9.
	 */
	public int sumOne(){
		int sumtemp=0;
		for(int row=0;row<midWin.length;row++){
			for(int column=0;column<midWin[row].length;column++){
				sumtemp+=midWin[row][column];
			}
		}
		return sumtemp;
	}
	public int[][] test(){
		return new int[][]{
				{9,3,4,0,3,4,4,5},
				{1,3,4,2,3,4,4,3},
				{2,3,4,2,3,4,2,9},
				{2,3,4,2,3,4,4,3},
				{0,3,4,2,3,4,4,5},
				{2,3,4,2,3,4,4,5}
		};
	}
	/**
	 * Overwrites the input in place row by row, so each cell is computed from neighbours above and
	 * to the left that are already smoothed; edges reuse the nearest in-range index, and integer
	 * division truncates toward zero.
	 */
	public int[][] smooth_array(int[][] array){
		int[][] midWin=this.midWin;
		for(int row=0;row<=array.length-1;row++){//滤波后的数据
			for(int column=0;column<=array[0].length-1;column++){

				int xminus1=column -1;if(xminus1<0 ) xminus1=column ;
				int xadd1=column+1; if(xadd1>array[0].length-1) xadd1=array[0].length-1;
				int yminus1=row -1;  if(yminus1<0 ) yminus1=row;
				int yadd1=row+1;   if(yadd1>array.length-1) yadd1=array.length-1;
				array[row][column]=(array[yminus1][xminus1]*midWin[0][0]+array[yminus1][column]*midWin[0][1]+array[yminus1][xadd1]*midWin[0][2]+
						array[row][xminus1]*midWin[1][0]+array[row][column]*midWin[1][1]+array[row][xadd1]*midWin[1][2]+
						array[yadd1][xminus1]*midWin[2][0]+array[yadd1][column]*midWin[2][1]+array[yadd1][xadd1]*midWin[2][2])/sumOne();//平滑后的rssi值
			}
		}
		return array;
	}
	public static void main(String[] args) {
		MidFilterWindow window=new MidFilterWindow(3);
		int[][] smooth_array = window.smooth_array(window.test());
		System.out.println(smooth_array);
	}

}
