/*
 * Accepts regular files in finger_data/finger_processing/, ignoring dir, whose name splits into
 * six underscore parts with the first two equal to the merger's firstKey and secondKey.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class MergeFileFilter implements FilenameFilter {
	  
	   final FingerprintMerger merger;

	   MergeFileFilter(FingerprintMerger merger) { 
		   this.merger = merger;
	   }

	   public boolean accept(File dir, String name) {
	      File file = new File("finger_data/finger_processing/" + name);
	      return (file.isFile() &&
	    		  name.split("_").length == 6 &&
	    		  name.split("_")[0].equals(merger.firstKey) &&
	    		  name.split("_")[1].equals(merger.secondKey) );
	   }
	}
