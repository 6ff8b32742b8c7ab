/*
 * Accepts any name that is a regular file under the given directory; the directory string is
 * concatenated directly, so it needs a trailing separator.
 */
package unnamed;

import com.prirarix.indoormap.algorithm.fingerprint.CreatFP;

import java.io.File;
import java.io.FilenameFilter;

public class PrefixFileFilter implements FilenameFilter {

	final CreatFP fingerprint;
	private final String directory;
   
	public PrefixFileFilter(CreatFP fingerprint, String directory) {
		this.fingerprint = fingerprint;
		this.directory = directory;
	}
	
	public boolean accept(File dir, String name) {
		File file = new File(directory + name);
		if (file.isFile()) {
			return true;
		}
	  return false;
	}
}
