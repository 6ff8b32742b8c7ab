/*
 * Builds the same cell grid as the database variant, smooths Wi-Fi fingerprints per cell and
 * writes the result as XML to outputPath. Besides the Grid list it keeps gridArray, which holds
 * cell centres by position, and array2Grid, which maps each of those coordinate pairs to a Grid.
 * SmoothGrid reads records from fileName. SmoothGrid2, which run() uses, takes the in-memory
 * wifiData, may spread repeated positions, bins the samples into cells with gridWifiList, then
 * smooths, sorts and writes them. The static helpers parse line-per-record XML files and
 * interpolate positions within runs of repeated samples, editing the PointScale objects obtained
 * from getLocPoint.
 */
package com.prirarix.indoormap.algorithm.fingerprint;

import com.prirarix.indoormap.algorithm.ApFingerPrintInfo;
import com.prirarix.indoormap.algorithm.BSSID;
import com.prirarix.indoormap.building.MapInfo;
import com.prirarix.indoormap.stuff.Grid;
import com.prirarix.indoormap.stuff.PointScale;
import com.prirarix.indoormap.stuff.WifiLocData;
import com.prirarix.indoormap.tools.PropertyTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class FillXMLFingerPrintRunnable implements Runnable{

	public float areaLong; //单位：米
	public float areaWide; //单位 ：米
	public float gridWide; //单位：米
	public int HGridNum;
	public int VGridNum;
	public int tatolGridNum;
	
	/**
	 * Arrays keep identity equals and hashCode, so a lookup only hits with the very float[]
	 * instance stored in gridArray, not with an equal copy.
	 */
	public HashMap<float[], Grid> array2Grid ;
	
	
	private String fileName;
	private String outputPath;
	private MapInfo mapInfo;
	private List<Grid> grids = new ArrayList<Grid>();
	/**
	 * gridArray[j][i] holds {x, y} of a cell centre; the first index runs over VGridNum and the
	 * second over HGridNum.
	 */
	public float[][][] gridArray;

	private List<WifiLocData> wifiData = null;
	
	/**
	 * Passed to adjustHttpFPXY; when false, positions are left untouched.
	 */
	private boolean adjustXY;

	public FillXMLFingerPrintRunnable(float areaLong,float areaWide,float gridWide,MapInfo mapInfo,List<WifiLocData> wifiData,
			String outputPath,boolean adjustXY)
	{
		array2Grid = new HashMap<float[], Grid>();
		this.mapInfo=mapInfo;
		this.areaLong=areaLong;
		this.areaWide=areaWide;
		this.gridWide=gridWide;
		this.wifiData=wifiData;
		this.outputPath=outputPath;
		this.adjustXY=adjustXY;
		
		HGridNum = (int) (this.areaLong / (gridWide * 2)); //横向格子数量
		VGridNum = (int) (this.areaWide / (gridWide * 2)); //纵向格子数量
		tatolGridNum = HGridNum * VGridNum;
		
		Integer.valueOf(PropertyTools.getConfigs().getProperty("ColumnNum"));
		// gridArray must be allocated before CalcuAllGrid, which writes into it and keys
		// array2Grid by its rows.
		gridArray = new float[VGridNum][HGridNum][2];
		
		CalcuAllGrid();
	}
	
	//SmoothGrid 读取的指纹文件 fileName
	public FillXMLFingerPrintRunnable(float areaLong,float areaWide,float gridWide,MapInfo mapInfo,String fileName,
			String outputPath)
	{
		// wifiData stays null here, so only SmoothGrid, which reads fileName, has input from this
		// constructor.
		this(areaLong,areaWide,gridWide,mapInfo,null,outputPath,false);
		this.fileName=fileName;
	}
	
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
		int id = 1;
		float[][] map = new float[VGridNum][HGridNum];
		int[][] nodes_colors = new int[VGridNum][HGridNum];
		float[][][] locs = new float[VGridNum][HGridNum][2];
		
		for( int i=0; i < HGridNum  ; i++)
		{
			for(int j=0; j < VGridNum ; j++)
			{
				float y = gridWide + (i * gridWide * 2);
				float x = gridWide + (j * gridWide * 2); 
				
				gridArray[j][i][0]=x;
				gridArray[j][i][1]=y;
				
				grids.add(new Grid(id, x, y, 2));
				// The key is the gridArray[j][i] row itself, and the value is a separate Grid with
				// the same id and centre as the one added to grids.
				array2Grid.put(gridArray[j][i], new Grid(id, x, y, 2));
				id++;
			}
		}
	}
	
	public void SmoothGrid()
	{
		
	    GridSmoothing smooth = new GridSmoothing(grids,gridWide,mapInfo);
	   
	    String filename=fileName;
	    // A null result only prints an error, and nothing is written.
	    List<WifiLocData> fingerprintlist = WifiLocData.extractFromXML(grids,mapInfo,filename);
	    String oPath=outputPath;
	    
	    if(fingerprintlist != null)
	    {
		    // This overload also receives the cell-centre table.
		    fingerprintlist = smooth.smoothFpList(fingerprintlist,gridArray);
		    smooth.sortGrid(fingerprintlist);
		    smooth.fillSmoothData2XML(fingerprintlist, oPath);
	    } else {
	    	System.out.println("err : FillXMLFingerPrintRunnable.SmoothGrid()");
	    }
	    
	    
	}
	
	public void SmoothGrid2()
	{
		
	    GridSmoothing smooth = new GridSmoothing(grids,gridWide,mapInfo);
	    
	    //the first two samples share a measurement id: spread the repeated positions
	    if(wifiData.get(0).getMeasurementID()==wifiData.get(1).getMeasurementID())
	    {
	    	// Positions are changed through the PointScale objects, and the same list comes back.
	    	wifiData=adjustHttpFPXY(wifiData,adjustXY);
	    }
	    
	    
	    // Merges samples falling into the same cell before smoothing.
	    List<WifiLocData> fingerprintlist = gridWifiList(this.mapInfo,wifiData,gridWide);
	    
	    String oPath=outputPath;
	    
	    if(fingerprintlist != null)
	    {
		    fingerprintlist = smooth.smoothFpList(fingerprintlist);
		    smooth.sortGrid(fingerprintlist);
		    smooth.fillSmoothData2XML(fingerprintlist, oPath);
	    } else {
	    	System.out.println("err : FillXMLFingerPrintRunnable.SmoothGrid()");
	    }
	    
	    
	}
	
    //将文件转化为 WifiLocData的格式, 每行一条XML记录
    public static List<WifiLocData> extractFgprintFromXML(String fileLocation)
    {
    	                  
    	// On any caught exception the stack trace is printed and the records parsed so far are
    	// returned. A NumberFormatException from a bad number is not among the caught types and
    	// propagates.
    	List<WifiLocData> res=new LinkedList<WifiLocData>();
    	try {
			//DOCTYPE declarations are rejected so no external entities get resolved
			SAXReader saxReader=new SAXReader();
			saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// Each line must be a complete XML document with a pid element, a coord element
			// holding "x,y" and a wifidata element carrying a timestamp attribute. Its text is a
			// '#'-separated list of AP entries with at least four comma fields, the third and
			// fourth being integers. For example "a,b,1,2#c,d,3,4#" yields two entries.
			BufferedReader in=new BufferedReader(new FileReader(new File(fileLocation)));
			String str="";
			while((str=in.readLine())!=null)
			{
				Document doc = saxReader.read(new StringReader(str));
				Element root=doc.getRootElement();
				int id=Integer.valueOf( root.elementText("pid"));
				String temp=root.elementText("coord");
				String [] tem=temp.split(",");
				float x=Float.valueOf(tem[0]);
				float y=Float.valueOf(tem[1]);
				
				long timestamp=Long .valueOf(root.element("wifidata").attributeValue("timestamp")).longValue();
				
				temp=root.elementText("wifidata");
				String [] apS=temp.split("#");
				List<ApFingerPrintInfo> listInfo=new ArrayList<ApFingerPrintInfo>();
				for(String s:apS)
				{
					// Empty pieces, such as the one after a trailing '#', are skipped.
					if(s==""||s.length()==0)
						continue;
					String []apAttr=s.split(",");
					ApFingerPrintInfo apFingerPrintInfo =   new ApFingerPrintInfo(BSSID.getBSSID(apAttr[1],Integer.valueOf(apAttr[2]),Integer.valueOf(apAttr[3])),Integer.valueOf(apAttr[3]),apAttr[0]);
					listInfo.add(apFingerPrintInfo);
				}
				
				WifiLocData dd=new WifiLocData(id, new PointScale(x, y),listInfo, timestamp);
				res.add(dd);
				
			}
			in.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		return res;
    }
    
    /**
     * When adjustXY is set, groups consecutive records with equal measurement IDs. When the ID
     * changes, each point k of the finished run is shifted by k * delta, where delta is the gap to
     * the new run's first point divided by the run size. A run at x 0, 0, 0 followed by x 3
     * becomes 0, 1, 2. The last run is left as is, since no later ID ends it.
     */
    public static List<WifiLocData> adjustFgprintXY(List<WifiLocData> xmlFgPrint, boolean adjustXY)
    {
    	if(adjustXY)
    	{
    		List<PointScale> proxy=new ArrayList<PointScale>();
    		Integer temMeasurementID=null;
    		for(int i=0;i<xmlFgPrint.size();i++)
    		{
    			WifiLocData current=xmlFgPrint.get(i);
    			Integer measurementID=current.getMeasurementID();
    			PointScale p=current.getLocPoint();
    			
    			if(temMeasurementID==null)
    			{
    				proxy.add(p);
    			}
    			else
    			{
    				if(!temMeasurementID.equals(measurementID))
    				{//结束,处理
    	    			
    					int proxySize=proxy.size();
    	    			
    	    			double deltaX=(p.scaleX-proxy.get(0).scaleX)/proxySize;
    	    			double deltaY=(p.scaleY-proxy.get(0).scaleY)/proxySize;
    	    			
    	    			for(int k=0;k<proxySize;k++)
    	    			{
    	    				proxy.get(k).scaleX+=k*deltaX;
    	    				proxy.get(k).scaleY+=k*deltaY;
    	    				
    	    				
    	    			}
    	    			
    	    			proxy=new ArrayList<PointScale>();
    					
    				}
    				else//继续加入
    				{
    					if(temMeasurementID.equals(measurementID))
    					{
    						
    					}
    				}
    				// Every point, including the one that closed a run, opens or extends the
    				// current run.
    				proxy.add(p);
    			}
    			
    			temMeasurementID=measurementID;
    			
    		}
    		
    	}
    	
    	
    	return xmlFgPrint;
    }
    
    /**
     * Same linear spreading as adjustFgprintXY, but a run is a stretch of identical consecutive
     * (scaleX, scaleY) pairs. Points 0.1, 0.1, 0.1 followed by 0.4 give delta 0.1 and become
     * roughly 0.1, 0.2, 0.3. The last run stays unchanged.
     */
    public static List<WifiLocData> adjustHttpFPXY(List<WifiLocData> fPrint, boolean adjustXY)
    {
    	
    	if(adjustXY)
    	{
    		List<PointScale> proxy=new ArrayList<PointScale>();
    		
    		// null marks that no point has been seen yet; boxed Float lets equals compare values.
    		Float preX=null;
    		Float preY=null;
    		for(int i=0;i<fPrint.size();i++)
    		{
    			WifiLocData current=fPrint.get(i);
    			Float x=current.getLocPoint().scaleX;
    			Float y=current.getLocPoint().scaleY;
    			
    			
    			PointScale p=current.getLocPoint();
    			
    			if(preX==null)
    			{
    				proxy.add(p);
    			}
    			else 
    			{
    				if(!preX.equals(x)||!preY.equals(y))
    				{//结束,处理
    	    			
    					int proxySize=proxy.size();
    	    			
    	    			// proxySize is at least 1, because the first point always starts a run.
    	    			double deltaX = (p.scaleX - proxy.get(0).scaleX) / proxySize;
    	    			double deltaY = (p.scaleY - proxy.get(0).scaleY) / proxySize;
    	    			
    	    			 System.out.println("(adjust is run)deltaX is"+deltaX+"(deltaY is)"+deltaY);
    	    			
    	    			for(int k=0;k<proxySize;k++)
    	    			{
    	    				proxy.get(k).scaleX += k * deltaX;
    	    				proxy.get(k).scaleY += k * deltaY;
    	    			}
    	    			
    	    			proxy=new ArrayList<PointScale>();
					
    	    			
						// The point that ended a run starts the next run.
						proxy.add(p);
						preX = x;
						preY = y;
						
						// preX and preY were just updated, so the shared update at the bottom is
						// skipped.
						continue;//进入循环,直接转入下一次
    				}
    				else//加入
    				{
    					if(preX.equals(x)&&preY.equals(y))
    					{
    						proxy.add(p);
    					}
    				}
    			}
    			
    				
				preX = x;
				preY = y;
    			
    		}
    	}
    	
    	return fPrint;
    }
    
    
    /**
     * Converts each sample's scaled position into map units with mapInfo.width and height, then
     * snaps it to its cell centre. Samples in an equal Grid are merged by appending their AP data
     * to the existing entry. Each sample scans the whole list, and on an exception the list built
     * so far is returned.
     */
    public static List<WifiLocData> gridWifiList(MapInfo mapInfo,List<WifiLocData> fPrint,float gridWide)
    {
		List<WifiLocData> gridList=new LinkedList<WifiLocData>();
		try {
			for(WifiLocData next: fPrint)
			{
				
				PointScale p=next.getLocPoint();
				float cellX=p.scaleX*mapInfo.width;
				float cellY=p.scaleY*mapInfo.height;
				
				// Width 20, scaleX 0.33 and gridWide 0.5 give 6.6, then (int)(6.6 / 1) = 6, then
				// centre 6 * 1 + 0.5 = 6.5. The int cast truncates toward zero.
				Grid grid=new Grid((int)(cellX/(gridWide*2))*gridWide*2+gridWide*1,(int)(cellY/(gridWide*2))*gridWide*2+gridWide*1,mapInfo.floorNum);
				
				//然后判断是否相同;
				List<ApFingerPrintInfo> wifidata=next.getWifidata();
				
				// The loop below appends only when it reaches the last entry without a Grid.equals
				// match, so an empty list needs this seed.
				if(gridList.size()==0)
				{
					gridList.add(new WifiLocData(grid,wifidata));
				}
				else
				{
					for(int i=0;i<gridList.size();i++)
					{
						WifiLocData temp=gridList.get(i);
						if(temp.getGrid().equals(grid))
						{//已经有该方格;
							for(ApFingerPrintInfo fpInfo:wifidata)
							{
								temp.addWifidata(fpInfo);
							}
							break;
						}
						else
						{
							if(i==gridList.size()-1)
							{
								gridList.add(new WifiLocData(grid,wifidata));
								break;
							}
						}
						
					}
					
					
				}
				
			
			}
			
			  
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
		
    	return gridList;
    }
    
    
    public static class GridLocation
    {
        int index;
        public float x, y,z;
        /**
         * index is set only here; the three-argument constructor leaves it 0.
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
                 * Strongest average RSSI first: with -40 and -70, second minus first is -30, so
                 * -40 sorts ahead.
                 */
                public int compare(ApFingerPrintInfo first, ApFingerPrintInfo second) {  
                        return second.getmWAveageRssi() - first.getmWAveageRssi();

                }  
        } 
	
    @Override
    public void run()
    {
        
        // Uses the in-memory wifiData path, so the instance must have been built with a list of at
        // least two samples.
        this.SmoothGrid2();
    }
    
}
