/*
 * Smooths Wi-Fi fingerprint readings over a 2-D grid of positions and can write a fingerprint list
 * to XML. smoothFpList takes the fingerprints, a grid of coordinate arrays and a map from each
 * array to its Grid. It sorts the fingerprints and indexes their AP lists by Grid. Then, for each
 * cell that has readings, it adds each AP's level sum and count from the 3x3 neighbourhood,
 * weighted by MidFilterWindow, into a copy of that cell's list. The smoothed lists are kept in
 * smoothd_grid2Apfg_map and returned as new WifiLocData objects.
 */
package com.prirarix.indoormap.algorithm.fingerprint;

import com.prirarix.indoormap.algorithm.ApFingerPrintInfo;
import com.prirarix.indoormap.building.MapInfo;
import com.prirarix.indoormap.stuff.Grid;
import com.prirarix.indoormap.stuff.WifiLocData;
import com.prirarix.indoormap.tools.xml.XMLHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GridSmoothing2 {
    private List<Grid> gridList;//对应的坐标点列表
    /**
     * Maps each Grid to the AP list of its fingerprint as passed in; rebuilt on every smoothFpList
     * call and only read during smoothing.
     */
    private HashMap<Grid,List<ApFingerPrintInfo>> grid2Apfg_map;
    /**
     * Holds the smoothed copy for each Grid that had readings; a new map is created on every
     * smoothFpList call.
     */
    private HashMap<Grid, List<ApFingerPrintInfo>> smoothd_grid2Apfg_map;
    private float[][][] gridArray_s;
    /**
     * Keys are float arrays, which hash and compare by identity, so a lookup succeeds only with
     * the very array instances stored in gridArray_s.
     */
    private HashMap<float[], Grid> array2Griy_s;
    private float gridWide;
    private MapInfo mMapinfo;//地图信息
    /**
     * 构造方法
     * @param gridList
     * @param gridWide
     * @param mMapinfo
     */
    public GridSmoothing2(List<Grid> gridList, float gridWide,
                          MapInfo mMapinfo){

        this.mMapinfo=mMapinfo;
        this.gridWide=gridWide;
        this.gridList=gridList;
        this.grid2Apfg_map=new HashMap<Grid, List<ApFingerPrintInfo>>();

    }
    /**
     * Precondition: array2Griy_s must be keyed by the same float[] objects found in gridArray_s,
     * otherwise every lookup yields null and no cell is emitted. Results come out row by row in
     * gridArray_s order (y outer, x inner), not in fpList order.
     */
    public List<WifiLocData> smoothFpList(List<WifiLocData> fpList,float[][][] gridArray_s,HashMap<float[],Grid> array2Griy_s) {

        this.array2Griy_s = array2Griy_s;
        this.gridArray_s = gridArray_s;
        List<WifiLocData> smoothdFpList = new LinkedList<>();
        // Sorts the caller's list in place; when two fingerprints map to equal Grid keys, the
        // later one in this order is the one buildGridMap keeps.
        sortGrid(fpList);
        grid2Apfg_map = buildGridMap(fpList);
        smoothd_grid2Apfg_map = new HashMap<Grid, List<ApFingerPrintInfo>>();
        for (int yWeb = 0; yWeb <= gridArray_s.length - 1; yWeb++) {
            for (int xWeb = 0; xWeb <= gridArray_s[yWeb].length - 1; xWeb++) {//依次计算每个坐标
                // Must be a size MidFilterWindow knows; with 3 the weights form a cross.
                int wid=3;//中值滤波窗口
                Grid[][] grids_smooth = new Grid[wid][wid];
                for(int row=0;row<wid;row++){//每个坐标的3*3网格
                    for(int col=0;col<wid;col++){
                        // Near edges the index is pulled back inside: at xWeb 0 the left column
                        // (-1) becomes 0, so column 0 is read twice, and in a row of 5 cells at
                        // xWeb 4 the right column (5) is clamped to 4. Rows are handled the same
                        // way.
                        int x = xWeb -1 + col;
                        if(x < 0 ) x = xWeb + col;
                        if(x > gridArray_s[yWeb].length - 1) x = gridArray_s[yWeb].length - 1;
                        int y = yWeb -1 + row;
                        if(y < 0 ) y = yWeb + row;
                        if(y > gridArray_s.length - 1) y = gridArray_s.length - 1;
                        grids_smooth[row][col]=array2Griy_s.get(gridArray_s[y][x]);
                    }
                }
                // Window centre [1][1] is always the cell at (xWeb, yWeb) itself; a cell whose
                // Grid has no fingerprint is skipped and produces no output.
                List<ApFingerPrintInfo> tempApFingerPrints=grid2Apfg_map.get(grids_smooth[1][1]);
                if(tempApFingerPrints!=null) {
                    // Works on a copy because the lists in grid2Apfg_map are read again as
                    // neighbours of later cells; changing them here would feed smoothed values
                    // into the next windows. The cast throws ClassCastException unless the stored
                    // list is an ArrayList.
                    tempApFingerPrints = copyApList((ArrayList<ApFingerPrintInfo>) tempApFingerPrints);
                    MidFilterWindow midWindow = new MidFilterWindow(wid);
                    int midWin[][] = midWindow.midWin;//滤波系数
                    for (int m = 0; m < tempApFingerPrints.size(); m++) {
                        ApFingerPrintInfo tempApfg = tempApFingerPrints.get(m);
                        int temp_levelSum = 0;
                        int temp_count = 0;
                        for (int row = 0; row < wid; row++) {//每个坐标的3*3网格
                            for (int col = 0; col < wid; col++) {
                                List<ApFingerPrintInfo> tempApFingerPrints_smooth = grid2Apfg_map.get(grids_smooth[row][col]);
                                // Matching uses ApFingerPrintInfo.equals; a neighbour that lacks
                                // this AP adds nothing.
                                if (tempApFingerPrints_smooth != null&&tempApFingerPrints_smooth.contains(tempApfg)) {
                                    temp_levelSum += tempApFingerPrints_smooth.get(tempApFingerPrints_smooth.indexOf(tempApfg)).mLevelSum * midWin[row][col];
                                    temp_count += tempApFingerPrints_smooth.get(tempApFingerPrints_smooth.indexOf(tempApfg)).count * midWin[row][col];
                                }
                            }
                        }
                        // The weighted sum already contains the centre with weight 1, so the
                        // result is the original plus the window sum; level sums 10 at the centre
                        // and 4 and 6 at two cross neighbours give 10 + (10+4+6) = 30.
                        tempApFingerPrints.get(tempApFingerPrints.indexOf(tempApfg)).mLevelSum += temp_levelSum;
                        tempApFingerPrints.get(tempApFingerPrints.indexOf(tempApfg)).count += temp_count;
                    }
                    smoothd_grid2Apfg_map.put(grids_smooth[1][1], tempApFingerPrints);
                    // Sorting after the put still orders the stored list, since the map holds this
                    // same object.
                    Collections.sort(tempApFingerPrints,new ComparatorRssi2());
                    WifiLocData tempwifiLocData = new WifiLocData(grids_smooth[1][1], tempApFingerPrints);
                    smoothdFpList.add(tempwifiLocData);//一个对象
                }
            }
        }
        return smoothdFpList;
    }

    /**
     * Stores each fingerprint's list by reference, not as a copy.
     */
    private HashMap<Grid,List<ApFingerPrintInfo>> buildGridMap(List<WifiLocData> fpList){
        HashMap<Grid,List<ApFingerPrintInfo>> map = new HashMap<Grid,List<ApFingerPrintInfo>>();
        for(WifiLocData fp : fpList){
            map.put(fp.getGrid(), fp.getWifidata());
        }
        return map;
    }

    private List<ApFingerPrintInfo> copyApList(ArrayList<ApFingerPrintInfo> tempApFingerPrints) {
        if(tempApFingerPrints==null)
            return null;
        ArrayList<ApFingerPrintInfo> apfg_list=new ArrayList<ApFingerPrintInfo>();
        for(ApFingerPrintInfo apfg:tempApFingerPrints){
            ApFingerPrintInfo tempApFingerPrint=new ApFingerPrintInfo(apfg.apBssid);
            tempApFingerPrint.set(apfg.mLevelSum, apfg.count);
            apfg_list.add(tempApFingerPrint);
        }
        return apfg_list;
    }

    /**
     * 向xml文件中填充平滑后的数据
     * @param fgList
     * @param path
     * @return
     */
    public int fillSmoothData2XML(List<WifiLocData> fgList,String path){
        // Writes one XML element per fingerprint holding its measurement ID, "x,y" grid position,
        // timestamp and an AP string where each AP adds "#ssid,bssid,frequency,averageRssi".
        // Returns how many elements were written; a FileNotFoundException is printed and that
        // fingerprint is not counted.
        File measRecord_xmlFile = XMLHelper.creatXMLFile(path);
        int index = 0;
        for(WifiLocData fingerprint : fgList) {
            List<ApFingerPrintInfo> list = fingerprint.getWifidata();
            String apFG_str = "";
            for (int i = 0; i < list.size(); i++) {
                apFG_str = apFG_str + "#" + list.get(i).getSSID() + "," + list.get(i).apBssid.getBSSID() + "," + list.get(i).apBssid.getFrequency() + "," + list.get(i).getdbmAveageRssi();
            }
            try {
                XMLHelper.writeXMLElement(measRecord_xmlFile,
                        fingerprint.getMeasurementID() + "",
                        fingerprint.getGrid().x + "," + fingerprint.getGrid().y,
                        fingerprint.getTimestamp() + "",
                        apFG_str);
                index++;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return index;
    }


    public void sortGrid(List<WifiLocData> fingerprints){
        Collections.sort(fingerprints, new GridPositionComparator());
    }

    public List<Grid> getGridList() {
        return gridList;
    }

    public void setGridList(List<Grid> gridList) {
        this.gridList = gridList;
    }

    public float getGridWide() {
        return gridWide;
    }

    public void setGridWide(float gridWide) {
        this.gridWide = gridWide;
    }

    public HashMap<Grid, List<ApFingerPrintInfo>> getGrid2Apfg_map() {
        return grid2Apfg_map;
    }

    public void setGrid2Apfg_map(
            HashMap<Grid, List<ApFingerPrintInfo>> grid2Apfg_map) {
        this.grid2Apfg_map = grid2Apfg_map;
    }

    public HashMap<Grid, List<ApFingerPrintInfo>> getSmoothd_grid2Apfg_map() {
        return smoothd_grid2Apfg_map;
    }

    public void setSmoothd_grid2Apfg_map(
            HashMap<Grid, List<ApFingerPrintInfo>> smoothd_grid2Apfg_map) {
        this.smoothd_grid2Apfg_map = smoothd_grid2Apfg_map;
    }

    public MapInfo getmMapinfo() {
        return mMapinfo;
    }

    public void setmMapinfo(MapInfo mMapinfo) {
        this.mMapinfo = mMapinfo;
    }


    public float[][][] getGridArray_s() {
        return gridArray_s;
    }


    public void setGridArray_s(float[][][] gridArray_s) {
        this.gridArray_s = gridArray_s;
    }


    public HashMap<float[], Grid> getArray2Griy_s() {
        return array2Griy_s;
    }


    public void setArray2Griy_s(HashMap<float[], Grid> array2Griy_s) {
        this.array2Griy_s = array2Griy_s;
    }

    // 按坐标升序排列：先x后y
    static class GridPositionComparator implements Comparator{
        @Override
        public int compare(Object o1, Object o2) {
            return comparePosition((WifiLocData)o1,(WifiLocData)o2);
        }
        /**
         * Orders by x, then y, ascending; positions within 0.000001 on both axes count as equal,
         * otherwise a larger x, or an exactly equal x with a larger y, ranks later.
         */
        public int comparePosition(WifiLocData wifiLocData1,WifiLocData wifiLocData2){
            if(Math.abs(wifiLocData1.getGrid().x-wifiLocData2.getGrid().x)<0.000001&&
                    Math.abs(wifiLocData1.getGrid().y-wifiLocData2.getGrid().y)<0.000001)
                return 0;
            else if(wifiLocData1.getGrid().x > wifiLocData2.getGrid().x){
                return 1;
            }else if((wifiLocData1.getGrid().x == wifiLocData2.getGrid().x)
                    &&(wifiLocData1.getGrid().y > wifiLocData2.getGrid().y)){
                return 1;
            }else{
                return -1;
            }
        }
    }

    public static class ComparatorRssi2 implements Comparator<ApFingerPrintInfo> {

        // 按平均rssi降序排列
        @Override
        public int compare(ApFingerPrintInfo o1, ApFingerPrintInfo o2) {
            // Descending by average RSSI: for -40 and -70, o2 - o1 = -70 - (-40) = -30, so the -40
            // AP comes first.
            return o2.getdbmAveageRssi()-o1.getdbmAveageRssi();
        }

    }
}
