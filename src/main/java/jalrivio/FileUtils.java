/*
 * Builds file paths: resource names pass through unchanged, document names get docPath prefixed.
 */
package jalrivio;

public class FileUtils {
	public static String docPath;
	
	public static String getResPathStatic(String filename)
	{
		return filename;
	}
	
	public static  String getDocPathStatic(String filename)
	{
		 return docPath+"/"+filename;
	}
}
