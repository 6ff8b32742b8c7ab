/*
 * Sorts a Layer list in place by getOrder, highest order first, using recursive quicksort with the
 * first element of each range as pivot; equal orders keep no guaranteed relative order.
 */
package com.prirarix.indoor.indoormapsdk.common;

import com.prirarix.indoor.indoormapsdk.layer.Layer;

import java.util.ArrayList;

public class qSort {

    /**
     * Partitions arr[low..high] around arr[low]: higher orders move left, lower ones move right,
     * and the pivot lands at the returned index. For example, orders [1,3,2] become [2,3,1] and 2
     * is returned.
     */
    private static int getMiddle(ArrayList<Layer> arr, int low, int high){
        Layer tmp = arr.get(low);//goal
        while(low < high){
            while (low< high&&compare(arr.get(high), tmp)<=0){
                --high;
            }
            arr.set(low,arr.get(high));
            while (low< high&&compare(arr.get(low), tmp)>=0){
                ++low;
            }
            arr.set(high, arr.get(low));
        }
        arr.set(low, tmp);

        return low;
    }
    private static void _quickSort(ArrayList<Layer> arr,int low,int high){
        if(low < high)
        {
            int middle = getMiddle(arr,low,high);
            _quickSort(arr,low,middle-1);
            _quickSort(arr,middle+1,high);
        }
    }
    /**
     * Returns -1 for an empty list without touching it, otherwise sorts and returns 0.
     */
    public static int qSortArray(ArrayList<Layer> arr){
        if(arr.size()>0)
            _quickSort(arr,0,arr.size()-1);
        else
            return -1;
        return 0;
    }
    /**
     * Gives 1, -1 or 0 from the sign of the order difference.
     */
    protected static  int compare(Layer layer, Layer other){
        long sub = layer.getOrder()-other.getOrder();
        if(sub != 0)
            return (int) (sub/Math.abs(sub));
        else
            return 0;
    }
}
