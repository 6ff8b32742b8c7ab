/*
 * Reads settings from a file named netconfig.properties, either from the classpath beside this
 * class or from the Android app's assets.
 */
package com.prirarix.indoorsdk.algorithm.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyTools
{
    public static Properties getConfigs()
    {
    	Properties p=new Properties();
    	// getResourceAsStream resolves this name relative to this class's package.
    	InputStream s = PropertyTools.class.getResourceAsStream("netconfig.properties");
    	try
		{
			p.load(s);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return p;
    	
    }
    public static String getConfigs(Context context, String key)
    {
        Properties properties = new Properties();
        String value = null;
        try
        {       
            properties.load(context.getAssets().open("netconfig.properties"));
            // Null is returned when the key is absent or loading fails.
            value = properties.getProperty(key);       
        }
        catch (Exception e)
        {
            e.printStackTrace();
         }
        return value;
     }
}
