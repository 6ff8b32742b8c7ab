/*
 * Orders ScanResult objects by descending level: e.g. levels -40 and -70 give -70 - (-40) = -30,
 * so the -40 result sorts first.
 */
package unnamed;

import com.prirarix.indoormap.algorithm.ScanResult;

import java.util.Comparator;

public class LevelComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        ScanResult s1 = (ScanResult) o1;
        ScanResult s2 = (ScanResult) o2;
        return compareLevels(s1, s2);
    }

    public int compareLevels(ScanResult s1, ScanResult s2) {
        int myNum1 = s1.level;
        int myNum2 = s2.level;
        return myNum2 - myNum1;
    }

}
