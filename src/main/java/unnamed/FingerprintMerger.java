/*
 * Pairs up fingerprint files in finger_data/finger_processing/ and writes one merged file per
 * pair. mergeFingerFiles lists the six-part names that match firstKey and secondKey through
 * MergeFileFilter and groups files whose first four name parts agree. For each pair, alignParses
 * copies point coordinates from the client file into the other file's records. writeFingerprints
 * then saves them under a name carrying fourthKey.
 */
package unnamed;

import com.prirarix.indoormap.algorithm.Point;
import com.prirarix.indoormap.algorithm.XmlParse;
import com.prirarix.location.LS.sf.app.FingerXml;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FingerprintMerger {
	String firstKey;
	String secondKey;
	private String fourthKey;
	
	public FingerprintMerger(String firstKey, String secondKey, String fourthKey) {
		this.firstKey = firstKey;
		this.secondKey = secondKey;
		this.fourthKey = fourthKey;
	}
	
	public boolean mergeFingerFiles() {
		
		MergeFileFilter mff = new MergeFileFilter(this);
		String[] fingerMap = new File("finger_data/finger_processing/").list(mff);
		
		List<String[]> filesToAlign = new ArrayList<String[]>();
		
		// finds pairs of files on the server to align
		List<String> files = new ArrayList<String>();
		for (int i = 0; i < fingerMap.length; i++) files.add(fingerMap[i]);
		
		String startFile = null;
		// The first remaining file becomes startFile and is removed, and the rest are scanned for
		// one sharing its first four parts. A match is paired and removed; a startFile with no
		// match is dropped. E.g. [P, Q, R], where P and R share those parts, gives the pair (P, R)
		// and leaves Q unpaired.
		for (int i = 0; files.size() > 0;) {
			
			if (startFile == null) {
				startFile = files.get(i);
				files.remove(i);
				i = 0;
			} else if (i >= files.size()) {
				startFile = null;
				i = 0;
			} else {
				
				String[] startFileParts = startFile.split("_");
				String[] candidateParts = files.get(i).split("_");
				
				if (startFileParts[0].equals(candidateParts[0]) &&
					startFileParts[1].equals(candidateParts[1]) &&
					startFileParts[2].equals(candidateParts[2]) &&
					startFileParts[3].equals(candidateParts[3])) {
					
					String[] align = new String[2];
					align[0] = startFile;
					align[1] = files.get(i);
					filesToAlign.add(align);
					files.remove(i);
					startFile = null;
					i = 0;
				} else {
			
					i++;
				}
			}
		}
		
		// merges pairs of files found
		for (int fta = 0; fta < filesToAlign.size(); fta++) {
			
			String[] alignParts1 = filesToAlign.get(fta)[0].split("_");
			
			String firstFileName = null;
			String secondFileName = null;
			
			// Part 5 exists because the filter only passes six-part names. The file whose last
			// part is client.xml goes first, so its coordinates are the ones copied in
			// alignParses.
			if (alignParts1[5].equals("client.xml")) {
				firstFileName = filesToAlign.get(fta)[0];
				secondFileName = filesToAlign.get(fta)[1];
			} else {
				firstFileName = filesToAlign.get(fta)[1];
				secondFileName = filesToAlign.get(fta)[0];
			}
			
			XmlParse xmlp = alignParses(firstFileName, secondFileName);
			String[] firstFileParts = firstFileName.split("_");
			// E.g. first file A_B_C_D_E_client.xml with fourthKey K gives A_B_C_K_E.xml.
			String mergedFileName = firstFileParts[0] + "_" +
					firstFileParts[1] + "_" +
					firstFileParts[2] + "_" +
					this.fourthKey + "_" +
					firstFileParts[4] + ".xml";
			writeFingerprints(xmlp, "finger_data/finger_processing/" + mergedFileName);
		}
		return true;
	}

    public boolean writeFingerprints(XmlParse xmlp, String fingerFileName) {
    	
    	FingerXml fingerprints = new FingerXml(fingerFileName);
        for (int i = 0; i < xmlp.ptList.size(); i++) {
        	int pointDateTime = xmlp.pdList.get(i).intValue();
        	float pointX = (float) (xmlp.ptList.get(i)).getX();
        	float pointY = (float) (xmlp.ptList.get(i)).getY();
        	long pointTimestamp = xmlp.tpList.get(i).longValue();
        	String pointFingerprint = xmlp.wifiDataStr.get(i);
        	
        	// Only points with a positive x are written; the other fields come from the parallel
        	// lists at the same index.
        	if ((double) pointX - (double) 0 > 0)
        		fingerprints.addFinger(pointDateTime, pointX, pointY, pointTimestamp, pointFingerprint);
        }
        return true;
    }
    
    private XmlParse alignParses(String fileName1, String fileName2) {
    	XmlParse xmlp1 = new XmlParse("finger_data/finger_processing/" + fileName1);
    	XmlParse xmlp2 = new XmlParse("finger_data/finger_processing/" + fileName2);
    	
		int xposes = 0;
		// For each first-file point, the second file is searched forward from the last match for
		// an entry with the same pd value, and that entry's point is overwritten. The position
		// does not step past a match, so equal values can hit it again. On a miss it resets to
		// searchStart.
		for (int i = 0; i < xmlp1.ptList.size(); i++) {
			Point ptSearch = xmlp1.ptList.get(i);
			int dateTimeSearch = xmlp1.pdList.get(i).intValue();
			int searchStart = xposes;
			
			for (; xposes < xmlp2.ptList.size(); xposes++) {
				if (xmlp2.pdList.get(xposes).intValue() == dateTimeSearch) {
					xmlp2.ptList.set(xposes, ptSearch);
					break;
				}
			}
			if (xposes >= xmlp2.ptList.size()) xposes = searchStart;
		}
    	
    	// Timestamps and Wi-Fi strings remain those of the second file.
    	return xmlp2;
    }
}
