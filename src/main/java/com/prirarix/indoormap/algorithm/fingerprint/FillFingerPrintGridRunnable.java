/*
 * Lays a grid of square cells over a rectangular area and, when run, smooths the database
 * fingerprints for those cells. The constructor derives the cell counts and builds every cell
 * centre before anything else runs. run() calls SmoothGrid, which reads fingerprints for the cells
 * with WifiLocData.extractFromDB, smooths them with GridSmoothing and writes them back. gridWide
 * is half a cell side, so each cell spans 2 * gridWide.
 */
package com.prirarix.indoormap.algorithm.fingerprint;

import com.prirarix.indoormap.algorithm.ApFingerPrintInfo;
import com.prirarix.indoormap.building.MapInfo;
import com.prirarix.indoormap.stuff.Grid;
import com.prirarix.indoormap.stuff.WifiLocData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FillFingerPrintGridRunnable implements Runnable{

	public float areaLong; //单位：米
	public float areaWide; //单位 ：米
	public float gridWide; //单位：米
	public int HGridNum;
	public int VGridNum;
	public int tatolGridNum;
	
	
	private MapInfo mapInfo;
	private List<Grid> grids = new ArrayList<Grid>();
	private static String logTag="FillFingerPrintGrid";
	
	public FillFingerPrintGridRunnable(float areaLong,float areaWide,float gridWide,MapInfo mapInfo)
	{
		this.mapInfo=mapInfo;
		this.areaLong=areaLong;
		this.areaWide=areaWide;
		this.gridWide=gridWide;
		
		// Cell side is 2 * gridWide and the int cast drops a partial cell: areaLong 10.7 with
		// gridWide 0.5 gives 10 columns.
		HGridNum = (int) (this.areaLong / (gridWide * 2)); //横向格子数量
		VGridNum = (int) (this.areaWide / (gridWide * 2)); //纵向格子数量
		tatolGridNum = HGridNum * VGridNum;
		
		CalcuAllGrid();
	}
	
	/**
	 * Selects rows inside a square of half-side length around g's centre: g.x 1.5 and length 0.5
	 * give x from 1.0 to 2.0. The values are concatenated into the text and the statement is
	 * printed.
	 */
	protected String GetSQLStr(float length, Grid g, String tableName)
	{
	    String sqlString;
	    
	    sqlString = "select * from " + tableName + " where (x >= " + (g.x - length) + " AND x<= " + (g.x + length) + ") AND "
	                + "(y>= " + (g.y - length) + " AND y<= " + (g.y + length) + " )";
	    System.out.println(sqlString);
	    
	    return sqlString;
	}
	
	//计算格子的坐标（X,Y)
	protected void CalcuAllGrid()
	{
		// Ids start at 1 and rise fastest along the inner index j, which drives x over VGridNum
		// steps, while i drives y over HGridNum. With gridWide 0.5 the first centres are (0.5,
		// 0.5) and (1.5, 0.5).
		int id = 1;
		
		for( int i=0; i < HGridNum ; i++)
		{
			for(int j=0; j < VGridNum ; j++)
			{
				float x = gridWide + (j * gridWide * 2); 
				float y = gridWide + (i * gridWide * 2);
				grids.add(new Grid(id++, x, y, 2));
			}
		}
	}
	
	public void SmoothGrid()
	{
		
	    GridSmoothing smooth = new GridSmoothing(grids,gridWide,mapInfo);
	    
	    int sum = 0;
	    // A null result skips smoothing and writing entirely.
	    List<WifiLocData> fingerprintlist = WifiLocData.extractFromDB(grids,mapInfo);
	    
	    if(fingerprintlist != null)
	    {
		    fingerprintlist = smooth.smoothFpList(fingerprintlist);
		    // The count returned by the write is only printed.
		    sum = smooth.fillSmoothedData2DB(fingerprintlist);
		    System.out.println(sum);
	    }
	    
	}
	
	//格子定位坐标
	public static class GridLocation
	{
	    int index;
	    public float x, y,z;
	    /**
	     * index is set only by this constructor; the three-argument one leaves it 0.
	     */
	    public GridLocation(int index, float x, float y, float z)
	    {
	        this.index = index;
	        this.x = x;
	        this.y = y;
	        this.z = z;
	    }
	    public GridLocation(float x, float y, float z)
	    {
	        this.x = x;
	        this.y = y;
	        this.z = z;
	    }
	}
	//WifiRssi信息
	

    public static class ComparatorRssi implements Comparator<ApFingerPrintInfo>{  
            /**
             * Sorts by average RSSI, strongest first: for -40 and -70, second minus first is -30,
             * so -40 comes first.
             */
            public int compare(ApFingerPrintInfo first, ApFingerPrintInfo second) {  
                    return second.getmWAveageRssi() - first.getmWAveageRssi();

            }  
    } 

	@Override
	public void run() {
		// Runs the whole database smoothing pass on the calling thread.
		this.SmoothGrid();
	}
}
