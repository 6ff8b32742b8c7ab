/*
 * Filename filter that accepts regular files in finger_data/finger_processing/ by how many
 * underscore-separated parts their name has: five when fiveParts is true, four otherwise.
 */
package unnamed;

import com.prirarix.indoormap.algorithm.fingerprint.CreatFP;

import java.io.File;
import java.io.FilenameFilter;

public class FingerFileFilter implements FilenameFilter {
	   private final boolean fiveParts;
	   
	   final CreatFP fingerprint;

	   public FingerFileFilter(CreatFP fingerprint, boolean fiveParts) { 
		   this.fingerprint = fingerprint;
		   this.fiveParts = fiveParts; 
	   }

	   public boolean accept(File dir, String name) {
	      // The file is resolved against the fixed processing directory, not the dir argument.
	      File file = new File("finger_data/finger_processing/" + name);
	      if (file.isFile()) {
	    	  
	    	  if (fiveParts && name.split("_").length == 5) {
	    		  return true;
	    	  } else if (!fiveParts && name.split("_").length == 4) {
	    		  return true;
	    	  }
	      }
	      return false;
	   }
	}
